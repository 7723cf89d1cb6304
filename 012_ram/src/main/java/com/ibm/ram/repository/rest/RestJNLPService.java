/*
 * Serves a REST GET that returns a JNLP launch descriptor for a named applet; the visual browse
 * applet is the only one known. doGet reads the application name from the request path, and
 * getJnlp loads that application's JNLP template from the classpath through JAXB. The JNLPCustom
 * registered for the name in customMap then fills in the codebase, jar, applet settings and
 * parameters taken from the request. The filled object is marshalled, its prefixed root tags are
 * rewritten to plain jnlp tags, and it is written to a temp file that is returned as a file
 * stream. A configuration observer on ram.serverPath keeps a cached codebase string in step with
 * the server path.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.internal.jaxb.AllPermission;
import com.ibm.ram.internal.jaxb.AppletDesc;
import com.ibm.ram.internal.jaxb.Homepage;
import com.ibm.ram.internal.jaxb.Information;
import com.ibm.ram.internal.jaxb.Jar;
import com.ibm.ram.internal.jaxb.Jnlp;
import com.ibm.ram.internal.jaxb.Param;
import com.ibm.ram.internal.jaxb.Resources;
import com.ibm.ram.internal.jaxb.Security;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.was.ServerAccess;
import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;
import org.apache.poi.util.IOUtils;

/**
 * <p>
 * RestJNLPService
 * </p>
 * This class implements RESTful interface for getting a JNLP object for a applet
 * or an application. main application name for now is "visual browse"
 * 
 * 
 */

public class RestJNLPService extends AbstractRestService {
	
	
	/**
	 * Names of the applications that can be served; parseParams must yield one of these names
	 * exactly, or getJnlp returns null and doGet answers 404.
	 */
	private enum APP_NAMES {
		visualBrowse,
	}
		
	/**
	 * Per-application hook that edits the unmarshalled template before it is sent; implementations
	 * are looked up in customMap by the enum constant's name.
	 */
	static interface JNLPCustom {
		/**
		 * Appended to ram.serverPath to form every codebase here, so the server path is expected
		 * to end with a slash.
		 */
		public String APPLET_PATH = "applets/";
		public Jnlp update(Jnlp jnlp, Map<String, String> params);
	}
	
	private static Logger logger = Logger.getLogger(RestJNLPService.class);
	private String appName;

	private static Map<String, Jnlp> jnlpMap = new HashMap<String, Jnlp>();
	private static Map<String, File> jnlpFileMap = new HashMap<String, File>();
	/**
	 * Filled once in the static block, keyed by APP_NAMES name; _initilizeJNLPMap relies on every
	 * enum constant having an entry here.
	 */
	static private ConcurrentHashMap<String, JNLPCustom> customMap;
	/**
	 * Set to true by invalidateCachedMap whenever the codebase changes; volatile so a change made
	 * on the observer's thread is visible to other threads.
	 */
	volatile static boolean cacheMapInvalid = false;

	private static String getCachedCodeBase()
	{
		String returnable;
		// Reads under a lock on the string currently held, the same kind of lock
		// invalidateCachedMap takes when it writes.
		synchronized(cachedCodeBase)
		{
			returnable = cachedCodeBase;
		}
		return returnable;
	}
	
	/**
	 * Invoked by the ram.serverPath observer; recomputes the codebase the same way the field
	 * initializer does.
	 */
	static void invalidateCachedMap()
	{
		final String newCodeBase = ConfigurationManager.getInstance()
				.getProperty("ram.serverPath")
		        + JNLPCustom.APPLET_PATH; 
		
		if(!getCachedCodeBase().equals(newCodeBase))
		{ //only need to invalidate the map when it's contents differ.
			synchronized(cachedCodeBase)
			{
				cachedCodeBase = newCodeBase;
			}
			cacheMapInvalid = true;			
		}
	}	

	/**
	 * Computed once at class load; if the property is missing, Java string concatenation gives the
	 * text null followed by applets/.
	 */
	private static String cachedCodeBase = ConfigurationManager.getInstance()
			.getProperty("ram.serverPath")
	        + JNLPCustom.APPLET_PATH;
	
