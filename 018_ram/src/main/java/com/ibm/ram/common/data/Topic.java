/*
 * Carries one forum topic as a mutable bean: its int id, the int id of its forum, the posts in it
 * and one attachment.
 */
package com.ibm.ram.common.data;

/**
 * A topic of a discussion forum, with its posts and attachment.
 */
public class Topic extends DiscussionObject {

	private int id;
	private int forumID;
	private Post[] posts;
	private Attachment attachment;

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

	/**
	 * Returns the stored array itself, not a copy; it is null until set.
	 */
	public Post[] getPosts() {
		return posts;
	}

	public void setPosts(Post[] posts) {
		this.posts = posts;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

}
