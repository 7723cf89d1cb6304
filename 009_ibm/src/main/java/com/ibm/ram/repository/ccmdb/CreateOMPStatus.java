package com.ibm.ram.repository.ccmdb;

/**
 * The answer of AssetPublisher's CREATEOMP operation: status 1 created, 2 failed, 3 already there, and a message.
 */
public class CreateOMPStatus {

	private int status;

	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
