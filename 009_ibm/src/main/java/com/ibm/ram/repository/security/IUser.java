package com.ibm.ram.repository.security;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.UserGroup;

/**
 * Represents a RAM security user.
 * 
 */
public interface IUser extends IUserUpdate {
	
	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants.
	 * Callers inline the values and must be recompiled if they change.
	 */
	public static final String ANYUSER_EXTERNALID = "ram.anyuser";
	/**
	 * External ID paired with ANYUSER_EXTERNALID. Keep the two strings distinct, since each names
	 * a different pseudo-user.
	 */
	public static final String REGISTEREDUSER_EXTERNALID = "ram.registereduser";

	/**
	 * @return the list of groups to which the user is a member
	 */
	public ResourceGroup[] getMemberGroups();
	
	/**
	 * @return the list of teams to which the user is a member. This
	 * 		includes community teams derived from User Group roles
	 */
	public CommunityInformation[] getMemberCommunities();

	/**
	 * @return the user groups in which the user is a member
	 */
	public UserGroup[] getUserGroups();
	
	/**
	 * @return the IDs of the user groups in which this user is a member
	 */
	public int[] getUserGroupIds();

	/**
	 * @return the list of groups for which the user has role based administrative privileges
	 */
	public ResourceGroup[] getAdminGroups();

	/**
	 * @return the list of groups for which the user is entitled 
	 * @param entitlement the type of entitlement granted
	 */
	public ResourceGroup[] getEntitledGroups(Entitlement entitlement);

	/**
	 * @return the list of groups for which the user is entitled for any of the specified entitlements
	 * @param entitlements - the list of Entitlement. This should be larger than one entry only when called by superuser
	 * @param includeSuperUser - when true this directs to return all objects for the super user
	 * 			when false, even super user will receive only those entities in the entitlements list
	 * Implementations have the right to limit the number of objects returned
	 */
	public ResourceGroup[] getEntitledGroups(Entitlement[] entitlements, boolean includeSuperUser);
	
	/**
	 * @return the roles for the user in the given group
	 * @param reqUser - the user who is trying to see the group roles. This needs to be a team administrator. If not
	 * 			a team administrator, the user will only get whether he is a member or not 
	 * @param group - the group or team of interest
	 */
	public RepositoryRole[] getRolesInGroup(IUser reqUser, ResourceGroup group);

	/**
	 * @return the explicit roles for the user in the given group
	 * @param reqUser - the user who is trying to see the group roles. This needs to be a team administrator. If not
	 * 			a team administrator, the user will only get whether he is a member or not 
	 * @param group - the group or team of interest
	 */	
	public RepositoryRole[] getExplicitRolesInGroup(IUser reqUser, ResourceGroup group);

	/**
	 * @return the user group roles for the user in the given group
	 * @param reqUser - the user who is trying to see the group roles. This needs to be a team administrator. If not
	 * 			a team administrator, the user will only get whether he is a member or not 
	 * @param group - the group or team of interest
	 */	
	public RepositoryRole[] getUserGroupRolesInGroup(IUser reqUser, ResourceGroup group);
	
	/**
	 * Returns all the roles that apply to this user
	 * @return an array of RepositoryRole objects
	 */
	public RepositoryRole[] getRoles();
	
	/**
	 * 
	 * @return an array of RepositoryRoleInfo objects
	 */
	public RepositoryRoleInfo[] getRoleInfo();
	
		
	/**
	 * Returns all the explicit roles that apply to this user, that includes
	 * those roles that explicitly apply to the user defined outside of any 
	 * user group.
	 * 
	 * @return Returns an array of RepositoryRole objects
	 */
	public RepositoryRole[] getExplicitRoles();
	
	/**
	 * Returns all the explicit roles that apply to this user, that includes
	 * those roles that explicitly apply to the user defined outside of any 
	 * user group.
	 * 
	 * @return Returns an array of RepositoryRoleInfo objects
	 */
	public RepositoryRoleInfo[] getAllExplicitRoleInfo();
	
	/**
	 * Returns all the explicit roles that apply to this user through their
	 * membership in a user group. 
	 * @return Returns an array of RepositoryRole objects
	 */
	public RepositoryRole[] getUserGroupRoles();
	
