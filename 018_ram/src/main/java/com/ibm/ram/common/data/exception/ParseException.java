package com.ibm.ram.common.data.exception;

/**
 * A manifest or other document that the repository could not parse.
 */
public class ParseException extends RAMException {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
