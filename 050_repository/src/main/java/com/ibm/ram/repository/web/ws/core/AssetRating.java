package com.ibm.ram.repository.web.ws.core;

/**
 * The average rating of an asset and the number of ratings.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetRating implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private double rating;

	public AssetRating() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}
}
