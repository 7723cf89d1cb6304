/*
 * Holds the client-side cached state for one asset as an EMF object. It covers a key, a connection
 * user name, sync and submit status, several timestamps, confirmation flags, the current and
 * server states, a pending asset, and lists of permissions, tags, ratings, forums, artifact
 * details, metrics, owners, events, versions and policy results. No Java field backs any of these
 * values. Each accessor looks up the named feature through WsmodelFactoryImpl.feature and reads or
 * writes it with eGet or eSet, boxing primitives on the way in and unboxing them on the way out.
 * The list getters return the EList that EMF holds, so the add helpers append straight into the
 * cache, and the lookups scan those lists in order and return the first match.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetMetric;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;
import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import java.util.Iterator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetCache of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetCacheImpl extends EObjectImpl implements AssetCache {

	protected AssetCacheImpl() {
		super();
	}

	/**
	 * EMF treats the returned EClass as this object's class, and the accessors below name its
	 * features by string.
	 */
	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetCache");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getKey() {
		// Passing true to eGet asks EMF to resolve a proxy before returning it, and the cast
		// expects the feature to hold a String.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "key"), true);
	}

	public void setKey(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "key"), value);
	}

	public String getConnectionUserName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "connectionUserName"), true);
	}

	public void setConnectionUserName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "connectionUserName"), value);
	}

	public SyncStatus getSyncStatus() {
		return (SyncStatus) eGet(WsmodelFactoryImpl.feature(this, "syncStatus"), true);
	}

	public void setSyncStatus(SyncStatus value) {
		eSet(WsmodelFactoryImpl.feature(this, "syncStatus"), value);
	}

	public SubmitStatus getSubmitStatus() {
		return (SubmitStatus) eGet(WsmodelFactoryImpl.feature(this, "submitStatus"), true);
	}

	public void setSubmitStatus(SubmitStatus value) {
		eSet(WsmodelFactoryImpl.feature(this, "submitStatus"), value);
	}

	public long getAssetExpiration() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "assetExpiration"), true)).longValue();
	}

	public void setAssetExpiration(long value) {
		// The primitive is boxed because eSet takes an Object, and getAssetExpiration casts the
		// value back to Long and unboxes it.
		eSet(WsmodelFactoryImpl.feature(this, "assetExpiration"), new Long(value));
	}

	public int getLastKnownServerRevisionCount() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "lastKnownServerRevisionCount"), true)).intValue();
	}

	public void setLastKnownServerRevisionCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastKnownServerRevisionCount"), new Integer(value));
	}

	public long getLocalTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "localTimestamp"), true)).longValue();
	}

	public void setLocalTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "localTimestamp"), new Long(value));
	}

	public long getRemoteTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "remoteTimestamp"), true)).longValue();
	}

	public void setRemoteTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "remoteTimestamp"), new Long(value));
	}

	public long getImportedLocalTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "importedLocalTimestamp"), true)).longValue();
	}

	public void setImportedLocalTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "importedLocalTimestamp"), new Long(value));
	}

	public long getImportedServerTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "importedServerTimestamp"), true)).longValue();
	}

	public void setImportedServerTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "importedServerTimestamp"), new Long(value));
	}

	public boolean isLocalOwnersChanged() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "localOwnersChanged"), true)).booleanValue();
	}

	public void setLocalOwnersChanged(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "localOwnersChanged"), Boolean.valueOf(value));
	}

	public boolean isPendingAssetConfirmed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "pendingAssetConfirmed"), true)).booleanValue();
	}

	public void setPendingAssetConfirmed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "pendingAssetConfirmed"), Boolean.valueOf(value));
	}

	public boolean isThisMainAsset() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "thisMainAsset"), true)).booleanValue();
	}

	public void setThisMainAsset(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "thisMainAsset"), Boolean.valueOf(value));
	}

	public boolean isVersionChangeConfirmed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "versionChangeConfirmed"), true)).booleanValue();
	}

	public void setVersionChangeConfirmed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "versionChangeConfirmed"), Boolean.valueOf(value));
	}

	public AssetState getCurrentState() {
		return (AssetState) eGet(WsmodelFactoryImpl.feature(this, "currentState"), true);
	}

	public void setCurrentState(AssetState value) {
		eSet(WsmodelFactoryImpl.feature(this, "currentState"), value);
	}

	public AssetState getServerState() {
		return (AssetState) eGet(WsmodelFactoryImpl.feature(this, "serverState"), true);
	}

	public void setServerState(AssetState value) {
		eSet(WsmodelFactoryImpl.feature(this, "serverState"), value);
	}

	public AssetInformation getPendingAsset() {
		return (AssetInformation) eGet(WsmodelFactoryImpl.feature(this, "pendingAsset"), true);
	}

	public void setPendingAsset(AssetInformation value) {
		eSet(WsmodelFactoryImpl.feature(this, "pendingAsset"), value);
	}

	/**
	 * Returns the list that EMF holds for this feature rather than a copy, so adding to it or
	 * removing from it changes the cache itself. addArtifactDetail and the other add helpers rely
	 * on this.
	 */
	public EList getCachedPermissions() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "cachedPermissions"), true);
	}

	public EList getCachedTags() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "cachedTags"), true);
	}

	public EList getCachedRatingItems() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "cachedRatingItems"), true);
	}

	public EList getCachedForums() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "cachedForums"), true);
	}

	public EList getArtifactDetails() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "artifactDetails"), true);
	}

	public EList getCachedAssetMetrics() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "cachedAssetMetrics"), true);
	}

	public EList getOwners() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "owners"), true);
	}

	public EList getAssetEvents() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "assetEvents"), true);
	}

	public EList getAssetVersions() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "assetVersions"), true);
	}

	public EList getPolicyResults() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "policyResults"), true);
	}

	/**
	 * Appends through the list from getCachedAssetMetrics, so the metric becomes part of this
	 * cache at the end of the list.
	 */
	public void addAssetMetric(AssetMetric metric) {
		getCachedAssetMetrics().add(metric);
	}

	public String getLastKnownServerManifest() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "lastKnownServerManifest"), true);
	}

	public void setLastKnownServerManifest(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastKnownServerManifest"), value);
	}

	public int getLastKnownServerManifestCommunity() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "lastKnownServerManifestCommunity"), true)).intValue();
	}

	public void setLastKnownServerManifestCommunity(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastKnownServerManifestCommunity"), Integer.valueOf(value));
	}

	public void addForum(Forum forum) {
		getCachedForums().add(forum);
	}

	/**
	 * Builds a new RatingItem from the factory, copies every argument onto it and appends it to
	 * the cached ratings. Each call adds another item, so two calls for the same userID leave two
	 * ratings rather than replacing one.
	 */
	public void addRatingItem(int rating, boolean anonymous, String userID, String comments, long lastModifyDate, UserItem user) {
		RatingItem item = WsmodelFactory.eINSTANCE.createRatingItem();
		item.setRating(rating);
		item.setAnonymous(anonymous);
		item.setUserID(userID);
		item.setComments(comments);
		item.setLastModifyDate(lastModifyDate);
		item.setUser(user);
		getCachedRatingItems().add(item);
	}

	/**
	 * Only appends, so a tag with the same facet and item names as an existing one is added as a
	 * second entry and is not merged into the first.
	 */
	public void addTagItem(int count, String facetName, String itemName, String author) {
		TagItem item = WsmodelFactory.eINSTANCE.createTagItem();
		item.setCount(count);
		item.setFacetName(facetName);
		item.setItemName(itemName);
		// The author arrives as a bare string and is wrapped in a freshly created UserItem whose
		// UID is that string, so two tags by the same author get two separate UserItem objects.
		UserItem user = WsmodelFactory.eINSTANCE.createUserItem();
		user.setUID(author);
		item.setAuthor(user);
		getCachedTags().add(item);
	}

	/**
	 * Scans the cached permissions in list order and returns the permission value of the first
	 * item whose ID equals id. A null version matches any item's version, while a non-null version
	 * must be equal. It returns null for an empty list or when nothing matches. Example: with
	 * items (A, 1.0) then (A, 2.0), findPermissionValue("A", null) yields the 1.0 item's value,
	 * and ("A", "2.0") yields the second item's value.
	 */
	public AssetPermissionValue findPermissionValue(String id, String version) {
		for (Iterator iter = getCachedPermissions().iterator(); iter.hasNext();) {
			AssetPermissionItem item = (AssetPermissionItem) iter.next();
			// id is tested for null before id.equals is called, so a null id skips every item
			// instead of throwing, and the method returns null.
			if (id != null && id.equals(item.getID()) && (version == null || version.equals(item.getVersion()))) {
				return item.getPermissionvalue();
			}
		}
		return null;
	}

	/**
	 * Returns the first artifact detail whose key equals the argument, or null when none does or
	 * the list is empty. key.equals is called on the argument, so a null key throws
	 * NullPointerException once the list has an entry, and a detail whose own key is null never
	 * matches.
	 */
	public ArtifactDetail getArtifactDetail(String key) {
		for (Iterator iter = getArtifactDetails().iterator(); iter.hasNext();) {
			ArtifactDetail detail = (ArtifactDetail) iter.next();
			if (key.equals(detail.getKey())) {
				return detail;
			}
		}
		return null;
	}

	/**
	 * Keeps at most one detail per key for details added here: a detail already under key is
	 * removed first, then the new one is stamped with key and appended at the end. Example: with
	 * details [a, b] where a has key k, addArtifactDetail(k, d) leaves [b, d]. Because setKey runs
	 * before the add, a detail that arrived with a different key is re-keyed.
	 */
	public void addArtifactDetail(String key, ArtifactDetail detail) {
		ArtifactDetail old = getArtifactDetail(key);
		if (old != null) {
			getArtifactDetails().remove(old);
		}
		detail.setKey(key);
		getArtifactDetails().add(detail);
	}
}
