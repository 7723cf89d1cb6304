package com.ibm.ram.internal.rest;

/**
 * A condition of the request (If-Match, If-Unmodified-Since, If-None-Match) does not hold (HTTP 412).
 */
public class PreconditionFailedException extends RAMRestException {

	private static final long serialVersionUID = 1L;

	public PreconditionFailedException(String message) {
		super(412, message);
	}
}
