package com.ibm.ram.problems.admin;

/**
 * A query of the problem tracker that a problem-tracking configuration offers to the forums that use it.
 */
public interface ProblemTrackingQueryConfig {

	public int getId();

	public String getName();

	public String getDescription();

	public int getProblemsConfigId();

	public ProblemsConfig getProblemsConfig();

	/**
	 * @return what the query is in its tracker (a ClearQuest "Query", "Chart" or "Report")
	 */
	public String getType();
}
