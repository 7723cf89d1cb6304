/*
 * A plain holder for an attachment's id, name and description and for the topic and post it
 * belongs to. Fields start as null or 0, and the setters store values as given without checks.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Attachment {
    private long id;
    private java.lang.String name;
    private java.lang.String description;
    /**
     * topicID is an int and postID is a long, the same types as Post's topicID and id.
     */
    private int topicID;
    private long postID;

    public Attachment() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public int getTopicID() {
        return topicID;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    public long getPostID() {
        return postID;
    }

    public void setPostID(long postID) {
        this.postID = postID;
    }
}
