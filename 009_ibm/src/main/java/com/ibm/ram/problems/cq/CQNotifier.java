package com.ibm.ram.problems.cq;

import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.PostImpl;
import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.ProblemServiceImpl;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.TopicImpl;
import com.ibm.ram.problems.admin.ClearQuestConfig;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.problems.admin.ProblemsConfig;
import com.ibm.ram.problems.admin.ProblemsConfigImpl;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.AssetReviews.AssetReviewInstance;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.audit.ActivityManager.UpdateMetricFields;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.ProblemTrackingConfigurationNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.ToDoNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.TODOManager;
import com.ibm.ram.repository.core.TODOObject;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfigurationFactory;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.rational.clearquest.cqjni.CQEntity;
import com.rational.clearquest.cqjni.CQException;
import com.rational.clearquest.cqjni.CQSession;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements the constants interfaces so message-type and field constants can be used unqualified;
 * callers share the single SOLE_INSTANCE, which holds no per-call state, so every method works
 * only on its arguments.
 */
public class CQNotifier extends CQServiceBase implements  ProblemConstants, CQNotifyConstants {

	private static Logger logger = Logger.getLogger(CQNotifier.class);

	public static final CQNotifier SOLE_INSTANCE = new CQNotifier();

	/**
	 * Template for the description sent to the backend record; each ${...} placeholder is filled
	 * by ProblemsUtil.resolveParameterizedMessage from the asset, user and topic, and both
	 * commitNewProblem and updateProblem use it.
	 */
	public static String PROBLEM_REPORTED_MESSAGE = "This problem was reported through Rational Asset Manager on behalf of ${ram.problem.submitter.name}.  To join a discussion on this problem visit ${ram.problem.url}\n\n${ram.problem.description}";
	
	/**
	 * Written into the field mapped as "Response" by addProblemResponse, with the post passed in
	 * so the response placeholders resolve.
	 */
	public static String PROBLEM_RESPONSE_MESSAGE = "This response was reported through Rational Asset Manager on behalf of ${ram.problem.response.submitter.name}.  To join a discussion on this problem visit ${ram.problem.url}\n\n${ram.problem.response.response}";
	
	/**
	 * Appended to the "Response" field by deleteProblem when the repository topic is deleted.
	 */
	public static String PROBLEM_DELETED_MESSAGE = "This problem has been deleted from Rational Asset Manager by ${ram.user.name}";
	
	/**
	 * addReviewComment picks this or the rejected template by its accepted flag, then concatenates
	 * the reviewer's comment after the two trailing newlines.
	 */
	public static String REVIEW_ACCEPTED_COMMENT_MESSAGE = "Review Accepted:\n\n${ram.user.name} has accepted the asset${ram.asset.name} - ${ram.asset.url} with the following comments: \n\n";
	public static String REVIEW_REJECTED_COMMENT_MESSAGE = "Review Rejected:\n\n${ram.user.name} has rejected the asset${ram.asset.name} - ${ram.asset.url} with the following comments: \n\n";

	/**
	 * The level check skips the logger call when debug is off; callers still build the message
	 * string before calling.
	 */
	private static void debug(String msg) {
		if (logger.isDebugEnabled()) {
			logger.debug(msg);
		}
	}
	
	/**
	 * Logs at error level with the full stack trace.
	 */
	private static void logException(Throwable exc) {
		logger.error(exc.getLocalizedMessage(), exc);
	}

