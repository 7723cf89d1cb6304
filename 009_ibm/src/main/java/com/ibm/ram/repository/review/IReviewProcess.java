package com.ibm.ram.repository.review;

import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IUser;

/**
 * A review process that an asset goes through: how it starts and ends, which state follows from the
 * reviews so far, and who may review.
 */
public interface IReviewProcess {

	/**
	 * @return the process's configuration, as text
	 */
	String getConfiguration();

	/**
	 * @return the id of the process this one was made from
	 */
	long getOriginalProcessID();

	void start(IAsset asset) throws IRepositoryAccess.AssetNotFoundException;

	void end(IAsset asset) throws IRepositoryAccess.AssetNotFoundException;

	boolean isApprovedState(String state);

	boolean isReviewAllowed(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException;

	boolean isPlanReviewAllowed(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException;

	/**
	 * @return the state that the asset goes to from the one given after the reviews so far, or null to stay
	 */
	State getNextState(State currentState, IAsset asset, AssetReviews reviews) throws IRepositoryAccess.AssetNotFoundException;

	/**
	 * @return the outcome of one review instance under the configuration
	 */
	String getOutcome(ReviewConfiguration reviewConfiguration, AssetReviews assetReviews, long reviewInstance);

	void notifyStateChange(IAsset asset, AssetReviews reviews, State oldState, State newState, IUser user)
			throws IRepositoryAccess.AssetNotFoundException;

}
