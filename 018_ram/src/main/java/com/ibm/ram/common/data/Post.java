/*
 * Carries one discussion post as a mutable bean: a long id, the int id of its topic, the id of the
 * post it replies to, its nested replies and one attachment.
 */
package com.ibm.ram.common.data;

/**
 * A post in a discussion topic, with its replies and attachment.
 */
public class Post extends DiscussionObject {

	private long id;
	private int topicID;
	private long replyToPostID;
	private Post[] replies;
	private Attachment attachment;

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

	/**
	 * Returns the stored array itself, not a copy, so changes to its elements show in this post.
	 */
	public Post[] getReplies() {
		return replies;
	}

	public void setReplies(Post[] replies) {
		this.replies = replies;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

}
