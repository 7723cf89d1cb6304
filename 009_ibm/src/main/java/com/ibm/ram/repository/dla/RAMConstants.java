/*
 * Holds the shared constants of the Definitive Library Adapter as one interface of static final
 * fields. The fields fall into a few groups: property keys under the com.ibm.ram.ccmdb.dla prefix
 * with default values for some of them, field names for cache entries, cdm:-prefixed element
 * names, and patterns with numbered {n} placeholders for building ids, names and labels. Most
 * String fields are compile-time constants, so the compiler copies their values into any class
 * that uses them, and those classes must be recompiled after a value here changes.
 */
package com.ibm.ram.repository.dla;

/**
 * Class defines the constants used within the Definitive Library Adapter
 * 
 */
public interface RAMConstants
{

	// ftp properties
	public static final String FTP_TARGET_DIR = "com.ibm.ram.ccmdb.dla.filetransfer.targetDir";
	/**
	 * The four file-transfer keys are property names only, and no defaults for them are given
	 * here.
	 */
	public static final String FTP_SERVER_NAME = "com.ibm.ram.ccmdb.dla.filetransfer.host";
	public static final String FTP_USER_NAME = "com.ibm.ram.ccmdb.dla.filetransfer.userid";
	public static final String FTP_PASSWORD = "com.ibm.ram.ccmdb.dla.filetransfer.password";
	
	// CCMDB properties
	public static final String RAM_HOST_ADDRESS = "com.ibm.ram.ccmdb.dla.address";
	/**
	 * Default host for the RAM_HOST_ADDRESS key; HTTP_PREFIX and DEFAULT_RAM_PORT sit beside it in
	 * this interface.
	 */
	public static final String DEFAULT_RAM_HOST_ADDRESS = "localhost";
	public static final String RAM_PASSWORD = "com.ibm.ram.ccmdb.dla.password";
	public static final String RAM_PORT = "com.ibm.ram.ccmdb.dla.port";
	/**
	 * Held as a String, like every other value here, so it must be parsed before use as a number.
	 */
	public static final String DEFAULT_RAM_PORT = "9080";
	public static final String RAM_USERID = "com.ibm.ram.ccmdb.dla.userid";
	public static final String RAM_SECURITY_ENABLED = "com.ibm.ram.ccmdb.dla.securityEnabled";
	/**
	 * Six asterisks; the value has no key prefix, so it cannot be confused with any property name
	 * in this interface.
	 */
	public static final String ENCODED_MASK = "******";
	public static final String RAM_QUERY = "com.ibm.ram.ccmdb.dla.ramQuery";
	
	// DLA directories
	public static final String CACHE_DIRECTORY = "com.ibm.ram.ccmdb.dla.cache.fileDir";
	public static final String STAGING_DIRECTORY = "com.ibm.ram.ccmdb.dla.dlfs.local";
	
	// Other properties
    public static final String DOMAIN_NAME = "com.ibm.ram.ccmdb.dla.domainName";
    public static final String RAM_URL = "com.ibm.ram.ccmdb.dla.url";
    /**
     * Default value paired with the DOMAIN_NAME key above it.
     */
    public static final String DEFAULT_DOMAIN_NAME = "vendor.example";

    public static final String MANUFACTURER_NAME = "IBM";
    public static final String RAM_PRODUCT_NAME = "IBM Rational Asset Manager";
    public static final String RAM_PRODUCT_VERSION = "7.5.0.1";
    public static final String CDM_SCHEMA_VERSION = "2.7";
	
    /**
     * The three operation ids are distinct numeric strings, so comparisons on them must be by
     * string value.
     */
    public static final String OP_ID_CREATE = "1";
    public static final String OP_ID_DELETE = "2";
    public static final String OP_ID_MODIFY = "3";

    /**
     * REFRESH and DELTA are two distinct mode words written in capitals.
     */
    public static final String REFRESH = "REFRESH";
    public static final String DELTA = "DELTA";
    
    public static final String DLA_APP_CODE = "RAMv7501";
    
    /**
     * Together with END_CDATA, this gives the opening and closing markers of an XML CDATA section.
     */
    public static final String BEGIN_CDATA = "<![CDATA[";
    public static final String END_CDATA = "]]>";
    public static final String CONTENT_TYPE = "text/xml";
    
    public static final String HTTP_PREFIX = "http://";
    
