package com.ibm.ram.repository.wsrr.publish;

/**
 * Thrown when an asset cannot be published to the service registry: the registry's address is
 * missing or cannot be reached, or a document has no type that the registry knows.
 */
public class PublishException extends Exception {

	private static final long serialVersionUID = 1L;

	public PublishException(String message) {
		super(message);
	}
}
