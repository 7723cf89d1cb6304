/*
 * Static helpers that read and change a WebSphere cell's configuration, edit the deployment task
 * tables of installed applications, and run admin commands, plus file, zip, path, validation and
 * version utilities used by the setup web code. Many configuration methods take a WASServer that
 * supplies the ConfigService, Session, AppManagement, CommandMgr and logger. Setters change the
 * session's workspace and call save only after something actually changed, in some methods only
 * when the caller asks. Most methods catch their checked exceptions, print and log them, and
 * return null, false, an empty value or a default. OS type, Linux type and local IP address are
 * cached in static fields after their first lookup.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * Holds no per-instance state; every member is static except isApplicationRunning. The three
 * static caches are filled lazily with no locking.
 */
public class Utility {
	
	/**
	 * Looks only beneath the given cell object and returns the first Security object found; an
	 * empty result makes matches[0] throw ArrayIndexOutOfBoundsException. Configuration exceptions
	 * propagate to the caller.
	 */
	public static ObjectName getSecurityObject(ConfigService configService, Session session, ObjectName cellObject) throws ConfigServiceException, ConnectorException
	{
		ObjectName[] matches = configService.queryConfigObjects(session, cellObject,
				ConfigServiceHelper.createObjectName(null, "Security"), null);
		
		return matches[0];
	}

	/**
	 * Reads the config attribute "name" from the cell object; exceptions are not caught here.
	 */
	public static String getCellName(ConfigService configService, Session session, ObjectName cellObject) throws ConfigServiceException, ConnectorException
	{
		return (String) configService.getAttribute(session, cellObject, "name");
	}

	/**
	 * Returns the first CustomUserRegistry beneath the security object returned by
	 * getSecurityObject. As in the sibling getters, an empty query result throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ObjectName getCustomSecurityObject(ConfigService configService, Session session, ObjectName securityObject) throws ConfigServiceException, ConnectorException
	{
		ObjectName[] userRegistries = configService.queryConfigObjects(session, securityObject,
				ConfigServiceHelper.createObjectName(null, "CustomUserRegistry"), null);
		
		return userRegistries[0];
	}

	/**
	 * Same lookup pattern as getCustomSecurityObject, for the WIMUserRegistry type.
	 */
	public static ObjectName getFedRepSecurityObject(ConfigService configService, Session session, ObjectName securityObject) throws ConfigServiceException, ConnectorException
	{
		ObjectName[] userRegistries = configService.queryConfigObjects(session, securityObject,
				ConfigServiceHelper.createObjectName(null, "WIMUserRegistry"), null);
		
		return userRegistries[0];
	}

	/**
	 * Same lookup pattern, for the LocalOSUserRegistry type.
	 */
	public static ObjectName getLocalOSSecurityObject(ConfigService configService, Session session, ObjectName securityObject) throws ConfigServiceException, ConnectorException
	{
		ObjectName[] userRegistries = configService.queryConfigObjects(session, securityObject,
				ConfigServiceHelper.createObjectName(null, "LocalOSUserRegistry"), null);
		
		return userRegistries[0];
	}

	/**
	 * Same lookup pattern, for the LDAPUserRegistry type.
	 */
	public static ObjectName getLDAPSecurityObject(ConfigService configService, Session session, ObjectName securityObject) throws ConfigServiceException, ConnectorException
	{
		ObjectName[] userRegistries = configService.queryConfigObjects(session, securityObject,
				ConfigServiceHelper.createObjectName(null, "LDAPUserRegistry"), null);
		
		return userRegistries[0];
	}

	/**
	 * Finds the value of a substitution variable defined directly at the given scope, such as a
	 * cell, node or server. It walks each VariableMap whose parent is that scope and each entry in
	 * its "entries" list, and returns the first entry whose symbolicName matches and whose value
	 * is not blank. It returns null when nothing matches or when a config call fails; failures go
	 * to the static WASServer.serverSetupLogger, not to the server's own logger. variableName must
	 * not be null, because the equals call would throw an uncaught NullPointerException.
	 */
	public static String getVariableValue(WASServer wasServer, ObjectName scopeObject, String variableName) 
	{
		String ret = null;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			ObjectName variableMapObjectName = ConfigServiceHelper.createObjectName(null,
					"VariableMap");
			
			// The query may also return maps that belong to scopes nested under scopeObject, so
			// the parent check below limits the search to the map the scope owns itself.
			ObjectName[] allVariableMaps = configService.queryConfigObjects(session, scopeObject, variableMapObjectName, null);
			
			for ( int j = 0; j < allVariableMaps.length; j++ )
			{
				ObjectName variableMapObject = allVariableMaps[j];
				
				// Takes the first element of the "parent" relationship as the owning scope of this
				// map.
				ObjectName parentScopeObject = configService.getRelationship(session,
						variableMapObject, "parent")[0];
				
				if ( parentScopeObject.equals(scopeObject) )
				{
					AttributeList list = configService.getAttributes(session, variableMapObject, new String[] {"entries"}, false);
					
					List variablesList = (List) ConfigServiceHelper.getAttributeValue(list, "entries");
					
					for ( Iterator iterator = variablesList.iterator(); iterator.hasNext(); )
					{
						ObjectName variableSubstitutionEntryObject = (ObjectName) iterator.next();
						
						String thisVariableName = (String) configService.getAttribute(session, variableSubstitutionEntryObject, "symbolicName");
						
						if ( variableName.equals(thisVariableName) )
						{
							String thisVariableValue = (String) configService.getAttribute(session, variableSubstitutionEntryObject, "value");
							
							// A matching entry with a null or whitespace-only value counts as
							// unset, and the search goes on. For example, with entries X="  " and
							// then X="v", the result is "v".
							if ( thisVariableValue != null && !thisVariableValue.trim().equals("") )
							{
								ret = thisVariableValue;
								break;
							}
						}
					}
				}
				
				// Leaves the map loop once a value is found, so later maps are not read.
				if ( ret != null )
					break;
			}
		}
		catch(ConfigServiceException e)
		{
			e.printStackTrace() ;
			if ( WASServer.serverSetupLogger != null )
			{
				WASServer.serverSetupLogger.error(LogMessages.getString("error_Exception_WebSphere"), e) ;
			}
		}
		catch (AttributeNotFoundException e) 
		{
			e.printStackTrace();
			if ( WASServer.serverSetupLogger != null )
			{
				WASServer.serverSetupLogger.error(LogMessages.getString("error_Exception_WebSphere"), e) ;
			}
		}
		catch (ConnectorException e) 
		{
			e.printStackTrace();
			if ( WASServer.serverSetupLogger != null )
			{
				WASServer.serverSetupLogger.error(LogMessages.getString("error_Exception_WebSphere"), e) ;
			}
		}
		
