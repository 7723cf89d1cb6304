package com.ibm.ram.repository.web.ws.core;

/**
 * A post of a topic with its attachment and replies.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetDiscussionPost extends AssetDiscussionObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int topicID;
	private long replyToPostID;
	private Attachment attachment;
	private AssetDiscussionPost[] replies;

	public AssetDiscussionPost() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public long getReplyToPostID() {
		return replyToPostID;
	}

	public void setReplyToPostID(long replyToPostID) {
		this.replyToPostID = replyToPostID;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	public AssetDiscussionPost[] getReplies() {
		return replies;
	}

	public void setReplies(AssetDiscussionPost[] replies) {
		this.replies = replies;
	}
}
