package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The community (its id) does not exist.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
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
