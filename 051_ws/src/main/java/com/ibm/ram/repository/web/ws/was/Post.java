/*
 * Extends DiscussionObject with an id, a topic id, one attachment and replies that are themselves
 * Post objects, so replies can nest to any depth. replyToPostID holds another post's id as a plain
 * long.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Post extends DiscussionObject {
    private long id;
    private int topicID;
    private Attachment attachment;
    private Post[] replies;
    private long replyToPostID;

    public Post() {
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

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public Post[] getReplies() {
        return replies;
    }

    public void setReplies(Post[] replies) {
        this.replies = replies;
    }

    /**
     * The indexed accessors need replies to be set already and i to be within its bounds, or the
     * array access throws; they never resize the array.
     */
    public Post getReplies(int i) {
        return this.replies[i];
    }

    public void setReplies(int i, Post _value) {
        this.replies[i] = _value;
    }

    public long getReplyToPostID() {
        return replyToPostID;
    }

    public void setReplyToPostID(long replyToPostID) {
        this.replyToPostID = replyToPostID;
    }
}
