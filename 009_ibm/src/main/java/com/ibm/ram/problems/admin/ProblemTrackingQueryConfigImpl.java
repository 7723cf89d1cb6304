package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.util.ProblemsUtil;

import java.util.HashMap;

/**
 * A query of the problem tracker as the database keeps it: its name, description and configuration
 * id in a map whose XML (toString) is the stored metadata; its id comes from the stored row.
 */
public class ProblemTrackingQueryConfigImpl implements ProblemTrackingQueryConfig {

	private static final String KEY_NAME = "KEY_NAME"; //$NON-NLS-1$
	private static final String KEY_DESCRIPTION = "KEY_DESCRIPTION"; //$NON-NLS-1$
	private static final String KEY_PROBLEMS_CONFIG_ID = "KEY_PROBLEMS_CONFIG_ID"; //$NON-NLS-1$
	private static final String KEY_TYPE = "KEY_TYPE"; //$NON-NLS-1$

	private final HashMap metadata;

	private int id = -1;

	private ProblemsConfig problemsConfig;

	public ProblemTrackingQueryConfigImpl(String xmlMetadata) {
		metadata = ProblemsUtil.decodeXML(xmlMetadata, new HashMap());
	}

	/** The stored settings, where the query classes of the trackers keep their own ones too. */
	protected HashMap getMetadata() {
		return metadata;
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

	public String getType() {
		return (String) metadata.get(KEY_TYPE);
	}

	public int getProblemsConfigId() {
		Object configId = metadata.get(KEY_PROBLEMS_CONFIG_ID);
		return configId instanceof Integer ? ((Integer) configId).intValue() : -1;
	}

	/**
	 * The configuration set with setProblemsConfig, else the one stored under the query's
	 * configuration id (null when it has none).
	 */
	public ProblemsConfig getProblemsConfig() {
		if (problemsConfig == null && getProblemsConfigId() != -1) {
			problemsConfig = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService()
					.fetchProblemsConfigById(getProblemsConfigId());
		}
		return problemsConfig;
	}

	public void setProblemsConfig(ProblemsConfig problemsConfig) {
		this.problemsConfig = problemsConfig;
		metadata.put(KEY_PROBLEMS_CONFIG_ID, Integer.valueOf(problemsConfig.getId()));
	}

	/**
	 * The connection type whose query class ProblemsAdminServiceImpl.createConfig rebuilds the stored
	 * query with: none in particular here (a tracker's own query class gives its type).
	 */
	public int getBackendSDOType() {
		return -1;
	}

	/**
	 * @return the settings as the XML that the constructor reads back
	 */
	public String toString() {
		return ProblemsUtil.encodeToXML(metadata);
	}
}
