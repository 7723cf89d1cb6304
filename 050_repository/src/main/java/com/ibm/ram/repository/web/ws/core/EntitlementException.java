package com.ibm.ram.repository.web.ws.core;

/**
 * The user has no right to the call in the community.
 * An exception of the web services' core.
 */
public class EntitlementException extends RAMException {

	private static final long serialVersionUID = 1L;

	private int communityID;
	private String entitlementMessage;
	private String userID;

	public EntitlementException() {
	}

	public EntitlementException(int communityID, String entitlementMessage, String userID) {
		super(true, entitlementMessage);
		this.communityID = communityID;
		this.entitlementMessage = entitlementMessage;
		this.userID = userID;
	}

	public int getCommunityID() {
		return communityID;
	}

	public String getEntitlementMessage() {
		return entitlementMessage;
	}

	public String getUserID() {
		return userID;
	}
}
