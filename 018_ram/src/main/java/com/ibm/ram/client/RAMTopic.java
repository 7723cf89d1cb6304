package com.ibm.ram.client;

import com.ibm.ram.common.data.Attachment;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * A RAM topic for an asset
 * 
 * <p>Clients should NOT subclass this class
 * 
 */
public class RAMTopic extends Topic {
	private static final Logger logger = Logger.getLogger(RAMForum.class.getName());
	private RAMForum fForum;
	private RAMAttachment fAttachment;
	private RAMPost[] fPosts;
	private Topic fTopic;
    private boolean fUpdate = false;
    private boolean fDirty = false;
    private boolean fDelete = false;
	private RAMUser fSubmitter;
	private RAMAsset fAsset;
	
	/** The constructor for an existing topic
	 * @param forum
	 * @param topic
	 */
	RAMTopic(RAMForum forum, Topic topic) {
		fAsset = forum.getAsset();
		fTopic = topic;
		fForum = forum;
		fTopic = topic;
        // A wrapped existing topic already exists on the server, so saving updates it rather than
        // creating it.
        fUpdate = true;
	}

	/**
	 * A new topic
	 * @param title
	 * @param description
	 */
	RAMTopic(RAMForum forum, RAMUser submitter, String title, String description){
		fAsset = forum.getAsset();
		fTopic = new Topic();
		fForum = forum;
		// An id of -1 marks a topic that is not yet on the server. A null title or description is
		// stored as an empty string.
		fTopic.setId(-1);
		fTopic.setForumID(fForum.getId());
		fTopic.setTitle(title != null ? title : ""); //$NON-NLS-1$
		fTopic.setDescription(description != null ? description : ""); //$NON-NLS-1$
		setSubmitter(submitter);
        fUpdate = false;
        // A new topic starts dirty so that the next save sends it.
        fDirty = true;
	}
	
	boolean isUpdate(){
		return fUpdate;
	}
	
	boolean isDelete(){
		return fDelete;
	}

	boolean isDirty(){
		return fDirty;
	}
	
	void updateTopic(Topic topic, IProgressMonitor monitor){
		boolean failed = false;
		// With no local changes, the server topic replaces the wrapped one. Cached posts and
		// submitter are dropped so they are rebuilt from it.
		if(!fDirty){
			monitor.beginTask(ClientMessages.getString("RAMTopic.0"), 1);				 //$NON-NLS-1$
			fPosts = null;
			fAttachment = null;
			fSubmitter = null;
			fTopic = topic;
			monitor.worked(1);
		}else {
			// With local changes, the local topic is kept so its unsent posts survive. Progress is
			// 1 unit for the fields plus 10 per post, so 3 posts give 31 units.
			RAMPost[] posts = (RAMPost[])getPosts();	
			monitor.beginTask(ClientMessages.getString("RAMTopic.1"), posts.length * 10 + 1); //$NON-NLS-1$
			fSubmitter = null;
			fTopic.setDescription(topic.getDescription());
			// The server id is copied before posts are created, because they are created under
			// getId().
			fTopic.setId(topic.getId());
			fTopic.setLastUpdatedDate(topic.getLastUpdatedDate());
			fTopic.setState(topic.getState());
			fTopic.setTitle(topic.getTitle());
			monitor.worked(1);
			// Cancelling stops the loop, but the flags below are still reset.
			for(int i = 0; !monitor.isCanceled() && i < posts.length; i++){
				// Only posts created locally and not yet sent are created on the server. Every
				// other post just counts 10 units.
				if(!posts[i].isUpdate() && posts[i].isDirty()){
					try {
						String message = MessageFormat.format(ClientMessages.getString("RAMTopic.CREATE_NEW_POST"), getAsset().getName(), getTitle()); //$NON-NLS-1$
						monitor.subTask(message);
						Post newPost = getAsset().getSession().getRAMClient().getRAM1Webservice().createDiscussionPost(
								posts[i].getTitle(), posts[i].getDescription(), getId(), (int)posts[i].getReplyToPostID(), 
								posts[i].getSubmitter().getUid(), posts[i].getSubmissionDate());
						// Creating the post counts for 8 of its 10 units, and updating the local
						// post counts for the other 2.
						monitor.worked(8);
						if(!monitor.isCanceled()){
							posts[i].updatePost(newPost, new SubProgressMonitor(monitor, 2));
						}
					} catch (Exception e) {
						String message = MessageFormat.format(ClientMessages.getString("RAMTopic.FAILED_TO_CREATE_POST"), posts[i]); //$NON-NLS-1$
						failed = true;
						logger.error(message, e);							
					}
				} else {
					monitor.worked(10);
				}
			}
        }
		setDirty(failed);
        fUpdate = true;
	}
	
	/**
	 * Creates a new post in this topic.
	 * 
	 * @return the new post.
	 */
	public RAMPost createPost(String title, String description) {
		// The new post is submitted as the session user and appended after the existing posts.
		RAMPost ret = new RAMPost(this, getAsset().getSession().getUser(), title, description);
		RAMPost[] posts = (RAMPost[])getPosts();
		RAMPost[] newPosts = new RAMPost[posts.length + 1];
		System.arraycopy(posts, 0, newPosts, 0, posts.length);
		newPosts[posts.length] = ret;
		fPosts = newPosts;
		setDirty(true);
		return ret;
	}
	
	void setDirty(boolean dirty){
		fDirty = dirty;
		// Only setting the flag propagates to the forum, and through it to the asset.
		if(dirty){
			fForum.setDirty(true);
		}
	}
	
