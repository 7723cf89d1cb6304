/*
 * Holds the settings of a review that runs through a ClearQuest defect tracker: the tracking
 * repository id, the entity under review, field and state mappings, restriction maps, backend id
 * and URL, a review message and a queue of failed notify requests. The package-private constructor
 * rebuilds an instance from an attribute map, and contributeToSerializeMap writes the same keys
 * back, so the two must agree on key names and value types. The getters for maps and notify
 * requests create empty containers on first use, so serialization writes empty objects rather than
 * null for them. getDefectRepoConfig looks up the repository configuration through the admin
 * service whenever an id is assigned.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ClearQuestConfig;
import com.ibm.ram.problems.admin.EntityTracker;
import com.ibm.ram.problems.admin.EntityTrackerImpl;
import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.problems.cq.CQNotifyRequests;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The review configuration implementation for the default ClearQuest driven review solution.
 */
public class ClearQuestReviewConfiguration extends ReviewConfiguration implements ClearQuestConfig, EntityTracker{
	/** 
	 * the id of the defect repo 
	 */
	private int fDefectRepoConfigId = -1; 
	
	/** 
	 * name of entity under review 
	 */
	private String fEntityName;
	
	/** 
	 * entity states mapping 
	 */
	private Map fFieldsMap;
	
	/** 
	 * additional fields 
	 */
	private Map fAdditionalFields;
	
	/** 
	 * state for approved 
	 */
	private String fApprovedStateName;
	
	/** 
	 * state for rejected 
	 */
	private String fRejectedStateName;
	
	/** 
	 * list of additional fields 
	 */
	private String[] fAdditionalFieldNames;
	
	/** 
	 * user group state restriction
	 */
	private Map fUserGroupStateRestricted;
	
	/** 
	 * policy state restriction
	 */
	private Map fPolicyStateRestricted;	
	
	/** 
	 * id of backend server
	 */
	private String fBackendId;
	
	/** 
	 * URL of backend server
	 */
	private String fBackendURL;	
	
	/** 
	 * type of review message 
	 */
	private int fMessageType = 0;
	
	/** 
	 * message of review message 
	 */
	private String fMessage;
	
	/** 
	 * next state of entity for the review message
	 */
	private String fNextState = "Pending"; //$NON-NLS-1$
	
	/**
	 * Store failed notify request in fCQNotifyRequests.
	 */
	private CQNotifyRequests fCQNotifyRequests;
	
	/**
	 * The defect repository config object.
	 */
	private ProblemTrackingRepoConfig fDefectRepoConfig;

	/**
	 * These keys are shared by the attribute-map constructor and contributeToSerializeMap;
	 * renaming one means values stored under the old name are silently ignored on load.
	 */
	private static final String KEY_ENTITY_NAME = "KEY_ENTITY_NAME"; //$NON-NLS-1$
	private static final String KEY_ADDITIONAL_FIELDS = "KEY_ADDITIONAL_FIELDS"; //$NON-NLS-1$
	private static final String KEY_ADDITIONAL_FIELD_NAMES = "KEY_ADDITIONAL_FIELD_NAMES"; //$NON-NLS-1$
	private static final String KEY_FIELDS_MAP_KEY = "KEY_FIELDS_MAP_KEY";  //$NON-NLS-1$
	private static final String KEY_APPROVED_STATE = "KEY_APPROVED_STATE"; //$NON-NLS-1$
	private static final String KEY_REJECTED_STATE = "KEY_REJECTED_STATE"; //$NON-NLS-1$
	private static final String KEY_PROBLEM_TRACKING_REPO_ID = "KEY_PROBLEM_TRACKING_REPO";  //$NON-NLS-1$
	private static final String KEY_USER_GROUP_STATE_RESTRICTED = "KEY_USER_GROUP_STATE_RESTRICTED";  //$NON-NLS-1$
	private static final String KEY_POLICY_STATE_RESTRICTED = "KEY_POLICY_STATE_RESTRICTED";  //$NON-NLS-1$
	private static final String KEY_MESSAGE = "KEY_MESSAGE";  //$NON-NLS-1$
	private static final String KEY_NEXT_STATE = "KEY_NEXT_STATE";  //$NON-NLS-1$
	/**
	 * Backend keys come from EntityTrackerImpl, so this configuration stores backend id, URL and
	 * type under the same names that class uses.
	 */
	private static String BACKEND_ID_KEY = EntityTrackerImpl.BACKEND_ID_KEY; 
	private static String BACKEND_URL_KEY = EntityTrackerImpl.BACKEND_URL_KEY; 
	private static String BACKEND_TYPE_KEY = EntityTrackerImpl.BACKEND_TYPE_KEY; 
	private static final String KEY_MESSAGE_TYPE = "KEY_MESSAGE_TYPE";  //$NON-NLS-1$
	/**
	 * Legacy key names are only read by the constructor, never written, so a configuration loaded
	 * with them is saved back under the current backend keys.
	 */
	private static final String KEY_BACKEND_ID_7_0_0 = "KEY_BACKEND_ID";  //$NON-NLS-1$
	private static final String KEY_BACKEND_URL_7_0_0 = "KEY_BACKEND_URL";  //$NON-NLS-1$
	// Used for failed CQ notify requests
	private static final String KEY_FAILED_CQ_NOTIFY_REQUESTS = "FAILED_CQ_NOTIFY_REQUESTS";  //$NON-NLS-1$

