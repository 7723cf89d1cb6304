/*
 * A plain data holder for one user's permissions on one asset version: a user ID, an asset ID and
 * an asset version as strings, plus eleven boolean flags, each saying whether one action is
 * allowed. AssetPermissionSO_Deser builds an instance with the no-argument constructor and fills
 * it through the setters. AssetPermissionSO_Ser reads it back through the getters to write XML.
 * The getters and setters do no checks and keep no state beyond these fields.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetPermissionSO {

	
	/**
	 * The three identity strings start as null and may stay null. The serializer writes each of
	 * them through a typed child element, whether it is null or not.
	 */
	private String userID;
	private String assetID;
	private String assetVersion;
	/**
	 * Each boolean flag defaults to false. If its element never arrives during deserialization,
	 * the flag reads as "not allowed", not as unknown.
	 */
	private boolean addArtifactAllowed;
	private boolean browseArtifactsAllowed;
	private boolean browseAssetAllowed;
	private boolean deleteAssetAllowed;
	private boolean downloadAssetAllowed;
	private boolean readAssetDetailAllowed;
	private boolean reviewAssetAllowed;
	private boolean subscribeAssetAllowed;
	private boolean forumAdministrationAllowed;
	private boolean discussionsAllowed;
	private boolean createNewVersionAllowed;

	
	

	public String getUserID() {
		return userID;
	}

	/**
	 * These property names are matched by hand-written element names in the serializer and
	 * deserializer. Renaming a property here means changing both of those classes as well.
	 */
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
	
	public boolean isAddArtifactAllowed() {
		return addArtifactAllowed;
	}

	public void setAddArtifactAllowed(boolean addArtifactAllowed) {
		this.addArtifactAllowed = addArtifactAllowed;
	}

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

	public boolean isReadAssetDetailAllowed() {
		return readAssetDetailAllowed;
	}

	public void setReadAssetDetailAllowed(boolean readAssetDetailAllowed) {
		this.readAssetDetailAllowed = readAssetDetailAllowed;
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
