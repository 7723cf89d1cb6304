package com.ibm.ram.problems;

/**
 * Thrown when a problem-tracking repository or its configuration cannot be read or written.
 */
public class ProblemException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProblemException(String message) {
		super(message);
	}

	public ProblemException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProblemException(Throwable cause) {
		super(cause);
	}

}
