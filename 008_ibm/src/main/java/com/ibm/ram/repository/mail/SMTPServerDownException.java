package com.ibm.ram.repository.mail;

/**
 * The mail server does not answer; the mail can be sent later.
 */
public class SMTPServerDownException extends RAMMailException {

	private static final long serialVersionUID = 1L;

	public SMTPServerDownException(String message, Throwable cause) {
		super(message, cause);
	}
}
