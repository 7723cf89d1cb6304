/*
 * Holds the fields that Forum and Post inherit. DiscussionObject_Ser writes them in field order,
 * and DiscussionObject_Deser creates the empty bean that then receives them. Setters store values
 * as given, without checks.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * What forums, topics and posts share: title, description, state, dates and submitter (the wire type of the common data's DiscussionObject).
 */
public class DiscussionObject {
    private java.lang.String title;
    private java.lang.String description;
    private java.lang.String state;
    /**
     * Both dates are plain long values that stay 0 until set; the serializer sends them as
     * xsd:long.
     */
    private long submissionDate;
    private long lastUpdatedDate;
    /**
     * A nested bean, which the serializer writes as a UserInformation element.
     */
    private UserInformation submitter;

    public DiscussionObject() {
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getState() {
        return state;
    }

    public void setState(java.lang.String state) {
        this.state = state;
    }

    public long getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(long submissionDate) {
        this.submissionDate = submissionDate;
    }

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(long lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public UserInformation getSubmitter() {
        return submitter;
    }

    public void setSubmitter(UserInformation submitter) {
        this.submitter = submitter;
    }
}
