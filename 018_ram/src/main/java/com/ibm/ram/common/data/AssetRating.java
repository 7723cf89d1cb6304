package com.ibm.ram.common.data;

/**
 * The average rating of an asset and how many ratings it is made of.
 */
public class AssetRating implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private double rating;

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
