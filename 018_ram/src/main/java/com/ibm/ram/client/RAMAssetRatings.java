package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetRatings;

/**
 * The ratings of a client asset as the server sent them: the rating and the users' feedback.
 */
public class RAMAssetRatings extends AssetRatings {

	private static final long serialVersionUID = 1L;

	RAMAssetRatings(RAMAsset asset, AssetRatings webServiceRatings) {
		if (webServiceRatings != null) {
			setRating(webServiceRatings.getRating());
			setFeedback(webServiceRatings.getFeedback());
		}
	}
}
