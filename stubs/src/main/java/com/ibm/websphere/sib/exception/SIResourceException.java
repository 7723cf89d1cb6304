package com.ibm.websphere.sib.exception;

/**
 * Stand-in for the WebSphere service integration bus API: the bus's resource is not available for now.
 */
public class SIResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public SIResourceException(String message) {
		super(message);
	}

}
