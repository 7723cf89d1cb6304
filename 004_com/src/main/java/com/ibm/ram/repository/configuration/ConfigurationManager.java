/*
 * Keeps one registry that maps configuration key strings to typed configuration objects, each
 * built with its default in the private constructor, and sends every read and write through that
 * map. Typed getters fall back to the string form when the stored value has another type. Setters
 * demand console admin entitlement, skip unknown or read-only keys, and notify the key's observers
 * only when the value changed. A shared cache map holds one entry with the last correct overall
 * status, which getRAMConfigurationStatusCached fills by running getRAMConfigurationStatus. The
 * RTC login state lives in reconnectRTC, which a listener registered by init moves when the RTC
 * connection keys change.
 */
package com.ibm.ram.repository.configuration;

import static com.ibm.ram.common.util.UtilitiesCommon.objectsEqual;

import com.ibm.fsearch.index.IndexVersion;
import com.ibm.fsearch.search.Intersector;
import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.Cache.CacheEntryInvalidated;
import com.ibm.ram.cache.Cache.CacheMap;
import com.ibm.ram.cache.Cache.CachedMapAlreadyExistsException;
import com.ibm.ram.cache.Cache.ICacheEntry;
import com.ibm.ram.cache.Cache.IInvalidatedRunnable;
import com.ibm.ram.cache.Cache.KeyAlreadyExistsException;
import com.ibm.ram.common.util.LogLine;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessageException;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.license.LicenseManager.Feature;
import com.ibm.ram.repository.configuration.SimpleConfiguration.ConfigurationInvalidationAdapter;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.repository.core.IRepositoryAccess.ManualConfigurationStatus;
import com.ibm.ram.repository.core.IStorageAccess.StampControlData;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.fsearch.ScoringUtilities;
import com.ibm.ram.repository.fsearch.ScoringUtilities.ScoringEnum;
import com.ibm.ram.repository.jobs.server.db.DBConnectionAccess;
import com.ibm.ram.repository.mail.MobileCarrierConfiguration;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.storage.StorageAccess.StorageAccessException;
import com.ibm.ram.repository.storage.StorageAccess.StorageSettingErrors;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.NotFoundException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * This class will act as the interface to get the configuration properties for
 * the RAM repository This will access either the DB for configuration of
 * properties file or a combination of both sources.
 * 
 */
public class ConfigurationManager {

	/**
	 * Keys of the per-section messages in a ConfigurationStatusResult; getRAMConfigurationStatus
	 * puts at most one StoredMessage per section, and because it uses an EnumMap the sections are
	 * listed in this declaration order.
	 */
	public static enum ConfigurationSection {
		rtc,
		storagePersist,
		storageIndex,
		storageLocal,
		storagePersistOutOfSync,
		licenseManager,
		webServices,
		serverPath,
		database
	}

	/**
	 * Overall outcome of getRAMConfigurationStatus. Only correct is ever written into the
	 * configValid cache entry, so every other status is computed again on each call to
	 * getRAMConfigurationStatusCached.
	 */
	public static enum ConfigurationStatus {
		correct,
		manualConfigurationNeeded,
		migrationNeeded,
		configurationNeeded
	}

	/**
	 * Connection state that isRTCConnectionSuccesful reads. noChange lets it answer from the
	 * current client without logging in, changed forces a new login, and refreshCache forces a
	 * login followed by a refresh of the client caches. The listener adapter sets the last two,
	 * and the finally block of isRTCConnectionSuccesful always returns the state to noChange.
	 */
	private static enum ReconnectRTC {
		noChange,
		changed,
		refreshCache;
	}

	private static final Logger LOGGER = Logger
			.getLogger(ConfigurationManager.class);

	/**
	 * Placeholder server path; getRAMConfigurationStatus treats the web services path and the
	 * server path as not configured when either is unset or equal to this value.
	 */
	public static final String FAKE_SERVER = "http://server.example/";

	/**
	 * Repository Properties
	 */

	public static final String REPOSITORY_ID = "ram.repositoryId";

	/**
	 * Backed by ServerPathConfiguration rather than SimpleConfiguration; getRAMConfigurationStatus
	 * reports the serverPath section when it is unset or equals FAKE_SERVER.
	 */
	public static final String SERVER_PATH_CONFIGURATION_KEY = "ram.serverPath";

	/**
	 * Registered as a cached SimpleConfiguration with no default, kept next to the current server
	 * path key under its own name.
	 */
	public static final String SERVER_PATH_PRE_701_KEY = "ram.serverPathPre7.0.1";

	/**
	 * Read by isDBAtCorrectVersion, which needs an exact string match with the build number
	 * written in that method; any other value, including an unset one, counts as a database that
	 * needs migration.
	 */
	public static final String REPOSITORY_VERSION_KEY = "ram.repositoryVersion";

	/**
	 * Delegates to the repository access instance. The constructor calls it for the theme and
	 * javascript version defaults, so it has to work while this singleton is still being built.
	 */
	public String getBuildVersion() {
		return IRepositoryAccess.FACTORY.getInstance().getBuildVersion();
	}

	/**
	 * Delegates to the repository access instance on every call; nothing is cached here.
	 */
	public String getVersion() {
		return IRepositoryAccess.FACTORY.getInstance().getVersion();
	}

	/**
	 * Taken from IndexVersion so both classes share one key string. The constructor gives each
	 * index key INDEX_VERSION_DEFAULT, and the isXIndexAtCorrectVersion methods compare the stored
	 * value with the matching IndexVersion constant.
	 */
	public static final String INDEX_VERSION_KEY = IndexVersion.INDEX_VERSION_KEY;

	public static final String ASSET_INDEX_VERSION_KEY = IndexVersion.ASSET_INDEX_VERSION_KEY;

	public static final String ARTIFACT_INDEX_VERSION_KEY = IndexVersion.ARTIFACT_INDEX_VERSION_KEY;

	public static final String METRICS_INDEX_VERSION_KEY = IndexVersion.METRICS_INDEX_VERSION_KEY;

	public static final String FORUM_INDEX_VERSION_KEY = IndexVersion.FORUM_INDEX_VERSION_KEY;

	public static final String SEARCH_INDEX_VERSION_KEY = IndexVersion.SEARCH_INDEX_VERSION_KEY;

	/** Directories **/

	public static final String RAM_LOCAL_FOLDER_KEY = "com.ibm.ram.local.folder";

	/**
	 * Folder keys are held by dedicated subclasses (RAMLocalConfiguration, RAMIndexConfiguration,
	 * RAMPersistConfiguration, RAMPersistTypeConfiguration) instead of SimpleConfiguration.
	 */
	public static final String RAM_INDEX_FOLDER_KEY = "com.ibm.ram.index.folder";

	public static final String RAM_PERSIST_FOLDER_KEY = "com.ibm.ram.persist.folder";

	/**
	 * Held by RAMPersistTypeConfiguration; registered together with the persist folder key.
	 */
	public static final String RAM_PERSIST_TYPE_KEY = "com.ibm.ram.persist.type";

	/**
	 * Paths
	 */
	public static final String WEB_SERVICES_PATH_KEY = "com.ibm.ram.ws.path";

	/**
	 * Registered as a cached SimpleConfiguration with no default, so getProperty returns null
	 * until a value is set.
	 */
	public static final String DOC_PATH_KEY = "docPath";

	public static final String ABD_PATH_KEY = "abdPath";

	public static final String CSH_PATH_KEY = "cshPath";

	public static final String CSH_PATH_EXT = "/context?id=com.ibm.ram.web.cshelp.";

	public static final String REQUEST_BASE_PATH_KEY = "com.ibm.ram.requestBase";

	/**
	 * ICustomUserInfo implementation
	 */
	public static final String ICUSTOMUSERINFO_ON_KEY = "com.ibm.ram.custom.user.on";

	/**
	 * Defaults to a factory class name held as a plain string; nothing in this class loads or
	 * checks that class.
	 */
	public static final String ICUSTOMUSERINFO_IMPL_KEY = "com.ibm.ram.custom.user.info.class";

	public static final String ICUSTOMUSERINFO_ADMIN_KEY = "com.ibm.ram.custom.admin.id";

	public static final String ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE_KEY = "com.ibm.ram.custom.reconcile.search.batch.size";

	/**
	 * Fallback that getSearchBatchSize returns when the stored batch size is zero, negative or
	 * cannot be parsed.
	 */
	public static final int DEFAULT_ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE = 50;

	/**
	 * Community Lifecycle extension
	 */
	public static final String RETIREMENT_ON_KEY = "com.ibm.ram.lifecycle.community.retirement.on";

	/**
	 * RTC Integration
	 */
	public static final String RTC_PATH_KEY = "com.ibm.ram.rtc.path";

	/**
	 * isRTCConnectionSuccesful writes the serialized project area handle here after each full
	 * login. A null value makes its quick check report failure, and getRTCVersion rebuilds the
	 * handle from it.
	 */
	public static final String RTC_RAM_PROJECT_HANDLE_KEY = "com.ibm.ram.rtc.projecthande";

	public static final String RTC_USER_KEY = "com.ibm.ram.rtc.user";

	public static final String RTC_PASSWORD_KEY = "com.ibm.ram.rtc.password";

	/**
	 * The first full login with no value stored (or with override allowed) records the RTC
	 * server's repository id here. Later logins fail with RAMJazzWrongServer when the server
	 * returns a different id.
	 */
	public static final String RTC_REPOSITORY_ID = "com.ibm.ram.rtc.repoid";

	/**
	 * When true, isRTCConnectionSuccesful skips the repository id match and overwrites the stored
	 * id with the one the server returns.
	 */
	public static final String RTC_ALLOW_OVERRIDE_ID = "com.ibm.ram.rtc.allow.override";

	/**
	 * Timeout passed to the RTC login; a NumberFormatException while reading it leaves
	 * RTC_TIMEOUT_DEFAULT in use.
	 */
	public static final String RTC_TIMEOUT_KEY = "com.ibm.ram.rtc.timeout";

	public static final int RTC_TIMEOUT_DEFAULT = 120;

	/**
	 * Name of the project area whose handle is looked up after login; it defaults to a fixed area
	 * name.
	 */
	public static final String RTC_PROJECTAREA_KEY = "com.ibm.ram.rtc.parea";

	/**
	 * Draft Asset Purge
	 */
	public static final String DRAFT_ASSET_PURGE_KEY = "com.ibm.ram.draft.asset.purge";

	/**
	 * Purge schedule defaults are given to the JobTime constructor in the constructor below, so
	 * each default must be a string that JobTime accepts.
	 */
	public static final String DRAFT_ASSET_PURGE_INTERVAL_DEFAULT = "d1";

	/**
	 * Large Archived Asset Purge
	 */
	public static final String ARCHIVED_LARGE_ASSET_FILES_PURGE_KEY = "c.i.ram.arch.lrg.ast.purge";

	/**
	 * Same JobTime-parsed form as the draft purge default, used for the large archived file purge
	 * key.
	 */
	public static final String ARCHIVED_LARGE_ASSET_FILES_PURGE_INTERVAL_DEFAULT = "d5";

	/**
	 * Threshold held by a Long NumberConfiguration, so its default must stay a Long and not an int
	 * literal.
	 */
	public static final String ARCHIVED_LARGE_ASSET_FILE_LENGTH_KEY = "c.i.ram.arch.lrg.ast.len";

	public static final Long ARCHIVED_LARGE_ASSET_FILE_LENGTH_DEFAULT = 262144000L;
	//250mb

	/**
	 * Archived Asset Purge
	 */
	public static final String ARCHIVED_ASSET_FILES_PURGE_KEY = "c.i.ram.arch.ast.purge";

	/**
	 * JobTime-parsed default for the archived asset file purge key.
	 */
	public static final String ARCHIVED_ASSET_FILES_PURGE_INTERVAL_DEFAULT = "y2";

	/**
	 * Mail Server
	 */
	public static final String SMTP_SERVER_KEY = "com.ibm.ram.mail.server.smtp";

	/**
	 * Boolean setting registered with a TRUE default.
	 */
	public static final String DISPLAY_ASSET_NAME_IN_PERMISSION_REQUESTS = "com.ibm.ram.permission.request.display.name";

	public static final String ADMIN_EMAIL_ADDRESS_KEY = "com.ibm.ram.mail.admin.email";

	public static final String RETURN_EMAIL_ADDRESS_KEY = "com.ibm.ram.mail.return.email";

	public static final String RETURN_EMAIL_NAME_KEY = "com.ibm.ram.mail.return.name";

	/**
	 * The default is the mobile carrier XML from MobileCarrierConfiguration, read once when the
	 * constructor runs.
	 */
	public static final String MOBILE_CARRIERS_KEY = "com.ibm.ram.sms.mobile.carriers";

	/**
	 * Default preference strings for newly registered users. Each is a cached SimpleConfiguration
	 * whose default is a literal encoded string; this class stores and returns it unchanged and
	 * never parses it.
	 */
	public static final String DEFAULT_PREF_FEED_GENERAL_KEY = "com.ibm.ram.pref.feed.general";

	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_GENERAL_KEY = "com.ibm.ram.pref.email.general";

	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS_GENERAL_KEY = "com.ibm.ram.pref.sms.general";

	public static final String DEFAULT_PREF_FEED_FOR_SUBSCRIBER_KEY = "com.ibm.ram.pref.feed.subscriber";

	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER_KEY = "com.ibm.ram.pref.email.subscriber";

	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_SUBSCRIBER_KEY = "com.ibm.ram.pref.sms.subscriber";

	public static final String DEFAULT_PREF_FEED_FOR_COLLABORATOR_KEY = "com.ibm.ram.pref.feed.collaborator";

	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR_KEY = "com.ibm.ram.pref.email.collaborator";

	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_COLLABORATOR_KEY = "com.ibm.ram.pref.sms.collaborator";

	public static final String DEFAULT_PREF_FEED_FOR_REVIEWER_KEY = "com.ibm.ram.pref.feed.reviewer";

	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER_KEY = "com.ibm.ram.pref.email.reviewer";

	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_REVIEWER_KEY = "com.ibm.ram.pref.sms.reviewer";

	public static final String DEFAULT_PREF_FEED_FOR_OWNER_KEY = "com.ibm.ram.pref.feed.owner";

	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER_KEY = "com.ibm.ram.pref.email.owner";

	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_OWNER_KEY = "com.ibm.ram.pref.sms.owner";

	/**
	 * LC settings
	 */
	public static final String LC_PATH_KEY = "com.ibm.ram.lc.path";

	public static final String LC_USER_KEY = "com.ibm.ram.lc.user";

	public static final String LC_PASSWORD_KEY = "com.ibm.ram.lc.password";

	public static final String LC_ACTIVITY_MAP_KEY = "com.ibm.ram.lc.activityMap";

	/**
	 * Caches
	 */
	public static final String QUARTZ_TIMER_CACHE_KEY = "ram.quartz.timer.cache.key";

	/**
	 * Registered as a cached SimpleConfiguration with no default; the value is kept as a single
	 * string.
	 */
	public static final String LOG_LEVELS_CACHE_KEY = "com.ibm.ram.logs";

	public static final String ADVANCED_CONFIG_RESTART = "com.ibm.ram.advanced.config.restart";


	/**
	 * Background Jobs
	 */
	public static final String QUARTZ_ASSET_INDEX_JOB_KEY = "com.ibm.ram.quartz.assetindexbuilder.time";

	public static final String QUARTZ_ARTIFACT_INDEX_JOB_KEY = "com.ibm.ram.quartz.artifactindexbuilder.time";

