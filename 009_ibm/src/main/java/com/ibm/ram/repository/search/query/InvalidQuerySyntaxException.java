package com.ibm.ram.repository.search.query;

/**
 * Thrown when a query string has no valid syntax.
 */
public class InvalidQuerySyntaxException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidQuerySyntaxException(String message) {
		super(message);
	}

	public InvalidQuerySyntaxException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidQuerySyntaxException(Throwable cause) {
		super(cause);
	}

}
