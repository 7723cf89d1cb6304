/*
 * Holds shared string constants: keys for a properties file with some of their defaults, cache
 * field names and type tags, element names that carry the cdm: prefix, and MessageFormat patterns
 * for building identifiers and labels. Every field here is implicitly public, static and final
 * because it is declared in an interface. Code can use the values by implementing the interface or
 * by qualifying each name. Most property keys begin with com.ibm.ram.ccmdb.dla and then a segment
 * such as log, trace or cache.
 */
package com.ibm.ram.ccmdb.dla;

public interface RAMConstants {

	/**
	 * A bare file name with no directory part.
	 */
	public static final String DEFAULT_PROP_FILE_NAME = "RAM_DLA.config.properties"; //$NON-NLS-1$

	// Logging constants //
	public static final String DLA_LOG_ENABLE = "com.ibm.ram.ccmdb.dla.log.enableLogging";
	public static final String DLA_LOG_FILECOUNT = "com.ibm.ram.ccmdb.dla.log.logFileCount";
	public static final String DLA_LOG_FILEDIR = "com.ibm.ram.ccmdb.dla.log.logFileDir";
	public static final String DLA_LOG_FILENAME = "com.ibm.ram.ccmdb.dla.log.logFileName";
	public static final String DLA_LOG_FILESIZE = "com.ibm.ram.ccmdb.dla.log.logFileSize";
	public static final String DLA_LOG_LEVEL = "com.ibm.ram.ccmdb.dla.log.loggingLevel";
	public static final String DLA_LOG_TOCONSOLE = "com.ibm.ram.ccmdb.dla.log.logToConsole";
	public static final String DLA_LOG_TOFILE = "com.ibm.ram.ccmdb.dla.log.logToFile";

	// Tracing constants ///
	public static final String DLA_TRACE_ENABLE = "com.ibm.ram.ccmdb.dla.trace.enableTracing";
	public static final String DLA_TRACE_FILECOUNT = "com.ibm.ram.ccmdb.dla.trace.traceFileCount";
	public static final String DLA_TRACE_FILEDIR = "com.ibm.ram.ccmdb.dla.trace.traceFileDir";
	public static final String DLA_TRACE_FILESIZE = "com.ibm.ram.ccmdb.dla.trace.traceFileSize";
	public static final String DLA_TRACE_FILENAME = "com.ibm.ram.ccmdb.dla.trace.traceFileName";
	public static final String DLA_TRACE_TOCONSOLE = "com.ibm.ram.ccmdb.dla.trace.traceToConsole";
	public static final String DLA_TRACE_TOFILE = "com.ibm.ram.ccmdb.dla.trace.traceToFile";

	// logging levels
	public static final String LOGGING_LEVEL_WARN = "WARN";
	public static final String LOGGING_LEVEL_INFO = "INFO";

	/* RAM */
	public static final String RAM_HOST_ADDRESS = "com.ibm.ram.ccmdb.dla.address";
	public static final String DEFAULT_RAM_HOST_ADDRESS = "localhost";

	public static final String RAM_PASSWORD = "com.ibm.ram.ccmdb.dla.password";

	public static final String RAM_PORT = "com.ibm.ram.ccmdb.dla.port";
	public static final String DEFAULT_RAM_PORT = "9080";

	public static final String RAM_USERID = "com.ibm.ram.ccmdb.dla.userid";

	public static final String RAM_SECURITY_ENABLED = "com.ibm.ram.ccmdb.dla.securityEnabled";

	/**
	 * A fixed run of six asterisks, so a masked value shows nothing of its real length.
	 */
	public static final String ENCODED_MASK = "******"; //$NON-NLS-1$

	public static final String RAM_QUERY = "com.ibm.ram.ccmdb.dla.ramQuery";

	public static final String CACHE_DIRECTORY = "com.ibm.ram.ccmdb.dla.cache.fileDir";

	public static final String STAGING_DIRECTORY = "com.ibm.ram.ccmdb.dla.dlfs.local";

	public static final String DOMAIN_NAME = "com.ibm.ram.ccmdb.dla.domainName";

