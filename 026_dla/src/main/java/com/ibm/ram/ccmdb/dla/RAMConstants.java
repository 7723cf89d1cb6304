/*
 * Constants shared across the DLA: the keys looked up in its configuration properties, default
 * values for some of them, the field names of cache records, and the attribute names and text
 * patterns used to build output identifiers. Fields of an interface are implicitly public, static
 * and final, so any class can read these by implementing or importing the interface.
 */
package com.ibm.ram.ccmdb.dla;

/**
 * Constants used within the RAM DLA
 */
public interface RAMConstants
{
	/**
	 * The NON-NLS marker tells tooling to leave this string untranslated.
	 */
	public final static String DEFAULT_PROP_FILE_NAME = "RAM_DLA.config.properties"; //$NON-NLS-1$

	//configuration property keys
	public final static String DLA_LOG_ENABLE = "com.ibm.ram.ccmdb.dla.log.enableLogging";
	public final static String DLA_LOG_FILECOUNT = "com.ibm.ram.ccmdb.dla.log.logFileCount";
	public final static String DLA_LOG_FILEDIR = "com.ibm.ram.ccmdb.dla.log.logFileDir";
	public final static String DLA_LOG_FILENAME = "com.ibm.ram.ccmdb.dla.log.logFileName";
	public final static String DLA_LOG_FILESIZE = "com.ibm.ram.ccmdb.dla.log.logFileSize";
	public final static String DLA_LOG_LEVEL = "com.ibm.ram.ccmdb.dla.log.loggingLevel";
	public final static String DLA_LOG_TOCONSOLE = "com.ibm.ram.ccmdb.dla.log.logToConsole";
	public final static String DLA_LOG_TOFILE = "com.ibm.ram.ccmdb.dla.log.logToFile";
	
	public final static String DLA_TRACE_ENABLE = "com.ibm.ram.ccmdb.dla.trace.enableTracing";
	public final static String DLA_TRACE_FILECOUNT = "com.ibm.ram.ccmdb.dla.trace.traceFileCount";
	public final static String DLA_TRACE_FILEDIR = "com.ibm.ram.ccmdb.dla.trace.traceFileDir";
	public final static String DLA_TRACE_FILESIZE = "com.ibm.ram.ccmdb.dla.trace.traceFileSize";
	public final static String DLA_TRACE_FILENAME = "com.ibm.ram.ccmdb.dla.trace.traceFileName";
	public final static String DLA_TRACE_TOCONSOLE = "com.ibm.ram.ccmdb.dla.trace.traceToConsole";
	public final static String DLA_TRACE_TOFILE = "com.ibm.ram.ccmdb.dla.trace.traceToFile";
	
	/**
	 * These are the only two logging level values defined here, and both are plain upper-case
	 * strings.
	 */
	public final static String LOGGING_LEVEL_WARN = "WARN";
	public final static String LOGGING_LEVEL_INFO = "INFO";
	
	/**
	 * The host and port keys each have a default constant beside them. The default port is kept as
	 * a String, the same type as the property values.
	 */
	public final static String RAM_HOST_ADDRESS = "com.ibm.ram.ccmdb.dla.address";
	public final static String DEFAULT_RAM_HOST_ADDRESS = "localhost";
	public final static String RAM_PASSWORD = "com.ibm.ram.ccmdb.dla.password";
	public final static String RAM_PORT = "com.ibm.ram.ccmdb.dla.port";
	public final static String DEFAULT_RAM_PORT	= "9080";
	public final static String RAM_USERID 	= "com.ibm.ram.ccmdb.dla.userid";
	public final static String RAM_SECURITY_ENABLED = "com.ibm.ram.ccmdb.dla.securityEnabled";
	/**
	 * Six asterisks.
	 */
	public final static String ENCODED_MASK = "******";
	public final static String RAM_QUERY = "com.ibm.ram.ccmdb.dla.ramQuery";
	public final static String CACHE_DIRECTORY = "com.ibm.ram.ccmdb.dla.cache.fileDir";
	public final static String STAGING_DIRECTORY 	= "com.ibm.ram.ccmdb.dla.dlfs.local";
	public final static String DOMAIN_NAME = "com.ibm.ram.ccmdb.dla.domainName";
	public final static String RAM_URL = "com.ibm.ram.ccmdb.dla.url";

	public final static String DEFAULT_DOMAIN_NAME = "company.example";
	public final static String MANUFACTURER_NAME = "IBM";
	public final static String RAM_PRODUCT_NAME = "IBM Rational Asset Manager";
	public final static String RAM_PRODUCT_VERSION = "7.5.0.1";
	
	public final static String CDM_SCHEMA_VERSION = "2.7";
	/**
	 * Operation ids are single-digit strings: 1 for create, 2 for delete and 3 for modify.
	 */
	public final static String OP_ID_CREATE = "1";
	public final static String OP_ID_DELETE = "2";
	public final static String OP_ID_MODIFY = "3";
	public final static String REFRESH = "REFRESH";
	public final static String DELTA = "DELTA";
	public final static String DLA_APP_CODE = "RAMv7501";
	
	/**
	 * Text between these two delimiters is not parsed as markup. Any "]]>" inside that text would
	 * end the section early.
	 */
	public final static String BEGIN_CDATA = "<![CDATA[";
	public final static String END_CDATA = "]]>";
	public final static String CONTENT_TYPE 	= "text/xml";