	/**
	 * Returns the attachment of the topic.
	 * 
	 * @return the attachment of the topic, or null if there is none.
	 */
	public Attachment getAttachment() {
		// The wrapper is created once and only if the wrapped topic has an attachment.
		if(fAttachment == null && fTopic.getAttachment() != null){
			fAttachment = new RAMAttachment(this, fTopic.getAttachment());
		}
		return fAttachment;
	}
	
	/**
	 * Returns the id of the forum the topic is in.
	 * 
	 * @return the id of the forum the topic is in.
	 */
	public int getForumID() {
		return fTopic.getForumID();
	}	
	
	/**
	 * Returns the id of the topic; -1 indicates the topic is not on the server.
	 * 
	 * @return the id of the topic.
	 */
	public int getId() {
		return fTopic.getId();
	}
	
	/**
	 * Return all the posts for this topic.
	 * 
	 * @return all posts for this topic.
	 */
	public Post[] getPosts() {
		if(fPosts == null){
			if(fTopic.getPosts() != null){
				Post[] wsPosts = fTopic.getPosts();
				RAMPost[] posts = new RAMPost[wsPosts.length];
				for(int i = 0; i < wsPosts.length; i++){
					posts[i] = new RAMPost(this, wsPosts[i]);
				}
				fPosts = posts;
			} else {
				fPosts = new RAMPost[0];
			}
		}
		return fPosts;
	}
	
	/** 
	 * Return the forum that contains this topic
	 * @return - the forum that contains this topic
	 */
	public RAMForum getForum(){
		return fForum;
	}
	
	/**
	 * Returns the description of the topic.
	 * 
	 * @return the description of the topic.
	 */
	public String getDescription() {
		return fTopic.getDescription();
	}	
	
	/**
	 * Sets the description of the topic.
	 * 
	 * @param description - the description of the topic.
	 */		
	@Override
	public void setDescription(String description) {
		fTopic.setDescription(description);
	}
	
	/**
	 * Returns the last updated date of the topic as offset from January 1, 1970 GMT.
	 * 
	 * @return the last updated date of the topic as offset from January 1, 1970 GMT
	 */
	public long getLastUpdatedDate() {
		return fTopic.getLastUpdatedDate();
	}
	
	/**
	 * Returns the state of the topic.
	 * 
	 * @return the state of the topic.
	 */
	public String getState() {
		return fTopic.getState();
	}
	
	/**
	 * Returns the submission date of the topic as offset from January 1, 1970 GMT.
	 * 
	 * @return the submission date of the topic as offset from January 1, 1970 GMT
	 */
	public long getSubmissionDate() {
		return fTopic.getSubmissionDate();
	}
	
	/**
	 * Returns the submitter of the topic.
	 * 
	 * @return the submitter of the topic.
	 */
	public UserInformation getSubmitter() {
		if(fSubmitter == null){
			// The submitter is fetched lazily. It is reset to null by updateTopic and by
			// setSubmitter with a non-RAMUser.
			RAMUser newUser = getAsset().getSession().fetchUser(fTopic.getSubmitter());
			fSubmitter = newUser;
		}
		return fSubmitter;
	}
	
	/**
	 * Returns the title of the topic.
	 * 
	 * @return the title of the topic.
	 */
	public String getTitle() {
		return fTopic.getTitle();
	}
	/**
	 * Sets the title of the topic.
	 * 
	 * @param title - the title of the topic.
	 */		
	public void setTitle(String title) {
		fTopic.setTitle(title);
	}

	/**
	 * @return - get a handle to the asset that contains this topic 
	 */
	public RAMAsset getAsset() {
		return fAsset;
	}
	
	
	/**
	 * Method is not implemented
	 */
	public void setAttachment(Attachment attachment) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMTopic.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}	
	
	public void setForumID(int forumID) {
		fTopic.setForumID(forumID);
	}
	
	/**
	 * The id of a topic is only set by the server
	 * @throws RAMRuntimeException always
	 */
	public void setId(int id) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMTopic.TOPIC_ID_IS_ONLY_SET_BT_SERVER"), true); //$NON-NLS-1$
	}
	
	/**
	 * Method is not implemented
	 */
	public void setPosts(Post[] posts) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMTopic.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}
	
	public void setLastUpdatedDate(long lastUpdatedDate) {
		fTopic.setLastUpdatedDate(lastUpdatedDate);
	}
	
	public void setState(String state) {
		fTopic.setState(state);
	}	
	
	public void setSubmissionDate(long submissionDate) {
		fTopic.setSubmissionDate(submissionDate);
	}
	
	public void setSubmitter(UserInformation submitter) {
		// A RAMUser is stored unwrapped in the topic and cached. Any other UserInformation is
		// stored as it is, and the cache is cleared so getSubmitter fetches it again.
		if(submitter instanceof RAMUser){
			RAMUser ramUser = (RAMUser)submitter;
			fTopic.setSubmitter(ramUser.getInternalUser());
			fSubmitter = ramUser;
		} else {
			fTopic.setSubmitter(submitter);
			fSubmitter = null;
		}
	}
	
	/**
	 * @return - return the forum and topic seperated by slash
	 */
	public String toString(){
		// This falls back to the default form until a title is present.
		if(fTopic == null || fTopic.getTitle() == null){
			return super.toString();
		} else {
			return getForum() + "/" + getTitle(); //$NON-NLS-1$
		}
	}
}
