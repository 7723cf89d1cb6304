package com.ibm.ram.repository.web.ws.core;

/**
 * A text longer than the repository takes.
 * An exception of the web services' core.
 */
public class InvalidTextLengthException extends RAMException {

	private static final long serialVersionUID = 1L;

	public InvalidTextLengthException() {
	}

	public InvalidTextLengthException(String message) {
		super(true, message);
	}
}
