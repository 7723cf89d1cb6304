/*
 * Holds one activity record as plain properties, with no checks or derived values.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Activity {
    private java.lang.String name;
    private java.lang.String target;
    private java.lang.String targetURL;
    /**
     * The setter stores the given UserInformation object itself, so later changes made through
     * either reference are seen by both.
     */
    private com.ibm.ram.repository.web.ws.was.UserInformation user;

    public Activity() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getTarget() {
        return target;
    }

    public void setTarget(java.lang.String target) {
        this.target = target;
    }

    public java.lang.String getTargetURL() {
        return targetURL;
    }

    public void setTargetURL(java.lang.String targetURL) {
        this.targetURL = targetURL;
    }

    public com.ibm.ram.repository.web.ws.was.UserInformation getUser() {
        return user;
    }

    public void setUser(com.ibm.ram.repository.web.ws.was.UserInformation user) {
        this.user = user;
    }

    /**
     * The primitive fields typeId, timestamp and activityId start at 0 and stay 0 unless their
     * setters are called, so a record built by the no-argument constructor carries 0 rather than
     * an empty value.
     */
    private int typeId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private long activityId;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
