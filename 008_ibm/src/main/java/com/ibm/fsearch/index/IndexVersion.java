/*
 * Holds configuration keys and version strings for the repository's search indexes and updates the
 * stored versions during migration. migrate asks ConfigurationManager whether the artifact, asset,
 * metrics and forum indexes are at their correct version. For each that is not, it records an
 * activity through ActivityManager and then stores the matching constant from this class under
 * ConfigurationManager's key. The overall index version is written last on every call, whatever
 * the checks found.
 */
package com.ibm.fsearch.index;

import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.security.IUser;

public class IndexVersion {
	   //	The version of the search engine
	   public static String INDEX_VERSION_KEY = "ram.indexVersion";
	   /**
	    * migrate stores whatever these fields hold when it runs, but it writes under
	    * ConfigurationManager's key constants, not the key fields declared here.
	    */
	   public static String INDEX_VERSION = "7.5.1.v20110819";
	   //	The version of the Asset Index
	   public static String ASSET_INDEX_VERSION_KEY = "ram.assetIndexVersion";
	   public static String ASSET_INDEX_VERSION = "7.5.1.v20110819";
	   //	The version of the Artifact Index
	   public static String ARTIFACT_INDEX_VERSION_KEY = "ram.artifactIndexVersion";
	   public static String ARTIFACT_INDEX_VERSION = "7.0.0.1.v20081116";
	   //	The version of the metrics index
	   public static String METRICS_INDEX_VERSION_KEY = "ram.metricsIndexVersion";
	   public static String METRICS_INDEX_VERSION = "7.5.0.2.v20110128";
	   //	The version of the forums index
	   public static String FORUM_INDEX_VERSION_KEY = "ram.forumIndexVersion";
	   public static String FORUM_INDEX_VERSION = "7.1.v20080307";
	   //	The version of the search index
	   public static String SEARCH_INDEX_VERSION_KEY = "ram.searchIndexVersion";
	   public static String SEARCH_INDEX_VERSION = "7.0.0.1.v20070730";	   
	   
	   //	For each outdated index, record its migration activity and store the current version
	   public static void migrate(IUser user) throws RAMConfigurationException {
		   // Each block records its activity before storing the version, so if setProperty throws
		   // RAMConfigurationException the activity is already recorded, the version stays old and
		   // the remaining indexes are not processed.
		   if (ConfigurationManager.getInstance().isArtifactIndexAtCorrectVersion() == false) {
			   ActivityManager.getInstance().recordActivity(191, null, null, user, 0l, null,  null);
			   ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.ARTIFACT_INDEX_VERSION_KEY, ARTIFACT_INDEX_VERSION);
		   }
		   if (ConfigurationManager.getInstance().isAssetIndexAtCorrectVersion() == false) {
			   ActivityManager.getInstance().recordActivity(190, null, null, user, 0l, null,  null);			   
			   ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.ASSET_INDEX_VERSION_KEY, ASSET_INDEX_VERSION);
		   }
		   if (ConfigurationManager.getInstance().isMetricsIndexAtCorrectVersion() == false) {
			   ActivityManager.getInstance().recordActivity(192, null, null, user, 0l, null,  null);			   
			   ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.METRICS_INDEX_VERSION_KEY, METRICS_INDEX_VERSION);
		   }
		   if (ConfigurationManager.getInstance().isForumIndexAtCorrectVersion() == false) {
			   ActivityManager.getInstance().recordActivity(193, null, null, user, 0l, null,  null);			   
			   ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.FORUM_INDEX_VERSION_KEY, FORUM_INDEX_VERSION);
		   }
		   // Written unconditionally, even when no index was outdated, so every call rewrites this
		   // property.
		   ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.INDEX_VERSION_KEY, INDEX_VERSION);
	   }	   
	   
}
