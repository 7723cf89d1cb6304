package com.ibm.ram.repository.lifecycle;

/**
 * Thrown when no lifecycle has the id asked for.
 */
public class LifecycleNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public LifecycleNotFoundException(String message) {
		super(message);
	}

	public LifecycleNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public LifecycleNotFoundException(Throwable cause) {
		super(cause);
	}

}
