/*
 * Declares the ClearQuest queries and checks that callers use without knowing where ClearQuest
 * runs. CQAdminServiceFactory gives either the bridge process's local implementation or
 * CQRemoteAdminService, which forwards each call to the bridge. Most calls take a stored
 * connection or configuration, so each answer is read from the database that it names.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.defects.cq.CQQueryConfig;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ClearQuestConfig;
import com.ibm.ram.problems.admin.EntityTracker;
import com.ibm.ram.problems.admin.ProblemsConfigFieldDefImpl;
import com.rational.clearquest.cqjni.CQException;

/**
 * What the ClearQuest connections offer: the schema repositories, databases, record types, fields,
 * states and queries of a connection, a record's state, and the validation of a connection or
 * configuration.
 */
public interface CQAdminService {

	/**
	 * getAllSchemas and getAllDatabases need no stored connection; the schema name passed to
	 * getAllDatabases picks the repository whose databases are listed.
	 */
	public String[] getAllSchemas() throws CQException, InterruptedException;

	public String[] getAllDatabases(String schema) throws CQException, InterruptedException;

	public String[] getAllEnityDefNames(CQAdminTeamConfig config) throws CQException, InterruptedException;

	public ProblemsConfigFieldDefImpl[] getAllFieldDefs(CQAdminTeamConfig config, String entityName) throws CQException, InterruptedException;

	public String[] getStateList(ClearQuestConfig clearQuestConfig) throws ProblemException, InterruptedException;

	public String getCurrentEntityState(ClearQuestConfig clearQuestConfig, EntityTracker entityTracker) throws CQException, InterruptedException;

	public String[] getFieldChoiceValues(ClearQuestConfig clearQuestConfig, String fieldName) throws CQException, InterruptedException;

	public String validateConfig(ClearQuestConfig cqConfig) throws ProblemException, CQException, InterruptedException;

	public String[] fetchChartList(CQAdminTeamConfig config) throws CQException, InterruptedException;

	public String[] fetchReportList(CQAdminTeamConfig config) throws CQException, InterruptedException;

	public String[] fetchQueryList(CQAdminTeamConfig config) throws CQException, InterruptedException;

	public String fetchCQQueryId(CQQueryConfig config) throws ProblemException, CQException, InterruptedException;

	/**
	 * Gives no result, so a connection that fails validation is reported only by the thrown
	 * exception.
	 */
	public void validateDefectRepoConfig(CQAdminTeamConfig config) throws Exception;
}
