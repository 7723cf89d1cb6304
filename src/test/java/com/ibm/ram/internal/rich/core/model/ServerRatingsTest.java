package com.ibm.ram.internal.rich.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.AssetRatings;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import org.junit.Test;

/**
 * R12: the ratings that the server gives with an asset are kept in its cache with their comments,
 * where the asset editor (RatingsUtil) finds the signed-in user's own rating by the connection's
 * user, a separate object of the same user id.
 */
public class ServerRatingsTest {

	private static AssetFeedback feedback(String uid, int rating, String comment) {
		UserInformation user = new UserInformation();
		user.setUid(uid);
		user.setName(uid);
		AssetFeedback feedback = new AssetFeedback();
		feedback.setUser(user);
		feedback.setRating(rating);
		feedback.setComment(comment);
		return feedback;
	}

	@Test
	public void theServersRatingsAreKeptAndTheUsersOwnIsFound() {
		AssetSO serverAsset = new AssetSO();
		AssetRatings ratings = new AssetRatings();
		ratings.setFeedback(new AssetFeedback[] { feedback("bob", 2, "Handy"), feedback("alice", 4, "Solid widget") });
		serverAsset.setRatings(ratings);
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
		cache.addRatingItem(5, false, "alice", "an old rating", 0, null);

		RefreshServerAssetJob.refreshClientAsset(serverAsset, null, null, cache, null);

		assertEquals(2, cache.getCachedRatingItems().size());
		RatingItem bobs = (RatingItem) cache.getCachedRatingItems().get(0);
		RatingItem alices = (RatingItem) cache.getCachedRatingItems().get(1);
		assertEquals("Solid widget", alices.getComments());
		UserItem signedIn = WsmodelFactory.eINSTANCE.createUserItem();
		signedIn.setUID("alice");
		signedIn.setLoginID("alice");
		assertTrue(signedIn.equals(alices.getUser()));
		assertFalse(signedIn.equals(bobs.getUser()));
	}
}
