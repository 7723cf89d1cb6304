package com.ibm.ram.internal.activities;

import java.util.HashMap;
import java.util.Map;

/**
 * The team repository that an artifact of a development or build activity came from, as the
 * client records it: the server ("TEAM_SERVER"), the team area ("TEAM_AREA"), the kind of
 * repository ("TEAM_TYPE") and any other values.
 */
public class RAMActivityTeamInfo {

	private static final String TEAM_SERVER = "TEAM_SERVER"; //$NON-NLS-1$

	private static final String TEAM_AREA = "TEAM_AREA"; //$NON-NLS-1$

	private final HashMap<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Takes the values that the activity stored.
	 */
	public void initialize(Map<String, Object> persistedValues) {
		properties.clear();
		if (persistedValues != null)
			properties.putAll(persistedValues);
	}

	public HashMap<String, Object> getProperties() {
		return properties;
	}

	public String getTeamServer() {
		Object server = properties.get(TEAM_SERVER);
		return server == null ? null : server.toString();
	}

	public String getTeamArea() {
		Object area = properties.get(TEAM_AREA);
		return area == null ? null : area.toString();
	}
}
