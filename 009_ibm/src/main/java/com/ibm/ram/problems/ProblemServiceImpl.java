/*
 * Manages discussion forums, topics and posts for assets and keeps them in step with an external
 * problem-tracking backend. Reads fetch an SDO RAMDataRoot through IRepositoryAccess and convert
 * it into ForumImpl, TopicImpl and PostImpl objects with the static createForum, createTopic and
 * createPost; flags on these builders limit how deep they recurse into each other. Writes fill a
 * RAMDataRoot, sometimes with id-only stub parents, save it with applyDiscussionChanges, copy the
 * generated id back into the API object, record an ActivityManager entry, and then hand the topic
 * or post to CQNotificationManager if the forum's tracking is enabled. No instance state is kept:
 * each method gets its own repository instance from the factory.
 */
package com.ibm.ram.problems;

import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.problems.admin.ProblemTrackingQueryConfig;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.problems.admin.ProblemsConfig;
import com.ibm.ram.problems.cq.CQNotificationManager;
import com.ibm.ram.problems.cq.CQNotifier;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.sdo.AddToRootSwitch;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;

import commonj.sdo.DataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stateless implementation of ProblemService. ProblemException is unchecked, since
 * ignoreTopicError throws it without declaring it, so most public methods rethrow it as it is and
 * wrap any other failure in a new one.
 */
public class ProblemServiceImpl implements ProblemService, ProblemConstants, ProblemSDOConstants
{
	/**
	 * Logger for this class
	 */
	private static Logger logger = Logger.getLogger(ProblemServiceImpl.class);
	

	
	/**
	 * Skips the logger call unless debug is enabled, but callers still build the message string
	 * before calling.
	 */
	private static void debug(String message) {
		if (logger.isDebugEnabled()) {
			logger.debug(message);
		}
	}
	
	/**
	 * Logs at error level with the localized message as text and the throwable itself, so the
	 * stack trace is kept.
	 */
	private static void logException(Throwable t) {
		logger.error(t.getLocalizedMessage(), t);
	}

	/**
	 * Sends a newly saved topic, and each of its posts, to the backend when the forum's config is
	 * of the tracked type. If tracking is off, the config is null or the type differs, the topic
	 * comes back untouched. Any Throwable inside the try, including the ProblemException for an
	 * unmatched post, is only logged, and the topic's current metadata is saved anyway. So the
	 * only exception that escapes is CollisionDetectedException from that final save.
	 */
	private Topic createNewBackendRecord(IAsset asset, IUser user, Topic topic, IRepositoryAccess REPOSITORY, RAMDataRoot root, com.ibm.ram.repository.sdo.Topic newTopic) throws IRepositoryAccess.CollisionDetectedException
	{

		
		try
		{
			ProblemsConfig problemsConfig = null;
			problemsConfig = topic.getForum().getProblemsConfig();
			
			TopicImpl topicImpl = (TopicImpl)topic;
			
			// Opens only when tracking is enabled, a ProblemsConfig exists and its defect
			// repository type is the tracked backend type.
			if (topic.getForum().isTrackingEnabled() && problemsConfig != null && problemsConfig.getDefectRepoConfig().getType() == "ClearQuest")
			{
				topicImpl.setBackendType("ClearQuest");
				topicImpl.setState("Pending");
				CQNotificationManager cqProblemsService = CQNotificationManager.SOLE_INSTANCE;
				// The topic is committed to the backend before its metadata is written, so the SDO
				// stores whatever state the topic has after commitNewProblem returns.
				cqProblemsService.commitNewProblem(asset, user, topic );
				newTopic.setMetadata(topic.toString());
				debug("applyChanges - update topic");
				REPOSITORY.applyDiscussionChanges(root);
				List sdoPosts = newTopic.getPosts();
				
				com.ibm.ram.repository.sdo.Post sdoPost;
				// Matches each API post to its SDO post by id with a linear search. For 3 posts
				// and 3 SDO posts that is at most 9 comparisons; setting j to the size ends the
				// inner loop at the first match.
				for(int i=0; i<topic.getPosts().length; i++){
					Post post = topic.getPosts()[i];
					sdoPost = null;
					for(int j=0; j<sdoPosts.size(); j++){
						if(((com.ibm.ram.repository.sdo.Post)sdoPosts.get(j)).getId() == post.getID()){
							sdoPost = (com.ibm.ram.repository.sdo.Post)sdoPosts.get(j);
							j = sdoPosts.size();
						}
					}
					if(sdoPost!= null){
						post = createNewBackendRecordResponse(asset, user, post, REPOSITORY, root, sdoPost);
					}
					else{
						// This exception is thrown inside the try, so the catch below logs it and
						// saves the metadata instead of passing it to the caller.
						throw new ProblemException( "Failed to notify the backend about your problem response : post not found" );
					}
				}
				
				return topic;
			}
		} 
		catch (Throwable e)
		{
			logException(e);
			newTopic.setMetadata(topic.toString());
			debug("applyChanges - update topic error");
			REPOSITORY.applyDiscussionChanges(root);
		}
		
		return topic;

	}
	
	/**
	 * Forwards one post to the backend under the same tracking conditions as
	 * createNewBackendRecord. On failure it logs the error and saves the post's metadata through
	 * the given root; only CollisionDetectedException from that save can escape.
	 */
	private Post createNewBackendRecordResponse(IAsset asset, IUser user, Post post, IRepositoryAccess REPOSITORY, RAMDataRoot root, com.ibm.ram.repository.sdo.Post newResponse) throws IRepositoryAccess.CollisionDetectedException
	{
		try
		{
			ProblemsConfig problemsConfig  = post.getTopic().getForum().getProblemsConfig();
			if (post.getTopic().getForum().isTrackingEnabled() && problemsConfig != null && problemsConfig.getDefectRepoConfig().getType() == "ClearQuest")
			{
				CQNotificationManager cqProblemsService = CQNotificationManager.SOLE_INSTANCE;
				cqProblemsService.addProblemResponse( asset, user, post );
				
				return post;		
			}
		} 
		catch (Throwable e)
		{
			logException(e);
			newResponse.setMetadata(post.toString());
			debug("applyChanges - update - createNewBackendRecordResponse");
			REPOSITORY.applyDiscussionChanges(root);
		}
		
		return post;

	}
	
