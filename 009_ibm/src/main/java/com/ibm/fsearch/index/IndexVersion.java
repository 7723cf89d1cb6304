/*
 * Holds the expected version string for each kind of search index and brings the stored versions
 * up to date. migrate checks the artifact, asset, metrics and forum indexes in turn through the
 * shared ConfigurationManager instance. For each one not at its expected version, it records an
 * activity and then stores that index's version here under the manager's matching key.
 */
package com.ibm.fsearch.index;

import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.security.IUser;

public class IndexVersion {
	// full search index
	public static String INDEX_VERSION_KEY = "ram.indexVersion";
	/**
	 * These fields are public and not final, so other code can reassign them; migrate reads
	 * whatever value they hold when it runs.
	 */
	public static String INDEX_VERSION = "7.1.1.1.v20090216";

	// metrics index
	public static String METRICS_INDEX_VERSION_KEY = "ram.metricsIndexVersion";
	public static String METRICS_INDEX_VERSION = "7.1.1.1.v20090129";

	// forum index
	public static String FORUM_INDEX_VERSION_KEY = "ram.forumIndexVersion";
	public static String FORUM_INDEX_VERSION = "7.1.v20080307";

	// search index
	public static String SEARCH_INDEX_VERSION_KEY = "ram.searchIndexVersion";
	public static String SEARCH_INDEX_VERSION = "7.0.0.1.v20070730";

	// artifact index
	public static String ARTIFACT_INDEX_VERSION_KEY = "ram.artifactIndexVersion";
	public static String ARTIFACT_INDEX_VERSION = "7.0.0.1.v20081116";

	// asset index
	public static String ASSET_INDEX_VERSION_KEY = "ram.assetIndexVersion";
	public static String ASSET_INDEX_VERSION = "7.1.1.1.v20090216";


	public static void migrate(IUser user) throws RAMConfigurationException {
		// The activity is recorded before setProperty, so if setProperty throws
		// RAMConfigurationException the activity is already recorded and the later indexes are not
		// checked.
		if (!ConfigurationManager.getInstance().isArtifactIndexAtCorrectVersion()) {
			ActivityManager.getInstance().recordActivity(
					191, null, null, user,
					0L, null, null);
			ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.ARTIFACT_INDEX_VERSION_KEY, ARTIFACT_INDEX_VERSION);
		}
		if (!ConfigurationManager.getInstance().isAssetIndexAtCorrectVersion()) {
			ActivityManager.getInstance().recordActivity(
					190, null, null, user,
					0L, null, null);
			ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.ASSET_INDEX_VERSION_KEY, ASSET_INDEX_VERSION);
		}
		if (!ConfigurationManager.getInstance().isMetricsIndexAtCorrectVersion()) {
			ActivityManager.getInstance().recordActivity(
					192, null, null, user,
					0L, null, null);
			ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.METRICS_INDEX_VERSION_KEY, METRICS_INDEX_VERSION);
		}
		if (!ConfigurationManager.getInstance().isForumIndexAtCorrectVersion()) {
			ActivityManager.getInstance().recordActivity(
					193, null, null, user,
					0L, null, null);
			ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.FORUM_INDEX_VERSION_KEY, FORUM_INDEX_VERSION);
		}
		// This runs unconditionally, so the overall index version is written even when none of the
		// four checks found an index behind; it is reached only if no earlier call threw.
		ConfigurationManager.getInstance().setProperty(user, ConfigurationManager.INDEX_VERSION_KEY, INDEX_VERSION);
	}
}
