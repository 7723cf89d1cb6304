/*
 * Describes one discussion search hit as nine independent bean properties: a display message,
 * forum, topic and post identifiers and names, and three flags. Nothing here ties the flags to the
 * identifiers or keeps them consistent with each other.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class SearchDiscussionInformationSO {
    private java.lang.String displayMessage;
    private int forumID;
    private java.lang.String forumName;
    /**
     * The three flags are separate booleans, all false in a new instance; setting one does not
     * clear the others.
     */
    private boolean forum;
    private boolean post;
    private boolean topic;
    /**
     * The post identifier is a long, while forumID and topicID are ints.
     */
    private long postID;
    private int topicID;
    private java.lang.String topicName;

    public SearchDiscussionInformationSO() {
    }

    public java.lang.String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(java.lang.String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public int getForumID() {
        return forumID;
    }

    public void setForumID(int forumID) {
        this.forumID = forumID;
    }

    public java.lang.String getForumName() {
        return forumName;
    }

    public void setForumName(java.lang.String forumName) {
        this.forumName = forumName;
    }

    /**
     * With the is prefix, bean introspection reads these as the properties forum, post and topic.
     */
    public boolean isForum() {
        return forum;
    }

    public void setForum(boolean forum) {
        this.forum = forum;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isTopic() {
        return topic;
    }

    public void setTopic(boolean topic) {
        this.topic = topic;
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

    public java.lang.String getTopicName() {
        return topicName;
    }

    public void setTopicName(java.lang.String topicName) {
        this.topicName = topicName;
    }
}