	private static final String JNLP_RESOURCE_PATH = "/resource/";
	private static final String JNLP_FORMAT = ".jnlp";
	/**
	 * Anchored at the start, and . does not cross newlines, so this matches only when the
	 * marshalled output begins with the XML declaration, one newline, then a namespace-prefixed
	 * jnlp opening tag; that whole span, declaration included, is replaced.
	 */
	private static final String REG_EXP_HEAD = "^<\\?xml .*\\?>\\n<.*:jnlp .*>";
	private static final String REG_EXP_TAIL= "</.*:jnlp>";

	static {
		// Invalidates the cached codebase whenever ram.serverPath changes.
		final ConfigurationManager.ConfigurationPropertyObserver webServerUrlObserver = new ConfigurationManager.ConfigurationPropertyObserver(){
			
			public void notified() {
				invalidateCachedMap();
			}
			
			// Equality goes by name, so any observer reporting the same name counts as equal to
			// this one.
			@Override
			public boolean equals(Object obj) {
				if(!(obj instanceof ConfigurationManager.ConfigurationPropertyObserver)) return false;
				ConfigurationManager.ConfigurationPropertyObserver obr = (ConfigurationManager.ConfigurationPropertyObserver)obj;
				if(this == obr) return true;
				else if(this.getName().equals(obr.getName()))
					return true;
				else return false;
			}

			public String getName() {
				return "JNLPObserver@"+ "ram.serverPath";
			}
		};
		
		ConfigurationManager.getInstance().addConfigurationPropertyObserver("ram.serverPath", 
						webServerUrlObserver);
		
		/*
		 * populating Customized map for JNLP update
		 */
		customMap = new ConcurrentHashMap<String, JNLPCustom>();
		/* visual browse applet */
		customMap.put(APP_NAMES.visualBrowse.name(),			
			new JNLPCustom() {
				private final String VISUALBROWSEFILE = "visualbrowse.jar";
				public Jnlp update(Jnlp jnlp, Map params) {
					String protocol = null;
					String serverPath = ConfigurationManager.getInstance().getProperty(
					"ram.serverPath");
					Boolean useCustomKeystore = ConfigurationManager
					.getInstance().getBooleanProperty("com.ibm.ram.security.install.certificate");
					// The protocol lookup runs only when the custom keystore flag is set and the
					// server path is https; otherwise protocol stays null.
					if (useCustomKeystore != null && useCustomKeystore && serverPath != null && serverPath.startsWith("https:")) {
						try {
							URL myUrl = new URL(serverPath);
							// URL.getPort gives -1 when the URL names no explicit port, and that
							// value is passed on unchanged.
							int port = myUrl.getPort();
							String host = myUrl.getHost();
							protocol = RestJNLPService.getProtocol(host, port);
						} catch (Exception e) {
							// Any failure is logged only at debug level, and protocol stays null.
							if (logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage(), e);
						}
					}

					final String codeBase = ConfigurationManager.getInstance()
					        .getProperty("ram.serverPath") + JNLPCustom.APPLET_PATH;

					jnlp.setCodebase(codeBase);

					jnlp.setSpec("6.0+");
					Information info = jnlp.getInformation();
					info.setTitle("RAM visual browse");
					Homepage hp = info.getHomepage();
					hp.setHref(ConfigurationManager.getInstance().getProperty(
					        "ram.serverPath"));

					Security security = jnlp.getSecurity();
					security.setAllPermission(new AllPermission());

					Resources res = jnlp.getResources();
					Jar jar = res.getJar();
					jar.setHref(new StringBuilder(codeBase).append(VISUALBROWSEFILE).toString());

					AppletDesc ad = jnlp.getAppletDesc();
					ad.setAlt("");
					ad.setAlign("MIDDLE");
					ad.setVspace("0");
					ad.setHspace("0");
					ad.setName("visualBrowseApplet");
					ad.setMainClass("com.ibm.ram.applet.visualbrowse.VisualBrowseApplet");

					List<Param> paramList = ad.getParam();
					paramList.add(new Param("java_arguments",
					        "-Djnlp.packEnabled=true"));
					paramList.add(new Param("locale", "en"));
					paramList.add(new Param("window", "true"));
					// When the flag is set, the protocol parameter is added even if the lookup
					// above left it null.
					if (useCustomKeystore!=null && useCustomKeystore) {
						paramList.add(new Param("usecustom", useCustomKeystore.toString()));
						paramList.add(new Param("protocol", protocol));
					}
					// These four values are copied from the current request's query parameters,
					// cast to String, and are null when absent.
					paramList.add(new Param("favorite", (String) params.get("favorite")));
					paramList.add(new Param("guid", (String) params.get("guid")));
					paramList.add(new Param("version", (String) params.get("version")));
					paramList.add(new Param("pending", (String) params.get("pending")));
					paramList.add(new Param("Permissions", "all-permissions"));
					// only this server's pages may launch and script the applet
					final String serverOrigin = codeBase.replaceFirst("(//[^/]*).*", "$1");
					paramList.add(new Param("Application-Library-Allowable-Codebase", serverOrigin));
					paramList.add(new Param("Caller-Allowable-Codebase", serverOrigin));
					
					return jnlp;
				}
			}
		);
		
	}
	
