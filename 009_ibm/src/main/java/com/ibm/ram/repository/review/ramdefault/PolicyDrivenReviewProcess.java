package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.IReviewProcess;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IUser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of the IReviewProcess for the review process that is based on the results of evaluations
 * against policies.  Name, description and configuration are taken from the review configuration
 * supplied to it.
 */
public class PolicyDrivenReviewProcess implements IReviewProcess {

	private ReviewConfiguration reviewConfiguration = null;
    // ID of the process this review process was created from
    private long originalProcessID;
    
	public PolicyDrivenReviewProcess(ReviewConfiguration reviewConfiguration,long ID) { 
		setReviewConfiguration(reviewConfiguration);
        originalProcessID=ID;
	}
    
	/**
	 * @return the reviewConfiguration -- the instance that is supplying content and behavior to this policy driven review process 
	 */
	public ReviewConfiguration getReviewConfiguration() {
		return reviewConfiguration;
	}

	/**
	 * @param reviewConfiguration the reviewConfiguration to set, which is the instance that is supplying content and
	 * behavior to this policy driven review process
	 */
	public void setReviewConfiguration(ReviewConfiguration reviewConfiguration) {
		this.reviewConfiguration = reviewConfiguration;
	}

	public void end(IAsset asset) throws IRepositoryAccess.AssetNotFoundException {
		// do nothing
	}
	
	public String getConfiguration() {
		// These delegating methods need a non-null configuration. The constructor and setter
		// accept null, but these calls dereference it.
		return Utilities.encodeToXML(getReviewConfiguration().serialize());
	}

	public String getDescription() {
		return getReviewConfiguration().getDescription();
	}

	public String getName() {
		return getReviewConfiguration().getName();
	}
	
	public State getNextState(State fromState, IAsset asset, AssetReviews reviews) throws IRepositoryAccess.AssetNotFoundException {
    	if (fromState == null) {
    		fromState = ReviewManager.getStateNamed("Draft"); //$NON-NLS-1$
    	}
		// Derive the next state from the policy compliance outcome of the asset
		String outcome = getOutcome(getReviewConfiguration(),reviews,reviews.getCurrentReviewInstanceID());
		State toState;
		// Any outcome other than "accepted" sends the asset to Draft, so a rejection always
		// returns it there whatever the current state is.
		if ("accepted".equals(outcome)) { //$NON-NLS-1$
			toState = ReviewManager.getStateNamed("Approved"); //$NON-NLS-1$
		} else {
			toState = ReviewManager.getStateNamed("Draft"); //$NON-NLS-1$
		}
		return toState;
	}	

	public long getOriginalProcessID() {
		return originalProcessID;
	}	
	
	/**
	 * The outcome is based on the highest return code of the policy results (return code > 1 rejects)
	 */
	public String getOutcome(ReviewConfiguration reviewConfiguration,AssetReviews assetReviews,long reviewInstance) {
		String outcome;
		
		// Examine all the results - the highest return code decides the outcome
		int status = 0;
		AssetReviews.AssetPolicyComplianceResult[] results = assetReviews.getAssetPolicyComplianceResultMetrics();
		// Status starts at 0, so an empty result set is accepted and negative return codes never
		// count. For example, codes 0, 1 and 3 give status 3, which rejects.
		for (int i=0;i<results.length;i++) {
			if (results[i].getResult().getReturnCode()>status) {
				status = results[i].getResult().getReturnCode();
			}
		}
		// Codes 0 and 1 both accept. A highest code of 2 or more rejects.
		if (status==0) {
			outcome = "accepted"; //$NON-NLS-1$
		} else if (status==1) {
			outcome = "accepted"; //$NON-NLS-1$
		} else {
			outcome = "rejected"; //$NON-NLS-1$
		}
		return outcome;
	}

	public boolean isApprovedState(String stateID) {
		// This is a literal, case-sensitive comparison, and a null state ID returns false.
		return "Approved".equals(stateID); //$NON-NLS-1$
	}

	// Can never plan for review - it is automated
	public boolean isPlanReviewAllowed(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException {
		return false;
	}
	
	// Review will be automated, no further work required
	public boolean isReviewAllowed(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException {
		return false;
	}

	// Review status is only allowed when there is a current review instance
	public boolean isReviewStatusAllowed(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException {
		boolean allowed = Utilities.isReviewStatusAllowed(asset,user);
		// Asset reviews are looked up only after the general check passes. Without a current
		// review instance, status is refused.
		if (allowed) {
			// There is one more restriction, it needs a current review instance
			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user,asset);
			allowed = allowed && (assetReviews.getCurrentReviewInstance()!=null);
		}
		return allowed;
	}	
	
    // Nothing to do
	public void notifyReviewConfigWasUpdated(IAsset asset, IUser user) throws IRepositoryAccess.AssetNotFoundException {
		// do nothing
	}

    // Nothing to do
	public void notifyStateChange(IAsset asset, AssetReviews assetReviews,State oldState, State newState, IUser user) throws IRepositoryAccess.AssetNotFoundException {
		// do nothing
	}
	
    // Nothing to do
	public void start(IAsset asset) throws IRepositoryAccess.AssetNotFoundException {
		// do nothing
	}	

	// Policy review process is done internally, so a submit review does nothing
	public void submitReview(IAsset asset, IUser user, AbstractReviewGroup group,
			boolean isPlanRequest, boolean allowReassignment, boolean isAccepted,
			String comment, InputStream uploadedMaterial, String contributorFilename) throws IRepositoryAccess.AssetNotFoundException, IOException {
		// do nothing
		
	}

	public boolean usesReviewClaims() {
		return false;
	}
}