	/**
	 * Besides the name, fields keep their declared defaults: repository id -1 for none assigned,
	 * message type 0 and next state "Pending".
	 */
	public ClearQuestReviewConfiguration() {
		super();
		setName("ClearQuest driven review"); //$NON-NLS-1$
	}
	
	/**
	 * Each field is assigned only when its key is present, so absent keys leave the declared
	 * defaults; a present value of the wrong type fails with ClassCastException.
	 */
	ClearQuestReviewConfiguration(Map attributes) throws IRepositoryAccess.UserNotFoundException {
		super(attributes);
		if(attributes.containsKey(KEY_PROBLEM_TRACKING_REPO_ID)) {
			// A present repository id key must hold a non-null Integer, since intValue is called
			// on it directly.
			Integer id = (Integer) attributes.get(KEY_PROBLEM_TRACKING_REPO_ID);
			fDefectRepoConfigId = id.intValue();
		}
		// The extra null check is needed here because toString is called on the value, unlike the
		// plain casts used for the other keys.
		if(attributes.containsKey(KEY_ENTITY_NAME) && attributes.get(KEY_ENTITY_NAME) != null) {
			String entityName = attributes.get(KEY_ENTITY_NAME).toString();
			setEntityName(entityName);
		}
		if(attributes.containsKey(KEY_ADDITIONAL_FIELDS)) {
			Map additialFields = (Map) attributes.get(KEY_ADDITIONAL_FIELDS);
			fAdditionalFields = additialFields;
		}
		if(attributes.containsKey(KEY_ADDITIONAL_FIELD_NAMES)) {
			String[] additialFieldNames  = (String[])  attributes.get(KEY_ADDITIONAL_FIELD_NAMES);
			fAdditionalFieldNames = additialFieldNames;
		}
		if(attributes.containsKey(KEY_USER_GROUP_STATE_RESTRICTED)) {
			fUserGroupStateRestricted  = (Map)  attributes.get(KEY_USER_GROUP_STATE_RESTRICTED);
		}
		if(attributes.containsKey(KEY_POLICY_STATE_RESTRICTED)) {
			fPolicyStateRestricted  = (Map)  attributes.get(KEY_POLICY_STATE_RESTRICTED);
		}
		if(attributes.containsKey(KEY_FIELDS_MAP_KEY)) {
			Map fieldsMap = (Map) attributes.get(KEY_FIELDS_MAP_KEY);
			fFieldsMap = fieldsMap;
		}
		if (attributes.containsKey(KEY_APPROVED_STATE)) {
			String approvedStateName = (String) attributes.get(KEY_APPROVED_STATE);
			fApprovedStateName = approvedStateName;
		}
		if (attributes.containsKey(KEY_REJECTED_STATE)) {
			String rejectedStateName = (String) attributes.get(KEY_REJECTED_STATE);
			fRejectedStateName = rejectedStateName;
		}
		if (attributes.containsKey(KEY_MESSAGE)) {
			String message = (String) attributes.get(KEY_MESSAGE);
			fMessage = message;
		}
		if (attributes.containsKey(KEY_MESSAGE_TYPE)) {
			// Auto-unboxing into the int field means a null value under this key throws
			// NullPointerException.
			Integer messageType = (Integer) attributes.get(KEY_MESSAGE_TYPE);
			fMessageType = messageType;
		}
		if (attributes.containsKey(KEY_NEXT_STATE)) {
			String nextState = (String) attributes.get(KEY_NEXT_STATE);
			fNextState = nextState;
		}

		if (attributes.containsKey(KEY_FAILED_CQ_NOTIFY_REQUESTS)) {
			// Failed notify requests travel as an XML string, the counterpart of encodeToXML in
			// contributeToSerializeMap, and are decoded into a fresh CQNotifyRequests.
			String requestsAsXML = (String) attributes.get(KEY_FAILED_CQ_NOTIFY_REQUESTS);
			fCQNotifyRequests = ProblemsUtil.decodeXML(requestsAsXML, new CQNotifyRequests());
		}
		
		if (attributes.containsKey(BACKEND_ID_KEY)) {
			String backendId = (String) attributes.get(BACKEND_ID_KEY);
			fBackendId = backendId;
		}
		if (attributes.containsKey(BACKEND_URL_KEY)) {
			String backendURL = (String) attributes.get(BACKEND_URL_KEY);
			fBackendURL = backendURL;
		}
		// older key names for the backend id and URL
		if (attributes.containsKey(KEY_BACKEND_ID_7_0_0)) {
			String backendId = (String) attributes.get(KEY_BACKEND_ID_7_0_0);
			fBackendId = backendId;
		}
		if (attributes.containsKey(KEY_BACKEND_URL_7_0_0)) {
			String backendURL = (String) attributes.get(KEY_BACKEND_URL_7_0_0);
			fBackendURL = backendURL;
		}
	}
	
