package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A text longer than the repository takes.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
 */
public class InvalidTextLengthException extends RAMException {

	private static final long serialVersionUID = 1L;

	public InvalidTextLengthException() {
	}

	public InvalidTextLengthException(String message) {
		super(true, message);
	}
}
