package com.ibm.ram.repository.export;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.status.ErrorMessage;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactHandlerConfiguration;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.stellent.scd.ExportStatusCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Helper class to manage interactions with Stellent for automatic conversions.
 */
public class StellentManager
{
	/** Logger object for log trace */
	private static final Logger logger = Logger.getLogger(StellentManager.class);
	
	/** Notification id to acquire stellent path from the web WAR */
	public static final String STELLENT_PATH_NOTIFICATION_MESSAGE_ID = "com.ibm.ram.stellent.path"; //$NON-NLS-1$
	
	/** Default image to return in case thumbnail creation fails */
	public static final String DEFAULT_THUMBNAIL_IMAGE = "theme/images/defaultThumbnail.jpeg";
	
	/**
	 * Shared by both path lookups. The empty string means the path is not resolved yet, and while
	 * it stays empty each lookup tries again.
	 */
	private static volatile String exportPath = ""; //$NON-NLS-1$

	/** Guards the classpath lookup in getWebServiceExportPath */
	private static final Object exportPathLock = new Object();
	
	/** Object containing properties for generating search xml */
	private static Properties searchXMLProperties;
	
	/** Object containing properties for generating thumbnail image */
	private static Properties thumbnailProperties;
	
	/** ArtifactExporter object for generating search xml */
	private static ArtifactExporter searchXMLexporter;
	
	/** ArtifactExporter object for generating thumbnail image */
	private static ArtifactExporter thumbnailExporter;
	
	/**
	 * Cleared by handleStatusCodeError or when oiexport cannot be found. Nothing here sets it back
	 * to true.
	 */
	private boolean stellentEnabled = true;
	
	/** true if unix */
	private static boolean unix = true;
	
	/**time out limit to wait for a result from stellent in milliseconds **/
	private static int timeout;	
	/**
	 * Last raw timeout property seen. timeout is parsed again only when this text changes.
	 */
	private static String timeoutProperty;
	
	/** The stellent path listener retrieves the stellent path on behalf of the ejb container */
	private NotificationManager.MessageListener<Void> stellentPathListener = new NotificationManager.MessageListener<Void>(STELLENT_PATH_NOTIFICATION_MESSAGE_ID)
	{
		@Override
		protected boolean messageReceived(String fromServerID, String returnMsgID, Void data, boolean local)
		{
			// Answers a path request from another container by resolving the path in this one and
			// broadcasting it back only to the requesting server.
			String location = StellentManager.this.getWebServiceExportPath();
			getNotificationManager().broadcast(returnMsgID, location, null, new String[] { fromServerID });
			return false;
		}
	};
	
	/**
	 * The singleton instance of the StellentManager
	 * 
	 */
	private static class StellentManagerInstance
	{
		/**
		 * Holder idiom: one instance, created on the first getInstance call.
		 */
		private static final StellentManager _instance = new StellentManager();
	}
	
	/**
	 * Get the singleton StellentManager.
	 * 
	 * @return The stellent manager.
	 */
	public static StellentManager getInstance()
	{
		return StellentManagerInstance._instance;
	}
	
	/**
	 * Generate search xml from a given file and store on disk.
	 * @param inputPath Path on disk to original artifact
	 * @param outputPath Path where stellent should save output file
	 * @return True if stellent conversion completes successfully
	 */
	public boolean generateSearchXML(String inputPath, String outputPath)
	{
		ExportStatusCode status = ExportStatusCode.SCCERR_NOITEM;
		// getSearchXMLExporter is evaluated before the arguments, so processTimeout has refreshed
		// timeout before it is passed here.
		status = getSearchXMLExporter().convertLowPriority(inputPath, outputPath, "fi_searchml", timeout);
		boolean success = false;
		
		if(status.getCode() == ExportStatusCode.SCCERR_OK.getCode())
		{
			success = true;
		}
		else if(status.getCode() == ExportStatusCode.SCCERR_PROCDESTROY.getCode())
		{
			// A process destruction error still counts as success, so the caller goes on to read
			// whatever output was written.
			logger.warn("Encountered Stellent 'Process destruction error' when indexing artifact at path " //$NON-NLS-1$
					+ inputPath
					+ ".  Attempting to read Stellent output"); //$NON-NLS-1$
			success = true;
		}
		else
		{
			handleStatusCodeError(status);
		}
		
		return success;
	}
	