	/**
	 * Existing names come from getAdditionalFieldNames, which may first derive them from the field
	 * map; duplicates are kept, e.g. old {"a","b"} plus new {"b","c"} gives {"a","b","b","c"}.
	 */
	public void addAdditionalFieldNames(String[] newNames) {
		//should remove duplicates
		String[] oldNames = getAdditionalFieldNames();
		String[] newNamesList = new String[oldNames.length+newNames.length];
		System.arraycopy(oldNames, 0,
		newNamesList, 0,
		oldNames.length);
		System.arraycopy(newNames, 0,
		newNamesList, oldNames.length,
		newNames.length);
		setAdditionalFieldNames(newNamesList);
	}
	
	/**
	 * @return The assigned defect repository id.
	 */
	public int getDefectRepoId() {
		// -1 means no repository is assigned; getDefectRepoConfig then skips the lookup.
		return fDefectRepoConfigId;
	}
	
	/**
	 * Sets the defect repository id to track the created defects.
	 * 
	 * @param repositoryConfigId The database id of the repository configuration.
	 */
	public void setDefectRepoId(int repositoryConfigId) {
		fDefectRepoConfigId = repositoryConfigId;
	}
	
	/**
	 * @return Returns the entity name.
	 */
	public String getEntityName() {
		return fEntityName;
	}
	
	/**
	 * @param entityName - Entity name.
	 */
	public void setEntityName(String entityName) {
		fEntityName = entityName;
	}	
	
	/**
	 * Returns the map of additional fields.
	 * 
	 * @return the map of additional fields.
	 */
	public Map getAdditionalFields() {
		// The lazily created map is stored in the field, so callers can add entries to the
		// returned map and have them serialized.
		if (fAdditionalFields == null) {
			fAdditionalFields = new HashMap();
		}
		
		return fAdditionalFields;	
	}

	/**
	 * With no names set, the array is built from the additional-field map's keys in that map's
	 * iteration order and cached; later map changes are not reflected until the names are set
	 * again. Keys must be Strings or the cast fails.
	 */
	public String[] getAdditionalFieldNames() {
		if (fAdditionalFieldNames== null) {
			Set keys = getAdditionalFields().keySet();
			fAdditionalFieldNames = new String[keys.size()];
			int i=0;
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				fAdditionalFieldNames[i++] = (String) iter.next();
			}			
		}

