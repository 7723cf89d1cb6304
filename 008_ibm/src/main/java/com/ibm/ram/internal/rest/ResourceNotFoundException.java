package com.ibm.ram.internal.rest;

/**
 * The resource that a REST request names does not exist (HTTP 404).
 */
public class ResourceNotFoundException extends RAMRestException {

	private static final long serialVersionUID = 1L;

	private static final int NOT_FOUND = 404;

	public ResourceNotFoundException(String message) {
		super(NOT_FOUND, message);
	}

	public ResourceNotFoundException(Throwable cause) {
		super(NOT_FOUND, cause.getLocalizedMessage(), cause);
	}
}
