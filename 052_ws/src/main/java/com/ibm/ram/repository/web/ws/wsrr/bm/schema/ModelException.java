/*
 * A checked exception whose getMessage returns the string given to its constructor, which is kept
 * in its own field.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

/**
 * ModelException
 * 
 */
public class ModelException extends Exception {
	private String message;

	/**
	 * *CTOR, w/message.
	 */
	public ModelException(final String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
