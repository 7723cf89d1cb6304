package com.ibm.ram.repository.lifecycle;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetLifecycleUsersAddedActivity;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.logging.PerformanceLoggingUtil;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.NotFoundException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;

/**
 * Lifecycle manager for assets: updates review board members, reads and deletes
 * an asset's lifecycle, and chooses the best matching lifecycle for an asset.
 */
public class AssetLifecycleManager {
	
	// The logger
	private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	
	/**
	 * A separate logger for timing output, so it can be enabled independently of the class logger.
	 */
	private static final Logger PERFORMANCE_LOGGER = Logger.getLogger(PerformanceLoggingUtil.getLoggerName(AssetLifecycleManager.class));

	/**
	 * Update the review board members of an asset. If there is a change, the changes will be
	 * recorded and the newly added users will get notifications.
	 * @param asset The asset to be modified.
	 * @param lifecycle The lifecycle provided user.
	 * @param user The authenticated user
	 * @param notifyOwners Whether the asset owners are notified as well.
	 */
	private void updateReviewBoardMembers(Asset asset, Lifecycle lifecycle, User user,boolean notifyOwners)  throws IRepositoryAccess.AssetNotFoundException{

		if (asset == null || lifecycle == null) {
			return;
		}

		//record new users who are added to RB to avoid duplicates
		Letter.Recipients newlyAddedRBUsers = new Letter.Recipients();
		//Get AuthorizedUsers defined in Lifecycle 
		// RB are user_Id in here 
		Set<Authorization> reviewerBoardMembers = lifecycle.getReviewBoardMembers();

		// A null set means "leave the review board unchanged". An empty set is different: nothing
		// gets removed from the maps, so every existing review board relationship is deleted
		// below.
		if (reviewerBoardMembers == null)
			return;

		//get an asset instance
		IAsset iAsset = AssetLifecycleManager.this.getIAssetFromCache(user, asset);
		Asset_sdo assetSDO = ((IInternalAsset) iAsset).getAssetSDO();
		if(assetSDO == null)	{
			return;	
		}
		IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();

		// New relationships are added to this root, and applyAssetRelationshipChanges(root)
		// persists them.
		RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetSDO);

		//construct a map of existing review board members for id
		//construct a map of existing review board user groups for id
		Map<String,UserRelationship> usersMap = new HashMap<String, UserRelationship>();
		Map<String,UserGroupRelationship> usersGroupMap = new HashMap<String, UserGroupRelationship>();

		//Keys should be unique for Users and Groups - USER_ Before UserDB ID, USER_GROUP Before userGroup Relationship
		for(UserRelationship userRel : assetSDO.getUserRelationships()){
			if(userRel.getRelationship() == AssetRelationshipKind.REVIEW_BOARD_LITERAL){
				// Example key: "USER_" + userid + "_" + the review board literal. The lookup in
				// the loop below must build exactly the same string. If the formats drift apart,
				// existing members look new and are re-added, and their old relationships are
				// deleted.
				String key = new StringBuilder("USER_").append(userRel.getUser().getUserid())
						.append("_").append(AssetRelationshipKind.REVIEW_BOARD_LITERAL).toString();
				usersMap.put(key, userRel);
			}
			//Special case: owner relationship held by the user id -2
			if(userRel.getRelationship() == AssetRelationshipKind.OWNER_LITERAL && -2 == userRel.getUserId()){
				// This key carries no user id, so at most one such owner entry is kept. It is
				// removed from the map only in the restrict-owner branch below; otherwise it is
				// still in the map at the deletion loop and the relationship gets deleted.
				String key = new StringBuilder("USER_").append(AssetRelationshipKind.OWNER_LITERAL).toString();
				usersMap.put(key, userRel);
			}
		}
		for(UserGroupRelationship userRel : assetSDO.getUserGroupRelationships()){
			if(userRel.getRelationship() == AssetRelationshipKind.REVIEW_BOARD_LITERAL){
				// Group keys live in their own map, so the "USER_" prefix of user keys cannot
				// collide with them.
				String key = new StringBuilder("USER_GROUP").append(userRel.getUserGroupId())
						.append("_").append(AssetRelationshipKind.REVIEW_BOARD_LITERAL).toString();
				usersGroupMap.put(key, userRel);
			}
		}