	/**
	 * Generate a thumbnail image from a given file and store on disk.
	 * @param inputPath Path on disk to original artifact
	 * @param outputPath Path where stellent should save output file
	 * @return File containing thumbnail
	 */
	public File generateThumbnail(String inputPath, String outputPath)
	{
		File thumbnail = null;
		ExportStatusCode status = ExportStatusCode.SCCERR_NOITEM;
		status = getThumbnailExporter().convertLowPriority(inputPath, outputPath, "fi_jpeg", timeout);
		
		// A failed conversion does not return early. Whether outputPath exists decides if the
		// default image is copied.
		if(status.getCode() != ExportStatusCode.SCCERR_OK.getCode())
		{
			handleStatusCodeError(status);
		}
		
		// The returned File always points at outputPath, even if neither Stellent nor the default
		// copy created it.
		thumbnail = new File(outputPath);

		if(!thumbnail.exists())
		{
			if(logger.isInfoEnabled())
			{
				logger.info("Unable to generate a thumbnail for path " //$NON-NLS-1$
						+ inputPath
						+ " using stellent.  Creating a default thumbnail"); //$NON-NLS-1$
			}
			try
			{
				String wsPath = getExportPath();
				// The default image is found relative to the web root.
				// "/app/web/WEB-INF/classes/oiexport/" is cut to "/app/web/", giving
				// "/app/web/theme/images/defaultThumbnail.jpeg".
				int pathIndex = wsPath.lastIndexOf( "WEB-INF/classes/oiexport/" ); //$NON-NLS-1$
				boolean defaultThumbnailCreated = false;
				if ( pathIndex != -1 )
				{
					wsPath = wsPath.substring( 0, pathIndex );					
					File defaultThumbnailImage = new File(wsPath.replace("\"", "") + DEFAULT_THUMBNAIL_IMAGE); //$NON-NLS-1$ //$NON-NLS-2$
					if ( defaultThumbnailImage.exists() )
					{
					    FileInputStream defaultThumbnailInput = new FileInputStream(defaultThumbnailImage);
					    FileOutputStream thumbnailOutput;
					    try
					    {
					    	thumbnailOutput = new FileOutputStream(thumbnail);
					    }
					    catch (IOException e)
					    {
					    	defaultThumbnailInput.close();
					    	throw e;
					    }
					    UtilitiesCommon.copyStreams( defaultThumbnailInput, thumbnailOutput, null, true, true);
						defaultThumbnailCreated = true;
					} 
				}
				if(!defaultThumbnailCreated)
				{
					logger.warn("Unable to generate default thumbnail using path " //$NON-NLS-1$
							+ wsPath);
				}
			}
			catch (IOException e)
			{
				logger.warn("Error creating default thumbnail file", e); //$NON-NLS-1$
			}
		}
		
		return thumbnail;
	}
	
	/**
	 * Determine if the plugin should use stellent or not.  
	 * @return True if stellent conversion should be used
	 */
	public boolean isStellentEnabled()
	{
		return this.stellentEnabled;
	}
	
	
	
