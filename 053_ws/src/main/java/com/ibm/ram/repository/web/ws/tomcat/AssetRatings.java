package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The ratings of an asset: the average with its count, and the feedback.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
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