    private static String getProtocol(String host, int port)
    {
        return ServerAccess.INSTANCE.getProtocol(host, port);
    }

	/**
	 * generate JAXB java object from JNLP file
	 */
	private Jnlp _generateJnlp(String appName) throws JAXBException {

		// For appName visualBrowse this loads /resource/visualBrowse.jnlp from the class's
		// classpath.
		InputStream is = this.getClass().getResourceAsStream(new StringBuilder(JNLP_RESOURCE_PATH).append(appName).append(JNLP_FORMAT).toString()); 
		if(is == null) {
			throw new IllegalArgumentException("Resource JNLP file for: "
			        + appName + " NOT exist");
		}
		try {
			javax.xml.bind.Unmarshaller um = JAXButil.getXMLunMarshaller();
			JAXBElement<Jnlp> jaxbJnlp = (JAXBElement<Jnlp>) um.unmarshal(is);
			return jaxbJnlp.getValue();
		} finally {
			try {
				// The stream is closed whether unmarshalling succeeds or throws; a failure to
				// close is ignored.
				is.close();
			} catch (IOException e) {
				// NO-OP
			}
		}
	}

	/**
	 * initialize applet appName JNLP object
	 */
	private Jnlp _initilizeJNLPMap(final String appName) throws JAXBException {
        Jnlp ret = null;
        APP_NAMES appEnum = null;
        try {
            // valueOf throws for names that are not enum constants; that is caught so the method
            // returns null instead.
            appEnum = APP_NAMES.valueOf(appName);
        } catch (IllegalArgumentException e) {
            // unknown application name
        }
        if( appEnum != null){
			ret = _generateJnlp(appEnum.name());
			// The update hook receives the template and the request's full parameter map and
			// returns the object to serve.
			ret = customMap.get(appEnum.name()).update(ret, getRequest().getParameterMap());
        };
		return ret;
	}

	/**
	 * get JAXB JNLP java object based on app's name
	 */
	public Jnlp getJnlp(final String appName) {
		Jnlp ret = null;
		// JAXB failures are logged and turned into a null result, which doGet reports as 404 in
		// the same way as an unknown name.
		if(logger.isDebugEnabled()) logger.info("JNLP Jaxb for:"
		        + appName + ". Initialize it.");
		try {
			ret = _initilizeJNLPMap(appName);
		} catch (JAXBException e) {
			logger.error("Error in deserialization jnlp file: " + appName, e);
		}
		return ret;
	}

	public RestJNLPService(RestContext context, Request request) {
		super(context, request);
	}

