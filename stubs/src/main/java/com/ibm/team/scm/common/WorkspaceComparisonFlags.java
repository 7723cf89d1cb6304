/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.common;

public class WorkspaceComparisonFlags {
	public static final int CHANGE_SET_COMPARISON_ONLY = 1;

	public static final int INCLUDE_BASELINE_INFO = 2;
}
