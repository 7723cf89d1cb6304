package com.ibm.ram.common.data.exception;

/**
 * The user (uid) has no right to the call in the community (teamSpaceId, -1 for the repository).
 */
public class EntitlementException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String uid;

	private int teamSpaceId;

	public EntitlementException(String uid, int teamSpaceId, String message) {
		super(message, true);
		this.uid = uid;
		this.teamSpaceId = teamSpaceId;
	}

	public String getUid() {
		return uid;
	}

	public int getTeamSpaceId() {
		return teamSpaceId;
	}
}
