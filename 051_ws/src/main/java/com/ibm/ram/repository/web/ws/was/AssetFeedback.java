/*
 * Holds one feedback entry on an asset, with its id, rating, comment, time and user and an
 * anonymous flag.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetFeedback {
    /**
     * The primitive fields id, anonymous, rating and timestamp start at 0 or false; rating is
     * stored as given, with no range check.
     */
    private long id;
    private boolean anonymous;
    private java.lang.String comment;
    private int rating;
    private long timestamp;
    /**
     * user keeps the caller's UserInformation object itself and is set independently of anonymous.
     */
    private UserInformation user;

    public AssetFeedback() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public java.lang.String getComment() {
        return comment;
    }

    public void setComment(java.lang.String comment) {
        this.comment = comment;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public UserInformation getUser() {
        return user;
    }

    public void setUser(UserInformation user) {
        this.user = user;
    }
}
