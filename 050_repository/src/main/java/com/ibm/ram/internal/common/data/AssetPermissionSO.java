/*
 * Serializable record of one user's rights on one asset version: three identifying strings and
 * eleven flags, each with a plain getter and setter. It is filled either at once through the full
 * constructor or field by field through setters after the no-argument constructor. No flag is tied
 * to another, so for example deleteAssetAllowed may be true while browseAssetAllowed is false.
 */
package com.ibm.ram.internal.common.data;

/**
 * What a user may do with one asset (id and version): the web service sends it with an asset.
 */
public class AssetPermissionSO implements java.io.Serializable {

	/**
	 * Java serialization rejects a stream whose serialVersionUID differs from this value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * userID, assetID and assetVersion say whose rights these are and on which version; none is
	 * checked for null or emptiness.
	 */
	private String userID;
	private String assetID;
	private String assetVersion;
	/**
	 * The eleven flags keep one order across the fields, the full constructor and the accessors; a
	 * new flag needs all three, in that same order.
	 */
	private boolean browseArtifactsAllowed;
	private boolean browseAssetAllowed;
	private boolean deleteAssetAllowed;
	private boolean downloadAssetAllowed;
	private boolean reviewAssetAllowed;
	private boolean subscribeAssetAllowed;
	private boolean readAssetDetailAllowed;
	private boolean addArtifactAllowed;
	private boolean forumAdministrationAllowed;
	private boolean discussionsAllowed;
	private boolean createNewVersionAllowed;

	/**
	 * Leaves the strings null and every flag false, so an object built this way grants nothing
	 * until setters turn flags on.
	 */
	public AssetPermissionSO() {
	}

	/**
	 * Takes fourteen values by position, the identity first and then the flags in field order; the
	 * compiler cannot tell adjacent booleans apart, so a caller must match that order exactly.
	 * Example: passing true only as the fourth boolean grants download and nothing else.
	 */
	public AssetPermissionSO(String userID, String assetID, String assetVersion, boolean browseArtifactsAllowed, boolean browseAssetAllowed, boolean deleteAssetAllowed, boolean downloadAssetAllowed, boolean reviewAssetAllowed, boolean subscribeAssetAllowed, boolean readAssetDetailAllowed, boolean addArtifactAllowed, boolean forumAdministrationAllowed, boolean discussionsAllowed, boolean createNewVersionAllowed) {
		this.userID = userID;
		this.assetID = assetID;
		this.assetVersion = assetVersion;
		this.browseArtifactsAllowed = browseArtifactsAllowed;
		this.browseAssetAllowed = browseAssetAllowed;
		this.deleteAssetAllowed = deleteAssetAllowed;
		this.downloadAssetAllowed = downloadAssetAllowed;
		this.reviewAssetAllowed = reviewAssetAllowed;
		this.subscribeAssetAllowed = subscribeAssetAllowed;
		this.readAssetDetailAllowed = readAssetDetailAllowed;
		this.addArtifactAllowed = addArtifactAllowed;
		this.forumAdministrationAllowed = forumAdministrationAllowed;
		this.discussionsAllowed = discussionsAllowed;
		this.createNewVersionAllowed = createNewVersionAllowed;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}

	/**
	 * Browsing the artifacts and browsing the asset are separate flags; neither one implies the
	 * other here.
	 */
	public boolean isBrowseArtifactsAllowed() {
		return browseArtifactsAllowed;
	}

	public void setBrowseArtifactsAllowed(boolean browseArtifactsAllowed) {
		this.browseArtifactsAllowed = browseArtifactsAllowed;
	}

	public boolean isBrowseAssetAllowed() {
		return browseAssetAllowed;
	}

	public void setBrowseAssetAllowed(boolean browseAssetAllowed) {
		this.browseAssetAllowed = browseAssetAllowed;
	}

	public boolean isDeleteAssetAllowed() {
		return deleteAssetAllowed;
	}

	public void setDeleteAssetAllowed(boolean deleteAssetAllowed) {
		this.deleteAssetAllowed = deleteAssetAllowed;
	}

	public boolean isDownloadAssetAllowed() {
		return downloadAssetAllowed;
	}

	public void setDownloadAssetAllowed(boolean downloadAssetAllowed) {
		this.downloadAssetAllowed = downloadAssetAllowed;
	}

	public boolean isReviewAssetAllowed() {
		return reviewAssetAllowed;
	}

	public void setReviewAssetAllowed(boolean reviewAssetAllowed) {
		this.reviewAssetAllowed = reviewAssetAllowed;
	}

	public boolean isSubscribeAssetAllowed() {
		return subscribeAssetAllowed;
	}

	public void setSubscribeAssetAllowed(boolean subscribeAssetAllowed) {
		this.subscribeAssetAllowed = subscribeAssetAllowed;
	}

	public boolean isReadAssetDetailAllowed() {
		return readAssetDetailAllowed;
	}

	public void setReadAssetDetailAllowed(boolean readAssetDetailAllowed) {
		this.readAssetDetailAllowed = readAssetDetailAllowed;
	}

	public boolean isAddArtifactAllowed() {
		return addArtifactAllowed;
	}

	public void setAddArtifactAllowed(boolean addArtifactAllowed) {
		this.addArtifactAllowed = addArtifactAllowed;
	}

	public boolean isForumAdministrationAllowed() {
		return forumAdministrationAllowed;
	}

	public void setForumAdministrationAllowed(boolean forumAdministrationAllowed) {
		this.forumAdministrationAllowed = forumAdministrationAllowed;
	}

	public boolean isDiscussionsAllowed() {
		return discussionsAllowed;
	}

	public void setDiscussionsAllowed(boolean discussionsAllowed) {
		this.discussionsAllowed = discussionsAllowed;
	}

	public boolean isCreateNewVersionAllowed() {
		return createNewVersionAllowed;
	}

	public void setCreateNewVersionAllowed(boolean createNewVersionAllowed) {
		this.createNewVersionAllowed = createNewVersionAllowed;
	}

}
