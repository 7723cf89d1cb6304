/*
 * Describes one discussion hit of a search as plain properties. It holds the owning asset's id and
 * version, three flags saying whether the hit is a forum, a topic or a post, the ids and names for
 * those, and a message to show. No code ties the flags to each other or to the ids. None of the
 * setters checks how many flags are true, and ids that are never set read as 0.
 */
package com.ibm.ram.repository.web.ws.core;

/**
 * A forum, topic or post that a search found.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class SearchDiscussionInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String assetID;
	private String assetVersion;
	/**
	 * Read together with topic and post, since any combination can be set.
	 */
	private boolean forum;
	private int forumID;
	private String forumName;
	private boolean post;
	/**
	 * A long, unlike the int forum and topic ids, so post ids can go beyond the int range.
	 */
	private long postID;
	private boolean topic;
	private int topicID;
	private String topicName;
	/**
	 * Text prepared for display, set separately from the names above.
	 */
	private String displayMessage;

	public SearchDiscussionInformation() {
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}

	public boolean isForum() {
		return forum;
	}

	public void setForum(boolean forum) {
		this.forum = forum;
	}

	public int getForumID() {
		return forumID;
	}

	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public boolean isPost() {
		return post;
	}

	public void setPost(boolean post) {
		this.post = post;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public boolean isTopic() {
		return topic;
	}

	public void setTopic(boolean topic) {
		this.topic = topic;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}
}
