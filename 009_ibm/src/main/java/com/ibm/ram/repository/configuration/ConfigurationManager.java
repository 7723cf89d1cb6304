/*
 * Holds one process-wide registry that maps each property key string to the configuration object
 * that reads, stores and defaults that property, and creates a shared cache map named
 * ConfigurationCache when the instance is built. Reads (getProperty, getBooleanProperty,
 * isPropertySet, isKeyGlobal) look up the key and delegate to its configuration object; unknown
 * keys fall back to fixed answers. Writes and registrations first check that the user holds the
 * admin entitlement on the console group, and only then touch the registry. The readiness checks
 * at the end combine these lookups with the database manual-configuration status, stored version
 * strings and a database connection test.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.fsearch.index.IndexVersion;
import com.ibm.ram.cache.Cache;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.server.db.DBConnectionAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IUser;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The Ram Configuration Manager is the single location where configurations
 * should get and set. All configuration properties must be registered in the
 * map.
 */
public class ConfigurationManager {

	/**
	 * Written to only from the constructor, when the shared cache map already exists.
	 */
	private static final Logger LOGGER = Logger.getLogger(ConfigurationManager.class);

	/**
	 * isRAMConfiguredCorrectly treats a web services path or server path equal to this exact
	 * string as not yet configured, even when the property is set.
	 */
	public static final String FAKE_SERVER = "http://somserver.ibm.com/";
	public static final String REPOSITORY_ID = "ram.repositoryId";
	public static final String SERVER_PATH_CONFIGURATION_KEY = "ram.serverPath";
	public static final String SERVER_PATH_PRE_701_KEY = "ram.serverPathPre7.0.1";
	public static final String REPOSITORY_VERSION_KEY = "ram.repositoryVersion";
	/**
	 * The six index version keys alias the key names defined by IndexVersion, so both classes read
	 * and write the same stored properties.
	 */
	public static final String INDEX_VERSION_KEY = IndexVersion.INDEX_VERSION_KEY;
	public static final String ASSET_INDEX_VERSION_KEY = IndexVersion.ASSET_INDEX_VERSION_KEY;
	public static final String ARTIFACT_INDEX_VERSION_KEY = IndexVersion.ARTIFACT_INDEX_VERSION_KEY;
	public static final String METRICS_INDEX_VERSION_KEY = IndexVersion.METRICS_INDEX_VERSION_KEY;
	public static final String FORUM_INDEX_VERSION_KEY = IndexVersion.FORUM_INDEX_VERSION_KEY;
	public static final String SEARCH_INDEX_VERSION_KEY = IndexVersion.SEARCH_INDEX_VERSION_KEY;
	public static final String RAM_LOCAL_FOLDER_KEY = "com.ibm.ram.local.folder";
	public static final String RAM_INDEX_FOLDER_KEY = "com.ibm.ram.index.folder";
	public static final String RAM_PERSIST_FOLDER_KEY = "com.ibm.ram.persist.folder";
	public static final String RAM_PERSIST_TYPE_KEY = "com.ibm.ram.persist.type";
	public static final String WEB_SERVICES_PATH_KEY = "com.ibm.ram.ws.path";
	public static final String DOC_PATH_KEY = "docPath";
	public static final String ABD_PATH_KEY = "abdPath";
	public static final String CSH_PATH_KEY = "cshPath";
	public static final String CSH_PATH_EXT = "/context/com.ibm.ram.web.cshelp.?xsl=/ram/xsl/csh.xsl";
	public static final String ICUSTOMUSERINFO_ON_KEY = "com.ibm.ram.custom.user.on";
	public static final String ICUSTOMUSERINFO_IMPL_KEY = "com.ibm.ram.custom.user.info.class";
	public static final String ICUSTOMUSERINFO_ADMIN_KEY = "com.ibm.ram.custom.admin.id";
	public static final String SMTP_SERVER_KEY = "com.ibm.ram.mail.server.smtp";
	public static final String ADMIN_EMAIL_ADDRESS_KEY = "com.ibm.ram.mail.admin.email";
	public static final String RETURN_EMAIL_ADDRESS_KEY = "com.ibm.ram.mail.return.email";
	public static final String RETURN_EMAIL_NAME_KEY = "com.ibm.ram.mail.return.name";
    public static final String QUARTZ_TIMER_CACHE_KEY = "ram.quartz.timer.cache.key";
    public static final String LOG_LEVELS_CACHE_KEY = "com.ibm.ram.logs";
    public static final String ADVANCED_CONFIG_RESTART = "com.ibm.ram.advanced.config.restart";
    public static final String QUARTZ_ASSET_INDEX_JOB_KEY = "com.ibm.ram.quartz.assetindexbuilder.time";
    public static final String QUARTZ_ARTIFACT_INDEX_JOB_KEY = "com.ibm.ram.quartz.artifactindexbuilder.time";
    public static final String QUARTZ_METRIC_INDEX_JOB_KEY = "com.ibm.ram.quartz.metricindexbuilder.time";
    public static final String QUARTZ_SUBSCRIPTION_JOB_KEY = "com.ibm.ram.quartz.subscription.time";
    public static final String QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_KEY = "com.ibm.ram.quartz.immediate.subscription.time";
    public static final String QUARTZ_USER_INFO_JOB_KEY = "com.ibm.ram.quartz.userinfo.time";
    public static final String QUARTZ_REVIEW_NOTIFICATION_JOB_KEY = "com.ibm.ram.quartz.reviewnotification.time";
    public static final String QUARTZ_CQ_SYNCH_JOB_KEY = "com.ibm.ram.quartz.cq.synch.time";
    public static final String QUARTZ_FORUM_INDEX_JOB_KEY = "com.ibm.ram.quartz.forumindexbuilder.time";
    public static final String QUARTZ_ASSET_EXPIRE_JOB_KEY = "com.ibm.ram.quartz.asset.expire.time";
    public static final String QUARTZ_POLICY_TIMER_JOB_KEY = "com.ibm.ram.quartz.policy.timer.time";
    public static final String QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_KEY = "com.ibm.ram.quartz.artifactcacherefresh.time";
    public static final String QUARTZ_SPELL_CHECKER_INDEX_JOB_KEY = "com.ibm.ram.quartz.spellcheckerindexbuilder.time";
    public static final String QUARTZ_LICENSE_SERVER_KEEP_ALIVE_JOB_KEY = "com.ibm.ram.quartz.licenseserverkeepalive";
    /**
     * The job default strings are passed as the default values of the matching job keys registered
     * in the constructor; their format is read elsewhere, not here.
     */
    public static final String QUARTZ_ASSET_INDEX_JOB_DEFAULT = "m1"; //$NON-NLS-1$
    public static final String QUARTZ_ARTIFACT_INDEX_JOB_DEFAULT = "m1"; //$NON-NLS-1$
    public static final String QUARTZ_METRIC_INDEX_JOB_DEFAULT = "m10"; //$NON-NLS-1$
    public static final String QUARTZ_SUBSCRIPTION_JOB_DEFAULT = "d22:00"; //$NON-NLS-1$
    public static final String QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_DEFAULT = "s30"; //$NON-NLS-1$
    public static final String QUARTZ_USER_INFO_JOB_DEFAULT = "wSat:1:00"; //$NON-NLS-1$
    public static final String QUARTZ_REVIEW_NOTIFICATION_JOB_DEFAULT = "h1"; //$NON-NLS-1$
    public static final String QUARTZ_CQ_SYNCH_JOB_DEFAULT = "d23:00"; //$NON-NLS-1$
    public static final String QUARTZ_FORUM_INDEX_JOB_DEFAULT = "m1"; //$NON-NLS-1$
    public static final String QUARTZ_WSRR_SYNCH_JOB_DEFAULT = "d22:00"; //$NON-NLS-1$
    public static final String QUARTZ_ASSET_EXPIRE_JOB_DEFAULT = "d23:30"; //$NON-NLS-1$
    public static final String QUARTZ_POLICY_TIMER_JOB_DEFAULT = "d22:30"; //$NON-NLS-1$
    public static final String QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_DEFAULT = "d00:30"; //$NON-NLS-1$
    public static final String QUARTZ_SPELL_CHECKER_INDEX_JOB_DEFAULT = "d3:0"; //$NON-NLS-1$
    public static final String QUARTZ_LICENSE_SERVER_KEEP_ALIVE_JOB_DEFAULT = "h2"; //$NON-NLS-1$
    /**
     * Registered as the default of all six index version keys, so each reports this value until it
     * is explicitly set.
     */
    public static final String INDEX_VERSION_DEFAULT = "7.0.0.1.v20070730"; //$NON-NLS-1$
    public static final String RAM_LICENSE_INFO_KEY = "com.ibm.ram.license.info";
    public static final String STELLENT_STATUS_KEY = "com.ibm.ram.stellent.status";
    public static final String STELLENT_TIMEOUT_KEY = "com.ibm.ram.stellent.timeout";
    public static final String STELLENT_TIMEOUT_DEFAULT = "25200000"; //$NON-NLS-1$
    public static final String STELLENT_MAX_FILE_SIZE_MB_KEY = "com.ibm.ram.stellent.max.file.size.mb";
    public static final String STELLENT_MAX_FILE_SIZE_MB_DEFAULT = "100"; //$NON-NLS-1$
    public static final String REMOTE_ARTIFACT_CACHE_TIMEOUT_KEY = "com.ibm.ram.remote.artifact.cache.timeout";
    public static final String SERVER_INIT_PORT_KEY = "com.ibm.ram.remote.process.init.port";
    /**
     * Default values are kept as ints or strings here, but the constructor stores every one as a
     * string, through String.valueOf, in its SimpleConfiguration.
     */
    public static final int SERVER_INIT_PORT_DEFAULT = 4545; //$NON-NLS-1$
    public static final String JOB_SERVER_HEAP_SIZE_KEY = "com.ibm.ram.job.server.heap.size";
    public static final int JOB_SERVER_HEAP_SIZE_DEFAULT = 512; 
    public static final String JOB_SERVER_STATUS_KEY = "com.ibm.ram.job.server.status";
    public static final String CQ_SERVER_STATUS_KEY = "com.ibm.ram.cq.server.status";
    /**
     * Groups the job server and CQ server status keys so callers can walk both with one loop.
     */
    public static final String[] SERVER_STATUS_KEY = { JOB_SERVER_STATUS_KEY, CQ_SERVER_STATUS_KEY };
    public static final String CQ_SERVER_ENABLED_KEY = "com.ibm.ram.cq.server.enabled";
    public static final String USE_EXTERNAL_SERVER_PRODUCTION_KEYS_KEY = "com.ibm.ram.external.server.production.keys";
    public static final String CQ_JRE_STYLE_KEY = "com.ibm.ram.cq.jre.style";
    public static final String CQ_JRE_NODE_PATH_VALUE_KEY = "com.ibm.ram.cq.jre.node.path.value";
    public static final String CQ_JRE_NAME_JNDI_VARIABLE_KEY = "com.ibm.ram.cq.jre.jndi.variable.name";
    /**
     * Allowed values of CQ_JRE_STYLE_KEY; the constructor registers style 0 as the stored default,
     * as the string "0".
     */
    public static final int CQ_JRE_STYLE_USE_WEB_SERVER_JRE = 0;
    public static final int CQ_JRE_STYLE_USE_NODE_LEVEL_PATH = 1;
    public static final int CQ_JRE_STYLE_USE_JNDI_VARIABLE = 2;
    public static final String DB_USER_KEY = "com.ibm.ram.db.user";
    /**
     * Unlike DB_USER_KEY, this key is registered with SimplePasswordConfiguration rather than
     * SimpleConfiguration.
     */
    public static final String DB_PASSWORD_KEY = "com.ibm.ram.db.password";
    public static final String SEARCH_CACHE_SIZE_KEY = "com.ibm.ram.search.cache.size";
    public static final int SEARCH_CACHE_SIZE_DEFAULT = 10;
    public static final String FUZZY_SEARCH_ENABLED_KEY = "com.ibm.ram.search.fuzzy";
    public static final String CACHE_SEARCH_ROLES = "com.ibm.ram.search.cache.roles";
    public static final String TAG_COUNT_LIMIT = "com.ibm.ram.search.tag.count";
    /**
     * Stored as the string "-1" in the registry.
     */
    public static final int TAG_COUNT_LIMIT_DEFAULT = -1;
    public static final String MAX_SESSIONS_PER_USER_KEY = "com.ibm.ram.sessions.user.max";
    public static final int MAX_SESSIONS_PER_USER_DEFAULT = 10;
    public static final String MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_KEY = "com.ibm.ram.range.request.max";
    public static final int MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_DEFAULT = 1;

