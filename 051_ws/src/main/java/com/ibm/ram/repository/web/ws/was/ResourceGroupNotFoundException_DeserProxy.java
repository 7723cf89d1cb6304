package com.ibm.ram.repository.web.ws.was;

/**
 * Collects the fields of a ResourceGroupNotFoundException fault while it is read; convert builds the exception.
 */
public class ResourceGroupNotFoundException_DeserProxy extends Exception {

	private int id;
	private java.lang.String message;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public java.lang.String getMessage() {
		return message;
	}

	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public Object convert() {
		return new ResourceGroupNotFoundException(this.getId(), this.getMessage());
	}
}
