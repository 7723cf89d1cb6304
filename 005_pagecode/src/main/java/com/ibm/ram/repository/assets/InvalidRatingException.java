package com.ibm.ram.repository.assets;

/**
 * A rating outside the scale (1 to 5).
 */
public class InvalidRatingException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidRatingException(int rating) {
		super("Invalid rating: " + rating); //$NON-NLS-1$
	}
}
