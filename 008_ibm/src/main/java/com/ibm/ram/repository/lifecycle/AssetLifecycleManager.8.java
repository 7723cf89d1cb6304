package com.ibm.ram.repository.lifecycle;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.RoleOverride;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.lc.activity.LCActivityManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetLifecycleUsersAddedActivity;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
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
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.JzLifecycle;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import com.ibm.ram.rtc.access.NotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;

public class AssetLifecycleManager {
	private static Logger logger = Logger.getLogger(AssetLifecycleManager.class); 
	
	/**
	 * A small, synchronized LRU cache of asset wrappers keyed by asset link, which holds at most
	 * 10 entries.
	 */
	private Map<Link<Asset>, IAsset> fIAssetCache = Collections.synchronizedMap(new LRUMap(10));

	
	/**
	 * Create the jazzLifecycle workitem
	 * 
	 * @param asset
	 * @param usedLifecycle
	 * @throws JazzClientException
	 * @throws LifecycleCollisionException
	 * @throws CollisionDetectedException
	 * @throws NotFoundException
	 * @throws CloneNotSupportedException
	 */
	private JzLifecycle createNewJzLifecycle(Asset asset, Lifecycle usedLifecycle, IRepositoryAccess repo, Link<Asset> assetRef) throws JazzClientException, LifecycleCollisionException, IRepositoryAccess.CollisionDetectedException, NotFoundException, CloneNotSupportedException {
		// The start time is only taken when debug logging is on; the elapsed time is logged under
		// the same check.
		long createStartTime=0L;
	    if (logger.isDebugEnabled()) {
	    	createStartTime = System.currentTimeMillis();
	    }
		
		// Create a RTC connection handle.
		Handle<JCProjectArea> handle = createJazzHandle();
		// Create your lifecycle workitem
		JzLifecycle jzLifecycle = getJazzClient().createLifecycle(handle, asset, usedLifecycle,  nowTS());
		// Get the jazz new lifecycle workitem id.
		String lifecycleWorkItemId = jzLifecycle.getHandle().getSerializedItemHandle();
		// Set the new lifecycle workitem id as the new lifecycle identifier
		usedLifecycle.setIdentifier(lifecycleWorkItemId);
		// The identifier is the new work item's handle and the scope is INSTANCE. Both must be set
		// before split so that the delta stored for the asset carries them.
		usedLifecycle.setScope(LifecycleScope.INSTANCE);
		LifecycleManager lm = getLifecycleManager();
		Lifecycle delta = lm.split(usedLifecycle);
		repo.createAssetLifecycle(assetRef, delta);
		// The href, etag and last modified values assigned when the delta was stored are copied
		// back, so later updates of usedLifecycle refer to the stored copy.
		usedLifecycle.setHref(delta.getHref());
		usedLifecycle.setEtag(delta.getEtag());
		usedLifecycle.setLastModified(delta.getLastModified());
		
		if (logger.isDebugEnabled()) {
			long now = System.currentTimeMillis();
			logger.debug("Asset " + asset +" create lifecycle workitem took " + ( now - createStartTime ) + "ms");
		}
		

		return jzLifecycle;
	}
	
