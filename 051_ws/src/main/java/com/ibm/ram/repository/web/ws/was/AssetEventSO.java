/*
 * Holds one asset event, with its creation time, category, texts and author, as plain properties
 * with no checks.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetEventSO {
    /**
     * createdTime is a primitive long, so an event never given a time reports 0.
     */
    private long createdTime;

    public AssetEventSO() {
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * The string fields stay null until set; nothing here fills shortDescription from description
     * or the reverse.
     */
    private java.lang.String category;

    public java.lang.String getCategory() {
        return category;
    }

    public void setCategory(java.lang.String category) {
        this.category = category;
    }

    private java.lang.String description;

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    private java.lang.String shortDescription;

    public java.lang.String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(java.lang.String shortDescription) {
        this.shortDescription = shortDescription;
    }

    private java.lang.String title;

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    /**
     * The author is held as the caller's UserInformation object, not a copy, and stays null until
     * set.
     */
    private UserInformation author;

    public UserInformation getAuthor() {
        return author;
    }

    public void setAuthor(UserInformation author) {
        this.author = author;
    }
}