	@Override
	public Response doGet() {
		Response response = new Response(getContext());
		//extract query parameters
		try {
			// Sets appName from the request path; a bad URI ends the request with status 500
			// before any JNLP work.
			parseParams();
		} catch (URISyntaxException e) {
			logger.error("Fail to parse realtive URI.", e);
			//something went wrong.
			response.setStatus(500);
			return response;
		}		
		
		Jnlp jnlp = getJnlp(appName);
		if (jnlp == null) {
			response.setStatus(404);
			return response;
		}
		String ret_str = null;
		try {
			// The prefix mapper offers no preferred prefixes, so JAXB chooses them; the prefixed
			// root tags it writes are removed below.
			Marshaller m = JAXButil.getXMLMarshaller(new NamespacePrefixMapper() {
				@Override
				public String getPreferredPrefix(String namespaceUri, String suggestion,
				        boolean requirePrefix) {
					return null;
				}
				
			});
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			m.marshal(jnlp, baos);
			// convert the output to a string
			ret_str = baos.toString();

			/** replace the prefixed root tags generated by JAXB with plain jnlp tags **/
			final String newHeadTag = "<jnlp codebase=\""
			+ jnlp.getCodebase() + "\" spec=\""
			+ jnlp.getSpec() + "\">";
			ret_str = ret_str.replaceFirst(REG_EXP_HEAD, newHeadTag);
			ret_str = ret_str.replaceFirst(REG_EXP_TAIL, "</jnlp>");

		    // The temp file name starts with appName, and File.createTempFile requires that prefix
		    // to be at least three characters long.
		    File tempFile = File.createTempFile(appName, JNLP_FORMAT);
			final StringBufferInputStream sbis = new StringBufferInputStream(ret_str);
			baos.write(ret_str.getBytes());
			final FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				// The file is fully written and closed before it is reopened for reading below.
				IOUtils.copy(sbis, fos);
			} finally {
				fos.close();
			}
			
		    // the servlet closes the stream once it has sent it, and closeIs (which closes it) when
		    // sending failed; either way the temp file goes with the stream
		    InputStreamInformation isi = new InputStreamInformation(new FileInputStream(tempFile) {
				@Override
				public void close() throws IOException {
					super.close();
					tempFile.delete();
				}
			}, tempFile.length(),
		            true, tempFile.getName(), tempFile.lastModified(), InputStreamInformation.eTag(tempFile, tempFile), null);
		    isi.setFilePath(tempFile.getAbsolutePath());
			response.setValue(isi);
			// Marks the value as a file stream for the serializer rather than an object to be
			// converted.
			response.setSerializationFormat(RestContext.SerializationFormat.FILE);
		} catch (FileNotFoundException e) {
			// Any I/O or JAXB failure above ends in status 500 with no body.
			logger.error(e);
			response.setStatus(500);
		} catch (JAXBException e) {
			logger.error(e);
			response.setStatus(500);
		} catch (IOException e) {
			logger.error(e);
			response.setStatus(500);
		}
		return response;
	}

	/**
	 * extract query parameters
	 * @throws URISyntaxException 
	 */
	private void parseParams() throws URISyntaxException {
		// the app name is passed in the path: /rest/jnlp/{appName}
		final URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequest().getRequestURI());
		// For a relative URI such as rest/jnlp/visualBrowse, the first loop skips up to and
		// including jnlp, and the next token, visualBrowse, becomes appName.
		final StringTokenizer fTokenizer = new StringTokenizer(relativeURI.toString(), "/");
		while (fTokenizer.hasMoreTokens()) {
			String token = fTokenizer.nextToken();
			if ("jnlp".equals(token))
				break;
		}
		String token = null;
		StringBuffer sb = new StringBuffer();
		while (fTokenizer.hasMoreTokens())
		{
		    token = fTokenizer.nextToken();
		    appName = token; // should only have one piece
		    break;
		}
		// No token after jnlp, or no jnlp segment at all, leaves token null and throws, which the
		// URISyntaxException handler in doGet does not catch.
		if(token == null)
			throw new IllegalArgumentException("Name for JNLP does not exist");
	}
}
