package com.ibm.ram.repository.web.ws.core;

/**
 * A rating outside the range the repository takes.
 * An exception of the web services' core.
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
