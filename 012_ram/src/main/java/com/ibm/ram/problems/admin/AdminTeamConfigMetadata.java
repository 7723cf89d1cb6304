package com.ibm.ram.problems.admin;

import java.util.HashMap;

/**
 * The stored settings of a team's problem-tracking repository configuration, as a map that is written to
 * and read from XML. A number that is not set reads as -1.
 */
public class AdminTeamConfigMetadata extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private static final String TEAM_ID_KEY = "TEAM_ID"; //$NON-NLS-1$
	private static final String ID_KEY = "ID"; //$NON-NLS-1$
	private static final String NAME_KEY = "NAME"; //$NON-NLS-1$
	private static final String DESCRIPTION_KEY = "DESCRIPTION"; //$NON-NLS-1$
	private static final String OWNER_ID_KEY = "OWNER_ID"; //$NON-NLS-1$

	private int getInt(String key) {
		Object value = get(key);
		return value instanceof Integer ? ((Integer) value).intValue() : -1;
	}

	public int getTeamId() {
		return getInt(TEAM_ID_KEY);
	}

	public void setTeamId(int teamId) {
		put(TEAM_ID_KEY, Integer.valueOf(teamId));
	}

	public int getID() {
		return getInt(ID_KEY);
	}

	public void setID(int id) {
		put(ID_KEY, Integer.valueOf(id));
	}

	public String getName() {
		return (String) get(NAME_KEY);
	}

	public void setName(String name) {
		put(NAME_KEY, name);
	}

	public String getDescription() {
		return (String) get(DESCRIPTION_KEY);
	}

	public void setDescription(String description) {
		put(DESCRIPTION_KEY, description);
	}

	public int getOwnerId() {
		return getInt(OWNER_ID_KEY);
	}

	public void setOwnerId(int ownerId) {
		put(OWNER_ID_KEY, Integer.valueOf(ownerId));
	}
}
