package com.ibm.ram.problems.cq;

/**
 * Links to a ClearQuest repository's web client.
 */
public class CQUtil {

	/**
	 * @return the base URL of the repository's web client, as the community's connection stores it
	 *         (ending in "/"), or "" when it has none
	 */
	public static String createBaseRepoURL(CQAdminTeamConfig config) {
		return config.getURL() == null ? "" : config.getURL(); //$NON-NLS-1$
	}
}
