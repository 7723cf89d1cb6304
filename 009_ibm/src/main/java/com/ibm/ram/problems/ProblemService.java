/*
 * Declares the operations on forums, topics and posts: fetching them by id or by their owner,
 * creating, updating and deleting them, and passing problems and responses to a backend or an
 * administrator. Fetches take ids or parent objects. The create, update and delete methods also
 * take the asset and user involved, and the create methods take an update time. ForumImpl loads
 * its topics through fetchAllTopics. Most methods report failure with ProblemException. The two
 * full updateTopic overloads and updatePost can also throw CollisionDetectedException, and the two
 * inform-admin methods can throw UserNotFoundException.
 */
package com.ibm.ram.problems;

import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.security.IUser;

import java.util.Date;

/**
 * The service interface for handling forums, topics and posts
 */
public interface ProblemService
{
    public Forum[] fetchAllForums( IAsset asset ) throws ProblemException;
    public Attachment fetchAttachmentById(long attachId) throws ProblemException;
    public Topic[] fetchAllTopics( Forum forum ) throws ProblemException;
    public Forum fetchForumById(int forumId) throws ProblemException;
    public Topic fetchTopicById(int topicId) throws ProblemException;
    /**
     * Overload of fetchForumById that takes an extra flag for loading topics.
     */
    public Forum fetchForumById(int forumId, boolean loadTopics) throws ProblemException;
    /**
     * Overload of fetchTopicById that takes an extra flag for loading posts.
     */
    public Topic fetchTopicById(int topicId, boolean loadPosts) throws ProblemException;
    public Post fetchPostById(long postId) throws ProblemException;       
    /**
     * Declares no checked exceptions, as a topic loads its posts on first use; a failed load is
     * an IRepositoryAccess.RepositoryException.
     */
    public Post[] fetchAllPosts( Topic topic );
  	/**
  	 * Declares no checked exceptions.
  	 */
  	public void ignoreTopicError(IAsset a, IUser u, Topic t);
    public Forum commitNewForum(IAsset a, IUser u,Forum f, Date updateTime) throws ProblemException;
    public Topic commitNewTopic(IAsset a, IUser u,Topic topic, Date updateTime) throws ProblemException;
    public Forum updateForum(IAsset a, IUser u,Forum f) throws ProblemException;
    public Topic updateTopic(IAsset a, IUser u,Topic t, Attachment forwardAttach) throws ProblemException, IRepositoryAccess.CollisionDetectedException;	
    /**
     * Same as the previous overload, with an extra flag for notifying the backend.
     */
    public Topic updateTopic(IAsset a, IUser u,Topic t, Attachment forwardAttach, boolean notifyBackend) throws ProblemException, IRepositoryAccess.CollisionDetectedException;
    public void deleteForum(IAsset a, Forum f, IUser u) throws ProblemException;
    public void deleteTopic(IAsset a,Topic topic, IUser u) throws ProblemException;    
    public Post commitNewPost(IAsset a, IUser u,Post post, Date updateTime) throws ProblemException;
    /**
     * Unlike the other post methods, this one takes the asset first and the user last.
     */
    public Post updatePost(IAsset a, Post post, Attachment forwardAttach,  IUser u) throws ProblemException,IRepositoryAccess.CollisionDetectedException;
    public void deletePost(IAsset a, Post p, IUser u) throws ProblemException;
    public Topic notifyBackendNewProblem(IAsset a, IUser user, Topic topic) throws ProblemException;
    public Post notifyBackendNewProblemResponse(IAsset a, IUser user, Post post) throws ProblemException;
    /**
     * Besides ProblemException, this can fail with UserNotFoundException from repository access.
     */
    public void informAdminAboutProblemError(Topic topic, IUser u, IAsset a) throws ProblemException, IRepositoryAccess.UserNotFoundException;
    public void informAdminAboutResponseError(Post p, IUser u, IAsset a) throws ProblemException,IRepositoryAccess.UserNotFoundException;
}
