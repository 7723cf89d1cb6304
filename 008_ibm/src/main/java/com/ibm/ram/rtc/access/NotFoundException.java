package com.ibm.ram.rtc.access;

/**
 * The Jazz server has no such lifecycle, state history, workflow or project area.
 */
public class NotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotFoundException(String message) {
		super(message);
	}
}
