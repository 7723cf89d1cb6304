package com.ibm.ram.repository.assets;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.ramdefault.ASISReviewConfiguration;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The asset manager handles all activity with respect to an asset.
 * <p>
 * One aspect of the API here worth mentioning is the differentiation between
 * entitlements assertion vs. test. For each entitlement there are two methods.
 * One (of the form "public void assertEntitlement(IUser, ...)") throws an
 * unchecked RAMAssetEntitlementException if a user is not entitled to the
 * specific action. The other (of the from "public boolean
 * canPerformAction(IUser, ..."), test to see if the user can perform the given
 * action. This should be the preferred mechanism for determining whether certain
 * thing should be shown to the user based upon their entitlement.
 * </p>
 */
public class AssetManager  {

    private static final Logger logger = Logger.getLogger(AssetManager.class);
    
    /**
     * The message text is chosen by whether the map contains blockers. The map itself is kept so
     * callers can inspect every validation result.
     */
    public static class ValidationException extends Exception {
	    private static final long serialVersionUID = -6989781133111987601L;
	    private final Map<String, Object> validationMap;
	    
	    public ValidationException(Map<String, Object> vm){
		    super(ValidationManager.isAnyBlockers(vm)?
		    		CoreMessages.getString("AssetManager.37"):CoreMessages.getString("AssetManager.38")); //$NON-NLS-1$ //$NON-NLS-2$
		    this.validationMap = vm;
	    }
	    
	    public Map<String, Object> getValidationMap(){
	    	return validationMap;
	    }
	    
	    public boolean isAnyBlockers(){
	    	return ValidationManager.isAnyBlockers(getValidationMap());
	    }
    }
	/**
	 * Determine if a user can delete an asset. 
	 * 
	 * @param user - may be null
	 * @param asset 
	 * @return <code>true</code> if the user can delete the asset.
	 */
	public boolean canDelete(IUser user, IAsset asset) {
	    // First validate we have both a user and an asset
	    if (validateUserAssetForCan(user, asset)) return false;
	    // An asset with a pending submission can never be deleted, whatever the user's
	    // entitlements.
	    if (asset.isSubmissionPending()) return false;
	    return user.isEntitled(asset, Entitlement.DELETE_ASSET_LITERAL);
	}

	/**
	 * Same as {@link #canDelete(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to delete the asset.
	 */
	public void assertDelete(IUser user, IAsset asset) {
	    // validate we have both a user and an asset (throws exception if not)
	    validateUserAssetForEntitlement(user, asset);
	    // check asset delete entitlement
	    user.assertEntitled(asset, Entitlement.DELETE_ASSET_LITERAL);
	}
	
	/**
	 * Determine if a user can submit at all, i.e. whether there is any group
	 * the user may submit to.
	 * @return  <code>true</code> if the user can submit.
	 */
	public boolean canSubmit(IUser user) {
	    if (user == null) return false;
	    // Built on getSubmitGroups, so the id-1 exclusion applies. A user whose only create group
	    // is id 1, and who holds create on the repository group, gets false here.
	    if (getSubmitGroups(user).length != 0) return true;
	    else return false;
	}
	/**
	 * Determine if user can submit.  Throws exception if not.
	 * @see #canSubmit(IUser, ResourceGroup)
	 * @param user
	 * @param group
	 * @exception RAMAssetEntitlementException if user does not have entitlement to submit
	 */
	public void assertSubmit(IUser user, ResourceGroup group) {
	    // A null user or group is an argument error, unlike canSubmit, which returns false.
	    if (user == null || group == null) {
	        throw new IllegalArgumentException("User missing for entitlement test. "
	                + "User: \""+ user + "\" TeamSpace: \""+ group +"\"");
	    }
	    // validate user is entitled to submit
	    user.assertEntitled(group, Entitlement.CREATE_ASSET_LITERAL);
	}
	/**
	 * Determine whether user can submit an asset or not.
	 * 
	 * @see #assertSubmit(IUser, ResourceGroup)
	 * @param user
	 * @param group - may be null
	 * @return <code>true</code> if the user is entitled.
	 */
	public boolean canSubmit(IUser user, ResourceGroup group) {
	    // A null group gives false instead of throwing.
	    if (user == null || group == null) return false;
	    // validate user is entitled to submit
	    return user.isEntitled(group, Entitlement.CREATE_ASSET_LITERAL);
	}

	/**
	 * Same as {@link #canRetire(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not allowed to retire the asset.
	 */
	public void assertRetire(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// Retiring is decided entirely by the review utilities, not by an entitlement literal. The
		// exception names the action "RetireAsset".
		if (!com.ibm.ram.repository.review.Utilities.isRetireAllowed(asset, user))
		    throw new RAMAssetEntitlementException(user, "RetireAsset", asset);
	}

	/**
	 * Determine whether user can retire an asset or not.
	 * 
	 * @param user
	 * @param asset
	 * @return true if retiring is allowed.
	 */
	public boolean canRetire(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		return com.ibm.ram.repository.review.Utilities.isRetireAllowed(asset, user);
	}

	/**
	 * Same as {@link #canArchive(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not allowed to archive the asset.
	 */
	public void assertArchive(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// Archiving is decided entirely by the review utilities. The exception names the action
		// "ArchiveAsset".
		if (!com.ibm.ram.repository.review.Utilities.isArchiveAllowed(asset, user))
		    throw new RAMAssetEntitlementException(user, "ArchiveAsset", asset);
	}

	/**
	 * Determine whether user can archive an asset or not.
	 * 
	 * @param user
	 * @param asset
	 * @return true if archiving is allowed.
	 */
	public boolean canArchive(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		return com.ibm.ram.repository.review.Utilities.isArchiveAllowed(asset, user);
	}

	/**
	 * Get the groups the user is entitled to submit assets to. When the user
	 * holds the create entitlement on the repository group, the group with id 1
	 * is left out of the result.
	 * 
	 * @param user - may be null
	 * @return the groups, never null
	 */
	public ResourceGroup[] getSubmitGroups(IUser user) {
		// With no user, an empty array is returned instead of null, so callers can always read
		// length.
		if (user == null) return new ResourceGroup[0];
		ResourceGroup repositoryResourceGroup = com.ibm.ram.repository.security.SecurityManager.getManager()
				.getRepositoryResourceGroup();
		// Without create entitlement on the repository group, the entitled groups are returned as
		// they are, including any with id 1.
		if (!user.isEntitled(repositoryResourceGroup, Entitlement.CREATE_ASSET_LITERAL))
			return user.getEntitledGroups(Entitlement.CREATE_ASSET_LITERAL);
		ResourceGroup[] groups = user.getEntitledGroups(Entitlement.CREATE_ASSET_LITERAL);
		for (int i = 0; i < groups.length; i++) {
			// Only the first group with id 1 is removed, and only when the user holds create
			// entitlement on the repository group. Example: ids [4, 1, 9] give i = 1 and a new
			// array of length 2. The first copy takes [4] and the second copies one element from
			// index 2, giving [4, 9].
			if (groups[i].getId() == 1) {
				ResourceGroup[] ng = new ResourceGroup[groups.length - 1];
				System.arraycopy(groups, 0, ng, 0, i);
				System.arraycopy(groups, i + 1, ng, i, ng.length - i);
				return ng;
			}
		}
		// No group with id 1 was found, so the array from getEntitledGroups is returned as it is.
		return groups;
	}

	/**
	 * Determine whether user is able to rate an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user can rate the asset.
	 */
	public boolean canRateAsset(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		// Rating also needs download entitlement through canDownload, and a management style that
		// allows ratings.
		if (canDownload(user, asset) && !asset.isSubmissionAsset()
				&& AssetUtil.allowsRatinges(asset.getManagementStyle()))
			return true;
		return false;
	}

	/**
	 * Same as {@link #canRateAsset(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to rate the asset
	 */
	public void assertRateAsset(IUser user, IAsset asset) {
		// Null input is not rejected with IllegalArgumentException here. It takes the canRateAsset
		// false path and surfaces as an entitlement exception named "RateAsset".
		if (!canRateAsset(user, asset))
		    throw new RAMAssetEntitlementException(user, "RateAsset", asset);
	}

	/**
	 * Determine whether user can read details of an asset or not.
	 * 
	 * @see #assertReadDetails(IUser, IAsset)
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canReadDetails(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		return user.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}

	/**
	 * Same as {@link #canReadDetails(IUser, IAsset)}, but throws an exception
	 * when the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to view
	 *         the asset details
	 */
	public void assertReadDetails(IUser user, IAsset asset) {
	    // First validate we have both a user and an asset (throws exception if not)
	    validateUserAssetForEntitlement(user, asset);
	    // First special case if this is a community asset then we need to check the
	    // community entitlement to asset search or throw the exception that comes out of the system
	    if (asset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
	        // validate we have both a user and an asset (throws exception if not)
	        validateUserAssetForEntitlement(user, asset);
	        // Non-community assets need the read-detail entitlement on the asset itself.
	        user.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	    } else {
	        // Community assets are checked against the community search entitlement instead of
	        // read-detail.
	        CommunityAssetManager.getInstance().assertSearch(user, asset);	        
	    }
	}

	/**
	 * Determine whether user is able to tag an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canTagAsset(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		return (canReadDetails(user, asset));
	}

	/**
	 * Same as {@link #canTagAsset(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to tag
	 *         the asset
	 */
	public void assertTagAsset(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		
		// Tagging has no entitlement literal of its own, so a failure is reported as missing
		// read-detail. This includes the case where the asset is a submission asset.
		if (!canTagAsset(user,asset))
            throw new RAMAssetEntitlementException(user, asset, Entitlement.READ_ASSET_DETAIL_LITERAL); //fall back on the asset entitlement for browse details of the asset
	}
	
	/**
	 * Determine whether user is able to read the discussion forum for an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canReadDiscussion(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (!AssetUtil.allowsForums(asset.getManagementStyle())) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		return user.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}
	
	/**
	 * Same as {@link #canReadDiscussion(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to read the
	 *         discussion for the asset
	 */
	public void assertReadDiscussion(IUser user, IAsset asset) {
	    // validate we have both a user and an asset (throws exception if not)
	    validateUserAssetForEntitlement(user, asset);
	    user.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}
	
	/**
	 * Determine whether user is able to discuss (i.e. write / reply) an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canDiscuss(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (!AssetUtil.allowsForums(asset.getManagementStyle())) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		// Anonymous users may read a discussion but never post to it.
		if (user.isAnonymous()) return false; 
		
		else 
			return user.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}

	/**
	 * Same as {@link #canDiscuss(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to discuss
	 * the asset
	 */
	public void assertDiscuss(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// Every failing condition is reported under "DiscussAsset": forums not allowed, a
		// submission asset, an anonymous user, or missing read-detail.
		if (!canDiscuss(user,asset))
		    throw new RAMAssetEntitlementException(user, "DiscussAsset", asset);
	}
	
	/**
	 * Determine whether user is able to administer an asset's forums or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canAdministerForums(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (!AssetUtil.allowsForums(asset.getManagementStyle())) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		return user.isEntitled(asset, Entitlement.FORUM_ADMIN_LITERAL);
	}
	
	/**
	 * Validate user and asset parameters passed to a method.
	 * @return true if the user or the asset is missing
	 */
	private boolean validateUserAssetForCan(IUser user, IAsset asset)
	{
		// True means an argument is missing, so callers return false when this returns true.
		if (user == null || asset == null) return true;
		
		else return false;
	}
	
	/**
	 * Same as {@link #canAdministerForums(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to administer
	 * the asset's forums
	 */
	
	public void assertAdministerForums(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// A management style without forums is reported as a missing forum-admin entitlement, even
		// if the user holds it.
		if (!AssetUtil.allowsForums(asset.getManagementStyle()))
		    throw new RAMAssetEntitlementException(user, asset, Entitlement.FORUM_ADMIN_LITERAL);
	    user.assertEntitled(asset, Entitlement.FORUM_ADMIN_LITERAL);
	}

	/**
	 * Determine whether user is able to administer an asset asset publishing or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canAdministerPublishing(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		if (!AssetUtil.allowsPublishing(asset.getManagementStyle())) return false;
		return user.isEntitled(asset, Entitlement.PUBLISH_ADMIN_LITERAL);
	}
	
	/**
	 * Same as {@link #canAdministerPublishing(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to administer
	 * the asset's publishing
	 */
	public void assertAdministerPublishing(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// A management style without publishing is reported as a missing publish-admin
		// entitlement, even if the user holds it.
		if (!AssetUtil.allowsPublishing(asset.getManagementStyle()))
		    throw new RAMAssetEntitlementException(user, asset, Entitlement.PUBLISH_ADMIN_LITERAL);
	    user.assertEntitled(asset, Entitlement.PUBLISH_ADMIN_LITERAL);
	}


	/**
	 * In order to be able to perform the review UI and other action surrounding reviews 
	 * a user needs to be able to browse reviews or have a relationship with the asset which
	 * gives contextual reason (they are in the review process for this asset).
	 * 
	 * @param asset The asset for which reviews are to be browsed
	 * @param user The user trying to browse the reviews
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to browse the
	 * asset's reviews
	 */
	public void assertBrowseReviews(IAsset asset, IUser user){
	    validateUserAssetForEntitlement(user, asset);
	 // The first check is to see if there are any reviews for this user to do for this asset
	    AssetReviews ar = getAssetReviews(user, asset);
	    // Having no review instances for this user and asset denies access outright. A
	    // REVIEW_BOARD or REVIEW_ASSET entitlement or ownership cannot override this, because
	    // those checks only run after this one.
	    if (ar.getReviewInstances().isEmpty()) {
	        throw new RAMAssetEntitlementException(user, "BrowseAssetReview", asset);
	    }
	    // Next check if they have REVIEW_BOARD entitlement for this asset
	    if (user.isEntitled(asset, Entitlement.REVIEW_BOARD_LITERAL)) {
	        return;
	    }
	    
	    // Now check if they have the REVIEW_ASSET entitlement for this asset
	    if (user.isEntitled(asset, Entitlement.REVIEW_ASSET_LITERAL)) {
	        return;
	    }
	    
	    // Lastly check if they are an asset owner
	    IUserInformation uis[] = asset.getOwners();
	    for (int i=0; i<uis.length; i++) {
	        // Ownership is matched by uid equality against each listed owner. An asset with no
	        // owners falls through to the exception.
	        if (uis[i].getUid().equals(user.getUid())) {
	            return;
	        }
	    }
	    
	    // If we get here then we didn't find a reason for them to be allowed to
	    // browse for reviews for this asset.
	    throw new RAMAssetEntitlementException(user, "BrowseAssetReview", asset);
	}
	
	/**
	 * Determine whether user is able to browse an asset's artifacts or not.
	 * 
	 * @see #assertBrowseArtifact(IUser,IAsset,String,String)
	 * @param user
	 * @param asset can't be null
	 * @param relativePath of artifact under the asset's content directory, if any.
	 * @param fileName of artifact in the directory, if any
	 * @return true if the user is entitled.
	 */
	public boolean canBrowseArtifact(IUser user, IAsset asset, String relativePath, String fileName) {
		// If there's no user we obviously can't browse.
		if (validateUserAssetForCan(user, asset)) return false;
		
		// Entitlement is resolved per artifact path and file name, not only per asset.
		return user.isEntitled(asset, relativePath, fileName, Entitlement.DOWNLOAD_ASSET_LITERAL);
	}
	
	/**
	 * Validates user and asset parameters passed to methods
	 */
	protected void validateUserAssetForEntitlement(IUser user, IAsset asset)
	{
		// A missing user or asset is treated as a programming error, not as a denied entitlement.
		if (user == null || asset == null) {
	        throw new IllegalArgumentException("User and/or asset missing for entitlement test. "
	                + "User: \""+ user + "\" Asset: \""+ asset +"\"");
		}
	}

	/**
	 * Same as {@link #canBrowseArtifact(IUser,IAsset,String,String)}, but
	 * throws an exception when the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException
	 */
	public void assertBrowseArtifact(IUser user, IAsset asset, String relativePath, String fileName) {
		validateUserAssetForEntitlement(user, asset);
		// Community assets are checked against the community search entitlement
		if (asset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
			validateUserAssetForEntitlement(user, asset);
			// The entitlement is tested against the given path and file. Community assets are
			// routed to the search check instead.
			user.assertEntitled(asset, relativePath, fileName, Entitlement.DOWNLOAD_ASSET_LITERAL);
		} else {
			CommunityAssetManager.getInstance().assertSearch(user, asset);
		}
	}

    /**
     * Determine if a user can subscribe. 
     * 
     * @param user
     * @param asset
     * @return <code>true</code> if the user can subscribe.
     */
    public boolean canSubscribe(IUser user, IAsset asset) {
        if (validateUserAssetForCan(user, asset)) return false;
        
        if (asset.isSubmissionAsset()) return false;
        
        return user.isEntitled(asset, Entitlement.SUBSCRIBE_TO_ASSET_LITERAL);
    }

	/**
	 * Same as {@link #canSubscribe(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to subscribe to the asset.
	 */
	public void assertSubscribe(IUser user, IAsset asset) {
	    // As with rating, a null user or asset ends here as an entitlement exception, not an
	    // IllegalArgumentException.
	    if (!canSubscribe(user, asset)) {
	        throw new RAMAssetEntitlementException(user, asset, Entitlement.SUBSCRIBE_TO_ASSET_LITERAL);
	    }
	} 
	
	/**
	 * Check if the user is able to rate this particular asset. This is not the same as being
	 * able to rate all of the reviews related to this asset.
	 * @param user The user to test for rating this asset
	 * @param asset The asset to test to be reviewed
	 * @return True if the user can rate the asset. False otherwise.
	 * @throws IRepositoryAccess.AssetNotFoundException 
	 */
	public boolean canReviewerRate(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException {
	    // If the user can review this asset then just return true right here
	    if (validateUserAssetForCan(user, asset)) return false;
	    // Anyone the review utilities allow to review may rate. Otherwise, rating is allowed only
	    // to a user who already has a review of this asset.
	    if (com.ibm.ram.repository.review.Utilities.canReviewerReview(user, asset)) {
	        return true;
	    }
	    
	    // Otherwise this is true if the user already has a review of this asset
	    AssetReviews ar = getAssetReviews(user, asset);
	    if (ar.getUserReview(user).length != 0) return true;
	    return false;
	  }

    /**
     * Download the contents of an asset.
     * 
     * @param user
     * @param asset
     * @param recordActivity whether to record the download as an activity
     * @return the asset contents
     * @throws IOException
     * @throws IRepositoryAccess.AssetNotFoundException
     */
    public InputStreamInformation downloadAsset(IUser user, IAsset asset, boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException {
        assertDownload(user, asset);
        AccessContext context = new AccessContext();
        context.setUser(user);
        // The cast requires the asset to implement IInternalAsset; any other IAsset fails here
        // with a ClassCastException.
        InputStreamInformation isinfo = getRepositoryAccess().downloadAsset(((IInternalAsset)asset).getAssetSDO());
        if(recordActivity) {
            // This is reached only when the download call returned without throwing, so a failed
            // download is never recorded as activity.
            ActivityManager.getInstance().recordActivity(610, null, asset, user, Long.MIN_VALUE, null, null);
        }
        return isinfo;
    }

    /**
     * Download a single artifact of an asset.
     * 
     * @param user
     * @param asset
     * @param directory
     * @param fileName
     * @param recordActivity whether to record the download as an activity
     * @return the artifact contents
     * @throws IOException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws FileNotFoundException
     */
    public InputStreamInformation downloadArtifact(IUser user, IAsset asset, String directory,
            String fileName, boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException, FileNotFoundException {
        // check entitlement (throws exception if user not entitled or if user or asset are null)
        assertBrowseArtifact(user, asset, directory, fileName);
        AccessContext context = new AccessContext();
        context.setUser(user);
        InputStreamInformation isInfo = null;
        try {
            // An unparsable storage URI is rethrown as an IOException that carries the raw URI
            // text.
            URI assetURI = new URI(getAssetSDO(asset).getStorageURI());
            isInfo = new StorageAccess().downloadArtifact(assetURI, directory, fileName, context);
        } catch (URISyntaxException e) {
            throw new IOException("Unable to determine asset storage location:"+getAssetSDO(asset).getStorageURI());
        }
        
        // The activity is recorded only for a requested download that produced a stream. A null
        // result is returned without recording anything.
        if (recordActivity && isInfo != null) {
            ActivityManager.getInstance().recordActivity(650, null, asset, user, Long.MIN_VALUE, fileName, null);
        }
        return isInfo;
    }
    /**
     * Update asset initially in draft state.
     * @param assetToUpdate
     * @param bldr
     * @param assetContents
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAssetAsDraft(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta, 
            InputStream assetContents, IUserInformation[] userUids, String updateComments) throws IOException,
            IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAssetAsDraft(user, assetToUpdate, bldr, delta, 
                      assetContents, getStoredCommentMessage(updateComments), userUids);
    }
    
    /**
     * Update asset initially in draft state.
     * @param assetToUpdate
     * @param bldr
     * @param assetContents
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAssetAsDraft(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta, 
                                     InputStream assetContents, StoredMessage updateComments, IUserInformation[] userUids) 
    throws IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        // Draft updates always use review option 273. For an asset in state 5 or 7 this always
        // produces a submission copy.
        return updateAssetWithState(user, assetToUpdate, bldr, delta, assetContents, updateComments, 273, userUids);
    }
        
    private StoredMessage getStoredCommentMessage(String updateComment)
    {
        // Comments that Utilities.isEmptyString treats as empty give null, so no comment message
        // is stored with the update.
        if (Utilities.isEmptyString(updateComment)) return null;
        StoredMessage sm = new StoredMessage( CoreMessages.class );
        sm.addMessage("event.update.user.comment", new String[] { updateComment }); //$NON-NLS-1$
        return sm;
    }
    /**
     * Update an asset based on the current asset state and the new updated state. Do
     * not set the state in the new ManifestBuilder as it will be recalculated here.
     * 
     * @param assetToUpdate
     * @param bldr
     * @param assetContents
     * @param reviewOption
     * @param updateComments
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAsset(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta, 
            InputStream assetContents, int reviewOption, String updateComments, IUserInformation[] userUids) throws IOException,
            IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAsset(user, assetToUpdate, bldr, delta, assetContents,
                           getStoredCommentMessage(updateComments),
                           reviewOption,                          
                           userUids);
    }
    /**
     * Update an asset based on the current asset state and the new updated state. Do
     * not set the state in the new ManifestBuilder as it will be recalculated here.
     * 
     * @param assetToUpdate
     * @param bldr
     * @param contents
     * @param updateComments
     * @param reviewOption
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAsset(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream contents, StoredMessage updateComments, int reviewOption, IUserInformation[] userUids) 
            throws IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
                   IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
                   ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAssetWithState(user, assetToUpdate, bldr, delta, contents, updateComments, reviewOption, userUids);
    }
    
    private IAsset updateAssetWithState(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream assetContents, StoredMessage updateComments, int reviewOption, IUserInformation[] userUids) 
            throws IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
                   IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
                   ValidationException, IRepositoryAccess.AssetLockedException {
    	// The update entitlement is checked here, before anything is changed.
    	// primUpdateAssetWithState performs no update check of its own.
    	assertUpdate(user, assetToUpdate);
    	return primUpdateAssetWithState(user, assetToUpdate, bldr, delta, assetContents, updateComments, reviewOption, userUids);
    }
    		
    private IAsset primUpdateAssetWithState(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream assetContents, StoredMessage updateComments, int reviewStateOption, IUserInformation[] userUids) 
            throws ValidationException, IRepositoryAccess.AssetNotFoundException,
                   IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
                   IOException, FileNotFoundException, IRepositoryAccess.DeadlockException,
                   IRepositoryAccess.AssetLockedException {
        ResourceGroup newCommunity = assetToUpdate.getGroup();
        // A builder naming a different group id counts as moving the asset. The user then needs
        // create entitlement on the target, and that target, not the current group, is used for
        // the review options below. A null builder community keeps the asset's own group.
        if (bldr.getCommunity() != null) {
        	if (assetToUpdate.getGroup().getId() != bldr.getCommunity().getId()) {
                // this is a transfer of asset to a different community, so we need to check for SUBMIT entitlement on the target community
        		newCommunity = getGroupForAssert(bldr.getCommunity());
        		assertSubmit(user, newCommunity);
        	}
        }
        
        // Option 278 is the only one gated by assertForceStateChange. It also skips the review
        // point and the state reset further down, so the state the caller put in the builder is
        // kept.
        if (reviewStateOption == 278) {
            // validate user may force the state change
            assertForceStateChange(user, assetToUpdate);
        }
        
        // Determine what the state of the asset will be on submit
        boolean createSubmissionCopyAsset = false;
        
        
        boolean doReviewPoint = false;
        // The review point applies only to assets whose current state id is 5 or 7, and never with
        // option 278. For every other state, createSubmissionCopyAsset stays false and the options
        // below have no effect.
        if (reviewStateOption != 278
                && (assetToUpdate.getState().getId() == 5 || assetToUpdate.getState().getId() == 7)) {
             // This requires extra processing to determine if a review process is required 
             // since this is the time to make all review things that review process is gonna 
             // need to be complete, so if there is a review process associated with the type
             // of asset this is then we will need to present an option, otherwise skip
             doReviewPoint = true;
        } 
        if (doReviewPoint) {
            boolean hasReviewProcess = false;
            try {
                // A missing asset type is logged and treated as having no review process. Option
                // 273 then still creates a submission copy, but options 274 and 272 do not.
                hasReviewProcess = ReviewManager.getInstance().getSubmitReviewOptions(bldr, newCommunity, AssetTypeManager.getInstance().getAssetType(bldr.getAssetTypeLocalized()), user, assetToUpdate) != null;
            } catch(IRepositoryAccess.AssetTypeNotFoundException e) {
                logger.warn(e.getMessage(), e);
            }
            if (hasReviewProcess) {
                // With a review process, options 274 and 273 always divert the update into a
                // submission copy. Option 272 does so only when the ASIS configuration of the
                // target group requires admin approval and the user lacks ADMIN there. Any other
                // option keeps the update in place.
                if (reviewStateOption == 274 || reviewStateOption == 273) {
                     createSubmissionCopyAsset = true;
                } else if (reviewStateOption == 272) {
                    ASISReviewConfiguration asisConfiguration = ReviewManager.getInstance().getASISReviewConfiguration(newCommunity);
                    if (asisConfiguration.isAdminApprovalRequired()) {
                        // Validate user is entitled as admin, if not the user cannot submit
                        // on their own
                        boolean isAdmin = user.isEntitled(newCommunity, Entitlement.ADMIN_LITERAL);
                        if (!isAdmin) {
                            createSubmissionCopyAsset = true;
                        }
                    }
                }
            } else if (reviewStateOption == 273) {
                createSubmissionCopyAsset = true;
            }
        }
        
        // Marking the manifest as draft is what makes the submission copy. It must happen before
        // the state reset below, which would otherwise overwrite it with the asset's current
        // state.
        if (createSubmissionCopyAsset) {
            // Set the manifest to draft
            bldr.setState("Draft");
        }

        // Now validate the manifest was specified properly
        // Validate that this asset can be submitted correctly on the server side.
        ValidationManager oldVM = bldr.getValidationManager();
        // The repository validator is swapped in only for this check. The finally restores the
        // caller's own manager even when ValidationException is thrown, so the builder leaves this
        // method with the validator it came in with.
        try {
            if (!(oldVM instanceof RepositoryValidationManager)) 
                bldr.setValidationManager(new RepositoryValidationManager());
            Map<String,Object> valMap = bldr.getValidationManager().validateBlockerOnly();
            // Only blockers stop the update here. A map that holds warnings but no blockers lets
            // the update continue without raising anything.
            if (ValidationManager.isAnyBlockers(valMap)) throw new ValidationException(valMap);
        } finally {
            bldr.setValidationManager(oldVM);
        }
        
        // set the new state of the asset and update it
        if (reviewStateOption!=278) {
            // Unless a submission copy is made, the builder's state is overwritten with the
            // asset's current state, so a state set by the caller is discarded. With a copy, the
            // builder keeps "Draft" from above. A null current state leaves the builder's state
            // untouched.
            if (assetToUpdate.getState() != null) {
                if (!createSubmissionCopyAsset)
                // If the new state is not being propogated to the asset at submission time
                // Set the state on the manifest of the old asset
                bldr.setState(assetToUpdate.getState().getName());
            }
        }
        
        // The relationship keys gathered from the builder here are handed to processRelationships
        // after the update.
        Set<RelatedKey> fixedUpRels = preprocessRelationships(bldr);

        IRepositoryAccess repositoryAccess = getRepositoryAccess();
        // The third argument is true whenever a content stream was passed, even if that stream
        // turns out to be empty.
        long changeMap = getChangeMap(assetToUpdate.getManifestAccessor(), bldr, (assetContents != null));
        
        // Both the related-asset list and the asset wrapper are taken before primUpdateAsset. They
        // are handed to processRelationships as the "before" side, to compare against the updated
        // asset.
        List<RelatedAsset> beforeRelatedAssets = assetToUpdate.getManifestAccessor().getRelatedAssets();
        IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)assetToUpdate).getAssetSDO());

        IAsset assetAfterUpdate = null;
        // The builder already carries the state chosen above, so primUpdateAsset receives the
        // final manifest state.
        assetAfterUpdate = primUpdateAsset(assetToUpdate, repositoryAccess, bldr, delta, assetContents, user, userUids, changeMap, updateComments, true, createSubmissionCopyAsset);

        // Now the asset has been created/updated, see if the state needs to be updated too
        assetAfterUpdate = processAssetState(user, assetAfterUpdate, reviewStateOption, assetAfterUpdate.getStateId());

        // Now that the state of this asset is set, process the relationships if needed
        if (!assetAfterUpdate.isSubmissionAsset()) {
            // Relationships are examined only when the resulting asset is not a submission asset.
            // A submission copy leaves the existing relationships unprocessed.
            boolean needToProcessRelationships = needToProcessRelationships(tempAssetToUpdate, assetAfterUpdate, changeMap);
            if (needToProcessRelationships) {
                // If this asset is related to other assets then
                // update the relationship during an update only
                processRelationships(tempAssetToUpdate, beforeRelatedAssets, assetAfterUpdate, fixedUpRels, repositoryAccess, user);
            }
        }
        
        return assetAfterUpdate;
    }

    
}
