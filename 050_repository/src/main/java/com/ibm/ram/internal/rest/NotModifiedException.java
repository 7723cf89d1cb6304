package com.ibm.ram.internal.rest;

/**
 * The resource has not changed since the version that the request names (HTTP 304).
 */
public class NotModifiedException extends RAMRestException {

	private static final long serialVersionUID = 1L;

	public NotModifiedException(String message) {
		super(304, message);
	}
}