	public static final String RAM_URL = "com.ibm.ram.ccmdb.dla.url";

	public static final String DEFAULT_DOMAIN_NAME = "vendor.example"; //$NON-NLS-1$

	public static final String MANUFACTURER_NAME = "IBM"; //$NON-NLS-1$

	public static final String RAM_PRODUCT_NAME = "IBM Rational Asset Manager"; //$NON-NLS-1$
	public static final String RAM_PRODUCT_VERSION = "7.1.1.1"; //$NON-NLS-1$
	
	public static final String CDM_SCHEMA_VERSION = "2.7";
	
	/**
	 * Operation codes are the strings 1, 2 and 3, not integers, so they must be compared with
	 * equals.
	 */
	public static final String OP_ID_CREATE = "1"; //$NON-NLS-1$
	public static final String OP_ID_DELETE = "2"; //$NON-NLS-1$
	public static final String OP_ID_MODIFY = "3"; //$NON-NLS-1$

	// Types of reconcile
	public static final String REFRESH = "REFRESH";
	public static final String DELTA = "DELTA";

	public static final String DLA_APP_CODE = "RAMv7111"; //$NON-NLS-1$

	/**
	 * Text placed between these markers is not parsed as XML markup, but it must not itself
	 * contain the closing marker.
	 */
	public static final String BEGIN_CDATA = "<![CDATA["; //$NON-NLS-1$
	public static final String END_CDATA = "]]>"; //$NON-NLS-1$

	public static final String CONTENT_TYPE = "text/xml"; //$NON-NLS-1$
	public static final String HTTP_PREFIX = "http://"; //$NON-NLS-1$

	// Local Cache
	public static final String CACHE_FILE_NAME = "RAMDla.cache"; //$NON-NLS-1$
	public static final String CACHE_LOCATION = "location"; //$NON-NLS-1$
	public static final String CACHE_NAME = "name"; //$NON-NLS-1$
	public static final String CACHE_GUID = "guid"; //$NON-NLS-1$
	public static final String CACHE_DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String CACHE_CONTENT = "content"; //$NON-NLS-1$
	/**
	 * Three arguments joined by tildes: a, b and c give Relationship=a~b~c.
	 */
	public static final String CACHE_RELATIONSHIP_KEY = "Relationship={0}~{1}~{2}";  //$NON-NLS-1$
	public static final String CACHE_URI = "uri"; //$NON-NLS-1$
	public static final String CACHE_NAMESPACE = "namespace"; //$NON-NLS-1$
	public static final String CACHE_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
	/**
	 * Names the field of a cache entry whose value is one of the three CACHE_TYPE_ tags that
	 * follow.
	 */
	public static final String CACHE_TYPE = "CacheType"; //$NON-NLS-1$
	public static final String CACHE_TYPE_RELATIONSHIP = "Relationship"; //$NON-NLS-1$
	public static final String CACHE_TYPE_DEFINITIVESOFTWARELIBRARY = "DefinitiveSoftwareLibrary"; //$NON-NLS-1$
	public static final String CACHE_TYPE_ASSET = "asset"; //$NON-NLS-1$
	public static final String CACHE_VERSION = "version"; //$NON-NLS-1$
	public static final String CACHE_SOURCE_TOKEN = "sourcetoken"; //$NON-NLS-1$
	public static final String CACHE_MANUFACTURE_NAME = "manufacturename"; //$NON-NLS-1$
	public static final String CACHE_ASSET_URL = "asseturl"; //$NON-NLS-1$

