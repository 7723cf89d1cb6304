package com.ibm.ram.repository.wsrr.condition;

/**
 * AssetPublisher's answer when an operation fails: the failure's message; a bean, as the answer's
 * XML carries it.
 */
public class AssetPublisherException {

	private String message;

	public AssetPublisherException() {
	}

	public AssetPublisherException(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
