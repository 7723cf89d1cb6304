package com.ibm.ram.repository.lifecycle;

/**
 * A lifecycle that assets still use cannot be deleted.
 */
public class LifecycleInUseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LifecycleInUseException(String message) {
		super(message);
	}
}