	public static final String QUARTZ_METRIC_INDEX_JOB_KEY = "com.ibm.ram.quartz.metricindexbuilder.time";

	public static final String QUARTZ_SUBSCRIPTION_JOB_KEY = "com.ibm.ram.quartz.subscription.time";

	public static final String QUARTZ_IMMEDIATE_NOTIFICATION_SENDER_JOB_KEY = "com.ibm.ram.quartz.immediate.notification.sender.time";

	public static final String QUARTZ_USER_INFO_JOB_KEY = "com.ibm.ram.quartz.userinfo.time";

	public static final String QUARTZ_REVIEW_NOTIFICATION_JOB_KEY = "com.ibm.ram.quartz.reviewnotification.time";

	public static final String QUARTZ_CQ_SYNCH_JOB_KEY = "com.ibm.ram.quartz.cq.synch.time";

	public static final String QUARTZ_FORUM_INDEX_JOB_KEY = "com.ibm.ram.quartz.forumindexbuilder.time";

	public static final String QUARTZ_ASSET_EXPIRE_JOB_KEY = "com.ibm.ram.quartz.asset.expire.time";

	public static final String QUARTZ_POLICY_TIMER_JOB_KEY = "com.ibm.ram.quartz.policy.timer.time";

	public static final String QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_KEY = "com.ibm.ram.quartz.artifactcacherefresh.time";

	public static final String QUARTZ_SPELL_CHECKER_INDEX_JOB_KEY = "com.ibm.ram.quartz.spellcheckerindexbuilder.time";

	public static final String QUARTZ_MAILMAN_JOB_KEY = "com.ibm.ram.mailman.time";

	public static final String QUARTZ_LCACTIVITY_JOB_KEY = "com.ibm.ram.lc.activity.time";

	public static final String QUARTZ_ASSET_INDEX_HEALTH_MONITOR_JOB_KEY = "com.ibm.ram.quartz.assetindexhealthmonitor.time";

	public static final String QUARTZ_BACKGROUND_JOB_KEY = "com.ibm.ram.background.job";

	/**
	 * Job schedule defaults are kept as strings in SimpleConfiguration and are not turned into
	 * JobTime objects, unlike the purge keys.
	 */
	public static final String QUARTZ_ASSET_INDEX_JOB_DEFAULT = "s30";

	public static final String QUARTZ_ARTIFACT_INDEX_JOB_DEFAULT = "m1";
	//Default to 1 minutes

	public static final String QUARTZ_METRIC_INDEX_JOB_DEFAULT = "m10";

	/**
	 * Schedule string used as the default for the subscription job key.
	 */
	public static final String QUARTZ_SUBSCRIPTION_JOB_DEFAULT = "d22:00";

	public static final String QUARTZ_IMMEDIATE_NOTIFICATION_SENDER_JOB_DEFAULT = "s30";

	public static final String QUARTZ_USER_INFO_JOB_DEFAULT = "wSat:1:00";

	public static final String QUARTZ_REVIEW_NOTIFICATION_JOB_DEFAULT = "h1";

	public static final String QUARTZ_CQ_SYNCH_JOB_DEFAULT = "d23:00";

	public static final String QUARTZ_FORUM_INDEX_JOB_DEFAULT = "m1";
	//Default to 1 minutes

	public static final String QUARTZ_WSRR_SYNCH_JOB_DEFAULT = "d22:30";

	public static final String QUARTZ_ASSET_EXPIRE_JOB_DEFAULT = "d23:30";

	public static final String QUARTZ_POLICY_TIMER_JOB_DEFAULT = "d3:00";

	public static final String QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_DEFAULT = "d00:30";

	public static final String QUARTZ_SPELL_CHECKER_INDEX_JOB_DEFAULT = "d3:30";

	public static final String QUARTZ_PERSIST_AREA_CLEANUP_JOB_DEFAULT = "h1";

	public static final String QUARTZ_MAILMAN_JOB_DEFAULT = "m1";

	public static final String QUARTZ_LCACTIVITY_JOB_DEFAULT = "m1";

	public static final String QUARTZ_ASSET_INDEX_HEALTH_MONITOR_JOB_DEFAULT = "d1:0";

	public static final String QUARTZ_BACKGROUND_JOB_DEFAULT = "m1";

	/** Schedules of the user download access job, the archived assets job and the asset index purge job */
	public static final String USER_ACCESS_JOB_KEY = "com.ibm.ram.user.access.job";

	public static final String USER_ARCHIVED_ASSET_JOB_KEY = "com.ibm.ram.user.archived.asset.job";

	public static final String ASSET_INDEX_PURGE_JOB_KEY = "com.ibm.ram.asset.index.purge.job";

	/**
	 * Shared default for three keys: the user access job, the archived asset job and the asset
	 * index purge job.
	 */
	public static final String DAILY_AT_MIDNIGHT_JOB_DEFAULT = "d00:00";

	/** Whether downloads are limited by the user access rules */
	public static final String SECURITY_ACCESS_ENABLE_KEY = "com.ibm.ram.security.access.enable";

	public static final String QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_KEY = "com.ibm.ram.quartz.immediate.subscription.time";

	public static final String QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_DEFAULT = "s30";

	/** Whether the applets' launch files ask to install the server's certificate */
	public static final String SECURITY_INSTALL_CERTIFICATE_KEY = "com.ibm.ram.security.install.certificate";

	/** Whether the repository caches are bypassed */
	public static final String CACHE_BYPASS_KEY = "com.ibm.ram.cache.bypass";

	/** Days of downloads that the user access job keeps counted */
	public static final String SECURITY_ACCESS_TIME_PERIOD_KEY = "com.ibm.ram.security.access.time.period";

	/**
	 * Default for all six index version keys. Since the version checks compare with IndexVersion
	 * constants, an index key that was never written reports correct only when the matching
	 * constant equals this string.
	 */
	public static final String INDEX_VERSION_DEFAULT = "7.0.0.1.v20070730";

	/** Licensing Status **/
	public static final String RAM_LICENSE_INFO_KEY = "com.ibm.ram.license.info";

	/** Full or Standard License **/
	public static final String LICENSE_TYPE_KEY = "com.ibm.ram.license.type";

	/** Original trial **/
	public static final String ORIGINAL_TRIAL = "com.ibm.ram.restore.trial";

	/**
	 * Stellent
	 */
	public static final String STELLENT_STATUS_KEY = "com.ibm.ram.stellent.status";

	public static final String STELLENT_TIMEOUT_KEY = "com.ibm.ram.stellent.timeout";

	/**
	 * Timeout and size defaults here are strings in SimpleConfiguration, not numbers, so callers
	 * get text from getProperty and must parse it.
	 */
	public static final String STELLENT_TIMEOUT_DEFAULT = "3600000";

	public static final String STELLENT_MAX_FILE_SIZE_MB_KEY = "com.ibm.ram.stellent.max.file.size.mb";

	public static final String STELLENT_MAX_FILE_SIZE_MB_DEFAULT = "100";

	/**
	 * Registered as an Integer NumberConfiguration with default 5.
	 */
	public static final String ARTIFACT_INDEX_CONCURRENT_THREADS_KEY = "com.ibm.ram.index.artifact.concurrent.threads";

	public static final int ARTIFACT_INDEX_CONCURRENT_THREADS_DEFAULT = 5;

	public static final String ARTIFACT_INDEX_THREAD_POOL_SIZE_KEY = "com.ibm.ram.index.artifact.threadpoolsize";

	/**
	 * Registered as an Integer NumberConfiguration with default 100.
	 */
	public static final int ARTIFACT_INDEX_THREAD_POOL_SIZE_DEFAULT = 100;

	public static final String ARTIFACT_INDEX_CONTENT_CHARSET_KEY = "com.ibm.ram.index.artifact.charset";

	public static final String ARTIFACT_INDEX_CONTENT_CHARSET_DEFAULT = "UTF-8";

	/**
	 * Featured Content
	 */
	public static final String FEATURED_CONTENT_CONFIGURATION_KEY = "com.ibm.ram.featured.content.configuration";

	public static final String FEATURED_CONTENT_STELLENT_TIMEOUT_KEY = "com.ibm.ram.stellent.featured.content.timeout";

	public static final String FEATURED_CONTENT_STELLENT_TIMEOUT_DEFAULT = "30000";

	/**
	 * Remote Artifact Cache Timeout
	 */
	public static final String REMOTE_ARTIFACT_CACHE_TIMEOUT_KEY = "com.ibm.ram.remote.artifact.cache.timeout";

	/**
	 * 'Other' process setup
	 */

	public static final String SERVER_INIT_PORT_KEY = "com.ibm.ram.remote.process.init.port";

	/**
	 * Registered as an Integer NumberConfiguration, so getNumberProperty returns an Integer for
	 * this key.
	 */
	public static final int SERVER_INIT_PORT_DEFAULT = 4545;

	public static final String JOB_SERVER_HEAP_SIZE_KEY = "com.ibm.ram.job.server.heap.size";

	/**
	 * Integer heap size setting with default 512.
	 */
	public static final int JOB_SERVER_HEAP_SIZE_DEFAULT = 512;

	public static final String JOB_SERVER_REMOTE_DEBUG_KEY = "com.ibm.ram.remote.process.init.debug";

	public static final boolean JOB_SERVER_REMOTE_DEBUG_DEFAULT = false;

	public static final String JOB_SERVER_STATUS_KEY = "com.ibm.ram.job.server.status";

	public static final String CQ_SERVER_STATUS_KEY = "com.ibm.ram.cq.server.status";

	/**
	 * Groups the job server and CQ server status keys so callers can walk both in one loop.
	 */
	public static final String[] SERVER_STATUS_KEY = {
			JOB_SERVER_STATUS_KEY,
			CQ_SERVER_STATUS_KEY
	};

	/**
	 * Defaults to TRUE. Together with the job server status key it decides whether
	 * getRAMConfigurationStatus checks the database connection.
	 */
	public static final String CQ_SERVER_ENABLED_KEY = "com.ibm.ram.cq.server.enabled";

	public static final String USE_EXTERNAL_SERVER_PRODUCTION_KEYS_KEY = "com.ibm.ram.external.server.production.keys";

	public static final String CQ_JRE_STYLE_KEY = "com.ibm.ram.cq.jre.style";

	public static final String CQ_JRE_NODE_PATH_VALUE_KEY = "com.ibm.ram.cq.jre.node.path.value";

	public static final String CQ_JRE_NAME_JNDI_VARIABLE_KEY = "com.ibm.ram.cq.jre.jndi.variable.name";

	/**
	 * The three style codes are the values stored under CQ_JRE_STYLE_KEY as an Integer. The
	 * constructor sets the web server JRE style (0) as its default.
	 */
	public static final int CQ_JRE_STYLE_USE_WEB_SERVER_JRE = 0;

	public static final int CQ_JRE_STYLE_USE_NODE_LEVEL_PATH = 1;

	public static final int CQ_JRE_STYLE_USE_JNDI_VARIABLE = 2;

	/**
	 * Other places
	 */

	public static final String DB_USER_KEY = "com.ibm.ram.db.user";

	public static final String DB_PASSWORD_KEY = "com.ibm.ram.db.password";

	/**
	 * Key of a DBCredentialsConfiguration built on the DB user and password keys.
	 * getRAMConfigurationStatus asks it whether the credentials come from the database before it
	 * requires those two keys.
	 */
	public static final String DB_CREDENTIALS = "com.ibm.ram.db.credentials";

	/**
	 * Integer setting with default 1.
	 */
	public static final String POLICY_MOD_DEPTH_KEY = "com.ibm.ram.policy.mod.depth";

	public static final int POLICY_MOD_DEPTH_DEFAULT = 1;

	public static final String SEARCH_CACHE_SIZE_KEY = "com.ibm.ram.search.cache.size";

	/**
	 * Integer cache size setting with default 10.
	 */
	public static final int SEARCH_CACHE_SIZE_DEFAULT = 10;

	/**
	 * Fuzzy search flag, TRUE by default.
	 */
	public static final String FUZZY_SEARCH_ENABLED_KEY = "com.ibm.ram.search.fuzzy";

	/**
	 * Boolean flag, FALSE by default.
	 */
	public static final String CACHE_SEARCH_ROLES = "com.ibm.ram.search.cache.roles";

	public static final String TAG_COUNT_LIMIT = "com.ibm.ram.search.tag.count";

	public static final int TAG_COUNT_LIMIT_DEFAULT = -1;

	public static final String INDEX_READER_OPEN_INTERVAL_KEY = "com.ibm.ram.index.reader.open.interval";

	/**
	 * Integer interval setting with default 30.
	 */
	public static final int INDEX_READER_OPEN_INTERVAL_DEFAULT = 30;

	public static final String MAX_FACET_MATCHES_KEY = "com.ibm.ram.max.facet.fatches";

	/**
	 * Integer limit with default 10000.
	 */
	public static final int MAX_FACET_MATCHES_DEFAULT = 10000;

	public static final String COMM_PAGE_HIDE_NOACCESS_KEY = "com.ibm.ram.communities.page.hide.noaccess";

	public static final boolean COMM_PAGE_HIDE_NOACCESS_DEFAULT = false;

	public static final String SYNCHRONIZED_SEARCH_ENABLED_KEY = "com.ibm.ram.search.synchronized.search.enabled";

	/**
	 * Synchronized search flag, TRUE by default; the maximum time below is a separate Integer key.
	 */
	public static final boolean SYNCHRONIZED_SEARCH_ENABLED_DEFAULT = true;

	public static final String MAX_SYNCHRONIZED_SEARCH_TIME_KEY = "com.ibm.ram.search.synchronized.search.max.time";

	/**
	 * Integer default 120000, held by a NumberConfiguration.
	 */
	public static final int MAX_SYNCHRONIZED_SEARCH_TIME_DEFAULT = 120000;

	public static final String MAX_IMMEDIATE_ASSET_INDEX_JOB_WAIT_TIME_KEY = "com.ibm.ram.search.immediate.asset.index.job.wait.time";

	public static final int MAX_IMMEDIATE_ASSET_INDEX_JOB_WAIT_TIME_DEFAULT = 60000;

	public static final String SEARCH_GROUP_VERSIONS_KEY = "com.ibm.ram.search.group.versions";

	/**
	 * Version grouping flag, TRUE by default.
	 */
	public static final boolean SEARCH_GROUP_VERSIONS_DEFAULT = true;

	public static final boolean SEARCH_VIEW_DEFAULT = false;

	public static final String SEARCH_VIEW_KEY = "com.ibm.ram.search.view";

	public static final String FACET_COUNTING_VERSION_KEY = "com.ibm.ram.search.facet.count.version";

	/**
	 * The enum constant's toString form, stored as a plain string default rather than an enum.
	 */
	public static final String FACET_COUNTING_VERSION_VALUE = Intersector.FacetCounterVersion.VERSION_7511.toString();

	/**
	 * Index boosts
	 */

	public static final String INDEX_BOOST_ASSET_TAG_FACET_KEY = "com.ibm.ram.index.boost.asset.tag.facet";

	/**
	 * Boost defaults are floats turned into strings with String.valueOf before they are stored, so
	 * 50.0f is kept as "50.0" and 1e-7f as "1.0E-7"; readers get these strings from getProperty.
	 */
	public static final float INDEX_BOOST_ASSET_TAG_FACET_DEFAULT = 1.0f;

	public static final String INDEX_BOOST_ASSET_NAME_KEY = "com.ibm.ram.index.boost.asset.name";

	public static final float INDEX_BOOST_ASSET_NAME_DEFAULT = 50.0f;

