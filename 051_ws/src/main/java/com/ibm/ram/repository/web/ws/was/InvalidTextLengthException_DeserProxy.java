package com.ibm.ram.repository.web.ws.was;

/**
 * Collects the fields of a InvalidTextLengthException fault while it is read; convert builds the exception.
 */
public class InvalidTextLengthException_DeserProxy extends Exception {

	private java.lang.String message;
	public java.lang.String getMessage() {
		return message;
	}

	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public Object convert() {
		return new InvalidTextLengthException(this.getMessage());
	}
}