	/**
	 * Escapes the five HTML-special characters and returns null for null. For example, a<b&"c"
	 * becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Initial capacity is the input length; the buffer grows when entities lengthen the text,
		// for example "<" adds three characters.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	void commitNewProblem(ProblemsConfig config, IAsset asset, IUser currentUser,
			Topic iTopic) throws ProblemException {
		
		String error = null;
		
		CQSession session = null;
		CQEntity entity = null;
		// The plain description is kept so the branded text exists only on the backend record; the
		// finally block puts it back on the topic.
		String rawMessage = iTopic.getDescription();
		TopicImpl topicImpl = (TopicImpl)iTopic;
		// These casts run before the try, so a config that is not a ProblemsConfigImpl with a
		// CQAdminTeamConfig throws ClassCastException straight to the caller.
		CQAdminTeamConfig adminConfig = (CQAdminTeamConfig) config.getDefectRepoConfig();
		ProblemsConfigImpl impl = (ProblemsConfigImpl) config;
		try {
			session = getCQSession(adminConfig);

			String brandedMessage = ProblemsUtil.resolveParameterizedMessage(asset, currentUser, iTopic,null, PROBLEM_REPORTED_MESSAGE);
			
			// The branded text is placed on the topic temporarily because fillNewEntity reads the
			// Description field's value from problem.getDescription().
			topicImpl.setDescription(brandedMessage);
			entity = session.BuildEntity(impl.getEntityName());
			entity = fillNewEntity(impl, iTopic, entity,asset,currentUser );
			
			// A null or empty result means the record was validated and committed; any other text
			// is the backend's error message.
			error = commit(entity);
			if (error != null && !error.equals("")) {
				topicImpl.setState("Error");
				topicImpl.setMessage(error);
				topicImpl.setMessageType(4);
				// Revert discards the uncommitted edits so the entity can be detached without
				// leaving a half-built record.
				entity.Revert();

			} else {
				topicImpl.setMessage(null);
				topicImpl.setMessageType(0);
				// fillProblem copies dbid, record URL, backend type and state onto the same
				// TopicImpl instance, which is why iTopic can be reassigned here.
				iTopic = fillProblem(adminConfig,impl, entity, topicImpl);
			}
		} catch (Throwable exc) {
			logException(exc);
			topicImpl.setState("Error");
			topicImpl.setMessageType(4);
			topicImpl.setMessage(exc.getLocalizedMessage());
			if (entity != null) {
				try {
					entity.Revert();
				} catch (Exception exc2) {
					logException(exc2);
				}
			}
		} finally {
			// Runs on every path, so the topic never keeps the branded description after this
			// method.
			if (rawMessage != null && !rawMessage.equals(iTopic.getDescription())) {
				topicImpl.setDescription(rawMessage);
			}

			// Detaching and checking in happen in finally so the pooled session is returned even
			// when building or committing failed; GetDbId is read only for the debug line.
			if (entity != null) {
				try {
					debug("detach - entity " + entity.GetDbId());
				} catch (CQException exc) {
					logException(exc);
				}

				entity.detach();
			}

			if (session != null) {
				checkIn(session);
			}

		}
		// Second phase: the topic is reloaded from the repository so the backend fields set above
		// can be saved as its metadata string.
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug ("Query - getProblemsByAsset");		
		
		RAMDataRoot resultsRoot = null;
		com.ibm.ram.repository.sdo.Topic newTopic = null;
		// Starts true so the loop body runs once; each pass clears it, and only a
		// CollisionDetectedException sets it again to force a reload and retry.
		boolean applied = true;
		try {
			resultsRoot = REPOSITORY.getTopic(iTopic.getID());
			newTopic = loadTopic(REPOSITORY, resultsRoot , asset,iTopic.getID());
		} catch (Throwable exc) {
			logException(exc);
		}
		// When the reload failed or found no matching topic, nothing is persisted and no posts are
		// forwarded.
		if(newTopic!=null)				
		{
			newTopic.setMetadata(iTopic.toString());
		
			while (applied)
			{
				applied = false;
				try {
					REPOSITORY.applyDiscussionChanges(resultsRoot);

					// Every post on iTopic must also exist among the stored topic's posts; one
					// that is missing raises a ProblemException that leaves this method, since
					// only collisions are caught here.
					List response = newTopic.getPosts();
					
					for (int i=0; i<iTopic.getPosts().length; i++)
					{
						Post post  =  iTopic.getPosts()[i];
						
						com.ibm.ram.repository.sdo.Post currentResponse = null;
						
						for (int j=0; j< response.size(); j++)
						{
							if (((com.ibm.ram.repository.sdo.Post)response.get(j)).getId() == post.getID())
							{
								currentResponse = (com.ibm.ram.repository.sdo.Post)response.get(j);
								// Setting j to the list size stops the inner scan at the first
								// post with a matching id.
								j = response.size();
							}
						}
						
						if (currentResponse ==null)
							throw new ProblemException("Failed to notify the backend about your problem response : response not found");
						
						// Each post is forwarded by addProblemResponse, which now sees the backend
						// id recorded on the topic.
						addProblemResponse(config, asset, currentUser,  post);
					}		
				}catch (CollisionDetectedException e) {
					logException(e);
					applied=true;
					
					try {
						resultsRoot = REPOSITORY.getTopic(iTopic.getID());
						newTopic = loadTopic(REPOSITORY, resultsRoot , asset,iTopic.getID());

						Topic oldTopic = iTopic;
						topicImpl  = ProblemServiceImpl.createTopic(newTopic, false, false);
						topicImpl.setBackendId(oldTopic.getBackendId());
						topicImpl.setBackendURL(oldTopic.getBackendURL());
						topicImpl.setBackendType(oldTopic.getBackendType());
						topicImpl.setState(oldTopic.getState());
						topicImpl.setMessage(oldTopic.getMessage());
						topicImpl.setMessageType(oldTopic.getMessageType());
						newTopic.setMetadata(topicImpl.toString());
						
					} catch (Throwable exc) {
						logException(exc);
					}					
				}	
			}
		}
		// Checked after both phases, so a backend error from the first phase reaches the admin
		// even if persisting failed; a failure while notifying is only logged.
		if (iTopic.getMessageType()==4)
		{
			try {
				informAdminAboutProblemError(iTopic, currentUser,  asset);
			} catch (Throwable exc) {
				logException(exc);
			}
		}
	}
	
	
	/**
	 * Scans the topics in resultsRoot and returns the last one whose id equals topicID, or null
	 * when none matches or the list is empty.
	 */
	private com.ibm.ram.repository.sdo.Topic loadTopic(IRepositoryAccess REPOSITORY, RAMDataRoot resultsRoot , IAsset asset, int topicID) throws FileNotFoundException, IOException, ClassNotFoundException{

		com.ibm.ram.repository.sdo.Topic  newTopic  = null;
	
		List topicsSDO = resultsRoot .getTopics();
		
		for(int j=0; j<topicsSDO.size(); j++)
		{
			com.ibm.ram.repository.sdo.Topic currentTopic = (com.ibm.ram.repository.sdo.Topic )topicsSDO.get(j);
			if(currentTopic.getId() == topicID)
				newTopic = currentTopic;
		}
		return newTopic ;
	}
	
	
	/**
	 * Same scan as loadTopic but over the posts in resultsRoot, comparing long ids; null when no
	 * post matches.
	 */
	private com.ibm.ram.repository.sdo.Post loadResponse(IRepositoryAccess REPOSITORY, RAMDataRoot resultsRoot , IAsset asset,long postID) throws FileNotFoundException, IOException, ClassNotFoundException{

		com.ibm.ram.repository.sdo.Post  newResponse  = null;
	
		List responses = resultsRoot .getPosts();
		
		for(int j=0; j<responses.size(); j++)
		{
			com.ibm.ram.repository.sdo.Post currentResponse = (com.ibm.ram.repository.sdo.Post)responses.get(j);
			if(currentResponse.getId() == postID)
				newResponse = currentResponse;
		}
		return newResponse ;
	}
	
	
	/**
	 * Creates a backend record for an asset review, records the outcome on the review
	 * configuration, and saves the configuration as XML on the current review instance's metric.
	 * If the configuration's state then differs from the asset's state, the review manager is
	 * asked to process the change.
	 */
	void startReview(ClearQuestReviewConfiguration cqReviewConfig,IAsset asset, IUser currentUser  ) throws ProblemException {
		
		String error = null;
		
		CQSession session = null;
		CQEntity entity = null;

		try {
			
			// The cast sits inside the try, so a configuration of another repository type is
			// recorded as an error instead of thrown.
			CQAdminTeamConfig adminConfig = (CQAdminTeamConfig) cqReviewConfig.getDefectRepoConfig();
			session = getCQSession(adminConfig);
				
			entity = session.BuildEntity(cqReviewConfig.getEntityName());
		

			// The review overload sets only the configured additional fields; there is no title or
			// description mapping for reviews.
			entity = fillNewEntity(cqReviewConfig, entity,asset,currentUser );
			
			error = commit(entity);
			if (error != null && !error.equals("")) {
				debug("CQNotifier.startReview()");
				// On failure the next state becomes "Error" and message type 4, and the request
				// queued below holds what is needed to try again.
				cqReviewConfig.setNextState("Error");
				cqReviewConfig.setMessage(error);
				cqReviewConfig.setMessageType(4);
				entity.Revert();

			} else {
				cqReviewConfig.setMessage(null); 
				cqReviewConfig.setMessageType(0);
				// Records the new record's dbid, URL and current state as the review's next state.
				fillReviewConfig(cqReviewConfig, entity);
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
			debug("CQNotifier.startReview() - 2");
			cqReviewConfig.setNextState("Error");
			cqReviewConfig.setMessage(exc.getLocalizedMessage());
			cqReviewConfig.setMessageType(4);

			if (entity != null) {
				try {
					entity.Revert();
				} catch (Exception exc2) {
					logException(exc2);
				}
			}
		} finally {
	

			if (entity != null) {
				try {
					debug("detach - entity " + entity.GetDbId());
				} catch (CQException exc) {
					logException(exc);
				}

				entity.detach();
			}

			if (session != null) {
				checkIn(session);
			}

		}
		
		// The retry request is added before serialize() runs below, so it is saved inside the
		// configuration XML.
		if (cqReviewConfig.getMessageType()==4)
		{

			CQNotifyRequest newRequest = CQNotificationManager.SOLE_INSTANCE.createStartReviewRequest(cqReviewConfig,asset, currentUser );
			cqReviewConfig.getCQNotifyRequests().addRequest(newRequest);
		}
	
		// The current review instance's metric is where the serialized configuration lives; this
		// update runs whether the backend call succeeded or not.
		RAMAsset ramAsset = new RAMAsset(((IInternalAsset)asset).getAssetSDO());
		AssetReviews reviews = new AssetReviews(ramAsset);
		AssetReviewInstance oriRI = reviews.getCurrentReviewInstance();

		UpdateMetricFields umf = new UpdateMetricFields(oriRI.getMetricID());
		String reviewConfigXML = Utilities.encodeToXML(cqReviewConfig.serialize());
		umf.setLongStringData(reviewConfigXML);
	
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		REPOSITORY.updateMetric(umf);
		// A state change is processed when the configuration's state differs from the asset's
		// state string; lookup and lock failures are wrapped in ProblemException.
		if (!cqReviewConfig.getState().equals(asset.getStateStr())) {
			try {
				ReviewManager.getInstance().processStateChange(asset, currentUser);
			} catch (AssetNotFoundException e) {
				throw new ProblemException(e);
			} catch (IRepositoryAccess.AssetLockedException e) {
				throw new ProblemException(e);
			}
		}
	}


	/**
	 * Loads the topic with iTopic's id, confirms it is in the result, and hands it to
	 * createNewBackendRecord. ProblemExceptions pass through unchanged and any other failure is
	 * wrapped with a generic message.
	 */
	Topic notifyBackendNewProblem(IAsset asset, IUser currentUser, Topic iTopic) throws ProblemException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		
		try {
			debug ("Query - get Topic By Id");		
			
			RAMDataRoot dataRoot = REPOSITORY.getTopic(iTopic.getID());			
			List topicList  = dataRoot.getTopics();
			
			com.ibm.ram.repository.sdo.Topic newTopic = null;
			
			for(int i=0; i<topicList.size(); i++)
			{
				com.ibm.ram.repository.sdo.Topic currentTopic = (com.ibm.ram.repository.sdo.Topic)topicList.get(i);
				if(currentTopic.getId() == iTopic.getID())
				{
					newTopic = currentTopic;
					// Ends the scan at the first matching topic.
					i = topicList.size();
				}
			}
			if (newTopic ==null)
				throw new ProblemException("Failed to notify the backend about your problem : topic not found");		
			
			// createNewBackendRecord catches its own failures, so errors reach the catch blocks
			// here only from the lookup above.
			iTopic = createNewBackendRecord(asset, currentUser, iTopic, REPOSITORY, dataRoot,
					newTopic);
		} catch (ProblemException pe) {
			throw pe;
		} catch (Throwable exc) {
			throw new ProblemException("Failed to notify the backend about your problem", exc);
		}
		return iTopic;
	}

	
	public static void removeProblemErrorTODO(IAsset asset,IUser currentUser,Topic problem) throws UserNotFoundException{
		if (problem.getMessageType()==0){
			TODOManager manager = TODOManager.getInstance();
			IUser user = SecurityManager.getManager().getUser(problem.getUser().getUserid());
			try {
				TODOObject todo = manager.getToDo(user , 2, createProblemLink(problem, asset));
				if (todo!=null )
					manager.deleteToDo(todo,currentUser);
			} catch (ToDoNotFoundException exp) {
				
			}
		}
	}	
	
	
	/**
	 * Rewrites an existing backend record, found by the topic's backend id, through the "modify"
	 * action with the current title, branded description and additional fields. It then saves the
	 * topic metadata once and forwards every post. Unlike commitNewProblem it does not change the
	 * topic state or backend fields, and a collision is logged rather than retried.
	 */
	void updateProblem(ProblemsConfig config, IAsset asset, IUser currentUser,Topic iTopic) {
		String error = null;
		
		CQSession session = null;
		CQEntity entity = null;
		// Stays null until the entity is open, so the finally block restores the description only
		// if it was actually replaced.
		String rawMessage = null;
		TopicImpl topicImpl = (TopicImpl)iTopic;
		CQAdminTeamConfig adminConfig = (CQAdminTeamConfig) config.getDefectRepoConfig();
		ProblemsConfigImpl impl = (ProblemsConfigImpl) config;
		String MODIFY_ACTION_NAME = "modify";
		try {
			session = getCQSession(adminConfig);				

			// The backend id is parsed as a long; a non-numeric id throws NumberFormatException,
			// which the catch below records as message type 4.
			entity = session.GetEntityByDbId(impl.getEntityName(), Long.parseLong(iTopic.getBackendId()));
			entity.EditEntity(MODIFY_ACTION_NAME);
			
			rawMessage = iTopic.getDescription();
			String brandedMessage = ProblemsUtil.resolveParameterizedMessage(asset, currentUser, iTopic,null, PROBLEM_REPORTED_MESSAGE);
			
			topicImpl.setDescription(brandedMessage);
			entity = fillNewEntity(impl, iTopic, entity, asset, currentUser);
			
			error = commit(entity);
			if (error != null && !error.equals("")) {
				topicImpl.setMessage(error);
				topicImpl.setMessageType(4);
				entity.Revert();

			} else {
					topicImpl.setMessage(null);
					topicImpl.setMessageType(0);
			}
			// Restores the plain description on the normal path; the finally block covers the
			// exception path.
			topicImpl.setDescription(rawMessage);
		} catch (Throwable exc) {
			topicImpl.setMessageType(4);
			topicImpl.setMessage(exc.getLocalizedMessage());
			if (entity != null) {
				try {
					entity.Revert();
				} catch (Exception exc2) {
					logException(exc2);
				}
			}
		} finally {
			if (rawMessage != null && !rawMessage.equals(iTopic.getDescription())) {
				topicImpl.setDescription(rawMessage);
			}

			if (entity != null) {
				try {
					debug("detach - entity " + entity.GetDbId());
				} catch (CQException exc) {
					logException(exc);
				}

				entity.detach();
			}

			if (session != null) {
				checkIn(session);
			}
		}
		
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug ("Query - get topic by id");		
		RAMDataRoot resultsRoot = null;
		com.ibm.ram.repository.sdo.Topic topic = null;
		try {
			resultsRoot = REPOSITORY.getTopic(iTopic.getID());
			topic = loadTopic(REPOSITORY, resultsRoot , asset,iTopic.getID());
		} catch (Throwable exc) {
			logException(exc);
		}	
		
		
		if(topic !=null)
		{
			topic.setMetadata(iTopic.toString());				

			debug ("applyChanges - update - topic backend info");						
			try {
				// A single save attempt: on a collision the metadata change is lost and only
				// logged.
				REPOSITORY.applyDiscussionChanges(resultsRoot);
			} catch (CollisionDetectedException e) {
				logException(e);
			}
			

			List response = topic.getPosts();
			
			for (int i=0; i<iTopic.getPosts().length; i++)
			{
				Post post  =  iTopic.getPosts()[i];
				
				com.ibm.ram.repository.sdo.Post currentResponse = null;
				
				for (int j=0; j< response.size(); j++)
				{
					if (((com.ibm.ram.repository.sdo.Post)response.get(j)).getId() == post.getID())
					{
						currentResponse = (com.ibm.ram.repository.sdo.Post)response.get(j);
						j = response.size();
					}
				}
				
				// A post missing from the stored topic throws a ProblemException out of this
				// method, ending the remaining responses.
				if (currentResponse ==null)
					throw new ProblemException("Failed to notify the backend about your problem response : response not found");
				
				addProblemResponse(config, asset, currentUser,  post);
			}		
		}
		// Runs after the posts are forwarded, so a backend error on the update itself still
		// reaches the admin.
		if (iTopic.getMessageType()==4)
		{
			try {
				informAdminAboutProblemError(iTopic, currentUser,  asset);
			} catch (Throwable exc) {
				logException(exc);
			}
		}
		
	}
	
	
	/**
	 * Builds an HTML anchor to the admin problems-configuration page. For topic 12, config 3 and
	 * team 7 the result is <a id="pConLink12"
	 * href="SERVERadmin/group/configureProblems.faces?pcid=3&gid=7">Problems Configuration</a>,
	 * with the path appended directly after getServer() and no separator added.
	 */
	private static String createProblemConfigLink(Topic iTopic) throws ProblemException
	{
		String configLinkString = null;
		
		try {
			StringBuffer configLink = new StringBuffer();
			
			configLink.append("<a id=\"pConLink");
			configLink.append(iTopic.getID());
			configLink.append("\" href=\"");
			configLink.append(IRepositoryAccess.FACTORY.getInstance().getServer());
			
			configLink.append("admin/group/configureProblems.faces?pcid=");
			configLink.append(iTopic.getForum().getProblemsConfig().getId());
			configLink.append("&gid=");
			configLink.append(iTopic.getForum().getProblemsConfig().getDefectRepoConfig().getTeamId());
			
			configLink.append("\">Problems Configuration");
			configLink.append("</a>");
			configLinkString = configLink.toString();
		} catch (ProblemTrackingConfigurationNotFoundException e) {
			throw new ProblemException(e);
		}
		
		return configLinkString;
	}
	

	
	private static String createProblemLink(Topic iTopic, IAsset asset) {
		
		StringBuffer problemLink = new StringBuffer();
		
		problemLink.append("<a id=\"pLink");
		problemLink.append(iTopic.getID());
		problemLink.append("\" href=\"");
		problemLink.append(IRepositoryAccess.FACTORY.getInstance().getServer());
		problemLink.append("assetDetail/discussionTopic.faces?guid=");
		problemLink.append(asset.getId());
		problemLink.append("&v=");
		problemLink.append(asset.getVersion());
		problemLink.append("&tid=");
		problemLink.append(iTopic.getID());
		problemLink.append("\">Topic");
		problemLink.append("</a>");
		return problemLink.toString();
	}
	