	// Define the map which contains all configurations
	private Map<String, AbstractConfiguration> configurations;

	/**
	 * Either a new map registered under the name ConfigurationCache or the existing one cleared;
	 * the package-private getter hands it to other classes in this package.
	 */
	private Cache.CacheMap<?> configurationCacheMap;

	/**
	 * The holder class is initialised by the JVM only on the first getInstance call, so the
	 * constructor, with its cache registration, runs once and not before it is needed.
	 */
	private static class ConfigurationManagerHolder {
		static ConfigurationManager _instance = new ConfigurationManager();
	}
	
    public static ConfigurationManager getInstance() {
    	return ConfigurationManagerHolder._instance;
    }
    
    /**
     * Matches a single double-quote character; used to strip the quotes that filePathHandler wraps
     * around folder names that contain spaces.
     */
    private static final Pattern REMOVE_QUOTES_PATTERN = Pattern.compile("\"");//$NON-NLS-1$

    @SuppressWarnings("unchecked")
    private ConfigurationManager() {
    	// The cache comes from the repository session handler, so that handler must be available
    	// before the first getInstance call.
    	Cache configurationCache = RepositorySessionHandler.getRepositorySessionHandler().getCache();
    	configurationCacheMap = configurationCache.createMap();
    	try {
			// If a map with this name is already registered, the catch block reuses that map and
			// empties it instead, so the instance always starts from an empty shared map.
			configurationCache.setCachedMap("ConfigurationCache", configurationCacheMap, true); 
		} catch (Cache.CachedMapAlreadyExistsException e) {
			LOGGER.error("Configuration map already exists.", e);
			configurationCacheMap = configurationCache.getCachedMap("ConfigurationCache");
			configurationCacheMap.clear();
		}
    	
    	// A plain HashMap keyed by property key; later puts with the same key, including through
    	// addConfiguration, replace the earlier entry.
    	this.configurations = new HashMap<String, AbstractConfiguration>();
		// Three constructor forms are used: key only, key with a default value, and key with a
		// default and a boolean flag; a null default leaves the value unset.
		this.configurations.put(WEB_SERVICES_PATH_KEY, new SimpleConfiguration(WEB_SERVICES_PATH_KEY, null, true));
		this.configurations.put(DOC_PATH_KEY, new SimpleConfiguration(DOC_PATH_KEY));
		this.configurations.put(ABD_PATH_KEY, new SimpleConfiguration(ABD_PATH_KEY));
		// Unlike the keys around it, the repository id gets an empty-string default with the flag
		// false.
		this.configurations.put(REPOSITORY_ID, new SimpleConfiguration(REPOSITORY_ID, "", false));

        // These keys use their own configuration subclasses, whose getProperty and isPropertySet
        // rules live in those classes rather than in a simple stored default.
        this.configurations.put(RAM_PERSIST_FOLDER_KEY, new RAMPersistConfiguration());
        this.configurations.put(RAM_PERSIST_TYPE_KEY, new RAMPersistTypeConfiguration());

		this.configurations.put(SERVER_PATH_CONFIGURATION_KEY, new ServerPathConfiguration());
		this.configurations.put(SERVER_PATH_PRE_701_KEY, new SimpleConfiguration(SERVER_PATH_PRE_701_KEY, null, true));
        this.configurations.put(RAM_LOCAL_FOLDER_KEY, new RAMLocalConfiguration());
        this.configurations.put(RAM_INDEX_FOLDER_KEY, new RAMIndexConfiguration());
		this.configurations.put(SMTP_SERVER_KEY, new SimpleConfiguration(SMTP_SERVER_KEY, null, true));
		this.configurations.put(ADMIN_EMAIL_ADDRESS_KEY, new SimpleConfiguration(ADMIN_EMAIL_ADDRESS_KEY));
		this.configurations.put(RETURN_EMAIL_ADDRESS_KEY, new SimpleConfiguration(RETURN_EMAIL_ADDRESS_KEY, "noreply@noreply"));
		this.configurations.put(RETURN_EMAIL_NAME_KEY, new SimpleConfiguration(RETURN_EMAIL_NAME_KEY, "No Reply"));
		this.configurations.put(REPOSITORY_VERSION_KEY, new RepositoryVersionConfiguration());
		this.configurations.put(LOG_LEVELS_CACHE_KEY, new SimpleConfiguration(LOG_LEVELS_CACHE_KEY, null, true));
        this.configurations.put(INDEX_VERSION_KEY, new SimpleConfiguration(INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
        this.configurations.put(ASSET_INDEX_VERSION_KEY, new SimpleConfiguration(ASSET_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
        this.configurations.put(ARTIFACT_INDEX_VERSION_KEY, new SimpleConfiguration(ARTIFACT_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
        this.configurations.put(METRICS_INDEX_VERSION_KEY, new SimpleConfiguration(METRICS_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
        this.configurations.put(FORUM_INDEX_VERSION_KEY, new SimpleConfiguration(FORUM_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
        this.configurations.put(SEARCH_INDEX_VERSION_KEY, new SimpleConfiguration(SEARCH_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
        // BooleanConfiguration entries let getBooleanProperty and the boolean setProperty skip the
        // string conversion path.
        this.configurations.put(ICUSTOMUSERINFO_ON_KEY, new BooleanConfiguration(ICUSTOMUSERINFO_ON_KEY, false));
        this.configurations.put(ICUSTOMUSERINFO_IMPL_KEY, new SimpleConfiguration(ICUSTOMUSERINFO_IMPL_KEY, "com.ibm.ram.repository.custom.LDAPUserInformationFactory"));
        this.configurations.put(ICUSTOMUSERINFO_ADMIN_KEY, new SimpleConfiguration(ICUSTOMUSERINFO_ADMIN_KEY));
        this.configurations.put(QUARTZ_ASSET_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_ASSET_INDEX_JOB_KEY, QUARTZ_ASSET_INDEX_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_ARTIFACT_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_ARTIFACT_INDEX_JOB_KEY, QUARTZ_ARTIFACT_INDEX_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_METRIC_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_METRIC_INDEX_JOB_KEY, QUARTZ_METRIC_INDEX_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_SUBSCRIPTION_JOB_KEY, new SimpleConfiguration(QUARTZ_SUBSCRIPTION_JOB_KEY, QUARTZ_SUBSCRIPTION_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_KEY, new SimpleConfiguration(QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_KEY, QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_USER_INFO_JOB_KEY, new SimpleConfiguration(QUARTZ_USER_INFO_JOB_KEY, QUARTZ_USER_INFO_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_REVIEW_NOTIFICATION_JOB_KEY, new SimpleConfiguration(QUARTZ_REVIEW_NOTIFICATION_JOB_KEY, QUARTZ_REVIEW_NOTIFICATION_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_CQ_SYNCH_JOB_KEY, new SimpleConfiguration(QUARTZ_CQ_SYNCH_JOB_KEY, QUARTZ_CQ_SYNCH_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_FORUM_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_FORUM_INDEX_JOB_KEY, QUARTZ_FORUM_INDEX_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_ASSET_EXPIRE_JOB_KEY, new SimpleConfiguration(QUARTZ_ASSET_EXPIRE_JOB_KEY, QUARTZ_ASSET_EXPIRE_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_POLICY_TIMER_JOB_KEY, new SimpleConfiguration(QUARTZ_POLICY_TIMER_JOB_KEY, QUARTZ_POLICY_TIMER_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_KEY, new SimpleConfiguration(QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_KEY, QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_SPELL_CHECKER_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_SPELL_CHECKER_INDEX_JOB_KEY, QUARTZ_SPELL_CHECKER_INDEX_JOB_DEFAULT, true));
        this.configurations.put(QUARTZ_LICENSE_SERVER_KEEP_ALIVE_JOB_KEY, new SimpleConfiguration(QUARTZ_LICENSE_SERVER_KEEP_ALIVE_JOB_KEY, QUARTZ_LICENSE_SERVER_KEEP_ALIVE_JOB_DEFAULT, true));
        this.configurations.put(RAM_LICENSE_INFO_KEY, new SimpleConfiguration(RAM_LICENSE_INFO_KEY, null, true));
        this.configurations.put(STELLENT_STATUS_KEY, new BooleanConfiguration(STELLENT_STATUS_KEY, true, true));
        this.configurations.put(STELLENT_TIMEOUT_KEY, new SimpleConfiguration(STELLENT_TIMEOUT_KEY, STELLENT_TIMEOUT_DEFAULT, true));
        this.configurations.put(STELLENT_MAX_FILE_SIZE_MB_KEY, new SimpleConfiguration(STELLENT_MAX_FILE_SIZE_MB_KEY, STELLENT_MAX_FILE_SIZE_MB_DEFAULT, true));
        // The timeout default is the number 60000, converted to the string "60000" for storage.
        this.configurations.put(REMOTE_ARTIFACT_CACHE_TIMEOUT_KEY,new SimpleConfiguration(REMOTE_ARTIFACT_CACHE_TIMEOUT_KEY, Integer.toString(60000), true));
        this.configurations.put(SERVER_INIT_PORT_KEY,new SimpleConfiguration(SERVER_INIT_PORT_KEY, String.valueOf(SERVER_INIT_PORT_DEFAULT), true));
        this.configurations.put(JOB_SERVER_HEAP_SIZE_KEY,new SimpleConfiguration(JOB_SERVER_HEAP_SIZE_KEY, String.valueOf(JOB_SERVER_HEAP_SIZE_DEFAULT), true));
        this.configurations.put(JOB_SERVER_STATUS_KEY, new BooleanConfiguration(JOB_SERVER_STATUS_KEY, true, true));
        this.configurations.put(CQ_SERVER_STATUS_KEY, new BooleanConfiguration(CQ_SERVER_STATUS_KEY, false));
        this.configurations.put(USE_EXTERNAL_SERVER_PRODUCTION_KEYS_KEY, new BooleanConfiguration(USE_EXTERNAL_SERVER_PRODUCTION_KEYS_KEY, true, true));
        this.configurations.put(DB_USER_KEY,new SimpleConfiguration(DB_USER_KEY, null, true));
        // The database password is one of the properties that isRAMConfiguredCorrectly requires to
        // be set.
        this.configurations.put(DB_PASSWORD_KEY, new SimplePasswordConfiguration(DB_PASSWORD_KEY, null, true));
        this.configurations.put(CQ_SERVER_ENABLED_KEY,new BooleanConfiguration(CQ_SERVER_ENABLED_KEY, true, true));
        this.configurations.put(CQ_JRE_STYLE_KEY,new SimpleConfiguration(CQ_JRE_STYLE_KEY, String.valueOf(CQ_JRE_STYLE_USE_WEB_SERVER_JRE), true));
        this.configurations.put(SEARCH_CACHE_SIZE_KEY,new SimpleConfiguration(SEARCH_CACHE_SIZE_KEY, String.valueOf(SEARCH_CACHE_SIZE_DEFAULT), true));
        this.configurations.put(FUZZY_SEARCH_ENABLED_KEY, new BooleanConfiguration(FUZZY_SEARCH_ENABLED_KEY, true, true));
        this.configurations.put(CACHE_SEARCH_ROLES, new BooleanConfiguration(CACHE_SEARCH_ROLES, false, true));
        this.configurations.put(TAG_COUNT_LIMIT, new SimpleConfiguration(TAG_COUNT_LIMIT, String.valueOf(TAG_COUNT_LIMIT_DEFAULT), true));
        this.configurations.put(MAX_SESSIONS_PER_USER_KEY, new SimpleConfiguration(MAX_SESSIONS_PER_USER_KEY, String.valueOf(MAX_SESSIONS_PER_USER_DEFAULT), true));
        this.configurations.put(MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_KEY, new SimpleConfiguration(MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_KEY, String.valueOf(MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_DEFAULT), true));
        
        // Any os.name that does not start with "Windows" is treated as unix, which decides both
        // the executable name and whether a leading slash is kept.
        String osName = System.getProperty("os.name");//$NON-NLS-1$
        boolean unix = true;
        boolean windows = false;
        if (osName.startsWith("Windows")) {//$NON-NLS-1$
            windows = true;
            unix= false;
        } 
        // Example on Windows: java.home C:\Program Files\Java\jre becomes C:/"Program
        // Files"/Java/jre/ with a trailing slash, so no slash is added below and the result is
        // C:/"Program Files"/Java/jre/bin/javaw.exe before the quotes are removed.
        String webJRE = filePathHandler(System.getProperty("java.home"), unix);//$NON-NLS-1$
        // The non-quoting branch of filePathHandler adds no trailing slash, so one is added here
        // before the bin folder is appended.
        if(!webJRE.endsWith("/")){//$NON-NLS-1$
        	webJRE = webJRE.concat("/");//$NON-NLS-1$
        }
        if (windows) {
        	webJRE = webJRE.concat("bin/javaw.exe");//$NON-NLS-1$
        } else {
        	webJRE = webJRE.concat("bin/javaw");//$NON-NLS-1$
        }
        
        // remove any quotes from the path
        final Matcher matcher = REMOVE_QUOTES_PATTERN.matcher(webJRE);
        // Removing the quotes gives a plain path such as C:/Program Files/Java/jre/bin/javaw.exe,
        // which is stored as the default below.
        if (matcher.find()) {
            webJRE = matcher.replaceAll("");//$NON-NLS-1$
        }
        
        // Both JRE-related keys receive the same computed path; the second also takes the name
        // url/CQJRE, and its FileServerConfiguration class decides how the two are used.
        this.configurations.put(CQ_JRE_NODE_PATH_VALUE_KEY,new SimpleConfiguration(CQ_JRE_NODE_PATH_VALUE_KEY, webJRE, true));
        this.configurations.put(CQ_JRE_NAME_JNDI_VARIABLE_KEY,new FileServerConfiguration(CQ_JRE_NAME_JNDI_VARIABLE_KEY, "url/CQJRE", webJRE, true));
	}

    /**
     * Package-private, so only classes in this package reach the shared cache map.
     */
    Cache.CacheMap<?> getConfigurationCacheMap() {
        return this.configurationCacheMap;
    }

	/**
	 * Strips a leading "file:" prefix, drops a leading slash only on Windows (so /C:/x becomes
	 * C:/x), and turns every backslash into a slash; null input is returned unchanged.
	 */
	private String filePathHandler(String command, boolean unix) {
        if (command != null) {
            if (command.startsWith("file:")) { //$NON-NLS-1$
                command = command.substring(5);
            }
            if (command.startsWith("/") && !unix) { //$NON-NLS-1$
            	command = command.substring(1);
            }
            command = command.replace('\\', '/');
            // Only paths with a space are rebuilt: each folder is rejoined with a trailing slash
            // and wrapped in double quotes if it holds a space, so /opt/my jre becomes /opt/"my
            // jre"/; split keeps the empty first element, which preserves the leading slash.
            if (command.indexOf(" ") != -1) { //$NON-NLS-1$
            	String[] folders = command.split("/"); //$NON-NLS-1$
            	command = ""; //$NON-NLS-1$
            	for (int i = 0; i < folders.length; i++) {
            		if (folders[i].indexOf(" ") != -1) { //$NON-NLS-1$
            			command = command.concat("\"" + folders[i] + "\"/"); //$NON-NLS-1$ //$NON-NLS-2$
            		} else {
            			command = command.concat(folders[i] + "/"); //$NON-NLS-1$
            		}
            	}
            	return command;
            }
        }
        return command;
    }

	/**
	 * Returns null for a key that was never registered, so callers cannot tell an unknown key from
	 * a registered one with no value.
	 */
	public String getProperty(String key) {
		AbstractConfiguration configuration = this.configurations.get(key);
		if (configuration!=null) {
			return configuration.getProperty();
		}
		return null;
	}
	
	/**
	 * Uses BooleanConfiguration.booleanValue when the entry is of that type; any other entry has
	 * its string parsed by Boolean.valueOf, which yields true only for "true" in any letter case,
	 * and false for null or other text. Unknown keys give false.
	 */
	public boolean getBooleanProperty(String key) {
		AbstractConfiguration configuration = this.configurations.get(key);
		if (configuration!=null) {
			try {
				return ((BooleanConfiguration)configuration).booleanValue();
			} catch (ClassCastException e) {
				return Boolean.valueOf(configuration.getProperty()).booleanValue();
			}
		}
		return false;
	}

	/**
	 * The entitlement check runs before the lookup, so even a call with an unknown key needs the
	 * admin entitlement; unknown keys then return false and nothing is stored.
	 */
	public boolean setProperty(IUser user, String key, String value) throws RAMConfigurationException {
		assertConfigure(user);
		AbstractConfiguration configuration = this.configurations.get(key);
		if (configuration!=null) {
			return configuration.setProperty(value);
		}
		return false;
	}
	
	/**
	 * BooleanConfiguration entries take the boolean directly; any other registered entry receives
	 * the literal string "true" or "false" through its string setter.
	 */
	public boolean setProperty(IUser user, String key, boolean value) throws RAMConfigurationException {
		assertConfigure(user);
		AbstractConfiguration configuration = this.configurations.get(key);
		if (configuration!=null) {
			try {
				return ((BooleanConfiguration)configuration).setProperty(value);
			} catch (ClassCastException e) {
				return configuration.setProperty(((value)?"true":"false")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return false;
	}

	/**
	 * A null configuration or one with a null key is ignored without error; an existing entry with
	 * the same key is replaced, which also changes how later reads of that key behave.
	 */
	public void addConfiguration(IUser user, AbstractConfiguration config) {
		assertConfigure(user);
		if ((config != null) && (config.getKey() != null)) {
			this.configurations.put(config.getKey(), config);
		}
	}
	
	/**
	 * Returns null for unregistered keys, so callers that call methods on the result need a
	 * registered key.
	 */
	public AbstractConfiguration getConfiguration(String key) {
		return this.configurations.get(key);
	}

	/**
	 * Same entitlement test as assertConfigure, but returns a boolean where assertConfigure lets
	 * the user object signal the failure.
	 */
	public boolean canConfigure(IUser user) {
		return user.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}
	
	public void assertConfigure(IUser user) {
		user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * An unknown key is reported as global (true), while isPropertySet reports an unknown key as
	 * not set (false).
	 */
	public boolean isKeyGlobal(String key) {
		AbstractConfiguration configuration = this.configurations.get(key);
		if (configuration!=null) {
			return configuration.isKeyGlobal();
		}
		return true;
	}
	
	/**
	 * Checks run left to right and stop at the first failure, so the database connection test is
	 * reached only after every other check passes. Because && binds tighter than ||, the last
	 * clause passes when JOB_SERVER_STATUS_KEY and CQ_SERVER_ENABLED_KEY both read false;
	 * otherwise it needs testConnection to return true.
	 */
	public boolean isRAMConfiguredCorrectly(Object servletContext) {
		if (isRAMDBManuallyConfiguredCorrectly(false, servletContext).isEmpty() 
				&& isRAMAtCorrectVersion()
				&& this.getConfiguration(ConfigurationManager.WEB_SERVICES_PATH_KEY).isPropertySet() 
				&& !ConfigurationManager.FAKE_SERVER.equals(this.getProperty(ConfigurationManager.WEB_SERVICES_PATH_KEY))
				&& this.getConfiguration(ConfigurationManager.SERVER_PATH_CONFIGURATION_KEY).isPropertySet() 
				&& !ConfigurationManager.FAKE_SERVER.equals(this.getProperty(ConfigurationManager.SERVER_PATH_CONFIGURATION_KEY))
				&& this.getConfiguration(ConfigurationManager.RAM_LICENSE_INFO_KEY).isPropertySet()
				&& this.getConfiguration(ConfigurationManager.DB_USER_KEY).isPropertySet()
				&& this.getConfiguration(ConfigurationManager.DB_PASSWORD_KEY).isPropertySet()
				&& (!this.getBooleanProperty(ConfigurationManager.JOB_SERVER_STATUS_KEY) && (!this.getBooleanProperty(ConfigurationManager.CQ_SERVER_ENABLED_KEY)) || (DBConnectionAccess.testConnection()))) {			
			return true;
		} 
		return false;
	}
	
	/**
	 * Both checks compare stored strings for exact equality, so a missing value (null) always
	 * fails.
	 */
	public boolean isRAMAtCorrectVersion() {
		if (isDBAtCorrectVersion() && isIndexAtCorrectVersion()) {
			return true;
		}
		return false;
	}
	
	/**
	 * The expected repository version is a fixed literal here, unlike the index checks, which
	 * compare against constants from IndexVersion.
	 */
	public boolean isDBAtCorrectVersion() {
		return "7.1.1.1.v20090303".equals(this.getProperty(ConfigurationManager.REPOSITORY_VERSION_KEY));
	}
	
	/**
	 * Compares only the main index version key; the per-index checks below each compare their own
	 * key against the matching IndexVersion constant.
	 */
	public boolean isIndexAtCorrectVersion() {
		return IndexVersion.INDEX_VERSION.equals(this.getProperty(ConfigurationManager.INDEX_VERSION_KEY));
	}

	public boolean isArtifactIndexAtCorrectVersion() {
		return IndexVersion.ARTIFACT_INDEX_VERSION.equals(this.getProperty(ConfigurationManager.ARTIFACT_INDEX_VERSION_KEY));
	}

	public boolean isAssetIndexAtCorrectVersion() {
		return IndexVersion.ASSET_INDEX_VERSION.equals(this.getProperty(ConfigurationManager.ASSET_INDEX_VERSION_KEY));
	}

	public boolean isMetricsIndexAtCorrectVersion() {
		return IndexVersion.METRICS_INDEX_VERSION.equals(this.getProperty(ConfigurationManager.METRICS_INDEX_VERSION_KEY));
	}

	public boolean isSearchIndexAtCorrectVersion() {
		return IndexVersion.SEARCH_INDEX_VERSION.equals(this.getProperty(ConfigurationManager.SEARCH_INDEX_VERSION_KEY));
	}

	public boolean isForumIndexAtCorrectVersion() {
		return IndexVersion.FORUM_INDEX_VERSION.equals(this.getProperty(ConfigurationManager.FORUM_INDEX_VERSION_KEY));
	}
	
	/**
	 * Passes both arguments straight to the repository access instance; isRAMConfiguredCorrectly
	 * calls it with refresh false and counts any returned status as a failure.
	 */
	public EnumSet<IRepositoryAccess.ManualConfigurationStatus> isRAMDBManuallyConfiguredCorrectly(boolean refresh, Object servletContext) {
		return IRepositoryAccess.FACTORY.getInstance().getDBManualConfiguration(refresh, servletContext);
	}
	
    /**
     * Normalizes (replaces all \ with /) and returns the passed in directory
     * path
     * 
     * @param path
     *            the path
     * @return the normalized path
     */
    public static String normalizeDirectoryPath(String path) {
        // Null is passed through as null; only separators change, so C:\a\b becomes C:/a/b, and
        // unlike filePathHandler no quotes or trailing slash are added.
        return path != null ? path.replace('\\', '/') : null;
    }
    
    /**
     * Unknown keys give false; registered keys delegate to their configuration object, which
     * decides whether a default value counts as set.
     */
    public boolean isPropertySet(String key) {
        AbstractConfiguration configuration = this.configurations.get(key);
        if (configuration!=null) {
            return configuration.isPropertySet();
        }
        return false;    
    }

}
