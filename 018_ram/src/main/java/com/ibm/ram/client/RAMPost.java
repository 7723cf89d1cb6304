package com.ibm.ram.client;

import com.ibm.ram.common.data.Attachment;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A post of a discussion topic of an asset, as the client API gives it: it wraps the post that
 * the server sent, or a new one that the next put of the asset creates (see RAMTopic).
 */
public class RAMPost extends Post {

	private RAMTopic fTopic;

	private Post fPost;

	private RAMAttachment fAttachment;

	private RAMPost[] fReplies;

	private RAMUser fSubmitter;

	private boolean fUpdate = false;

	private boolean fDirty = false;

	/** A post that is on the server already: saving updates it. */
	RAMPost(RAMTopic topic, Post post) {
		fTopic = topic;
		fPost = post;
		fUpdate = true;
	}

	/**
	 * A new post of the topic: it starts dirty, and an id of -1 marks it as not on the server yet.
	 * A reply-to id of -1 makes it no reply (setReplyToPostID makes it one).
	 */
	RAMPost(RAMTopic topic, RAMUser submitter, String title, String description) {
		fTopic = topic;
		fPost = new Post();
		fPost.setId(-1);
		fPost.setReplyToPostID(-1);
		fPost.setTopicID(topic.getId());
		fPost.setTitle(title != null ? title : ""); //$NON-NLS-1$
		fPost.setDescription(description != null ? description : ""); //$NON-NLS-1$
		setSubmitter(submitter);
		fUpdate = false;
		fDirty = true;
	}

	boolean isUpdate() {
		return fUpdate;
	}

	boolean isDirty() {
		return fDirty;
	}

	/** Takes the post as the server returned it after creating it. */
	void updatePost(Post post, IProgressMonitor monitor) {
		monitor.beginTask(ClientMessages.getString("RAMTopic.0"), 1); //$NON-NLS-1$
		fPost = post;
		fReplies = null;
		fAttachment = null;
		fSubmitter = null;
		monitor.worked(1);
		fDirty = false;
		fUpdate = true;
	}

	public RAMTopic getTopic() {
		return fTopic;
	}

	public RAMAsset getAsset() {
		return fTopic.getAsset();
	}

	public long getId() {
		return fPost.getId();
	}

	public void setId(long id) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMTopic.TOPIC_ID_IS_ONLY_SET_BT_SERVER"), true); //$NON-NLS-1$
	}

	public int getTopicID() {
		return fPost.getTopicID();
	}

	public long getReplyToPostID() {
		return fPost.getReplyToPostID();
	}

	public void setReplyToPostID(long replyToPostID) {
		fPost.setReplyToPostID(replyToPostID);
	}

	public Attachment getAttachment() {
		if (fAttachment == null && fPost.getAttachment() != null) {
			fAttachment = new RAMAttachment(this, fPost.getAttachment());
		}
		return fAttachment;
	}

	public void setAttachment(Attachment attachment) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMTopic.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public Post[] getReplies() {
		if (fReplies == null) {
			Post[] wsReplies = fPost.getReplies();
			fReplies = new RAMPost[wsReplies != null ? wsReplies.length : 0];
			for (int i = 0; i < fReplies.length; i++) {
				fReplies[i] = new RAMPost(fTopic, wsReplies[i]);
			}
		}
		return fReplies;
	}

	public void setReplies(Post[] replies) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMTopic.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public String getTitle() {
		return fPost.getTitle();
	}

	public void setTitle(String title) {
		fPost.setTitle(title);
	}

	public String getDescription() {
		return fPost.getDescription();
	}

	public void setDescription(String description) {
		fPost.setDescription(description);
	}

	public String getState() {
		return fPost.getState();
	}

	public void setState(String state) {
		fPost.setState(state);
	}

	public long getSubmissionDate() {
		return fPost.getSubmissionDate();
	}

	public void setSubmissionDate(long submissionDate) {
		fPost.setSubmissionDate(submissionDate);
	}

	public long getLastUpdatedDate() {
		return fPost.getLastUpdatedDate();
	}

	public void setLastUpdatedDate(long lastUpdatedDate) {
		fPost.setLastUpdatedDate(lastUpdatedDate);
	}

	public UserInformation getSubmitter() {
		if (fSubmitter == null) {
			fSubmitter = getAsset().getSession().fetchUser(fPost.getSubmitter());
		}
		return fSubmitter;
	}

	/** A RAMUser is kept unwrapped in the post and cached, as RAMTopic does. */
	public void setSubmitter(UserInformation submitter) {
		if (submitter instanceof RAMUser) {
			RAMUser ramUser = (RAMUser) submitter;
			fPost.setSubmitter(ramUser.getInternalUser());
			fSubmitter = ramUser;
		} else {
			fPost.setSubmitter(submitter);
			fSubmitter = null;
		}
	}

	public String toString() {
		if (fPost == null || fPost.getTitle() == null) {
			return super.toString();
		}
		return fTopic + "/" + getTitle(); //$NON-NLS-1$
	}
}
