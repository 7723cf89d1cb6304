package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

/**
 * Mutable holder filled through setters while reading. convert then turns it into a ModelException.
 */
public class ModelException_DeserProxy extends Exception {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public Object convert() {
		return new ModelException(message);
	}
}
