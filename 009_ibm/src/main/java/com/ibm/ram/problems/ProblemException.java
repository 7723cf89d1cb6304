package com.ibm.ram.problems;

/**
 * Thrown when a problem-tracking repository or its configuration cannot be read or written. It is
 * unchecked: the forums, topics and posts fetch what they lack from the problem service on demand.
 */
public class ProblemException extends RuntimeException {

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
