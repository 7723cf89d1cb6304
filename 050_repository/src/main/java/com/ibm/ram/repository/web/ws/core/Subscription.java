package com.ibm.ram.repository.web.ws.core;

/**
 * A subscription of a user (to an asset, forum, topic or search).
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class Subscription implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long createdTime;
	private long lastRunTime;
	private String name;
	private String parameters;
	private int subscriptionTypeID;
	private UserInformation user;

	public Subscription() {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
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
}
