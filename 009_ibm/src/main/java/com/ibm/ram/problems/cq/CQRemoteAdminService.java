/*
 * Implements the ClearQuest service for the web application by turning each call into a request
 * built by CQNotificationManager, sending it to the bridge process and casting the answer's
 * results to the return type. Every public method goes through the shared call helper, so every
 * failure arrives as a ProblemException.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.defects.cq.CQQueryConfig;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ClearQuestConfig;
import com.ibm.ram.problems.admin.EntityTracker;
import com.ibm.ram.problems.admin.ProblemsConfigFieldDefImpl;
import com.ibm.ram.problems.util.ProblemsUtil;

/**
 * The web application's ClearQuest service: each call is sent as a CQNotificationManager request to
 * the ClearQuest bridge process, which runs it with its local service and answers with the results.
 */
class CQRemoteAdminService implements CQAdminService {

	private static final CQNotificationManager MANAGER = CQNotificationManager.SOLE_INSTANCE;

	/**
	 * @return the results of the bridge's answer; a failure of the bridge or of the call is a
	 *         ProblemException
	 */
	private static Object call(CQNotifyRequest request) {
		// ProblemException passes through as is, and any other exception, checked ones included,
		// is wrapped in one. Since call declares no exceptions, ProblemException must be
		// unchecked, which is what lets the public methods drop the interface's CQException and
		// InterruptedException clauses.
		try {
			return MANAGER.handleRemoteRequest(request).getResults();
		} catch (ProblemException e) {
			throw e;
		} catch (Exception e) {
			throw new ProblemException(e);
		}
	}

	/**
	 * Each cast assumes the bridge answered with that type; an answer of another type fails here
	 * with ClassCastException.
	 */
	public String[] getAllSchemas() {
		return (String[]) call(MANAGER.createGetAllSchemasRequest());
	}

	public String[] getAllDatabases(String schema) {
		return (String[]) call(MANAGER.createGetAllDatabasesRequest(schema));
	}

	public String[] getAllEnityDefNames(CQAdminTeamConfig config) {
		return (String[]) call(MANAGER.createGetAllEnityDefNamesRequest(config));
	}

	/** The bridge answers with each field's XML. */
	public ProblemsConfigFieldDefImpl[] getAllFieldDefs(CQAdminTeamConfig config, String entityName) {
		// The bridge answers with one XML string per field, and each is decoded into a fresh bean.
		// For example, two strings give two beans, and a string that decodeXML cannot read leaves
		// an empty bean in its slot rather than failing.
		String[] fieldsAsXML = (String[]) call(MANAGER.createGetAllFieldDefsRequest(config, entityName));
		ProblemsConfigFieldDefImpl[] fields = new ProblemsConfigFieldDefImpl[fieldsAsXML.length];
		for (int i = 0; i < fields.length; i++)
			fields[i] = ProblemsUtil.decodeXML(fieldsAsXML[i], new ProblemsConfigFieldDefImpl());
		return fields;
	}

	public String[] getStateList(ClearQuestConfig clearQuestConfig) {
		return (String[]) call(MANAGER.createGetStateListRequest(clearQuestConfig));
	}

	public String getCurrentEntityState(ClearQuestConfig clearQuestConfig, EntityTracker entityTracker) {
		return (String) call(MANAGER.createGetCurrentEntityStateRequest(clearQuestConfig, entityTracker));
	}

	public String[] getFieldChoiceValues(ClearQuestConfig clearQuestConfig, String fieldName) {
		return (String[]) call(MANAGER.createGetFieldChoiceValuesRequest(clearQuestConfig, fieldName));
	}

	public String validateConfig(ClearQuestConfig cqConfig) {
		return (String) call(MANAGER.createValidateConfigRequest(cqConfig));
	}

	public String[] fetchChartList(CQAdminTeamConfig config) {
		return (String[]) call(MANAGER.createFetchChartListRequest(config));
	}

	public String[] fetchReportList(CQAdminTeamConfig config) {
		return (String[]) call(MANAGER.createFetchReportListRequest(config));
	}

	public String[] fetchQueryList(CQAdminTeamConfig config) {
		return (String[]) call(MANAGER.createFetchQueryListRequest(config));
	}

	public String fetchCQQueryId(CQQueryConfig config) {
		return (String) call(MANAGER.createFetchCQQueryIdRequest(config));
	}

	/**
	 * The results are dropped; only a thrown ProblemException tells that validation failed.
	 */
	public void validateDefectRepoConfig(CQAdminTeamConfig config) throws Exception {
		call(MANAGER.createValidateDefectRepoConfigRequest(config));
	}
}
