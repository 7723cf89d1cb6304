/*
 * Signals that a search index could not be built, with a message, the cause, or both.
 */
package com.ibm.fsearch.index;

/**
 * Thrown when an index cannot be built.
 */
public class IndexBuilderException extends Exception {

	private static final long serialVersionUID = 1L;

	public IndexBuilderException(String message) {
		super(message);
	}

	public IndexBuilderException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null when the cause is null.
	 */
	public IndexBuilderException(Throwable cause) {
		super(cause);
	}

}
