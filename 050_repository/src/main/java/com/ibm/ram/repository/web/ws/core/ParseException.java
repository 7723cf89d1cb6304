package com.ibm.ram.repository.web.ws.core;

/**
 * A value that cannot be parsed.
 * An exception of the web services' core.
 */
public class ParseException extends RAMException {

	private static final long serialVersionUID = 1L;

	public ParseException() {
	}

	public ParseException(String message) {
		super(true, message);
	}
}
