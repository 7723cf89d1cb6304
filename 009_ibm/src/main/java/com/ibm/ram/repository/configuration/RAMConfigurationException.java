package com.ibm.ram.repository.configuration;

/**
 * Thrown when a repository setting cannot be read, checked or stored.
 */
public class RAMConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAMConfigurationException(String message) {
		super(message);
	}

	public RAMConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public RAMConfigurationException(Throwable cause) {
		super(cause);
	}

}
