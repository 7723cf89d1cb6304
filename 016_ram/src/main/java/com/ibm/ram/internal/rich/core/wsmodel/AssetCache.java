package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetCache extends EObject {

	String getKey();

	void setKey(String value);

	String getConnectionUserName();

	void setConnectionUserName(String value);

	SyncStatus getSyncStatus();

	void setSyncStatus(SyncStatus value);

	SubmitStatus getSubmitStatus();

	void setSubmitStatus(SubmitStatus value);

	long getAssetExpiration();

	void setAssetExpiration(long value);

	int getLastKnownServerRevisionCount();

	void setLastKnownServerRevisionCount(int value);

	long getLocalTimestamp();

	void setLocalTimestamp(long value);

	long getRemoteTimestamp();

	void setRemoteTimestamp(long value);

	long getImportedLocalTimestamp();

	void setImportedLocalTimestamp(long value);

	long getImportedServerTimestamp();

	void setImportedServerTimestamp(long value);

	boolean isLocalOwnersChanged();

	void setLocalOwnersChanged(boolean value);

	boolean isPendingAssetConfirmed();

	void setPendingAssetConfirmed(boolean value);

	boolean isThisMainAsset();

	void setThisMainAsset(boolean value);

	boolean isVersionChangeConfirmed();

	void setVersionChangeConfirmed(boolean value);

	AssetState getCurrentState();

	void setCurrentState(AssetState value);

	AssetState getServerState();

	void setServerState(AssetState value);

	AssetInformation getPendingAsset();

	void setPendingAsset(AssetInformation value);

	EList getCachedPermissions();

	EList getCachedTags();

	EList getCachedRatingItems();

	EList getCachedForums();

	EList getArtifactDetails();

	EList getCachedAssetMetrics();

	EList getOwners();

	EList getAssetEvents();

	EList getAssetVersions();

	EList getPolicyResults();

	void addAssetMetric(AssetMetric metric);

	/** The manifest (its XMI) that the server last had of the asset, as this client last sent or read it. */
	String getLastKnownServerManifest();

	void setLastKnownServerManifest(String value);

	/** The community of the asset when the server last had that manifest. */
	int getLastKnownServerManifestCommunity();

	void setLastKnownServerManifestCommunity(int value);

	/**
	 * Keeps a forum of the asset among its cached forums.
	 */
	void addForum(Forum forum);

	/**
	 * Keeps the rating of a user.
	 */
	void addRatingItem(int rating, boolean anonymous, String userID, String comments, long lastModifyDate, UserItem user);

	/**
	 * Keeps a tag: how many times it is used, its facet and item, and the user id of its author.
	 */
	void addTagItem(int count, String facetName, String itemName, String author);

	/**
	 * The permissions kept for this asset id and version, or null.
	 */
	AssetPermissionValue findPermissionValue(String id, String version);

	/**
	 * The artifact detail kept under this key (an artifact's path), or null.
	 */
	ArtifactDetail getArtifactDetail(String key);

	/**
	 * Keeps the detail under this key, in place of the one kept before.
	 */
	void addArtifactDetail(String key, ArtifactDetail detail);
}