	/**
	 * The listed codes disable Stellent for this instance and add a repository status error. Any
	 * other code is only logged.
	 */
	private void handleStatusCodeError(ExportStatusCode status)
	{
		// If there is a java error or the exe is not found then turn off stellent
		if(status.getCode() == ExportStatusCode.SCCERR_JAVA_IO_ERROR.getCode() || status.getCode() == ExportStatusCode.SCCERR_INVALIDID.getCode()
				|| status.getCode() == 127 || status.getCode() == 126)
		{
			stellentEnabled = false;
			RepositoryStatus.getInstance().addError( new ErrorMessage( "status_artifact_index", MessageFormat.format( //$NON-NLS-1$
					CoreMessages.getString("status_error_stellent_off"), Integer.toString(status.getCode()))));  //$NON-NLS-1$
			logger.error("Error during Stellent conversion, Stellent code: " + status.getCode()); //$NON-NLS-1$
		}
		else
		{
			logger.error("Error during Stellent conversion: " + status.getCode()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Built once and then shared. The executable path comes from getWebServiceExportPath, resolved
	 * in this container.
	 */
	private synchronized Properties getSearchXMLProperties()
	{
		if (searchXMLProperties == null)
		{
			searchXMLProperties = new Properties();
			// Appending the file name relies on the path ending in "/". The classpath branch
			// ensures that, but a configured export URL is used as given.
			searchXMLProperties.setProperty("exepath", getWebServiceExportPath() + "exporter.exe"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("charbyteorder", "template"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("strictdtd", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("wellformed", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("fallbackfont", "Arial"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("collapsewhitespace", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("flavor", "html40"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("suppressfontsize", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("suppressfontcolor", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("suppressfontface", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("genbulletsandnums", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("javascripttabs", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("labelssdbcells", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("labelwpcells", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("nosourceformatting", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("charset", "utf8"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("pagesize", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("preventgraphicoverlap", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("graphicbuffersize", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("separategraphicsbuffer", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("simplestylenames", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("textbuffersize", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("fallbackformat", "FI_UTF8"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("unmappablechar", "0x002A"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("xmldefmethod", "none"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("pstylenamesflag", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("embeddingsflag", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("noxmldeclarationflag", "no"); //$NON-NLS-1$ //$NON-NLS-2$
			searchXMLProperties.setProperty("whattoexport", "all"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return searchXMLProperties;
	}
	
	private synchronized Properties getThumbnailProperties()
	{
		if (thumbnailProperties == null)
		{
			thumbnailProperties = new Properties();
			// Unlike the search XML exporter, this path is requested from the web WAR through
			// getExportPath.
			thumbnailProperties.setProperty("exepath", getExportPath() + "exporter.exe"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("fallbackformat", "FI_UTF8"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("jpegcompression", "enabled"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("jpegquality", "100"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("graphictype", "jpg"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("graphicsizemethod", "smooth"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("graphicoutputdpi", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("graphicsizelimit", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			// Only page 1 is exported, since a thumbnail needs just the first page.
			thumbnailProperties.setProperty("whattoexport", "range"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("exportstartpage", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			thumbnailProperties.setProperty("exportendpage", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Properties properties = thumbnailProperties;
		if ("exporter.exe".equals(properties.getProperty("exepath"))) //$NON-NLS-1$ //$NON-NLS-2$
		{
			// The path is not resolved yet, so these properties are not kept and the next call asks again.
			thumbnailProperties = null;
		}
		return properties;
	}
	
	/**
	 * A missing property uses 3600000 ms, one hour. A non-numeric value also falls back to that
	 * default and logs an error. timeoutProperty still records the bad text, so the error is
	 * logged once per distinct value.
	 */
	private static synchronized void processTimeout()
	{
		String currentTimeoutProperty = ConfigurationManager.getInstance().getProperty("com.ibm.ram.stellent.timeout"); //$NON-NLS-1$
		
		if(! UtilitiesCommon.objectsEqual(timeoutProperty, currentTimeoutProperty))
		{
			timeoutProperty = currentTimeoutProperty;
			
			if (timeoutProperty == null) {
				// if the property is not present, use the default value
				timeout = Integer.parseInt("3600000"); //$NON-NLS-1$
			} else {
				// try to convert to int, if the property is not a number then set it to the default value
				try 
				{
					timeout = Integer.parseInt(timeoutProperty);
				} 
				catch (NumberFormatException nfe)
				{
					timeout = Integer.parseInt("3600000"); //$NON-NLS-1$
					logger.error("Stellent timeout in database is not a number", nfe); //$NON-NLS-1$	
				}
			}			
		}		
	}
	
	/*
	 * Gets the path of Stellent from the web WAR.
	 */
	private String getExportPath()
	{
		// Asks the local server for the path and waits up to 30 seconds. On interruption, timeout
		// or failure, exportPath stays empty and the next call asks again.
		synchronized (STELLENT_PATH_NOTIFICATION_MESSAGE_ID)
		{
			if ( exportPath.length() == 0 )
			{
				try
				{
					exportPath = NotificationManager.getManager().send(STELLENT_PATH_NOTIFICATION_MESSAGE_ID, null,
							new NotificationManager.Send<String, String>()
							{
								@Override
								protected String doMessageReceived(String fromServerID, String returnMsgID, String data, boolean local)
								{
									return data;
								}
							}, 30L, TimeUnit.SECONDS, new String[] { "...localServer..." }); //$NON-NLS-1$
				}
				catch (InterruptedException e)
				{
					logger.error("Unable to aquire Stellent path in web WAR", e); //$NON-NLS-1$
				}
				catch (TimeoutException e)
				{
					logger.error("Unable to aquire Stellent path in web WAR. It took longer than 30 seconds."); //$NON-NLS-1$
				}
				catch (ExecutionException e)
				{
					logger.error("Unable to aquire Stellent path in web WAR", e); //$NON-NLS-1$
				}
			}
		}
		return exportPath;
	}
	
	/**
	 * A configured export URL takes precedence. Otherwise the path is derived from the /oiexport
	 * classpath resource and cached in exportPath.
	 */
	private String getWebServiceExportPath()
	{
		synchronized (exportPathLock)
		{
			if ( exportPath.length() == 0 )
			{
				if ( ArtifactHandlerConfiguration.getInstance().getExportURL() == null )
				{
					String osName = System.getProperty("os.name"); //$NON-NLS-1$
					// unix is static and only ever switches from true to false.
					if ( osName.startsWith("Windows") ) //$NON-NLS-1$
					{
						unix = false;
					}
					String path = ""; //$NON-NLS-1$
					URL exportURL = StellentManager.class.getResource( "/oiexport" ); //$NON-NLS-1$
					if ( exportURL != null )
					{
						try
						{
							// Decodes escapes in the URL path: "/opt/My%20Apps/oiexport" becomes
							// "/opt/My Apps/oiexport".
							path = URLDecoder.decode( exportURL.getPath(), "UTF-8" ); //$NON-NLS-1$
						}
						catch ( UnsupportedEncodingException e )
						{
							path = exportURL.getPath();
						}
						
						if ( path.startsWith( "file:" ) ) //$NON-NLS-1$
						{
							path = path.substring( 5 );
						}
						// On Windows the URL path starts with a slash before the drive:
						// "/C:/ram/oiexport/" becomes "C:/ram/oiexport/".
						if ( path.startsWith( "/" ) && ! unix ) //$NON-NLS-1$
						{
							path = path.substring( 1 );
						}
						if ( ! path.endsWith( "/" ) ) //$NON-NLS-1$
						{
							path = path.concat( "/" ); //$NON-NLS-1$
						}
						// Each segment containing a space is quoted for the command line. "/opt/My
						// Apps/oiexport/" becomes "/opt/\"My Apps\"/oiexport/". split drops the
						// trailing empty segment, and the loop adds the "/" back.
						if ( unix && path.indexOf(" ") != -1) // we are unix and have a space in our path //$NON-NLS-1$
						{
							String[] folders = path.split("/"); //$NON-NLS-1$
							path = ""; //$NON-NLS-1$
							for (int i = 0; i < folders.length; i++) 
							{
								if (folders[i].indexOf(" ") != -1) //$NON-NLS-1$
								{
									// current folder has a space, add quotes
									path = path.concat("\"" + folders[i] + "\"/"); //$NON-NLS-1$ //$NON-NLS-2$
								}
								else
								{
									// no space, don't add quotes
									path = path.concat(new StringBuilder(folders[i]).append("/").toString()); //$NON-NLS-1$
								}
							}
						}
						exportPath = path;
					}
					else
					{
						// exportPath stays empty, so each later call repeats the lookup and adds
						// another status error.
						stellentEnabled = false;
						logger.error(
								"Can not find expoter.exe, Stellent has been turned off.  Using path: " + exportPath); //$NON-NLS-1$
						RepositoryStatus.getInstance().addError( new ErrorMessage( "status_artifact_index", MessageFormat.format( //$NON-NLS-1$
								CoreMessages.getString("status_error_stellent_not_found"), exportPath)) );  //$NON-NLS-1$
					}
				}
				else
				{
					exportPath = ArtifactHandlerConfiguration.getInstance().getExportURL();
				}
			}
		}
		return exportPath;
	}
	
	/**
	 * Created once, but the timeout is refreshed on every call. If the admin has turned Stellent
	 * off, a status error is added, yet the exporter is still created.
	 */
	private synchronized ArtifactExporter getSearchXMLExporter()
	{
		processTimeout();
		if(searchXMLexporter == null)
		{
			searchXMLexporter = new ArtifactExporter(getSearchXMLProperties(), false);
			
			if(!(ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.stellent.status"))) //$NON-NLS-1$
			{
				RepositoryStatus.getInstance().addError( new ErrorMessage( "status_artifact_index", //$NON-NLS-1$
												CoreMessages.getString("status_error_stellent_off_admin")));  //$NON-NLS-1$
			}
		}
		return searchXMLexporter;
	}
	
	private synchronized ArtifactExporter getThumbnailExporter()
	{
		processTimeout();
		if(thumbnailExporter == null || thumbnailProperties == null)
		{
			thumbnailExporter = new ArtifactExporter(getThumbnailProperties(), true);
			
			if(!(ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.stellent.status"))) //$NON-NLS-1$
			{
				RepositoryStatus.getInstance().addError( new ErrorMessage( "status_artifact_index", //$NON-NLS-1$
												CoreMessages.getString("status_error_stellent_off_admin")));  //$NON-NLS-1$
			}
		}
		return thumbnailExporter;
	}

	/**
	 * Gets the stellent MessageListener
	 * @return MessageListener for retrieving the stellent path
	 */
	public NotificationManager.MessageListener<Void> getStellentPathListener()
	{
		// Returns the listener that answers Stellent path requests from other containers.
		return stellentPathListener;
	}
}