    // Cache global request, type and property definitions
    public static final String CACHE_FILE_NAME = "RAMDla.cache";
    public static final String CACHE_LOCATION = "location";
    public static final String CACHE_NAME = "name";
    public static final String CACHE_GUID = "guid";
    public static final String CACHE_DESCRIPTION = "description";
    public static final String CACHE_CONTENT = "content";
    /**
     * A MessageFormat-style pattern: the arguments a, b and c give "Relationship=a~b~c".
     */
    public static final String CACHE_RELATIONSHIP_KEY = "Relationship={0}~{1}~{2}";
    public static final String CACHE_URI = "uri";
    public static final String CACHE_NAMESPACE = "namespace";
    public static final String CACHE_LASTMODIFIED = "lastModified";
    public static final String CACHE_TYPE = "CacheType";
    public static final String CACHE_TYPE_RELATIONSHIP = "Relationship";
    public static final String CACHE_TYPE_DEFINITIVESOFTWARELIBRARY = "DefinitiveSoftwareLibrary";
    public static final String CACHE_TYPE_ASSET = "asset";
    public static final String CACHE_VERSION = "version";
    public static final String CACHE_SOURCE_TOKEN = "sourcetoken";
    public static final String CACHE_MANUFACTURE_NAME = "manufacturename";
    public static final String CACHE_ASSET_URL = "asseturl";
    
    // IDML constants
	public static final String IDML_SCHEMA_VERSION = "0.8";
    
    public static final String DEFINED_USING = "definedUsing";
    public static final String IMPORTS = "imports";
    public static final String FEDERATES = "federates";
    public static final String INVOKED_THROUGH = "invokedThrough";
    public static final String STORED_ON = "storedOn";

    /**
     * Every IDML element constant below is built by joining this prefix to a name, so IDML_NAME is
     * "cdm:Name".
     */
    public static final String CDM_PREFIX = "cdm:";
    
    // IDML Asset Entity constants
    public static final String IDML_LABEL = CDM_PREFIX + "Label";
    public static final String IDML_NAME = CDM_PREFIX + "Name";
    public static final String IDML_NAMESPACE = CDM_PREFIX + "Namespace";
    public static final String IDML_DESCRIPTION = CDM_PREFIX + "Description";
    
    // IDML Asset History constants
    public static final String IDML_URI = CDM_PREFIX + "URI";
    public static final String IDML_CONTENT_TYPE = CDM_PREFIX + "ContentType";
    public static final String IDML_CONTENT = CDM_PREFIX + "Content";
    
    // IDML ActivityInterface
    public static final String IDML_INTERFACE_NAME = CDM_PREFIX + "InterfaceName";
    
    // IDML ActivityResource
    public static final String IDML_ACTIVITY_NAME = CDM_PREFIX + "ActivityName";
    
    // IDML Resource constants
    public static final String IDML_MSS_HOST_NAME = CDM_PREFIX + "Hostname";
    /**
     * Pattern joining two arguments with a dot; "h" and "p" give "h.p".
     */
    public static final String IDML_MSS_ID = "{0}.{1}";
    /**
     * Same value as IDML_LABEL, "cdm:Label".
     */
    public static final String IDML_MSS_LABEL = CDM_PREFIX + "Label";
    public static final String IDML_MSS_MANUFACTURER_NAME = CDM_PREFIX + "ManufacturerName";
    public static final String IDML_MSS_NAME = CDM_PREFIX + "MSSName";
    public static final String IDML_MSS_NAME_VALUE = "ibm-cdm:///CDMMSS/Hostname={0}"
            + ",ManufacturerName={1}+ProductName={2}";
    public static final String IDML_MSS_PRODUCT_NAME = CDM_PREFIX + "ProductName";
    public static final String IDML_MSS_PRODUCT_VERSION = CDM_PREFIX + "ProductVersion";
    
    /**
     * Arguments r and a give "r#asset#a".
     */
    public static final String IDML_ASSET_ID = "{0}#asset#{1}";
    /**
     * In MessageFormat syntax, a quoted '{' or '}' stands for a literal brace, so arguments "ns"
     * and "n" give "{ns}n".
     */
    public static final String IDML_ASSET_LABEL = "\'{'{0}\'}\'{1}";
    
    // IDML Definitive Software Library Entity constants
    public static final String IDML_DSL_ID = "{0}#Repository";
    /**
     * Argument x gives "RAMDSL - x".
     */
    public static final String IDML_DSL_NAME = "RAMDSL - {0}";
    public static final String IDML_DSL_DSLNAME = CDM_PREFIX + "DSLName";

    // Expected connection/configuration values
	public static final String[] REQUIRED_PROPERTIES = new String[]{RAM_USERID, RAM_PASSWORD, CACHE_DIRECTORY, STAGING_DIRECTORY};
	/**
	 * Lists only RAM_PASSWORD, which is also in REQUIRED_PROPERTIES.
	 */
	public static final String[] ENCODED_PROPERTIES = new String[]{RAM_PASSWORD};
	
	public static final String HOST_NAME_KEY = "RAM_HOST_KEY";
	public static final String PORT_NUM_KEY = "RAM_PORT_NUM_KEY";
	/**
	 * If appended to a key, it would turn RAM_PASSWORD into
	 * "com.ibm.ram.ccmdb.dla.password.encoded".
	 */
	public static final String ENCODED_SUFFIX = ".encoded";
	
	/**
	 * A zero-length array has no elements to change, so this one instance can be shared wherever
	 * an empty Object[] is needed.
	 */
	public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];    
}
