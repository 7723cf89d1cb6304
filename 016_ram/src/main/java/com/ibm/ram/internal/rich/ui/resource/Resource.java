package com.ibm.ram.internal.rich.ui.resource;

/**
 * A linked (OSLC) resource that an asset's attribute names: its location and label, and the
 * connection, community and user it was chosen through.
 */
public class Resource {

	private String location;

	private String label;

	private String connectionName;

	private String communityID;

	private String userID;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
