package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.PostImpl;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.TopicImpl;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.CustomUserInformationFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SearchUserResultEntry;
import com.ibm.ram.repository.security.UserResultEntry;
import com.ibm.ram.repository.security.UserSearchUtilities;
import com.ibm.ram.repository.util.DataUtilities;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Implementation of the WebService representing the RAM 1 API.
 */
public class RAM1Impl extends RAM1
{
    /**
     * Holds the maximum number of results for a user search
     */
    public static int MAX_USER_SEARCH_RESULTS;

    private ProblemService problemService;

    private static Logger logger;

    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#searchUsers(java.lang.String, boolean, java.lang.String)
     */
    @Override
    public UserInformation[] searchUsers(String userQuery, boolean searchUnregisteredUsers, String language)
            throws RAMException
    {
        checkLicense();

        ClosableIterator<UserResultEntry> ci = UserSearchUtilities.searchSpecificUsers(userQuery,
                        searchUnregisteredUsers, RAM1Impl.MAX_USER_SEARCH_RESULTS);
        List<UserResultEntry> sur = new ArrayList<UserResultEntry>();

        try
        {
            while (ci.hasNext())
            {
                sur.add(ci.next());
            }

        }
        catch (CustomUserInformationFactory.MaximumResultsHitException she)
        {
            // exit
        }
        finally
        {
            ci.close();
        }
        UserResultEntry[] surs = sur.toArray(new UserResultEntry[sur.size()]);

        UserSearchUtilities.sortResults((SearchUserResultEntry[]) surs, getLocale(language));

        return (UserInformation[]) DataUtilities.copy(surs);

    }

    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#searchForUsers(java.lang.String, boolean, java.lang.String)
     */
    @Override
    public com.ibm.ram.internal.common.data.UserSearchResultSO searchForUsers(String userQuery, boolean searchUnregisteredUsers, String language)
                    throws RAMException
    {
        checkLicense();
        boolean more = false;
        ClosableIterator<UserResultEntry> ci = UserSearchUtilities.searchSpecificUsers(userQuery, searchUnregisteredUsers);
        List<UserResultEntry> sur = new ArrayList<UserResultEntry>();

        try
        {            
            while (ci.hasNext())
            {
                sur.add(ci.next());
            }        
        }
        catch (CustomUserInformationFactory.MaximumResultsHitException she)
        {
            // exit
            more = true;
        }
        finally
        {            
            ci.close();
        }
        
        UserResultEntry[] surs = sur.toArray(new UserResultEntry[sur.size()]);
        UserSearchUtilities.sortResults((SearchUserResultEntry[]) surs, getLocale(language));

        return new com.ibm.ram.internal.common.data.UserSearchResultSO((UserInformation[]) DataUtilities
                    .copy(surs), more);
    }

 
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionForumByID(com.ibm.ram.common.data.AssetIdentification,
     *     java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum createDiscussionForumByID(AssetIdentification asset, String title, String description,
            String asUserID,  long creationTimestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
     {
     	return createDiscussionForum(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), title, 
     		description, asUserID, creationTimestamp);
     }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionForum(java.lang.String, java.lang.String, java.lang.String,
     *     java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum createDiscussionForum(String assetID, String assetVersion, String title, String description,
            String asUserID,  long creationTimestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
     {
    	return createDiscussionForum(assetID, assetVersion, false, title, description, asUserID, creationTimestamp);
     }
    
    private Forum createDiscussionForum(String assetID, String assetVersion, boolean submissionAsset, String title, String description,
            String asUserID,  long creationTimestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
        checkLicense();

        try
        {

            IUser user = null;
            if (null != asUserID)
            {
                user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
            }
            if (null == user)
            {
                user = getCurrentUser();
            }

            Date creationDate = null;
            if (creationTimestamp > -1L )
            {
                creationDate = new Date(creationTimestamp);
            }
            IAsset asset = getAsset(assetID, assetVersion, submissionAsset, getCurrentUser());

            if (!AssetUtil.allowsForums(asset.getManagementStyle()))
                throw new RAMException("Forums not permitted for this asset.", true);
            
            ForumImpl forum = new ForumImpl();

            forum.setDescription(description);
            forum.setTitle(title);
            return (Forum) DataUtilities.copy(getProblemService().commitNewForum(asset, user, forum,
                    creationDate));
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }

    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionTopicByID(com.ibm.ram.common.data.AssetIdentification, java.lang.String, java.lang.String, int, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic createDiscussionTopicByID(AssetIdentification asset, String title,
    		String description, int forumID, String asUserID, long creationTimestamp) throws RAMException,
    		AssetNotFoundException, EntitlementException
    {
    	return createDiscussionTopic(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), title, 
    		description, forumID, asUserID, creationTimestamp);
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionTopic(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic createDiscussionTopic(String assetID, String assetVersion, String title,
            String description, int forumID, String asUserID, long creationTimestamp) throws RAMException,
            AssetNotFoundException, EntitlementException
    {
    	return createDiscussionTopic(assetID, assetVersion, false, title, description, forumID, asUserID, creationTimestamp);
    }

    
    private com.ibm.ram.common.data.Topic createDiscussionTopic(String assetID, String assetVersion,
            boolean submissionAsset, String title, String description, int forumID, String asUserID, long creationTimestamp)
            throws RAMException, AssetNotFoundException, EntitlementException
    {
        checkLicense();

        try
        {
            com.ibm.ram.common.data.Topic createdTopic = null;
            IUser user = null;
            if (null != asUserID)
            {
                user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
            }
            if (null == user)
            {
                user = getCurrentUser();
            }
            Date creationDate = null;
            if (creationTimestamp > -1L )
            {
                creationDate = new Date(creationTimestamp);
            }
            IAsset asset = getAsset(assetID, assetVersion, submissionAsset, getCurrentUser());
            ProblemService problemService = getProblemService();
            com.ibm.ram.problems.Forum forum = problemService.fetchForumById(forumID);
            if (forum != null)
            {
                TopicImpl topic = new TopicImpl();

                topic.setDescription(description);
                topic.setForum(forum);
                topic.setTitle(title);
                createdTopic = (com.ibm.ram.common.data.Topic) DataUtilities.copy(problemService.commitNewTopic(asset, user, topic, creationDate));
            }
            return createdTopic;
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }

    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createDiscussionPost(java.lang.String, java.lang.String, int, int, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Post createDiscussionPost(String title,
            String description,
            int topicID,
            int replyToPostID, 
            String asUserID,  
            long creationTimestamp) throws RAMException,
            AssetNotFoundException, EntitlementException
    {
        checkLicense();
        com.ibm.ram.common.data.Post createdPost = null;

        
        IUser user = null;
        if (null != asUserID)
        {
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
        }
        if (null == user)
        {
            user = getCurrentUser();
        }
        
        IAsset asset = null;
        Date creationDate = null;
        if (creationTimestamp > -1L)
        {
            creationDate = new Date(creationTimestamp);
        }
        
        try
        {
            ProblemService problemService = getProblemService();
            
            Topic topic = problemService.fetchTopicById(topicID);
            Post replyToPost = null;
            
            if (replyToPostID > -1)
                replyToPost = problemService.fetchPostById(replyToPostID);
            
            if (topic != null)
            {
                PostImpl post = new PostImpl();

                post.setDescription(description);
                post.setReplyToPost(replyToPost);
                post.setTitle(title);
                post.setTopic(topic);
                
                
                createdPost = (com.ibm.ram.common.data.Post) DataUtilities.copy(problemService.commitNewPost(asset, user, post, creationDate));
            }
            return createdPost;
            
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionPostByID(com.ibm.ram.common.data.AssetIdentification,
     *     long, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Post updateDiscussionPostByID(AssetIdentification asset, long postID, String title, String descripton,
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
        return updateDiscussionPost(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), postID, title, descripton, asUserID, timestamp);
    }
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionPost(java.lang.String, java.lang.String,
     *     long, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Post updateDiscussionPost(String assetID, String assetVersion, long postID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
    	return updateDiscussionPost(assetID, assetVersion, false, postID, title, descripton, asUserID, timestamp);
    }

    
    private com.ibm.ram.common.data.Post updateDiscussionPost(String assetID, String assetVersion, boolean submissionAsset, long postID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
        checkLicense();
        IUser user = null;
        if (null != asUserID)
        {
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
        }
        if (null == user)
        {
            user = getCurrentUser();
        }

        IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
        ProblemService problemService = getProblemService();
        try
        {
            PostImpl post = (PostImpl) problemService.fetchPostById(postID);
            post.setTitle(title);
            post.setDescription(descripton);
            Date date = null;
            if (timestamp > -1L)
            {
                date = new Date(timestamp);
            }
            post.setLastUpdatedDate(date);

            try
            {
                return (com.ibm.ram.common.data.Post) DataUtilities.copy(problemService.updatePost(asset, post, post.getAttachment(), user));
            }
            catch (IRepositoryAccess.CollisionDetectedException cde)
            {
                logger.warn(cde.getMessage(), cde);
                throw new RAMException(cde.getMessage(), true);
            }
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionTopicByID(com.ibm.ram.common.data.AssetIdentification, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic updateDiscussionTopicByID(AssetIdentification asset, int topicID, String title, 
            String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
        return updateDiscussionTopic(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), topicID, title, descripton, 
                asUserID, timestamp);
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionTopic(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public com.ibm.ram.common.data.Topic updateDiscussionTopic(String assetID, String assetVersion, int topicID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
    	return updateDiscussionTopic(assetID, assetVersion, false, topicID, title, descripton, asUserID, timestamp);
    }

    
    private com.ibm.ram.common.data.Topic updateDiscussionTopic(String assetID, String assetVersion, boolean submissionAsset, int topicID, String title, String descripton, 
            String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
            EntitlementException
    {
        checkLicense();
        IUser user = null;
        if (null != asUserID)
        {
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
        }
        if (null == user)
        {
            user = getCurrentUser();
        }

        IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
        ProblemService problemService = getProblemService();
        try
        {
            TopicImpl topic = (TopicImpl) problemService.fetchTopicById(topicID);
            topic.setTitle(title);
            topic.setDescription(descripton);
            Date date = null;
            if (timestamp > -1L)
            {
                date = new Date(timestamp);
            }
            topic.setLastUpdatedDate(date);

            try
            {
                return (com.ibm.ram.common.data.Topic) DataUtilities.copy(problemService.updateTopic(asset, user, topic , topic.getAttachment()));
            }
            catch (IRepositoryAccess.CollisionDetectedException cde)
            {
                logger.warn(cde.getMessage(), cde);
                throw new RAMException(cde.getMessage(), true);
            }
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionForumByID(com.ibm.ram.common.data.AssetIdentification, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum updateDiscussionForumByID(AssetIdentification asset, int forumID, String title, 
            String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
        return updateDiscussionForum(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), forumID, title, descripton, asUserID, timestamp);
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#updateDiscussionForum(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public Forum updateDiscussionForum(String assetID, String assetVersion, int forumID, String title, 
            String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException
    {
    	return updateDiscussionForum(assetID, assetVersion, false, forumID, title, descripton, asUserID, timestamp);
    }
    
    private Forum updateDiscussionForum(String assetID, String assetVersion, boolean submissionAsset, int forumID, String title, 
        String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException,
        EntitlementException
    {
	    checkLicense();
	    IUser user = null;
	    if (null != asUserID)
	    {
	        user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asUserID);
	    }
	    if (null == user)
	    {
	        user = getCurrentUser();
	    }
	    IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
	    ProblemService problemService = getProblemService();
	    try
	    {
	        ForumImpl forum = (ForumImpl) problemService.fetchForumById(forumID);
	        forum.setTitle(title);
	        forum.setDescription(descripton);
	        Date date = null;
	        if (timestamp > -1L)
	        {
	            date = new Date(timestamp);
	        }
	        forum.setLastUpdatedDate(date);
	    
	        return (Forum) DataUtilities.copy(problemService.updateForum(asset, user, forum));
	    }
	    catch (ProblemException pse)
	    {
	        logger.warn(pse.getMessage(), pse);
	        throw new RAMException(pse.getMessage(), true);
	    }
	}
    
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionPost(long)
     */
    @Override
    public void deleteDiscussionPost(long postID)
             throws RAMException
    {
        checkLicense();
        
        IUser user = getCurrentUser();
            
        ProblemService problemService = getProblemService();
        try
        {
            
            Post post = problemService.fetchPostById(postID);
            IAsset asset = null;
            
            if (post != null)
                problemService.deletePost(asset, post, user);
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionTopic(int)
     */
    @Override
    public void deleteDiscussionTopic(int topicID)
             throws RAMException
    {
        checkLicense();
            
        IUser user = getCurrentUser();
        
        ProblemService problemService = getProblemService();
        try
        {
            
            Topic topic = problemService.fetchTopicById(topicID);
            IAsset asset = null;
            
            if (topic != null)
                problemService.deleteTopic(asset, topic, user);
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
    }
    
    
	/** 
	 * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionForumByID(int, com.ibm.ram.common.data.AssetIdentification)
	 */
	@Override
	public void deleteDiscussionForumByID(int forumID, AssetIdentification asset)
		throws RAMException, AssetNotFoundException, EntitlementException 
	{
		deleteDiscussionForum(forumID, asset.getGUID(), asset.getVersion(), asset.isPendingAsset());		
	}
    
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#deleteDiscussionForum(int, java.lang.String, java.lang.String)
     */
    @Override
    public void deleteDiscussionForum(int forumID, String assetID, String assetVersion)
             throws RAMException, AssetNotFoundException, EntitlementException
    {
       deleteDiscussionForum(forumID, assetID, assetVersion, false);
    }
    
    

    private void deleteDiscussionForum(int forumID, String assetID, String assetVersion, boolean submissionAsset)
              throws RAMException, AssetNotFoundException, EntitlementException
     {
        checkLicense();
         
        IUser user = getCurrentUser();
     
        ProblemService problemService = getProblemService();
        try
        {
         
            com.ibm.ram.problems.Forum forum = problemService.fetchForumById(forumID);
            IAsset asset = getAsset(assetID, assetVersion, submissionAsset, user);
            if (forum != null)
                problemService.deleteForum(asset, forum, user);
        }
        catch (ProblemException pse)
        {
            logger.warn(pse.getMessage(), pse);
            throw new RAMException(pse.getMessage(), true);
        }
     }

   
    
    /**
     * @see com.ibm.ram.repository.web.ws.core.RAM1#createAssetType(java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String, boolean, boolean,
     *      com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO[])
     */
    @Override
    public AssetTypeSO createAssetType(String id, String name, String description, String configuration,
            boolean restricted, boolean isPrivate,
            AssetTypeCommunityRelationshipSO[] communityRelationships) throws RAMException, EntitlementException
    {
        checkLicense();
        
        IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
        AssetType inputAssetType = SDOFactory.eINSTANCE.createAssetType();
        
        AssetType createdType = null;

        try
        {
            inputAssetType.setName(name);
            inputAssetType.setDescription(description);
            inputAssetType.setPrivate(isPrivate);
            inputAssetType.setRestricted(restricted);
            inputAssetType.setConfiguration(configuration);

            if (communityRelationships != null)
            {
                for (int cc = 0; cc < communityRelationships.length; cc++)
                {
                    AssetTypeCommunityRelationship inputCommunityRelationship = SDOFactory.eINSTANCE
                            .createAssetTypeCommunityRelationship();
                    inputCommunityRelationship.setCommunity(getCommunity(repositoryAccess, communityRelationships[cc]
                                .getCommunity().getId()));
                    inputCommunityRelationship.setConfiguration(communityRelationships[cc].getConfiguration());
                    inputCommunityRelationship.setDescription(communityRelationships[cc].getDescription());
                    inputCommunityRelationship.setLocal(communityRelationships[cc].isLocal());
                    inputCommunityRelationship.setCollisionCount(communityRelationships[cc].getCollisionCount());
                    inputAssetType.getCommunityRelationships().add(inputCommunityRelationship);
                }
            }

            createdType = AssetTypeManager.getInstance().addAssetType(inputAssetType, getCurrentUser());
        }
        catch (RAMEntitlementException ree)
        {
            logger.warn(ree.getMessage(), ree);
            throw new EntitlementException(ree.getUid(), ree.getTeamSpaceID(), ree.getMessage());
        }
        catch (IRepositoryAccess.EntryAlreadyExistsException eaee)
        {
            logger.warn(eaee.getMessage(), eaee);
            throw new RAMException(eaee.getMessage(), true);
        }
        catch (IllegalArgumentException iae)
        {
            logger.warn(iae.getMessage(), iae);
            throw new RAMException(iae.getMessage(), true);
        }
        catch (IRepositoryAccess.CollisionDetectedException e)
        {
            logger.warn(e.getMessage(), e);
            throw new RAMException(e.getMessage(), true);
        }
        catch (IRepositoryAccess.ResourceGroupNotFoundException e)
        {
            logger.warn(e.getMessage(), e);
            throw new RAMException(e.getMessage(), true);
        }

        return (AssetTypeSO) DataUtilities.copy(createdType, repositoryAccess.getResourceSet())

        ;
    }
    
}
