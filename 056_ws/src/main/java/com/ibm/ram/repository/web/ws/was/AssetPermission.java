/*
 * Holds a user ID, an asset ID and an asset version together with eight boolean permission flags,
 * each behind a plain getter and setter. AssetPermission_Ser reads these properties and
 * AssetPermission_Deser fills them.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetPermission {
	/**
	 * The three identifiers stay null until set; the serializer then writes them through its
	 * null-aware string path.
	 */
	private String userID;
	private String assetID;
	private String assetVersion;
	/**
	 * The flags are primitives, so any flag never set reads false, and the serializer writes all
	 * eight whether set or not.
	 */
	private boolean addArtifactAllowed;
	private boolean browseArtifactsAllowed;
	private boolean browseAssetAllowed;
	private boolean deleteAssetAllowed;
	private boolean downloadAssetAllowed;
	private boolean readAssetDetailAllowed;
	private boolean reviewAssetAllowed;
	private boolean subscribeAssetAllowed;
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
	 * The flags use the is prefix for their getters, which are the methods AssetPermission_Ser
	 * calls.
	 */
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
	

}
