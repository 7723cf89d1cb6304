package com.ibm.ram.repository.web.ws.was;

/**
 * A topic of an asset's forum, with its attachment and posts (the same wire type as the core binding's discussion topic).
 */
public class Topic extends DiscussionObject {
    private int id;
    private int forumID;
    private Attachment attachment;
    private Post[] posts;

    public Topic() {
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

    public Post[] getPosts() {
        return posts;
    }

    public void setPosts(Post[] posts) {
        this.posts = posts;
    }
}
