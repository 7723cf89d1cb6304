/*
 * A serializable holder of an attachment's id, name, description and the post and topic it belongs
 * to; it has no logic, so the ids stay zero until set.
 */
package com.ibm.ram.common.data;

/**
 * A file attached to a discussion topic or post.
 */
public class Attachment implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String description;
	/**
	 * A long like the post ids of Post, while topicID below is an int, matching Post.getTopicID.
	 */
	private long postID;
	private int topicID;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

}
