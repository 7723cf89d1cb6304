package com.ibm.ram.repository.web.ws.was;

/**
 * Collects the fields of a InvalidRatingException fault while it is read; convert builds the exception.
 */
public class InvalidRatingException_DeserProxy extends Exception {

	private int rating;
	private java.lang.String message;
	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public java.lang.String getMessage() {
		return message;
	}

	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public Object convert() {
		return new InvalidRatingException(this.getRating(), this.getMessage());
	}
}