	/**
	 * Adds roles to the user which will be used to calculate
	 * entitlements
	 * @param reqUser - the user who is trying to modify this change. This needs to be a team administrator. 
	 * @param roles - the roles to add
	 */
	public void addGroupRoles(IUser reqUser, RepositoryRole[] roles);
	
	/**
	 * Removes roles from the user, which will be used to calculate
	 * entitlements
	 * @param reqUser - the user who is trying to modify this change. This needs to be a team administrator. 
	 * @param roles - the roles to remove
	 */
	public void removeGroupRoles(IUser reqUser, RepositoryRole[] roles);
	
	/**
	 * Gives the user a new role definition
	 * @param reqUser - the user who is trying to modify this change. This needs to be a team administrator. 
	 * @param group - the team to apply the role to
	 * @param newRoles the roles the user should have in the team
	 */
	public void updateGroupRoles(IUser reqUser, ResourceGroup group, RepositoryRole[] newRoles);

	/**
	 * Determines if a particular user is entitled to the specified action against the specified group
	 * This assertion does not take into account the admin status of the IUser
	 * @param group the group to be checked for entitlement
	 * @param entitlement the entitlement to be checked for
	 * @throws RAMEntitlementException to indicate the entitlement is not set
	 */
	public void assertEntitled(ResourceGroup group, Entitlement entitlement)throws RAMEntitlementException;

	/**
	 * Determines if a particular user is entitled to the specified action against the specified group
	 * This test does not take into account the admin status of the IUser
	 * @param group the group to be checked for entitlement
	 * @param entitlement the entitlement to be checked for
	 * @return true if the entitlement is included in the specified group's entitlement set, else false
	 */	 
	public boolean isEntitled(ResourceGroup group, Entitlement entitlement);
	
	/**
	 * Determines if a particular user is entitled to the specified action against the specified asset
	 * This assertion does not take into account the admin status of the IUser
	 * @param asset the asset to check for entitlement
	 * @param entitlement the entitlement to be checked for
	 * @throws RAMEntitlementException to indicate the entitlement is not set
	 */
	public void assertEntitled(IAsset asset, Entitlement entitlement)throws RAMEntitlementException;

	/**
	 * Determines if a particular user is entitled to the specified action against the specified asset
	 * This test does not take into account the admin status of the IUser
	 * @param asset the asset to be checked for entitlement
	 * @param entitlement the entitlement to be checked for
	 * @return true if the entitlement is included in the specified assets's entitlement set, else false
	 */	 
	public boolean isEntitled(IAsset asset, Entitlement entitlement);

	/**
	 * Determines if a particular user is entitled to the specified action against the specified document
	 * of the specified asset. This assertion does not take into account the admin status of the IUser
	 * @param asset the asset to check for entitlement
	 * @param documentType type of document attached to the asset
	 * @param documentName name of document attached to the asset
	 * @param entitlement the entitlement to be checked for
	 * @throws RAMEntitlementException to indicate the entitlement is not set
	 */
	public void assertEntitled(IAsset asset, String documentType, String documentName, Entitlement entitlement) throws RAMEntitlementException;

	/**
	 * Determines if a particular user is entitled to the specified action against the specified document
	 * of the specified asset. This test does not take into account the admin status of the IUser
	 * @param asset the asset to check for entitlement
	 * @param documentType type of document attached to the asset
	 * @param documentName name of document attached to the asset
	 * @param entitlement the entitlement to be checked for
	 * @return true if the entitlement is included in the specified assets's entitlement set, else false
	 */
	public boolean isEntitled(IAsset asset, String documentType, String documentName, Entitlement entitlement);
	
	/**
	 * Reinitializes the cached information about this user's group role assignments
	 * This call is required after the authorization setup changes for this user.  
	 * This call does not force a refresh of the IUser. The current instance of IUser after this call may contain inconsistent authorization info
	 */
	public void reinit();

	/**
	 * @return the login name for the user
	 */
	public String getLoginId();
	
	/**
	 * Updates the information about this user in the registry
	 * @throws IRepositoryAccess.CollisionDetectedException to indicate that this User information has been updated by another user
	 */
	public void update(
	) throws IRepositoryAccess.CollisionDetectedException;
	
	/**
	 * @return true if the user is in read-only mode, 
	 * this could be because it is a browser session or that the server is in read-only mode
	 */
	public boolean isForcedReadOnly();

}
