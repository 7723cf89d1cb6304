package com.ibm.ram.repository.web.ws.core;

/**
 * A topic of a forum with its attachment and posts.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetDiscussionTopic extends AssetDiscussionObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int forumID;
	private Attachment attachment;
	private AssetDiscussionPost[] posts;

	public AssetDiscussionTopic() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getForumID() {
		return forumID;
	}

	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	public AssetDiscussionPost[] getPosts() {
		return posts;
	}

	public void setPosts(AssetDiscussionPost[] posts) {
		this.posts = posts;
	}
}
