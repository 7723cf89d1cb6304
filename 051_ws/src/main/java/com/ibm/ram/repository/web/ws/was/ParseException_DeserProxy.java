package com.ibm.ram.repository.web.ws.was;

/**
 * Collects the fields of a ParseException fault while it is read; convert builds the exception.
 */
public class ParseException_DeserProxy extends Exception {

	private java.lang.String message;
	public java.lang.String getMessage() {
		return message;
	}

	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public Object convert() {
		return new ParseException(this.getMessage());
	}
}
