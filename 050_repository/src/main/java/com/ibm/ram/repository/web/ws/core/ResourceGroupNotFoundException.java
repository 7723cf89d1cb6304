package com.ibm.ram.repository.web.ws.core;

/**
 * The community (its id) does not exist.
 * An exception of the web services' core.
 */
public class ResourceGroupNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private int id;

	public ResourceGroupNotFoundException() {
	}

	public ResourceGroupNotFoundException(int id, String message) {
		super(true, message);
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
