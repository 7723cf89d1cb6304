package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;

import java.util.HashMap;
import java.util.Map;

public class CustomReviewConfiguration extends ReviewConfiguration {

	private Map processConfigurationDetails;
	private String processClassName;
	private Integer repoId;
	/** The id of the extension point whose process runs the review; -1 for a process loaded by name. */
	private Integer extensionID = Integer.valueOf(-1);
	private String cookie;
	private String state;
	private String assetId;
	private String assetVersion;
	private String backendURL;
	private Boolean reviewStarted = new Boolean(false);
	private Map userGroupStateRestricted;
	private Map policyStateRestricted;
	
	private final static String KEY_PROCESS_CONFIGURATION_DETAILS = "KEY_PROCESS_CONFIGURATION_DETAILS";
	private final static String KEY_PROCESS_CLASS_NAME = "KEY_PROCESS_CLASS_NAME";
	private final static String KEY_COOKIE = "KEY_COOKIE";
	/**
	 * The stored key is "KEY_STATE", not the constant's name; the constructor reads maps written
	 * by contributeToSerializeMap with the same string, so changing it leaves the state unread.
	 */
	private final static String KEY_CURRENT_STATE = "KEY_STATE";
	private final static String KEY_ASSET_ID = "KEY_ASSET_ID";
	private final static String KEY_ASSET_VERSION = "KEY_ASSET_VERSION";
	private static final String KEY_BACKEND_URL = "KEY_BACKEND_URL";
	private static final String KEY_REVIEW_STARTED = "KEY_REVIEW_STARTED";
	private static final String KEY_USER_GROUP_STATE_RESTRICTED = "KEY_USER_GROUP_STATE_RESTRICTED";
	private static final String KEY_POLICY_STATE_RESTRICTED = "KEY_POLICY_STATE_RESTRICTED";
	private static final String KEY_REPO_ID = "KEY_REPO_ID";
	private static final String KEY_EXTENSION_ID = "KEY_EXTENSION_ID";
	
