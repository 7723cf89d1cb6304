package com.ibm.ram.common.data.exception;

/**
 * A rating outside the range that the repository takes.
 */
public class InvalidRatingException extends RAMException {

	private static final long serialVersionUID = 1L;

	private int rating;

	public InvalidRatingException(int rating, String message) {
		super(message, true);
		this.rating = rating;
	}

	public int getRating() {
		return rating;
	}
}
