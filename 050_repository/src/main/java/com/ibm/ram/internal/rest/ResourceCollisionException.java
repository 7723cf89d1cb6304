package com.ibm.ram.internal.rest;

/**
 * The change that a request asks for collides with the resource's current state (HTTP 409).
 */
public class ResourceCollisionException extends RAMRestException {

	private static final long serialVersionUID = 1L;

	public ResourceCollisionException(String message) {
		super(409, message);
	}
}
