package com.ibm.ram.problems.admin;

import com.ibm.ram.repository.sdo.UserGroup;

/**
 * A problem-tracking configuration of a community: a named use of one repository connection, and the
 * users and user groups that may use it.
 */
public interface ProblemsConfig extends ClearQuestConfig {

	public int getId();

	public String getName();

	public String getDescription();

	public int[] getUsersWithAccessIds();

	public UserGroup[] getUserGroupsWithAccess();

	/**
	 * @return the queries defined for this configuration
	 */
	public ProblemTrackingQueryConfig[] getProblemTrackingQueryConfigs();
}
