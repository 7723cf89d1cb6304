package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.common.data.UserGroupSO;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserGroupInstance;
import com.ibm.ram.repository.util.DataUtilities;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Web service operations for communities, roles, users, user groups and activity records. Every
 * public operation calls checkLicense() before it does anything else.
 */
public class RAM1Impl extends RAM1 {

	private static Logger logger;

	@Override
	public int[] deleteCommunities(int[] communityIDs, int moveAssetsToCommunityID) throws RAMException {
		checkLicense();
		List notDeletedList = new ArrayList();
		if (communityIDs != null) {
			try {
				List resourceGroupList = new ArrayList();
				CommunityAssetManager communityManager = CommunityAssetManager.getInstance();
				ResourceGroup moveAssetsToGroup = null;
				// A negative target ID means no target community, and null is passed to
				// deleteGroup. A target that cannot be found aborts the whole call before anything
				// is deleted.
				if (moveAssetsToCommunityID >= 0) {
					moveAssetsToGroup = communityManager.getCommunity(getCurrentUser(), moveAssetsToCommunityID);
				}
				for (int atc = 0; atc < communityIDs.length; atc++) {
					// A failed lookup is reported back to the caller and does not stop the other
					// IDs. A lookup that returns null is skipped without being reported.
					try {
						ResourceGroup community = communityManager.getCommunity(getCurrentUser(), communityIDs[atc]);
						if (community != null) {
							resourceGroupList.add(community);
						}
					}
					catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
						logger.warn(e.getMessage(), e);
						notDeletedList.add(new Integer(communityIDs[atc]));
					}
				}
				// All communities that were found are deleted in one deleteGroup call.
				if (resourceGroupList.size() > 0) {
					SecurityManager.getManager().deleteGroup(getCurrentUser(), resourceGroupList, moveAssetsToGroup);
				}
			}
			catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException("Unable to determine community to move to: " + moveAssetsToCommunityID, true);
			}
		}
		// This returns null, not an empty array, when nothing was reported as failed. deleteRoles
		// returns an empty array in the same case.
		int[] notDeleted = (int[]) null;
		if (notDeletedList.size() > 0) {
			notDeleted = new int[notDeletedList.size()];
			for (int ndc = 0; ndc < notDeletedList.size(); ndc++) {
				notDeleted[ndc] = ((Integer) notDeletedList.get(ndc)).intValue();
			}
		}
		return notDeleted;
	}

	@Override
	public RoleSO createRole(int inCommunityID, String name, String description, int[] entitlementIDs, String testData, int roleType) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		RoleSO createdRole = null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		try {
			RepositoryRole newRole = manager.createGroupRole(getCurrentUser(), getCommunity(repository, inCommunityID));
			newRole.setName(name);
			newRole.setDescription(description);
			newRole.setRoleType(roleType);
			newRole.setTestData(testData);
			Entitlement[] entitlements = (Entitlement[]) null;
			if (entitlementIDs != null) {
				entitlements = new Entitlement[entitlementIDs.length];
				for (int ec = 0; ec < entitlements.length; ec++) {
					entitlements[ec] = Entitlement.get(entitlementIDs[ec]);
				}
			}
			// New roles always pass true as the last argument. updateRole passes it only when
			// testData is non-null.
			manager.updateRole(getCurrentUser(), newRole, entitlements, true);
			// The role is read back from the repository after the update, so the result reflects
			// the stored state rather than the local object.
			RAMDataRoot role = repository.getRole(newRole.getId());
			createdRole = DataUtilities.copy((RepositoryRole) role.getRepositoryRoles().get(0));
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(inCommunityID, "Unable to locate community: " + inCommunityID);
		}
		catch (IRepositoryAccess.RoleNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		return createdRole;
	}

	@Override
	public RoleSO updateRole(int roleID, String name, String description, int[] entitlementIDs, String testData, int roleType) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		RoleSO createdRole = null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		try {
			RAMDataRoot role = repository.getRole(roleID);
			RepositoryRole toUpdateRole = (RepositoryRole) role.getRepositoryRoles().get(0);
			toUpdateRole.setName(name);
			toUpdateRole.setDescription(description);
			toUpdateRole.setRoleType(roleType);
			toUpdateRole.setTestData(testData);
			Entitlement[] entitlements = (Entitlement[]) null;
			if (entitlementIDs != null) {
				entitlements = new Entitlement[entitlementIDs.length];
				for (int ec = 0; ec < entitlements.length; ec++) {
					entitlements[ec] = Entitlement.get(entitlementIDs[ec]);
				}
			}
			// The last argument is true only when testData is non-null.
			manager.updateRole(getCurrentUser(), toUpdateRole, entitlements, testData!=null);
			role = repository.getRole(roleID);
			createdRole = DataUtilities.copy((RepositoryRole) role.getRepositoryRoles().get(0));
		}
		catch (IRepositoryAccess.RoleNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		return createdRole;
	}
	
	/**
	 * Takes the first role in the returned root. A RoleNotFoundException is left to the caller to
	 * translate.
	 */
	private RepositoryRole getRole(IRepositoryAccess repository, int roleID) throws IRepositoryAccess.RoleNotFoundException {
		RAMDataRoot role = repository.getRole(roleID);
		RepositoryRole repRole = (RepositoryRole) role.getRepositoryRoles().get(0);
		return repRole;
	}

	@Override
	public int[] deleteRoles(int[] roleIDs) throws RAMException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		List undeletedList = new ArrayList();
		if (roleIDs != null) {
			// Unknown role IDs are collected and do not abort the call. All roles that were found
			// are deleted in one deleteGroupRole call.
			List repositoryRolesList = new ArrayList();
			for (int rrc = 0; rrc < roleIDs.length; rrc++) {
				try {
					RAMDataRoot role = repository.getRole(roleIDs[rrc]);
					RepositoryRole toDeleteRole = (RepositoryRole) role.getRepositoryRoles().get(0);
					repositoryRolesList.add(toDeleteRole);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					undeletedList.add(new Integer(roleIDs[rrc]));
				}
			}
			if (repositoryRolesList.size() > 0) {
				RepositoryRole[] roles = (RepositoryRole[]) repositoryRolesList.toArray(new RepositoryRole[repositoryRolesList.size()]);
				manager.deleteGroupRole(getCurrentUser(), roles);
			}
		}
		// This is never null. When every role was found, the result has length 0.
		int[] undeleted = new int[undeletedList.size()];
		for (int uc = 0; uc < undeletedList.size(); uc++) {
			Integer iint = (Integer) undeletedList.get(uc);
			undeleted[uc] = iint.intValue();
		}
		return undeleted;
	}

	@Override
	public RoleSO[] getRoles(int inCommunityID) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		RoleSO[] roles = (RoleSO[]) null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		try {
			RepositoryRole[] repRoles = manager.getRoles(getCommunity(repository, inCommunityID));
			roles = DataUtilities.copy(repRoles);
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(inCommunityID, "Unable to locate community: " + inCommunityID);
		}
		return roles;
	}
	
	@Override
	public UserInformation registerUser(String userID, String name, String phone, String email, int emailFormat, int subscriptionFrequency) throws RAMException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IUser userToRegister = manager.getUser(userID);
		// Only users that are neither registered nor repository users are registered. Any other
		// user, or a null from registerUser, makes the method return null.
		if (!userToRegister.isRegistered() && !userToRegister.isRepositoryUser()) {
			userToRegister.setDefinedName(name);
			userToRegister.setPhone(phone);
			userToRegister.setEmail(email);
			userToRegister.setEmailFormat(EmailFormat.get(emailFormat));
			userToRegister.setSubscriptionFrequency(SubscriptionFrequency.get(subscriptionFrequency));
			IUser user = manager.registerUser(getCurrentUser(), userToRegister);
			if (user != null) {
				return DataUtilities.copy(user);
			}
		}
		return null;
	}

	@Override
	public UserInformation updateUser(String userID, String name, String phone, String email, int emailFormat, int subscriptionFrequency, int[] communityIDs, int[][] communityRoleIDs) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		UserInformation updatedUser = null;
		IUser currentUser = manager.getUser(userID);
		// An unregistered user is left unchanged, and the method returns null.
		if (currentUser.isRegistered()) {
			try {
				currentUser.setDefinedName(name);
				currentUser.setPhone(phone);
				currentUser.setEmail(email);
				currentUser.setEmailFormat(EmailFormat.get(emailFormat));
				currentUser.setSubscriptionFrequency(SubscriptionFrequency.get(subscriptionFrequency));
				// The profile fields are written before any community is looked up. A bad
				// community or role ID later in the loop throws after update() has already run.
				currentUser.update();
				if (communityIDs != null) {
					for (int cc = 0; cc < communityIDs.length; cc++) {
						ResourceGroup group;
						try {
							group = getCommunity(repository, communityIDs[cc]);
						}
						catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							logger.warn(e.getMessage(), e);
							throw new ResourceGroupNotFoundException(communityIDs[cc], e.getMessage());
						}
						// communityRoleIDs is read in step with communityIDs. It must have a
						// non-null entry at every index cc, or this line throws.
						RepositoryRole[] roles = new RepositoryRole[communityRoleIDs[cc].length];
						for (int rc = 0; rc < communityRoleIDs[cc].length; rc++) {
							try {
								roles[rc] = getRole(repository, communityRoleIDs[cc][rc]);
							}
							catch (IRepositoryAccess.RoleNotFoundException e) {
								logger.warn(e.getMessage(), e);
								throw new RAMException(e.getMessage(), true);
							}
						}
						// The roles for one community are written before the next community is
						// checked. A failure partway through leaves the earlier communities
						// updated.
						currentUser.updateGroupRoles(getCurrentUser(), group, roles);
					}
				}
				updatedUser = DataUtilities.copy(currentUser);
			}
			catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException("Collision detected trying to update user", true);
			}
		}
		return updatedUser;
	}

	@Override
	public UserGroupSO createUserGroup(String name, String description, int inCommunityID, String[] userIDs, int[] roleIDs) throws RAMException, ResourceGroupNotFoundException {
		checkLicense();
		UserGroupSO userGroup = null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		ResourceGroup resourceGroup;
		try {
			resourceGroup = getCommunity(repository, inCommunityID);
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(inCommunityID, e.getMessage());
		}
		UserGroupInstance userGroupInstance = manager.createUserGroup(getCurrentUser(), resourceGroup);
		userGroupInstance.setName(name);
		userGroupInstance.setDescription(description);
		if (userIDs != null) {
			for (int uc = 0; uc < userIDs.length; uc++) {
				try {
					// Each member is passed as a new User holding only the user ID.
					User user = SDOFactory.eINSTANCE.createUser();
					user.setUserid(userIDs[uc]);
					userGroupInstance.addUser(getCurrentUser(), user);
				}
				catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (roleIDs != null) {
			for (int rc = 0; rc < roleIDs.length; rc++) {
				try {
					userGroupInstance.addRole(getCurrentUser(), getRole(repository, roleIDs[rc]));
				}
				catch (UserGroupInstance.IllegalRole e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		// update() runs only after every user and role has been added. Any failing ID throws
		// before this point.
		try {
			userGroupInstance.update(getCurrentUser());
		}
		catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException("Collision detected trying to create usergroup", true);
		}
		userGroup = DataUtilities.copy(userGroupInstance);
		return userGroup;
	}

	@Override
	public UserGroupSO updateUserGroup(int userGroupID, String name, String description, String[] addUserIDs, String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs) throws RAMException {
		checkLicense();
		UserGroupSO updatedUserGroup = null;
		SecurityManager manager = SecurityManager.getManager();
		IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
		UserGroupInstance userGroupInstance;
		try {
			userGroupInstance = manager.getUserGroup(userGroupID);
		}
		catch (IRepositoryAccess.UserGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		// A null or blank name or description leaves the current value in place, so these fields
		// cannot be cleared through this call.
		if (!Utilities.isEmptyStringTrimmed(name)) {
			userGroupInstance.setName(name);
		}
		if (!Utilities.isEmptyStringTrimmed(description)) {
			userGroupInstance.setDescription(description);
		}
		if (addUserIDs != null) {
			for (int uc = 0; uc < addUserIDs.length; uc++) {
				User user = SDOFactory.eINSTANCE.createUser();
				user.setUserid(addUserIDs[uc]);
				try {
					userGroupInstance.addUser(getCurrentUser(), user);
				}
				catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		// Removals run after additions. An ID that appears in both the add list and the remove
		// list ends up removed. The same order applies to roles below.
		if (removeUserIDs != null) {
			for (int uc = 0; uc < removeUserIDs.length; uc++) {
				try {
					userGroupInstance.removeUser(getCurrentUser(), removeUserIDs[uc]);
				}
				catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (addRoleIDs != null) {
			for (int rc = 0; rc < addRoleIDs.length; rc++) {
				try {
					userGroupInstance.addRole(getCurrentUser(), getRole(repository, addRoleIDs[rc]));
				}
				catch (UserGroupInstance.IllegalRole e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (removeRoleIDs != null) {
			for (int rc = 0; rc < removeRoleIDs.length; rc++) {
				try {
					RepositoryRole role = getRole(repository, removeRoleIDs[rc]);
					userGroupInstance.removeRole(getCurrentUser(), role);
				}
				catch (IRepositoryAccess.RoleNotFoundException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		// All changes are applied in one update() at the end. Any earlier exception skips it.
		try {
			userGroupInstance.update(getCurrentUser());
		}
		catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException("Collision detected trying to update usergroup", true);
		}
		updatedUserGroup = DataUtilities.copy(userGroupInstance);
		return updatedUserGroup;
	}

	@Override
	public int[] deleteUserGroups(int[] userGroupIDs) throws RAMException {
		checkLicense();
		List notDeletedList = new ArrayList();
		if (userGroupIDs != null) {
			SecurityManager manager = SecurityManager.getManager();
			// Groups are deleted one at a time. Only a not-found group is caught and reported. Any
			// other exception propagates after the earlier groups in the array have already been
			// deleted.
			for (int usc = 0; usc < userGroupIDs.length; usc++) {
				try {
					UserGroupInstance ugi = manager.getUserGroup(userGroupIDs[usc]);
					manager.deleteUserGroup(getCurrentUser(), ugi);
				}
				catch (IRepositoryAccess.UserGroupNotFoundException e) {
					logger.warn(e.getMessage(), e);
					notDeletedList.add(new Integer(userGroupIDs[usc]));
				}
			}
		}
		// This returns null, not an empty array, when every group was deleted.
		int[] notDeleted = (int[]) null;
		if (notDeletedList.size() > 0) {
			notDeleted = new int[notDeletedList.size()];
			for (int ndc = 0; ndc < notDeletedList.size(); ndc++) {
				notDeleted[ndc] = ((Integer) notDeletedList.get(ndc)).intValue();
			}
		}
		return notDeleted;
	}

	@Override
	public ActivitySO recordActivityByID(int activityType, long numberData, String stringData, String longStringData, AssetIdentification asset, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		// asset must be non-null. Its pending flag is passed through.
		return recordActivity(activityType, numberData, stringData, longStringData, asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), asUserID, timestamp);
	}

	@Override
	public ActivitySO recordActivity(int activityType, long numberData, String stringData, String longStringData, String assetID, String assetVersion, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		// IDs given this way are always treated as non-pending assets.
		return recordActivity(activityType, numberData, stringData, longStringData, assetID, assetVersion, false, asUserID, timestamp);
	}
}