		return fAdditionalFieldNames;	
	}
	
	public void setAdditionalFieldNames(String[] additionalFieldNames) {
		fAdditionalFieldNames = additionalFieldNames;
	}
	
	/**
	 * @return Returns the defect repository configuration based on the defect repository id.
	 * @throws ProblemException Thrown when the repository could not be fetched based on the id.
	 */
	public ProblemTrackingRepoConfig getDefectRepoConfig() throws ProblemException {
		// With an id set, the admin service is asked again on every call; with -1, whatever was
		// fetched earlier is returned, which is null on an instance that never fetched.
		if (getDefectRepoId() != -1) {
			ProblemTrackingAdminService adminService = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
			fDefectRepoConfig = adminService.fetchProblemTrackingRepoConfigById(getDefectRepoId());
		}
		return fDefectRepoConfig;
	}	
	
	/**
	 * @return Returns the entity states mapping.
	 */
	public Map getFieldsMap() {
		if (fFieldsMap == null) {
			fFieldsMap = new HashMap();
		}
		return fFieldsMap;
	}
	
	@Override
	protected void contributeToSerializeMap(HashMap map) {
		// Base-class keys go in first; a subclass key with the same name would overwrite the base
		// entry.
		super.contributeToSerializeMap(map);
		// The int id is boxed because the constructor reads this key back as an Integer.
		map.put(KEY_PROBLEM_TRACKING_REPO_ID, new Integer(getDefectRepoId()));
		map.put(KEY_ENTITY_NAME, getEntityName());
		map.put(KEY_ADDITIONAL_FIELDS, getAdditionalFields());
		map.put(KEY_ADDITIONAL_FIELD_NAMES, getAdditionalFieldNames());
		map.put(KEY_USER_GROUP_STATE_RESTRICTED, getUserGroupStateRestricted());
		map.put(KEY_POLICY_STATE_RESTRICTED, getPolicyStateRestricted());
		map.put(KEY_FIELDS_MAP_KEY, getFieldsMap());
		map.put(KEY_APPROVED_STATE, getApprovedStateName());
		map.put(KEY_REJECTED_STATE, getRejectedStateName());
		map.put(BACKEND_ID_KEY, getBackendId());
		map.put(BACKEND_URL_KEY, getBackendURL());
		// Backend type is written for other readers only; the constructor does not read it back,
		// since getBackendType returns a constant.
		map.put(BACKEND_TYPE_KEY, getBackendType());
		map.put(KEY_MESSAGE_TYPE, new Integer(getMessageType()));
		map.put(KEY_MESSAGE, getMessage());
		// getState supplies the next state, which the constructor reads back into fNextState under
		// the same key.
		map.put(KEY_NEXT_STATE, getState());
		// getCQNotifyRequests creates an empty queue when none exists, so a non-null object is
		// always passed to the encoder.
		map.put(KEY_FAILED_CQ_NOTIFY_REQUESTS, ProblemsUtil.encodeToXML(getCQNotifyRequests()));
	}
	
	/**
	 * Names are reset to an empty array, not null, so getAdditionalFieldNames will not rebuild
	 * them from the map; both stay empty until refilled.
	 */
	public void clearAdditionalFields() {
		getAdditionalFields().clear();
		setAdditionalFieldNames(new String[] {});
	}
	
	public String getApprovedStateName() {
		return fApprovedStateName;
	}
	
	public Map getUserGroupStateRestricted() {
		// Created on demand and kept in the field, so entries put into the returned map persist
		// and are serialized.
		if (fUserGroupStateRestricted == null) {
			fUserGroupStateRestricted = new HashMap();
		}
		return fUserGroupStateRestricted;
	}	
	
	public Map getPolicyStateRestricted() {
		if (fPolicyStateRestricted == null) {
			fPolicyStateRestricted = new HashMap();
		}
		return fPolicyStateRestricted;
	}	
	
	public void setApprovedStateName(String approvedStateName) {
		fApprovedStateName = approvedStateName;
	}
	
	public String getRejectedStateName() {
		return fRejectedStateName;
	}
	
	public void setRejectedStateName(String rejectedStateName) {
		fRejectedStateName = rejectedStateName;
	}	
	
	public String getBackendId() {
		return fBackendId;
	}
	
	public void setBackendId(String backendId) {
		fBackendId = backendId;
	}
	
	public String getBackendURL() {
		return fBackendURL;
	}
	
	public void setBackendURL(String backendURL) {
		fBackendURL = backendURL;
	}
	
	public String getMessage() {
		return fMessage;
	}

	public void setMessage(String message) {
		fMessage = message;
	}

	public int getMessageType() {
		return fMessageType;
	}

	public void setMessageType(int messageType) {
		fMessageType = messageType;
	}
	
	/**
	 * Returns the entity's next state for the review message, "Pending" unless set or loaded
	 * otherwise.
	 */
	public String getState() {
		return fNextState;
	}
	
	public void setNextState(String nextState) {
		fNextState = nextState;
	}
	
	/**
	 * Fixed value, not stored in a field; serialization writes it but loading ignores it.
	 */
	public String getBackendType() {
		return "ClearQuest"; //$NON-NLS-1$
	}	
	
	/**
	 * Returns the accumulated failed notify requests.
	 * 
	 * @return the CQNotifyRequests
	 */
	public CQNotifyRequests getCQNotifyRequests() {
		// Created on first access and kept, so failed requests added to the returned object
		// accumulate and are saved by contributeToSerializeMap.
		if (fCQNotifyRequests == null) {
			fCQNotifyRequests = new CQNotifyRequests();
		}
		return fCQNotifyRequests;
	}
	
	/**
	 * Sets the accumulated failed notify requests.
	 * @param notifyRequests the CQNotifyRequests to set
	 */
	public void setCQNotifyRequests(CQNotifyRequests notifyRequests) {
		fCQNotifyRequests = notifyRequests;
	}
	
	@Override
	public String toString() {
		// Produces XML text of serialize()'s result, so each string conversion serializes the
		// object again rather than reusing a cached form.
		return Utilities.encodeToXML(serialize());
	}
}