	/**
	 * Fix up the lifecycle's last modified date and etags and any child nodes from the lifecycle
	 * 
	 * @param newLifecycle
	 * 			- the lifecycle that is returned by REST and therefore has no date and etags
	 * @param newLastModified
	 * 			- the last modified date
	 * @param newETag 
	 * 			- the etag
	 */
	protected void lifecycleFixup(Lifecycle newLifecycle, XMLGregorianCalendar newLastModified, String newETag) {
		// The lifecycle link is built before the loop because each state configuration link is
		// derived from it.
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(newLifecycle.getName(), newLifecycle.getHref(), newLifecycle);
		// update lifecycle
		newLifecycle.setLastModified(newLastModified);
		newLifecycle.setEtag(newETag);
		for(StateConfiguration config : newLifecycle.getStateConfigurations()) {
			Link<StateConfiguration> sConfigRef = JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, config);
			// update state configurations
			config.setLastModified(newLastModified);
			config.setEtag(newETag);
			for(PolicyConfiguration pConfig : config.getPolicyConfigurations()) {
				JAXBLinksUtil.getPolicyConfigurationLink(sConfigRef, pConfig);
				// update policy configurations
				pConfig.setLastModified(newLastModified);
				pConfig.setEtag(newETag);
			}
		}
		
	}
	
	
	public void synchronizeAssetRolesWithLifecycleRoles(Asset_sdo assetSDO)throws IRepositoryAccess.AssetNotFoundException{
		// Assets without a lifecycle have no lifecycle roles to synchronize.
		if(UtilitiesCommon.isEmptyString(assetSDO.getLifecycleId())){
			return;
		}
		IUser iUser = RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
		User user = RestUtils.getUser(iUser, RestUtils.getServerBaseURL());
		IAsset iAsset = new RAMAsset(assetSDO);
		Asset asset = RestUtils.getAsset(iAsset, user, AssetPropOptions.MINIMUM.setLifecycle(true), RestUtils.getServerBaseURL());	
		Link<Asset> link = JAXBLinksUtil.getLink(asset);
		// put returns the entry this call displaces; it is put back in the finally block, or the
		// link is removed if there was none, so nested or repeated calls leave the cache as they
		// found it.
		IAsset cache = fIAssetCache.put(link, iAsset);
		try {
			Lifecycle lifecycle = getLifecycle(asset, user);
			updateReviewers(asset, lifecycle, user);
			// updateReviewers reads the asset through the cache and may reset it after applying
			// changes, so a fresh wrapper over the same SDO is cached before the board-member
			// pass.
			iAsset = new RAMAsset(assetSDO);
			fIAssetCache.put(link, iAsset);
			updateReviewBoardMembers(asset, lifecycle, user, false);
		} finally {
			if (cache != null) {
				fIAssetCache.put(link, cache);
			}
			else {
				fIAssetCache.remove(link);
			}
		}
	}
	
	
	/**
	 * Update reviewers on an asset
	 * 
	 * Also, ensures the override role is correctly applied
	 * 
	 * @param asset
	 * @param user
	 * @throws AssetNotFoundException
	 * @throws LifecycleNotFoundException 
	 */
	private void updateReviewers(Asset asset, User user) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.LifecycleNotFoundException {
		// Overload for callers that do not already have the lifecycle.
		Lifecycle lifecycle = primGetLifecycle(asset,user);
	    updateReviewers(asset, lifecycle, user);
	}	

	
	private void updateReviewers(Asset asset, Lifecycle lifecycle, User user) throws IRepositoryAccess.AssetNotFoundException {	
		if ((lifecycle == null) || (asset == null))
		{
			return;
		}
		
		IAsset iAsset  = getIAssetFromCache(user,asset);
		Asset_sdo assetSDO = ((IInternalAsset) iAsset).getAssetSDO();
		
		Letter.Recipients recipients = new Letter.Recipients();
		List<Reviewer> newReviewers = new ArrayList<Reviewer>();
		List<Reviewer> newCollaborators = new ArrayList<Reviewer>();
		State state = RestUtils.getState(assetSDO.getState());
		StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, JAXBLinksUtil.getLink(state));
		// An asset whose current state has no configuration in the lifecycle is left unchanged.
		if (stateConfig == null)
		{
			return;
		}
		Set<Reviewer> reviewers = stateConfig.getReviewers();
		// Only OVERRIDE_ALL counts as the private working state; OVERRIDE_MODIFY is handled
		// separately below.
		boolean isWorkingPrivateState = stateConfig.getRoleOverride() != null && stateConfig.getRoleOverride().getValue() == RoleOverride.Choice.OVERRIDE_ALL;
    	IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
    	RAMDataRoot root = (RAMDataRoot)SDOUtil.getContainer(assetSDO);
    	
    	Map<String,UserRelationship> usersMap = new HashMap<String,UserRelationship>();
    	Map<String,UserGroupRelationship> usersGroupMap = new HashMap<String,UserGroupRelationship>();
    	// -2 is the user id of the override user
    	for(UserRelationship userRel : assetSDO.getUserRelationships()){
    		// Existing reviewer relationships, plus the override user's standard relationship, are
    		// indexed so the loop below can tell new entries from existing ones.
    		if(userRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL ||
    		  (-2 == userRel.getUserId() && userRel.getRelationship() == AssetRelationshipKind.STANDARD_LITERAL )){
    			String key = "USER_" + userRel.getUser().getUserid() + "_" + userRel.getRelationship();
    			usersMap.put(key , userRel);
    		}	
    	}
    	for(UserGroupRelationship userRel : assetSDO.getUserGroupRelationships()){
    		if(userRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL ){
    			// The group key has no underscore after "USER_GROUP"; the lookup key built below
    			// must use exactly the same format or every existing group would be deleted and
    			// re-added.
    			String key = "USER_GROUP" + userRel.getUserGroupId() + "_" +  AssetRelationshipKind.REVIEWER_LITERAL;
    			usersGroupMap.put(key, userRel);
    		}
    	}
    	/**
		 * loop through each reviewer and add or update its relationship
		 */
    	for(Reviewer auth: reviewers){
    		Set<Entitlement> entitlementRestrictions = null;
			if(auth.isVoteAllowed() == true && auth.isUpdateAllowed() == false){
				// The restriction set is copied before removing entries so that the set returned
				// by getRestrictedToDownloadEntitlements is not changed. Vote only lifts the
				// review restriction, update only lifts the update restriction, and both lifts
				// both.
				entitlementRestrictions = EMFEnumSet.copyOf(Entitlement.getRestrictedToDownloadEntitlements());
				entitlementRestrictions.remove(Entitlement.REVIEW_ASSET_LITERAL);
			}else if(auth.isVoteAllowed() == false && auth.isUpdateAllowed() == true){
				entitlementRestrictions = EMFEnumSet.copyOf(Entitlement.getRestrictedToDownloadEntitlements());
				entitlementRestrictions.remove(Entitlement.UPDATE_ASSET_LITERAL);
			}else if(auth.isVoteAllowed() == false && auth.isUpdateAllowed() == false){
				// Neither vote nor update: the full download-only restriction set is used, and it
				// is not modified here.
				entitlementRestrictions = Entitlement.getRestrictedToDownloadEntitlements();
			}else if(auth.isVoteAllowed() == true  && auth.isUpdateAllowed() == true){
				entitlementRestrictions = EMFEnumSet.copyOf(Entitlement.getRestrictedToDownloadEntitlements());
				entitlementRestrictions.remove(Entitlement.REVIEW_ASSET_LITERAL);
				entitlementRestrictions.remove(Entitlement.UPDATE_ASSET_LITERAL);
			}

    		if (auth.getUser() != null) {
    			String userId = auth.getUser().getHref();
    			String authUserId = JAXBLinksUtil.getUserIdentifier(userId);
    			String key = "USER_" + authUserId + "_" + AssetRelationshipKind.REVIEWER_LITERAL;
    			UserRelationship userRel = usersMap.get(key);
    			if(userRel == null){
    				/**
    				 * new user to be added. Not already in map
    				 */
    				try {
	    				com.ibm.ram.repository.sdo.User dbUser = getRegisterDBUser(authUserId);
	    		    	com.ibm.ram.repository.sdo.User newUser = reposAccess.addUserToRoot(root,dbUser);
	    		    	UserRelationship  newUserRel = null;
	    				if(entitlementRestrictions == null){
	    					newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, newUser, AssetRelationshipKind.REVIEWER_LITERAL);
	    				}else{
	    					newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, newUser, AssetRelationshipKind.REVIEWER_LITERAL, entitlementRestrictions);
	
	    				}
	        			root.getUserRelationships().add(newUserRel);
	        			// Only newly added users and groups are notified; existing ones whose
	        			// entitlements are updated are not.
	        			recipients.getUids().add(authUserId);
	        			if (auth.isVoteAllowed())
	        			{
	        				newReviewers.add(auth);
	        			}
	        			else
	        			{
	        				newCollaborators.add(auth);
	        			}
    				} catch (Exception e) {
    					String errorMessage = MessageFormat.format("Failed to add user {0} as a collaborator on asset {1}.", authUserId, assetSDO.getId());
    					logger.error(errorMessage, e);
    					continue;
    				}
    			}else{
    				/**
    				 * user already exists so their role will be updated if necessary
    				 */
    				if(entitlementRestrictions == null) {
	        			userRel.setRestrictedEntitlements(EMFEnumSet.noneOf(Entitlement.class));
    				}else{
    					userRel.setRestrictedEntitlements(entitlementRestrictions);
    				}
    				
    				/**
    				 * Remove from map so not to be deleted in next step
    				 */
    				usersMap.remove(key);
    			}
    		}else if(auth.getUserGroup() != null){
    			String userGroupId = auth.getUserGroup().getHref();
    			String authUserGroupId = JAXBLinksUtil.getUserGroupIdentifier(userGroupId);
    			String key = "USER_GROUP"+authUserGroupId + "_" + AssetRelationshipKind.REVIEWER_LITERAL;
    			UserGroupRelationship userGroupRel = usersGroupMap.get(key);
    			if(userGroupRel == null){
    				/**
    				 * new userGroup to be added. Not already in map
    				 */
    				try {
						// parseInt runs before anything is added, so a non-numeric group id skips
						// the group. Only the first group returned for the id is used.
						com.ibm.ram.repository.sdo.UserGroup newUserGroup = reposAccess.addUserGroupToRoot(root,(com.ibm.ram.repository.sdo.UserGroup)reposAccess.getUserGroup(Integer.parseInt(authUserGroupId)).getUsergroups().get(0));
				    	UserGroupRelationship  newUserGroupRel = null;
						if(entitlementRestrictions == null){
							newUserGroupRel = SDOFactory.eINSTANCE.createUserGroupRelationship(assetSDO, newUserGroup, AssetRelationshipKind.REVIEWER_LITERAL);
						}
						else {
							newUserGroupRel = SDOFactory.eINSTANCE.createUserGroupRelationship(assetSDO, newUserGroup, AssetRelationshipKind.REVIEWER_LITERAL, entitlementRestrictions);
						}
						root.getUserGroupRelationships().add(newUserGroupRel);
			    		recipients.getUserGroupDbIds().add(Integer.parseInt(authUserGroupId));
			    		if (auth.isVoteAllowed())
	        			{
	        				newReviewers.add(auth);
	        			}
	        			else
	        			{
	        				newCollaborators.add(auth);
	        			}
					} catch (NumberFormatException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("Invalid group id: " + authUserGroupId + " for group: " + auth.getUserGroup().getHref(), e);
						}						
						// ignore invalid group Id
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("User group not found for id: " + authUserGroupId, e);
						}
						// ignore invalid group Id
					}

    			}else{
    				/**
    				 * userGroup already exists so their role will be updated if necessary
    				 */
    				if(entitlementRestrictions == null){
    					userGroupRel.setRestrictedEntitlements(EMFEnumSet.noneOf(Entitlement.class));
    				}else{
    					userGroupRel.setRestrictedEntitlements(entitlementRestrictions);

    				}
    				/**
    				 * Remove from map so not to be deleted in next step
    				 */
    				usersGroupMap.remove(key);

    			}
    		}
    	}
    	/**
		 * Check if override already exists
		 */
    	UserRelationship userRel;
		// The override user's entry was stored at 208 as "USER_" + userid + "_" + relationship;
		// this key only matches if that userid is "ram.overrideuser" and the format stays the
		// same.
		String key = "USER_ram.overrideuser_" + AssetRelationshipKind.STANDARD_LITERAL;
		userRel = usersMap.get(key);
		
		// OVERRIDE_ALL gives the override user the asset entitlements as restrictions and
		// OVERRIDE_MODIFY gives it the download-only set. With neither, no override relationship
		// is added, and an existing one stays in usersMap and is deleted below.
		if (userRel == null) {
			/**
			 * Override user does not already exists
			 */
			if (isWorkingPrivateState) {
				UserRelationship newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, RoleTestUtility.addOverrideUserToRoot(root,reposAccess), AssetRelationshipKind.STANDARD_LITERAL, Entitlement.getAssetEntitlements());
				root.getUserRelationships().add(newUserRel);
			}else{
				if(stateConfig.getRoleOverride() != null && stateConfig.getRoleOverride().getValue() == RoleOverride.Choice.OVERRIDE_MODIFY){
	    			UserRelationship newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, RoleTestUtility.addOverrideUserToRoot(root,reposAccess), AssetRelationshipKind.STANDARD_LITERAL, Entitlement.getRestrictedToDownloadEntitlements());
	    			root.getUserRelationships().add(newUserRel);
				}
			}
		}else{
			/**
			 * Override user already exists
			 */
			if (isWorkingPrivateState) {
				userRel.setRestrictedEntitlements(Entitlement.getAssetEntitlements());
				usersMap.remove(key);
			}else{
				if(stateConfig.getRoleOverride() != null && stateConfig.getRoleOverride().getValue() == RoleOverride.Choice.OVERRIDE_MODIFY){
					userRel.setRestrictedEntitlements(Entitlement.getRestrictedToDownloadEntitlements());
					usersMap.remove(key);
				}
			}
		}
		// Anything still in these maps was not matched by a reviewer of the current state
		// configuration, or is an override user no longer wanted, so its relationship is deleted.
		for(UserRelationship rel : usersMap.values()){
			rel.delete();
		}
		for(UserGroupRelationship rel : usersGroupMap.values()){
			rel.delete();
		}
		// Activities, notifications and the asset reset happen only when applying the changes
		// reported a change.
		boolean changes = reposAccess.applyAssetRelationshipChanges(root);
		if(changes){
			IUser iUser = RestUtils.getIUser(user);
			// record activity before sending the notifications
			if (newReviewers != null && !newReviewers.isEmpty()) {			
				// The long argument is 1 for newly added voting reviewers and 0 for newly added
				// collaborators.
				ActivityManager.getInstance().recordActivity(284, null, iAsset, iUser, 1L, null,AssetLifecycleUsersAddedActivity.createLongStringData(newReviewers,iAsset));
			}
			if (newCollaborators != null && !newCollaborators.isEmpty()) {	
				ActivityManager.getInstance().recordActivity(284, null, iAsset, iUser, 0L, null,AssetLifecycleUsersAddedActivity.createLongStringData(newCollaborators,iAsset));				
			}
			// Notification preferences are applied first; the result is then split into email and
			// SMS recipients.
			recipients = removeUsersBasedOnNotificationPreferences(iUser, recipients);
			Letter.Recipients emailRecipients = removeUsersBasedOnEmailNotificationPreferences(recipients);		
			MailUtilities.sendLifecycleCollaboratorNotification(iAsset, emailRecipients, stateConfig.getInstructions());
			Letter.Recipients smsRecipients = removeUsersBasedOnSMSNotificationPreferences(recipients);
			MailUtilities.sendLifecycleCollaboratorNotificationBySMS(iAsset, smsRecipients);		
			LCActivityManager.getInstance().scheduleCreateActivityJob(asset, reviewers);
			// The asset is reset after the changes so that later reads do not see its state from
			// before this update.
			iAsset.resetAsset();
		}		
	}
	
	/**
	 * Overload that looks up the lifecycle before updating board members.
	 */
	private void updateReviewBoardMembers(Asset asset, User user, boolean notifyOwners) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.LifecycleNotFoundException {
		updateReviewBoardMembers(asset, primGetLifecycle(asset, user), user, notifyOwners);
	}	

}
