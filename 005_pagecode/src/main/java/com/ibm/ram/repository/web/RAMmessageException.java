package com.ibm.ram.repository.web;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A failure whose message is meant for the user as it is: the error page shows the message
 * instead of the "unexpected error" text.
 */
public class RAMmessageException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RAMmessageException(String message) {
		super(message);
	}

	/**
	 * @param log
	 *            whether the message is logged
	 * @param level
	 *            the level it is logged at
	 */
	public RAMmessageException(String message, boolean log, Level level) {
		super(message);
		if (log) {
			Logger.getLogger(RAMmessageException.class.getName()).log(level, message);
		}
	}
}
