package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A value that cannot be parsed.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
 */
public class ParseException extends RAMException {

	private static final long serialVersionUID = 1L;

	public ParseException() {
	}

	public ParseException(String message) {
		super(true, message);
	}
}
