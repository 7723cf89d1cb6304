package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.sdo.UserGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A problem-tracking configuration as the database keeps it: its settings in a map whose XML
 * (toString) is the stored metadata, under the keys that ClearQuestReviewConfiguration uses for the same
 * settings; its id, users, user groups and queries come from the stored rows.
 */
public class ProblemsConfigImpl implements ProblemsConfig {

	private static final String KEY_NAME = "KEY_NAME"; //$NON-NLS-1$
	private static final String KEY_DESCRIPTION = "KEY_DESCRIPTION"; //$NON-NLS-1$
	private static final String KEY_ENTITY_NAME = "KEY_ENTITY_NAME"; //$NON-NLS-1$
	private static final String KEY_ADDITIONAL_FIELDS = "KEY_ADDITIONAL_FIELDS"; //$NON-NLS-1$
	private static final String KEY_ADDITIONAL_FIELD_NAMES = "KEY_ADDITIONAL_FIELD_NAMES"; //$NON-NLS-1$
	private static final String KEY_FIELDS_MAP_KEY = "KEY_FIELDS_MAP_KEY"; //$NON-NLS-1$
	private static final String KEY_PROBLEM_TRACKING_REPO_ID = "KEY_PROBLEM_TRACKING_REPO"; //$NON-NLS-1$

	private final HashMap metadata;

	private int id = -1;

	private ProblemTrackingRepoConfig defectRepoConfig;

	private final List usersWithAccess = new ArrayList();

	private UserGroup[] userGroupsWithAccess = new UserGroup[0];

	private ProblemTrackingQueryConfig[] problemTrackingQueryConfigs;

	public ProblemsConfigImpl(String xmlMetadata) {
		metadata = ProblemsUtil.decodeXML(xmlMetadata, new HashMap());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return (String) metadata.get(KEY_NAME);
	}

	public String getDescription() {
		return (String) metadata.get(KEY_DESCRIPTION);
	}

	public int getDefectRepoId() {
		Object repoId = metadata.get(KEY_PROBLEM_TRACKING_REPO_ID);
		return repoId instanceof Integer ? ((Integer) repoId).intValue() : -1;
	}

	/**
	 * The connection set with setProblemTrackingRepoConfig, else the one stored under the
	 * configuration's repository id (null when it has none).
	 */
	public ProblemTrackingRepoConfig getDefectRepoConfig() throws ProblemException {
		if (defectRepoConfig == null && getDefectRepoId() != -1) {
			defectRepoConfig = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService()
					.fetchProblemTrackingRepoConfigById(getDefectRepoId());
		}
		return defectRepoConfig;
	}

	public void setProblemTrackingRepoConfig(ProblemTrackingRepoConfig repoConfig) {
		this.defectRepoConfig = repoConfig;
		metadata.put(KEY_PROBLEM_TRACKING_REPO_ID, Integer.valueOf(repoConfig.getId()));
	}

	public String getEntityName() {
		return (String) metadata.get(KEY_ENTITY_NAME);
	}

	public Map getFieldsMap() {
		return getMap(KEY_FIELDS_MAP_KEY);
	}

	public Map getAdditionalFields() {
		return getMap(KEY_ADDITIONAL_FIELDS);
	}

	/**
	 * The names stored, else the additional fields' names.
	 */
	public String[] getAdditionalFieldNames() {
		String[] names = (String[]) metadata.get(KEY_ADDITIONAL_FIELD_NAMES);
		return names != null ? names : (String[]) getAdditionalFields().keySet().toArray(new String[0]);
	}

	/** A map setting, created empty and kept when none is stored, so that callers can fill it. */
	private Map getMap(String key) {
		Map map = (Map) metadata.get(key);
		if (map == null) {
			map = new HashMap();
			metadata.put(key, map);
		}
		return map;
	}

	public void giveUserAccess(int userId) {
		usersWithAccess.add(Integer.valueOf(userId));
	}

	public int[] getUsersWithAccessIds() {
		int[] ids = new int[usersWithAccess.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((Integer) usersWithAccess.get(i)).intValue();
		return ids;
	}

	public UserGroup[] getUserGroupsWithAccess() {
		return userGroupsWithAccess;
	}

	public void setUserGroupsWithAccess(UserGroup[] userGroups) {
		this.userGroupsWithAccess = userGroups;
	}

	public ProblemTrackingQueryConfig[] getProblemTrackingQueryConfigs() {
		return problemTrackingQueryConfigs;
	}

	public void setProblemTrackingQueryConfigs(ProblemTrackingQueryConfig[] queryConfigs) {
		this.problemTrackingQueryConfigs = queryConfigs;
	}

	/**
	 * @return the settings as the XML that the constructor reads back
	 */
	public String toString() {
		return ProblemsUtil.encodeToXML(metadata);
	}
}