	/**
	 * default constructor
	 * 
	 */
	public CustomReviewConfiguration() {
		super();
	}
	
	
	/**
	 * constructor
	 * 
	 * @param map
	 * @throws IRepositoryAccess.UserNotFoundException 
	 * 
	 */
	public CustomReviewConfiguration(Map map) throws IRepositoryAccess.UserNotFoundException {
		// Each field is set only when its key is present, so an absent key keeps the field
		// default: null, or false for reviewStarted. A key present with a null value still
		// overwrites that default. A value of the wrong type throws ClassCastException here.
		super(map);
		if (map.containsKey(KEY_PROCESS_CONFIGURATION_DETAILS)) {
			processConfigurationDetails = (Map) map.get(KEY_PROCESS_CONFIGURATION_DETAILS);
		}
		if (map.containsKey(KEY_PROCESS_CLASS_NAME)) {
			processClassName = (String) map.get(KEY_PROCESS_CLASS_NAME);
		}
		if (map.containsKey(KEY_COOKIE)) {
			cookie = (String) map.get(KEY_COOKIE);
		}
		if (map.containsKey(KEY_CURRENT_STATE)) {
			state = (String) map.get(KEY_CURRENT_STATE);
		}
		if (map.containsKey(KEY_ASSET_ID)) {
			assetId = (String) map.get(KEY_ASSET_ID);
		}
		if (map.containsKey(KEY_ASSET_VERSION)) {
			assetVersion = (String) map.get(KEY_ASSET_VERSION);
		}
		if (map.containsKey(KEY_BACKEND_URL)) {
			backendURL = (String) map.get(KEY_BACKEND_URL);
		} 
		if (map.containsKey(KEY_REVIEW_STARTED)) {
			reviewStarted = (Boolean) map.get(KEY_REVIEW_STARTED);
		} 
		if (map.containsKey(KEY_USER_GROUP_STATE_RESTRICTED)) {
			userGroupStateRestricted = (Map) map.get(KEY_USER_GROUP_STATE_RESTRICTED);
		} 
		if (map.containsKey(KEY_POLICY_STATE_RESTRICTED)) {
			policyStateRestricted = (Map) map.get(KEY_POLICY_STATE_RESTRICTED);
		}
		if (map.containsKey(KEY_REPO_ID)) {
			repoId = (Integer) map.get(KEY_REPO_ID);
		}
		if (map.containsKey(KEY_EXTENSION_ID)) {
			extensionID = (Integer) map.get(KEY_EXTENSION_ID);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.ibm.ram.repository.review.ramdefault.ReviewConfiguration#contributeToSerializeMap(HashMap)
	 */
	protected void contributeToSerializeMap(HashMap map) {
		super.contributeToSerializeMap(map);
		// These three entries are always written, even when the class name or review flag is null.
		// The maps go through their getters, so they are written as empty maps rather than null,
		// and are created on the object as a side effect.
		map.put(KEY_PROCESS_CONFIGURATION_DETAILS, getProcessConfigurationDetails());
		map.put(KEY_PROCESS_CLASS_NAME, getProcessClassName());
		map.put(KEY_REVIEW_STARTED, getReviewStarted());
		// Null fields are left out rather than written as null. Reading the map back leaves them
		// null either way.
		if (cookie != null) {
			map.put(KEY_COOKIE, getCookie());
		}
		if (state != null) {
			map.put(KEY_CURRENT_STATE, getState());	
		}
		if (assetId != null) {
			map.put(KEY_ASSET_ID, getAssetId());
		}
		if (assetVersion != null) {
			map.put(KEY_ASSET_VERSION, getAssetVersion());
		}
		if (backendURL != null) {
			map.put(KEY_BACKEND_URL, getBackendURL());
		}
		map.put(KEY_USER_GROUP_STATE_RESTRICTED, getUserGroupStateRestricted());
		map.put(KEY_POLICY_STATE_RESTRICTED, getPolicyStateRestricted());
		if (repoId != null) {
			map.put(KEY_REPO_ID, getRepoId());
		}
		map.put(KEY_EXTENSION_ID, getExtensionID());
	}

	
	/**
	 * 
	 * @return Returns the processConfigurationDetails.
	 */
	public Map getProcessConfigurationDetails() {
		// A new map is created and kept, so changes a caller makes to the returned map stay on
		// this object and are serialized.
		if (processConfigurationDetails == null) {
			processConfigurationDetails = new HashMap();
		}
		return processConfigurationDetails;
	}


	/**
	 * 
	 * @return Returns the processClassName.
	 */
	public String getProcessClassName() {
		return processClassName;
	}


	/**
	 * 
	 * @param processConfigurationDetails  The processConfigurationDetails to set.
	 */
	public void setProcessConfigurationDetails(Map processConfigurationDetails) {
		this.processConfigurationDetails = processConfigurationDetails;
	}


	/**
	 * 
	 * @param processClassName  The processClassName to set.
	 */
	public void setProcessClassName(String processClassName) {
		this.processClassName = processClassName;
	}
	
	/**
	 * @return Returns the cookie.
	 */
	public String getCookie() {
		return cookie;
	}
	
	/**
	 * @param cookie The cookie to set.
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	/**
	 * @return Returns the state.
	 */
	public String getState() {
		return state;
	}
	
	/**
	 * @param state The state to set.
	 */
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * @return Returns the assetId.
	 */
	public String getAssetId() {
		return assetId;
	}
	
	/**
	 * @param assetId The assetId to set.
	 */
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}
	
	/**
	 * @return Returns the assetVersion.
	 */
	public String getAssetVersion() {
		return assetVersion;
	}
	
	/**
	 * @param assetVersion The assetVersion to set.
	 */
	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}

	/**
	 * 
	 * @return the url of the backend
	 */
	public String getBackendURL() {
		return backendURL;
	}


	/**
	 * 
	 * @param backendURL the url of the backend
	 */
	public void setBackendURL(String backendURL) {
		this.backendURL = backendURL;
	}


	/**
	 * 
	 * @return if review has started
	 */
	public Boolean getReviewStarted() {
		return reviewStarted;
	}


	/**
	 * 
	 * @param begun whether the review has started or not
	 */
	public void setReviewStarted(Boolean begun) {
		this.reviewStarted = begun;
	}


	/**
	 * @return Returns the hash for userGroupStateRestricted.
	 */
	public Map getUserGroupStateRestricted() {
		// Same lazy creation as getProcessConfigurationDetails: the returned map is never null and
		// is the one that gets serialized.
		if (userGroupStateRestricted == null) {
			userGroupStateRestricted = new HashMap();
		}
		return userGroupStateRestricted;
	}


	/**
	 * @return Returns the map for policyStateRestricted.
	 */
	public Map getPolicyStateRestricted() {
		if (policyStateRestricted == null) {
			policyStateRestricted = new HashMap();
		}
		return policyStateRestricted;
	}

	
	/**
	* @return the repoId
	*/
	public Integer getExtensionID() {
		return extensionID;
	}

	public Integer getRepoId() {
		return repoId;
	}


	/**
	* @param repoId the repoId to set
	*/
	public void setRepoId(Integer repoId) {
		this.repoId = repoId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// The whole map is rebuilt on every call, so the text reflects the current field values.
		return Utilities.encodeToXML(serialize());
	}
}
