package com.ibm.ram.common.data.exception;

/**
 * A text longer than the repository takes.
 */
public class InvalidTextLengthException extends RAMException {

	private static final long serialVersionUID = 1L;

	public InvalidTextLengthException(String message) {
		super(message, true);
	}
}
