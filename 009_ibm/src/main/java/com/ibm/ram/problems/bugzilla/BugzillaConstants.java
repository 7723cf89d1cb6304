package com.ibm.ram.problems.bugzilla;

/**
 * Names of the Bugzilla server's bug entry form.
 */
public interface BugzillaConstants {

	/**
	 * The fields of the bug entry form (enter_bug.cgi) that a new bug must fill.
	 */
	public static final String[] REQUIRED_FIELDS = { "product", "component", "version", "rep_platform", "op_sys", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"priority", "bug_severity" }; //$NON-NLS-1$ //$NON-NLS-2$
}
