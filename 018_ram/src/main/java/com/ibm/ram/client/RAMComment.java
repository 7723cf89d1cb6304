package com.ibm.ram.client;

/**
 * A comment on an asset in its current state; post it with RAMStateHistory.comment.
 */
public class RAMComment {

	private String fBody;

	public String getBody() {
		return fBody;
	}

	public void setBody(String body) {
		fBody = body;
	}
}
