/*
 * Plain serializable data for one subscription, with a getter and setter per field and no checks;
 * the number fields start at zero and the object fields at null until set.
 */
package com.ibm.ram.common.data;

/**
 * A user's subscription on the repository.
 */
public class Subscription implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This int id and the long dbid below are separate fields; nothing in the class keeps them in
	 * step.
	 */
	private int id;
	/**
	 * Both times are stored as the raw long values given; the class applies no unit or conversion.
	 */
	private long createdTime;
	private long lastRunTime;
	private String name;
	/**
	 * Kept as one string as given; the class does not parse it.
	 */
	private String parameters;
	private int subscriptionTypeID;
	private long dbid;
	/**
	 * The setter stores the reference it is given, so later changes to that object show through
	 * this subscription.
	 */
	private UserInformation user;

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

	public long getDbid() {
		return dbid;
	}

	public void setDbid(long dbid) {
		this.dbid = dbid;
	}

	public UserInformation getUser() {
		return user;
	}

	public void setUser(UserInformation user) {
		this.user = user;
	}

}