		return ret;
	}

	/**
	 * Creates or updates the substitution variable variableName in the VariableMap owned directly
	 * by scopeObject. It returns true when an entry was changed or created. Each change is logged
	 * with its scope and its old and new values. When isSave is true, the session's workspace is
	 * saved after a change; otherwise the change stays pending in the session until some later
	 * save. Config failures are logged through wasServer.getLogger() and leave the result as it
	 * was when the failure happened.
	 */
	public static boolean setVariableValue(WASServer wasServer, ObjectName scopeObject, String variableName, String variableValue, boolean isSave) 
	{
		boolean isModified = false;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			ObjectName variableMapObjectName = ConfigServiceHelper.createObjectName(null,
					"VariableMap");
			
			ObjectName[] allVariableMaps = configService.queryConfigObjects(session, scopeObject, variableMapObjectName, null);
			
			for ( int j = 0; j < allVariableMaps.length; j++ )
			{
				ObjectName variableMapObject = allVariableMaps[j];
				
				ObjectName parentScopeObject = configService.getRelationship(session,
						variableMapObject, "parent")[0];
				
				// Skips maps that belong to nested scopes, as getVariableValue does.
				if ( !parentScopeObject.equals(scopeObject) )
					continue;
				
				AttributeList list = configService.getAttributes(session, variableMapObject, new String[] {"entries"}, false);
				List variablesList = (List) ConfigServiceHelper.getAttributeValue(list, "entries");
				
				// Set once any entry in this map has the requested name, even if its value already
				// matches; this stops a duplicate entry from being created below.
				boolean isExist = false;
				for ( Iterator iterator = variablesList.iterator(); iterator.hasNext(); )
				{
					ObjectName variableSubstitutionEntryObject = (ObjectName) iterator.next();
					
					String thisVariableName = (String) configService.getAttribute(session, variableSubstitutionEntryObject, "symbolicName");
					
					if ( variableName.equals(thisVariableName) )
					{
						isExist = true;
						
						String thisVariableValue = (String) configService.getAttribute(session, variableSubstitutionEntryObject, "value");
						
						// A change is needed when the new value is non-null and differs, or when
						// the new value is null and the old one is not. Examples: old "a", new "b"
						// gives true; old "a", new null gives true; old null, new null gives
						// false; old "a", new "a" gives false.
						boolean areDiffrent = (variableValue != null && !variableValue.equals(thisVariableValue));
						areDiffrent |= (thisVariableValue != null && variableValue == null);
						
						// Only the "value" attribute is written; symbolicName stays as it is. The
						// loop breaks after the first entry that was changed.
						if ( areDiffrent )
						{
							AttributeList attrList = new AttributeList();
							
							ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
									
							configService.setAttributes(session, variableSubstitutionEntryObject, attrList);

							List newFormattedAttributes = new ArrayList();
							String scopeName = ConfigServiceHelper.getDisplayName(scopeObject);
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), scopeName));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), variableValue));
							List oldFormattedAttributes = new ArrayList();
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), scopeName));
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), thisVariableValue));
							if ( wasServer.getLogger() != null )
							{
								wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), 
										MessageFormat.format( LogMessages.getString("update_wasVariablePath"), variableName),
										LogMessages.getFormattedAttributes(newFormattedAttributes), 
										LogMessages.getFormattedAttributes(oldFormattedAttributes))) ;
							}
							
							isModified = true;
							
							break;
						}
					}
				}
				
				// The name is missing from this scope's map, so a new VariableSubstitutionEntry is
				// added to the map's "entries" list with both the name and the value.
				if ( parentScopeObject.equals(scopeObject) && !isExist )
				{
					AttributeList attrList = new AttributeList();
					
					ConfigServiceHelper.setAttributeValue(attrList, "symbolicName", variableName);
					ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
							
					configService.createConfigData(session, variableMapObject, "entries", "VariableSubstitutionEntry", attrList);
					
					isModified = true;
					
					List newFormattedAttributes = new ArrayList();
					String scopeName = ConfigServiceHelper.getDisplayName(scopeObject);
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), scopeName));
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("symbolicName"), variableName));
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), variableValue));
					if ( wasServer.getLogger() != null )
					{
						wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), 
								LogMessages.getString("create_wasVariablePath"),
								LogMessages.getFormattedAttributes(newFormattedAttributes))) ;
					}
				}

				// This check runs once per owned map. isModified never returns to false, so every
				// map processed after the first change also triggers a save.
				if ( isModified && isSave )
				{
					configService.save(session, false);
				}
			}
		}
		catch(ConfigServiceException e)
		{
			e.printStackTrace() ;
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (AttributeNotFoundException e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (ConnectorException e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return isModified;
	}
	/**
	 * Treats two config objects as the same scope when their "name" attributes and config data
	 * types are equal. It does not compare ObjectName identity, so two same-typed objects with the
	 * same name under different parents count as equal. It returns false after a
	 * ConfigServiceException or ConnectorException.
	 */
	public static boolean areTheySameScopeObject(ConfigService configService, Session session, ObjectName cellObject1, ObjectName cellObject2) 
	{
		boolean areTheyEqual = false;
		
		try 
		{
			String name1 = (String) configService.getAttribute(session, cellObject1, "name");
			String type1 = ConfigServiceHelper.getConfigDataType(cellObject1);
			
			String name2 = (String) configService.getAttribute(session, cellObject2, "name");
			String type2 = ConfigServiceHelper.getConfigDataType(cellObject2);
			
			areTheyEqual = name1.equals(name2) && type1.equals(type2);
		}
		catch (ConfigServiceException e) 
		{
			e.printStackTrace();
		} 
		catch (ConnectorException e) 
		{
			e.printStackTrace();
		}
		
		return areTheyEqual;
	}

	/**
	 * Treats the object as a cell when it has a non-null "cellType" attribute. A node, or any
	 * object where reading that attribute fails, gives false; both exception types are swallowed
	 * without any output.
	 */
	public static boolean isCellObject(ConfigService configService, Session session, ObjectName cellOrNodeObject) 
	{
		boolean isCell = false;
		
		try
		{
			String cellType = (String) configService.getAttribute(session, cellOrNodeObject, "cellType");
			
			isCell = cellType != null;
		}
		catch(ConfigServiceException e)
		{
			
		}
		catch(ConnectorException e)
		{
			
		}
		
		return isCell;
	}

	/**
	 * Copies the whole stream into folderLocation/fileName in 4 KB chunks, creating the folder
	 * first if needed, and returns the file's absolute path. It returns null when the folder
	 * cannot be created or is not a directory, or when opening or writing fails; errors are
	 * reported through progressMonitor when one is given. inputFileStream is read to its end but
	 * never closed here, so the caller still owns it. An existing file with the same name is
	 * overwritten.
	 */
	public static String saveFile(InputStream inputFileStream, String folderLocation, String fileName, IReportProgress progressMonitor)
	{
		String filepath = null ;
		FileOutputStream outputStream = null;
		
        try
		{
        	File folder = new File(folderLocation);
        	if (!folder.exists()){
        		folder.mkdirs();
        	}
        	// Checked again after mkdirs because mkdirs can fail, and because a plain file may
        	// already exist at this path.
        	if (folder.exists() && folder.isDirectory()){
        		String clientFilePath = folderLocation + File.separator + fileName;
        		File clientFile = new File(clientFilePath);
				outputStream = new FileOutputStream(clientFile);
				
				byte[] buf = new byte[4096];
		        int bytesRead=-1;        
		        while ((bytesRead = inputFileStream.read(buf)) != -1)
		        {
		            outputStream.write(buf,0,bytesRead);
		        }
		        
		        if ( progressMonitor != null )
					progressMonitor.println("Saving " + clientFilePath);
		        
				// Closing here flushes the file before its path is recorded; the finally block
				// closes it a second time, which FileOutputStream ignores.
				if ( outputStream != null )
				{
					outputStream.close() ;
				}
				
				filepath = clientFile.getAbsolutePath();
        	}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace() ;
			if ( progressMonitor != null )
				progressMonitor.printlnError("There was an error while extracting to " + folderLocation + " " + e.getMessage()) ;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if ( progressMonitor != null )
				progressMonitor.printlnError("There was an error while extracting to " + folderLocation + " " + e.getMessage()) ;
		}
		finally
		{
			if ( outputStream != null )
			{
				try
				{
					outputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return filepath;
	}
	
	/**
	 * Writes a zip archive of srcFolder to zipFileAbsolutePath and returns a File for that path.
	 * It returns the same File whether or not opening, adding or closing succeeded, so the return
	 * value alone does not show success. progressMonitor is not used.
	 */
	public static File createZipFile(String srcFolder, String zipFileAbsolutePath, IReportProgress progressMonitor){
		//create ZipOutputStream to write to the zip file
		ZipOutputStream zip = null;
		FileOutputStream fileWriter = null;
		File zipFile = new File(zipFileAbsolutePath);
		try {
			fileWriter = new FileOutputStream(zipFile);
			zip = new ZipOutputStream(fileWriter);
		} catch (Exception e) {
			e.printStackTrace();
			// When the output stream cannot be opened, nothing is written and the File is returned
			// at once.
			return zipFile;
		}
		//add a folder to the zip
		ZipHelper helper = new ZipHelper();
		// Passes the folder to ZipHelper.addFolderToZip with an empty first argument and the open
		// stream.
		helper.addFolderToZip("", srcFolder, zip);
		//close the zip objects
		try {
			zip.flush();
			// Closing the ZipOutputStream writes the archive's central directory and also closes
			// the FileOutputStream it wraps.
			zip.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zipFile;
	}

	/**
	 * Reads a zip stream entry by entry. When entryName is null, every file entry is handled;
	 * otherwise only the entry whose name matches exactly and case-sensitively. With isExtract
	 * true, each handled entry is written under folderLocation, keeping its relative path. With
	 * isExtract false, the method only checks that a matching file entry exists. It returns true
	 * only if at least one entry was handled and none of them failed. Closing the ZipInputStream
	 * also closes the caller's inputStream.
	 */
	public static boolean extractFile(InputStream inputStream, String folderLocation, String entryName, boolean isExtract, IReportProgress progressMonitor, Logger logger)
	{
		ZipEntry entry;
		ZipInputStream zis;
		boolean isSuccess = false;
		// isFailed is kept apart from isSuccess because a later entry that succeeds would set
		// isSuccess back to true. For example, with three files where the second cannot be
		// written, isSuccess ends true and isFailed true, so the result is false.
		boolean isFailed = false;

		boolean extractAll = entryName == null;
		
        try 
        {
        	zis = new ZipInputStream(new BufferedInputStream(inputStream));
            
            while((entry = zis.getNextEntry()) != null) 
            {
            	if ( extractAll || entryName.equals(entry.getName()) )
            	{
            		// Directory entries are skipped; the folders they name are made by mkdirs when
            		// files inside them are written.
            		if ( !entry.isDirectory() )
            		{
		                if ( isExtract )
		                {
			                System.out.println("Extracting: " +entry); 
			
			                
			                int count;
			                byte data[] = new byte[4096]; 
			
		                    // write the files to the disk
		                    String fileName = entry.getName();
		                    File outputFile = new File(folderLocation, fileName);
		                    FileOutputStream fos = null;
		                    try
		                    {
		                    	// Rejects any entry whose resolved path falls outside the target
		                    	// folder, such as a name beginning with "../". The IOException
		                    	// thrown here is caught just below, so the entry is counted as a
		                    	// failure and extraction goes on with the next entry.
		                    	if ( !isInsideFolder(new File(folderLocation, ""), outputFile) )
		                    		throw new IOException("Entry is outside of the target folder: " + fileName);
		                    	
		                    	// outputFile was built with folderLocation as its parent, so
		                    	// getParentFile is never null here.
		                    	outputFile.getParentFile().mkdirs();
		                    	
		                    	if ( progressMonitor != null )
		                    		progressMonitor.println("Extracting " + outputFile.getAbsolutePath());
		                    	
		                    	fos = new FileOutputStream(outputFile);
		                        BufferedOutputStream dest = null;
		                        dest = new BufferedOutputStream(fos, 4096);
		                        // On a ZipInputStream, read returns -1 at the end of the current
		                        // entry, not at the end of the archive, so this loop copies
		                        // exactly one entry.
		                        while ((count = zis.read(data, 0, 4096)) != -1) 
		                        { 
		                           dest.write(data, 0, count); 
		                        } 
		                        dest.flush(); 
		                        // Closing the buffered stream also closes fos; the finally block's
		                        // second close of fos has no effect.
		                        dest.close();
		
		                        isSuccess = true;
		                    }
		                    catch ( Exception e )
		                    {
								if ( progressMonitor != null )
									progressMonitor.printlnError("There was an error while extracting to " + folderLocation + " " + e.getMessage()) ;
								
								if ( logger != null )
								{
									logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
								}
			                	e.printStackTrace();
			                	isSuccess = false;
			                	isFailed = true;
		                    }
		                    finally
		                    {
		                    	if ( fos != null )
		                    	{
		                    		try
		                    		{
		                    			fos.close();
		                    		}
		                    		catch ( IOException e )
		                    		{
		                    			e.printStackTrace();
		                    		}
		                    	}
		                    }
		                }
		                else
		                	isSuccess = true;
            		}
            	}
            }
            
            zis.close();
        } 
        catch(Exception e) 
        {
        	// Failures while reading the archive itself land here; isFailed is not set, but
        	// isSuccess becomes false, so the result is false.
        	if ( progressMonitor != null )
        		progressMonitor.printlnError("There was an error while extracting to " + folderLocation + " " + e.getMessage());
        	
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
        	e.printStackTrace();
        	isSuccess = false;
        }
        return isSuccess && !isFailed;
	}
	
	/**
	 * Tests whether file resolves to a location inside base after both paths are made canonical,
	 * so "..", "." and symbolic links are resolved first. A separator is added to the base before
	 * the prefix test so that a sibling such as /tmp/outside does not pass as being inside
	 * /tmp/out. getCanonicalPath may throw IOException, which the caller treats as a failed entry.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		if ( !basePath.endsWith(File.separator) )
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Moves the zip stream forward to the first non-directory entry whose name matches entryName,
	 * ignoring case (unlike extractFile). When entryName is null, the first file entry is used.
	 * The ZipInputStream is returned positioned at that entry, so reading it yields that entry's
	 * bytes until -1. The caller must close it, which also closes inputStream. The method returns
	 * null when no entry matches or when reading fails.
	 */
	public static InputStream getInputStreamFromZipInputStream(InputStream inputStream, String entryName, IReportProgress progressMonitor)
	{
		ZipEntry entry;
		ZipInputStream zis = null;

		boolean extractAll = entryName == null;
		
        try 
        {
        	zis = new ZipInputStream(new BufferedInputStream(inputStream));
            
            while((entry = zis.getNextEntry()) != null) 
            {
            	if ( extractAll || entryName.equalsIgnoreCase(entry.getName()) )
            	{
            		if ( !entry.isDirectory() )
            		{
            			return zis;
            		}
            	}
            }
        } 
        catch(Exception e) 
        {
        	e.printStackTrace();
        	
        	// The stream is closed only on an exception; when the archive simply has no match,
        	// null is returned and the stream is left open.
        	if ( zis != null )
			{
        		try 
				{
					zis.close();
				} 
        		catch (IOException e1) 
				{
					e1.printStackTrace();
				}
			}
        }
        
        return null;
	}
	
	/**
	 * Compares two values by their toString forms, so an Integer 8080 and the String "8080" match.
	 * Two nulls match; a null against a non-null never matches.
	 */
	public static boolean doValuesMatch(Object value1, Object value2) 
	{
		boolean ret = false;
		if ( value1 != null )
		{
			if ( value2 != null )
			{
				ret = value1.toString().equals(value2.toString());
			}
		}
		else
		{
			ret = value2 == null; 
		}
		
		return ret;
	}

	/**
	 * A cell counts as network deployed only when its "cellType" attribute equals "DISTRIBUTED".
	 * Any other value, or a read failure, gives false.
	 */
	public static boolean isNetworkDeployed(ConfigService configService, Session session, ObjectName cellObject) 
	{
		try 
		{
			String cellType = (String) configService.getAttribute(session, cellObject, "cellType");
			return "DISTRIBUTED".equals(cellType);
		}
		catch (ConfigServiceException e) 
		{
			e.printStackTrace();
		} 
		catch (ConnectorException e) 
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Only null and the zero-length string count as empty; a string of spaces does not.
	 */
	public static boolean isEmptyString(String teststring)
	{
		if(teststring == null || teststring.length() == 0)
			return true;
		else
			return false;
	}


	/**
	 * Returns the bytes of filePath inside the installed application, fetched with the default
	 * locale as the client locale. It returns a zero-length array after an AdminException, so an
	 * empty result cannot be told apart from an empty file.
	 */
	public static byte[] getInstalledApplicationFile(AppManagement appManagement, String applicationName, String filePath)
	{
		byte[] ret = new byte[0];
		try
		{
			Hashtable prefs = new Hashtable();
		    prefs.put("app.client.locale", Locale.getDefault());
			ret = appManagement.getApplicationContents(applicationName, filePath, prefs, null);
		}
		catch (AdminException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Lists the distinct targets the application's modules are mapped to, in first-seen order. It
	 * reads the "server" column of the listModules task table. Each cell may hold several targets
	 * joined with "+". For example, rows "A+B" and "B+C" give [A, B, C]. Any failure, including a
	 * missing "server" column whose index stays -1, is caught and returns whatever was collected
	 * up to that point.
	 */
	public static List getInstalledApplicationTargetServersPath(AppManagement appManagement, String applicationName)
	{
		List ret = new ArrayList(2);
		try
		{
			AppDeploymentTask listModulesTask = (AppDeploymentTask) appManagement.listModules(applicationName, null, null);
			if ( listModulesTask != null )
			{
				int moduleColumn = -1;
				int serverColumn = -1;
				String[] columnNames = listModulesTask.getColumnNames();
				for ( int i = 0; i < columnNames.length; i++ )
				{
					if ( "module".equals(columnNames[i]) )
						moduleColumn = i;
					else if ( "server".equals(columnNames[i]) )
						serverColumn = i;
				}
				
				String[][] data = listModulesTask.getTaskData();
				if ( data != null )
				{
					// Data rows start at index 1 because row 0 of an AppDeploymentTask's task data
					// holds the column headings; every task-table reader in this class follows
					// this rule.
					int i = 1;
					for ( ; i < data.length; i++ )
					{
						String servers = data[i][serverColumn];
						if ( servers != null )
						{
							StringTokenizer tokenizer = new StringTokenizer(servers, "+");
							while ( tokenizer.hasMoreTokens() )
							{
								String server = tokenizer.nextToken();
								
								if ( !ret.contains(server) )
								{
									ret.add(server);
								}
							}
						}
					}
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the virtual host of the module from the first data row of its enabled MapWebModToVH
	 * task. It returns "default_host" when there is no such task, when the task has only its
	 * heading row, or when reading fails before ret is assigned.
	 */
	public static String getInstalledApplicationVirtualHost(AppManagement appManagement, String applicationName, String uniqueModuleURI)
	{
		String ret = "default_host";
		try
		{
			List tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI, null);
			
			for ( Iterator iter = tasksList.iterator(); iter.hasNext(); )
			{
				AppDeploymentTask task = (AppDeploymentTask)iter.next();
				if ( "MapWebModToVH".equals(task.getName()) && !task.isTaskDisabled() )
				{
					int virtualHostColumn = -1;
					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++)
					{
						if ( colNames[i].equals("virtualHost") )
							virtualHostColumn = i;
					}
					String[][] data = task.getTaskData();
					int i = 1;
					if (i < data.length)
					{
						ret = data[i][virtualHostColumn];
					}
					break;
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Finds the first installed application that contains a module whose "uri" column equals
	 * uniqueModuleURI, comparing with doValuesMatch. Applications are checked in the order
	 * listApplications returns them. An AdminException for one application is printed and the loop
	 * moves on to the next. Any other exception, such as a missing "uri" column leaving index -1,
	 * ends the whole search, and null is returned.
	 */
	public static String getApplicationName(AppManagement appManagement, String uniqueModuleURI)
	{
		String ret = null;
		try
		{
			Hashtable options = new Hashtable();
	        options.put("app.client.locale", Locale.getDefault());
	        
			List allApplicationNames = appManagement.listApplications(options, null);
			
			for ( Iterator iter = allApplicationNames.iterator(); iter.hasNext(); )
			{
				String thisApplicationName = (String) iter.next();
				
				try
				{
					AppDeploymentTask listModulesTask = (AppDeploymentTask) appManagement.listModules(thisApplicationName, null, null);
					if ( listModulesTask != null )
					{
						int uriColumn = -1;
						String[] columnNames = listModulesTask.getColumnNames();
						for ( int i = 0; i < columnNames.length; i++ )
						{
							if ( "uri".equals(columnNames[i]) )
								uriColumn = i;
						}
						
						String[][] data = listModulesTask.getTaskData();
						if ( data != null )
						{
							int i = 1;
							for ( ; i < data.length; i++ )
							{
								String thisURI = data[i][uriColumn];
								if ( doValuesMatch(thisURI, uniqueModuleURI) )
								{
									ret = thisApplicationName;
									break;
								}
							}
						}
					}
					
					if ( ret != null )
						break;
				}
				catch ( AdminException adminException )
				{
					System.out.println("Error calling appManagement.listModules :" + thisApplicationName);
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same task-table lookup as getInstalledApplicationVirtualHost, reading the "web.contextroot"
	 * column of the enabled CtxRootForWebMod task. It returns null instead of a default when
	 * nothing is found.
	 */
	public static String getInstalledApplicationContextRoot(AppManagement appManagement, String applicationName, String uniqueModuleURI)
	{
		String ret = null;
		try
		{
			List tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI, null);
			
			for ( Iterator iter = tasksList.iterator(); iter.hasNext(); )
			{
				AppDeploymentTask task = (AppDeploymentTask)iter.next();
				if ( "CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled() )
				{
					int webContextRootColumn = -1;
					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++)
					{
						if ( colNames[i].equals("web.contextroot") )
							webContextRootColumn = i;
					}
					String[][] data = task.getTaskData();
					int i = 1;
					if (i < data.length)
					{
						ret = data[i][webContextRootColumn];
					}
					break;
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Cache for getDefaultOsType; stays null when the OS name is not recognised.
	 */
	private static String osType = null ;
	
	/**
	 * Maps the os.name system property to "WINDOWS", "LINUX", "ZLINUX" or "AIX" using
	 * case-insensitive substring tests. A missing or empty os.name counts as Windows. On Linux, an
	 * os.arch containing "390" (for example "s390x") gives "ZLINUX". Any other OS leaves osType
	 * null, so null is returned and the properties are checked again on every call.
	 */
	public static String getDefaultOsType()
	{
		if ( osType == null )
		{
			String osNameProperty = System.getProperty("os.name");
			
			if ( isEmptyString(osNameProperty) )
				osType = "WINDOWS" ;
			else
			{
				if ( osNameProperty.toLowerCase().indexOf("windows") != -1 )
					osType = "WINDOWS" ;
				else if ( osNameProperty.toLowerCase().indexOf("linux") != -1 )
				{
					osType = "LINUX";
					String osArchProperty = System.getProperty("os.arch");
					if ( !isEmptyString(osArchProperty) && osArchProperty.indexOf("390") != -1 )
					{
						osType = "ZLINUX";
					}
				}
				else if ( osNameProperty.toLowerCase().indexOf("aix") != -1 )
					osType = "AIX" ;
			}
		}
		
		return osType;
	}
	
	/**
	 * Cache for getLinuxType; filled at most once per run of the class, including the fallback
	 * value.
	 */
	private static String linuxType = null ;
	
	/**
	 * Returns null unless the OS type is exactly "LINUX"; ZLINUX and the other types never run the
	 * command. On plain Linux, it runs LinuxLsbReleaseCommand once and caches the type taken from
	 * its output. Any Throwable during that step caches "LINUX_REDHAT" instead.
	 */
	public static String getLinuxType()
	{
		if ( linuxType == null && "LINUX".equals(getDefaultOsType()) )
		{
			LinuxLsbReleaseCommand command = new LinuxLsbReleaseCommand(null);
			try
			{
				LinuxLsbReleaseCommand.LinuxLsbReleaseCommandCommandOutput output = (LinuxLsbReleaseCommand.LinuxLsbReleaseCommandCommandOutput) command.run();
				linuxType = output.getOSType() ;
			}
			catch ( Throwable e )
			{
				e.printStackTrace();
				linuxType = "LINUX_REDHAT" ;
			}
		}
		
		return linuxType;
	}
	
	/**
	 * ZLINUX always counts as 64-bit. Otherwise the JVM counts as 32-bit unless os.arch contains
	 * "64". For example, "amd64" and "ppc64" give false, while "x86" or a missing property gives
	 * true. This reflects the JVM's architecture property, not necessarily the hardware.
	 */
	public static boolean is32Bit()
	{
		boolean ret;
		
		boolean linuxZOS = "ZLINUX".equals(getDefaultOsType());
		if ( linuxZOS )
			ret = false;
		else
		{
			String osArchProperty = System.getProperty("os.arch");
			if ( isEmptyString(osArchProperty) || osArchProperty.indexOf("64") == -1 )
				ret = true;
			else
				ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Returns the last path segment, treating both '\' and '/' as separators. For example,
	 * "a\b/c.txt" gives "c.txt". Empty segments are dropped, so "a/b/" gives "b". A string with no
	 * segments, such as "" or "/", makes nextToken throw NoSuchElementException, and a null path
	 * throws NullPointerException.
	 */
	public static String getLastSegment(String filePath)
	{
		String fileName = null;
		
		StringTokenizer tokenizer = new StringTokenizer(filePath, "\\/");
		int totalTokens = tokenizer.countTokens();
		
		for ( int i = 1; i < totalTokens; i++ )
			tokenizer.nextToken();
		
		fileName = tokenizer.nextToken();
		
		return fileName;
	}
	
	/**
	 * @param path the directory path to be normalized
	 * @return String the normalized directory path string that uses '/' as the separator
	 */
	public static String normalizeDirectoryPath(String path)
	{
		if(path != null)
		{
			// A leading double separator marks a network share. Its two leading characters are
			// replaced by four slashes, so "\\srv\share" becomes "////srv/share" and "//srv/x"
			// becomes "////srv/x". A bare two-character prefix is left as it is.
			if(path.startsWith("\\\\") || path.startsWith("//")) {
				if(path.length() > 2) {
					path = "////" + path.substring(2);
				}
			}
			return path.replace('\\', '/');
		}
		else
		{
			return path;
		}
	}
	
	/**
	 * This method normalizes the specified path and creates the file based URL for the path
	 * @param path String
	 * @return the file based URL
	 */
	public static String constructFilePath(String path) {
		
		// A null path passes through normalizeDirectoryPath unchanged and then throws
		// NullPointerException at startsWith.
		String normalizedPath = normalizeDirectoryPath(path);
		if(!normalizedPath.startsWith("file:")) {
			if(normalizedPath.length() > 0 && Character.isLetter(normalizedPath.charAt(0))) {
				return "file:" + "/" + normalizedPath;
			}
			else {
				return "file:" + normalizedPath;
			}
		} else {
			return normalizedPath;
		}
	}

	/**
	 * This method returns the absolute path of the URL location passed in. Examples of how it is used for 
	 * Windows and Linux platform are as follows:
	 * file:/c:/xyz/abc in Window platform will return c:/xyz/abc
	 * file:////xyz/abc in Linux platform will return //xyz/abc
	 * 
	 * @param location
	 * @return
	 */
	public static String deconstructFilePath(String location)
	{
		location = location.replace("\\", "/");
		String ret = location;
		String FILE_URL_PREFIX_4 = "file:////";
		int FILE_URL_PREFIX_4_LENGTH = FILE_URL_PREFIX_4.length();
		if ( location.startsWith(FILE_URL_PREFIX_4) )
		{
			ret = location.substring(FILE_URL_PREFIX_4_LENGTH - 2, location.length());
		}
		else
		{
			String FILE_URL_PREFIX = "file:/";
			int FILE_URL_PREFIX_LENGTH = FILE_URL_PREFIX.length();
			if ( location.startsWith(FILE_URL_PREFIX) )
			{
				ret = location.substring(FILE_URL_PREFIX_LENGTH - 1, location.length());
				if ( location.length() > FILE_URL_PREFIX_LENGTH )
				{
					if ( location.length() > FILE_URL_PREFIX_LENGTH + 1 )
					{
						// A letter followed by ':' right after "file:/" is a drive path, so that
						// slash is dropped too: "file:/C:/dir" gives "C:/dir".
						if ( Character.isLetter(location.charAt(FILE_URL_PREFIX_LENGTH)))
						{
							if ( location.charAt(FILE_URL_PREFIX_LENGTH + 1) == ':' )
								ret = location.substring(FILE_URL_PREFIX_LENGTH, location.length());
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Ensures the passed-in path ends with a Linux-style directory separator.
	 * @param path the path to modify with a trailing separator if necessary
	 * @return String the modified path
	 */
	public static String addTrailingForwardSlashIfNecessary(String path) {
		// Appends one '/' unless the path already ends with one; a backslash at the end is not
		// treated as a separator. A null path throws NullPointerException.
		if(!path.endsWith("/"))
		{
			return path + "/";
		}
		else
		{
			return path;
		}
	}

	/**
	 * Removes trailing forward slash
	 * @param path
	 * @return
	 */
	public static String removeTrailingForwardSlashIfNecessary(String path)
	{
		if(path != null)
		{
			// The path is trimmed first, so "a/ " becomes "a". Only one trailing slash is removed:
			// "a//" becomes "a/", and "/" alone becomes "". Null is returned unchanged.
			path = path.trim();
			if(path.endsWith("/"))
			{
				if(path.length() > 1)
				{
					return path.substring(0, path.lastIndexOf("/"));
				}
				else
				{
					return "";
				}
			}
			else
			{
				return path;
			}
		}
		else
		{
			return path;
		}
	}
	
	/**
	 * Looks up the endpoint of the server the admin service wrapper reports, by passing a null
	 * ServerInstance to the full overload.
	 */
	public static Map getVirtualHostAndPort(String virtualHostName, WASServer wasServer, boolean secure)
	{
		return getVirtualHostAndPort(virtualHostName, wasServer, null, secure);
	}
	
	/**
	 * Resolves a virtual host name to its HTTP endpoint. Only "default_host" and "admin_host" are
	 * mapped, to the named endpoints WC_defaulthost or WC_adminhost, with a "_secure" suffix when
	 * secure is true. The method finds the node's ServerIndex, records its hostName under
	 * "hostNameOfNode", then finds the ServerEntry of type APPLICATION_SERVER whose name matches,
	 * and copies the matching endpoint's "host" and "port" into the map. It returns null only for
	 * a null virtual host name; otherwise it returns the map with as many keys as could be filled.
	 */
	public static Map getVirtualHostAndPort(String virtualHostName, WASServer wasServer, ServerInstance serverInstance, boolean secure)
	{
		HashMap hostPortMap = new HashMap() ;		
		AttributeList matchedEndPointAttributes = null;
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		String endPointName = null;
		// Any other virtual host name leaves endPointName null, so no endpoint can match later and
		// only "hostNameOfNode" can be filled.
		if(virtualHostName == null)
		{
			return null;
		}
		else
		{
			if(virtualHostName.equals("default_host"))
			{
				endPointName = secure ? "WC_defaulthost_secure" : "WC_defaulthost";
			}
			else if (virtualHostName.equals("admin_host"))
			{
				endPointName = secure ? "WC_adminhost_secure" : "WC_adminhost";
			}
		}
		try
		{
			String serverName = null;
			String nodeName = null;
			String cellName = null;
			// With no ServerInstance given, the server, node and cell names come from the server
			// the admin client is connected to; otherwise they come from the instance.
			if ( serverInstance == null ) {
				serverName = wasServer.getAdminServiceWrapper().getServerName();
				nodeName = wasServer.getAdminServiceWrapper().getNodeName();
				cellName = wasServer.getAdminServiceWrapper().getCellName();
			} else {
				serverName = serverInstance.getName();
				nodeName   = serverInstance.getNodeName();
				cellName   = serverInstance.getCellName();
			}
			// Takes the first resolved node; an empty result throws
			// ArrayIndexOutOfBoundsException, which none of the catch clauses handle.
			ObjectName[] resolvedObjects = configService.resolve(session, "Cell=" + cellName +":Node=" + nodeName);
			ObjectName nodeObjName = resolvedObjects[0];
			ObjectName serverIndexObjName = ConfigServiceHelper.createObjectName(null, "ServerIndex", null);
			ObjectName[] matches = configService.queryConfigObjects(session, nodeObjName, serverIndexObjName, null);
	
			if (matches != null && matches.length>0) {
				serverIndexObjName = matches[0];
				hostPortMap.put("hostNameOfNode", configService.getAttribute(session, serverIndexObjName, "hostName"));
				ObjectName serverEntryObj = ConfigServiceHelper.createObjectName(null, "ServerEntry", null);
				matches = configService.queryConfigObjects(session, serverIndexObjName, serverEntryObj, null);
				
				// Without server entries or a server name, the map returned holds only the node's
				// host name.
				if (matches==null||matches.length<=0 || serverName==null) {
					return hostPortMap;
				}
				
				for (int i=0;i<matches.length;i++) {
					ObjectName curServerEntry = matches[i];
					String curServerName = (String)configService.getAttribute(session, curServerEntry, "serverName");
					String serverType = (String)configService.getAttribute(session, curServerEntry, "serverType");
					if (serverName.equals(curServerName) && "APPLICATION_SERVER".equals(serverType))
					{
						// "specialEndpoints" is a list of AttributeLists, each with an
						// "endPointName" and a nested "endPoint" AttributeList that holds "host"
						// and "port".
						List namedEndPointsLst = (List)configService.getAttribute(session, curServerEntry, "specialEndpoints");
						
						if ( namedEndPointsLst != null )
						{
							for ( Iterator namedEndPointsIter = namedEndPointsLst.iterator(); namedEndPointsIter.hasNext() && matchedEndPointAttributes == null;)
							{
								AttributeList curNamedEndPointAttribLst = (AttributeList) namedEndPointsIter.next();
								String curEndPointName = (String)ConfigServiceHelper.getAttributeValue(curNamedEndPointAttribLst, "endPointName");
								if (endPointName != null && endPointName.equals(curEndPointName))
								{
									matchedEndPointAttributes = (AttributeList)ConfigServiceHelper.getAttributeValue(curNamedEndPointAttribLst, "endPoint");
									if (matchedEndPointAttributes != null)
									{
										hostPortMap.put("host", ConfigServiceHelper.getAttributeValue(matchedEndPointAttributes, "host"));
										hostPortMap.put("port", ConfigServiceHelper.getAttributeValue(matchedEndPointAttributes, "port"));
									}
									break;
								}
							}	
						}
						// Only the first ServerEntry with the matching name and type is checked,
						// whether or not its endpoint was found.
						break;
					}
				}				
			}
			
		} catch(ConfigServiceException e)
		{
			e.printStackTrace();
		}
		catch (ConnectorException e) 
		{
			e.printStackTrace();
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (InstanceNotFoundException e) {
			e.printStackTrace();
		} catch (MBeanException e) {
			e.printStackTrace();
		} catch (ReflectionException e) {
			e.printStackTrace();
		}
		return hostPortMap;
	}

	/**
	 * Finds the module's virtual host and then the host and port that serve it. In a network
	 * deployment, it uses the first server of the first cluster the application is installed on;
	 * it casts the first element to Cluster. With no clusters, or outside a network deployment, it
	 * uses the server the admin client is connected to. Any exception returns null.
	 */
	public static Map getHostAndPort(String applicationName, String webModuleURI, WASServer wasServer, boolean secure)
	{
		String virtualHostName = null; 
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			virtualHostName = getInstalledApplicationVirtualHost(appManagement, applicationName, webModuleURI);
			
			if ( wasServer.isNetworkDeployed() )
			{
				List servers =  wasServer.getInstalledClustersForApplication(applicationName);
				if ( servers != null && !servers.isEmpty() )
				{
					Cluster clusterInstance = (Cluster) servers.get(0); 
					ServerInstance serverInstance = clusterInstance.getServers()[0];
					return getVirtualHostAndPort(virtualHostName, wasServer, serverInstance, secure);
				}
				else
					return getVirtualHostAndPort(virtualHostName, wasServer, secure);
			}
			else
				return getVirtualHostAndPort(virtualHostName, wasServer, secure);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the module's context root via getInstalledApplicationContextRoot, or null on any
	 * exception, including one thrown by getAppManagement.
	 */
	public static String getContextRoot(String applicationName, String webModuleURI, IWASServer wasServer)
	{
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			return getInstalledApplicationContextRoot( appManagement, applicationName, webModuleURI);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Delegates the change to setInstalledApplicationContextRoot; exceptions raised before that
	 * call, such as from getAppManagement, are logged here.
	 */
	public static void setContextRoot(String applicationName, String webModuleURI, String newContextRoot, IWASServer wasServer)
	{
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			setInstalledApplicationContextRoot( appManagement, applicationName, webModuleURI, newContextRoot, wasServer.getLogger() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
	}
	
	/**
	 * Adds libraryName to the application's shared library mapping (isUpdate true) and returns
	 * true only when the mapping was actually changed.
	 */
	public static boolean mapSharedLibrary(String applicationName, String libraryName, IWASServer wasServer)
	{
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			return mapInstalledApplicationToSharedLibrary( appManagement, applicationName, libraryName, true, wasServer.getLogger() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return false;
	}
	
	/**
	 * Runs the same mapping logic as a dry run (isUpdate false) and negates the result, so true
	 * means no change would be needed. This is also true when the application has no enabled
	 * MapSharedLibForMod task or when the helper fails, because the helper then returns false.
	 */
	public static boolean isMapSharedLibrary(String applicationName, String libraryName, IWASServer wasServer)
	{
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			return !mapInstalledApplicationToSharedLibrary( appManagement, applicationName, libraryName, false, wasServer.getLogger() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return false;
	}
	
	/**
	 * Cache for getLocalHostAddress; stays null when no suitable address is found, so the scan
	 * runs again on the next call.
	 */
	private static String ipAddress = null;
	
	public static String getLocalHostAddress()
	{
		if ( ipAddress == null )
		{
			try 
			{
				Enumeration e = NetworkInterface.getNetworkInterfaces();
				while(e.hasMoreElements())
				{
					    NetworkInterface n = (NetworkInterface) e.nextElement();
					    Enumeration ee = n.getInetAddresses();
					    while (ee.hasMoreElements())
					    {
					        InetAddress i = (InetAddress) ee.nextElement();
					        // first non-loopback IPv4 address of this interface
					        if ( !i.isLoopbackAddress() && !(i.getHostAddress().indexOf(":") != -1) )
					        {
					        	ipAddress = i.getHostAddress();
					        	break;
					        }
					    }
				}
			} 
			catch (SocketException e) 
			{
				e.printStackTrace();
				
				ipAddress = "127.0.0.1";
			}
		}
		
		return ipAddress;
	}

	/**
	 * Reports whether at least one MBean is registered with type Application and this name. The
	 * pattern is built by string concatenation, so a name containing ObjectName special characters
	 * can produce a malformed name, which returns false. This is the only instance method, so it
	 * needs a Utility object to call it.
	 */
	public boolean isApplicationRunning(String appName,AdminService adminService)
	{
		try {
			javax.management.ObjectName appMgr = new javax.management.ObjectName("WebSphere:*,type=Application,name="+appName);
			Set am = adminService.queryNames(appMgr, null);

			if (!am.isEmpty())
				return true;

			else 
				return false;
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
			return false;
		}
	}
    
	/**
	 * Reads a JVM system property of the server. It takes the first JavaProcessDef under the
	 * server object, walks each JVM entry's "systemProperties" list, and returns the "value" of
	 * the first property whose name matches. If that value is null, the search goes on to the next
	 * JVM entry. It returns null when nothing is found or when a config call fails. A server with
	 * no JavaProcessDef makes results[0] throw an uncaught ArrayIndexOutOfBoundsException.
	 */
	public static String getServerJVMCustomPropertyValue(WASServer wasServer, ObjectName serverObject, String variableName) 
	{
		String ret = null;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			ObjectName[] results = configService.queryConfigObjects(session, serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);
			
			ObjectName javaProcessDefObject = results[0];
			
			List jvmEntriesList = (List) configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);

			for ( Iterator iterator2 = jvmEntriesList.iterator(); iterator2.hasNext(); )
			{
				ObjectName javaVirtualMachineObject = (ObjectName) iterator2.next();
				
				List customPropertiesList = (List) configService.getAttribute(session, javaVirtualMachineObject, "systemProperties", false);
				
				for ( Iterator iterator3 = customPropertiesList.iterator(); iterator3.hasNext(); )
				{
					ObjectName propertyObject = (ObjectName) iterator3.next();
					
					String thisVariableName = (String) configService.getAttribute(session, propertyObject, "name");
					
					if ( variableName.equals(thisVariableName) )
					{
						ret = (String) configService.getAttribute(session, propertyObject, "value");
						break;
					}
				}
				
				if ( ret != null )
					break;
			}
		}
		catch(ConfigServiceException e)
		{
			e.printStackTrace() ;
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e) ;
			}
		}
		catch (ConnectorException e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e) ;
			}
		}

		return ret;
	}
	
	/**
	 * Creates or updates a JVM system property on every JVM entry of the server's first
	 * JavaProcessDef. It returns true when any entry was changed or created. The same
	 * old-versus-new test as setVariableValue decides whether an existing property is updated: for
	 * example, old "x", new null counts as a change. Each JVM entry that lacks the property gets a
	 * new Property child. When isSave is true, the workspace is saved after the first change and
	 * again after each later JVM entry is processed.
	 */
	public static boolean setServerJVMCustomPropertyValue(WASServer wasServer, ObjectName serverObject, String variableName, String variableValue, boolean isSave) 
	{
		boolean isModified = false;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			ObjectName[] results = configService.queryConfigObjects(session, serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);
			
			ObjectName javaProcessDefObject = results[0];
			
			List jvmEntriesList = (List) configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);

			for ( Iterator iterator2 = jvmEntriesList.iterator(); iterator2.hasNext(); )
			{
				ObjectName javaVirtualMachineObject = (ObjectName) iterator2.next();
				
				List customPropertiesList = (List) configService.getAttribute(session, javaVirtualMachineObject, "systemProperties", false);
				
				boolean isExist = false;
				for ( Iterator iterator3 = customPropertiesList.iterator(); iterator3.hasNext(); )
				{
					ObjectName propertyObject = (ObjectName) iterator3.next();
					
					String thisVariableName = (String) configService.getAttribute(session, propertyObject, "name");
					
					if ( variableName.equals(thisVariableName) )
					{
						isExist = true;

						String thisVariableValue = (String) configService.getAttribute(session, propertyObject, "value");
						
						boolean areDiffrent = (variableValue != null && !variableValue.equals(thisVariableValue));
						areDiffrent |= (thisVariableValue != null && variableValue == null);
						
						if ( areDiffrent )
						{
							AttributeList attrList = new AttributeList();
							
							ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
									
							configService.setAttributes(session, propertyObject, attrList);

							List newFormattedAttributes = new ArrayList();
							String scopeName = ConfigServiceHelper.getDisplayName(serverObject);
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), variableValue));
							List oldFormattedAttributes = new ArrayList();
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), thisVariableValue));
							if ( wasServer.getLogger() != null )
							{
								wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), 
										MessageFormat.format( LogMessages.getString("update_jvmProperty"), scopeName, variableName),
										LogMessages.getFormattedAttributes(newFormattedAttributes), 
										LogMessages.getFormattedAttributes(oldFormattedAttributes))) ;
							}
							
							isModified = true;
							
							break;
						}
					}
				}
				
				// Runs for each JVM entry on its own, so a server with several JVM entries gets
				// the property created in each entry that lacks it.
				if ( !isExist )
				{
					AttributeList attrList = new AttributeList();
					
					ConfigServiceHelper.setAttributeValue(attrList, "name", variableName);
					ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
							
					configService.createConfigData(session, javaVirtualMachineObject, "systemProperties", "Property", attrList);
					
					isModified = true;
					
					List newFormattedAttributes = new ArrayList();
					String scopeName = ConfigServiceHelper.getDisplayName(serverObject);
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), variableName));
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), variableValue));
					if ( wasServer.getLogger() != null )
					{
						wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), 
								MessageFormat.format(LogMessages.getString("create_jvmProperty"), scopeName),
								LogMessages.getFormattedAttributes(newFormattedAttributes))) ;
					}
				}

				if ( isModified && isSave )
				{
					configService.save(session, false);
				}
			}
		}
		catch(ConfigServiceException e)
		{
			e.printStackTrace() ;
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (ConnectorException e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return isModified;
	}
	
	/**
	 * Removes a single JVM system property with this name. The break leaves only the property
	 * loop, so when several JVM entries define the name, the match in the last such entry is the
	 * one deleted. The method returns true only when a property was deleted, and it saves only
	 * when isSave is true.
	 */
	public static boolean deleteServerJVMCustomPropertyValue(WASServer wasServer, ObjectName serverObject, String variableName, boolean isSave)
	{
		boolean isModified = false;
		boolean isExist = false;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			ObjectName[] results = configService.queryConfigObjects(session, serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null);
			
			ObjectName javaProcessDefObject = results[0];
			
			List jvmEntriesList = (List) configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);


			ObjectName deletePropertyObject = null;
			for ( Iterator iterator2 = jvmEntriesList.iterator(); iterator2.hasNext(); )
			{
				ObjectName javaVirtualMachineObject = (ObjectName) iterator2.next();
				
				List customPropertiesList = (List) configService.getAttribute(session, javaVirtualMachineObject, "systemProperties", false);
				
				for ( Iterator iterator3 = customPropertiesList.iterator(); iterator3.hasNext(); )
				{
					ObjectName propertyObject = (ObjectName) iterator3.next();
					
					String thisVariableName = (String) configService.getAttribute(session, propertyObject, "name");
					
					if ( variableName.equals(thisVariableName) )
					{
						isExist = true;
						deletePropertyObject = propertyObject;
						break;
					}
				}
			}
			
			if ( isExist )
			{
				configService.deleteConfigData(session, deletePropertyObject);
				
				isModified = true;
				
				List formattedAttributes = new ArrayList();
				String scopeName = ConfigServiceHelper.getDisplayName(serverObject);
				formattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), scopeName));
				formattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), variableName));
				if ( wasServer.getLogger() != null )
				{
					wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("delete_WebSphere_entry"),
							MessageFormat.format(LogMessages.getString("delete_jvmProperty"), scopeName),
							LogMessages.getFormattedAttributes(formattedAttributes))) ;
				}
			}

			if ( isModified && isSave )
			{
				configService.save(session, false);
			}
		}
		catch(ConfigServiceException e)
		{
			e.printStackTrace() ;
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (ConnectorException e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}

		return isModified;
	}
	
	/**
	 * Changes the context root in the first data row of the module's enabled CtxRootForWebMod
	 * task. It writes the whole task list back with setModuleInfo only when the new value differs
	 * from the old one. A null newContextRoot throws NullPointerException at the equals test; that
	 * exception is caught and logged below, and nothing is written. Old and new values are logged
	 * after a successful write.
	 */
	public static void setInstalledApplicationContextRoot(AppManagement appManagement, String applicationName, String uniqueModuleURI, String newContextRoot, Logger logger)
	{
		String oldContextRoot = null;
		try
		{
			boolean isContextRootChanged = false;
			Vector tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI, null);
			for ( Iterator iter = tasksList.iterator(); iter.hasNext(); )
			{
				AppDeploymentTask task = (AppDeploymentTask)iter.next();
				if ( "CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled() )
				{
					int webContextRootColumn = -1;
					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++)
					{
						if ( colNames[i].equals("web.contextroot") )
							webContextRootColumn = i;
					}
					
					String[][] data = task.getTaskData();
					int i = 1;
					if (i < data.length)
					{
						oldContextRoot = data[i][webContextRootColumn];
						
						if ( !newContextRoot.equals(oldContextRoot) )
						{
							data[i][webContextRootColumn] = newContextRoot;
							
							isContextRootChanged = true;
						}
					}
					
					// setTaskData runs even when nothing changed, but the edited tasks reach the
					// server only through setModuleInfo, which runs only when the value actually
					// changed.
					task.setTaskData(data);
					break;
				}
			}
			
			if ( isContextRootChanged )
			{
				appManagement.setModuleInfo(applicationName, (String)null, uniqueModuleURI, null, tasksList);

				if ( logger != null )
				{
					List newFormattedAttributes = new ArrayList();
					List oldFormattedAttributes = new ArrayList();
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("uri"), uniqueModuleURI));
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("contextRoot"), newContextRoot));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("uri"), uniqueModuleURI));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("contextRoot"), oldContextRoot));
					logger.info(MessageFormat.format( LogMessages.getString("update_WebSphere_entry"), 
							MessageFormat.format( LogMessages.getString("applicationContextRootPath"), applicationName),
							LogMessages.getFormattedAttributes(newFormattedAttributes), 
							LogMessages.getFormattedAttributes(oldFormattedAttributes))) ;
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
	}
	
	/**
	 * Adds newSharedLibrary to the "+"-separated sharedLibName cell in the first data row of the
	 * application's enabled MapSharedLibForMod task. The return value is true when the library was
	 * not already listed, either by plain name or in its
	 * "WebSphere:name=...,isSharedClassloader=true" form. Only when isUpdate is true are the
	 * edited task data written back with setApplicationInfo and the change logged. An application
	 * with only a heading row makes data[1] throw; that is caught and returns false.
	 */
	private static boolean mapInstalledApplicationToSharedLibrary(AppManagement appManagement, String applicationName, String newSharedLibrary, boolean isUpdate, Logger logger)
	{
		String oldSharedLibrary = null;
		boolean isSharedLibraryChanged = false;
		try
		{
			Vector tasksList = appManagement.getApplicationInfo(applicationName, null, null);
			for ( Iterator iter = tasksList.iterator(); iter.hasNext(); )
			{
				AppDeploymentTask task = (AppDeploymentTask)iter.next();
				if ( "MapSharedLibForMod".equals(task.getName()) && !task.isTaskDisabled() )
				{
					int sharedLibNameColumn = -1;
					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++)
					{
						if ( colNames[i].equals("sharedLibName") )
							sharedLibNameColumn = i;
					}
					
					if ( sharedLibNameColumn != -1 )
					{
						String[][] data = task.getTaskData();
						int i = 1;
						oldSharedLibrary = data[i][sharedLibNameColumn];
						
						List oldSharedLibraries = new ArrayList();
						
						if(!isEmptyString(oldSharedLibrary))
						{
							// Splits the existing mapping at '+'. For example, "A+B" becomes [A,
							// B], and an empty or null cell becomes an empty list.
							oldSharedLibraries = new ArrayList(Arrays.asList(oldSharedLibrary.split("\\+")));
						}
						
						
						if ( !oldSharedLibraries.contains(newSharedLibrary) && !oldSharedLibraries.contains("WebSphere:" +"name="+ newSharedLibrary +",isSharedClassloader=true") )
						{
							// Before appending, every existing entry whose text contains the fixed
							// substring in this test is dropped, so an earlier library of that
							// kind is replaced rather than kept.
							for(Iterator iterator = oldSharedLibraries.iterator(); iterator.hasNext();)
							{
								Object object = iterator.next();
								if(object.toString().indexOf("ibmratl") != -1)
								{
									iterator.remove();
								}
							}
							
							StringBuffer newSharedLibraryBuffer = new StringBuffer("");
							for(Iterator iterator = oldSharedLibraries.iterator(); iterator.hasNext();)
							{
								Object object = iterator.next();
								newSharedLibraryBuffer.append(object);
								newSharedLibraryBuffer.append('+');
							}
							
							// Rebuilds the cell as the kept entries plus the new name, each joined
							// by '+'. For example, old "A+B" and new "C" give "A+B+C", and an
							// empty old value gives just "C".
							newSharedLibraryBuffer.append(newSharedLibrary);

							if ( isUpdate )
								data[i][sharedLibNameColumn] = newSharedLibraryBuffer.toString();
							
							isSharedLibraryChanged = true;
						}
						
						if ( isUpdate && isSharedLibraryChanged )
							task.setTaskData(data);
					}

					break;
				}
			}
			
			if ( isUpdate && isSharedLibraryChanged )
			{
				appManagement.setApplicationInfo(applicationName, null, null, tasksList);

				if ( logger != null )
				{
					List newFormattedAttributes = new ArrayList();
					List oldFormattedAttributes = new ArrayList();
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("wasSharedLibrary"), newSharedLibrary));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("wasSharedLibrary"), oldSharedLibrary));
					logger.info(MessageFormat.format( LogMessages.getString("update_WebSphere_entry"), 
							MessageFormat.format( LogMessages.getString("applicationWasSharedLibraryPath"), applicationName),
							LogMessages.getFormattedAttributes(newFormattedAttributes), 
							LogMessages.getFormattedAttributes(oldFormattedAttributes))) ;
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return isSharedLibraryChanged;
	}
	
	/**
	 * Maps user to role in the application via setInstalledApplicationUserToRole and returns true
	 * only when the mapping changed; errors raised before that call are logged here.
	 */
	public static boolean setUserToRole(String applicationName, String role, String user, IWASServer wasServer)
	{
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			return setInstalledApplicationUserToRole( appManagement, applicationName, role, user, wasServer.getLogger() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return false;
	}

	/**
	 * An application is an EAR file containing J2EE modules and deployment information. The MapRolesToUsers task
	 * is created based on the application's deployment information to map application roles to users (or groups) at
	 * deployment time. 
	 * 
	 * @return true if the role mapping of the application was changed
	 * */
	private static boolean setInstalledApplicationUserToRole( AppManagement appManagement,	String applicationName,
														String role, String user, Logger logger)
	{
		boolean isRoleChanged = false;
		String oldUser = null;
		try
		{
			Vector tasksList = appManagement.getApplicationInfo(applicationName, null, null);
			for ( Iterator iter = tasksList.iterator(); iter.hasNext(); )
			{
				AppDeploymentTask task = (AppDeploymentTask)iter.next();
				if ( task.getName().equals("MapRolesToUsers") && !task.isTaskDisabled() )
				{
					int roleColumn = -1;
					int authenticatedColumn = -1;
					int everyOneColumn = -1;
					int userColumn = -1;
					int groupColumn = -1;
					
					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++)
					{
						if ( colNames[i].equals("role") )
							roleColumn = i;
						else if ( colNames[i].equals("role.all.auth.user") )
							authenticatedColumn = i;
						else if ( colNames[i].equals("role.everyone") )
							everyOneColumn = i;
						else if ( colNames[i].equals("role.user") )
							userColumn = i;
						else if ( colNames[i].equals("role.group") )
							groupColumn = i;
					}
					
					String[][] data = task.getTaskData();
					
					if ( data != null )
					{
						// Only the first row whose role matches is edited; the break below stops
						// the search there.
						int i = 1;
						for ( ; i < data.length; i++ )
						{
							if ( role.equals(data[i][roleColumn]) )
							{
								// The special user value "role.all.auth.user" sets the
								// all-authenticated column to "AppDeploymentOption.Yes" instead of
								// adding a user name. It always reports a change, even when the
								// column was already set.
								if ( "role.all.auth.user".equals(user) )
								{
									data[i][authenticatedColumn] = "AppDeploymentOption.Yes";
									isRoleChanged = true;
								}
								else
								{
									// Users in the role.user column are separated by '|'. A user
									// already listed causes no change. Otherwise the user is
									// appended: old "u1|u2" plus "u3" gives "u1|u2|u3", old "u1|"
									// gives "u1|u3", and an empty old value gives just "u3".
									oldUser = data[i][userColumn];
									String[] oldUsers = new String[0];
									if(!isEmptyString(oldUser))
										oldUsers = oldUser.split("\\|");
									if ( !Arrays.asList(oldUsers).contains(user) ) 
									{
										if(!isEmptyString(oldUser))
										{
											if(!oldUser.endsWith("|"))
												user = oldUser + "|" + user;
											else
												user = oldUser + user;
										}
										// user now holds the full combined list, and that is what
										// the "user" field of the change log shows.
										data[i][userColumn] = user;
										isRoleChanged = true;
									}
								}
								break;
							}
						}
						
						if ( isRoleChanged )
						{
							task.setTaskData(data);
						}
					}

					break;
				}
			}
			
			if ( isRoleChanged )
			{
				appManagement.setApplicationInfo(applicationName, null, null, tasksList);
				if ( logger != null )
				{
					List newFormattedAttributes = new ArrayList();
					List oldFormattedAttributes = new ArrayList();
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("role"), role));
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("user"), user));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("role"), role));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("user"), oldUser));
					logger.info(MessageFormat.format( LogMessages.getString("update_WebSphere_entry"), 
							MessageFormat.format( LogMessages.getString("applicationRolePath"), applicationName), 
							LogMessages.getFormattedAttributes(newFormattedAttributes), 
							LogMessages.getFormattedAttributes(oldFormattedAttributes)));
				}
			}

		}
		catch (AdminException e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return isRoleChanged;
	}
	
	/**
	 * Reports whether user is already mapped to role in the application; errors raised before the
	 * check return false.
	 */
	public static boolean isUserToRole(String applicationName, String role, String user, IWASServer wasServer)
	{
		try 
		{
			AppManagement appManagement = wasServer.getAppManagement();
			return isInstalledApplicationUserToRole( appManagement, applicationName, role, user, wasServer.getLogger() );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return false;
	}

	/**
	 * @param appManagement AppManagement object for the application server
	 * @param applicationName name of the application
	 * @param role name of the user-role
	 * @param user name of the user
	 * @param logger Logger object, can be null
	 * @return true if specified user is already mapped to specified role in the application
	 * */
	public static boolean isInstalledApplicationUserToRole( AppManagement appManagement,	String applicationName,
															String role, String user, Logger logger)
	{
		boolean isRoleFound = false;
		// Looks only at the role.user column. A role that was opened with the "role.all.auth.user"
		// keyword in setInstalledApplicationUserToRole is not seen here, so checking that keyword
		// returns false.
		String usersAsString = getInstalledApplicationUsersToRole(appManagement, applicationName, role, logger );
		String[] users = new String[0];
		if(!isEmptyString(usersAsString))
			users = usersAsString.split("\\|");
		List usersList = new ArrayList(Arrays.asList(users));
		if(usersList != null && usersList.contains(user))
			isRoleFound = true;
		
		return isRoleFound;
	}

	/**
	 * @param appManagement AppManagement object for the server instance
	 * @param applicationName name of the application
	 * @param role name of the user-role
	 * @param logger Logger object to write to the log file
	 * */
	public static String getInstalledApplicationUsersToRole(AppManagement appManagement,
															String applicationName, String role, Logger logger )
	{
		String oldUsers = null;
		try
		{
			Vector tasksList = appManagement.getApplicationInfo(applicationName, null, null);
			for ( Iterator iter = tasksList.iterator(); iter.hasNext(); )
			{
				AppDeploymentTask task = (AppDeploymentTask)iter.next();
				if ( task.getName().equals("MapRolesToUsers") && !task.isTaskDisabled() )
				{
					int roleColumn = -1;
					int authenticatedColumn = -1;
					int everyOneColumn = -1;
					int userColumn = -1;
					int groupColumn = -1;
					
					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++)
					{
						if ( colNames[i].equals("role") )
							roleColumn = i;
						else if ( colNames[i].equals("role.all.auth.user") )
							authenticatedColumn = i;
						else if ( colNames[i].equals("role.everyone") )
							everyOneColumn = i;
						else if ( colNames[i].equals("role.user") )
							userColumn = i;
						else if ( colNames[i].equals("role.group") )
							groupColumn = i;
					}
					
					String[][] data = task.getTaskData();
					
					if ( data != null )
					{
						for ( int i = 1; i < data.length; i++ )
						{
							if ( role.equals(data[i][roleColumn]) )
							{
								oldUsers = data[i][userColumn];
								
								break;
							}
						}	
					}

					break;
				}
			}
		}
		catch (AdminException e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return oldUsers;
	}
	
	public static boolean isValidHostName(String hostName)
	{
		// A label is a single letter or digit, or 2 to 63 characters that start and end with a
		// letter or digit and have letters, digits or hyphens between. \p{Alnum} covers ASCII
		// only, so underscores and non-ASCII letters are rejected.
		String domainIdentifier = "((\\p{Alnum})([-]|(\\p{Alnum})){0,61}(\\p{Alnum}))|(\\p{Alnum})";
	    String domainNameRule = "(" + domainIdentifier + ")((\\.)(" + domainIdentifier + "))*";
	    
	    if(null != hostName && hostName.length()<=253) {
	    	return hostName.matches(domainNameRule);
        }else {
        	return false;
        }
	}

	/**
	 * Accepts only values from 1 to 65535: "0" and "65536" give false. A null, non-numeric,
	 * space-padded or out-of-long-range string throws NumberFormatException instead of returning
	 * false.
	 */
	public static boolean isValidPort(String port) throws NumberFormatException
	{
		boolean ret = false;

		long portNumber = Long.parseLong(port);
		
		if ( portNumber > 0 && portNumber <= 65535 )
			ret = true;
		
		return ret ;
	}
	
	/**
	 * Inserts wordBreak after every limit characters. For example, "abcdefgh" with limit 3 and "-"
	 * gives "abc-def-gh", while "abcdef" gives "abc-def" with no break at the end. limit must be
	 * positive: 0 never shortens the path and loops forever, and a negative value makes substring
	 * throw. A null path returns null.
	 */
	public static String insertWordBreak(String path, int limit, String wordBreak)
	{
		String ret = null;
		if ( path != null )
		{
			StringBuffer buf = new StringBuffer("");
			while ( path.length() > limit )
			{
				buf.append(path.substring(0, limit));
				buf.append(wordBreak);
				
				path = path.substring(limit);
			}
			
			buf.append(path);
			ret = buf.toString();
		}
		
		return ret;
	}
	
	/**
	 * Strips a leading "RAMZ" or "RAMA" (four characters) or "RAM" (three) from each version, then
	 * compares what is left as strings. The comparison is lexicographic, so "RAM7.5" versus
	 * "RAMZ7.5.1" is negative, and "RAM10" sorts before "RAM9".
	 */
	public static int compareRAMVersionInformation(String version1, String version2)
	{
		String version1Suffix = version1;
		if ( version1.startsWith("RAMZ") || version1.startsWith("RAMA") )
			version1Suffix = version1.substring(4);
		else if ( version1.startsWith("RAM") )
			version1Suffix = version1.substring(3);
		
		String version2Suffix = version2;
		if ( version2.startsWith("RAMZ") || version2.startsWith("RAMA") )
			version2Suffix = version2.substring(4);
		else if ( version2.startsWith("RAM") )
			version2Suffix = version2.substring(3);
		
		return version1Suffix.compareTo(version2Suffix);
	}

	/**
	 * Splits each version at its first "iFix" into a trimmed base and a trimmed fix part, then
	 * compares the bases as strings. When the bases are equal, a version with a fix ranks above
	 * one without. For example, "4.0 iFix3" against "4.0" gives 1. Two fix parts are compared as
	 * strings too, so "iFix10" ranks below "iFix9".
	 */
	public static int compareRTCVersionInformation(String version1, String version2)
	{
		int ret = 0;
		String version1MajorVersion = version1;
		String version2MajorVersion = version2;
		String version1Ifix = null;
		String version2Ifix = null;
		
		if ( version1.indexOf("iFix") != -1 )
		{
			version1Ifix = version1.substring(version1.indexOf("iFix") + "iFix".length()).trim();
			version1MajorVersion = version1.substring(0, version1.indexOf("iFix")).trim();
		}

		if ( version2.indexOf("iFix") != -1 )
		{
			version2Ifix = version2.substring(version2.indexOf("iFix") + "iFix".length()).trim();
			version2MajorVersion = version2.substring(0, version2.indexOf("iFix")).trim();
		}
		
		ret = version1MajorVersion.compareTo(version2MajorVersion);
		
		if ( ret == 0 )
		{
			if ( version1Ifix == null && version2Ifix != null )
				ret = -1;
			else if ( version1Ifix != null && version2Ifix == null )
				ret = 1;
			else if ( version1Ifix != null && version2Ifix != null )
				ret = version1Ifix.compareTo(version2Ifix); 
		}
		
		return ret;
	}

	/**
	 * Finds the classloader mode of one module of an installed application. It resolves the
	 * Deployment object by application name, follows "deployedObject" to the application
	 * deployment, and reads "classloaderMode" from the module whose "uri" equals uniqueModuleURI.
	 * It returns null when nothing matches. Every Throwable is caught, including the
	 * NullPointerException from a null module URI.
	 */
	public static String getInstalledApplicationClassloaderMode(String applicationName, String uniqueModuleURI, WASServer wasServer)
	{
		String ret = null;
		try
		{
			ObjectName[] resolvedNames = wasServer.getConfigService().resolve(wasServer.getSession(), "Deployment=" + applicationName);
			if(resolvedNames.length>0)
			{
				ObjectName deploymentObject = resolvedNames[0];

				AttributeList attributeList = wasServer.getConfigService().getAttributes(wasServer.getSession(), deploymentObject, new String[] {"deployedObject"}, false);
				ObjectName appDeploymentObject = (ObjectName)ConfigServiceHelper.getAttributeValue(attributeList, "deployedObject");
				
				attributeList = wasServer.getConfigService().getAttributes(wasServer.getSession(), appDeploymentObject, new String[] {"modules"}, false);
				List modulesArrayList = (List)ConfigServiceHelper.getAttributeValue(attributeList, "modules");

				for ( Iterator iterator = modulesArrayList.iterator(); iterator.hasNext(); )
				{
					ObjectName webModuleDeploymentObject = (ObjectName)iterator.next();
					String uri = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), webModuleDeploymentObject, "uri"); 
					if ( uniqueModuleURI.equals(uri) )
					{
						ret = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), webModuleDeploymentObject, "classloaderMode");
						break;
					}
				}
			}
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e) ;
			}
		}
		
		return ret;
	}
	
	/**
	 * A null path makes the File constructor throw NullPointerException, which is caught and gives
	 * false.
	 */
	public static boolean isFileExists( String path )
	{
		boolean ret = false;
		try 
		{
			File pathFile = new File( path );
			ret = pathFile.exists();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Copies the file byte for byte in 1 KB chunks, overwriting destFile. Failures opening,
	 * reading or writing propagate as IOException. Failures when closing are only printed, and
	 * each stream is closed in its own try so one failed close does not skip the other.
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	      in = new FileInputStream(srcFile);
	      out = new FileOutputStream(destFile);

	      byte[] buffer = new byte[1024];
	      int length;	      
	      while ((length = in.read(buffer)) > 0) {
	        out.write(buffer, 0, length);
	      }
	    } finally {
	      try {
	        if (in != null)
	          in.close();
	      } catch (Exception e) {
				e.printStackTrace();
	      }
	      try {
	        if (out != null)
	          out.close();
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	    }
	}
	
	/**
	 * Copies a tree recursively: directories are recreated and plain files are copied with
	 * copyFile. mkdir creates one level only, so the parent of destDir must already exist. A
	 * sourceDir that is not a directory, including one that does not exist, is passed to copyFile,
	 * which throws FileNotFoundException when it is missing.
	 */
	public static void copyDirectory(File sourceDir, File destDir)
		    throws IOException {
		    if (sourceDir.isDirectory()) {
		      if (!destDir.exists())
		        destDir.mkdir();
		      String[] files = sourceDir.list();
		      for (String file : files) {
		        File srcFile = new File(sourceDir, file);
		        File destFile = new File(destDir, file);
		        copyDirectory(srcFile, destFile);
		      }
		    } else
		      copyFile(sourceDir, destDir);
	}
	
	/**
	 * Deletes children depth-first, since a non-empty directory cannot be deleted. Anything that
	 * cannot be deleted now is registered with deleteOnExit, so the method never fails outright. A
	 * plain file passed in is simply deleted. A missing path is only registered for deletion at
	 * exit.
	 */
	public static void deleteDirectory(File folder)
	{
		if(folder.exists() && folder.isDirectory()){
    		File[] files = folder.listFiles();
    		for(int j = 0; j < files.length; j++){
    			if(files[j].isDirectory()){
    				deleteDirectory(files[j]);
    			}else{
    				if(!files[j].delete()) files[j].deleteOnExit();			
    			}
    		}
    	}		
    	if(!folder.delete()) folder.deleteOnExit();
	}

	/**
	 * Returns the error status only when path starts with the fixed http URL prefix tested below;
	 * a null path or any other value gives the OK status.
	 */
	public static IStatus validateSomserver(String path)
	{
		IStatus status = Status.ERROR_STATUS;
		
		if ( path == null )
		{
			status = Status.OK_STATUS;
		}
		else
		{
			if ( !path.startsWith("http://somserver.example") )
			{
				status = Status.OK_STATUS;
			}
		}
		
		return status;
	}
	
	public static String decodeFileValue(String value)
	{
		String ret = value;
		// Decoding runs only when the value contains "%20". URLDecoder then also turns every '+'
		// into a space and decodes every other escape: "a%20b+c" becomes "a b c". A value without
		// "%20", such as "a+b", is returned unchanged. A malformed escape such as "%2" throws
		// IllegalArgumentException, which is not caught here.
		if ( ret.indexOf("%20") != -1 )
		{
			try 
			{
				ret = URLDecoder.decode(ret, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	public static String encodeFileValue(String value)
	{
		String ret = value;
		// Only spaces are encoded, so encoding followed by decodeFileValue gives back the original
		// only when it contains no '+' or '%'. For example, "a b+c" encodes to "a%20b+c", which
		// decodes to "a b c".
		if ( ret.indexOf(" ") != -1 )
		{
			ret = ret.replace(" ", "%20");
		}
		return ret;
	}
	
	/**
	 * Adds a host alias to the named virtual host, or to "default_host" when the name is null,
	 * unless an alias with the same host name (ignoring case) and exactly the same port string
	 * already exists. New aliases are stored with a lower-case host name and are saved to the
	 * configuration at once, with no option to defer the save. It returns true only when an alias
	 * was created.
	 */
	public static boolean addAliasToVirtualHost( WASServer wasServer, String virtualHostName, String hostName, String port )
	{
		boolean isModified = false;
		if ( virtualHostName == null )
		{
			virtualHostName = "default_host";
		}

		ObjectName virtualHostObjectName = ConfigServiceHelper.createObjectName(null, "VirtualHost", null);
		ObjectName[] matches = (ObjectName[])null;

		try 
		{
			matches = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), wasServer.getCellObject(), virtualHostObjectName, null);

			if (matches != null && matches.length>0) {

				for (int i=0;i<matches.length;i++) 
				{
					ObjectName virtualHostObject = matches[i];
					
					String thisVirtualHostName = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), virtualHostObject, "name");
					
					if ( virtualHostName.equals(thisVirtualHostName) )
					{
						List aliases = (List)wasServer.getConfigService().getAttribute(wasServer.getSession(), virtualHostObject, "aliases", false);
						
						boolean isExist = false;
						for ( Iterator iterator = aliases.iterator(); iterator.hasNext(); )
						{
							ObjectName hostAlias = (ObjectName) iterator.next();
							String thishostname = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), hostAlias, "hostname");
							String thisport = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), hostAlias, "port");

							if ( hostName.toLowerCase().equals(thishostname.toLowerCase()) && port.equals(thisport) )
							{
								isExist = true;
								break;
							}
						}
						
						if ( !isExist )
						{
							AttributeList attrList = new AttributeList();
							
							ConfigServiceHelper.setAttributeValue(attrList, "hostname", hostName.toLowerCase());
							ConfigServiceHelper.setAttributeValue(attrList, "port", port);
									
							wasServer.getConfigService().createConfigData(wasServer.getSession(), virtualHostObject, "aliases", "HostAlias", attrList);
							
							isModified = true;
							
							List newFormattedAttributes = new ArrayList();
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("hostname"), hostName.toLowerCase()));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("port"), port));
							if ( wasServer.getLogger() != null )
							{
								wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), 
										MessageFormat.format(LogMessages.getString("virtualHostAliasPath"),
												virtualHostName),
										LogMessages.getFormattedAttributes(newFormattedAttributes))) ;
							}
						}

						if ( isModified )
						{
							wasServer.getConfigService().save(wasServer.getSession(), false);
						}
					}
				}
			}
			
		} catch (ConfigServiceException e) 
		{
			e.printStackTrace();
		} catch (ConnectorException e) 
		{
			e.printStackTrace();
		}
		
		return isModified;
	}
	
	/**
	 * Joins the segments of both buffers, splitting each on either kind of slash and dropping
	 * empty segments. The last segment becomes the file name and the rest, joined with '/',
	 * becomes the relative folder; the results are written back into the two buffers. For example,
	 * "abcd/efgh/ijkl" and "lmno/pqrs" become the folder "abcd/efgh/ijkl/lmno" and the file
	 * "pqrs". When both inputs have no segments, the buffers get back their slash-normalised
	 * originals.
	 */
	public static void parsePaths(StringBuffer relativePathBuffer, StringBuffer fileNameBuffer)
	{
		String relativeFolderPath = relativePathBuffer.toString();
		String fileName = fileNameBuffer.toString();
		relativeFolderPath = relativeFolderPath.replace('\\','/');
		fileName = fileName.replace('\\','/');
		
		List pathsList = new ArrayList();
		
		String[] paths = relativeFolderPath.split("/");
		for ( int i=0; i<paths.length; i++ )
		{
			if ( !isEmptyString(paths[i]) )
			{
				pathsList.add(paths[i]);
			}
		}
		
		String[] paths2 = fileName.split("/");
		for ( int i=0; i<paths2.length; i++ )
		{
			if ( !isEmptyString(paths2[i]) )
			{
				pathsList.add(paths2[i]);
			}
		}
		
		if ( !pathsList.isEmpty() )
		{
			fileName = pathsList.get(pathsList.size() - 1).toString();
			pathsList.remove(pathsList.size() - 1);
			
			relativeFolderPath = "";
			if ( !pathsList.isEmpty() )
			{
				for (Iterator iterator = pathsList.iterator(); iterator.hasNext();)
				{
					Object object = iterator.next();
					relativeFolderPath += object.toString();
					
					if ( iterator.hasNext() )
					{
						relativeFolderPath += "/";
					}
				}
			}
		}
		
		// set the value in buffer
		relativePathBuffer.delete(0, relativePathBuffer.length());
		relativePathBuffer.append(relativeFolderPath);
		
		fileNameBuffer.delete(0, fileNameBuffer.length());
		fileNameBuffer.append(fileName);
	}

	/**
	 * Runs createClassloaderAndMapSharedLibrary as a dry run with no prefix cleanup and negates
	 * the result, so true means every server already has a classloader that references the
	 * library. A target that is neither a ServerInstance nor a Cluster has no servers to check, so
	 * it also gives true.
	 */
	public static boolean isExistsClassloaderAndMapSharedLibrary( ITarget target, String libraryName, IWASServer wasServer )
	{
		try 
		{
			return !createClassloaderAndMapSharedLibrary(target, libraryName, null, wasServer, false);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			if ( wasServer.getLogger() != null )
			{
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return false;
	}
		
	/**
	 * For each server of the target, makes sure the ApplicationServer has a classloader and that
	 * each classloader references libraryName as a shared library. When prefix is non-null,
	 * references to other libraries whose names start with that prefix are removed. When
	 * makeChanges is false, nothing is written and the result only tells whether changes would be
	 * made. When makeChanges is true, everything is saved once at the end if anything changed.
	 * wasServer must be a WASServer, since it is cast to reach the ConfigService and Session.
	 */
	public static boolean createClassloaderAndMapSharedLibrary( ITarget target, String libraryName, String prefix, IWASServer wasServer, boolean makeChanges)
	{
		Logger logger = wasServer.getLogger();
		boolean isChanged = false;
		List serverList = new ArrayList();
		if ( target instanceof ServerInstance )
		{
			serverList.add(target);
		}
		else if ( target instanceof Cluster )
		{
			serverList.addAll(Arrays.asList(((Cluster)target).getServers()));
		}

		try 
		{
			ConfigService configService = ((WASServer)wasServer).getConfigService();
			Session session = ((WASServer)wasServer).getSession();

			for (Iterator iterator = serverList.iterator(); iterator.hasNext();)
			{
				ServerInstance serverInstance = (ServerInstance) iterator.next();
				
				ObjectName serverObject = serverInstance.getObjectName(configService, session);

				ObjectName[] resolvedObjects = configService.queryConfigObjects(session, serverObject, ConfigServiceHelper.createObjectName(null,
						"ApplicationServer", null), null);
				
				if ( resolvedObjects != null && resolvedObjects.length > 0 )
				{
					ObjectName appServerObject = resolvedObjects[0];

					List classloadersList = (List) configService.getAttribute(session, appServerObject, "classloaders", false);
					
					// A server with no classloader gets a new one in PARENT_FIRST mode, which then
					// receives the library reference below.
					if ( classloadersList == null || classloadersList.isEmpty() )
					{
						if (makeChanges) {
							AttributeList attrList = new AttributeList();

							ConfigServiceHelper.setAttributeValue(attrList, "mode", "PARENT_FIRST");

							ObjectName classloaderObject = configService.createConfigData(session, appServerObject,
									"classloaders",
									"Classloader", attrList);

							classloadersList = new ArrayList();
							classloadersList.add(classloaderObject);

							if (logger != null) {
								List newFormattedAttributes = new ArrayList();
								newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("mode"), "PARENT_FIRST"));
								logger.info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), MessageFormat.format(LogMessages.getString("classloaderPath"), serverInstance.getName()), LogMessages.getFormattedAttributes(newFormattedAttributes)));
							}
						}
						isChanged = true;
					}
					
					boolean cleanupOlderLibraries = prefix != null;
					List cleanupLibraryList = new ArrayList();
					for ( Iterator iterator2 = classloadersList.iterator(); iterator2.hasNext(); )
					{
						ObjectName classloaderObject = (ObjectName) iterator2.next();
						// The cleanup list is reset for each classloader, so removals apply to
						// references inside that classloader only.
						cleanupLibraryList.clear();
						
						List libraryRefs = (List) configService.getAttribute(session, classloaderObject,
								"libraries", false);

						boolean isExists = false;
						if ( libraryRefs != null )
						{
							for ( Iterator iterator3 = libraryRefs.iterator(); iterator3.hasNext(); )
							{
								ObjectName libraryRefObject = (ObjectName) iterator3.next();
								
								String thisLibraryName = (String) configService.getAttribute(session, libraryRefObject, "libraryName");
								
								// The exact name is tested first, so the requested library is
								// never removed even when it starts with prefix. For example, with
								// prefix "lib_", existing "lib_1", "lib_2" and "other", and
								// libraryName "lib_2", only "lib_1" is removed and nothing is
								// added.
								if ( libraryName.equals(thisLibraryName) )
								{
									isExists = true;
								}
								else if ( cleanupOlderLibraries && thisLibraryName.startsWith(prefix) )
								{
									cleanupLibraryList.add(libraryRefObject);
								}
							}
							
							if (makeChanges) {
								for ( Iterator iterator3 = cleanupLibraryList.iterator(); iterator3.hasNext(); )
								{
									ObjectName libraryRefObject = (ObjectName) iterator3.next();
									String thisLibraryName = (String)configService.getAttribute(session, libraryRefObject, "libraryName");
									configService.deleteConfigData(session, libraryRefObject);
						
									List formattedAttributes = new ArrayList();
									String scopeName = ConfigServiceHelper.getDisplayName(serverObject);
									formattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), scopeName));
									formattedAttributes.add(new BasicAttribute(LogMessages.getString("libraryRefName"), thisLibraryName));
									if (logger != null) {
										logger.info(MessageFormat.format(LogMessages.getString("delete_WebSphere_entry"),
												MessageFormat.format(LogMessages.getString("classloaderPath"), serverInstance.getName()),
												LogMessages.getFormattedAttributes(formattedAttributes))) ;
									}
									
									isChanged = true;
								}
							}
						}
						
						// A classloader that lacks the library gets a LibraryRef with
						// sharedClassloader set to true.
						if ( !isExists )
						{
							if (makeChanges) {
								AttributeList attrList = new AttributeList();

								ConfigServiceHelper.setAttributeValue(attrList, "libraryName", libraryName);
								ConfigServiceHelper.setAttributeValue(attrList, "sharedClassloader", Boolean.TRUE);

								configService.createConfigData(session, classloaderObject, "libraries", "LibraryRef", attrList);

								if (logger != null) {
									List newFormattedAttributes = new ArrayList();
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("libraryRefName"), libraryName));
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("sharedClassloader"), "true"));
									logger.info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), MessageFormat.format(LogMessages.getString("classloaderPath"), serverInstance.getName()), LogMessages.getFormattedAttributes(newFormattedAttributes)));
								}
							}
							
							isChanged = true;
						}
					}
				}
			}

			if ( isChanged && makeChanges )
			{
				configService.save(session, false);
			}
		}
		
		catch(ConfigServiceException e)
		{
			e.printStackTrace();		
		} 
		
		catch (ConnectorException e) 
		{
			e.printStackTrace();	
		}
		
		return isChanged;
	}

	/**
	 * When both versions have the same number of dot-separated parts, parts that both parse as
	 * integers are compared numerically, and the first difference is returned: "1.10" against
	 * "1.9" gives 1. A pair where either part is not numeric is skipped. If the last pair is
	 * numeric and equal, 0 is returned even when a skipped middle pair differed, as with "1.a.3"
	 * against "1.b.3". In every other case, including different part counts such as "1.2" against
	 * "1.2.1", the whole strings are compared lexicographically.
	 */
	public static int compareDotSeparatedVersions(String version1, String version2) {
		
		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");
		
		if(version1Array.length == version2Array.length) {
			for(int i=0; i<version1Array.length; i++) {
				Object lhs = version1Array[i];
				
				try {
					lhs = Integer.valueOf(version1Array[i].trim());
				} catch (NumberFormatException e) { }
				
				Object rhs = version2Array[i];
				try {
					rhs = Integer.valueOf(version2Array[i].trim());
				} catch (NumberFormatException e) { }
				if(lhs instanceof Integer && rhs instanceof Integer) {
					int comparisonResult = ((Integer)lhs).compareTo((Integer) rhs);
					if(comparisonResult != 0 || i == version1Array.length-1) {
						return comparisonResult;
					}
				}
			}
		}
		return version1.compareTo(version2);
	}
	
	/**
	 * Sets one security custom property through the setAdminActiveSecuritySettings admin command,
	 * but only when its current value, read by getSecrityCustomProperty, differs by doValuesMatch.
	 * The property is passed as a single quoted "name=value" string. A successful command is
	 * logged, using the property name itself as the message key for its label, and only then is
	 * the configuration saved. It returns true when the command succeeded; a later failure to save
	 * is logged but does not change the result.
	 */
	public static boolean setAdminActiveSecuritySettings(WASServer wasServer, String propertyName, String propertyValue) {
		boolean ret = false;
		
		Session session = wasServer.getSession();
		ConfigService configService = wasServer.getConfigService();
		Logger logger = wasServer.getLogger();
		
		try
		{
			String origPropertyValue = getSecrityCustomProperty(wasServer, propertyName);
			if ( !doValuesMatch(propertyValue, origPropertyValue) )
			{
				CommandMgr cmdMgr = wasServer.getCommandMgr();
				AdminCommand setAdminActiveSecuritySettingsCmd = cmdMgr.createCommand("setAdminActiveSecuritySettings");
				
				List newValues = new ArrayList();
				newValues.add(new BasicAttribute(propertyName, propertyValue));
				
				setAdminActiveSecuritySettingsCmd.setParameter("customProperties", "\""+propertyName+"="+propertyValue+"\"");
	
				setAdminActiveSecuritySettingsCmd.setConfigSession(session);
				setAdminActiveSecuritySettingsCmd.execute();

				CommandResult result2 = setAdminActiveSecuritySettingsCmd.getCommandResult();
				if (result2.isSuccessful()) {
					ret = true;
					
					if ( logger != null )
					{
						List newFormattedAttributes = new ArrayList();
						List oldFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), propertyValue));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), origPropertyValue));
						logger.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), 
								LogMessages.getString("webSecurityCustomSettingsPath"),
								LogMessages.getFormattedAttributes(newFormattedAttributes), 
								LogMessages.getFormattedAttributes(oldFormattedAttributes))) ;
					}
				}
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
			
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		if ( ret )
		{
			try
			{
				configService.save(session, false);
			} 
			catch (Throwable e)
			{
				e.printStackTrace();
				
				if ( logger != null )
				{
					logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
				}
			}
		}

		return ret;
	}
	
	/**
	 * Runs getActiveSecuritySettings and searches the first "properties" attribute of its result,
	 * which is a list of AttributeLists, for an entry whose "name" equals propertyName. The value
	 * is taken only when the very next attribute in that list is named "value", so the name must
	 * come right before the value. It returns null when the property is not found or when anything
	 * fails.
	 */
	public static String getSecrityCustomProperty(WASServer wasServer, String propertyName) {
		String ret = null;
		
		Logger logger = wasServer.getLogger();
		
		try
		{
			Session session = wasServer.getSession();
			wasServer.getConfigService();
			CommandMgr cmdMgr = wasServer.getCommandMgr();
			AdminCommand getActiveSecuritySettingsCmd = cmdMgr.createCommand("getActiveSecuritySettings");
			
			getActiveSecuritySettingsCmd.setConfigSession(session);
			getActiveSecuritySettingsCmd.execute();
			
			CommandResult result = getActiveSecuritySettingsCmd.getCommandResult();
			if(result.isSuccessful()) {
				Object robject = result.getResult();
				if ( robject instanceof AttributeList ) {
					AttributeList resultList = (AttributeList) robject;
					for (int i = 0; i < resultList.size(); i++) {
						Attribute attr = (Attribute) resultList.get(i);
						if ("properties".equals(attr.getName())) {
							ArrayList propertiesList = (ArrayList) attr.getValue();
							boolean isFound = false;
							for (int j = 0; j < propertiesList.size(); j++) {
								AttributeList propertyList = (AttributeList) propertiesList.get(j);
								for (int k = 0; k < propertyList.size(); k++) {
									Attribute attr2 = (Attribute) propertyList.get(k);
									if ("name".equals(attr2.getName()) 
											&& propertyName.equals(attr2.getValue().toString()))
									{
										if (k + 1 < propertyList.size()) {
											Attribute attr3 = (Attribute) propertyList.get(k + 1);
											if ("value".equals(attr3.getName())) {
												ret = attr3.getValue().toString();
											}
										}
										isFound = true;
										break;
									}
								}
								if (isFound)
									break;
							}
							break;
						}
					}
				}
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
			
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return ret;
	}
	
	/**
	 * Switches the application's JSF implementation with the modifyJSFImplementation admin
	 * command. The command runs only when implName does not match the current value from
	 * getJSFImplementation by toString. Success is logged and followed by a save, as in
	 * setAdminActiveSecuritySettings. It returns true when the command succeeded.
	 */
	public static boolean modifyJSFImplementation(WASServer wasServer, String applicationName, String implName)
	{
		boolean ret = false;
		
		Session session = wasServer.getSession();
		ConfigService configService = wasServer.getConfigService();
		Logger logger = wasServer.getLogger();
		
		try
		{
			String origImplName = getJSFImplementation(wasServer, applicationName);
			if ( !doValuesMatch(implName, origImplName) )
			{
				CommandMgr cmdMgr = wasServer.getCommandMgr();
				AdminCommand modifyJSFImplementationCmd = cmdMgr.createCommand("modifyJSFImplementation");
				modifyJSFImplementationCmd.setTargetObject(applicationName);
				modifyJSFImplementationCmd.setParameter("implName", implName);
	
				modifyJSFImplementationCmd.setConfigSession(session);
				modifyJSFImplementationCmd.execute();

				CommandResult result2 = modifyJSFImplementationCmd.getCommandResult();
				if (result2.isSuccessful()) {
					ret = true;

					if ( logger != null )
					{
						List newFormattedAttributes = new ArrayList();
						List oldFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jsfImplName"), implName));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jsfImplName"), origImplName));
						logger.info(MessageFormat.format( LogMessages.getString("update_WebSphere_entry"), 
								MessageFormat.format( LogMessages.getString("jsfImplementationPath"), applicationName),
								LogMessages.getFormattedAttributes(newFormattedAttributes), 
								LogMessages.getFormattedAttributes(oldFormattedAttributes))) ;
					}
				}
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
			
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		if ( ret )
		{
			try
			{
				configService.save(session, false);
			} 
			catch (Throwable e)
			{
				e.printStackTrace();
				
				if ( logger != null )
				{
					logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
				}
			}
		}

		return ret;
	}
	
	/**
	 * Returns the listJSFImplementation result for the application as a string, or null when the
	 * command fails or reports no success. modifyJSFImplementation compares this string form
	 * directly with the requested name.
	 */
	public static String getJSFImplementation(WASServer wasServer, String applicationName)
	{
		String ret = null;
		
		Logger logger = wasServer.getLogger();
		
		try
		{
			Session session = wasServer.getSession();
			wasServer.getConfigService();
			CommandMgr cmdMgr = wasServer.getCommandMgr();
			AdminCommand listJSFImplementationCmd = cmdMgr.createCommand("listJSFImplementation");
			listJSFImplementationCmd.setTargetObject(applicationName);
			
			listJSFImplementationCmd.setConfigSession(session);
			listJSFImplementationCmd.execute();
			
			CommandResult result = listJSFImplementationCmd.getCommandResult();
			if(result.isSuccessful()) {
				Object robject = result.getResult();
				ret = robject.toString();
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
			
			if ( logger != null )
			{
				logger.error(LogMessages.getString("error_Exception_WebSphere"),e) ;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the "hostName" of the first ServerIndex under the node resolved from the cell and
	 * node names, the same lookup getVirtualHostAndPort uses for "hostNameOfNode". It returns null
	 * when the node or the index is missing, or when a config call fails.
	 */
	public static String getHostName(ConfigService configService, Session session, String cellName, String nodeName)
	{
		String hostName = null;
		try
		{
			ObjectName[] resolvedObjects = configService.resolve(session, "Cell=" + cellName +":Node=" + nodeName);
			if ( resolvedObjects != null && resolvedObjects.length > 0 )
			{
				ObjectName nodeObjName = resolvedObjects[0];
				ObjectName serverIndexObjName = ConfigServiceHelper.createObjectName(null, "ServerIndex", null);
				ObjectName[] matches = configService.queryConfigObjects(session, nodeObjName, serverIndexObjName, null);
				
				if (matches != null && matches.length>0)
				{
					serverIndexObjName = matches[0];
					hostName = (String)configService.getAttribute(session, serverIndexObjName, "hostName");
				}
			}
		}
		catch (ConfigServiceException e)
		{
			e.printStackTrace();
		}
		catch (ConnectorException e)
		{
			e.printStackTrace();
		}
		
		return hostName;
	}

	/**
	 * 1000 * seconds is int arithmetic, so values above 2147483 overflow; a negative product makes
	 * Thread.sleep throw an uncaught IllegalArgumentException. An interrupt is printed and ends
	 * the wait early, and the thread's interrupted status is left cleared.
	 */
	public static void sleep(int seconds)
	{
		try {
			Thread.sleep(1000 * seconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs parsePaths on a sample folder and file pair. Afterwards relativeFolderPath is
	 * "abcd/efgh/ijkl/lmno" and fileName is "pqrs".
	 */
	public static void main(String[] args)
	{
		String relativeFolderPath = "abcd/efgh/ijkl";
		String fileName = "lmno/pqrs";
		
		StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
		StringBuffer fileNameBuffer = new StringBuffer(fileName);
		
		Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
		
		relativeFolderPath = relativeFolderPathBuffer.toString();
		fileName = fileNameBuffer.toString();
	}
}
