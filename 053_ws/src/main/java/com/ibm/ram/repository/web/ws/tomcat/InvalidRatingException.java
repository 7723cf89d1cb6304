package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A rating outside the range the repository takes.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
 */
public class InvalidRatingException extends RAMException {

	private static final long serialVersionUID = 1L;

	private int rating;

	public InvalidRatingException() {
	}

	public InvalidRatingException(int rating, String message) {
		super(true, message);
		this.rating = rating;
	}

	public int getRating() {
		return rating;
	}
}