	public static final String INDEX_BOOST_ASSET_GUID_KEY = "com.ibm.ram.index.boost.asset.guid";

	public static final float INDEX_BOOST_ASSET_GUID_DEFAULT = 50.0f;

	public static final String INDEX_BOOST_ASSET_VERSION_KEY = "com.ibm.ram.index.boost.asset.version";

	public static final float INDEX_BOOST_ASSET_VERSION_DEFAULT = 15.0f;

	public static final String INDEX_BOOST_ASSET_SHORT_DESCRIPTION_KEY = "com.ibm.ram.index.boost.asset.description.short";

	/**
	 * Very small boosts such as this one are kept in the same string form, "1.0E-7".
	 */
	public static final float INDEX_BOOST_ASSET_SHORT_DESCRIPTION_DEFAULT = 1e-7f;

	public static final String INDEX_BOOST_ASSET_DESCRIPTION_KEY = "com.ibm.ram.index.boost.asset.description";

	public static final float INDEX_BOOST_ASSET_DESCRIPTION_DEFAULT = 1e-7f;

	public static final String INDEX_BOOST_ASSET_OWNERS_KEY = "com.ibm.ram.index.boost.asset.owners";

	public static final float INDEX_BOOST_ASSET_OWNERS_DEFAULT = 1.5f;

	public static final String INDEX_BOOST_ASSET_STATE_KEY = "com.ibm.ram.index.boost.asset.state";

	public static final float INDEX_BOOST_ASSET_STATE_DEFAULT = 0.2f;

	public static final String INDEX_BOOST_ASSET_LAST_MODIFIER_KEY = "com.ibm.ram.index.boost.asset.last.modifier";

	public static final float INDEX_BOOST_ASSET_LAST_MODIFIER_DEFAULT = 1.0f;

	public static final String INDEX_BOOST_ASSET_SUBMITTER_KEY = "com.ibm.ram.index.boost.asset.submitter";

	public static final float INDEX_BOOST_ASSET_SUBMITTER_DEFAULT = 1.5f;

	public static final String INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_NAMES_KEY = "com.ibm.ram.index.boost.asset.custom.attribute.names";

	public static final float INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_NAMES_DEFAULT = 0.5f;

	public static final String INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_VALUES_KEY = "com.ibm.ram.index.boost.asset.custom.attribute.values";

	public static final float INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_VALUES_DEFAULT = 0.5f;

	public static final String INDEX_BOOST_ASSET_COMMUNITY_KEY = "com.ibm.ram.index.boost.asset.community";

	public static final float INDEX_BOOST_ASSET_COMMUNITY_DEFAULT = 0.2f;

	public static final String INDEX_BOOST_ASSET_TYPE_KEY = "com.ibm.ram.index.boost.asset.type";

	public static final float INDEX_BOOST_ASSET_TYPE_DEFAULT = 0.2f;

	public static final String INDEX_BOOST_ASSET_CLASSIFICATIONS_KEY = "com.ibm.ram.index.boost.asset.classifications";

	public static final float INDEX_BOOST_ASSET_CLASSIFICATIONS_DEFAULT = 0.2f;

	public static final String INDEX_BOOST_ASSET_RELATIONSHIP_TYPES_KEY = "com.ibm.ram.index.boost.asset.relationship.types";

	public static final float INDEX_BOOST_ASSET_RELATIONSHIP_TYPES_DEFAULT = 1e-7f;

	public static final String INDEX_BOOST_ASSET_RELATIONSHIP_NAMES_KEY = "com.ibm.ram.index.boost.asset.relationship.names";

	public static final float INDEX_BOOST_ASSET_RELATIONSHIP_NAMES_DEFAULT = 1e-7f;

	public static final String INDEX_BOOST_ASSET_ARTIFACT_NAMES_KEY = "com.ibm.ram.index.boost.asset.artifact.names";

	public static final float INDEX_BOOST_ASSET_ARTIFACT_NAMES_DEFAULT = 1e-7f;

	public static final String INDEX_SCORE_VALUE_POPULARITY_KEY = "com.ibm.ram.index.score.value.popularity";

	/**
	 * Scoring defaults are declared with the raw Enum type and handed to EnumConfiguration
	 * together with ScoringEnum.class.
	 */
	public static final Enum INDEX_SCORE_VALUE_POPULARITY_DEFAULT = ScoringUtilities.ScoringEnum.MEDIUM;

	public static final String INDEX_SCORE_VALUE_DATE_KEY = "com.ibm.ram.index.score.value.date";

	public static final Enum INDEX_SCORE_VALUE_DATE_DEFAULT = ScoringUtilities.ScoringEnum.HIGH;

	public static final String INDEX_SCORE_VALUE_VERSION_KEY = "com.ibm.ram.index.score.value.version";

	public static final Enum INDEX_SCORE_VALUE_VERSION_DEFAULT = ScoringUtilities.ScoringEnum.LOW;

	public static final String LEGACY_REVIEW_KEY = "com.ibm.ram.legacy.review";

	public static final String MAX_SESSIONS_PER_USER_KEY = "com.ibm.ram.sessions.user.max";

	/**
	 * Integer setting with default 10.
	 */
	public static final int MAX_SESSIONS_PER_USER_DEFAULT = 10;

	public static final String MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_KEY = "com.ibm.ram.range.request.max";

	/**
	 * Integer setting with default 8.
	 */
	public static final int MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_DEFAULT = 8;

	public static final String MAINTAIN_ANONYMOUS_SESSONS_KEY = "com.ibm.ram.session.anonymous";

	public static final boolean MAINTAIN_ANONYMOUS_SESSONS_DEFAULT = false;

	public static final String NUM_THREADS_DOWNLOAD_KEY = "com.ibm.ram.download.threads";

	/**
	 * Declared as short so the NumberConfiguration registered with Short.class gets a Short
	 * through autoboxing.
	 */
	public static final short NUM_THREADS_DOWNLOAD_DEFAULT = 2;

	public static final String MAX_DOWNLOAD_BUFFER_SIZE_KEY = "com.ibm.ram.download.max.buffer";

	/**
	 * Integer default of 1024 × 1024 = 1048576.
	 */
	public static final int MAX_DOWNLOAD_BUFFER_SIZE_DEFAULT = 1024 * 1024;//1 mb

	/**
	 * 1024 × 100 = 102400; this class only declares the value and does not apply it.
	 */
	public static final int MAX_DOWNLOAD_BUFFER_SIZE_MINIMUM = 1024 * 100;//100 kb

	public static final String USE_UNCOMPRESSED_JAVASCRIPT_KEY = "com.ibm.ram.javascript.uncompress";

	public static final String FEATURED_CONTENT_AUTO_KEY = "com.ibm.featuredContent.auto";

	public static final String SHOW_STACK_TRACE_ON_ERROR_PAGE_KEY = "com.ibm.ram.displayStackTraceOnErrorPage";

	public static final String SHOW_UNKNOWN_ERROR_MESSAGES_ON_ERROR_PAGE_KEY = "com.ibm.ram.displayUnknownErrorMessagesOnErrorPage";

	public static final String REPOSITORY_TITLE_KEY = "com.ibm.ram.repository.title";

	public static final String REPOSITORY_TITLE_DEFAULT = "Rational Asset Manager";

	public static final String XSS_FILTER_ENABLED_KEY = "com.ibm.ram.xss.filter";

	public static final String DOWNLOAD_ARTIFACT_WARNING_ENABLED_KEY = "com.ibm.ram.security.download.artifact.warning";

	public static final String THEME_VERSION_KEY = "com.ibm.ram.version.theme";

	public static final String JAVASCRIPT_VERSION_KEY = "com.ibm.ram.version.javascript";

	public static final String CONTENT_LENGTH_TWO_GB_ENABLED_KEY = "com.ibm.ram.download.content.length.two.gb";

	public static final String MAVEN_SESSION_TIMEOUT_KEY = "com.ibm.ram.repository.web.ws.maven.session.timeout";

	public static final int MAVEN_SESSION_TIMEOUT_DEFAULT = 60;

	/**
	 * Configurations by key and the configuration cache
	 */
	private Map<String, AbstractConfiguration<?>> configurations;

	/**
	 * Created in init and registered on the shared cache under "ConfigurationCache"; init runs
	 * again when the status entry turns out dead.
	 */
	private CacheMap configurationCacheMap;

	/**
	 * Key of the single cache entry that holds the last correct ConfigurationStatus.
	 */
	private static final String CONFIG_CORRECT_CACHE_KEY = "configValid";

	/**
	 * Starts with no value, so the first getRAMConfigurationStatusCached call gets
	 * CacheEntryInvalidated and runs the full check.
	 */
	private ICacheEntry<ConfigurationStatus> configValid;

	/**
	 * Holder for Singleton
	 */
	private static class ConfigurationManagerHolder {
		/**
		 * Holder idiom: the JVM initializes this class on the first getInstance call, running the
		 * constructor and then init exactly once. If either throws, the exception is logged and
		 * rethrown, class initialization fails, and later calls to getInstance get
		 * NoClassDefFoundError.
		 */
		static ConfigurationManager _instance = new ConfigurationManager();
		static {
			try {
				// init must follow the constructor because its listener registrations look up the
				// RTC keys in the map that the constructor fills.
				_instance.init();
			}
			catch (RuntimeException e) {
				LOGGER.error("Error initializing Configuration Manager", e);
				throw e;
			}
		}
	}

	/**
	 * Builds the cache state: a fresh map is registered on the shared cache, the status entry is
	 * created in it, and the RTC reconnect listener is attached. getRAMConfigurationStatusCached
	 * calls it again when the status entry is dead.
	 */
	private void init() {
		Cache configurationCache = RepositorySessionHandler.getRepositorySessionHandler().getCache();

		// A new map is always created first; it is kept only if no map is registered under the
		// name yet.
		configurationCacheMap = configurationCache.createMap();
		try {
			// When a map with this name already exists, the catch below uses that map instead and
			// empties it.
			configurationCache.setCachedMap("ConfigurationCache", configurationCacheMap, true);
		}
		catch (CachedMapAlreadyExistsException e) {
			LOGGER.error("Configuration map already exists.", e);
			// Reusing and clearing the registered map drops stale entries, so the add of the
			// status key below normally finds no key already present.
			configurationCacheMap = configurationCache.getCachedMap("ConfigurationCache");
			configurationCacheMap.clear();
		}
		/** 
		 * get the cache entry for the configuration valid data
		 * Needs to have a null value at start up
		 */
		try {
			// The null cast picks the add overload that takes an IInvalidatedRunnable; the entry
			// starts without a value, so the first cached status read recomputes.
			configValid = configurationCacheMap.add(CONFIG_CORRECT_CACHE_KEY, (IInvalidatedRunnable) null);
		}
		catch (KeyAlreadyExistsException e) {
			LOGGER.warn("Shouldn't occur.", e);
			configValid = configurationCacheMap.getCacheEntry(CONFIG_CORRECT_CACHE_KEY);
		}

		//add the reconnect change handler

		addConfigurationListener(RTC_PATH_KEY, rtcReconnectAdapter);
		// Registration works only for keys held by a cached SimpleConfiguration. A key of any
		// other kind makes addConfigurationListener return false, and changes to that key then
		// leave reconnectRTC alone.
		addConfigurationListener(RTC_USER_KEY, rtcReconnectAdapter);
		addConfigurationListener(RTC_PASSWORD_KEY, rtcReconnectAdapter);
		addConfigurationListener(RTC_TIMEOUT_KEY, rtcReconnectAdapter);
	}

	/**
	 * Get the configuration manager instance.
	 * 
	 * @return Configuration manager instance
	 */
	public static ConfigurationManager getInstance() {
		// Returns the holder's instance, which has already run both the constructor and init.
		return ConfigurationManagerHolder._instance;

	}

	/**
	 * Matches a double quote; used to strip the quotes that filePathHandler puts around folders
	 * with spaces.
	 */
	private final static Pattern REMOVE_QUOTES_PATTERN = Pattern.compile("\"");

	/**
	 * Private constructor. This is a singleton
	 */

	/*
	 * Includes list of configuration options 
	 * (key, default) As default may depend on other config settings may be null
	 */

