/*
 * Carries a subscription as eight bean properties, with the user as a nested UserInformation.
 * Utilities turns it into the data Subscription by copying same-named properties, so a property
 * with no match on the data side is left out.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Subscription {
    private int id;
    /**
     * Both time fields are longs that stay 0 in a new instance until their setters run.
     */
    private long createdTime;
    private long lastRunTime;
    private java.lang.String name;
    private java.lang.String parameters;
    private int subscriptionTypeID;
    private UserInformation user;
    /**
     * A long identifier kept apart from the int id; nothing here compares the two or derives one
     * from the other.
     */
    private long dbid;

    public Subscription() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public void setLastRunTime(long lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getParameters() {
        return parameters;
    }

    public void setParameters(java.lang.String parameters) {
        this.parameters = parameters;
    }

    public int getSubscriptionTypeID() {
        return subscriptionTypeID;
    }

    public void setSubscriptionTypeID(int subscriptionTypeID) {
        this.subscriptionTypeID = subscriptionTypeID;
    }

    public UserInformation getUser() {
        return user;
    }

    public void setUser(UserInformation user) {
        this.user = user;
    }

    public long getDbid() {
        return dbid;
    }

    public void setDbid(long dbid) {
        this.dbid = dbid;
    }
}