	public final static String HTTP_PREFIX = "http://";
	
	
	/**
	 * The constants after the file name are field keys used inside cache records.
	 */
	public final static String CACHE_FILE_NAME = "RAMDla.cache";
	public final static String CACHE_LOCATION = "location";
	public final static String CACHE_NAME = "name";
	public final static String CACHE_GUID = "guid";
	public final static String CACHE_DESCRIPTION = "description";
	public final static String CACHE_CONTENT = "content";
	/**
	 * Three placeholders joined by tildes. Filling them with a, b and c gives
	 * "Relationship=a~b~c".
	 */
	public final static String CACHE_RELATIONSHIP_KEY = "Relationship={0}~{1}~{2}";
	public final static String CACHE_URI = "uri";
	public final static String CACHE_NAMESPACE = "namespace";
	public final static String CACHE_LASTMODIFIED = "lastModified";
	/**
	 * The key under which a record's type is stored. Its three values follow.
	 */
	public final static String CACHE_TYPE = "CacheType";
	public final static String CACHE_TYPE_RELATIONSHIP = "Relationship";
	public final static String CACHE_TYPE_DEFINITIVESOFTWARELIBRARY = "DefinitiveSoftwareLibrary";
	public final static String CACHE_TYPE_ASSET = "asset";
	public final static String CACHE_VERSION = "version";
	public final static String CACHE_SOURCE_TOKEN = "sourcetoken";
	public final static String CACHE_MANUFACTURE_NAME = "manufacturename";
	public final static String CACHE_ASSET_URL = "asseturl";
	
	
	public final static String IDML_SCHEMA_VERSION 	= "0.8";
	public final static String STORED_ON = "storedOn";
	
	//attribute keys
	public final static String CDM_PREFIX = "cdm:";
	/**
	 * IDML_MSS_LABEL below holds the same value as this constant.
	 */
	public final static String IDML_LABEL = "cdm:Label";
	public final static String IDML_NAME = "cdm:Name";
	public final static String IDML_NAMESPACE = "cdm:Namespace";
	public final static String IDML_DESCRIPTION = "cdm:Description";
	public final static String IDML_URI = "cdm:URI";
	public final static String IDML_CONTENT_TYPE  = "cdm:ContentType";
	public final static String IDML_CONTENT = "cdm:Content";
	public final static String IDML_INTERFACE_NAME="cdm:InterfaceName";
	public final static String IDML_ACTIVITY_NAME = "cdm:ActivityName";
	public final static String IDML_MSS_HOST_NAME = "cdm:Hostname";
	/**
	 * Two values joined by a dot. Filling it with a and b gives "a.b".
	 */
	public final static String IDML_MSS_ID = "{0}.{1}";
	public final static String IDML_MSS_LABEL = "cdm:Label";
	public final static String IDML_MSS_MANUFACTURER_NAME = "cdm:ManufacturerName";
	public final static String IDML_MSS_NAME = "cdm:MSSName";
	/**
	 * Three placeholders, for the hostname, the manufacturer name and the product name, in that
	 * order.
	 */
	public final static String IDML_MSS_NAME_VALUE = "ibm-cdm:///CDMMSS/Hostname={0},ManufacturerName={1}+ProductName={2}";
	public final static String IDML_MSS_PRODUCT_NAME = "cdm:ProductName";
	public final static String IDML_MSS_PRODUCT_VERSION = "cdm:ProductVersion";
	/**
	 * Filling this with x and y gives "x#asset#y".
	 */
	public final static String IDML_ASSET_ID = "{0}#asset#{1}";
	/**
	 * Under java.text.MessageFormat rules, the quoted braces print as literal braces. Filling it
	 * with x and y gives "{x}y".
	 */
	public final static String IDML_ASSET_LABEL = "'{'{0}'}'{1}";
	/**
	 * Filling this with x gives "x#Repository".
	 */
	public final static String IDML_DSL_ID = "{0}#Repository";
	public final static String IDML_DSL_NAME = "RAMDSL - {0}";
	public final static String IDML_DSL_DSLNAME = "cdm:DSLName";
	/**
	 * The user id, password, cache directory and staging directory must be supplied. The host
	 * address and port are not listed here, and each has a default above.
	 */
	public final static String[] REQUIRED_PROPERTIES 	= new String[] { RAM_USERID, RAM_PASSWORD, CACHE_DIRECTORY, STAGING_DIRECTORY };
	/**
	 * Only the password is marked as encoded. Appending ENCODED_SUFFIX to its key gives
	 * "com.ibm.ram.ccmdb.dla.password.encoded".
	 */
	public final static String[] ENCODED_PROPERTIES = new String[] {RAM_PASSWORD};
	
	/**
	 * These two key names do not share the dotted prefix of the property keys above.
	 */
	public final static String HOST_NAME_KEY = "RAM_HOST_KEY";
	public final static String PORT_NUM_KEY 	= "RAM_PORT_NUM_KEY";
	public final static String ENCODED_SUFFIX = ".encoded";
	
	
	/**
	 * A shared zero-length array, to pass wherever an Object[] is needed but no arguments are
	 * supplied.
	 */
	public final static Object[] EMPTY_OBJECT_ARRAY = new Object[0];
}
