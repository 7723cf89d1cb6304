/*
 * Records, for one user and one asset version, which actions are allowed, with one boolean per
 * action. A flag left unset reads false, so a bean from the no-arg constructor grants nothing
 * until a setter turns a flag on. The three strings name the user, asset and version that the
 * flags apply to. The bean does not check that these are set, nor that the flags agree with each
 * other; for example, delete may be allowed while browse is denied.
 */
package com.ibm.ram.repository.web.ws.core;

/**
 * What a user may do with an asset.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetPermission implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Asset ID, asset version and user ID together say what the flags describe; all three stay
	 * null until their setters run.
	 */
	private String assetID;
	private String assetVersion;
	private String userID;
	/**
	 * Each flag defaults to false, so leaving out a setter call denies that action rather than
	 * leaving it undecided.
	 */
	private boolean addArtifactAllowed;
	/**
	 * Browsing the asset's artifacts and browsing the asset itself are separate flags, and setting
	 * one leaves the other unchanged.
	 */
	private boolean browseArtifactsAllowed;
	private boolean browseAssetAllowed;
	private boolean deleteAssetAllowed;
	private boolean downloadAssetAllowed;
	private boolean readAssetDetailAllowed;
	private boolean reviewAssetAllowed;
	private boolean subscribeAssetAllowed;
	/**
	 * Taking part in discussions and administering the forum are separate flags; setting forum
	 * administration does not set discussionsAllowed.
	 */
	private boolean discussionsAllowed;
	private boolean forumAdministrationAllowed;

	public AssetPermission() {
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

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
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

	public boolean isDiscussionsAllowed() {
		return discussionsAllowed;
	}

	public void setDiscussionsAllowed(boolean discussionsAllowed) {
		this.discussionsAllowed = discussionsAllowed;
	}

	public boolean isForumAdministrationAllowed() {
		return forumAdministrationAllowed;
	}

	public void setForumAdministrationAllowed(boolean forumAdministrationAllowed) {
		this.forumAdministrationAllowed = forumAdministrationAllowed;
	}
}
