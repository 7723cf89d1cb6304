package com.ibm.ram.repository.assets;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.assets.AssetRatings.AssetFeedback;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.ActivityManager.UpdateMetricFields;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CurrentAssetFromHistory;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.RAMEntitlementException;

import commonj.sdo.DataObject;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AssetManager {
	
	private static final Pattern NEW_LINE_PATTERN;
	private static final AssetRelationshipKind[] STANDARD_ONLY;
	private static final AssetRelationshipKind[] OWNER_ONLY;
	private static final AssetRelationshipKind[] REVIEWER_ONLY;
	private static final AssetRelationshipKind[] REVIEW_BOARD_ONLY;
	

	/**
	 * This is the sortable form of the _version_ field. With the descending sort in getAsset, the
	 * first hit is the highest matching version.
	 */
	public static final String SORT_VERSION = SearchUtil.getSortableField("_version_");
	

	public IAsset getAsset(IUser user, String id, String version, boolean submissionAsset) throws AssetNotFoundException {
		// A null version or one containing "*" is resolved to a concrete version by searching
		// first. Any other version is loaded directly.
		if (version == null || version.indexOf("*") != -1) {
			try {
				StringBuffer query = new StringBuffer(SearchUtil.getExactFieldQuery("_guid_",id, false));
				query.append(' ');
				query.append(SearchUtil.getExactFieldQuery("_submission_", String.valueOf(submissionAsset)));
				if (version != null) {
					query.append(' ');
					// The fuzzy version clause is added only when a version pattern was given. A
					// null version matches every version of the guid with the given submission
					// flag.
					query.append(SearchUtil.getFuzzyFieldQuery("_version_", version, false));
				}
				QueryBuilder qb = new QueryBuilder(user);
				qb.setSort(SORT_VERSION);
				qb.setSortDecending();
				qb.setCalculateFacetMatches(false);
				// Older assets that have been shadowed should also be included
				qb.setSearchShadowAssets(true);
				qb.addQuery(new BasicQuery(query.toString()));			
				SearchResults results = searchAssets(qb);
				List assets = results.getAssetList();
				// Only the version lookup runs as the repository process user; the load below
				// still uses the caller, so entitlements are still enforced on the asset that is
				// returned.
				if (assets == null || assets.size() <= 0) {
					// No results for this user (due to entitlements)
					qb.setUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess")); //$NON-NLS-1$
					results = searchAssets(qb);
					assets = results.getAssetList();
				}
				// If neither search finds a match, version keeps the caller's value, which may be
				// null or still contain "*", and that value is passed on to primGetAsset.
				if (assets != null && assets.size() > 0) {
					// Results are sorted descending, so the first one is the highest matching version
					AbstractSearchAsset searchAsset = (AbstractSearchAsset) assets.get(0);
					version = searchAsset.getVersion();
				}	
			} catch (InvalidQueryException e) {
				throw new AssetNotFoundException(e.getLocalizedMessage());
			}
		}
		try {
			return primGetAsset(user, id, version, submissionAsset, true);
		} catch (AssetNotFoundException e) {
			// When loading by guid and version fails, the history lookup maps the pair to the
			// current asset's database id, and that asset is loaded instead under the same user.
			CurrentAssetFromHistory current = getCurrentAssetFromHistory(id, version, submissionAsset); 
			return primGetAsset(user,current.getDbid(), true);
		}
		
	}
	
	/**
	 * Searches for an asset based on its database identifier value. This method
	 * should only be used internally to the repository. Remote api users must
	 * use the search api to locate assets, and then use the search result
	 * (IAssetInformation) to load assets by guid/version.
	 * 
	 * @param user The user attempting to retrieve the asset.
	 * @param assetDBID The assets database id.
	 * @return The asset. An AssetNotFoundException is thrown if an asset could
	 *         not be retrieved.
	 * @throws AssetNotFoundException
	 */
	public IAsset getAsset(IUser user, int assetDBID) throws AssetNotFoundException {
		return primGetAsset(user, assetDBID, false);
	}
	
	public AssetIdentification getAssetIdentification(int assetDBID) throws AssetNotFoundException {
		return getRepositoryAccess().getAssetIdentification(assetDBID);
	}
	

	public String getAssetVersionFromHistory(String id, String version,  boolean submission) throws AssetNotFoundException {
		CurrentAssetFromHistory current = getCurrentAssetFromHistory(id, version, submission); 
		return current.getVersion();
	}
	public CurrentAssetFromHistory getCurrentAssetFromHistory(String id, String version,  boolean submission) throws AssetNotFoundException {
		IRepositoryAccess repo = (IRepositoryAccess) IRepositoryAccess.FACTORY.getInstance();
		CurrentAssetFromHistory current = repo.getAssetCurrentVersionFromHistory(id,version,submission,false); 
		return current;
	}
	public CurrentAssetFromHistory getCurrentAssetFromHistory(AssetIdentification assetIdentification) throws AssetNotFoundException {
		return getCurrentAssetFromHistory(assetIdentification.getGUID(), assetIdentification.getVersion(), assetIdentification.isPendingAsset());
	}
	public CurrentAssetFromHistory getCurrentAssetFromHistory(IAssetInformation assetInformation) throws AssetNotFoundException {
		return getCurrentAssetFromHistory(assetInformation.getId(), assetInformation.getVersion(), assetInformation.isSubmissionAsset());
	}
	public String getAssetVersionFromHistory(IAssetInformation assetInfo) throws AssetNotFoundException {
		return getAssetVersionFromHistory(assetInfo.getId(), assetInfo.getVersion(), assetInfo.isSubmissionAsset());
	}
	public String getAssetVersionFromHistory(AssetIdentification assetIdentification) throws AssetNotFoundException {
		return getAssetVersionFromHistory(assetIdentification.getGUID(), assetIdentification.getVersion(), assetIdentification.isPendingAsset());
	}
	
	

	public AssetMetrics getAssetMetrics(IUser user,
			IAsset asset) throws AssetNotFoundException {
		assertReadDetails(user, asset);
		return new AssetMetrics((RAMAsset) asset);
	}

	public AssetRatings getAssetRatings(IUser user, IAsset asset) throws AssetNotFoundException {
		assertReadDetails(user, asset);
		return new AssetRatings((RAMAsset) asset);
	}

	public AssetTag[] getAssetTags(IUser user, IAsset asset) throws AssetNotFoundException {
		assertReadDetails(user, asset);
		IRepositoryAccess repositoryAccess = getRepositoryAccess();
		RAMDataRoot root = repositoryAccess.getTagsForAsset(getAssetSDO(asset));
		List tagList = root.getTags();
		AssetTag[] tags = new AssetTag[tagList.size()];
		int userId = ((IInternalUser)user).getDBUser().getId();
		for (int i = 0; i < tags.length; i++) {
			Tag tag = (Tag) tagList.get(i);
			// Only tags created by the calling user carry user information and are flagged as the
			// user's own. Tags by other users get null and false.
			IUserInformation userInfo = userId == tag.getUserId() ? user : null;
			tags[i] = new AssetTag(tag.getId(), asset, userInfo, tag.getTag(), tag.getLabel(), (userInfo != null));
		}
		return tags;
	}

	/**
	 * Returns the tags by the given user on the given asset
	 * @param user
	 * @param asset
	 * @return
	 * @throws AssetNotFoundException
	 */
	public AssetTag[] getAssetTagsByUser(IUser user, IAsset asset)
			throws AssetNotFoundException {
		assertReadDetails(user, asset);
		RAMDataRoot root = getRepositoryAccess().getTagsForAsset(getAssetSDO(asset));
		List tagList = root.getTags();
		List userTagList = new ArrayList();
		// Tags are matched to the caller by database user id, not by uid.
		int userId = ((IInternalUser)user).getDBUser().getId();
		Iterator iter = tagList.iterator();
		while (iter.hasNext()) {
			Tag tag = (Tag) iter.next();
			if (tag.getUserId() == userId) {
				userTagList.add(new AssetTag(tag.getId(), asset, user, tag.getTag(), tag.getLabel(), true));
			}
		}
		return (AssetTag[]) userTagList.toArray(new AssetTag[userTagList.size()]);
	}

	/**
	 * Returns the assets the given user has tagged with the given tag.
	 * @param user the user whose tags are used.
	 * @param tag The tag to return assets for
	 * @return an IAsset array of the assets tagged with this tag
	 */
	public IAsset[] getAssetsByUserAndTag(IUser user, String tag) {
		RAMDataRoot tagsRoot = getRepositoryAccess().getTagsForUserAndTag(((IInternalUser)user).getDBUser(), tag);
		// The array is sized from the asset list, and i is advanced by the loop header, so each
		// asset fills the next slot.
		IAsset[] assets = new IAsset[tagsRoot.getAssets().size()];
		int i = 0;
		for(Iterator iter = tagsRoot.getAssets().iterator(); iter.hasNext();i++){
			Asset_sdo assetSDO = (Asset_sdo)iter.next();
			assets[i] = new RAMAsset(assetSDO);
		}
		return assets;
		
	}
	/**
	 * Gets the facets (tags and count) for this logged in user
	 * @param user the logged in user
	 * @return A Facet object containing the name and occurances of this tags
	 */
	public Facet getTagCountsByUser(IUser user){
		final List userTags = getRepositoryAccess().getUserTagsForUser(((IInternalUser)user).getDBUser());
		Facet tags = new Facet("fTag", new ArrayList());
		for(Iterator iter = userTags.iterator(); iter.hasNext();){
			IRepositoryAccess.UserTag tag = (IRepositoryAccess.UserTag)iter.next();
			FacetItem item = new FacetItem(tags.getFacetName(),tag.getTag(), tag.getCount());
			tags.getItems().add(item);
		}
		// Items are sorted by tag name using String.compareTo, which is case-sensitive, so "B"
		// sorts before "a".
		Collections.sort(tags.getItems(),new Comparator() {
			public int compare(Object item, Object item2) {
				return ((FacetItem) item).getItemName().compareTo(((FacetItem) item2).getItemName());
			}
		}); 
		return tags;
	}

	/**
	 * Tag a RAM asset with a label. The tag can be searched for using queries
	 * in the search api.
	 * 
	 * @param user the user
	 * @param asset the asset to tag.
	 * @param label the label that will be used for the tags
	 * 
	 * @throws AssetNotFoundException If the asset has been deleted or does 
	 * not exist.
	 */
	public void tagAsset(IUser user, IAsset asset, String label) throws AssetNotFoundException {
		assertTagAsset(user, asset);
		AssetTag[] assetTags = AssetTag.createTagsFromLabel(label);
		insecureTagAsset(user, asset, assetTags);
	}
	
	/**
	 * Tag a RAM asset with a label. The tag can be searched for using queries
	 * in the search api.
	 * 
	 * @param user the user
	 * @param asset the asset to tag.
	 * @param assetTags the collection of asset tags that will be used to tag 
	 * the asset
	 * 
	 * @throws AssetNotFoundException If the asset has been deleted or does 
	 * not exist.
	 */
	public void tagAsset(IUser user, IAsset asset, AssetTag[] assetTags) throws AssetNotFoundException {
		assertTagAsset(user, asset);
		insecureTagAsset(user, asset, assetTags);
	}

	/**
	 * This method performs no entitlement check, so callers must assert first, as both tagAsset
	 * overloads do. All tags go into one data root and are written by a single applyTagChanges
	 * call. One 601 activity is recorded per tag, and an empty array writes nothing new.
	 */
	private void insecureTagAsset(IUser user, IAsset asset, AssetTag[] assetTags) throws AssetNotFoundException {
		int userId = ((IInternalUser)user).getDBUser().getId();
		IRepositoryAccess access = getRepositoryAccess();
		RAMDataRoot rootCreateTags = access.createEmptyDataRoot();
		Asset_sdo tagAsset = getRepositoryAccess().addAssetToRoot(rootCreateTags, getAssetSDO(asset));

		for (int i = 0; i < assetTags.length; i++) {
			Tag tag = SDOFactory.eINSTANCE.createTag();
			tag.setAsset(tagAsset);
			tag.setUserId(userId);
			tag.setLabel(assetTags[i].getLabel());
			tag.setTag(assetTags[i].getTag());
			rootCreateTags.getTags().add(tag);
			ActivityManager.getInstance().recordActivitySDO(601, null, getAssetSDO(asset), ((IInternalUser)user).getDBUser(),0,tag.getTag(), null);
		}
		access.applyTagChanges(rootCreateTags);
	}


	/**
	 * 
	 * Delete the given tag on the given asset
	 * @param user
	 * @param asset
	 * @param tag
	 * @throws AssetNotFoundException 
	 */
	public void deleteTag(IUser user, IAsset asset, String tag) throws AssetNotFoundException {
		// Only the first tag whose text equals the argument is considered. If another user owns
		// it, the method throws before anything is deleted. If nothing matches, the unchanged root
		// is still passed to applyTagChanges.
		assertReadDetails(user, asset);
		IRepositoryAccess access = getRepositoryAccess();
		RAMDataRoot root = access.getTagsForAsset(getAssetSDO(asset));
		for(Iterator iter = root.getTags().iterator();iter.hasNext();){
			Tag dbTag = (Tag)iter.next();
			if(dbTag.getTag().equals(tag)){
				if (dbTag.getUserId() != ((IInternalUser)user).getDBUser().getId())
					throw new RAMEntitlementException(user.getUid(), asset.getGroup().getId(), CoreMessages.getString("errorMessage_delete_tags")); //$NON-NLS-1$
				ActivityManager.getInstance().recordActivitySDO(603, null, dbTag.getAsset(), ((IInternalUser)user).getDBUser(),0,dbTag.getTag(), null);
				((DataObject)dbTag).delete();
				break;
			}
		}
		access.applyTagChanges(root);
		
	}
	
	/**
	 * 
	 * Delete the given tag from all assets tagged by the given user
	 * @param user
	 * @param tag
	 */
	public void deleteAllTags(IUser user, String tag){
		IRepositoryAccess access = getRepositoryAccess();
		RAMDataRoot root = access.getTagsForUserAndTag(((IInternalUser)user).getDBUser(), tag);
		for (Iterator iter = root.getTags().iterator(); iter.hasNext();) {
			Tag dbTag = (Tag) iter.next();
			// The tag is taken out of the list through the iterator before delete(), so the list
			// is not changed outside the iterator during the loop.
			iter.remove();
			ActivityManager.getInstance().recordActivitySDO(603, null, dbTag.getAsset(), ((IInternalUser)user).getDBUser(),0,dbTag.getTag(), null);
			((DataObject)dbTag).delete();
		}
		access.applyTagChanges(root);
	}
	
	public void renameAllTags(IUser user,String tag,String newLabel){
		IRepositoryAccess access = getRepositoryAccess();
		User dbUser = ((IInternalUser)user).getDBUser();
		RAMDataRoot root = access.getTagsForUserAndTag(dbUser, tag);
		AssetTag[] newTags = AssetTag.createTagsFromLabel(newLabel);
		List addTags = new ArrayList();
		// Replacement tags are collected in addTags and added after the loop, because adding to
		// root.getTags() while iterating over it would break the iterator. Each old tag is
		// replaced by every tag parsed from newLabel. That gives one 603 activity and
		// newTags.length 601 activities per tagged asset. If newLabel yields no tags, the old tags
		// are only deleted.
		for (Iterator iter = root.getTags().iterator(); iter.hasNext();) {
			Tag dbTag = (Tag) iter.next();
			Asset_sdo assetSDO = dbTag.getAsset();
			iter.remove();
			//Delete the old tag
			ActivityManager.getInstance().recordActivitySDO(603, null, assetSDO, ((IInternalUser)user).getDBUser(),0,dbTag.getTag(), null);
			((DataObject)dbTag).delete();
			//Add the newly named tag
			for(int i = 0;i < newTags.length;i++){
				Tag newDbTag = SDOFactory.eINSTANCE.createTag();
				newDbTag.setAsset(assetSDO);
				newDbTag.setUserId(dbUser.getId());
				newDbTag.setLabel(newTags[i].getLabel());
				newDbTag.setTag(newTags[i].getTag());
				addTags.add(newDbTag);
				ActivityManager.getInstance().recordActivitySDO(601, null, assetSDO, ((IInternalUser)user).getDBUser(),0,newTags[i].getTag(), null);
			}
		}
		root.getTags().addAll(addTags);
		access.applyTagChanges(root);
	}

	public AssetReviews getAssetReviews(IUser user, IAsset asset) {
		assertReadDetails(user, asset);
		return new AssetReviews(asset);
	}	
	
	/**
	 * Rates an asset.
	 * @param anonymous If true, the feddback will be added as an anonymous rating.
	 * @param user The user to add a rating for.
	 * @param asset The asset to rate.
	 * @param rating The rating value (1-5)
	 * @param feedback The feedback text that goes along with the rating.
	 * @param ratingTimestamp A timestamp to reset the rating date to. Specify null to accept the current timestamp.
	 * @return The metrid Id associated with this rating.
	 * @throws AssetNotFoundException
	 * @throws InvalidRatingException 
	 * @throws InvalidTextLengthException
	 */
	public long rateAsset(boolean anonymous, IUser user, IAsset asset, int rating, String feedback, Timestamp ratingTimestamp) throws AssetNotFoundException, InvalidRatingException, InvalidTextLengthException {
		assertRateAsset(user, asset);
		long metricID = -1;
		feedback = com.ibm.ram.internal.common.util.Utilities.stripHTML(feedback);
		// Line breaks are replaced by "<br>" before the 1024 limit is checked, so each break adds
		// the four characters of "<br>" toward that limit.
		feedback = NEW_LINE_PATTERN.matcher(feedback).replaceAll("<br>");
		// The rating must be between 1 and 5 inclusive. It is checked only after the rate
		// entitlement and the feedback cleanup have run.
		if (rating < 1 || rating > 5) throw new InvalidRatingException(rating);
		if (feedback != null && feedback.length() > 1024) throw new InvalidTextLengthException(feedback.length(), 1024);
		IRepositoryAccess repositoryAccess = getRepositoryAccess();
		int ratingType;
		// Anonymous takes precedence over reviewer, and reviewer over a plain user, when choosing
		// the metric type.
		if (anonymous) {
			ratingType = 380; 
		} else if (canReviewerRate(user, asset)){
			ratingType = 310;
		} else {
			ratingType = 350; 			
		}
		AssetFeedback existingFeedback = null;
		// Anonymous users never look up earlier feedback, so each anonymous call records a new
		// rating instead of replacing one.
		if (user.isAnonymous() == false) {
			existingFeedback = getAssetRatings(user, asset).getUserFeedback(user); 
		}
		// An existing rating is updated in place and metricID stays -1, so callers get -1 back
		// whenever a rating is replaced rather than newly recorded.
		if (existingFeedback != null) {
			UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(existingFeedback.getMetricID());
			upm.setMetricType(ratingType);
			upm.setNumberData(rating);
			upm.setStringData(feedback);
			if (ratingTimestamp  == null) {
				upm.resetTimestamp();
			} else {
				upm.setTimestamp(ratingTimestamp);
			}
			ActivityManager.getInstance().updateActivity(upm);
		} else {
			metricID = ActivityManager.getInstance().recordActivity(ratingType, null, asset, user, rating, feedback, null); 
		}
		// The asset is marked dirty after both an update and a new rating.
		repositoryAccess.markAssetDirty(getAssetSDO(asset).getId());
		return metricID;
	}
	

	/**
	 * Deletes the rating assocaited with the given user for the given asset.
	 * @param user The user whose rating is deleted.
	 * @param asset The rated asset.
	 */
	public void deleteRating(IUser user, IAsset asset) throws AssetNotFoundException {
		AssetFeedback existingFeedback = null;
		if (user.isAnonymous() == false) {
			existingFeedback = getAssetRatings(user, asset).getUserFeedback(user); 
		}
		if (existingFeedback != null) {
			IRepositoryAccess repositoryAccess = getRepositoryAccess();
			ActivityManager.getInstance().deleteActivity(existingFeedback.getMetricID());
			repositoryAccess.markAssetDirty(getAssetSDO(asset).getId());
		}
	}
	
	/**
	 * Updates an anonymous rating feedback.
	 * @param metricId The existing metricId for that rating. If metricId is not 
	 * found, nothing is updated.
	 * @param asset the asset
	 * @param user the user
	 * @param rating the rating 
	 * @param feedback the feedback
	 * @throws AssetNotFoundException
	 */
	public void updateAnonymousRating(long metricId, IAsset asset, IUser user, int rating,
			String feedback) throws AssetNotFoundException {
		// A metricId that is not found on this asset changes nothing. Only the rating and text are
		// updated; the metric type and timestamp stay as they were.
		if (asset.isSubmissionAsset()) return; // Can't rate pending assets
		AssetFeedback existingFeedback = getAssetRatings(user, asset).getFeedback(metricId); 
		if (existingFeedback != null) {
			UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
			upm.setNumberData(rating);
			upm.setStringData(feedback);			
			ActivityManager.getInstance().updateActivity(upm);
		}
	}
	
	/**
	 * Get user relationships for the given asset.
	 * @return an array of AssetRelationshipKind
	 */
	protected AssetRelationshipKind[] getUserRelationships(IUser user, IAsset asset) {
		boolean owner = false;
		boolean reviewer = false;
		boolean reviewboard = false;
		// The management permission allowed may only allow a specific user 
		// relationship. If the user does not have that relationship, they cannot
		// update the asset.
		List userRelationships = ((IInternalAsset)asset).getAssetSDO().getUserRelationships();
		for (Iterator iter = userRelationships.iterator(); iter.hasNext();) {
			UserRelationship urel = (UserRelationship) iter.next();
			// Relationship values 0 and 7 both count as owner, 1 as reviewer and 2 as review
			// board, and any other value is ignored.
			switch (urel.getRelationship().getValue()) {
				case 0 : 
				case 7:
					owner = true;
					break;
				case 1 : 
					reviewer = true;
					break;
				case 2: 
					reviewboard = true;
					break;
			}
		}
		// Results always list owner, then reviewer, then review board. Single-kind results return
		// the shared static arrays, so callers must not modify the returned array.
		if (owner) {
			if (reviewer) {
				if (reviewboard) {					
					return new AssetRelationshipKind[] {
							AssetRelationshipKind.OWNER_LITERAL, 
							AssetRelationshipKind.REVIEWER_LITERAL,
							AssetRelationshipKind.REVIEW_BOARD_LITERAL};
				} else {
					return new AssetRelationshipKind[] {
							AssetRelationshipKind.OWNER_LITERAL, 
							AssetRelationshipKind.REVIEWER_LITERAL};
				}
			} else {
				if (reviewboard) {					
					return new AssetRelationshipKind[] {
							AssetRelationshipKind.OWNER_LITERAL, 
							AssetRelationshipKind.REVIEW_BOARD_LITERAL};					
				} else {				
					return OWNER_ONLY;
				}
			}
		} else {
			if (reviewer) {
				if (reviewboard) {
					return new AssetRelationshipKind[] {AssetRelationshipKind.REVIEWER_LITERAL, AssetRelationshipKind.REVIEW_BOARD_LITERAL};
				} else {
					return REVIEWER_ONLY;
				}
			} else {
				if (reviewboard) {
					return REVIEW_BOARD_ONLY;					
				} else {
					return STANDARD_ONLY;
				}
			}
		}
		
		
	}

	/**
	 * Returns a boolean indicating if the user can download the given asset.
	 * @param asset The asset to check if the ueser can download.
	 * @return true if the user can download
	 */	
	public boolean canDownload(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) {
			// There is an issue with trying to read the asset from the database
			return false;
		} 
		return user.isEntitled(asset, Entitlement.DOWNLOAD_ASSET_LITERAL);
	}
	
	/**
	 * Validates that the asset can be downloaded by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to download the asset.
	 * 
	 * @param asset The asset to check if the user can download 
	 * @throws RAMAssetEntitlementException Throw if the user cannot download the
	 * asset.
	 */
	public void assertDownload(IUser user, IAsset asset)  {
		validateUserAssetForEntitlement(user, asset);
		user.assertEntitled(asset, Entitlement.DOWNLOAD_ASSET_LITERAL);
	}

	/**
	 * Returns a boolean indicating if the user can update the given asset.
	 * @param asset The asset to check if the user can update.
	 * @return true if the user can update
	 */	
	public boolean canUpdate(IUser user, IAsset asset) {
		// Returns false rather than throwing when validation of the user or asset fails. A pending
		// submission is rejected before any entitlement is checked.
		if (validateUserAssetForCan(user, asset)) {
			return false;
		} 
		else if (asset.isSubmissionPending()) {
			// A user should not be allowed to edit a pending review asset. 
			return false;
		}
		// If the user does not have update privilege, they cannot update.
		else if (user.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL) == false) {
			return false;
		}
		else {
			// An administrator can always update, otherwise the management permission 
			// allowed property may only allow a specific user 
			// relationship. If the user does not have that relationship, they cannot
			// update the asset.
			if (user.isEntitled(asset, Entitlement.ADMIN_LITERAL) 
					|| AssetUtil.allowsUpdateByUserRelationship(asset.getManagementStyle(), getUserRelationships(user, asset))) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Validates that the asset can be updated by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to update the asset.
	 * 
	 * @param asset The asset to check if the user can update 
	 * @throws RAMAssetEntitlementException Throw if the user cannot update the
	 * asset.
	 */
	public void assertUpdate(IUser user, IAsset asset)  {
		// This check does not test isSubmissionPending, so it can pass for an asset where
		// canUpdate returns false. As in canUpdate, admin entitlement bypasses the relationship
		// restriction of the management style.
		validateUserAssetForEntitlement(user, asset);			
		user.assertEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL);
				
		if ( !(user.isEntitled(asset, Entitlement.ADMIN_LITERAL) || 
				AssetUtil.allowsUpdateByUserRelationship(asset.getManagementStyle(), getUserRelationships(user, asset))) ) {
			throw new RAMAssetEntitlementException(user, asset,  Entitlement.UPDATE_ASSET_LITERAL);
		}
	}	
	
	/**
	 * Returns a boolean indicating if the user can submit a new guid with specific version.
	 * @param user The user to check if they can create a new version
	 * @param asset The asset to check if the ueser can create new version for.
	 * @return true if the user can create new version
	 */	
	public boolean canCreateNewVersion(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) {
			// There is an issue with trying to read the asset from the database
			return false;
		} 
		if (asset.isSubmissionPending() || asset.isSubmissionAsset()) {
			// Don't allow creating new versions of assets under review
			return false;
		}
		// Creating new versions requires update permission and a management
		// style that allows new versions.
		if (canUpdate(user, asset) && AssetUtil.allowsCreateNewVersion(asset.getManagementStyle())) {
			return true;			
		}
		return false;
	}
	
	/**
	 * Validates that the user can create a new versions of the asset. This 
	 * means to submit a new GUID with a specific version.)
	 * @param user The user to check if they can create a new version
	 * @param asset The asset to check if the user can create a new version 
	 * @throws RAMAssetEntitlementException Throw if the user cannot create a new version
	 */
	public void assertCreateNewVersion(IUser user, IAsset asset)  {
		// This throws the same exception for every reason canCreateNewVersion returns false,
		// including validation failures.
		if (canCreateNewVersion(user,asset)  == false) {
			throw new RAMAssetEntitlementException(user, "CreateNewVersionAsset",  asset);			
		}
	}	
	
	/**
	 * Returns a boolean indicating if the user can creat a duplicate of the asset.
	 * @param user The user to check if they can duplicate the asset
	 * @param asset The asset to check if the user can duplicate
	 * @return true if the user can create a duplicate of the asset
	 */	
	public boolean canDuplicate(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) {
			// There is an issue with trying to read the asset from the database
			return false;
		} 
		// To duplicate, the user must be able to submit, have download access for the asset
		// to be duplicated, the asset must not be a pending asset and its management
		// style must allow duplicates.
		if (canSubmit(user) 
				&& canDownload(user,asset)
				&& !asset.isSubmissionAsset()
				&& AssetUtil.allowsDuplicates(asset.getManagementStyle())) { 
			return true;
		} 
		return false;
	}
	
	/**
	 * Validates that the asset can be duplicate by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to duplicate the asset.
	 * @param user The user to check if they can duplicate the asset
	 * @param asset  The asset to check if the user can duplicate 
	 * @throws RAMAssetEntitlementException Throw if the user cannot duplicate the asset.
	 */
	public void assertDuplicate(IUser user, IAsset asset)  {
		if (canDuplicate(user, asset) == false) {
			throw new RAMAssetEntitlementException(user, "DuplicateAsset", asset);
		}		
	}	
		
	/**
	 * Returns a boolean indicating if the user can change asset permissions for 
	 * the given asset. 
	 * <p>User must either be an administrator or an owner of the asset</p>
	 * @param user The user to check if they can change privilege
	 * @param asset The asset to check if the user can change permissions for
	 * @return true if the user can change permissions.
	 */
	public boolean canChangePermissions(IUser user, IAsset asset) {
		// An issue with the asset should result in a can call false.
		if (validateUserAssetForCan(user, asset)) {
			return false;
		} 
		if (asset.isSubmissionPending() || asset.isSubmissionAsset()) {
			// The asset is not in the repository yet.
			return false;
		}
		// To change permissions, the user must be an administrator or an owner of the asset. 
		IUserInformation[] users = asset.getOwners();
		// Owners are matched by exact uid string. Being an owner is enough without admin
		// entitlement, and the admin check runs only when no owner matched.
		for (int i = 0; i < users.length; i++) {
			String currentUid = users[i].getUid();
			if (user.getUid().equals(currentUid)) {
				return true;
			}		
		}
		if (user.isEntitled(asset, Entitlement.ADMIN_LITERAL) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Validates that the asset permissions can be changed by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to change permissions on this asset.
	 * @param user The user to check if they can change asset permissions.
	 * @param asset The asset to check if the user can change their permissions to 
	 * @throws RAMAssetEntitlementException Throw if the user cannot change asset permissions.
	 */
	public void assertChangePermissions(IUser user, IAsset asset) {
		// Validation runs first so an invalid user or asset throws its own exception.
		// canChangePermissions alone would only return false in that case.
		validateUserAssetForEntitlement(user, asset);
		if (canChangePermissions(user, asset) == false) {
			throw new RAMAssetEntitlementException(user, "ChangeAssetPermission", asset);
		}		
	}

}
