package com.ibm.ram.common.data;

/**
 * The ratings of an asset: the average rating with the number of ratings, and the feedback that
 * the raters left.
 */
public class AssetRatings implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetRating rating;

	private AssetFeedback[] feedback;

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