	/**
	 * Returns one forum per SDO forum linked to the asset's database id. Each is built without
	 * topics, so only its topic count is filled in.
	 */
	private Forum[] loadForums( IAsset asset )
	{
		Forum ret[];
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - get forums by asset id");
		RAMDataRoot root = REPOSITORY.getForums(  ((IInternalAsset)asset).getDbId() );
		List forums = root.getForums();
		ret = new Forum[ forums.size() ];
		for (int i=0; i<forums.size(); i++)
		{
			com.ibm.ram.repository.sdo.Forum sdoForum = ( com.ibm.ram.repository.sdo.Forum )forums.get(i);
			ret[i] = createForum(sdoForum, false);
		}
		return ret;
	}
	/**
	 * Refills the forum passed in, which must be a ForumImpl, with its config, query configs and
	 * full topic list. If the repository returns no forum row, the forum's existing topics are
	 * returned unchanged.
	 */
	private Topic[] loadTopics( Forum forum ) throws IRepositoryAccess.ForumNotFoundException
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - get forum by id");
		RAMDataRoot root = REPOSITORY.getForum( forum.getID() );
		if (root.getForums().size() > 0)
		{
			com.ibm.ram.repository.sdo.Forum sdoForum = root.getForums().get(0);
			fillForumWithExternalObjects( sdoForum, true, (ForumImpl)forum);
		}
		return (forum == null)? new Topic[0] : forum.getTopics();
	}
	/**
	 * Returns null when the repository root holds no forum for the id; fetchForumById passes that
	 * null on.
	 */
	private Forum loadForum( int forumID, boolean loadTopics) throws IRepositoryAccess.ForumNotFoundException
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - get forum by id");
		RAMDataRoot root = REPOSITORY.getForum( forumID );
		Forum forum  = null;
		if (root.getForums().size() > 0)
		{
			com.ibm.ram.repository.sdo.Forum sdoForum = root.getForums().get(0);
			forum = createForum(sdoForum, loadTopics);
		}
		return forum;
	}	
	/**
	 * Builds the topic together with its forum. Posts are included only when loadPosts is set.
	 * Returns null if the root has no topic.
	 */
	private Topic loadTopic( int topicID, boolean loadPosts ) throws IRepositoryAccess.TopicNotFoundException
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - get topic by id");
		RAMDataRoot root = REPOSITORY.getTopic( topicID );
		Topic topic = null;
		if (root.getTopics().size() > 0)
		{
			com.ibm.ram.repository.sdo.Topic sdoTopic = root.getTopics().get(0);
			topic = createTopic( sdoTopic, true, loadPosts);
		}
		return topic;
	}
	/**
	 * Takes the first post in the root without checking its size, so an empty result ends in an
	 * IndexOutOfBoundsException, which fetchPostById wraps. The post is built with its topic, the
	 * post it replies to, and its direct replies.
	 */
	private Post loadPost( long postId) throws IRepositoryAccess.PostNotFoundException
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - get post by id");
		RAMDataRoot root = REPOSITORY.getPost( postId );
		Post post = null;
		com.ibm.ram.repository.sdo.Post sdoPost = root.getPosts().get(0);
		post = createPost( sdoPost, true, true, true );
		return post;
	}
	/**
	 * Converts an SDO forum into a ForumImpl, seeding it with the stored metadata string. Linked
	 * assets are resolved one repository lookup at a time. Topics are expanded only when
	 * loadTopics is set; otherwise only their count is recorded.
	 */
	public static ForumImpl createForum( com.ibm.ram.repository.sdo.Forum sdoForum, boolean loadTopics ) throws ProblemException {
		ForumImpl ret = new ForumImpl( sdoForum.getMetadata() );
		ret.setID(sdoForum.getId());
		ret.setTitle( sdoForum.getName() );
		ret.setDescription( sdoForum.getDescription() );
		ret.setPrivate(sdoForum.isPrivate());
		
		if(sdoForum.getForumAssets() != null){
			IAsset[] assets = new RAMAsset[sdoForum.getForumAssets().size()];
	        IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
	        
	        // count advances even when a lookup fails, so a forum asset that cannot be found or
	        // hits a deadlock leaves a null slot. For example, forum assets A, B, C where B fails
	        // give [A, null, C], so positions still match the forum-asset order.
	        int count = 0;
	        for (Iterator i = sdoForum.getForumAssets().iterator(); i.hasNext();) 
	        {
	        	ForumAsset forumAsset = (ForumAsset) i.next();
	            
	            try 
	            {
	                RAMDataRoot root = repo.getAssetForId(forumAsset.getAssetId());
	                assets[count] = new RAMAsset(root.getAssets().get(0));
	            }
	            catch (IRepositoryAccess.DeadlockException e) {
	            	logException(e);
	            } catch (IRepositoryAccess.AssetNotFoundException e) {
	            	logException(e);
	            }
	            
	            count++;            
	        }
	        
	        ret.setAssets(assets);
		}
		
		ret.setLastUpdatedDate( new Date((sdoForum.getLastUpdated().getTime())) );		
		fillForumWithExternalObjects( sdoForum, loadTopics, ret );		
		return ret;
	}

	/**
	 * Copies the problems config, topics or topic count, owner and ordered query configs onto ret.
	 * The problems config is set first because the query-config step reads it back from ret.
	 */
	private static void fillForumWithExternalObjects( com.ibm.ram.repository.sdo.Forum sdoForum, boolean loadTopics, ForumImpl ret ) throws ProblemException
	{
		if (sdoForum.getProblemConfig() != null) {
			ProblemsConfig config = ProblemsAdminServiceImpl.createConfig(sdoForum.getProblemConfig(), true, false, false, false);
			ret.setProblemsConfig( config );
		}
		else
			ret.setProblemsConfig( null );

		List sdoTopics = sdoForum.getTopics();
		if (loadTopics) {
			TopicImpl topics[] = new TopicImpl[sdoTopics.size()];
			for (int i=0; i<sdoTopics.size(); i++)
			{
				com.ibm.ram.repository.sdo.Topic topic = (com.ibm.ram.repository.sdo.Topic)sdoTopics.get(i);
				// Topics are built without their forum and posts, then pointed at this ForumImpl,
				// which avoids building the forum again for every topic.
				topics[i] = createTopic(topic, false, false);
				topics[i].setForum(ret);
			}
			ret.setTopics( topics );
		}
		else 
		{
			ret.setNumTopics( sdoTopics.size() );
		}
		
		if(sdoForum.getOwner() != null)
			ret.setUser(sdoForum.getOwner());
		
		List sdoQueries = sdoForum.getProblemTrackingQueries();
		if (sdoQueries.size() > 0) {
			ProblemTrackingQueryConfig queryConfigs[] = new ProblemTrackingQueryConfig[sdoQueries.size()];
			// Assumes the forum has a problems config whenever it has query mappings. The configs
			// are loaded once and shared by every mapping below.
			ProblemTrackingQueryConfig allConfigs[] = loadQueryConfigs( ret.getProblemsConfig().getDefectRepoConfig().getTeamId(), ret.getProblemsConfig().getId() );
			for (int i=0; i<sdoQueries.size(); i++)
			{
				ProblemTrackingQueryForum queryMapping = (ProblemTrackingQueryForum)sdoQueries.get(i);
				for (int j=0; j<allConfigs.length; j++) {
					if (allConfigs[j].getId() == queryMapping.getQueryId()) {
						// The mapping's order value gives the slot. For mappings (query 12, order
						// 1) and (query 9, order 0), the config for query 9 lands at index 0 and
						// the one for 12 at index 1. A mapping whose query id is missing from
						// allConfigs leaves its slot null, and an order value outside 0 to size-1
						// throws.
						int index = queryMapping.getOrder();
						queryConfigs[index] = allConfigs[j];
						j = allConfigs.length;
					}
				}
			}
			ret.setProblemTrackingQueryConfigs( queryConfigs );					
		}
		else	//don't get the config unless the forum really has a query.
		{
			ret.setProblemTrackingQueryConfigs( new ProblemTrackingQueryConfig[0] );		
		}
	
	}

	/**
	 * Builds configs for the teamspace's queries that belong to one problem config. Each config
	 * uses the connection type of that query's problem repository. The result is empty when
	 * nothing matches.
	 */
	public static ProblemTrackingQueryConfig[] loadQueryConfigs( int teamspaceId, int problemConfigId )
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - getProblemTrackingRepositoriesByTeamspace");
		RAMDataRoot root = REPOSITORY.getProblemTrackingRepositoriesByTeamspace( teamspaceId );
		List queries = root.getProblemTrackingQueries();
		List ret = new ArrayList();
		for (int i=0; i<queries.size(); i++)
		{
			ProblemTrackingQuery sdoQuery = (ProblemTrackingQuery)queries.get(i);
			if (problemConfigId == sdoQuery.getConfigId()) {
				int connectionType = sdoQuery.getConfig().getProblemRepository().getConnection_type();
				ret.add( ProblemsAdminServiceImpl.createConfig( sdoQuery, connectionType) );
			}			
		}
		return (ProblemTrackingQueryConfig[])ret.toArray( new ProblemTrackingQueryConfig[ret.size()] );
	}
	
	/**
	 * Converts an SDO topic into a TopicImpl. A loaded attachment object is preferred; otherwise a
	 * stored attachment id other than -1 is recorded in the metadata. Posts are either built in
	 * full or only counted, and the forum is built without topics so the recursion stops there.
	 */
	public static TopicImpl createTopic( com.ibm.ram.repository.sdo.Topic sdoTopic, boolean loadForum, boolean loadposts ) throws ProblemException {
		TopicImpl ret = new TopicImpl( sdoTopic.getMetadata() );
		ret.setID(sdoTopic.getId());
		ret.setTitle(sdoTopic.getSubject());
		ret.setDescription(sdoTopic.getBody());

		ret.setLastUpdatedDate( new Date(sdoTopic.getLastUpdated().getTime()) );
		ret.setOCC(sdoTopic.getCollision());
		
		if (sdoTopic.getTopic_attachment() != null)
			ret.setAttachment(sdoTopic.getTopic_attachment());
		else if (sdoTopic.getAttachmentId() != -1)
			ret.getTopicMetadata().setAttachmentID(sdoTopic.getAttachmentId());
		
		List sdoPosts = sdoTopic.getPosts();
		if(loadposts)
		{
			PostImpl posts[] = new PostImpl[sdoPosts.size()];
			for (int i=0; i<sdoPosts.size(); i++)
			{
				com.ibm.ram.repository.sdo.Post post = (com.ibm.ram.repository.sdo.Post)sdoPosts.get(i);
				// Each post is built without its topic, because the loop links it to ret itself,
				// but with its reply-to post and direct replies.
				posts[i] = createPost( post, false, true, true);
				posts[i].setTopic(ret);
			}
			ret.setPosts( posts );
		}
		else
		{
			ret.setNumPosts( sdoPosts.size() );			
		}

		if (loadForum) {
			com.ibm.ram.repository.sdo.Forum sdoForum = sdoTopic.getForum();
			Forum forum = createForum(sdoForum, false );
			ret.setForum( forum );
		}
		if (sdoTopic.getAuthor() != null)
			ret.setUser(sdoTopic.getAuthor());
		return ret;
	}
	/**
	 * Converts an SDO post into a PostImpl. The reply-to post and each reply are built with all
	 * flags off, so the recursion goes only one level in either direction. With fillTopic, the
	 * topic comes with its forum but without posts, which prevents an endless topic-post loop.
	 */
	public static PostImpl createPost( com.ibm.ram.repository.sdo.Post sdoPost, boolean fillTopic, boolean includeReplyTo, boolean includeReplies ) throws ProblemException {
		PostImpl ret = new PostImpl( sdoPost.getMetadata() );

		ret.setID(sdoPost.getId());
		ret.setDescription(sdoPost.getBody());

		ret.setSubmissionDate( new Date((sdoPost.getCreated().getTime())) );
		ret.setLastUpdatedDate( new Date((sdoPost.getLastUpdated().getTime())) );
		ret.setOCC(sdoPost.getCollision());
		
		if (sdoPost.getPost_attachment() != null)
			ret.setAttachment(sdoPost.getPost_attachment());
		else if (sdoPost.getAttachmentId() != -1)
			ret.getMetadata().setAttachmentID(sdoPost.getAttachmentId());
		
		if (fillTopic) {
			ret.setTopic( createTopic(sdoPost.getTopic(), true, false) );
		}
		if (includeReplyTo) {
			if (sdoPost.getReplyToPost() != null)				
				ret.setReplyToPost( createPost(sdoPost.getReplyToPost(), false, false, false) );
		}
		if (includeReplies) {
			List sdoPosts = sdoPost.getReplies();
			PostImpl posts[] = new PostImpl[sdoPosts.size()];
			for (int i=0; i<sdoPosts.size(); i++)
			{
				com.ibm.ram.repository.sdo.Post post = (com.ibm.ram.repository.sdo.Post)sdoPosts.get(i);
				posts[i] = createPost( post, false, false, false );
				// Each reply points back at ret rather than at a separate copy of this post.
				posts[i].setReplyToPost(ret);
			}
			ret.setReplies( posts );
		}
		
		if(sdoPost.getAuthor() != null)
			ret.setUser(sdoPost.getAuthor());
		return ret;
	}
	/*
	 * When creating SDO's from the API we lack knowledge of the parent of a post or a
	 * topic.  This function manufactures a dummy of the parent of this post
	 */
	private static void dummyUpTheTopic( RAMDataRoot root, com.ibm.ram.repository.sdo.Post sdoPost, int id) {
		// Only the id is set on the stub topic. That is enough for the new post to point at an
		// existing topic without loading it, and the stub is added to the root while
		// AddToRootSwitch logging is stopped.
		com.ibm.ram.repository.sdo.Topic topic = SDOFactory.eINSTANCE.createTopic();
		AddToRootSwitch.stopLogging(root, false);
		topic.setId(id);
		sdoPost.setTopic( topic );
		root.getTopics().add(topic);
		AddToRootSwitch.startLogging(root);
	}
	/**
	 * Same stub approach for the parent post: an id-only SDO post becomes the new post's reply-to
	 * and is added to the root while logging is stopped.
	 */
	private static void dummyUpTheReplyToPost( RAMDataRoot root, com.ibm.ram.repository.sdo.Post sdoPost, long id) {
		com.ibm.ram.repository.sdo.Post post = SDOFactory.eINSTANCE.createPost();
		AddToRootSwitch.stopLogging(root, false);
		post.setId(id);
		sdoPost.setReplyToPost( post );
		root.getPosts().add(post);
		AddToRootSwitch.startLogging(root);
	}
	/*
	 * When creating SDO's from the API we lack knowledge of the parent of a post or a
	 * topic.  This function manufactures a dummy of the forum of this topic
	 */
	private static void dummyUpTheForum( RAMDataRoot root, com.ibm.ram.repository.sdo.Topic sdoTopic, int id, Asset_sdo asset) {
		// The stub forum is tied to the asset through a new ForumAsset, and both are added to the
		// root so the topic's forum and the asset link go into the same save.
		com.ibm.ram.repository.sdo.Forum forum = SDOFactory.eINSTANCE.createForum();
		ForumAsset forumAsset = SDOFactory.eINSTANCE.createForumAsset();
		AddToRootSwitch.stopLogging(root, false);
		forum.setId(id);
		forumAsset.setAsset(asset);
		forumAsset.setForum(forum);
		forum.getForumAssets().add(forumAsset);
		sdoTopic.setForum( forum );
		root.getForums().add(forum);
		root.getForumAssets().add( forumAsset );
		AddToRootSwitch.startLogging(root);
	}

	public Topic notifyBackendNewProblem( 
			IAsset asset, IUser user, Topic topic ) throws ProblemException
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		try
		{
			debug("Query - getProblemsByAsset");
			RAMDataRoot root = REPOSITORY.getTopic(topic.getID());
			List sdoTopics = root.getTopics();
			com.ibm.ram.repository.sdo.Topic sdoTopic = null;
			sdoTopic = (com.ibm.ram.repository.sdo.Topic) sdoTopics.get(0); 
			
			// clear message
			String oldMessage = topic.getMessage();
			if("Unresolved".equals(topic.getState()) || (oldMessage != null && !oldMessage.equals(""))){
				TopicImpl topicImpl = (TopicImpl)topic;
				topicImpl.setMessage(null);
				topicImpl.setMessageType(0);
				topicImpl.setState("Pending");
				sdoTopic.setMetadata(topic.toString()); 
				debug("Update - Topic clear error message");
				REPOSITORY.applyDiscussionChanges(root);
				
				CQNotifier.removeProblemErrorTODO(asset, user, topic);
			}
			
			topic = createNewBackendRecord(asset, user, topic, REPOSITORY, root, sdoTopic);
			return topic;

		}
		catch(ProblemException pe){
			throw pe;
		}
		catch (Throwable e)
		{
			throw new ProblemException( "Failed to notify the backend about your problem", e);
		}
		
		

	}
	
	public Post notifyBackendNewProblemResponse( 
			IAsset asset, IUser user, Post post ) throws ProblemException
	{
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		try
		{
			
			debug("Query - get Topic By ID");
			RAMDataRoot root = REPOSITORY.getPost(post.getID());
			List sdoPosts = root.getPosts();
			com.ibm.ram.repository.sdo.Post sdoPost = null;
			sdoPost = (com.ibm.ram.repository.sdo.Post) sdoPosts.get(0); 
			
			// clear message
			String oldMessage = post.getMessage();
			if(oldMessage != null && !oldMessage.equals("")){
				PostImpl postImpl = (PostImpl)post;
				postImpl.setMessage(null);
				postImpl.setMessageType(0);
				sdoPost.setMetadata(postImpl.toString()); 
				debug("Update - Post clear error message");
				REPOSITORY.applyDiscussionChanges(root);
				
				CQNotifier.removeProblemErrorTODO(asset, user, post.getTopic());
			}
			
			post = createNewBackendRecordResponse(asset, user, post, REPOSITORY, root, sdoPost);
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch (Throwable e)
		{
			throw new ProblemException( "Failed to notify the backend about your response", e);
		}
		return post;

	}
	
	/**
	 * Creates a forum linked to one asset and owned by the user. A null creationDate is replaced
	 * by the repository's current time. The forum id exists only after applyDiscussionChanges, and
	 * is then copied into the ForumImpl. The activity entry is written after the try, so it
	 * happens only when the save succeeded.
	 */
	public Forum commitNewForum( IAsset asset, IUser user, Forum forum, Date creationDate ) throws ProblemException
	{

		try
		{
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			RAMDataRoot root = REPOSITORY.createEmptyDataRoot();
			
			if(creationDate == null){
				creationDate = REPOSITORY.getCurrentRepositoryTime();
			}
			
			com.ibm.ram.repository.sdo.Forum newForum = SDOFactory.eINSTANCE.createForum();
			ForumAsset newForumAsset = SDOFactory.eINSTANCE.createForumAsset();
			// The asset and user SDOs are registered with the root so the new forum and its
			// ForumAsset can refer to them within the same save.
			Asset_sdo asset_sdo = REPOSITORY.addAssetToRoot(root, ((IInternalAsset)asset).getAssetSDO() );
			User sdoUser = REPOSITORY.addUserToRoot(root, ((IInternalUser)user).getDBUser());
			
			ForumImpl forumImpl = (ForumImpl)forum;
			forumImpl.setSubmissionDate(creationDate);
			forumImpl.setLastUpdatedDate(creationDate);
			
			forumImpl.setAssets(new IAsset[]{asset});
			forumImpl.setUser(sdoUser);
			
			newForum.setDescription( forum.getDescription() );
			newForum.setLastUpdated(new Timestamp(creationDate.getTime()));
			newForum.setMetadata(forum.toString()); 
			newForum.setName(forum.getTitle());
			newForum.setOwner( sdoUser );
			newForum.setPrivate(forum.isPrivate());
			
			newForumAsset.setAsset(asset_sdo);
			newForumAsset.setForum(newForum);

			
			root.getForums().add(newForum);
			root.getForumAssets().add(newForumAsset);
			
			debug("applyChanges - create forum");
			REPOSITORY.applyDiscussionChanges(root);
			
			forumImpl.setID(newForum.getId());
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch (Throwable e)
		{
			logger.debug("Failed to commit new forum", e);
			throw new ProblemException( "Failed to commit new forum", e);
		}
		
		// forum created successfully
		ActivityManager.getInstance().recordActivity(
				480,
				new Timestamp(forum.getSubmissionDate().getTime()),
				asset,
				user,
				forum.getID(),
				forum.getTitle(),
				"");
		
		return forum;
			
	}
	
	/**
	 * Creates a topic under the forum id the topic already holds, using an id-only forum stub. A
	 * given attachment is linked and saved together with the topic. After the save, the generated
	 * id is copied back and the topic is passed to createNewBackendRecord, which does not throw on
	 * backend failures.
	 */
	public Topic commitNewTopic( IAsset asset, IUser user, Topic topic, Date creationDate ) throws ProblemException
	{

		try
		{
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			RAMDataRoot root = REPOSITORY.createEmptyDataRoot();
			com.ibm.ram.repository.sdo.Topic newTopic = SDOFactory.eINSTANCE.createTopic();
			Asset_sdo assetsdo = REPOSITORY.addAssetToRoot(root, ((IInternalAsset)asset).getAssetSDO() );
			User sdoUser = REPOSITORY.addUserToRoot(root, ((IInternalUser)user).getDBUser());
			
			if(creationDate == null){
				creationDate = REPOSITORY.getCurrentRepositoryTime();
			}
			
			TopicImpl topicImpl = (TopicImpl)topic;
			topicImpl.setSubmissionDate(creationDate);
			topicImpl.setLastUpdatedDate(creationDate);
			
			topicImpl.setUser(sdoUser);
			
			dummyUpTheForum( root, newTopic, topic.getForumID(), assetsdo );
			
			if (topic.getAttachment() != null) {
				topic.getAttachment().setTopic( newTopic );
				root.getAttachments().add(topic.getAttachment());
			}

			newTopic.setAuthor(sdoUser);
			newTopic.setBody( topic.getDescription() );
			// A new topic starts with collision value 0; later updates copy the API object's OCC
			// into this field.
			newTopic.setCollision(0);
			newTopic.setLastUpdated(new Timestamp(creationDate.getTime()));
			newTopic.setMetadata(topic.toString());
			newTopic.setSubject(topic.getTitle());
			root.getTopics().add(newTopic);
			
			debug("applyChanges - create Topic");
			REPOSITORY.applyDiscussionChanges(root);
			
			topicImpl.setID(newTopic.getId());
			topic = createNewBackendRecord(asset, user, topic, REPOSITORY, root, newTopic);
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch (Throwable e)
		{
			throw new ProblemException( "Failed to commit new topic", e);
		}
		
		// topic successfully committed
		ActivityManager.getInstance().recordActivity(
				430,
				new Timestamp(topic.getSubmissionDate().getTime()),
				asset,
				user,
				topic.getID(),
				topic.getTitle(),
				Integer.toString(topic.getForumID()));
		
		return topic;
			
	}

	/**
	 * Wraps runtime failures from loading in a ProblemException.
	 */
	public Forum[] fetchAllForums( IAsset asset ) throws ProblemException
	{

		try
		{
			return loadForums( asset );
		}

		catch(RuntimeException e)
		{
			throw new ProblemException(e);
		}
	}
	
	/**
	 * Wraps any exception from loading, including ForumNotFoundException, in a ProblemException.
	 */
	public Topic[] fetchAllTopics( Forum forum ) throws ProblemException
	{
		try
		{
			return loadTopics( forum );
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}
	/**
	 * Returns an empty array when the topic is missing from the root. A TopicNotFoundException is
	 * turned into the unchecked RepositoryException, since this method declares no exceptions.
	 */
	public Post[] fetchAllPosts( Topic topic )
	{
		try
		{
			Topic loaded = loadTopic( topic.getID(), true );
			return (loaded == null)? new Post[0] : loaded.getPosts();
		}
		catch (IRepositoryAccess.TopicNotFoundException e)
		{
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Loads the forum with its topics.
	 */
	public Forum fetchForumById(int id) throws ProblemException
	{
		return fetchForumById( id, true );
	}

	public Forum fetchForumById(int id, boolean loadTopics) throws ProblemException
	{
		try
		{
			return loadForum( id, loadTopics );
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}


	/**
	 * Loads the topic with its posts.
	 */
	public Topic fetchTopicById(int id) throws ProblemException
	{
		return fetchTopicById( id, true );
	}
	
	public Topic fetchTopicById(int id, boolean loadPosts) throws ProblemException
	{
		try
		{
			return loadTopic( id, loadPosts);
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}

	/**
	 * Saves edits to an existing forum. A null last-updated date is replaced by repository time.
	 * The forum's SDO row is found by id, and the activity metadata records the old title whenever
	 * the title changed. If no row matches, the ProblemException is thrown as it is and no
	 * activity is written.
	 */
	public Forum updateForum(IAsset asset, IUser user, Forum forum) throws ProblemException {
		
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		com.ibm.ram.repository.sdo.Forum newForum = null;
		try
		{
			debug("Query - forum by id");
			RAMDataRoot root = REPOSITORY.getForum(forum.getID());
			List sdoForums = root.getForums();
			
			boolean found = false;
			
			ForumImpl forumImpl = (ForumImpl)forum; 
			
			if ( forum.getLastUpdatedDate() == null )
				forumImpl.setLastUpdatedDate( REPOSITORY.getCurrentRepositoryTime() );
			else
				forumImpl.setLastUpdatedDate( new Timestamp( forum.getLastUpdatedDate().getTime() ) );
			String oldTitle = null;
			for (int i=0; i<sdoForums.size(); i++)
			{
				com.ibm.ram.repository.sdo.Forum sdoForum = (com.ibm.ram.repository.sdo.Forum)sdoForums.get(i);
				if (sdoForum.getId() == forum.getID())
				{
					found = true;
					i = sdoForums.size();
					newForum = sdoForum;
						
					oldTitle = newForum.getName();
						
					// A changed or newly added problems config is attached as an id-only stub and
					// saved first, before the field edits and the second save. For example, a
					// forum moving from config 5 to config 7 gets a stub with id 7.
					if (forum.getProblemsConfig() != null && (sdoForum.getProblemConfig() == null || sdoForum.getProblemConfig().getId() != forum.getProblemsConfig().getId())) {
						dummyUpConfig(root, sdoForum, forum.getProblemsConfig().getId());
						REPOSITORY.applyDiscussionChanges(root);
					}
					newForum.setDescription(forum.getDescription());
					newForum.setName(forum.getTitle());
					newForum.setLastUpdated(new Timestamp(forum.getLastUpdatedDate().getTime()));
					newForum.setPrivate(forum.isPrivate());
					newForum.setMetadata(forum.toString());
					
					debug("applyChanges - Update Topic");
					REPOSITORY.applyDiscussionChanges(root);
					
				}
			}
			
			if (!found)
				throw new ProblemException("Could not find forum " + forum.getID()); 

			// forum updated
			HashMap metadta = new HashMap();
			// A null new title never counts as a rename. A non-null title differing from the
			// stored one puts the old title under RENAMED_KEY.
			if(forum.getTitle() != null && !forum.getTitle().equals(oldTitle)){
				metadta.put("RENAMED_KEY", oldTitle);
			}
			
			String metadataAsXML = ProblemsUtil.encodeToXML(metadta);
			ActivityManager.getInstance().recordActivity(
					481,
					null,
					asset,
					user,
					forum.getID(),
					forum.getTitle(),
					metadataAsXML);
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch (Throwable e)
		{
			logException(e);
			throw new ProblemException("Failed to update forum", e);
		}
		
		return forum;
	}	
	/**
	 * Attaches an id-only ProblemTrackingConfiguration to the forum so that saving points it at an
	 * existing config without loading that config.
	 */
	private static void dummyUpConfig(RAMDataRoot root, com.ibm.ram.repository.sdo.Forum sdoForum, int id) throws com.ibm.ram.repository.core.IRepositoryAccess.ProblemTrackingRepositoryNotFoundException
	{
		ProblemTrackingConfiguration config = SDOFactory.eINSTANCE.createProblemTrackingConfiguration();
		AddToRootSwitch.stopLogging(root, false);
		root.getProblemTrackingConfigurations().add( config );
		config.setId(id);
		AddToRootSwitch.startLogging(root);
		sdoForum.setProblemConfig(config);
	}

	/**
	 * Updates the topic and reports the change to the backend.
	 */
	public Topic updateTopic(IAsset asset, IUser user, Topic topic, Attachment attachment) throws ProblemException, IRepositoryAccess.CollisionDetectedException {
		return updateTopic( asset, user, topic, attachment, true );
	}
	
	/**
	 * Saves topic edits and optionally reports them to the backend. The topic's OCC is copied into
	 * the collision field, so a stale value can lead to CollisionDetectedException, which is
	 * rethrown unwrapped. The backend step reads the topic's forum config, so the topic must hold
	 * its forum. A topic without a backend id is sent as a new problem, which reloads its SDO row;
	 * otherwise its message is cleared and updateProblem is called.
	 */
	public Topic updateTopic(IAsset asset, IUser user, Topic topic, Attachment attachment, boolean reportToBackend) throws ProblemException, IRepositoryAccess.CollisionDetectedException {
		
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		com.ibm.ram.repository.sdo.Topic newTopic = null;
		try
		{
			debug("Query - topic by id");
			RAMDataRoot root = REPOSITORY.getTopic(topic.getID());
			List sdoTopics = root.getTopics();
			
			boolean found = false;
			
			TopicImpl topicImpl = (TopicImpl)topic;
			
			if ( topic.getLastUpdatedDate() == null )
				topicImpl.setLastUpdatedDate( REPOSITORY.getCurrentRepositoryTime() );
			else
				topicImpl.setLastUpdatedDate( new Timestamp( topic.getLastUpdatedDate().getTime() ) );
			
			for (int i=0; i<sdoTopics.size(); i++)
			{
				com.ibm.ram.repository.sdo.Topic sdoTopic = (com.ibm.ram.repository.sdo.Topic)sdoTopics.get(i);
				if (sdoTopic.getId() == topic.getID())
				{
					found = true;
					i = sdoTopics.size();
					newTopic = sdoTopic;
					newTopic.setCollision((int) topic.getOCC());						
					newTopic.setBody(topic.getDescription());
					newTopic.setLastUpdated(new Timestamp(topic.getLastUpdatedDate().getTime()));
					newTopic.setMetadata(topic.toString());
					newTopic.setSubject(topic.getTitle());
					debug("applyChanges - Update Topic");
					
					// Attachment cases: an existing attachment with a null argument is deleted;
					// one whose file URI differs from the argument gets the argument's name and
					// stream; an equal URI leaves it as is; with no existing attachment, the
					// argument is linked and added to the root.
					boolean deleteAttachment = false;
					if (newTopic.getTopic_attachment() != null) {
						if (attachment == null) {
							deleteAttachment = true;
						}
						else if (! (newTopic.getTopic_attachment().getFileURI().equals(attachment.getFileURI())) ) {
							newTopic.getTopic_attachment().setName(attachment.getName());
							newTopic.getTopic_attachment().setFileInputStream(attachment.getFileInputStream());
						}
					}
					else if (attachment != null) {
						attachment.setTopic( newTopic )	;
						root.getAttachments().add(attachment);
					}
					
					REPOSITORY.applyDiscussionChanges(root);
					
					// The attachment is deleted only after the topic changes have been applied,
					// reading it from the topic row that still references it.
					if (deleteAttachment)
						REPOSITORY.deleteAttachment(newTopic.getTopic_attachment());
					
					
					
					ActivityManager.getInstance().recordActivity(
							431,
							null,
							asset,
							user,
							topic.getID(),
							topic.getTitle(),
							topic.getID() + "|" + topic.getForumID());
				}
			}

			if (!found)
				throw new ProblemException("Could not find topic " + topic.getID()); 

			if(reportToBackend){
	
				ProblemsConfig problemsConfig = topic.getForum().getProblemsConfig();
				String oldMessage = topic.getMessage();
				if (topic.getForum().isTrackingEnabled() && problemsConfig != null && problemsConfig.getDefectRepoConfig().getType() == "ClearQuest")
				{
					CQNotificationManager cqProblemsService = CQNotificationManager.SOLE_INSTANCE;
					// A null or empty backend id means the backend never received this topic, so
					// it is created there rather than updated.
					if(topic.getBackendId() == null || topic.getBackendId().equals("")){
						notifyBackendNewProblem(asset, user, topic );
					}
					else{
							
						if(oldMessage != null && !oldMessage.equals("")){
							topicImpl.setMessage(null);
							topicImpl.setMessageType(0);
							topicImpl.setState("Pending");
							
							newTopic.setMetadata(topic.toString()); 
							debug("applyChanges - clear old messages");
							REPOSITORY.applyDiscussionChanges(root);
							
							CQNotifier.removeProblemErrorTODO(asset, user, topic);
						}
						
						cqProblemsService.updateProblem( asset, user, topic );
						
					}
				}
			}
		
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch(IRepositoryAccess.CollisionDetectedException cde){
			throw cde;
		}
		catch (Throwable e)
		{
			throw new ProblemException("Failed to update topic", e);		
		}
				
		return topic;
	}

	/**
	 * Returns null when no attachment exists for the id.
	 */
	public Attachment fetchAttachmentById(long id) throws ProblemException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		Attachment ret = null;
		try 
		{
			RAMDataRoot root = REPOSITORY.getAttachment(id); 
			if (root.getAttachments().size() > 0)
				ret = root.getAttachments().get(0);
				
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
		return ret;
	}
	
	/**
	 * Creates a post under the topic id the post holds, and optionally under a reply-to post, both
	 * as id-only stubs. It saves the post, copies back the generated id, records the activity and
	 * then notifies the backend. Any exception is wrapped. The finally block still runs: when the
	 * post ends up with message type 4, admins are informed, and errors from that are only logged.
	 */
	public Post commitNewPost( IAsset asset, IUser submitter, Post post, Date creationDate) throws ProblemException
	{
		try
		{
			User user = ((IInternalUser)submitter).getDBUser();
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			RAMDataRoot root = REPOSITORY.createEmptyDataRoot();
			com.ibm.ram.repository.sdo.Post newPost = SDOFactory.eINSTANCE.createPost();
			User userSDO = REPOSITORY.addUserToRoot(root, user);
			
			if(creationDate == null){
				creationDate = REPOSITORY.getCurrentRepositoryTime();
			}
			
			dummyUpTheTopic( root, newPost, post.getTopic().getID() );
			if (post.getReplyToPost() != null)
				dummyUpTheReplyToPost( root, newPost, post.getReplyToPost().getID() );
			if (post.getAttachment() != null) {
				post.getAttachment().setPost( newPost );
				root.getAttachments().add(post.getAttachment());
			}
			
			PostImpl postImpl = (PostImpl)post;
			postImpl.setSubmissionDate(creationDate);
			postImpl.setLastUpdatedDate(creationDate);
			
			postImpl.setUser(user);
			
			newPost.setBody(post.getDescription());
			newPost.setMetadata(post.toString());
			newPost.setCreated(new Timestamp(creationDate.getTime()));
			newPost.setLastUpdated(new Timestamp(creationDate.getTime()));
			newPost.setAuthor(userSDO);
			
			root.getPosts().add(newPost);
			
			debug("applyChanges - create new post");
			REPOSITORY.applyDiscussionChanges(root);
			
			postImpl.setID(newPost.getId());
			
			
			//record activity
			String shortTitle = Utilities.stripHTML(post.getDescription());
			// The activity title is the body with HTML removed, cut to 128 characters; a
			// 300-character text keeps characters 0 to 127.
			if(shortTitle.length()>128){
				shortTitle = shortTitle.substring(0,128);
			}
			
			ActivityManager.getInstance().recordActivity(
					460,
					new Timestamp(post.getSubmissionDate().getTime()),
					asset,
					submitter,
					post.getID(),
					shortTitle,
					post.getTopic().getID() + "|" + post.getTopic().getForumID());
			
			post = createNewBackendRecordResponse(asset, submitter, post, REPOSITORY, root, newPost);
		}
		catch(Exception e1){
			throw new ProblemException( "Failed to post your problem response ", e1);
		}
		finally{
			// After a failure, post is still the object passed in, since it is reassigned only
			// after the backend call returns.
			if(post != null && post.getMessageType() == 4)
			{
				// notify admins
				try {
					informAdminAboutResponseError(post, submitter, asset);
				} catch (Throwable e2) {
					logException(e2);
				} 
			}
		}
		return post;
	}
	
	/**
	 * Removes a forum from an asset. If the forum is linked to more than one asset, only this
	 * asset's ForumAsset row is deleted and the forum stays. Otherwise the activity is recorded
	 * with the ids of the topics the passed forum holds, so those topics should already be loaded,
	 * and then the forum itself is deleted.
	 */
	public void deleteForum( IAsset asset, Forum forum, IUser user ) throws ProblemException
	{
		try
		{
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			debug("Query - delete forum");
			RAMDataRoot root = REPOSITORY.getForum(forum.getID());
			List sdoForums = root.getForums();
			List sdoForumAssets = root.getForumAssets();
			
			if(sdoForumAssets.size() > 1){
				for (Iterator i = sdoForumAssets.iterator(); i.hasNext();) 
		        {
					ForumAsset forumAsset = (ForumAsset) i.next();
					if(forumAsset.getAssetId() == ((IInternalAsset)asset).getAssetSDO().getId())
					{
						((DataObject)forumAsset).delete();
						REPOSITORY.applyDiscussionChanges(root);
						break;
					}
		        }
			}else{
			
				com.ibm.ram.repository.sdo.Forum sdoForum = (com.ibm.ram.repository.sdo.Forum)sdoForums.get(0);
				if (sdoForum.getId() == forum.getID()) {
					
					// record the IDs of the forum's topics in the activity metadata
					HashMap metadata = new HashMap();
					
					Topic[] topics = forum.getTopics();
					int[] topicIds = new int[topics.length];
					for(int topicCount = 0; topicCount < topics.length; topicCount++) {
						topicIds[topicCount] = topics[topicCount].getID();
					}
					metadata.put("TOPIC_IDS_KEY", topicIds);
					
					String metadataAsXML = ProblemsUtil.encodeToXML(metadata);
					ActivityManager.getInstance().recordActivity(
							482,
							null,
							asset,
							user,
							forum.getID(),
							forum.getTitle(),
							metadataAsXML);
					
					debug("applyChanges - delete forum");
					REPOSITORY.deleteForum( sdoForum );
				}
			}
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}
	
	/**
	 * Records the deletion activity before loading and deleting the post, so the entry exists even
	 * if the load or the delete then fails.
	 */
	public void deletePost( IAsset asset, Post post, IUser submitter) throws ProblemException
	{
		try
		{
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			ActivityManager.getInstance().recordActivity(
					462,
					null,
					asset,
					submitter,
					post.getID(),
					post.getTitle(),
					post.getTopic().getID() + "|" + post.getTopic().getForumID());
			debug("Query - posts by id");
			RAMDataRoot root = REPOSITORY.getPost(post.getID());						
			List sdoPosts = root.getPosts();
			com.ibm.ram.repository.sdo.Post sdoPost = (com.ibm.ram.repository.sdo.Post)sdoPosts.get(0);
			debug("applyChanges - delete post");
			REPOSITORY.deletePost(sdoPost);
		}

		catch (Exception e)
		{
			throw new ProblemException(e);
		}
		
	}

	/**
	 * Deletes the matching topic row after recording the activity. The topic's OCC is copied into
	 * the collision field before deleting, so a topic changed by someone else since it was loaded
	 * can be refused by the repository.
	 */
	public void deleteTopic( IAsset asset, Topic topic, IUser user ) throws ProblemException
	{
		try
		{
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			debug("Query - topic by ids");
			RAMDataRoot root = REPOSITORY.getTopic( topic.getID() );
			List sdoTopics = root.getTopics();
							
			for (int i=sdoTopics.size()-1; i>=0 ; i--)
			{
				com.ibm.ram.repository.sdo.Topic sdoTopic = (com.ibm.ram.repository.sdo.Topic)sdoTopics.get(i);
				if (sdoTopic.getId() == topic.getID())
				{
					ActivityManager.getInstance().recordActivity(
							432,
							null,
							asset,
							user,
							topic.getID(),
							topic.getTitle(),
							topic.getID() + "|" + topic.getForumID());
					debug("applyChanges - delete topic");
					sdoTopic.setCollision( (int) topic.getOCC());						
					REPOSITORY.deleteTopic(sdoTopic);
				}
			}
		}
	
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}
	/**
	 * Clears the topic's error and marks it Unresolved. Setting last-updated to null makes
	 * updateTopic take the repository time, and reportToBackend is false, so nothing is sent to
	 * the backend.
	 */
	public void ignoreTopicError(IAsset asset, IUser user, Topic topic) {
		try
		{
			TopicImpl topicImpl = (TopicImpl)topic;
			topicImpl.setMessage(null);
			topicImpl.setMessageType(0);
			topicImpl.setState("Unresolved");
			topicImpl.setLastUpdatedDate(null);
			updateTopic(asset, user, topic, topic.getAttachment(), false);					
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch (Throwable th)
		{
			throw new ProblemException(th);
		}
	}

	/**
	 * Wraps checked failures from notifying admins in a ProblemException.
	 */
	public void informAdminAboutProblemError(Topic topic, IUser user, IAsset asset) throws ProblemException {
		try {
			CQNotifier.informAdminAboutProblemError(topic, user, asset);
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}

	/**
	 * Wraps exceptions from notifying admins in a ProblemException, including
	 * UserNotFoundException, even though the signature declares it.
	 */
	public void informAdminAboutResponseError(Post post, IUser user, IAsset asset) throws ProblemException, IRepositoryAccess.UserNotFoundException {
		try {
			CQNotifier.informAdminAboutResponseError(post, user, asset);
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}

	/**
	 * Saves edits to a post, handling its attachment the same way updateTopic does. The first row
	 * of the root must be the post with this id. CollisionDetectedException from a stale OCC is
	 * rethrown unwrapped, and the activity is recorded before the backend step. The backend call
	 * runs outside the first try, so root and updatePost are already set when it runs.
	 */
	public Post updatePost(IAsset asset, Post post, Attachment attachment, IUser submitter) throws ProblemException, IRepositoryAccess.CollisionDetectedException {
		com.ibm.ram.repository.sdo.Post updatePost = null;
		RAMDataRoot root = null;
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		try
		{
			debug("Query - getProblemsByAsset");
			
			PostImpl postImpl = (PostImpl)post;
			
			if ( post.getLastUpdatedDate() == null )
				postImpl.setLastUpdatedDate( REPOSITORY.getCurrentRepositoryTime() );
			else
				postImpl.setLastUpdatedDate( new Timestamp( post.getLastUpdatedDate().getTime() ));
			 
			root = REPOSITORY.getPost(post.getID());
			List sdoPosts = root.getPosts();
			
			com.ibm.ram.repository.sdo.Post sdoResponse = (com.ibm.ram.repository.sdo.Post)sdoPosts.get(0);
			if (sdoResponse.getId() != post.getID())
				throw new ProblemException("Could not find problem response " + post.getID());
			
			updatePost = sdoResponse;
			updatePost.setCollision((int)post.getOCC());
			updatePost.setBody(post.getDescription());
			updatePost.setMetadata(post.toString()); 
			updatePost.setLastUpdated(new Timestamp(post.getLastUpdatedDate().getTime()));
			
			debug("Update - post ("+post.getID()+") = "+post.getDescription());
			
			boolean deleteAttachment = false;
			if (updatePost.getPost_attachment() != null) {
				if (attachment == null) {
					deleteAttachment = true;
				}
				else if (! (updatePost.getPost_attachment().getFileURI().equals(attachment.getFileURI())) ) {
					updatePost.getPost_attachment().setName(attachment.getName());
					updatePost.getPost_attachment().setFileInputStream(attachment.getFileInputStream());
				}
			}
			else if (attachment != null) {
				attachment.setPost( updatePost )	;
				root.getAttachments().add(attachment);
			}
			
			REPOSITORY.applyDiscussionChanges(root);
			
			if (deleteAttachment)
				REPOSITORY.deleteAttachment(updatePost.getPost_attachment());
			
			// Same 128-character, HTML-stripped title as in commitNewPost.
			String shortTitle = Utilities.stripHTML(post.getDescription());
			if(shortTitle.length()>128){
				shortTitle = shortTitle.substring(0,128);
			}
			
			ActivityManager.getInstance().recordActivity(
					461,
					null,
					asset,
					submitter,
					post.getID(),
					shortTitle,
					post.getTopic().getID() + "|" + post.getTopic().getForumID());
		}
		catch(ProblemException pe){
			throw pe;
		}
		catch(IRepositoryAccess.CollisionDetectedException cde){
			throw cde;
		}
		catch (Throwable e)
		{
			logException(e);
			throw new ProblemException("Failed to update post "+post.getID(), e);
		}
		
		try{
			post = createNewBackendRecordResponse(asset, submitter, post, REPOSITORY, root, updatePost);
		}
		catch (Throwable e)
		{
			throw new ProblemException( "Failed to notify the backend about your problem", e);
		}

		return post;
		
	}

	/**
	 * Wraps any failure, including an empty lookup result in loadPost, in a ProblemException.
	 */
	public Post fetchPostById(long id) throws ProblemException {
		try
		{
			return loadPost( id );
		}
		catch (Exception e)
		{
			throw new ProblemException(e);
		}
	}

}