	private Topic createNewBackendRecord(IAsset asset, IUser currentUser,
			Topic iTopic, IRepositoryAccess REPOSITORY, RAMDataRoot dataRoot,
			com.ibm.ram.repository.sdo.Topic newTopic) 
	{
		try {		
			ProblemsConfig problemsConfig = iTopic.getForum().getProblemsConfig();
			if (problemsConfig!=null)
			{
				if ("ClearQuest".equals(problemsConfig.getDefectRepoConfig().getType()))
				{
					CQNotificationManager cqProblemsService = CQNotificationManager.SOLE_INSTANCE;
					cqProblemsService.commitNewProblem(asset,currentUser,iTopic);
				}
				removeProblemErrorTODO(asset, currentUser, iTopic);			
			}	
		}
		catch (Throwable exc) {
			logException(exc);
			
			// Saves whatever message the topic carries at this point; a collision on this save is
			// only logged.
			newTopic.setMetadata(iTopic.toString());
			
			try {
				REPOSITORY.applyDiscussionChanges(dataRoot);
			} catch (CollisionDetectedException e) {
				logException(e);
			}		

		} 
		
		return iTopic;
	}	
	
	void deleteProblem(ProblemsConfig config, IAsset asset, IUser currentUser,Topic iTopic)
	{
		String error = null;
		
		CQSession session = null;
		CQEntity entity = null;
		String MODIFY_ACTION_NAME = "modify";

	try {
			CQAdminTeamConfig adminConfig = (CQAdminTeamConfig) config.getDefectRepoConfig();
			ProblemsConfigImpl impl = (ProblemsConfigImpl) config;

			session = getCQSession(adminConfig);

			entity = session.GetEntityByDbId(impl.getEntityName(), Long.parseLong(iTopic.getBackendId()));
			entity.EditEntity(MODIFY_ACTION_NAME);
			
			String brandedMessage = ProblemsUtil.resolveParameterizedMessage(asset, currentUser, iTopic,null, PROBLEM_DELETED_MESSAGE);
			entity.AddFieldValue((String) impl.getFieldsMap().get("Response"), brandedMessage);		

			
			error = commit(entity);
			if (error != null && !error.equals("")) {
				entity.Revert();
			} 
		} catch (Throwable exc) {
			if (entity != null) {
				try {
					entity.Revert();
				} catch (Exception exc2) {
					logException(exc2);
				}
			}
		} finally {
		

			if (entity != null) {
				try {
					debug("detach - entity " + entity.GetDbId());
				} catch (CQException exc) {
					logException(exc);
				}

				entity.detach();
			}

			if (session != null) {
				checkIn(session);
			}
		}
	}
	

