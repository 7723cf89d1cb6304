package com.ibm.ram.repository.security;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.UserGroup;

/**
 * The IUser interface encapsulates the security aspects of the user: group membership, roles
 * and entitlements on assets, groups and communities.
 *
 */
public interface IUser extends IUserUpdate {

	/**
	 * Defined only for the repository and catalog infrastructure.
	 */
	public final static String ANYUSER_EXTERNALID = "ram.anyuser";
	/**
	 * Defined only for the repository and catalog infrastructure.
	 */
	public final static String REGISTEREDUSER_EXTERNALID = "ram.registereduser";

	/**
	 * Get the currently assigned members groups. Never null.
	 */
	public ResourceGroup[] getMemberGroups();

	/**
	 * Get the currently assigned communities. Never null.
	 */
	public CommunityInformation[] getMemberCommunities();

	/**
	 * Gets all assigned user groups.
	 *
	 * @return array of all assigned UserGroups.
	 */
	public UserGroup[] getUserGroups();

	/**
	 * Ids of the UserGroups
	 *
	 * @return Ids of UserGroups about this user, never null
	 */
	public int[] getUserGroupIds();

	/**
	 * Groups of which this user is an admin.
	 *
	 * @return Resource groups, never null
	 */
	public ResourceGroup[] getAdminGroups();

	/**
	 * Returns the ResourceGroups which the user is entitled to.
	 * @param entitlement the entitlement to check
	 */
	public ResourceGroup[] getEntitledGroups(Entitlement entitlement);


	/**
	 * With an array of entitlements, returns the ResourceGroups which the user
	 * is entitled to.
	 *
	 * @param entitlement List of <code>Entitlement</code> to check.
	 * @param isUnaryModel how the entitlements are to be matched.
	 */
	public ResourceGroup[] getEntitledGroups(Entitlement[] entitlement, boolean isUnaryModel);

	/**
	 * Get all roles in the given resource group.
	 *
	 * @param currentUser the user making the request
	 * @param resourceGroup the resource group
	 * @return the aggregated set of roles, never null
	 */
	public RepositoryRole[] getRolesInGroup(IUser currentUser, ResourceGroup resourceGroup);



	/**
	 * Like getRolesInGroup(IUser, ResourceGroup) but only explicit roles.
	 * @param currentUser the user making the request
	 * @param resourceGroup the resource group
	 * @return the aggregated set of roles, never null
	 */
	public RepositoryRole[] getExplicitRolesInGroup(IUser currentUser, ResourceGroup resourceGroup);

	/**
	 * Get the roles received through user groups in the given resource group.
	 *
	 * @param currentUser the user making the request
	 * @param resourceGroup the resource group
	 * @return roles in group. Never null
	 */
	public RepositoryRole[] getUserGroupRolesInGroup(IUser currentUser, ResourceGroup resourceGroup);

	/**
	 * List of roles of the user (across all groups)
	 *
	 * @return empty array if no role. Never null
	 */
	public RepositoryRole[] getRoles();

	/**
	 * Role info for all roles for which this user has role in any group, i.e explicitly or in user group.
	 *
	 * @return empty array if no roles. Never null
	 */
	public RepositoryRoleInfo[] getRoleInfo();


	/**
	 * List of exactly DIRECT roles, not user group roles
	 *
	 */
	public RepositoryRole[] getExplicitRoles();

	/**
	 * Role info of exactly DIRECT roles, not user group roles
	 *  @return empty array if no roles. Never null
	 */
	public RepositoryRoleInfo[] getAllExplicitRoleInfo();

	/**
	 * List of roles received through inclusion in a user group.
	 *
	 * @return empty array if no roles. Never null
	 */
	public RepositoryRole[] getUserGroupRoles();

	/**
	 * Add user to the given roles
	 *
	 * @param currentUser the user making the change
	 * @param roles Repository roles to add
	 */
	public void addGroupRoles(IUser currentUser, RepositoryRole... roles);

	/**
	 * Remove user from the given roles
	 *
	 * @param currentUser the user making the change
	 * @param roles Repository roles to remove
	 */
	public void removeGroupRoles(IUser currentUser, RepositoryRole[] roles);

	/**
	 * Update the user's roles in a group
	 *
	 * @param currentUser the user making the change
	 * @param group the resource group
	 * @param roles Repository roles
	 */
	public void updateGroupRoles(IUser currentUser, ResourceGroup group, RepositoryRole[] roles);

	/**
	 * Assert that the user has sufficient entitlement in this community
	 *
	 * @param community to check for
	 * @param entitlement to check
	 * @throws RAMEntitlementException if the user does not have sufficient entitlement.
	 */
	public void assertEntitled(Community community, Entitlement entitlement) throws RAMEntitlementException;

	/**
	 * Assert that the user has sufficient entitlement in this group
	 *
	 * @param group
	 * @param entitlement
	 * @throws RAMEntitlementException if the user does not have sufficient entitlement.
	 */
	public void assertEntitled(ResourceGroup group, Entitlement entitlement) throws RAMEntitlementException;

	/**
	 * Test if entitled to this community
	 *
	 * @param community
	 * @param entitlement
	 * @return true if entitled, otherwise false
	 */
	public boolean isEntitled(Community community, Entitlement entitlement);

	/**
	 * Test if entitled to this group
	 *
	 * @param groupId
	 * @param entitlement
	 * @return true if entitled, otherwise false
	 */
	public boolean isEntitled(int groupId, Entitlement entitlement);

	/**
	 * Test if entitled to this group
	 *
	 * @param group
	 * @param entitlement
	 * @return true if entitled, otherwise false
	 */
	public boolean isEntitled(ResourceGroup group, Entitlement entitlement);


	/**
	 * Assert if entitled to this asset.
	 * @param asset
	 * @param entitlement
	 * @throws RAMEntitlementException if the user does not have sufficient entitlement.
	 */
	public void assertEntitled(IAsset asset, Entitlement entitlement) throws RAMEntitlementException;

	/**
	 * Allocates a license according to the given policy.
	 * @param policy the license policy
	 * @throws RAMLicenseException
	 */
	public void allocateLicense(SecurityManager.LicensePolicy policy) throws RAMLicenseException;


	/**
	 * Test if entitled to this asset.
	 * @param asset
	 * @param entitlement
	 * @return true if entitled, otherwise false
	 */
	public boolean isEntitled(IAsset asset, Entitlement entitlement);

	/**
	 * Assert if entitled to this asset by string key value attribute pair.
	 *
	 * @param asset
	 * @param key
	 * @param value
	 * @param entitlement
	 * @throws RAMEntitlementException if the user does not have sufficient entitlement.
	 */
	public void assertEntitled(IAsset asset, String key, String value, Entitlement entitlement) throws RAMEntitlementException;

	/**
	 * Test if entitled to this asset by string key value attribute pair.
	 *
	 * @param asset
	 * @param key
	 * @param value
	 * @param entitlement
	 * @return true if entitled, otherwise false
	 */
	public boolean isEntitled(IAsset asset, String key, String value, Entitlement entitlement);

	/**
	 * Reloads all data that has changed.
	 */
	public void reinit();

	/**
	 * Updates the user.
	 *
	 * @throws IRepositoryAccess.CollisionDetectedException if a collision is detected.
	 * @throws UserSynchronizeWarningException on a synchronization warning.
	 */
	public void update() throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException;

	/**
	 * @return the login name for the user
	 */
	public String getLoginid();

	/**
	 * Sets the login name for the user.
	 */
	public void setLoginid(String loginId);
}