		// Each listed member found in a map is removed from it. Whatever is left after this loop
		// is a member no longer on the board.
		for (Authorization auth : reviewerBoardMembers) {
			//here is user case
			if (auth.getUser() !=  null) {
				String userIdentifier = JAXBLinksUtil.getUserIdentifier(auth.getUser().getHref());

				//check if the user is currently in the review board list
				String key = new StringBuilder("USER_")
				.append(userIdentifier).append("_")
				.append(AssetRelationshipKind.REVIEW_BOARD_LITERAL).toString();
				UserRelationship userRel = usersMap.get(key);
				if (userRel == null) {
					//new user - create new user Relationship


					com.ibm.ram.repository.sdo.User dbUser;
					// Any failure for one user is logged and skipped. That user is not recorded as
					// newly added, and the loop continues with the rest.
					try {
						dbUser = getRegisterDBUser(userIdentifier);
						//add user so that it will be added to the root for persisting
						com.ibm.ram.repository.sdo.User newUser = reposAccess.addUserToRoot(root, dbUser);

						UserRelationship newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, newUser, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
						root.getUserRelationships().add(newUserRel);

						//record the newly added users
						newlyAddedRBUsers.getUids().add(userIdentifier);

					} catch (Exception e) {
						String errorMessage = MessageFormat.format("Failed to add user {0} as a review board member on asset {1}.",userIdentifier, assetSDO.getId());
						logger.error(errorMessage, e);
					} 
				}
				else {
					//still exist - remove from the map for later processing
					usersMap.remove(key);
				}
			}
			//here is group case
			else if (auth.getUserGroup() !=  null) {
				String userGroupIdentifier = JAXBLinksUtil.getUserGroupIdentifier(auth.getUserGroup().getHref());

				//check if the user is currently in the review board list
				String key = new StringBuilder("USER_GROUP")
				.append(userGroupIdentifier).append("_")
				.append(AssetRelationshipKind.REVIEW_BOARD_LITERAL).toString();
				UserGroupRelationship userGroupRel = usersGroupMap.get(key);
				if (userGroupRel == null) {
					//new user - create new user group Relationship


					try {

						//Try to convert userGroupIdentifier into a integer.  If not, skip it.
						int userGroupId = Integer.parseInt(userGroupIdentifier);

						//add user so that it will be added to the root for persisting
						com.ibm.ram.repository.sdo.UserGroup newUserGroup = reposAccess.addUserGroupToRoot(root, (com.ibm.ram.repository.sdo.UserGroup) reposAccess.getUserGroup(userGroupId).getUsergroups().get(0));

						UserGroupRelationship newUserGroupRel = SDOFactory.eINSTANCE.createUserGroupRelationship(assetSDO, newUserGroup, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
						root.getUserGroupRelationships().add(newUserGroupRel);

						//record the newly added users
						newlyAddedRBUsers.getUserGroupDbIds().add(userGroupId);

					} catch (NumberFormatException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("Invalid group id: "+userGroupIdentifier+" for group: "+auth.getUserGroup().getHref(), e);
						}
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("User group not found for id: "+userGroupIdentifier, e);
						}
					} 
				}
				else {
					//still exist - remove from the map for later processing
					usersGroupMap.remove(key);
				}
			}

		}
		// Either keep the override owner relationship, or add the asset owners to the notified users
		if (!UtilitiesCommon.isTrue(lifecycle.getRestrictOwnerAsManagers())) {

			//Add Asset Owner to the notified users when requested
			if (asset.getOwners() != null && notifyOwners) {
				for (Link<User> owner : asset.getOwners()) 
				{
					String userid = JAXBLinksUtil.getUserIdentifier(owner.getHref());
					newlyAddedRBUsers.getUids().add(userid);			
				}
			}
		} 
		else {
			//add the override owner relationship if it is missing
			String key = new StringBuilder("USER_").append(AssetRelationshipKind.OWNER_LITERAL).toString();
			// Removing the entry keeps it out of the deletion loop. If it is absent, it is
			// recreated with review board and admin entitlements.
			UserRelationship userRel = usersMap.remove(key);
			if (userRel == null) {
				UserRelationship newUserRel = SDOFactory.eINSTANCE
				.createUserRelationship(
						assetSDO,
						RoleTestUtility.addOverrideUserToRoot(root,reposAccess),
						AssetRelationshipKind.OWNER_LITERAL,
						EMFEnumSet.of(Entitlement.REVIEW_BOARD_LITERAL, Entitlement.PERMISSION_ADMIN_LITERAL));
				root.getUserRelationships().add(newUserRel);
			}
		}

		//There are still elements on the map - they no longer appear in the review board
		//they should be removed.
		for (UserRelationship rel : usersMap.values()) {
			// Deletions are staged on the same root as the additions, so one apply call persists
			// both.
			rel.delete();
		}
		for (UserGroupRelationship rel : usersGroupMap.values()) {
			rel.delete();
		}

		//apply changes
		boolean changes = reposAccess.applyAssetRelationshipChanges(root);

		// Audit, notifications and the asset reset happen only when the apply reports a change.
		// With no change, owners are not notified even if notifyOwners is true.
		if (changes) {
			//if there were changes
			//update asset audit

			IUser iUser = RestUtils.getIUser(user);
			if (!newlyAddedRBUsers.isEmpty()) {

				ActivityManager.getInstance().recordActivity(284, null, iAsset, iUser, 2L, null,
						AssetLifecycleUsersAddedActivity.createLongStringData(newlyAddedRBUsers.getUids(), newlyAddedRBUsers.getUserGroupDbIds(), iAsset));
			}
			// filter the recipients by their notification preferences
			newlyAddedRBUsers = removeUsersBasedOnNotificationPreferences(iUser, newlyAddedRBUsers);

			// filter newlyAddedRBUsers to produce a recipent list removing those for which email notification is disabled
			Letter.Recipients recipientsForMail = removeUsersBasedOnEmailNotificationPreferences(newlyAddedRBUsers);
			//send email notifications
			MailUtilities.sendLifecycleReviewBoardNotification(iAsset, recipientsForMail);

			// filter newlyAddedRBUsers to produce a recipent list removing those for which SMS notification is disabled
			Letter.Recipients recipientsForSMS = removeUsersBasedOnSMSNotificationPreferences(newlyAddedRBUsers);
			//send SMS notifications
			MailUtilities.sendLifecycleReviewBoardNotificationBySMS(iAsset, recipientsForSMS);

			iAsset.resetAsset();
		}

	}	
	/**
	 * Returns a non-null database user or throws. A known user for which isRepositoryUser() is
	 * true leaves dbUser null and so ends in UserNotFoundException. An unknown user is registered
	 * first, and a synchronize warning during registration is also reported as not found.
	 */
	private com.ibm.ram.repository.sdo.User getRegisterDBUser(
			String userIdentifier) throws IRepositoryAccess.UserNotFoundException {
		com.ibm.ram.repository.sdo.User dbUser = null;

		com.ibm.ram.repository.security.SecurityManager sMan2 = com.ibm.ram.repository.security.SecurityManager.getManager();
		IUserInformation userInfo = sMan2.getUserInfo(userIdentifier);
		if (userInfo != null) {
			if (! userInfo.isRepositoryUser()) {
				dbUser = (com.ibm.ram.repository.sdo.User) ((IInternalUserInformation)userInfo).getDBUser();
			}
		} else {
			IUser fullUser = sMan2.getUser(userIdentifier);
			try {
				fullUser = sMan2.registerUser(fullUser);
			} catch (UserSynchronizeWarningException e) {
				//there was some warning during the registration
				throw new IRepositoryAccess.UserNotFoundException(e.getMessage());
			}
			if (fullUser.isRegistered()) {
				dbUser = (com.ibm.ram.repository.sdo.User) ((IInternalUserInformation)fullUser).getDBUser(); 
			}
		}
		if (dbUser == null) {
			throw new IRepositoryAccess.UserNotFoundException("User "+userIdentifier+" was not found.");
		}
		return dbUser;
	}
	/**
	 * Delete the asset lifecycle.
	 * @param asset The asset for which lifecycle will be deleted.
	 * @param user The user performing the delete.
	 */
	public void deleteAssetLifecycle(Asset asset, User user) {

		// Outside the try, so a permission failure reaches the caller.
		assertUpdateAsset(asset, user);

		// Timing is taken only with debug enabled, and the finally block checks the same
		// condition.
		long deleteStartTime = 0;
		if (logger.isDebugEnabled()) {
			deleteStartTime = System.currentTimeMillis();
		}

		try {
			//get handle
			Handle<Lifecycle> lifecycleHandle = getJazzLifecycleHandle(asset);
			IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
			// The repository record is deleted before the Jazz instance. A failure in either step
			// is only logged at debug level, the caller gets no exception, and the asset keeps its
			// lifecycle link.
			repoAccess.deleteLifecycle(lifecycleHandle.getSerializedHandle());
			//delete instance
			getJazzClient().deleteLifecycle(lifecycleHandle);

			//remove from asset
			asset.setLifecycle(null);
		} catch (Exception e) {
			logger.debug("Exception: ", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long now = System.currentTimeMillis();
				logger.debug("Delete asset "+ asset +" lifecycle took "+(now-deleteStartTime)+"ms");
			}
		}
	}

	/**
	 * Get the lifecycle.
	 * @param asset The asset.
	 * @param user The authenticated user
	 * @return The lifecycle.
	 */
	public Lifecycle getLifecycle(Asset asset, User user){
		return getLifecycle(asset, user, false);
	}

	/**
	 * Get the lifecycle
	 * @param asset The asset.
	 * @param user The authenticated user
	 * @return The lifecycle.
	 */
	public Lifecycle getLifecycle(Asset asset, User user, boolean doNotPopulate){
		// Outside the try, so an access failure is not wrapped in the RAMRuntimeException below.
		assertReadAssetDetails(asset, user); 

		long fetchAssetLifecycleTime = 0;

		if (logger.isDebugEnabled()) {
			fetchAssetLifecycleTime = System.currentTimeMillis();
		}


		try {
			Lifecycle lifecycle = null;
			// An asset with no lifecycle link returns null without a repository call.
			if (asset.getLifecycle() != null) {
				lifecycle = primGetLifecycle(asset, user,doNotPopulate);	
			}

			return lifecycle;
		} catch (Exception e) {
			throw new RAMRuntimeException("failed to get asset lifecycle",e);
		} 
		finally {
			if (logger.isDebugEnabled()) {
				long now = System.currentTimeMillis();
				logger.debug("Asset "+ asset +" AssetLifecycleManager.getLifecycle() took "+(now-fetchAssetLifecycleTime)+"ms");
			}
		}
	}
	private Lifecycle primGetLifecycle(Asset asset, User user)
	throws IRepositoryAccess.LifecycleNotFoundException {
		return primGetLifecycle(asset,user,false);
	}
	/**
	 * Get the instance lifecycle of this asset, merged with its community level lifecycle
	 * @param asset The asset.
	 * @return the lifecycle of this asset, or null if it could not be loaded
	 * @throws IRepositoryAccess.LifecycleNotFoundException the lifecycle was not found
	 */
	private Lifecycle primGetLifecycle(Asset asset, User user, boolean doNotPopulate)
	throws IRepositoryAccess.LifecycleNotFoundException {
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		Lifecycle lifecycle=null;
		Link<Lifecycle> lifecyleRef = asset.getLifecycle();
		// Prefers the identifier of an already loaded value, else the asset's stored lifecycle id.
		String lifecycleId = (lifecyleRef != null && lifecyleRef.isValueSet()) ? 
				lifecyleRef.getValue().getIdentifier() : asset.getLifecycleId();
				LifecycleManager lm = getLifecycleManager();
				if (lifecycleId != null) {
					//get handle
					if (lifecyleRef.isValueSet()) {
						// Sends the cached value's etag. If the content is not modified, the
						// cached value is returned as is, without merging or populating again.
						RequestStatus.ETagRequestStatus tagRequestStatus = new RequestStatus.ETagRequestStatus(lifecyleRef.getValue().getEtag());
						lifecycle = repoAccess.getLifecycle(lifecycleId, true, tagRequestStatus);
						//if the etag wasn't modified, return the old value
						if (tagRequestStatus.getContentStatus() == RequestStatus.ContentStatus.contentNotModified) {
							return lifecyleRef.getValue();
						}
					} else {
						lifecycle = repoAccess.getLifecycle(lifecycleId, true, RequestStatus.ALWAYS_RETURN_STATUS);
					}
					try {
						if (lifecycle!=null)
						{
							// The instance lifecycle is merged with its community master only when
							// the community link has an href.
							if (lifecycle.getCommunityLifecycle() != null && lifecycle.getCommunityLifecycle().getHref() != null) {
								String communityLifecycleId = JAXBLinksUtil.getLifecycleIdentifier(lifecycle.getCommunityLifecycle().getHref());
								Lifecycle master = lm.getLifecycleWithoutPermissionCheck(asset.getCommunity(), communityLifecycleId, user);
								lifecycle = lm.merge(master,lifecycle);
							}
							// Whatever was merged, the result is marked as instance scope.
							lifecycle.setScope(LifecycleScope.INSTANCE);
							if (!doNotPopulate) {
								lm.populateLifecycle(lifecycle, user);
							}
						}
					} catch (Exception e) {
						// Merge or populate failures yield null, and that null is stored on the
						// asset's link below.
						logger.error(e.getLocalizedMessage(), e);
						lifecycle = null;
					}

					lifecyleRef.setValue(lifecycle);
				}
				return lifecycle;
	}

	/**
	 * Check if the asset is using the best matching lifecycle. 
	 * @param asset The asset.
	 * @param user The authenticated user.
	 * @return true if the asset is using the best matching lifecycle
	 * @throws RAMRestException internal server error
 	 */
	public boolean isAssetInBestMatchLifecycle(Asset asset, User user) throws RAMRestException, JazzClientException, NotFoundException {
		//get the best match lifecycle
		//get current lifecycle identifier
		//check if the two identifiers match
	
		String lifecycleIdentifier = null;
		try {
			// With defaultIfNone false, implicit lifecycles are skipped. An asset whose current
			// lifecycle is the implicit one is therefore never reported as being in its best
			// match.
			Lifecycle lifecycle = getLifecycleBestMatch(asset, user,false);
			if (lifecycle!=null)
				lifecycleIdentifier=lifecycle.getIdentifier();
		} catch (CloneNotSupportedException e) {
			logger.error(e);
			throw new RAMRuntimeException(e);
		}
			
		boolean bestMatch = false;
		if (lifecycleIdentifier != null) {
			// If there is no best match, the asset counts as matching only when it has no
			// lifecycle id either.
			bestMatch = lifecycleIdentifier.equals(asset.getLifecycleId());
		}
		else {
			bestMatch = (asset.getLifecycleId() == null);
		}
		return bestMatch;
	}

	/**
	 * Get the best matching lifecycle for this asset
	 * @param asset
	 * @param user
	 * @return the best matching Lifecycle or null if none found
	 * @throws RAMRestException internal server error.
	 */
	public Lifecycle getLifecycleBestMatch(Asset asset, User user) throws RAMRestException {
		try {
			// All checked lookup failures are reported as RAMRestException.
			return getLifecycleBestMatch(asset, user, false);
		} catch (JazzClientException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} catch (NotFoundException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} catch (CloneNotSupportedException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} 
	}
	
	/**
	 * Copy the state configuration from the old lifecycle to the newly created, Retired by phase out, lifecycle.
	 * @param oldLifecycle The old lifecycle. 
	 * @param oldStateConfiguration The old state configuration.
	 * @param newLifecycle The newly created, Retired lifecycle.
	 */
	private void copyStateConfigurationOnPhaseOut(Lifecycle oldLifecycle, StateConfiguration oldStateConfiguration, Lifecycle newLifecycle) {
		//get the review board membership from the old lifecycle
		for (Authorization auth : oldLifecycle.getReviewBoardMembers()) {
			// The same Authorization objects are added to the new lifecycle, not copies.
			newLifecycle.getReviewBoardMembers().add(auth);
		}
		//copy restrictowner flag
		newLifecycle.setRestrictOwnerAsManagers(oldLifecycle.getRestrictOwnerAsManagers());
		
		//copy reviewers and reviewer override on phased out state.
		StateConfiguration phasedOutConfig= LifecycleUtilities.getStateConfiguration(newLifecycle, "com.ibm.ram.internal.retire.state.phasedOut");
		phasedOutConfig.setRoleOverride(oldStateConfiguration.getRoleOverride());
		for (Reviewer rev : oldStateConfiguration.getReviewers()) {
			phasedOutConfig.getReviewers().add(rev);
		}

	}
	/**
	 * The rule order matters. The phase-out result can be overwritten by the retired-final check,
	 * and community lifecycles are tried only while ret is still null.
	 */
	private Lifecycle getLifecycleBestMatch(Asset asset, User user, boolean defaultIfNone) throws RAMRestException, JazzClientException, NotFoundException, CloneNotSupportedException {
		//check rules in following order
		//retired/phased out
		//retired/final
		//community
			 
		long startTime = System.currentTimeMillis();
		Lifecycle ret = null;
		if (asset.getAction() != null) {
			String actionId = JAXBLinksUtil.getActionIdentifier(asset.getAction());
			if ("com.ibm.ram.internal.retire.action.phaseOut".equals(actionId)) {
				ret = getLifecycleManager().getRetiredLifecycle(asset.getCommunity());
				ret.setScope(LifecycleScope.INSTANCE);
				
				//keep the review board membership and reviewers of the old lifecycle
				if (asset.getLifecycle()!=null && asset.getLifecycle().isValueSet() && asset.getState()!=null) {
					//copy the current state configuration to the new lifecycle
					StateConfiguration sConfig = getCurrentStateConfig(asset);
					if (sConfig!=null) {
						copyStateConfigurationOnPhaseOut(asset.getLifecycle().getValue(), sConfig, ret);
					}
				}				
			}
		}
		//checking for another final state of retired
		//if the action is not a restore then need to check if we should get the retired final lifecycle
		if ((asset.getAction() == null || !"com.ibm.ram.internal.retire.action.restore".equals(JAXBLinksUtil.getActionIdentifier(asset.getAction()))) 
				&& isInFunnyRetiredLifecycle(asset)) {
			ret = asset.getLifecycle().getValue();
		}
		//Now check community/collection configured lifecycles
		if (ret == null && asset.getCommunity() != null)
		{
			LifecycleManager lm = getLifecycleManager();
			//set withImplicit to true so that the implicit lifecycle is included in the list
			List<Link<Lifecycle>> communityLifeCycles = lm.getCommunityLifecyclesWithoutPermissionCheck(asset.getCommunity(), user, true);
			String IMPLICT_PREFIX = "cc_com.ibm.ram.internal.lifecycle.implicit";
			for (Link<Lifecycle> lcLink : communityLifeCycles) {
				Lifecycle comunityLifecycle = lcLink.getValue();
				//if this isnt a default fetch ignore the implicit lifecycle
				if (!defaultIfNone && comunityLifecycle.getIdentifier().startsWith(IMPLICT_PREFIX)) {
					continue;
				}
				//check to see if this lifecycle rules match
				if (LifecycleUtilities.checkRule(asset, lcLink.getValue().getSelectionCondition())) {
					//need to clone this so that the link can be reused
					Lifecycle lifecycle = new Lifecycle();
					//only set identifier
					lifecycle.setIdentifier(comunityLifecycle.getIdentifier());
					//set href on lifecycle clone
					lifecycle.setHref(comunityLifecycle.getHref());
					//merge the community level with the instance level (really this will just pull in instance level into this clone)
					ret = lm.merge(comunityLifecycle, lifecycle);
					//set the community level lifecycle
					ret.setCommunityLifecycle(lcLink);
					//We can't set the community on a configured lifecycle this inherits all permission values from the community level in JSON
					ret.setCommunity(null);
					//get out now
					break;
				}
			}
			//ret will be null if no configured community lifecycle matched
			if (ret!=null) {
				ret.setScope(LifecycleScope.INSTANCE);
			}
		}

		// The time is measured from the start of the method, including the community lookup.
		if (PERFORMANCE_LOGGER.isInfoEnabled()) {
			PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, new StringBuilder("Asset: ").append(asset.toString()).toString());
		}
		return ret;

	}

}