	/**
	 * Adds the acceptance or rejection notice plus the reviewer's comment to the review record's
	 * "Comments" field. Errors set message type 4 and queue a retry request. The configuration is
	 * saved to the review metric afterwards in every case.
	 */
	void addReviewComment(ClearQuestReviewConfiguration cqReviewConfig, IAsset asset, IUser currentUser,boolean accepted ,String comment) {
		String error = null;
		
		CQSession session = null;
		CQEntity entity = null;
		String MODIFY_ACTION_NAME = "modify";
		try {
			CQAdminTeamConfig adminConfig = (CQAdminTeamConfig) cqReviewConfig.getDefectRepoConfig();
			
			session = getCQSession(adminConfig);

			entity = session.GetEntityByDbId(cqReviewConfig.getEntityName(), Long.parseLong(cqReviewConfig.getBackendId()));
			entity.EditEntity(MODIFY_ACTION_NAME);
			String brandedMessage = "";
			if (accepted)
			{
				brandedMessage = ProblemsUtil.resolveParameterizedMessage(asset, currentUser,REVIEW_ACCEPTED_COMMENT_MESSAGE);
			}
			else
			{
				brandedMessage = ProblemsUtil.resolveParameterizedMessage(asset, currentUser,REVIEW_REJECTED_COMMENT_MESSAGE);
			}
			// String concatenation turns a null comment into the text "null" at the end of the
			// message.
			brandedMessage = brandedMessage + comment;
			entity.AddFieldValue((String) cqReviewConfig.getFieldsMap().get("Comments"), brandedMessage);
			
			error = commit(entity);
			if (error != null && !error.equals("")) {
				
				cqReviewConfig.setMessage(error);
				cqReviewConfig.setMessageType(4);				
				entity.Revert();
			} else {
				cqReviewConfig.setMessage(null);
				cqReviewConfig.setMessageType(0);
			}
		} catch (Throwable exc) {
			cqReviewConfig.setMessageType(4);
			cqReviewConfig.setMessage(exc.getLocalizedMessage());

			if (entity != null) {
				try {
					entity.Revert();
				} catch (Exception exc2) {
					logException(exc2);
				}
			}
		} finally {
			

			if (entity != null) {
				try {
					debug("detach - entity " + entity.GetDbId());
				} catch (CQException exc) {
					logException(exc);
				}

				entity.detach();
			}

			if (session != null) {
				checkIn(session);
			}
		}

		// The retry request is added before serialize() so it is saved with the configuration
		// below.
		if (cqReviewConfig.getMessageType()==4)
		{

			CQNotifyRequest newRequest  = CQNotificationManager.SOLE_INSTANCE.createAddReviewCommentRequest(cqReviewConfig,asset, currentUser, accepted, comment );
			cqReviewConfig.getCQNotifyRequests().addRequest(newRequest);
		}
	
		RAMAsset ramAsset = new RAMAsset(((IInternalAsset)asset).getAssetSDO());
		AssetReviews reviews = new AssetReviews(ramAsset);
		AssetReviewInstance oriRI = reviews.getCurrentReviewInstance();

		UpdateMetricFields umf = new UpdateMetricFields(oriRI.getMetricID());
		String reviewConfigXML = Utilities.encodeToXML(cqReviewConfig.serialize());
		umf.setLongStringData(reviewConfigXML);
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		REPOSITORY.updateMetric(umf);
	}


