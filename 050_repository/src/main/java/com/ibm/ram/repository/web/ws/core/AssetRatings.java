package com.ibm.ram.repository.web.ws.core;

/**
 * The ratings of an asset: the average with its count, and the feedback.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetRatings implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetRating rating;
	private AssetFeedback[] feedback;

	public AssetRatings() {
	}

	public AssetRating getRating() {
		return rating;
	}

	public void setRating(AssetRating rating) {
		this.rating = rating;
	}

	public AssetFeedback[] getFeedback() {
		return feedback;
	}

	public void setFeedback(AssetFeedback[] feedback) {
		this.feedback = feedback;
	}
}
