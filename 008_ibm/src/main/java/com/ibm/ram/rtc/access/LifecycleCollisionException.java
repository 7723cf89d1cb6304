package com.ibm.ram.rtc.access;

/**
 * Another change to the lifecycle or state history was saved first.
 */
public class LifecycleCollisionException extends Exception {

	private static final long serialVersionUID = 1L;

	public LifecycleCollisionException(String message) {
		super(message);
	}
}
