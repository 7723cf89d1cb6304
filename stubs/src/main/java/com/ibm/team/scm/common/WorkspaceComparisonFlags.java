/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.common;

public class WorkspaceComparisonFlags {
	public static final int CHANGE_SET_COMPARISON_ONLY = 1;

	public static final int INCLUDE_BASELINE_INFO = 2;
}
