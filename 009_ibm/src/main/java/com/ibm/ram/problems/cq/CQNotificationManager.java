/*
 * Builds, queues and runs notification requests between the repository and a CQ defect and review
 * side. Each builder method flattens its inputs into a CQNotifyRequest whose params hold only
 * strings, Integers and Booleans: assets and users become database ids, and topics, posts and
 * configs become their toString XML. The notify methods pass that request to addToQueue as a
 * repository job, while the create methods return it to the caller, and handleRemoteRequest can
 * send any request over a socket. On the receiving side, handleCQNotifyRequest first runs
 * hydrateParams to turn the flat params back into objects, then dispatches on the action name to
 * CQNotifier or a local CQAdminService. Param keys and action names must match exactly between the
 * builders, hydrateParams and the dispatch.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.defects.cq.CQQueryConfig;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.PostImpl;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.TopicImpl;
import com.ibm.ram.problems.admin.ClearQuestConfig;
import com.ibm.ram.problems.admin.EntityTracker;
import com.ibm.ram.problems.admin.EntityTrackerImpl;
import com.ibm.ram.problems.admin.ProblemsConfig;
import com.ibm.ram.problems.admin.ProblemsConfigFieldDefImpl;
import com.ibm.ram.problems.admin.ProblemsConfigImpl;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;
import com.ibm.ram.repository.review.IReviewProcess;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfigurationFactory;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.log4j.Logger;

public class CQNotificationManager implements CQNotifyConstants {

	/**
	 * Shared instance; the constructor is protected, so other instances come only from subclasses
	 * or this package.
	 */
	public static final CQNotificationManager SOLE_INSTANCE = new CQNotificationManager();
	private static Logger logger = Logger.getLogger(CQNotificationManager.class);

	/**
	 * One notifier, shared by every dispatch branch that changes problems or reviews.
	 */
	private static final CQNotifier fNotifier = CQNotifier.SOLE_INSTANCE;

	protected CQNotificationManager() {
	}

	/**
	 * Queues one request as a job of the category "com.ibm.ram.CQNotifier" in the job queue, its
	 * long data the CQNotifyRequests XML, where CQNotifierJob takes it from.
	 */
	public synchronized void addToQueue(CQNotifyRequest request) {
		// Even a single request is wrapped in the CQNotifyRequests batch form, so the job always
		// carries the same XML shape.
		CQNotifyRequests requests = new CQNotifyRequests();
		requests.setRequests(new CQNotifyRequest[] { request });
		// CACHE_TOKEN_KEY from CQNotifyConstants names the job category that the consuming job
		// reads.
		IRepositoryAccess.Job job = JobQueueManager.getManager().createEmptyJob(CACHE_TOKEN_KEY);
		// The XML is handed over as the job's long data, tagged with the calling thread's name.
		job.setLongData(new ParallelWriterReader.StringWriterRunnable(Thread.currentThread().getName(), ProblemsUtil.encodeToXML(requests)));
		try {
			// On CollisionDetectedException the request is only logged, so the caller gets no
			// exception and the request is not queued.
			job.queueJob();
			if (logger.isDebugEnabled())
				logger.debug("addRequest to queue at " + new Timestamp(System.currentTimeMillis()));
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.error("Could not queue the ClearQuest request " + request, e);
		}
	}

	/**
	 * Gets its result by hydrating params and then matching the action name exactly against a
	 * fixed list. An unmatched name returns a response with only the action name set. Any
	 * Throwable in a branch becomes a response with the message as results and status 0.
	 */
	public CQNotifyResponse handleCQNotifyRequest(CQNotifyRequest currentRequest) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.UserNotFoundException {
		// Rewrites the request's own param map in place. If hydration fails part way, the failure
		// is only logged and the value stays a String or Integer, so the casts below throw
		// ClassCastException, and the catch turns that into status 0.
		hydrateParams(currentRequest.getParams());

		if (logger.isDebugEnabled()) {
			logger.debug("handleCQNotifyRequest : " + currentRequest.getActionName());
		}
		CQNotifyResponse response = new CQNotifyResponse();
		response.setActionName(currentRequest.getActionName());

		try {
			if (currentRequest.getActionName().equals("commitNewProblem")) {
				Topic topic = (Topic) currentRequest.getParams().get("problem");
				IAsset asset = (IAsset) currentRequest.getParams().get("asset");
				IUser user = (IUser) currentRequest.getParams().get("user");
				// The problems config comes from the hydrated topic's forum, not from params, so
				// the topic XML must carry its forum.
				ProblemsConfig config = topic.getForum().getProblemsConfig();
				fNotifier.commitNewProblem(config, asset, user, topic);
			} else if (currentRequest.getActionName().equals("addProblemResponse")) {
				Topic topic = (Topic) currentRequest.getParams().get("problem");
				Post post = (Post) currentRequest.getParams().get("response");
				ProblemsConfig config = topic.getForum().getProblemsConfig();
				IAsset asset = (IAsset) currentRequest.getParams().get("asset");
				IUser user = (IUser) currentRequest.getParams().get("user");
				((PostImpl) post).setTopic(topic);

				fNotifier.addProblemResponse(config, asset, user, post);
			} else if (currentRequest.getActionName().equals("updateProblem")) {
				Topic topic = (Topic) currentRequest.getParams().get("problem");
				ProblemsConfig config = topic.getForum().getProblemsConfig();
				IAsset asset = (IAsset) currentRequest.getParams().get("asset");
				IUser user = (IUser) currentRequest.getParams().get("user");
				if (logger.isDebugEnabled()) {
					logger.debug("handleCQNotifyRequest:updateProblem " + topic);
				}
				fNotifier.updateProblem(config, asset, user, topic);
			} else if (currentRequest.getActionName().equals("deleteProblem")) {
				Topic topic = (Topic) currentRequest.getParams().get("problem");
				ProblemsConfig config = topic.getForum().getProblemsConfig();
				IAsset asset = (IAsset) currentRequest.getParams().get("asset");
				IUser user = (IUser) currentRequest.getParams().get("user");
				fNotifier.deleteProblem(config, asset, user, topic);
			} else if (currentRequest.getActionName().equals("startReview")) {
				IAsset asset = (IAsset) currentRequest.getParams().get("asset");
				IUser user = (IUser) currentRequest.getParams().get("user");
				// The review config is not taken from params. It is rebuilt from the asset's
				// review process configuration string and must be a ClearQuestReviewConfiguration,
				// or the cast fails.
				IReviewProcess reviewProcess = ReviewManager.getInstance().getReviewProcess(asset, user);
				String config = reviewProcess.getConfiguration();
				ClearQuestReviewConfiguration reviewConfig = (ClearQuestReviewConfiguration) ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(config);
				fNotifier.startReview(reviewConfig, asset, user);

			} else if (currentRequest.getActionName().equals("addComment")) {
				IAsset asset = (IAsset) currentRequest.getParams().get("asset");
				IUser user = (IUser) currentRequest.getParams().get("user");
				String comment = (String) currentRequest.getParams().get("comments");
				// A missing "accepted" value makes booleanValue throw NullPointerException, which
				// ends as a status 0 response.
				Boolean accepted = (Boolean) currentRequest.getParams().get("accepted");
				IReviewProcess reviewProcess = ReviewManager.getInstance().getReviewProcess(asset, user);
				String config = reviewProcess.getConfiguration();
				ClearQuestReviewConfiguration reviewConfig = (ClearQuestReviewConfiguration) ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(config);
				fNotifier.addReviewComment(reviewConfig, asset, user, accepted.booleanValue(), comment);
			} else if (currentRequest.getActionName().equals("synchClearQuestEntities")) {
				// Takes no params; the notifier does the whole sync.
				fNotifier.synchClearQuestEntities();
			} else if (currentRequest.getActionName().equals("validateDefectRepoConfig")) {
				// "conncetion" holds a CQAdminTeamConfig only after hydrateParams has parsed the
				// XML string put there by the builders.
				CQAdminTeamConfig config = (CQAdminTeamConfig) currentRequest.getParams().get("conncetion");
				// Each admin branch creates a new local admin service, so no service state is kept
				// between requests.
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				cqAdminService.validateDefectRepoConfig(config);
			} else if (currentRequest.getActionName().equals("getAllSchemas")) {
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.getAllSchemas();
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("getAllDatabases")) {
				String schemaName = (String) currentRequest.getParams().get("schemaName");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.getAllDatabases(schemaName);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("getFieldChoiceValues")) {
				String fieldName = (String) currentRequest.getParams().get("fieldName");
				if (logger.isDebugEnabled()) {
					logger.debug("PARAM_FIELD_NAME = " + fieldName);
				}
				// Hydrated from the XML with its type tag: a ProblemsConfigImpl for tag 0, a
				// review configuration for tag 1.
				ClearQuestConfig config = (ClearQuestConfig) currentRequest.getParams().get("clearQuestConfig");
				if (logger.isDebugEnabled()) {
					logger.debug("PARAM_CQ_CONFIG = " + config);
				}

				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.getFieldChoiceValues(config, fieldName);
				if (logger.isDebugEnabled()) {
					logger.debug("Result = " + result);
				}
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("getAllEnityDefNames")) {
				CQAdminTeamConfig config = (CQAdminTeamConfig) currentRequest.getParams().get("conncetion");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.getAllEnityDefNames(config);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("validateConfig")) {
				ClearQuestConfig cqConfig = (ClearQuestConfig) currentRequest.getParams().get("clearQuestConfig");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String result = cqAdminService.validateConfig(cqConfig);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("getAllFieldDefs")) {
				CQAdminTeamConfig config = (CQAdminTeamConfig) currentRequest.getParams().get("conncetion");
				String entityName = (String) currentRequest.getParams().get("entityName");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				ProblemsConfigFieldDefImpl[] result = cqAdminService.getAllFieldDefs(config, entityName);
				// Field definitions are sent back as their toString forms so the response results
				// hold only strings.
				String[] resultAsXML = new String[result.length];
				for (int i = 0; i < result.length; i++) {
					resultAsXML[i] = result[i].toString();
				}
				response.setResults(resultAsXML);
			} else if (currentRequest.getActionName().equals("getStateList")) {
				ClearQuestConfig cqConfig = (ClearQuestConfig) currentRequest.getParams().get("clearQuestConfig");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.getStateList(cqConfig);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("fecthQueryList")) {
				CQAdminTeamConfig connection = (CQAdminTeamConfig) currentRequest.getParams().get("conncetion");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.fetchQueryList(connection);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("fecthChartList")) {
				CQAdminTeamConfig connection = (CQAdminTeamConfig) currentRequest.getParams().get("conncetion");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.fetchChartList(connection);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("fecthReportList")) {
				CQAdminTeamConfig connection = (CQAdminTeamConfig) currentRequest.getParams().get("conncetion");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String[] result = cqAdminService.fetchReportList(connection);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("fetchCQQueryId")) {
				// Key "cqQueryCOnfig" must match createFetchCQQueryIdRequest and hydrateParams
				// exactly.
				CQQueryConfig connection = (CQQueryConfig) currentRequest.getParams().get("cqQueryCOnfig");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String result = cqAdminService.fetchCQQueryId(connection);
				response.setResults(result);
			} else if (currentRequest.getActionName().equals("getCurrentEntityState")) {
				ClearQuestConfig cqConfig = (ClearQuestConfig) currentRequest.getParams().get("clearQuestConfig");
				EntityTracker tracker = (EntityTracker) currentRequest.getParams().get("entityTracker");
				CQAdminService cqAdminService = CQAdminServiceFactory.SOLE_INSTANCE.createLocalCQAdminService();
				String result = cqAdminService.getCurrentEntityState(cqConfig, tracker);
				response.setResults(result);
			}
		} catch (Throwable e) {
			if (logger.isInfoEnabled()) {
				logger.info("Exception : " + e.getLocalizedMessage(), e);
			}
			response.setResults(e.getMessage());
			response.setStatus(0);
		}
		return response;
	}

	/**
	 * The topic goes in as its toString XML, which hydrateParams parses back with TopicImpl. Asset
	 * and user must be the internal implementations, or the casts throw ClassCastException before
	 * anything is queued.
	 */
	public void commitNewProblem(IAsset asset, IUser user, Topic topic) throws ProblemException {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("commitNewProblem");
		request.getParams().put("problem", topic.toString());
		request.getParams().put("asset", new Integer(((IInternalAsset) asset).getDbId()));
		request.getParams().put("user", new Integer(((IInternalUser) user).getDBUser().getId()));
		addToQueue(request);
	}

	public void addProblemResponse(IAsset asset, IUser user, Post post) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("addProblemResponse");
		// The problem is taken from the post's topic, so the post must already have a topic.
		request.getParams().put("problem", post.getTopic().toString());
		request.getParams().put("response", post.toString());
		request.getParams().put("asset", new Integer(((IInternalAsset) asset).getDbId()));
		request.getParams().put("user", new Integer(((IInternalUser) user).getDBUser().getId()));
		addToQueue(request);
	}

	public void addReviewComment(ClearQuestReviewConfiguration cqReviewConfig, IAsset asset, IUser user, boolean accepted, String comment) {
		CQNotifyRequest request = createAddReviewCommentRequest(cqReviewConfig, asset, user, accepted, comment);
		addToQueue(request);
	}

	/**
	 * Builds the request without queueing it; addReviewComment queues it. The review configuration
	 * is not stored, because the handler rebuilds it from the asset's review process.
	 */
	public CQNotifyRequest createAddReviewCommentRequest(ClearQuestReviewConfiguration cqReviewConfig, IAsset asset, IUser user, boolean accepted, String comment) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("addComment");
		request.getParams().put("comments", comment);
		request.getParams().put("accepted", new Boolean(accepted));
		request.getParams().put("asset", new Integer(((IInternalAsset) asset).getDbId()));
		request.getParams().put("user", new Integer(((IInternalUser) user).getDBUser().getId()));
		return request;
	}

	public void updateProblem(IAsset asset, IUser user, Topic topic) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("updateProblem");
		request.getParams().put("problem", topic.toString());
		request.getParams().put("asset", new Integer(((IInternalAsset) asset).getDbId()));
		request.getParams().put("user", new Integer(((IInternalUser) user).getDBUser().getId()));
		addToQueue(request);
	}

	/**
	 * Builders that return a request do not queue it; the caller decides whether to send it.
	 */
	public CQNotifyRequest createValidateDefectRepoConfigRequest(CQAdminTeamConfig config) throws Exception {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("validateDefectRepoConfig");
		request.getParams().put("conncetion", config.toString());
		return request;

	}

	/**
	 * Carries no params, so hydration has nothing to convert.
	 */
	public CQNotifyRequest createGetAllSchemasRequest() {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getAllSchemas");
		return request;

	}

	/**
	 * The schema name is a plain String, so hydrateParams leaves it unchanged.
	 */
	public CQNotifyRequest createGetAllDatabasesRequest(String schemaName) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getAllDatabases");
		request.getParams().put("schemaName", schemaName);
		return request;

	}

	public CQNotifyRequest createGetAllEnityDefNamesRequest(CQAdminTeamConfig config) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getAllEnityDefNames");
		request.getParams().put("conncetion", config.toString());
		return request;
	}

	/**
	 * Puts both the config XML and its type tag in the request, as hydrateParams requires.
	 */
	public CQNotifyRequest createGetStateListRequest(ClearQuestConfig clearQuestConfig) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getStateList");
		setClearQuestConfigInRequest(clearQuestConfig, request);

		return request;
	}

	/**
	 * The entity name stays a plain String; only the connection XML is hydrated.
	 */
	public CQNotifyRequest createGetAllFieldDefsRequest(CQAdminTeamConfig config, String entityName) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getAllFieldDefs");
		request.getParams().put("conncetion", config.toString());
		request.getParams().put("entityName", entityName);
		return request;

	}

	public CQNotifyRequest createGetFieldChoiceValuesRequest(ClearQuestConfig clearQuestConfig, String fieldName) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getFieldChoiceValues");
		setClearQuestConfigInRequest(clearQuestConfig, request);
		request.getParams().put("fieldName", fieldName);

		return request;
	}

	public CQNotifyRequest createFetchChartListRequest(CQAdminTeamConfig connection) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("fecthChartList");
		request.getParams().put("conncetion", connection.toString());
		return request;

	}

	public CQNotifyRequest createFetchQueryListRequest(CQAdminTeamConfig connection) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("fecthQueryList");
		request.getParams().put("conncetion", connection.toString());
		return request;

	}

	public CQNotifyRequest createFetchReportListRequest(CQAdminTeamConfig connection) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("fecthReportList");
		request.getParams().put("conncetion", connection.toString());
		return request;

	}

	public CQNotifyRequest createFetchCQQueryIdRequest(CQQueryConfig cqQueryConfg) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("fetchCQQueryId");
		request.getParams().put("cqQueryCOnfig", cqQueryConfg.toString());
		return request;

	}

	/**
	 * The tracker goes in as XML, which hydrateParams parses back with EntityTrackerImpl.
	 */
	public CQNotifyRequest createGetCurrentEntityStateRequest(ClearQuestConfig clearQuestConfig, EntityTracker entityTracker) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("getCurrentEntityState");
		setClearQuestConfigInRequest(clearQuestConfig, request);
		request.getParams().put("entityTracker", entityTracker.toString());
		return request;

	}

	/**
	 * Every config that is not a ProblemsConfig gets tag 1 and is parsed back by the review
	 * configuration factory.
	 */
	private void setClearQuestConfigInRequest(ClearQuestConfig clearQuestConfig, CQNotifyRequest request) {
		request.getParams().put("clearQuestConfig", clearQuestConfig.toString());
		// 0 = problems config, 1 = review config
		if (clearQuestConfig instanceof ProblemsConfig) {
			request.getParams().put("clearQuestConfigType", new Integer(0));
		} else
			request.getParams().put("clearQuestConfigType", new Integer(1));
	}

	public CQNotifyRequest createValidateConfigRequest(ClearQuestConfig clearQuestConfig) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("validateConfig");
		setClearQuestConfigInRequest(clearQuestConfig, request);
		return request;
	}

	/**
	 * Sends one request over a new CQ server connection and reads one reply. A status other than
	 * 104, including -1 at end of stream, returns a response with only the action name set. A
	 * decoded status 0 throws ProblemException, and status 2 maps a known install code to its
	 * exception.
	 */
	public CQNotifyResponse handleRemoteRequest(CQNotifyRequest request) throws Exception {
		Socket sock = JobServerManager.getInstance().getCQServerConnection();
		PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
		BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
		CQNotifyResponse response = new CQNotifyResponse();
		try {
			String requestAsXML = request.toString();
			// URL encoding turns line breaks into escapes, so the whole XML fits on the single
			// line written by println and read by readLine.
			requestAsXML = URLEncoder.encode(requestAsXML, "UTF-8");
			if (logger.isDebugEnabled()) {
				logger.debug("Send Request : " + requestAsXML);
			}
			// remote request command
			out.write(6);
			out.println(requestAsXML);
			// The PrintWriter buffers its output, so without this flush the server would not see
			// the request and the read below would block.
			out.flush();
			if (logger.isDebugEnabled()) {
				logger.debug("Request sent successful");
			}
			// wait for the reponse from the server
			response.setActionName(request.getActionName());
			if (logger.isDebugEnabled()) {
				logger.debug("Wait for response");
			}

			// Reads one char as the status code, before any response line.
			int command = in.read();
			if (logger.isDebugEnabled()) {
				logger.debug("Recieved status " + command);
			}
			// 104 = server status OK
			if (command == 104) {
				String responseAsXML = in.readLine();
				responseAsXML = URLDecoder.decode(responseAsXML, "UTF-8");
				if (logger.isDebugEnabled()) {
					logger.debug("CQResponse = " + responseAsXML);
				}
				// The response is replaced by the decoded object, so its action name and results
				// come from the server's XML.
				response = ProblemsUtil.decodeXML(responseAsXML, new CQNotifyResponse());
				if (response.getStatus() == 0) {
					throw new ProblemException(response.getResults() + "");
				} else if (response.getStatus() == 2) {
					// Status 2 results must be a numeric string, or parseInt throws
					// NumberFormatException. A code that matches neither install ID returns the
					// response unchanged.
					int code = Integer.parseInt((String) response.getResults());
					if (code == CQInstallException.CQDLLsNotFoundException_ID) {
						throw new CQDLLsNotFoundException(null);
					} else if (code == CQInstallException.CQJNIJarNotFoundException_ID) {
						throw new CQJNIJarNotFoundException(null);
					}

				}
			}

		} finally {
			// Closes the reader, then the writer, then the socket, on both the normal and the
			// thrown path. An IOException here is logged and not rethrown, so it cannot hide an
			// exception from the try block.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
				if (sock != null)
					sock.close();
			} catch (IOException ioe) {
				logger.error("Unable to close server connection", ioe);
			}
		}
		return response;

	}

	/**
	 * Sends the single-char command 10 and reads a one-char status. If the status equals one of
	 * the two install exception IDs, the CQ job server is stopped before the matching exception is
	 * thrown. Any other value, including -1, returns normally.
	 */
	public void validateRemoteCQInstall() throws CQInstallException, RAMJobServerException, IOException {
		Socket sock = JobServerManager.getInstance().getCQServerConnection();
		PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
		BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Validate Remote CQ Install");
			}
			// validate CQ install command
			out.write(10);
			// The command is only one char and no line ends it, so this flush is what sends it.
			out.flush();
			if (logger.isDebugEnabled()) {
				logger.debug("Request sent successful");
			}
			// wait for the reponse from the server
			if (logger.isDebugEnabled()) {
				logger.debug("Wait for response");
			}

			int command = in.read();
			if (logger.isDebugEnabled()) {
				logger.debug("Recieved status " + command);
			}
			if (command == CQInstallException.CQJNIJarNotFoundException_ID) {
				JobServerManager.getInstance().stopServer(JobServerManager.CQ_SERVER);
				throw new CQJNIJarNotFoundException(null);
			} else if (command == CQInstallException.CQDLLsNotFoundException_ID) {
				JobServerManager.getInstance().stopServer(JobServerManager.CQ_SERVER);
				throw new CQDLLsNotFoundException(null);
			}

		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
				if (sock != null)
					sock.close();
			} catch (IOException ioe) {
				logger.error("Unable to close server connection", ioe);
			}
		}

	}

	/**
	 * Serializes the same way as updateProblem and queues the request instead of sending it
	 * directly.
	 */
	public void deleteProblem(IAsset asset, IUser user, Topic topic) {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("deleteProblem");
		request.getParams().put("problem", topic.toString());
		request.getParams().put("asset", new Integer(((IInternalAsset) asset).getDbId()));
		request.getParams().put("user", new Integer(((IInternalUser) user).getDBUser().getId()));
		addToQueue(request);
	}

	/**
	 * Carries no params; the handler calls the notifier's sync with no arguments.
	 */
	public void synchClearQuestEntities() {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("synchClearQuestEntities");
		addToQueue(request);
	}

	/**
	 * Replaces each known key's serialized value in the map with a live object. All steps share
	 * one try, so the first failure stops the rest: if the user lookup throws, the asset, problem
	 * and config values stay as Integers or strings. A key that is absent is skipped.
	 */
	private void hydrateParams(Map params) {
		try {
			if (params.containsKey("response")) {
				String responseXML = (String) params.get("response");
				Post response = new PostImpl(responseXML);
				params.put("response", response);
			}
			if (params.containsKey("user")) {
				Integer userID = (Integer) params.get("user");
				// Resolves the database id to a repository user, then the SecurityManager finds
				// the IUser by that user's userid.
				User user = ProblemsUtil.lookupUser(userID);
				IUser iUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getUserid());
				params.put("user", iUser);
			}
			if (params.containsKey("asset")) {
				Integer assetID = (Integer) params.get("asset");
				IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
				RAMDataRoot root = REPOSITORY.getAssetForId(assetID);
				// Only the first asset of the returned data root is used.
				IAsset asset = new RAMAsset(root.getAssets().get(0));
				params.put("asset", asset);

			}
			if (params.containsKey("problem")) {
				String problemXML = (String) params.get("problem");
				Topic topic = new TopicImpl(problemXML);
				params.put("problem", topic);
			}
			if (params.containsKey("conncetion")) {
				String repoXML = (String) params.get("conncetion");
				CQAdminTeamConfig config = new CQAdminTeamConfig(repoXML);
				params.put("conncetion", config);
			}

			// Both the XML and the type tag must be present. A tag other than 0 or 1 leaves config
			// null, and null is then stored under the key.
			if (params.containsKey("clearQuestConfig") && params.containsKey("clearQuestConfigType")) {
				int type = ((Integer) params.get("clearQuestConfigType")).intValue();
				if (logger.isDebugEnabled()) {
					logger.debug("type = " + type);
				}
				ClearQuestConfig config = null;
				String configAsXML = (String) params.get("clearQuestConfig");

				if (type == 0) {
					if (logger.isDebugEnabled()) {
						logger.debug("hydrate problems config");
					}
					config = new ProblemsConfigImpl(configAsXML);
				} else if (type == 1) {
					if (logger.isDebugEnabled()) {
						logger.debug("hydrate review config");
					}
					config = (ClearQuestReviewConfiguration) ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(configAsXML);
				}

				params.put("clearQuestConfig", config);
			}
			if (params.containsKey("cqQueryCOnfig")) {
				String configAsXML = (String) params.get("cqQueryCOnfig");
				CQQueryConfig config = new CQQueryConfig(configAsXML);
				params.put("cqQueryCOnfig", config);
			}
			if (params.containsKey("entityTracker")) {
				String trackerAsXML = (String) params.get("entityTracker");
				EntityTracker tracker = new EntityTrackerImpl(trackerAsXML);
				params.put("entityTracker", tracker);
			}
		} catch (Throwable e) {
			logger.error(e.getLocalizedMessage(), e);
		}

	}

	/**
	 * The reviewConfig argument is not put in the request; only the asset and user ids are sent.
	 */
	public CQNotifyRequest createStartReviewRequest(ClearQuestReviewConfiguration reviewConfig, IAsset asset, IUser user) throws ProblemException {
		CQNotifyRequest request = new CQNotifyRequest();
		request.setActionName("startReview");
		request.getParams().put("asset", new Integer(((IInternalAsset) asset).getDbId()));
		request.getParams().put("user", new Integer(((IInternalUser) user).getDBUser().getId()));
		return request;

	}

	public void startReview(ClearQuestReviewConfiguration reviewConfig, IAsset asset, IUser user) throws ProblemException {
		CQNotifyRequest request = createStartReviewRequest(reviewConfig, asset, user);
		addToQueue(request);

	}

}