	/**
	 * True only when the topic carries a non-empty backend id, meaning a backend record has
	 * already been created for it.
	 */
	private boolean hasBackendRecordBeenRecorded(Topic topic) {
	
		if(topic.getBackendId()!=null && !topic.getBackendId().equals(""))
		{
			return true;
		}
	
		return false;
	}	

	/**
	 * Forwards one post to its topic's backend record as a branded response. The post's message
	 * fields change only when the outcome differs from what it already holds, and only then is the
	 * post saved. A post whose topic still has no backend record is skipped without error.
	 */
	void addProblemResponse(ProblemsConfig config, IAsset asset, IUser currentUser,Post iPost) {
		
		String error = null;
		
		CQSession session = null;
		CQEntity entity = null;
		Topic iTopic = iPost.getTopic();
		PostImpl postImpl = (PostImpl)iPost;
		boolean postModified = false;
		String oldMessage = iPost.getMessage();
		int oldMessageType = iPost.getMessageType();
		String MODIFY_ACTION_NAME = "modify";
		try 
		{
			// The caller's topic copy may predate the backend record, so it is fetched again; if a
			// backend id is now present it is attached to the post.
			if ( !hasBackendRecordBeenRecorded(iTopic))
			{
				iTopic =ProblemServiceFactory.soleInstance.createProblemService().fetchTopicById(iTopic.getID());
				if ( !hasBackendRecordBeenRecorded(iTopic))
					return;
				else
					postImpl.setTopic(iTopic);
			} 
			CQAdminTeamConfig adminConfig = (CQAdminTeamConfig) config.getDefectRepoConfig();
			ProblemsConfigImpl impl = (ProblemsConfigImpl) config;

			session = getCQSession(adminConfig);

			entity = session.GetEntityByDbId(impl.getEntityName(), Long.parseLong(iTopic.getBackendId()));
			entity.EditEntity(MODIFY_ACTION_NAME);
			String brandedMessage = ProblemsUtil.resolveParameterizedMessage(asset, currentUser, iTopic,iPost, PROBLEM_RESPONSE_MESSAGE);
			entity.AddFieldValue((String) impl.getFieldsMap().get("Response"), brandedMessage);			
			
			error = commit(entity);
			if (error != null && !error.equals("")) {
				// Example: the post already holds "field X invalid" and the commit returns the
				// same text, so postModified stays false and no repository write happens.
				if (!error.equals(oldMessage))
				{
					postImpl.setMessage(error);
					postImpl.setMessageType(4);
					postModified=true;
				}
				entity.Revert();

			} else {
				// A success clears the message only when the post previously had a non-zero type,
				// so repeated successes do not rewrite the post.
				if (oldMessageType!=0)
				{
					postImpl.setMessage(null);
					postImpl.setMessageType(0);
					postModified=true;
				}
			}
		} catch (Throwable exc) {
			// Applies the same rule to thrown exceptions: the exception text replaces the message
			// only when it differs from the old one.
			if (!postModified && (oldMessage==null || !oldMessage.equals(exc.getLocalizedMessage())))
			{
				postImpl.setMessage(exc.getLocalizedMessage());
				postImpl.setMessageType(4);
				postModified = true;
			}

			if (entity != null) {
				try {
					entity.Revert();
				} catch (Exception exc2) {
					logException(exc2);

					if (!postModified && (oldMessage==null || !oldMessage.equals(exc.getLocalizedMessage())))
					{
						postImpl.setMessage(exc.getLocalizedMessage());
						postImpl.setMessageType(4);
						postModified = true;
					}
				}
			}
		} finally {
			if (entity != null) {
				try {
					debug("detach - entity " + entity.GetDbId());
				} catch (CQException exc) {
					logException(exc);
				}

				entity.detach();
			}

			if (session != null) {
				checkIn(session);
			}
		}
		

		// Saves the post only when its message or type changed; the save is attempted once and a
		// collision is only logged.
		if (postModified)
		{
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

			
			RAMDataRoot resultsRoot = null;
			com.ibm.ram.repository.sdo.Post post = null;
			try {
				debug ("Query - get topic by id");					
				resultsRoot = REPOSITORY.getPost(iPost.getID());
				post = loadResponse(REPOSITORY, resultsRoot , asset,iPost.getID());
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			
			if(post!=null)
			{
				post.setMetadata(iPost.toString());				

				debug ("applyChanges - update post");						
				try {
					REPOSITORY.applyDiscussionChanges(resultsRoot);
				} catch (CollisionDetectedException e) {
					logException(e);
				}
			}

		}

		if (iPost.getMessageType()==4)
		{
			try {
				informAdminAboutResponseError(iPost, currentUser,  asset);
			} catch (Throwable exc) {
				logException(exc);
			}
		}		
		
		
	}

	/**
	 * Returns null on success or the backend's error text. Validate runs first, and a non-empty
	 * result such as "Title is mandatory" is returned without calling Commit; otherwise a
	 * non-empty Commit result is returned.
	 */
	private String commit(CQEntity entity) throws CQException {
		String error = null;

		String validate = entity.Validate();
		if (validate != null && !validate.equals("")) {
			error = validate;
		} else {
			String commit = entity.Commit();

			if (commit != null && !commit.equals("")) {
				error = commit;
			}
		}

		return error;
	}

	/**
	 * Copies the committed record's dbid, URL and state onto the topic; the "ClearQuest" backend
	 * type set here is the value syncProblemStates checks.
	 */
	private static Topic fillProblem(CQAdminTeamConfig adminTeamConfig,ProblemsConfigImpl config, CQEntity entity, TopicImpl topic) throws CQException {
		topic.setBackendId(entity.GetFieldStringValue("dbid"));
		topic.setBackendURL(CQUtil.createRecordURL(adminTeamConfig,topic.getBackendId(),  config.getEntityName()));
		topic.setBackendType("ClearQuest");
		topic.setState(entity.LookupStateName());

		return topic;
	}

	/**
	 * Records the committed review record's dbid, URL and state on the review configuration; the
	 * state becomes the next state compared by startReview.
	 */
	private static void fillReviewConfig(ClearQuestReviewConfiguration cqReviewConfig,CQEntity entity) throws CQException {
		cqReviewConfig.setBackendId(entity.GetFieldStringValue("dbid"));
		CQAdminTeamConfig adminTeamConfig=(CQAdminTeamConfig)cqReviewConfig.getDefectRepoConfig();
		cqReviewConfig.setBackendURL(CQUtil.createRecordURL(adminTeamConfig,cqReviewConfig.getBackendId(),  cqReviewConfig.getEntityName()));
		debug ("CQNotifier.fillReviewConfig()");	
		cqReviewConfig.setNextState(entity.LookupStateName());
	}
	
	/**
	 * Sets the mapped Title and Description fields, then each additional field present in the
	 * configuration's map. Additional values are resolved as templates against the topic, and
	 * their names are used directly as record field names. A missing "Title" or "Description"
	 * mapping makes toString() throw NullPointerException.
	 */
	private CQEntity fillNewEntity(ProblemsConfigImpl config, Topic problem, CQEntity cqEntity,IAsset asset, IUser currentUser) throws CQException
	{
		
		cqEntity.SetFieldValue(config.getFieldsMap().get("Title").toString(), problem.getTitle());
		cqEntity.SetFieldValue(config.getFieldsMap().get("Description").toString(), problem.getDescription());

		
		String[] names = config.getAdditionalFieldNames();
		for (int i = 0; i < names.length; i++) {
			if (config.getAdditionalFields().containsKey(names[i])) {
				Object value = config.getAdditionalFields().get(names[i]);
				// A null configured value is passed on as null rather than the text "null".
				String resolvedValue = ProblemsUtil.resolveParameterizedMessage(asset, currentUser, problem,null,value != null ? value.toString() : null);
				
				String fieldName = names[i];
				setFieldValue(cqEntity, fieldName, resolvedValue);
			}
		}
		
		return cqEntity;
	}

	private void setFieldValue(CQEntity cqEntity, String fieldName,
			String resolvedValue) throws CQException {
		cqEntity.SetFieldValue(fieldName, resolvedValue);
	}	
	
	/**
	 * Review variant: sets only the additional fields and resolves templates from the asset and
	 * user, with no topic involved.
	 */
	private CQEntity fillNewEntity(ClearQuestConfig cqConfig, CQEntity cqEntity,IAsset asset, IUser currentUser) throws CQException
	{
		String[] names = cqConfig.getAdditionalFieldNames();
		for (int i = 0; i < names.length; i++) {
			if (cqConfig.getAdditionalFields().containsKey(names[i])) {
				Object value = cqConfig.getAdditionalFields().get(names[i]);
				String resolvedValue = ProblemsUtil.resolveParameterizedMessage(asset, currentUser, value != null ? value.toString() : null);
				cqEntity.SetFieldValue(names[i], resolvedValue);
			}
		}
		
		return cqEntity;
	}

	
	public static void informAdminAboutResponseError(Post post,
			IUser currentUser,IAsset asset) throws ProblemException, UserNotFoundException {
	
		try {
			TODOManager manager = TODOManager.getInstance();
					
			String problemLinkString = createProblemLink(post.getTopic(), asset);
			String configLinkString = createProblemConfigLink(post.getTopic());
			StringBuffer htmlMsg = new StringBuffer();
			htmlMsg.append("<h2>Problem Reporting Error</h2> ");			
			htmlMsg.append("<p>User ");			
			PostOffice.appendUserAsHTML(currentUser, htmlMsg);
			htmlMsg.append(" recieved the following error when trying to respond to a problem report against the asset ");
			
			htmlMsg.append("<a href=\"");
			htmlMsg.append(IRepositoryAccess.FACTORY.getInstance().getServer());
			htmlMsg.append("assetDetail/generalDetails.faces?guid=");
			htmlMsg.append(asset.getId());	
			htmlMsg.append("&v=");
			htmlMsg.append(asset.getVersion());		

			htmlMsg.append("\">");
			// The asset name and error text are HTML-escaped because they are embedded in markup;
			// the link strings are not.
			htmlMsg.append(escapeHtml(asset.getName()));		
			htmlMsg.append("</a>");		
			
			htmlMsg.append(" </b></p>");
			htmlMsg.append("<p>");
			htmlMsg.append(problemLinkString);
			htmlMsg.append("<br/>");
			htmlMsg.append(configLinkString);
			htmlMsg.append("</p>");
			if (post.getMessage() != null) {
				htmlMsg.append("<u>Error Message:</u>");
				htmlMsg.append("<blockquote>");
				htmlMsg.append(escapeHtml(post.getMessage()));
				htmlMsg.append("</blockquote>");
			}
			String comment = htmlMsg.toString();
			if (comment.length() > 2000) {
				comment = comment.substring(0, 2000);
			}
			
			com.ibm.ram.repository.sdo.User owner = post.getTopic().getForum().getProblemsConfig().getDefectRepoConfig().getOwner();
			
			IUserInformation userInfo = SecurityManager.getManager().getUserInfo(owner.getId());

			IUserInformation[] userArray = {userInfo};	
			manager.createToDo(currentUser, TODOManager.TODO_OBJECT_TYPE_PROBLEM_ERROR, problemLinkString, comment,  userArray, null);			
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	public static void informAdminAboutProblemError(Topic iTopic,IUser currentUser, IAsset asset) throws ProblemException, UserNotFoundException, ProblemTrackingConfigurationNotFoundException
	{
		TODOManager manager = TODOManager.getInstance();
		String problemLinkString = createProblemLink(iTopic, asset);
		String configLinkString = createProblemConfigLink(iTopic);
		StringBuffer htmlMsg = new StringBuffer();
		htmlMsg.append("<h2>Problem Reporting Error</h2> ");			
		htmlMsg.append("<p>User ");			
		PostOffice.appendUserAsHTML(currentUser, htmlMsg);
		htmlMsg.append(" received the following error when trying to report a problem against the asset ");
		
		htmlMsg.append("<a href=\"");
		htmlMsg.append(IRepositoryAccess.FACTORY.getInstance().getServer());
		htmlMsg.append("assetDetail/generalDetails.faces?guid=");
		htmlMsg.append(asset.getId());	
		htmlMsg.append("&v=");
		htmlMsg.append(asset.getVersion());		

		htmlMsg.append("\">");
		htmlMsg.append(escapeHtml(asset.getName()));		
		htmlMsg.append("</a>");		
		
		htmlMsg.append(" </b></p>");
		htmlMsg.append("<p>");
		htmlMsg.append(problemLinkString);
		htmlMsg.append("<br/>");
		htmlMsg.append(configLinkString);
		htmlMsg.append("</p>");
		if (iTopic.getMessage() != null) {
			htmlMsg.append("<u>Error Message:</u>");
			htmlMsg.append("<blockquote>");
			htmlMsg.append(escapeHtml(iTopic.getMessage()));
			htmlMsg.append("</blockquote>");
		}
		String comment = htmlMsg.toString();
		if (comment.length() > 2000) {
			comment = comment.substring(0, 2000);
		}
		
		User owner = iTopic.getForum().getProblemsConfig().getDefectRepoConfig().getOwner();
		
		IUserInformation userInfo = SecurityManager.getManager().getUserInfo(owner.getId());

		IUserInformation[] userArray = {userInfo};	
		
		manager.createToDo(currentUser, TODOManager.TODO_OBJECT_TYPE_PROBLEM_ERROR, problemLinkString, comment,  userArray, null);
	}	
	
	
	/**
	 * Copies backend state into the repository for every asset in every team space, gathering
	 * assets one asset type at a time. Problem states are synced before the review state for each
	 * asset. An exception escaping syncProblemStates, such as one from its forum query, ends the
	 * whole pass.
	 */
	public void synchClearQuestEntities() throws ProblemException {
		IRepositoryAccess REPO = IRepositoryAccess.FACTORY.getInstance();
		List teamSpaces = REPO.getResourceGroups();

		for (int tc = 0; tc < teamSpaces.size(); tc++) {
			ResourceGroup teamSpace = (ResourceGroup) teamSpaces.get(tc);
			List assets = new ArrayList();
			List assetTypes = REPO.getAssetTypes(teamSpace).getAssetTypes();
			for (int tyc = 0; tyc < assetTypes.size(); tyc++)
				assets.addAll(REPO.getAssets(teamSpace, (AssetType) assetTypes.get(tyc)));
			for (int ac = 0; ac < assets.size(); ac++) {

				Asset_sdo assetSDO = (Asset_sdo) assets.get(ac);
				RAMAsset asset = new RAMAsset(assetSDO);
				
			
				syncProblemStates(REPO, assetSDO, asset);
				synchReviewState(REPO, assetSDO, asset);
			}
		}
	}

	/**
	 * For an asset whose current review uses a ClearQuest configuration, reads the record's
	 * current state. When the asset has no state, or its state id is above 8 and its name differs
	 * from the record state, that state is stored as the next state, the configuration is saved,
	 * and the state change is processed as the configuration owner. Failures are printed, not
	 * thrown.
	 */
	private void synchReviewState(IRepositoryAccess REPO, Asset_sdo assetSDO,RAMAsset asset) {
		AssetReviews assetReviews =new AssetReviews(asset);				
		AssetReviewInstance oriRI = assetReviews.getCurrentReviewInstance();	
		CQAdminServiceImpl cqAdminService = CQAdminServiceImpl.SOLE_INSTANCE;

		if (oriRI != null) {
			try {
				ReviewConfiguration config = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(oriRI.getReviewConfiguration());
				if (config instanceof ClearQuestReviewConfiguration) {
					ClearQuestReviewConfiguration cqReviewConfig = (ClearQuestReviewConfiguration) config;
					try {
						if (cqReviewConfig.getDefectRepoConfig()!=null)
						{
							String curState = cqAdminService.getCurrentEntityState(cqReviewConfig, cqReviewConfig);
							
							
							State state = asset.getState();
							// With no state on the asset object, the asset is reloaded by id and
							// the first state in the result is used, if any.
							if (state==null) 
							{
								RAMDataRoot stateRoot = REPO.getAssetForId(assetSDO.getId());
								if (!stateRoot.getStates().isEmpty())
									state=stateRoot.getStates().get(0);
								
							}
							if (state==null || (state.getId()>8 && !curState.equals(state.getName()))) {
								debug ("CQNotifier.synchReviewState()");
								cqReviewConfig.setNextState(curState);							

								

								UpdateMetricFields umf = new UpdateMetricFields(oriRI.getMetricID());
								String reviewConfigXML = Utilities.encodeToXML(cqReviewConfig.serialize());
								umf.setLongStringData(reviewConfigXML);
								IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

								REPOSITORY.updateMetric(umf);
								try {
									com.ibm.ram.repository.sdo.User owner = cqReviewConfig.getDefectRepoConfig().getOwner();
									IUser iOwner = SecurityManager.getManager().getUser(owner.getUserid());
									ReviewManager.getInstance().processStateChange(asset, iOwner);
								} catch (AssetNotFoundException e) {
									e.printStackTrace();
								}								
							}
						}							
						
					} catch (Throwable exc) {
						exc.printStackTrace();
					} 
				}							
			} catch (UserNotFoundException e) {
				e.printStackTrace();
			}
		}
	}	
	
	
	/**
	 * For each topic in the asset's forums, reloads it through the problem service and, for topics
	 * whose backend type is "ClearQuest" and whose forum has a configuration, compares the backend
	 * record state with the stored state. A differing state is saved through updateTopic as the
	 * configuration owner.
	 */
	private void syncProblemStates(IRepositoryAccess REPO, Asset_sdo assetSDO,IAsset asset) throws ProblemException
	{
		
		CQAdminServiceImpl cqAdminService = CQAdminServiceImpl.SOLE_INSTANCE;
		
		ProblemService problemService = ProblemServiceFactory.soleInstance.createProblemService();
		

		debug ("Query - all forums ");	
		
		RAMDataRoot dataRoot = REPO.getForums(assetSDO.getId());	
		
		List topicsSDO = dataRoot.getTopics();

		for (int pc=0; pc<topicsSDO.size(); pc++) {

			com.ibm.ram.repository.sdo.Topic  sdoTopic = (com.ibm.ram.repository.sdo.Topic )topicsSDO.get(pc);					
			
			try {
				// Each topic is handled inside its own try, so one failing topic is logged and the
				// loop moves to the next.
				TopicImpl topic =(TopicImpl)problemService.fetchTopicById(sdoTopic.getId()); 
				

				if ("ClearQuest".equals(topic.getBackendType()))
				{
					//do sync here...
					
					ProblemsConfig config = topic.getForum().getProblemsConfig();
					if (config!=null)
					{
						ProblemTrackingRepoConfig repoConfig = config.getDefectRepoConfig();
						try {
							IUser owner =SecurityManager.getManager().getUser(repoConfig.getOwner().getUserid());
							try {
								//sync the states.		
								String newState = cqAdminService.getCurrentEntityState(config, topic);
								if (!newState.equals(topic.getState()))
								{
									topic.setState(newState);
									problemService.updateTopic(asset, owner, (Topic) topic, topic.getAttachment(), false);
								}
							
							} catch (Throwable exc) {							

								// A failed state query marks the topic with message type 4 in
								// memory and notifies the admin through the problem service; the
								// topic itself is not saved here.
								topic.setMessage(exc.getLocalizedMessage());
								topic.setMessageType(4);
								try {
									problemService.informAdminAboutProblemError((Topic)topic,owner,asset);
								} catch (ProblemException e) {
									logger.error(e.getLocalizedMessage(), e);
								} catch (UserNotFoundException e) {
									logger.error(e.getLocalizedMessage(), e);
								}							
							} 
						} catch (UserNotFoundException e) {
							logger.error(e.getLocalizedMessage(), e);
						}
					}	
				}
				
			}  catch (Throwable exc) {
				logger.error(exc.getLocalizedMessage(), exc);
			} 
		}
	}
}