	private ConfigurationManager() {
		// Every registration sits in one try block: a RuntimeException from any constructor here
		// is logged and rethrown, so a single failing entry makes the whole singleton fail to
		// initialize.
		try {
			configurations = new HashMap<String, AbstractConfiguration<?>>();
			//files
			configurations.put(WEB_SERVICES_PATH_KEY, new SimpleConfiguration(WEB_SERVICES_PATH_KEY, true, null, true));
			configurations.put(DOC_PATH_KEY, new SimpleConfiguration(DOC_PATH_KEY, true, null, true));
			configurations.put(ABD_PATH_KEY, new SimpleConfiguration(ABD_PATH_KEY, true, null, true));
			configurations.put(RTC_PATH_KEY, new SimpleConfiguration(RTC_PATH_KEY, true, null, true));
			// Has a null default; isRTCConnectionSuccesful fills it after login, and its quick
			// check treats null as not connected.
			configurations.put(RTC_RAM_PROJECT_HANDLE_KEY, new SimpleConfiguration(RTC_RAM_PROJECT_HANDLE_KEY, null, true));
			configurations.put(RTC_USER_KEY, new SimpleConfiguration(RTC_USER_KEY, null, true));
			// The RTC password gets SimplePasswordConfiguration instead of SimpleConfiguration,
			// unlike the user key.
			configurations.put(RTC_PASSWORD_KEY, new SimplePasswordConfiguration(RTC_PASSWORD_KEY, null, true));
			configurations.put(RTC_REPOSITORY_ID, new SimpleConfiguration(RTC_REPOSITORY_ID));
			configurations.put(RTC_ALLOW_OVERRIDE_ID, new BooleanConfiguration(RTC_ALLOW_OVERRIDE_ID, Boolean.FALSE, true));
			configurations.put(RTC_TIMEOUT_KEY, new NumberConfiguration(Integer.class, RTC_TIMEOUT_KEY, RTC_TIMEOUT_DEFAULT, true));
			// The area name default is what getProject area lookup uses when no other name is
			// stored.
			configurations.put(RTC_PROJECTAREA_KEY, new SimpleConfiguration(RTC_PROJECTAREA_KEY, true, "RAM Lifecycle"));

			configurations.put(REPOSITORY_ID, new SimpleConfiguration(REPOSITORY_ID, "", false));

			//file info
			configurations.put(RAM_PERSIST_FOLDER_KEY, new RAMPersistConfiguration());

			// Persist type and persist folder are kept as separate entries held by dedicated
			// classes.
			configurations.put(RAM_PERSIST_TYPE_KEY, new RAMPersistTypeConfiguration());

			// The server path is held by its own class, while the older key below is a plain
			// cached SimpleConfiguration.
			configurations.put(SERVER_PATH_CONFIGURATION_KEY, new ServerPathConfiguration());
			configurations.put(SERVER_PATH_PRE_701_KEY, new SimpleConfiguration(SERVER_PATH_PRE_701_KEY, null, true));

			configurations.put(RAM_LOCAL_FOLDER_KEY, new RAMLocalConfiguration());

			configurations.put(RAM_INDEX_FOLDER_KEY, new RAMIndexConfiguration());

			configurations.put(SMTP_SERVER_KEY, new SimpleConfiguration(SMTP_SERVER_KEY, true, null, true));

			configurations.put(ADMIN_EMAIL_ADDRESS_KEY, new SimpleConfiguration(ADMIN_EMAIL_ADDRESS_KEY, true));

			configurations.put(RETURN_EMAIL_ADDRESS_KEY, new SimpleConfiguration(RETURN_EMAIL_ADDRESS_KEY, true, "no-reply@mail.example"));

			configurations.put(RETURN_EMAIL_NAME_KEY, new SimpleConfiguration(RETURN_EMAIL_NAME_KEY, true, "RAM: No Reply"));

			// The carrier XML default is fetched while the constructor runs, so an exception there
			// fails the whole singleton.
			configurations.put(MOBILE_CARRIERS_KEY, new SimpleConfiguration(MOBILE_CARRIERS_KEY, true, MobileCarrierConfiguration
					.getDefaultMobileCarrierXML(), true));

			//version data
			configurations.put(REPOSITORY_VERSION_KEY, new RepositoryVersionConfiguration());

			configurations.put(LOG_LEVELS_CACHE_KEY, new SimpleConfiguration(LOG_LEVELS_CACHE_KEY, null, true));

			// Boolean configurations are given explicit Boolean defaults, so getBooleanProperty
			// returns the default until a value is set.
			configurations.put(DISPLAY_ASSET_NAME_IN_PERMISSION_REQUESTS, new BooleanConfiguration(
					DISPLAY_ASSET_NAME_IN_PERMISSION_REQUESTS, Boolean.TRUE, true));

			configurations.put(REQUEST_BASE_PATH_KEY, new BooleanConfiguration(REQUEST_BASE_PATH_KEY, Boolean.FALSE, true));

			//default feeds
			//New registered user general default
			configurations.put(DEFAULT_PREF_FEED_GENERAL_KEY, new SimpleConfiguration(DEFAULT_PREF_FEED_GENERAL_KEY, true,
					":0,1:1,0:", true));
			// Every preference default string is stored as an opaque literal; this class never
			// parses it.
			configurations.put(DEFAULT_PREF_EMAIL_NOTIFICATIONS_GENERAL_KEY, new SimpleConfiguration(
					DEFAULT_PREF_EMAIL_NOTIFICATIONS_GENERAL_KEY, true, ":0,1:1,1:", true));
			configurations.put(DEFAULT_PREF_SMS_NOTIFICATIONS_GENERAL_KEY, new SimpleConfiguration(
					DEFAULT_PREF_SMS_NOTIFICATIONS_GENERAL_KEY, true, ":0,0:1,0:", true));
			//New registered user subscriber default
			configurations.put(DEFAULT_PREF_FEED_FOR_SUBSCRIBER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_FEED_FOR_SUBSCRIBER_KEY, true, ":0,1:1,1:2,1:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", true));
			configurations.put(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER_KEY, true,
					":0,0:1,1:2,0:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", true));
			configurations.put(DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_SUBSCRIBER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_SUBSCRIBER_KEY, true,
					":0,0:1,0:2,0:3,0:4,0:5,0:6,0:7,0:8,0:9,0:", true));
			//New registered user collaborator default 
			configurations.put(DEFAULT_PREF_FEED_FOR_COLLABORATOR_KEY, new SimpleConfiguration(
					DEFAULT_PREF_FEED_FOR_COLLABORATOR_KEY, true, ":0,1:1,1:2,0:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", true));
			configurations.put(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR_KEY, new SimpleConfiguration(
					DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR_KEY, true,
					":0,0:1,1:2,0:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", true));
			configurations.put(DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_COLLABORATOR_KEY, new SimpleConfiguration(
					DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_COLLABORATOR_KEY, true,
					":0,0:1,0:2,0:3,0:4,0:5,0:6,0:7,0:8,0:9,0:", true));
			//New registered user reviewer default
			configurations.put(DEFAULT_PREF_FEED_FOR_REVIEWER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_FEED_FOR_REVIEWER_KEY, true, ":0,1:1,1:2,0:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", true));
			configurations.put(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER_KEY, true, ":0,0:1,1:2,0:3,1:4,1:5,0:6,1:7,1:8,0:9,1:",
					true));
			configurations.put(DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_REVIEWER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_REVIEWER_KEY, true, ":0,0:1,0:2,0:3,0:4,0:5,0:6,0:7,0:8,0:9,0:",
					true));
			//New registered user owner default
			configurations.put(DEFAULT_PREF_FEED_FOR_OWNER_KEY, new SimpleConfiguration(DEFAULT_PREF_FEED_FOR_OWNER_KEY,
					true, ":0,1:1,1:2,1:3,1:4,1:5,0:6,1:7,1:8,1:9,1:", true));
			configurations.put(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER_KEY, true, ":0,1:1,1:2,1:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", true));
			configurations.put(DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_OWNER_KEY, new SimpleConfiguration(
					DEFAULT_PREF_SMS_NOTIFICATIONS_FOR_OWNER_KEY, true, ":0,0:1,0:2,0:3,0:4,0:5,0:6,0:7,0:8,0:9,0:", true));

			//LC
			configurations.put(LC_PATH_KEY, new SimpleConfiguration(LC_PATH_KEY, true, null, true));
			configurations.put(LC_USER_KEY, new SimpleConfiguration(LC_USER_KEY, true, null, true));
			configurations.put(LC_PASSWORD_KEY, new SimplePasswordConfiguration(LC_PASSWORD_KEY, null, true));
			// Purge keys use SimpleCTORConfiguration with JobTime.class, so their default is a
			// JobTime object, unlike the job keys below whose schedules stay strings.
			configurations.put(DRAFT_ASSET_PURGE_KEY, new SimpleCTORConfiguration(DRAFT_ASSET_PURGE_KEY, new JobTime(
					DRAFT_ASSET_PURGE_INTERVAL_DEFAULT), true, JobTime.class));
			configurations.put(ARCHIVED_ASSET_FILES_PURGE_KEY, new SimpleCTORConfiguration(ARCHIVED_ASSET_FILES_PURGE_KEY,
					new JobTime(ARCHIVED_ASSET_FILES_PURGE_INTERVAL_DEFAULT), true, JobTime.class));
			configurations.put(ARCHIVED_LARGE_ASSET_FILES_PURGE_KEY, new SimpleCTORConfiguration(
					ARCHIVED_LARGE_ASSET_FILES_PURGE_KEY, new JobTime(ARCHIVED_LARGE_ASSET_FILES_PURGE_INTERVAL_DEFAULT), true, JobTime.class)
			);
			// The length threshold uses Long.class with the Long default; the other number
			// settings here use Integer or Short.
			configurations.put(ARCHIVED_LARGE_ASSET_FILE_LENGTH_KEY, new NumberConfiguration(
					Long.class, ARCHIVED_LARGE_ASSET_FILE_LENGTH_KEY, ARCHIVED_LARGE_ASSET_FILE_LENGTH_DEFAULT, true)
			);
			configurations.put(LC_ACTIVITY_MAP_KEY, new SimpleConfiguration(LC_ACTIVITY_MAP_KEY));

			/**
			 * Square Search setup
			 */

			configurations.put(INDEX_VERSION_KEY, new SimpleConfiguration(INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
			// All six index version keys share INDEX_VERSION_DEFAULT as their default.
			configurations.put(ASSET_INDEX_VERSION_KEY, new SimpleConfiguration(ASSET_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
			configurations.put(ARTIFACT_INDEX_VERSION_KEY, new SimpleConfiguration(ARTIFACT_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
			configurations.put(METRICS_INDEX_VERSION_KEY, new SimpleConfiguration(METRICS_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
			configurations.put(FORUM_INDEX_VERSION_KEY, new SimpleConfiguration(FORUM_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));
			configurations.put(SEARCH_INDEX_VERSION_KEY, new SimpleConfiguration(SEARCH_INDEX_VERSION_KEY, INDEX_VERSION_DEFAULT));

			/**
			 * ICustomUserInfo
			 */
			configurations.put(ICUSTOMUSERINFO_ON_KEY, new BooleanConfiguration(ICUSTOMUSERINFO_ON_KEY, Boolean.FALSE));
			// The default factory class name is kept as a plain string; nothing here loads or
			// checks it.
			configurations.put(ICUSTOMUSERINFO_IMPL_KEY, new SimpleConfiguration(ICUSTOMUSERINFO_IMPL_KEY, true,
					"com.ibm.ram.repository.custom.LDAPUserInformationFactory"));
			configurations.put(ICUSTOMUSERINFO_ADMIN_KEY, new SimpleConfiguration(ICUSTOMUSERINFO_ADMIN_KEY, true));
			// getSearchBatchSize reads this key and replaces values that are not positive with the
			// default.
			configurations.put(ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE_KEY, new NumberConfiguration(
					Integer.class, ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE_KEY, DEFAULT_ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE));

			/**
			 * Community Lifecycle extension
			 */

			configurations.put(RETIREMENT_ON_KEY, new BooleanConfiguration(RETIREMENT_ON_KEY, Boolean.TRUE));

			/**
			 * JOB times
			 */
			configurations.put(QUARTZ_ASSET_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_ASSET_INDEX_JOB_KEY,
					QUARTZ_ASSET_INDEX_JOB_DEFAULT, true));
			// Each job key is registered with the default declared next to it; the three daily
			// jobs further down share DAILY_AT_MIDNIGHT_JOB_DEFAULT.
			configurations.put(QUARTZ_ARTIFACT_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_ARTIFACT_INDEX_JOB_KEY,
					QUARTZ_ARTIFACT_INDEX_JOB_DEFAULT, true));
			configurations.put(QUARTZ_METRIC_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_METRIC_INDEX_JOB_KEY,
					QUARTZ_METRIC_INDEX_JOB_DEFAULT, true));
			configurations.put(QUARTZ_SUBSCRIPTION_JOB_KEY, new SimpleConfiguration(QUARTZ_SUBSCRIPTION_JOB_KEY,
					QUARTZ_SUBSCRIPTION_JOB_DEFAULT, true));
			configurations.put(QUARTZ_IMMEDIATE_NOTIFICATION_SENDER_JOB_KEY, new SimpleConfiguration(
					QUARTZ_IMMEDIATE_NOTIFICATION_SENDER_JOB_KEY, QUARTZ_IMMEDIATE_NOTIFICATION_SENDER_JOB_DEFAULT, true));
			configurations.put(QUARTZ_USER_INFO_JOB_KEY, new SimpleConfiguration(QUARTZ_USER_INFO_JOB_KEY,
					QUARTZ_USER_INFO_JOB_DEFAULT, true));
			configurations.put(QUARTZ_REVIEW_NOTIFICATION_JOB_KEY, new SimpleConfiguration(QUARTZ_REVIEW_NOTIFICATION_JOB_KEY,
					QUARTZ_REVIEW_NOTIFICATION_JOB_DEFAULT, true));
			configurations.put(QUARTZ_CQ_SYNCH_JOB_KEY, new SimpleConfiguration(QUARTZ_CQ_SYNCH_JOB_KEY,
					QUARTZ_CQ_SYNCH_JOB_DEFAULT, true));
			configurations.put(QUARTZ_FORUM_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_FORUM_INDEX_JOB_KEY, QUARTZ_FORUM_INDEX_JOB_DEFAULT, true));
			configurations.put(QUARTZ_ASSET_EXPIRE_JOB_KEY, new SimpleConfiguration(QUARTZ_ASSET_EXPIRE_JOB_KEY, QUARTZ_ASSET_EXPIRE_JOB_DEFAULT, true));
			configurations.put(QUARTZ_POLICY_TIMER_JOB_KEY, new SimpleConfiguration(QUARTZ_POLICY_TIMER_JOB_KEY, QUARTZ_POLICY_TIMER_JOB_DEFAULT, true));
			configurations.put(QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_KEY, new SimpleConfiguration(QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_KEY, QUARTZ_ARTIFACT_CACHE_REFRESH_JOB_DEFAULT, true));
			configurations.put(QUARTZ_MAILMAN_JOB_KEY, new SimpleConfiguration(QUARTZ_MAILMAN_JOB_KEY, QUARTZ_MAILMAN_JOB_DEFAULT, true));
			configurations.put(QUARTZ_SPELL_CHECKER_INDEX_JOB_KEY, new SimpleConfiguration(QUARTZ_SPELL_CHECKER_INDEX_JOB_KEY, QUARTZ_SPELL_CHECKER_INDEX_JOB_DEFAULT, true));
			configurations.put(QUARTZ_ASSET_INDEX_HEALTH_MONITOR_JOB_KEY, new SimpleConfiguration(QUARTZ_ASSET_INDEX_HEALTH_MONITOR_JOB_KEY, QUARTZ_ASSET_INDEX_HEALTH_MONITOR_JOB_DEFAULT, true));
			configurations.put(QUARTZ_BACKGROUND_JOB_KEY, new SimpleConfiguration(QUARTZ_BACKGROUND_JOB_KEY, QUARTZ_BACKGROUND_JOB_DEFAULT, true));
			configurations.put(QUARTZ_LCACTIVITY_JOB_KEY, new SimpleConfiguration(QUARTZ_LCACTIVITY_JOB_KEY, QUARTZ_LCACTIVITY_JOB_DEFAULT, true));
			// These three job keys use the four-argument form with the shared midnight default.
			configurations.put(USER_ACCESS_JOB_KEY, new SimpleConfiguration(USER_ACCESS_JOB_KEY, true, DAILY_AT_MIDNIGHT_JOB_DEFAULT, true));
			configurations.put(USER_ARCHIVED_ASSET_JOB_KEY, new SimpleConfiguration(USER_ARCHIVED_ASSET_JOB_KEY, true, DAILY_AT_MIDNIGHT_JOB_DEFAULT, true));
			configurations.put(ASSET_INDEX_PURGE_JOB_KEY, new SimpleConfiguration(ASSET_INDEX_PURGE_JOB_KEY, true, DAILY_AT_MIDNIGHT_JOB_DEFAULT, true));
			configurations.put(SECURITY_ACCESS_ENABLE_KEY, new BooleanConfiguration(SECURITY_ACCESS_ENABLE_KEY, Boolean.FALSE, true));
			configurations.put(QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_KEY, new SimpleConfiguration(QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_KEY, QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_DEFAULT, true));
			configurations.put(SECURITY_INSTALL_CERTIFICATE_KEY, new BooleanConfiguration(SECURITY_INSTALL_CERTIFICATE_KEY, Boolean.FALSE, true));
			configurations.put(CACHE_BYPASS_KEY, new BooleanConfiguration(CACHE_BYPASS_KEY, Boolean.FALSE, true));
			// Number setting with a null default, so getNumberProperty returns null until a value
			// is stored.
			configurations.put(SECURITY_ACCESS_TIME_PERIOD_KEY, new NumberConfiguration(Integer.class, SECURITY_ACCESS_TIME_PERIOD_KEY, null, true));

			/**
			 * Licensing
			 */
			configurations.put(RAM_LICENSE_INFO_KEY, new SimpleConfiguration(RAM_LICENSE_INFO_KEY, true, null, true));
			// Holds a Feature enum with no default. isRTCConnectionSuccesful compares it with
			// Feature.standard, so an unset value counts as not standard.
			configurations.put(LICENSE_TYPE_KEY, new EnumConfiguration(LICENSE_TYPE_KEY, null, true, Feature.class));
			configurations.put(ORIGINAL_TRIAL, new SimpleConfiguration(ORIGINAL_TRIAL));

			/**
			 * Stellent setup
			 */
			configurations.put(STELLENT_STATUS_KEY, new BooleanConfiguration(STELLENT_STATUS_KEY, Boolean.TRUE, true));
			// Timeout and size are stored as strings even though they hold numbers.
			configurations.put(STELLENT_TIMEOUT_KEY, new SimpleConfiguration(STELLENT_TIMEOUT_KEY, STELLENT_TIMEOUT_DEFAULT, true));
			configurations.put(STELLENT_MAX_FILE_SIZE_MB_KEY, new SimpleConfiguration(STELLENT_MAX_FILE_SIZE_MB_KEY, STELLENT_MAX_FILE_SIZE_MB_DEFAULT, true));
			configurations.put(ARTIFACT_INDEX_CONCURRENT_THREADS_KEY, new NumberConfiguration(Integer.class, ARTIFACT_INDEX_CONCURRENT_THREADS_KEY, ARTIFACT_INDEX_CONCURRENT_THREADS_DEFAULT, true));
			configurations.put(ARTIFACT_INDEX_THREAD_POOL_SIZE_KEY, new NumberConfiguration(Integer.class, ARTIFACT_INDEX_THREAD_POOL_SIZE_KEY, ARTIFACT_INDEX_THREAD_POOL_SIZE_DEFAULT, true));
			configurations.put(ARTIFACT_INDEX_CONTENT_CHARSET_KEY, new SimpleConfiguration(ARTIFACT_INDEX_CONTENT_CHARSET_KEY, ARTIFACT_INDEX_CONTENT_CHARSET_DEFAULT, true));

			/**
			 * Featured Content
			 */
			configurations.put(FEATURED_CONTENT_CONFIGURATION_KEY, new SimpleConfiguration(FEATURED_CONTENT_CONFIGURATION_KEY, true, null, true));

			configurations.put(FEATURED_CONTENT_STELLENT_TIMEOUT_KEY, new SimpleConfiguration(FEATURED_CONTENT_STELLENT_TIMEOUT_KEY,
					true, FEATURED_CONTENT_STELLENT_TIMEOUT_DEFAULT, true));

			configurations.put(REMOTE_ARTIFACT_CACHE_TIMEOUT_KEY, new SimpleConfiguration(REMOTE_ARTIFACT_CACHE_TIMEOUT_KEY, Integer
					.toString(60000), true));

			//Remote Process setup
			configurations.put(SERVER_INIT_PORT_KEY, new NumberConfiguration(Integer.class, SERVER_INIT_PORT_KEY, SERVER_INIT_PORT_DEFAULT,
					true));

			configurations.put(JOB_SERVER_HEAP_SIZE_KEY, new NumberConfiguration(Integer.class, JOB_SERVER_HEAP_SIZE_KEY,
					JOB_SERVER_HEAP_SIZE_DEFAULT, true));

			configurations.put(JOB_SERVER_REMOTE_DEBUG_KEY, new BooleanConfiguration(JOB_SERVER_REMOTE_DEBUG_KEY,
					Boolean.valueOf(JOB_SERVER_REMOTE_DEBUG_DEFAULT), true));

			configurations.put(JOB_SERVER_STATUS_KEY, new BooleanConfiguration(JOB_SERVER_STATUS_KEY, Boolean.TRUE, true));

			configurations.put(CQ_SERVER_STATUS_KEY, new BooleanConfiguration(CQ_SERVER_STATUS_KEY, Boolean.FALSE));

			configurations.put(USE_EXTERNAL_SERVER_PRODUCTION_KEYS_KEY, new BooleanConfiguration(
					USE_EXTERNAL_SERVER_PRODUCTION_KEYS_KEY, Boolean.TRUE, true));

			//Other config

			configurations.put(DB_USER_KEY, new SimpleConfiguration(DB_USER_KEY, true, null, true));
			configurations.put(DB_PASSWORD_KEY, new SimplePasswordConfiguration(DB_PASSWORD_KEY, null, true));
			// Combines the DB user and password keys under one credentials entry.
			// getRAMConfigurationStatus casts this entry to DBCredentialsConfiguration, so
			// replacing it through addConfiguration with another type would make that cast throw.
			configurations.put(DB_CREDENTIALS, new DBCredentialsConfiguration(DB_CREDENTIALS, "RAM_Con", DB_USER_KEY, DB_PASSWORD_KEY,
					null));
			// Defaults to TRUE, as does the job server status key, so getRAMConfigurationStatus
			// runs its database checks unless both are set to false.
			configurations.put(CQ_SERVER_ENABLED_KEY, new BooleanConfiguration(CQ_SERVER_ENABLED_KEY, Boolean.TRUE, true));
			configurations.put(CQ_JRE_STYLE_KEY, new NumberConfiguration(Integer.class, CQ_JRE_STYLE_KEY, CQ_JRE_STYLE_USE_WEB_SERVER_JRE,
					true));

			configurations.put(POLICY_MOD_DEPTH_KEY, new NumberConfiguration(Integer.class, POLICY_MOD_DEPTH_KEY,
					POLICY_MOD_DEPTH_DEFAULT, true));

			//Search settings

			configurations.put(SEARCH_CACHE_SIZE_KEY, new NumberConfiguration(Integer.class, SEARCH_CACHE_SIZE_KEY, SEARCH_CACHE_SIZE_DEFAULT, true));

			configurations.put(FUZZY_SEARCH_ENABLED_KEY, new BooleanConfiguration(FUZZY_SEARCH_ENABLED_KEY, Boolean.TRUE, true));

			configurations.put(CACHE_SEARCH_ROLES, new BooleanConfiguration(CACHE_SEARCH_ROLES, Boolean.FALSE, true));

			// Integer setting whose default is TAG_COUNT_LIMIT_DEFAULT.
			configurations.put(TAG_COUNT_LIMIT, new NumberConfiguration(Integer.class, TAG_COUNT_LIMIT, TAG_COUNT_LIMIT_DEFAULT, true));

			configurations.put(INDEX_READER_OPEN_INTERVAL_KEY, new NumberConfiguration(Integer.class, INDEX_READER_OPEN_INTERVAL_KEY,
					INDEX_READER_OPEN_INTERVAL_DEFAULT, true));

			configurations.put(MAX_FACET_MATCHES_KEY, new NumberConfiguration(Integer.class, MAX_FACET_MATCHES_KEY,
					MAX_FACET_MATCHES_DEFAULT, true));

			configurations.put(COMM_PAGE_HIDE_NOACCESS_KEY, new BooleanConfiguration(COMM_PAGE_HIDE_NOACCESS_KEY,
					COMM_PAGE_HIDE_NOACCESS_DEFAULT, true));

			configurations.put(SYNCHRONIZED_SEARCH_ENABLED_KEY, new BooleanConfiguration(SYNCHRONIZED_SEARCH_ENABLED_KEY,
					SYNCHRONIZED_SEARCH_ENABLED_DEFAULT, true));

			configurations.put(MAX_SYNCHRONIZED_SEARCH_TIME_KEY, new NumberConfiguration(Integer.class,
					MAX_SYNCHRONIZED_SEARCH_TIME_KEY, MAX_SYNCHRONIZED_SEARCH_TIME_DEFAULT, true));

			configurations.put(MAX_IMMEDIATE_ASSET_INDEX_JOB_WAIT_TIME_KEY, new NumberConfiguration(Integer.class,
					MAX_IMMEDIATE_ASSET_INDEX_JOB_WAIT_TIME_KEY, MAX_IMMEDIATE_ASSET_INDEX_JOB_WAIT_TIME_DEFAULT, true));

			configurations.put(SEARCH_GROUP_VERSIONS_KEY, new BooleanConfiguration(SEARCH_GROUP_VERSIONS_KEY,
					SEARCH_GROUP_VERSIONS_DEFAULT, true));
			configurations.put(SEARCH_VIEW_KEY, new BooleanConfiguration(SEARCH_VIEW_KEY, SEARCH_VIEW_DEFAULT, true));

			// The facet counting version defaults to the string form of the Intersector enum
			// constant.
			configurations.put(FACET_COUNTING_VERSION_KEY, new SimpleConfiguration(FACET_COUNTING_VERSION_KEY, true,
					FACET_COUNTING_VERSION_VALUE, true));

			//Index Boosts
			configurations.put(INDEX_BOOST_ASSET_TAG_FACET_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_TAG_FACET_KEY,
					String.valueOf(INDEX_BOOST_ASSET_TAG_FACET_DEFAULT), true));

			// The boost entries below all follow the same pattern: float default, String.valueOf,
			// cached SimpleConfiguration.
			configurations.put(INDEX_BOOST_ASSET_NAME_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_NAME_KEY,
					String.valueOf(INDEX_BOOST_ASSET_NAME_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_GUID_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_GUID_KEY,
					String.valueOf(INDEX_BOOST_ASSET_GUID_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_VERSION_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_VERSION_KEY,
					String.valueOf(INDEX_BOOST_ASSET_VERSION_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_SHORT_DESCRIPTION_KEY, new SimpleConfiguration(
					INDEX_BOOST_ASSET_SHORT_DESCRIPTION_KEY, String.valueOf(INDEX_BOOST_ASSET_SHORT_DESCRIPTION_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_DESCRIPTION_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_DESCRIPTION_KEY,
					String.valueOf(INDEX_BOOST_ASSET_DESCRIPTION_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_OWNERS_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_OWNERS_KEY,
					String.valueOf(INDEX_BOOST_ASSET_OWNERS_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_STATE_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_STATE_KEY,
					String.valueOf(INDEX_BOOST_ASSET_STATE_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_LAST_MODIFIER_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_LAST_MODIFIER_KEY,
					String.valueOf(INDEX_BOOST_ASSET_LAST_MODIFIER_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_SUBMITTER_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_SUBMITTER_KEY,
					String.valueOf(INDEX_BOOST_ASSET_SUBMITTER_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_NAMES_KEY, new SimpleConfiguration(
					INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_NAMES_KEY, String.valueOf(INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_NAMES_DEFAULT),
					true));

			configurations.put(INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_VALUES_KEY, new SimpleConfiguration(
					INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_VALUES_KEY, String.valueOf(INDEX_BOOST_ASSET_CUSTOM_ATTRIBUTE_VALUES_DEFAULT),
					true));

			configurations.put(INDEX_BOOST_ASSET_COMMUNITY_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_COMMUNITY_KEY,
					String.valueOf(INDEX_BOOST_ASSET_COMMUNITY_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_TYPE_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_TYPE_KEY,
					String.valueOf(INDEX_BOOST_ASSET_TYPE_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_CLASSIFICATIONS_KEY, new SimpleConfiguration(INDEX_BOOST_ASSET_CLASSIFICATIONS_KEY,
					String.valueOf(INDEX_BOOST_ASSET_CLASSIFICATIONS_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_RELATIONSHIP_TYPES_KEY, new SimpleConfiguration(
					INDEX_BOOST_ASSET_RELATIONSHIP_TYPES_KEY, String.valueOf(INDEX_BOOST_ASSET_RELATIONSHIP_TYPES_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_RELATIONSHIP_NAMES_KEY, new SimpleConfiguration(
					INDEX_BOOST_ASSET_RELATIONSHIP_NAMES_KEY, String.valueOf(INDEX_BOOST_ASSET_RELATIONSHIP_NAMES_DEFAULT), true));

			configurations.put(INDEX_BOOST_ASSET_ARTIFACT_NAMES_KEY, new SimpleConfiguration(
					INDEX_BOOST_ASSET_ARTIFACT_NAMES_KEY, String.valueOf(INDEX_BOOST_ASSET_ARTIFACT_NAMES_DEFAULT), true));

			//Scoring
			configurations.put(INDEX_SCORE_VALUE_POPULARITY_KEY, new EnumConfiguration(INDEX_SCORE_VALUE_POPULARITY_KEY,
					INDEX_SCORE_VALUE_POPULARITY_DEFAULT, true, ScoringEnum.class));

			configurations.put(INDEX_SCORE_VALUE_DATE_KEY, new EnumConfiguration(
					INDEX_SCORE_VALUE_DATE_KEY, INDEX_SCORE_VALUE_DATE_DEFAULT, true, ScoringEnum.class));

			configurations.put(INDEX_SCORE_VALUE_VERSION_KEY, new EnumConfiguration(
					INDEX_SCORE_VALUE_VERSION_KEY, INDEX_SCORE_VALUE_VERSION_DEFAULT, true, ScoringEnum.class));

			configurations.put(LEGACY_REVIEW_KEY, new BooleanConfiguration(LEGACY_REVIEW_KEY, Boolean.FALSE));

			//Session Settings
			configurations.put(MAX_SESSIONS_PER_USER_KEY, new NumberConfiguration(
					Integer.class, MAX_SESSIONS_PER_USER_KEY, MAX_SESSIONS_PER_USER_DEFAULT, true));

			configurations.put(MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_KEY, new NumberConfiguration(
					Integer.class, MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_KEY, MAX_RANGE_REQUESTS_PER_SESSION_PER_URI_DEFAULT, true));

			configurations.put(MAINTAIN_ANONYMOUS_SESSONS_KEY, new BooleanConfiguration(
					MAINTAIN_ANONYMOUS_SESSONS_KEY, MAINTAIN_ANONYMOUS_SESSONS_DEFAULT, true));

			//Uncompressed Javascript
			configurations.put(USE_UNCOMPRESSED_JAVASCRIPT_KEY, new BooleanConfiguration(USE_UNCOMPRESSED_JAVASCRIPT_KEY, Boolean.FALSE,
					true));

			configurations.put(FEATURED_CONTENT_AUTO_KEY, new BooleanConfiguration(FEATURED_CONTENT_AUTO_KEY, Boolean.TRUE, true));

			// Uses Short.class so the stored thread count matches the short default.
			configurations.put(NUM_THREADS_DOWNLOAD_KEY, new NumberConfiguration(Short.class, NUM_THREADS_DOWNLOAD_KEY,
					NUM_THREADS_DOWNLOAD_DEFAULT, true));

			configurations.put(MAX_DOWNLOAD_BUFFER_SIZE_KEY, new NumberConfiguration(Integer.class, MAX_DOWNLOAD_BUFFER_SIZE_KEY,
					MAX_DOWNLOAD_BUFFER_SIZE_DEFAULT, true));

			configurations.put(SHOW_STACK_TRACE_ON_ERROR_PAGE_KEY, new BooleanConfiguration(SHOW_STACK_TRACE_ON_ERROR_PAGE_KEY,
					Boolean.FALSE, true));

			configurations.put(SHOW_UNKNOWN_ERROR_MESSAGES_ON_ERROR_PAGE_KEY, new BooleanConfiguration(
					SHOW_UNKNOWN_ERROR_MESSAGES_ON_ERROR_PAGE_KEY, Boolean.FALSE, true));

			configurations.put(REPOSITORY_TITLE_KEY, new SimpleConfiguration(REPOSITORY_TITLE_KEY, true, REPOSITORY_TITLE_DEFAULT));

			//Default CQ JRE is the java executable of the web server's JRE
			String osName = System.getProperty("os.name");
			// Any os.name that does not start with "Windows" is treated as unix, which makes
			// filePathHandler keep a leading slash.
			boolean unix = true;
			boolean windows = false;
			if (osName.startsWith("Windows")) {
				windows = true;
				unix = false;
			}
			// Example on Windows with java.home "C:\Program Files\Java\jre": filePathHandler
			// returns C:/"Program Files"/Java/jre/, then bin/javaw.exe is appended, and the quote
			// removal below gives C:/Program Files/Java/jre/bin/javaw.exe.
			String webJRE = filePathHandler(System.getProperty("java.home"), unix);
			// Needed because filePathHandler ends the path with a slash only when it rebuilt it
			// for spaces; a path without spaces comes back without one.
			if (!webJRE.endsWith("/")) {
				webJRE = webJRE.concat("/");
			}
			// Windows gets javaw.exe and every other OS gets javaw, both under the bin folder of
			// the web server's JRE.
			if (windows) {
				webJRE = webJRE.concat("bin/javaw.exe");
			}
			else {
				webJRE = webJRE.concat("bin/javaw");
			}
			// Removes every quote that filePathHandler added, so the stored default is a plain
			// unquoted path.
			Matcher matcher = REMOVE_QUOTES_PATTERN.matcher(webJRE);
			if (matcher.find()) {
				webJRE = matcher.replaceAll("");
			}

			// The computed JRE executable path becomes the default of the node path key.
			configurations.put(CQ_JRE_NODE_PATH_VALUE_KEY, new SimpleConfiguration(CQ_JRE_NODE_PATH_VALUE_KEY,
					webJRE, true));

			// The same path is the fallback value for the JNDI-variable style, together with the
			// JNDI name url/CQJRE.
			configurations.put(CQ_JRE_NAME_JNDI_VARIABLE_KEY, new FileServerConfiguration(CQ_JRE_NAME_JNDI_VARIABLE_KEY,
					"url/CQJRE", webJRE, true));

			configurations.put(XSS_FILTER_ENABLED_KEY, new BooleanConfiguration(XSS_FILTER_ENABLED_KEY, Boolean.FALSE, true));

			configurations.put(DOWNLOAD_ARTIFACT_WARNING_ENABLED_KEY, new BooleanConfiguration(
					DOWNLOAD_ARTIFACT_WARNING_ENABLED_KEY, Boolean.FALSE, true));

			// Both version keys default to the current build version, so a new build changes their
			// default.
			configurations.put(THEME_VERSION_KEY, new SimpleConfiguration(THEME_VERSION_KEY, getBuildVersion(), true));
			configurations.put(JAVASCRIPT_VERSION_KEY, new SimpleConfiguration(JAVASCRIPT_VERSION_KEY, getBuildVersion(), true));

			configurations.put(CONTENT_LENGTH_TWO_GB_ENABLED_KEY, new BooleanConfiguration(CONTENT_LENGTH_TWO_GB_ENABLED_KEY, Boolean.TRUE,
					true));

			configurations.put(MAVEN_SESSION_TIMEOUT_KEY, new NumberConfiguration(Integer.class, MAVEN_SESSION_TIMEOUT_KEY,
					MAVEN_SESSION_TIMEOUT_DEFAULT, true));
		}
		catch (RuntimeException e) {
			// Logged and rethrown so the holder class initialization fails and the error is not
			// lost.
			LOGGER.error("Error constructing Configuration Manager", e);
			throw e;
		}

	}

	/**
	 * Package-visible accessor for the map that init creates; getInstance returns only after init
	 * has set it.
	 */
	CacheMap<?> getConfigurationCacheMap() {
		return configurationCacheMap;
	}

	/**
	 * Path handling
	 * 
	 * @param path - incoming file path
	 * @param unixJVM - whether the JVM runs on a unix system
	 * @return the path with forward slashes, folders containing spaces quoted
	 */
	private String filePathHandler(String path, boolean unixJVM) {

		// A null path is returned as null.
		if (path != null) {
			// Strips a leading "file:" (5 characters), so "file:/opt/jre" becomes "/opt/jre".
			if (path.startsWith("file:")) {
				path = path.substring(5);
			}
			// On Windows a leading slash before a drive is dropped, so "/C:/jre" becomes "C:/jre".
			if (path.startsWith("/") && !unixJVM) {//Remove prefixing slash on windows
				path = path.substring(1);
			}
			// All backslashes become forward slashes before the split on "/".
			path = path.replace('\\', '/');
			// Only paths with a space are rebuilt, and every folder in them is followed by a
			// slash, so the result always ends with "/".
			if (path.indexOf(" ") != -1) {
				// Example: "/opt/my apps/jre" splits into "", "opt", "my apps", "jre" and is
				// rebuilt as /opt/"my apps"/jre/. The empty first segment keeps the leading slash,
				// and String.split drops trailing empty segments, so no double slash is added at
				// the end.
				String[] folders = path.split("/");
				path = "";
				for (int i = 0; i < folders.length; i++) {
					if (folders[i].indexOf(" ") != -1) {
						path = path.concat("\"" + folders[i] + "\"/");
					}
					else {
						path = path.concat(folders[i] + "/");
					}
				}
				// Returns the rebuilt, quoted path, which ends with a slash.
				return path;
			}
		}

		// Paths without spaces come back normalized but without a trailing slash added.
		return path;
	}

	/*
	 * Access methods
	 */

	public <V> V getPropertyValue(String key) {
		// The cast checks nothing at run time because of erasure. A caller that picks the wrong V
		// gets a ClassCastException at its own assignment, and an unknown key yields null.
		@SuppressWarnings("unchecked")
		AbstractConfiguration<V> configuration = (AbstractConfiguration<V>) configurations.get(key);
		if (configuration != null) {
			return configuration.getProperty();
		}
		else {
			return null;
		}
	}

	/**
	 * Returns null for unknown keys; for known keys it returns the string value or, for other
	 * types, the string form.
	 */
	public String getProperty(String key) {
		AbstractConfiguration<String> configuration = (AbstractConfiguration<String>) configurations.get(key);
		if (configuration != null) {
			try {
				// The compiler inserts a cast of the returned value to String here, so a Boolean,
				// number or enum value throws ClassCastException on this line and the catch
				// returns the string form.
				return configuration.getProperty();
			}
			catch (ClassCastException e) {
				// getPropertyAsString gives the text form of non-string values, for example "true"
				// for a BooleanConfiguration.
				return configuration.getPropertyAsString();
			}
		}
		else {
			return null;
		}
	}

	/**
	 * <code>true</code> if the property is true
	 * <code>false</code> if the property is false or does not exist
	 * @param key
	 * @return
	 */

	public boolean getBooleanProperty(String key) {
		// Unknown keys and null values both give false.
		AbstractConfiguration<Boolean> configuration = (AbstractConfiguration<Boolean>) configurations.get(key);
		if (configuration != null) {
			try {
				Boolean b = configuration.getProperty();
				// A null stored value, such as an unset key with no default, counts as false.
				return b != null ? b.booleanValue() : false;
			}
			catch (ClassCastException e) {
				// For a string-valued entry, Boolean.valueOf returns true only for "true" in any
				// letter case; every other string, and null, gives false.
				return Boolean.valueOf(configuration.getPropertyAsString());
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Gets the supplied enum value or <code>null</code> for empty or incorrect values 
	 * @param key
	 * @param enumType
	 * @return
	 */

	public <E extends Enum<E>> E getEnumProperty(String key, Class<E> enumType) {
		// Returns null for unknown keys. Enum-valued entries are returned directly, and
		// string-valued ones are converted with toEnum against enumType.
		AbstractConfiguration<E> configuration = (AbstractConfiguration<E>) configurations.get(key);
		if (configuration != null) {
			try {
				return configuration.getProperty();
			}
			catch (ClassCastException e) {
				// A stored string such as "HIGH" is turned into the constant of enumType; toEnum
				// handles empty or unmatched values.
				return EnumConfiguration.toEnum(configuration.getPropertyAsString(), enumType);
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Has no fallback: the key must hold a Number-valued configuration, because a string value
	 * makes the Number cast on the return throw ClassCastException to the caller.
	 */
	public <N extends Number> N getNumberProperty(String key) {
		AbstractConfiguration<N> configuration = (AbstractConfiguration<N>) configurations.get(key);
		if (configuration != null) {
			return configuration.getProperty();
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the configured default, not the stored value, and null for unknown keys.
	 */
	public <V> V getDefaultValue(String key) {
		AbstractConfiguration<V> configuration = (AbstractConfiguration<V>) configurations.get(key);
		if (configuration != null) {
			return configuration.getDefault();
		}
		else {
			return null;
		}
	}

	/**
	 * Generic form chosen for String and other non-boolean, non-enum, non-number values.
	 * Entitlement is checked first, so an unauthorized caller fails before any lookup.
	 */
	public <V> boolean setProperty(IUser user, String key, V value) throws RAMConfigurationException {
		assertConfigure(user);
		return setProperty(key, value);

	}

	/**
	 * Internal setter with no entitlement check, which isRTCConnectionSuccesful uses to store the
	 * project handle and RTC repository id. Unknown and read-only keys return false without any
	 * error.
	 */
	protected <V> boolean setProperty(String key, V value) throws RAMConfigurationException {
		AbstractConfiguration<V> configuration = (AbstractConfiguration<V>) configurations.get(key);
		if (configuration != null && !configuration.isReadOnly()) {

			// The configuration's setProperty reports whether the value changed, and observers are
			// told only in that case.
			return notifyObservers(key, configuration.setProperty(value));
		}
		else {
			return false;
		}
	}

	/**
	 * Returns the same changed flag it was given, so callers can pass the setter's result straight
	 * through.
	 */
	private boolean notifyObservers(String key, boolean changed) {
		if (changed) {
			// getObservers creates an empty list when none exists, so every changed key gets a map
			// entry. Observers run on the setting thread, and the CopyOnWriteArrayList is iterated
			// as a snapshot, so observers added meanwhile are not called this time.
			for (ConfigurationPropertyObserver observer : getObservers(key)) {
				observer.notified();
			}
		}
		return changed;
	}

	/**
	 * The raw cast lets a boolean go to any configuration. A subclass whose setProperty takes
	 * another type throws ClassCastException from its generated bridge method, and the catch below
	 * stores "true" or "false" instead.
	 */
	public boolean setProperty(IUser user, String key, boolean value) throws RAMConfigurationException {
		assertConfigure(user);
		AbstractConfiguration<?> configuration = configurations.get(key);
		if (configuration != null && !configuration.isReadOnly()) {
			try {
				// Autoboxes the value to Boolean before the call.
				return notifyObservers(key, ((AbstractConfiguration) configuration).setProperty(value));
			}
			catch (ClassCastException e) {
				//Not a boolean configuration, store it as a string
				return notifyObservers(key, ((AbstractConfiguration) configuration).setProperty(Boolean.toString(value)));
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Same fallback as the boolean form; a null enum is stored as null in either path.
	 */
	public <E extends Enum<E>> boolean setProperty(IUser user, String key, E value) throws RAMConfigurationException {
		assertConfigure(user);
		AbstractConfiguration<?> configuration = configurations.get(key);
		if (configuration != null && !configuration.isReadOnly()) {
			try {
				return notifyObservers(key, ((AbstractConfiguration) configuration).setProperty(value));
			}
			catch (ClassCastException e) {
				//Not an enum configuration, store it as a string
				return notifyObservers(key, ((AbstractConfiguration) configuration).setProperty((value != null ? value.toString() : null)));
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Same fallback as the boolean form; the string path uses the number's toString, so an Integer
	 * 30 is stored as "30".
	 */
	public <N extends Number> boolean setProperty(IUser user, String key, N value) throws RAMConfigurationException {
		assertConfigure(user);
		AbstractConfiguration<?> configuration = configurations.get(key);
		if (configuration != null && !configuration.isReadOnly()) {
			try {
				return notifyObservers(key, ((AbstractConfiguration) configuration).setProperty(value));
			}
			catch (ClassCastException e) {
				//Not a number configuration, store it as a string
				return notifyObservers(key, ((AbstractConfiguration) configuration).setProperty((value != null ? value.toString() : null)));
			}
		}
		else {
			return false;
		}
	}

	/**
	 * A null config or a config with a null key is ignored. Otherwise it replaces any
	 * configuration already registered under that key, including the built-in ones.
	 */
	public <C extends AbstractConfiguration<?>> void addConfiguration(IUser user, C config) {
		assertConfigure(user);
		if (config != null && config.getKey() != null) {
			// HashMap.put replaces the existing entry with the same key.
			configurations.put(config.getKey(), config);
		}
	}

	/**
	 * Unchecked cast; a wrong C fails at the caller's assignment, and an unknown key returns null.
	 */
	public <C extends AbstractConfiguration<?>> C getConfiguration(String key) {
		return (C) configurations.get(key);
	}

	/**
	 * Silent for unknown keys and for configurations that are not SimpleConfiguration, because the
	 * instanceof check fails.
	 */
	public <V> void removeInvalidationListener(String key, ConfigurationInvalidationAdapter<V> listener) {
		AbstractConfiguration<V> configuration = getConfiguration(key);
		if (configuration instanceof SimpleConfiguration<?>) {
			SimpleConfiguration<V> cnf = (SimpleConfiguration<V>) configuration;
			cnf.removeInvalidationListener(listener);
		}
	}

	/**
	 * Admin entitlement on the console group, the same test that assertConfigure makes.
	 */
	public boolean canConfigure(IUser user) {
		return user.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * IUser.assertEntitled decides the outcome; each public setter calls this first, so a throw
	 * here stops it before any change.
	 */
	public void assertConfigure(IUser user) {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Unknown keys are reported as global.
	 */
	public boolean isKeyGlobal(String key) {
		AbstractConfiguration<?> configuration = configurations.get(key);
		if (configuration != null) {
			return configuration.isKeyGlobal();
		}
		return true;
	}

	/**
	 * Result of a configuration check: the status and the messages per configuration section
	 */
	public static class ConfigurationStatusResult {
		/**
		 * Status of the check that produced the messages.
		 */
		private final ConfigurationStatus status;
		/**
		 * May be an EnumMap, a singleton map or the empty map depending on how the check ended;
		 * the latter two are immutable, so callers must not modify it.
		 */
		private final Map<ConfigurationSection, StoredMessage> msgs;

		ConfigurationStatusResult(ConfigurationStatus status, Map<ConfigurationSection, StoredMessage> msgs) {
			this.status = status;
			this.msgs = msgs;
		}

		public ConfigurationStatus getStatus() {
			return status;
		}

		public Map<ConfigurationSection, StoredMessage> getMsgs() {
			return msgs;
		}
		
		/**
		 * Turns a result into log lines. With messages there is a WARN header and then each
		 * section, on one line when it has one message, otherwise as a "section:" line followed by
		 * one indented line per message.
		 */
		public static Collection<LogLine> printInfo(ConfigurationStatusResult status) {
			List<LogLine> lines = new ArrayList<LogLine>();
			// Example: configurationNeeded with two rtc messages gives the header, "\trtc:" and
			// two "\t\t" lines, all at WARN.
			if (!status.getMsgs().isEmpty()) {
				lines.add(new LogLine("Status: " + status.getStatus() + " Due to the following reasons:", Level.WARN));
				for (Entry<ConfigurationSection, StoredMessage> centry : status.getMsgs().entrySet()) {
					String[] msgs = AbstractMessages.formatStoredMessage(centry.getValue());
					// formatStoredMessage may return several strings for one section; the count
					// decides between the two layouts.
					if (msgs.length == 1) {
						lines.add(new LogLine("\t" + centry.getKey() + "\t" + msgs[0], Level.WARN));
					}
					else {
						lines.add(new LogLine("\t" + centry.getKey() + ":", Level.WARN));
						for (String msg : msgs) {
							lines.add(new LogLine("\t\t" + msg, Level.WARN));
						}
					}
				}
			}
			else {
				// Without messages one line is logged, at INFO only for correct and at WARN for
				// any other status.
				lines.add(new LogLine("Status: " + status.getStatus(), (status.getStatus() != ConfigurationStatus.correct ? Level.WARN
							: Level.INFO)));
			}

			return lines;
		}

	}

	/**
	 * Checks in a fixed order: manual DB setup, storage settings, DB and index versions, the
	 * persist stamp, RTC, the license manager, server paths and, when enabled, the database
	 * connection. Manual DB or storage problems return at once; the later checks collect their
	 * messages into one map. The method has side effects: it may log in to RTC and may link an
	 * empty persist store.
	 */
	public ConfigurationStatusResult getRAMConfigurationStatus() {
		//Force a refresh of the license manager if needed
		SecurityManager.refreshLicenseManagerIfNecessary(false);
		// A non-empty set lists manual DB configuration problems; the set is read twice with
		// refresh false, once to test and once to build the message. The result names only the
		// database section.
		if (!isRAMDBManuallyConfiguredCorrectly(false).isEmpty()) {
			StoredMessage sm = new StoredMessage();
			for (ManualConfigurationStatus stat : isRAMDBManuallyConfiguredCorrectly(false)) {
				sm.addMessageString(stat.toString());
			}
			return new ConfigurationStatusResult(ConfigurationStatus.manualConfigurationNeeded, Collections
					.singletonMap(ConfigurationSection.database, sm));
		}
		// EnumMap keeps sections in declaration order, which printInfo follows.
		Map<ConfigurationSection, StoredMessage> msgMap = new EnumMap<ConfigurationSection, StoredMessage>(ConfigurationSection.class);
		//Storage

		StorageSettingErrors storageSettings = StorageAccess.verifyStorageSettings();
		// A null result means no storage errors. Each throw call below raises only for its own
		// area, and the three separate tries let all three areas be reported together.
		if (storageSettings != null) {
			try {
				// The persist error is preferred as a StoredMessage; the plain exception message
				// is used only when none is attached.
				storageSettings.throwPersist();
			}
			catch (StorageAccessException e) {
				StoredMessage storageSM = new StoredMessage(CoreMessages.class);
				StoredMessage persist;
				// The same two-way choice between stored message and plain text is made for the
				// local and index areas.
				if ((persist = e.getStoredMessage()) != null) {
					storageSM.addStoredMessage(persist);
				}
				else {
					storageSM.addMessageString(e.getMessage());
				}
				msgMap.put(ConfigurationSection.storagePersist, storageSM);
			}

			try {
				storageSettings.throwLocal();
			}
			catch (StorageAccessException e) {
				StoredMessage storageSM = new StoredMessage(CoreMessages.class);
				StoredMessage local;
				if ((local = e.getStoredMessage()) != null) {
					storageSM.addStoredMessage(local);
				}
				else {
					storageSM.addMessageString(e.getMessage());
				}
				msgMap.put(ConfigurationSection.storageLocal, storageSM);
			}

			try {
				storageSettings.throwIndex();
			}
			catch (StorageAccessException e) {
				StoredMessage storageSM = new StoredMessage(CoreMessages.class);
				StoredMessage index;
				if ((index = e.getStoredMessage()) != null) {
					storageSM.addStoredMessage(index);
				}
				else {
					storageSM.addMessageString(e.getMessage());
				}
				msgMap.put(ConfigurationSection.storageIndex, storageSM);
			}
			// Any storage error returns here, skipping the version, stamp and RTC checks that rely
			// on working storage.
			if (!msgMap.isEmpty()) {
				return new ConfigurationStatusResult(ConfigurationStatus.configurationNeeded, msgMap);
			}
		}

		// Reached only with no storage messages, so a version mismatch gives migrationNeeded with
		// no messages.
		if (!isRAMAtCorrectVersion()) {
			if (msgMap.isEmpty()) {
				// The empty map is immutable, so printInfo prints a single status line.
				return new ConfigurationStatusResult(ConfigurationStatus.migrationNeeded, Collections.<ConfigurationSection, StoredMessage> emptyMap());
			}
			else {
				return new ConfigurationStatusResult(ConfigurationStatus.configurationNeeded, msgMap);
			}
		}

		// Collects stamp problems; an IOException while reading the persist stamp is recorded as
		// its message and skips the comparison.
		StoredMessage stampSM = new StoredMessage(CoreMessages.class);
		StampControlData stamp = null;
		try {
			StorageAccess sa = new StorageAccess();
			stamp = sa.getStamp();
		}
		catch (IOException e) {
			stampSM.addMessageString(e.getMessage());
		}

		// The database and persist stamps are compared only when the persist stamp could be read.
		if (stampSM.getMessages().isEmpty()) {
			RAMSchemaAccess repo = (RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance();
			// Stamp rows come from the database configuration named com.ibm.ram.stamp; no rows
			// means the database has never been stamped.
			RAMDataRoot configRoot = repo.getConfiguration("com.ibm.ram.stamp");
			// With no database stamp, an existing persist stamp is reported, while an empty
			// persist store is linked on the spot through syncPersistStamp(true).
			if (configRoot.getConfigurations().isEmpty()) {
				if (stamp != null) {
					//The persist store already has a stamp but the database has none
					stampSM.addMessage("configstat_persist_exist", stamp.getRepoName(), stamp.getRepoID());
				}
				else {
					//This it empty so just link the website to the persisted store.
					repo.syncPersistStamp(true);
				}
			}
			else {
				// With a database stamp, the persist stamp must exist, carry the same repository
				// id and hold the same time.
				if (stamp != null) {

					// Compared as strings through objectsEqual, so an unset id matches only a
					// persist stamp whose id is also null.
					String repoID = getConfiguration(REPOSITORY_ID).getPropertyAsString();
					//First see if the REPOSITORY_ID matches
					if (!objectsEqual(repoID, stamp.getRepoID())) {
						//This is a new REPOSITORY_ID, so the persist store is not related to this repository
						stampSM.addMessage("configstat_persist_exist", stamp.getRepoName(), stamp.getRepoID());
					}
					else {
						//The DB is tied to the same persist store, check the timestamp
						String ts = configRoot.getConfigurations().get(0).getValue();
						Long tsl;
						try {
							// The first stamp row's value is read as milliseconds; for example
							// "12345" becomes a Timestamp 12345 ms after the epoch.
							tsl = Long.valueOf(ts);
						}
						catch (NumberFormatException e) {
							//Not a number, treat it as the oldest timestamp
							tsl = Long.valueOf(0);
						}
						// A value that is not a number becomes 0 ms, which differs from any real
						// persist stamp, so out-of-sync is reported.
						Timestamp dbStamp = new Timestamp(tsl.longValue());
						// Any difference reports both stamps, whichever of them is older.
						if (!objectsEqual(dbStamp, stamp.getStamp())) {
							//The the stamps don't match, either DB was created before repository
							//or repository restored from old version or DB recreated
							stampSM.addMessage("configstat_persist_outofsync", dbStamp, stamp.getStamp());
						}
					}
				}
				else {
					//The database is from ram before the stamp was created, take the easy way out and ask them to re persist
					stampSM.addMessage("configstat_persist_oldpersist");
				}
			}
		}

		// Stamp problems are filed under storagePersistOutOfSync, but checking continues so RTC
		// and other sections are reported too.
		if (!stampSM.getMessages().isEmpty()) {
			msgMap.put(ConfigurationSection.storagePersistOutOfSync, stampSM);
		}

		//RTC
		StoredMessage rtcSM = new StoredMessage(CoreMessages.class);
		// Missing path, user or password each add a message, and the connection is tested only
		// when all three are set.
		if (!getConfiguration(RTC_PATH_KEY).isPropertySet()) {
			rtcSM.addMessage("configstat_nortcpath");
		}
		if (!getConfiguration(RTC_USER_KEY).isPropertySet()) {
			rtcSM.addMessage("configstat_nortcuser");
		}
		if (!getConfiguration(RTC_PASSWORD_KEY).isPropertySet()) {
			rtcSM.addMessage("configstat_nortcpassword");
		}
		// Connection testing runs only when no RTC setting is missing.
		if (rtcSM.getMessages().isEmpty()) {
			try {
				// When the client reports the server down, its own stored error is used and no
				// login is tried.
				if (JazzClient.getInstance().isJazzDown()) {
					rtcSM.addStoredMessage(JazzClient.getInstance().getJazzConnectErrorMessage());
				}
				else if (!isRTCConnectionSuccesful(false)) {
					// isRTCConnectionSuccesful is called without force, so it may answer from the
					// current client state without logging in.
					rtcSM.addMessage("configstat_rtcdown");
					Exception lastConnect;
					// The error from the last full login attempt adds detail to the generic down
					// message.
					if ((lastConnect = getLastConnectRTCError()) != null) {
						if (lastConnect instanceof JazzClientException) {
							// A JazzClientException is rethrown into the catch below, so its
							// cause's message is recorded the same way as a direct failure.
							throw (JazzClientException) lastConnect;
						}
						else {
							rtcSM.addMessageString(lastConnect.getMessage());
						}
					}
				}
			}
			catch (JazzClientException e) {
				// The cause's message is preferred, because it usually describes the underlying
				// failure more precisely than the wrapper.
				rtcSM.addMessageString(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
			}
		}
		if (!rtcSM.getMessages().isEmpty()) {
			msgMap.put(ConfigurationSection.rtc, rtcSM);
		}

		//LicenseManager
		StoredMessage lmsm = new StoredMessage(CoreMessages.class);
		// Reports the licenseManager section when the license manager has not been initialized.
		if (!LicenseManager.getManager().isInitialized()) {
			lmsm.addMessage("configstat_lmdown");
		}
		if (!lmsm.getMessages().isEmpty()) {
			msgMap.put(ConfigurationSection.licenseManager, lmsm);
		}

		//Path checks
		if (!getConfiguration(WEB_SERVICES_PATH_KEY).isPropertySet() || FAKE_SERVER.equals(getProperty(WEB_SERVICES_PATH_KEY))) {
			// An unset web services path, or one still equal to FAKE_SERVER, counts as missing.
			msgMap
				.put(ConfigurationSection.webServices, new StoredMessage(CoreMessages.class).addMessage("configstat_nowebsrvpath")
					.getStoredMessage());
		}

		// The same rule applies to the server path.
		if (!getConfiguration(SERVER_PATH_CONFIGURATION_KEY).isPropertySet() || FAKE_SERVER.equals(getProperty(SERVER_PATH_CONFIGURATION_KEY))) {
			msgMap.put(ConfigurationSection.serverPath, new StoredMessage(CoreMessages.class).addMessage("configstat_nosrvpath")
				.getStoredMessage());
		}

		// The database checks run only when the job server status or the CQ server flag is true.
		if (getBooleanProperty(JOB_SERVER_STATUS_KEY) || getBooleanProperty(CQ_SERVER_ENABLED_KEY)) {
			//check db settings
			StoredMessage dbsm = new StoredMessage(CoreMessages.class);
			// User and password are required only when the credentials come from the database;
			// otherwise only the connection test runs.
			if (((DBCredentialsConfiguration) getConfiguration(DB_CREDENTIALS)).isFromDB()) {
				if (!getConfiguration(DB_USER_KEY).isPropertySet()) {
					dbsm.addMessage("configstat_nodbuser");
				}
				if (!getConfiguration(DB_PASSWORD_KEY).isPropertySet()) {
					dbsm.addMessage("configstat_nodbpassword");
				}
			}
			// The connection is tested only when no credential is missing, and its
			// StoredMessageException becomes the section's message.
			if (dbsm.getMessages().isEmpty()) {
				try {
					// Throws StoredMessageException with the failure details, which the catch adds
					// to the database section.
					DBConnectionAccess.testConnectionWithErrors();
				}
				catch (StoredMessageException e) {
					dbsm.addStoredMessage(e.getStored());
				}
			}
			if (!dbsm.getMessages().isEmpty()) {
				msgMap.put(ConfigurationSection.database, dbsm);
			}
		}

		// With no messages, the RTC project area version decides between correct and
		// migrationNeeded; this may log in to RTC again through getRTCVersion.
		if (msgMap.isEmpty()) {
			// An unreachable RTC gives a null version, so this path gives migrationNeeded rather
			// than correct.
			if (isRTCAtCorrectVersion()) {
				return new ConfigurationStatusResult(ConfigurationStatus.correct, Collections.<ConfigurationSection, StoredMessage> emptyMap());
			}
			else {
				return new ConfigurationStatusResult(ConfigurationStatus.migrationNeeded, Collections.<ConfigurationSection, StoredMessage> emptyMap());
			}

		}
		else {
			return new ConfigurationStatusResult(ConfigurationStatus.configurationNeeded, msgMap);
		}
	}

	/**
	 * Thrown when the RTC server is not the one this repository is tied to
	 */
	public static final class RAMJazzWrongServer extends RAMConfigurationException {

		/**
		 * Serialization version for this exception.
		 */
		private static final long serialVersionUID = 1;

		/**
		 * Message constructor
		 * @param msg
		 */
		public RAMJazzWrongServer(String msg) {
			super(msg);
		}
	}

	/**
	 * Starts as changed, so the first isRTCConnectionSuccesful call performs a full login.
	 */
	private ReconnectRTC reconnectRTC = ReconnectRTC.changed;

	/**
	 * Cleared at the start of every full login attempt and set by its catch blocks. The quick path
	 * leaves it unchanged, so it can describe an earlier attempt.
	 */
	private Exception lastConnectRTCError = null;

	/**
	 * Get cause from last failed attempt to connect to RTC
	 * 
	 * @return
	 */
	public Exception getLastConnectRTCError() {
		// May be null after a successful attempt or before any full attempt has run.
		return lastConnectRTCError;
	}

	/**
	 * Shared by the four RTC connection keys. The cache callbacks move reconnectRTC so the next
	 * isRTCConnectionSuccesful call logs in again instead of trusting the old client.
	 */
	private ConfigurationInvalidationAdapter<Object> rtcReconnectAdapter = new ConfigurationInvalidationAdapter<Object>() {

		@Override
		public void invalidated(ICacheEntry<Object> cacheEntry, boolean local) {
			// Invalidation also asks for a client cache refresh after the next login.
			reconnectRTC = ReconnectRTC.refreshCache;
		}

		@Override
		protected void touched(ICacheEntry<Object> cacheEntry, boolean local) {
			// A touched value needs only a new login.
			reconnectRTC = ReconnectRTC.changed;
		}

	};

	/**
	 * Returns whether RTC is usable. Without force and with no recorded change it answers from the
	 * current client; otherwise it logs in again, checks the server's repository id, stores the
	 * project handle and, if asked, refreshes caches. Failures are kept in lastConnectRTCError and
	 * give false.
	 */
	public boolean isRTCConnectionSuccesful(boolean force) {

		// Storage errors give false before any RTC work, and reconnectRTC stays as it was.
		if (StorageAccess.verifyStorageSettings() != null) {
			return false;
		}

		// Quick path: the client must be active and the project handle stored. A
		// JazzClientException counts as not connected.
		if (!force && reconnectRTC == ReconnectRTC.noChange) {
			try {
				// An active client whose handle was never stored is still reported as not
				// connected.
				return JazzClient.getInstance().isActive() && getProperty(RTC_RAM_PROJECT_HANDLE_KEY) != null;
			}
			catch (JazzClientException e1) {
				return false;
			}
		}

		// Full login path; signout tracks whether a login happened that has not yet completed.
		JazzClient jzc = null;
		boolean signout = false;
		// Cleared so that an earlier failure is not reported after this attempt.
		lastConnectRTCError = null;
		try {
			jzc = JazzClient.getInstance();

			// Locks the shared client, so concurrent full attempts log in one at a time.
			synchronized (jzc) {

				String setJazzRepoid = null;
				// With any of path, user or password empty the block is skipped and the method
				// ends with false; the finally block still sets noChange.
				if (!UtilitiesCommon.isEmptyString(getProperty(ConfigurationManager.RTC_PATH_KEY))
						&& !UtilitiesCommon.isEmptyString(getProperty(ConfigurationManager.RTC_USER_KEY))
						&& !UtilitiesCommon.isEmptyString(getProperty(ConfigurationManager.RTC_PASSWORD_KEY))) {

					// A forced call drops an active session so the login below starts fresh.
					if (force && jzc.isActive()) {
						jzc.logout();
					}

					// Starts with the default and keeps it if reading the stored timeout throws
					// NumberFormatException.
					int timeout = RTC_TIMEOUT_DEFAULT;
					try {
						timeout = getPropertyValue(ConfigurationManager.RTC_TIMEOUT_KEY);
					}
					catch (NumberFormatException e) {
						//Just use default timeout, and log
						LOGGER.warn("Failed to parse RTC timeout setting", e);
					}
					// Passes this repository's id and whether the license type is standard; the
					// call returns the RTC server's repository id.
					String jazzRepoid = jzc.login(
							getProperty(ConfigurationManager.RTC_PATH_KEY),
							getProperty(ConfigurationManager.RTC_USER_KEY),
							getProperty(ConfigurationManager.RTC_PASSWORD_KEY),
							getProperty(ConfigurationManager.REPOSITORY_ID),
							getEnumProperty(ConfigurationManager.LICENSE_TYPE_KEY, Feature.class) == Feature.standard, timeout);
					// From here on any exception makes the finally block log out, so a
					// half-finished connection is not left open.
					signout = true;
					// Previously recorded RTC repository id, possibly empty.
					String jazzRepoidSet = getProperty(ConfigurationManager.RTC_REPOSITORY_ID);
					// The ids must match only when an id is stored and override is off. Example:
					// stored "A", override false and server "B" throws RAMJazzWrongServer; an
					// empty stored id or override on records "B" instead.
					if (!(UtilitiesCommon.isEmptyString(jazzRepoidSet) || getBooleanProperty(ConfigurationManager.RTC_ALLOW_OVERRIDE_ID))) {
						// Compared with objectsEqual on the two strings.
						if (!objectsEqual(jazzRepoidSet, jazzRepoid)) {
							//The RTC server is not the one this repository was tied to
							throw new RAMJazzWrongServer(CoreMessages
								.getString("ConfigurationManager.wrongRTCserver"));
						}
					}
					else {
						// Saved for storing after the project area lookup succeeds.
						setJazzRepoid = jazzRepoid;
					}

					// Looks up the project area by the configured name; a missing area surfaces as
					// NotFoundException, caught below.
					Handle<JCProjectArea> projectArea = jzc.getProjectArea(getProperty(RTC_PROJECTAREA_KEY));
					try {
						// Uses the internal setter, so no entitlement is needed, and observers of
						// the handle key are notified when it changes.
						setProperty(RTC_RAM_PROJECT_HANDLE_KEY, projectArea.getSerializedItemHandle());
					}
					catch (EntryAlreadyExistsException e) {
						//should not happen as the cach will unset it at the other end. Therefore just ignore
					}

					if (setJazzRepoid != null) {
						try {
							setProperty(RTC_REPOSITORY_ID, setJazzRepoid);
						}
						catch (EntryAlreadyExistsException e) {
							//should not happen as the cach will unset it at the other end. Therefore just ignore
						}
					}
					// Client caches are refreshed only after an invalidation, not after a plain
					// change.
					if (reconnectRTC == ReconnectRTC.refreshCache) {
						jzc.refreshCaches();
					}
					// Login completed, so the finally block keeps the session.
					signout = false;
					if (LOGGER.isInfoEnabled()) {
						LOGGER
							.info("RTC successfully connected to " + getProperty(RTC_PATH_KEY) + " as user " + getProperty(RTC_USER_KEY));
					}

					return true;
				}
			}

		}
		catch (JazzClientException e) {
			// Each failure is recorded for getLastConnectRTCError and turned into false.
			// RAMJazzWrongServer is caught before its superclass RAMConfigurationException, as
			// Java requires.
			lastConnectRTCError = e;
			return false;
		}
		catch (RAMJazzWrongServer e) {
			// Wrong-server failures are recorded the same way, and their message reaches the
			// status check.
			lastConnectRTCError = e;
			return false;
		}
		catch (NotFoundException e) {
			lastConnectRTCError = e;
			return false;
		}
		catch (RAMConfigurationException e) {
			lastConnectRTCError = e;
			return false;
		}
		finally {
			// Runs on success and on failure, so a failed login is not retried by the quick path:
			// later calls without force report the inactive client until a key change or a forced
			// call.
			reconnectRTC = ReconnectRTC.noChange;
			// True only when login succeeded but a later step failed.
			if (signout) {
				//Connection was not completed, so sign out
				jzc.logout();
			}
		}
		// Reached when a required RTC setting is empty.
		return false;
	}

	/**
	 * Returns the cached status when the entry has a value; otherwise runs the full check and
	 * caches only a correct result, so non-correct statuses are recomputed on every call.
	 */
	public ConfigurationStatus getRAMConfigurationStatusCached() {
		try {
			// A missing or invalidated value throws CacheEntryInvalidated and falls into the
			// recompute path.
			return configValid.getValue();
		}
		catch (CacheEntryInvalidated e) {
			// A dead entry means the cache state is gone, so init rebuilds the map, the entry and
			// the RTC listeners before checking.
			if (e.isDead()) {
				//reinitialise
				init();
			}
			ConfigurationStatus configured;
			// Loops only when reading back the cached value fails, and then runs the whole check
			// again.
			do {
				configured = getRAMConfigurationStatus().getStatus();
				// Non-correct results are returned without caching.
				if (configured != ConfigurationStatus.correct) {
					break;
				}
				// When setValueAndTest returns true the loop ends and correct is returned;
				// otherwise the value now in the entry is read and returned.
				if (configValid.setValueAndTest(ConfigurationStatus.correct, null, true)) {
					break;
				}
				try {
					// Returns whatever status the entry holds at this moment.
					return configValid.getValue();
				}
				catch (CacheEntryInvalidated e1) {
					//This should not occur so retry
					try {
						// Waits one second before running the full check again; an interrupt only
						// ends the wait early.
						Thread.sleep(1000);
					}
					catch (InterruptedException e2) {
						//ignore
					}
				}
			}
			while (true);
			// Returned after a break: either a non-correct status or a correct one that was just
			// cached.
			return configured;

		}
	}

	/**
	 * Listeners are told when the cached status is invalidated, for example through
	 * markConfigurationChanged or jazzIsDown.
	 */
	public void addConfigurationInvalidationListener(IInvalidatedRunnable<ConfigurationStatus> listener) {
		configValid.addInvalidateListener(listener);
	}

	public void removeConfigurationInvalidationListener(IInvalidatedRunnable<ConfigurationStatus> listener) {
		configValid.removeInvalidateListener(listener);
	}

	/**
	 * Invalidates the cached status so the next getRAMConfigurationStatusCached call runs the full
	 * check.
	 */
	public void markConfigurationChanged() {
		configValid.invalidateValue();
	}

	/**
	 * Requires both the DB version and the main index version; the artifact, asset, metrics,
	 * search and forum index checks are not part of it.
	 */
	public boolean isRAMAtCorrectVersion() {
		if (isDBAtCorrectVersion() && isIndexAtCorrectVersion()) {
			return true;
		}
		return false;
	}

	/**
	 * Exact string match between the stored project area version and the build string written in
	 * this method; a null version when RTC is unreachable gives false.
	 */
	public boolean isRTCAtCorrectVersion() {
		//For rtc we use compare build versions because we are interested in the exact build
		if ("7.5.1.2.v20130123".equals(getRTCVersion())) {
			// Only the exact build string counts; any other version needs migration.
			return true;
		}
		return false;
	}

	/**
	 * Returns null unless isRTCConnectionSuccesful(false) reports a connection, which may trigger
	 * a login, and null on a client error.
	 */
	public String getRTCVersion() {
		try {
			// Checked first because the version lookup needs the project handle that a successful
			// connection stores.
			if (!isRTCConnectionSuccesful(false)) {
				return null;
			}
			// Rebuilds the project area handle from its serialized form stored under the handle
			// key.
			return JazzClient.getInstance().getProjectAreaVersion(
				JazzClient.getInstance().<JCProjectArea> createHandle(getProperty(RTC_RAM_PROJECT_HANDLE_KEY))
			);
		}
		catch (JazzClientException e) {
			return null;
		}
	}

	/**
	 * Exact match with the build string in the body; an unset version never matches.
	 */
	public boolean isDBAtCorrectVersion() {
		//For DB we compare the db version build number
		if ("7.5.2.1.v20131227".equals(getProperty(REPOSITORY_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	/**
	 * Compares only the main index version key with IndexVersion.INDEX_VERSION.
	 */
	public boolean isIndexAtCorrectVersion() {
		//For index we compare the individual index build numbers
		if (IndexVersion.INDEX_VERSION.equals(getProperty(INDEX_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	/**
	 * Each index has its own check, pairing its key with the matching IndexVersion constant by
	 * exact string equality.
	 */
	public boolean isArtifactIndexAtCorrectVersion() {
		//For index we compare the individual index build numbers
		if (IndexVersion.ARTIFACT_INDEX_VERSION.equals(getProperty(ARTIFACT_INDEX_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	public boolean isAssetIndexAtCorrectVersion() {
		//For index we compare the individual index build numbers
		if (IndexVersion.ASSET_INDEX_VERSION.equals(getProperty(ASSET_INDEX_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	public boolean isMetricsIndexAtCorrectVersion() {
		//For index we compare the individual index build numbers
		if (IndexVersion.METRICS_INDEX_VERSION.equals(getProperty(METRICS_INDEX_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	public boolean isSearchIndexAtCorrectVersion() {
		//For index we compare the individual index build numbers
		if (IndexVersion.SEARCH_INDEX_VERSION.equals(getProperty(SEARCH_INDEX_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	public boolean isForumIndexAtCorrectVersion() {
		//For index we compare the individual index build numbers
		if (IndexVersion.FORUM_INDEX_VERSION.equals(getProperty(FORUM_INDEX_VERSION_KEY))) {
			return true;
		}
		return false;
	}

	/**
	 * Despite the name it returns the set of manual configuration problems; an empty set means
	 * none. refresh is passed through to the repository access.
	 */
	public EnumSet<ManualConfigurationStatus> isRAMDBManuallyConfiguredCorrectly(boolean refresh) {
		return IRepositoryAccess.FACTORY.getInstance().getDBManualConfiguration(refresh);
	}
	
	/**
	 * Told each time the value of the key that it observes is changed through this manager.
	 */
	public static interface ConfigurationPropertyObserver {
		/**
		 * Called synchronously on the setting thread after a change through one of the setters
		 * here; keep it short, since the setter returns only after all observers finish.
		 */
		void notified();

		/**
		 * Name of the observer; the methods shown here do not read it.
		 */
		String getName();
	}

	/**
	 * Observer lists per key, created on first lookup and kept in the map from then on.
	 */
	private final Map<String, List<ConfigurationPropertyObserver>> observers = new HashMap<String, List<ConfigurationPropertyObserver>>();

	/**
	 * Synchronized on the manager so two threads cannot create two different lists for one key.
	 */
	private synchronized List<ConfigurationPropertyObserver> getObservers(String key) {
		List<ConfigurationPropertyObserver> keyObservers = observers.get(key);
		// Creating the list on demand means notifyObservers and addConfigurationPropertyObserver
		// always get a list, even when empty.
		if (keyObservers == null) {
			keyObservers = new CopyOnWriteArrayList<ConfigurationPropertyObserver>();
			observers.put(key, keyObservers);
		}
		return keyObservers;
	}

	/**
	 * An observer equal to one that the key already has is not added again.
	 */
	public void addConfigurationPropertyObserver(String key, ConfigurationPropertyObserver observer) {
		// Works for any key, registered or not; observers of an unknown key are never called
		// because setters return false for it.
		List<ConfigurationPropertyObserver> keyObservers = getObservers(key);
		// Locking the list makes the contains-then-add pair atomic among adders, so two threads
		// cannot both add the same observer.
		synchronized (keyObservers) {
			if (!keyObservers.contains(observer)) {
				keyObservers.add(observer);
			}
		}
	}

	/**
	 * Backslashes become forward slashes; nothing else is changed.
	 */
	public static String normalizeDirectoryPath(String path) {
		// Example: "C:\data\ram" becomes "C:/data/ram"; null stays null.
		return path != null ? path.replace('\\', '/') : null;
	}

	/**
	 * Unknown keys count as not set.
	 */
	public boolean isPropertySet(String key) {
		AbstractConfiguration<?> configuration = configurations.get(key);
		if (configuration != null) {
			return configuration.isPropertySet();
		}
		else {
			return false;
		}
	}

	/**
	 * Unknown keys count as read-only, matching the setters, which return false for them.
	 */
	public boolean isPropertyReadonly(String key) {
		AbstractConfiguration<?> configuration = configurations.get(key);
		if (configuration != null) {
			return configuration.isReadOnly();
		}
		else {
			return true;
		}
	}

	/**
	 * Returns true only when the key holds a cached SimpleConfiguration and the listener was
	 * attached; in every other case nothing is registered.
	 */
	public <V> boolean addConfigurationListener(String key, ConfigurationInvalidationAdapter<V> listener) {
		AbstractConfiguration<V> configuration = getConfiguration(key);
		if (configuration instanceof SimpleConfiguration<?>) {
			SimpleConfiguration<V> cnf = (SimpleConfiguration<V>) configuration;
			// Non-cached configurations have no cache entry to observe, so they are skipped.
			if (cnf.isCached()) {
				cnf.addInvalidationListener(listener);
				return true;
			}
		}
		return false;
	}

	/**
	 * Casts without an instanceof check; a configuration of another type throws
	 * ClassCastException, which is logged at debug and otherwise ignored.
	 */
	public <V> void removeConfigurationListener(String key, ConfigurationInvalidationAdapter<V> listener) {
		AbstractConfiguration<V> configuration = getConfiguration(key);
		if (configuration != null) {
			try {
				((SimpleConfiguration<V>) configuration).removeInvalidationListener(listener);
			}
			catch (ClassCastException e) {
				// Logged at debug only, so removing from a non-simple configuration is not
				// reported as an error.
				LOGGER.debug("Not correct type", e);
			}

		}
	}

	/**
	 * Returns a positive batch size. Example: a stored 200 gives 200, while 0, -5 or a value that
	 * fails to parse gives 50.
	 */
	public int getSearchBatchSize() {
		try {
			int searchBatch = getPropertyValue(ConfigurationManager.ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE_KEY);
			// Values that are not positive are replaced by the default.
			return searchBatch > 0 ? searchBatch : ConfigurationManager.DEFAULT_ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE;
		}
		catch (NumberFormatException e) {
			return ConfigurationManager.DEFAULT_ICUSTOMUSERINFO_RECONCILE_SEARCH_BATCH_SIZE;
		}
	}

	/**
	 * Called when the RTC server goes down; invalidating the cached status makes the next cached
	 * check run the RTC checks again.
	 */
	public void jazzIsDown() {
		configValid.invalidateValue();
	}

	/**
	 * Links the persist store to the current database stamp, after the same console admin check
	 * that assertConfigure makes, then invalidates the cached status so the stamp check runs
	 * again.
	 */
	public void syncPersist(IUser user) {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		RAMSchemaAccess repo = (RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance();
		// Same call that getRAMConfigurationStatus makes when both stamps are missing, used here
		// to relink on request.
		repo.syncPersistStamp(true);
		//refresh the cache
		markConfigurationChanged();
	}

}
