/*
 * Declares string constants: one cache token key, seven action identifiers for problem, response,
 * review, comment and entity-synchronisation operations, and eight parameter names.
 */
package com.ibm.ram.problems.cq;

public interface CQNotifyConstants {

	public static final String CACHE_TOKEN_KEY = "com.ibm.ram.CQNotifier";

	/**
	 * Only the string values, not the constant names, reach code that compares them, so editing a
	 * value changes the identifier itself.
	 */
	public static final String ACTION_COMMIT_NEW_PROBLEM = "commitNewProblem";
	public static final String ACTION_ADD_PROBLEM_RESPONSE = "addProblemResponse";
	public static final String ACTION_DELETE_PROBLEM = "deleteProblem";
	public static final String ACTION_UPDATE_PROBLEM = "updateProblem";
	public static final String ACTION_START_REVIEW = "startReview";
	public static final String ACTION_ADD_COMMENT = "addComment";
	public static final String ACTION_SYNCH_CQ_ENTITIES = "synchClearQuestEntities";

	public static final String PARAM_PROBLEMS_COINFIG = "problemsConfig";
	public static final String PARAM_PROBLEM = "problem";
	public static final String PARAM_RESPONSE = "response";
	public static final String PARAM_REVIEW_CONFIG = "reviewConfig";
	public static final String PARAM_COMMENTS = "comments";
	public static final String PARAM_ACCEPTED = "accepted";
	public static final String PARAM_ASSET = "asset";
	public static final String PARAM_USER = "user";

}
