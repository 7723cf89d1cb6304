package com.ibm.ram.problems.custom;

import com.ibm.ram.problems.admin.AdminTeamConfig;
import com.ibm.ram.problems.admin.AdminTeamConfigMetadata;
import com.ibm.ram.problems.util.ProblemsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A community's connection for a custom review process (stored connection type 4): the review
 * extension it belongs to and the variables that the process reads.
 */
public class CustomReviewAdminTeamConfig extends AdminTeamConfig {

	private static final String EXTENSION_ID_KEY = "EXTENSION_ID"; //$NON-NLS-1$

	private static final String VARIABLES_KEY = "VARIABLES"; //$NON-NLS-1$

	public CustomReviewAdminTeamConfig(String xmlMetadata) {
		super(ProblemsUtil.decodeXML(xmlMetadata, new AdminTeamConfigMetadata()));
	}

	public String getType() {
		return "CUSTOM_REVIEW"; //$NON-NLS-1$
	}

	/**
	 * @return the id of the review extension, -1 when none is stored
	 */
	public int getExtensionID() {
		Object id = getMetadata().get(EXTENSION_ID_KEY);
		return id instanceof Integer ? ((Integer) id).intValue() : -1;
	}

	/**
	 * @return the variable names and values, empty when none are stored
	 */
	public Map getVariables() {
		Object variables = getMetadata().get(VARIABLES_KEY);
		return variables instanceof Map ? (Map) variables : new HashMap();
	}
}