	// IDML Constants
	public static final String IDML_SCHEMA_VERSION = "0.8"; //$NON-NLS-1$
	public static final String STORED_ON = "storedOn";   //$NON-NLS-1$
	/**
	 * Element names are built by prefixing cdm:, so IDML_NAME is cdm:Name.
	 */
	public static final String CDM_PREFIX = "cdm:"; //$NON-NLS-1$
	public static final String IDML_LABEL = CDM_PREFIX + "Label"; //$NON-NLS-1$
	public static final String IDML_NAME = CDM_PREFIX + "Name"; //$NON-NLS-1$
	public static final String IDML_NAMESPACE = CDM_PREFIX + "Namespace"; //$NON-NLS-1$
	public static final String IDML_DESCRIPTION = CDM_PREFIX + "Description"; //$NON-NLS-1$
	public static final String IDML_URI = CDM_PREFIX + "URI"; //$NON-NLS-1$
	public static final String IDML_CONTENT_TYPE = CDM_PREFIX + "ContentType"; //$NON-NLS-1$
	public static final String IDML_CONTENT = CDM_PREFIX + "Content"; //$NON-NLS-1$
	public static final String IDML_INTERFACE_NAME = CDM_PREFIX + "InterfaceName"; //$NON-NLS-1$
	public static final String IDML_ACTIVITY_NAME = CDM_PREFIX + "ActivityName"; //$NON-NLS-1$
	public static final String IDML_MSS_HOST_NAME = CDM_PREFIX + "Hostname"; //$NON-NLS-1$
	/**
	 * Joins two arguments with a dot: host and app give host.app.
	 */
	public static final String IDML_MSS_ID = "{0}.{1}"; //$NON-NLS-1$
	/**
	 * Resolves to cdm:Label, the same string as IDML_LABEL.
	 */
	public static final String IDML_MSS_LABEL = CDM_PREFIX
			+ "Label"; //$NON-NLS-1$
	public static final String IDML_MSS_MANUFACTURER_NAME = CDM_PREFIX
			+ "ManufacturerName"; //$NON-NLS-1$
	public static final String IDML_MSS_NAME = CDM_PREFIX
			+ "MSSName"; //$NON-NLS-1$
	/**
	 * One URI that fills the host name, manufacturer name and product name slots from arguments 0,
	 * 1 and 2.
	 */
	public static final String IDML_MSS_NAME_VALUE = "ibm-cdm:///CDMMSS/Hostname={0},ManufacturerName={1}+ProductName={2}"; //$NON-NLS-1$
	public static final String IDML_MSS_PRODUCT_NAME = CDM_PREFIX
			+ "ProductName"; //$NON-NLS-1$
	public static final String IDML_MSS_PRODUCT_VERSION = CDM_PREFIX
			+ "ProductVersion"; //$NON-NLS-1$

	/**
	 * Arguments repo and 42 give repo#asset#42.
	 */
	public static final String IDML_ASSET_ID = "{0}#asset#{1}"; //$NON-NLS-1$
	/**
	 * In MessageFormat syntax the quoted braces print as literal braces, so ns and Item give
	 * {ns}Item.
	 */
	public static final String IDML_ASSET_LABEL = "'{'{0}'}'{1}"; //$NON-NLS-1$
	/**
	 * Argument x gives x#Repository, and with IDML_DSL_NAME the same argument gives Rational Asset
	 * Manager Repository at x.
	 */
	public static final String IDML_DSL_ID = "{0}#Repository"; //$NON-NLS-1$
	public static final String IDML_DSL_NAME = "Rational Asset Manager Repository at {0}"; //$NON-NLS-1$

	public static final String IDML_DSL_DSLNAME = CDM_PREFIX + "DSLName"; //$NON-NLS-1$

	/**
	 * None of these four keys has a DEFAULT_ constant in this interface, unlike the host address
	 * and the port.
	 */
	public static final String REQUIRED_PROPERTIES[] = { RAM_USERID,
			RAM_PASSWORD,CACHE_DIRECTORY,STAGING_DIRECTORY};
	
	/**
	 * Holds only the password key, which is also one of the required properties.
	 */
	public static final String ENCODED_PROPERTIES[] = { RAM_PASSWORD };

	public static final String HOST_NAME_KEY = "RAM_HOST_KEY"; //$NON-NLS-1$

	public static final String PORT_NUM_KEY = "RAM_PORT_NUM_KEY"; //$NON-NLS-1$

	/**
	 * A suffix that starts with a dot, the form taken by the key segments above.
	 */
	public static final String ENCODED_SUFFIX = ".encoded";
	
	/**
	 * A zero-length array has no elements to change, so this one instance can be passed wherever
	 * an empty Object array is needed.
	 */
	public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0]; // Cache empty object array
}
