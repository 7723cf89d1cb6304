package com.ibm.ram.repository.mail;

/**
 * The mail server is not configured.
 */
public class SMTPServerConfigurationException extends RAMMailException {

	private static final long serialVersionUID = 1L;

	public SMTPServerConfigurationException(String message) {
		super(message);
	}
}
