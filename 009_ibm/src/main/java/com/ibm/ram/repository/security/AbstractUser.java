/*
 * Builds and caches one user's security picture: the database user record, the roles it holds
 * directly and through user groups, the resource groups and user groups those roles reach, and a
 * table of entitlement flags for each resource group. Construction calls init, which loads the
 * user's entitlement data through the repository access and hands it to buildEntitlements.
 * buildEntitlements layers three sources in order: a base user's entitlements, user-group roles,
 * and then explicit roles. Each public query first calls initializeIfNeeded, which rebuilds
 * everything when the security manager's change count differs from the one stored at the end of
 * the last init. The role-changing methods write through repository data roots one resource group
 * at a time, then clear the security manager's cache and record audit activities. Role and group
 * arrays handed to callers are built from EMF Copier copies of the cached objects.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.impl.RepositoryRoleImpl;
import com.ibm.ram.repository.util.DataUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil.Copier;

/**
 * The base class for users and user groups.
 */
@SuppressWarnings("restriction")
abstract class AbstractUser implements IUser, IInternalUser{

    protected static Logger LOGGER = Logger.getLogger(AbstractUser.class);

	/**
	 * Holds one flag per Entitlement value, indexed by the entitlement's value, plus a count of
	 * true flags. standardCreateAssetEntitled separates create asset granted through a plain
	 * entitlement role from create asset granted only through an asset-test role.
	 */
	private class EntitlementCheckList implements IEntitlmentCheckList {
		/**
		 * The length equals the number of Entitlement values, so valid ids run from 0 to size-1.
		 * setEntitled rejects ids outside that range, and isEntitled reports them as false.
		 */
		boolean[] checkList = new boolean[Entitlement.VALUES.size()];
		/**
		 * Counts the flags that are true. createBaseEntitlments copies a base user's list only
		 * when this count is above zero.
		 */
		private int entitlmentCounter = 0;
		private boolean standardCreateAssetEntitled;
		public EntitlementCheckList () {}
		/**
		 * Gives a derived user its own flag array, so later setEntitled calls on it leave the base
		 * user's list unchanged. The counter is recounted from the copied flags rather than
		 * copied.
		 */
		public EntitlementCheckList(EntitlementCheckList from) {
			System.arraycopy(from.checkList, 0, checkList, 0, from.checkList.length);
			this.standardCreateAssetEntitled = from.standardCreateAssetEntitled;
			resetCounter();
		}
		/**
		 * All-of check that stops at the first id not granted. An empty array returns true.
		 */
		public boolean isEntitled(int[] entitlementIDs) {
			for(int i = 0; i < entitlementIDs.length; i++) {
				if (!isEntitled(entitlementIDs[i]))
					return false;
			}
			return true;
		}
		/**
		 * An out-of-range id answers false instead of throwing, so callers may probe any value.
		 */
		public boolean isEntitled(int entitlementID) {
			if (entitlementID < 0 || entitlementID >= checkList.length) return false;
			return checkList[entitlementID];
		}
		/**
		 * The counter moves only when a flag actually changes, so granting the same id twice
		 * counts once. For example, setEntitled(5, true) called twice leaves the counter at 1.
		 */
		private void setEntitled(int id, boolean flag) {
			if (id < 0 || id >= checkList.length)
				throw new RAMEntitlementException(getUid(), -1, MessageFormat.format(CoreMessages.getString("abstractUser.invalidEntitlement"), String.valueOf(id)));
			if (checkList[id] != flag) {
				checkList[id] = flag;
				// 2 is the create asset entitlement
				if (id == 2) {
					// Any change to the create-asset flag marks it as standard.
					// setNonstandardCreateAsset restores the earlier marker right after calling
					// this.
					this.standardCreateAssetEntitled = true;
				}
				if (flag) entitlmentCounter++;
				else entitlmentCounter--;
			}
		}

		/**
		 * Sets the create-asset flag but keeps the standard marker as it was before the call.
		 * Example: with the marker false beforehand, the flag becomes true and the marker stays
		 * false, so isNonstandardCreateAsset then returns true.
		 */
		private void setNonstandardCreateAsset() {
			// this entitlement will be the "exception".
			boolean oldStandard = this.standardCreateAssetEntitled;
			setEntitled(2, true);
			this.standardCreateAssetEntitled = oldStandard;
		}
		/**
		 * getValidTypesForCreate uses this to decide whether create asset in a group is limited to
		 * the asset types named by role tests.
		 */
		public boolean isNonstandardCreateAsset() {
			if (isEntitled(2) && !standardCreateAssetEntitled)
				return true;
			return false;
		}

		/**
		 * Grants every entitlement, including id 0, which primIsEntitled consults as admin. The
		 * counter is set straight to the length because every flag is now true.
		 */
		private void setAdmin() {
			for(int i = 0; i < checkList.length; i++) {
				checkList[i] = true;
			}
			entitlmentCounter = checkList.length;
		}

		/**
		 * Needed after a bulk array copy, which bypasses setEntitled and so leaves the counter
		 * stale.
		 */
		private void resetCounter() {
			entitlmentCounter = 0;
			for(int i = 0; i < checkList.length; i++) {
				if (checkList[i]) entitlmentCounter++;
			}
		}

		public int getEntitlmentCounter() {
			return entitlmentCounter;
		}
	}

	/**
	 * Maps a resource group id to its entitlement flags. A group with no entry has no
	 * entitlements. Entries copied from a base user are private copies.
	 */
	private Map<Integer, EntitlementCheckList> groupEntitlements = new HashMap<Integer, EntitlementCheckList>();
	/**
	 * Maps a resource group id to the roles whose test is an asset-relationship test.
	 * isEntitled(asset, ...) scans these when the plain group flags do not grant the entitlement.
	 */
	private Map<Integer, RepositoryRole[]> groupAssetRoles = new HashMap<Integer, RepositoryRole[]>();
	/**
	 * Maps a resource group id to the roles with artifact tests, built the same way as the
	 * asset-role map.
	 */
	private Map<Integer, RepositoryRole[]> groupArtifactRoles = new HashMap<Integer, RepositoryRole[]>();
	/**
	 * Roles attached directly to the user record through group user roles, in record order.
	 * Duplicates are possible here; addRole drops them from roles.
	 */
	private RepositoryRole[] explicitRoles;
	/**
	 * Roles reached through user-group membership, with duplicates removed by role id.
	 */
	private RepositoryRole[] userGroupRoles;
	/**
	 * The union of base, user-group and explicit roles, keyed by id while it is built. The order
	 * follows HashMap iteration.
	 */
	private RepositoryRole[] roles;
	/**
	 * Built lazily from roles. setRoles sets it back to null.
	 */
	private RepositoryRoleInfo[] roleInfo;
	/**
	 * Built lazily from explicitRoles and userGroupRoles. reinit sets it back to null.
	 */
	private RepositoryRoleInfo[] allExplicitRoleInfo;

	private ResourceGroup[] memberGroups;
	private UserGroup[] userGroups;
	/**
	 * Built lazily from userGroups. setUserGroups sets it back to null.
	 */
	private int[] userGroupIds;
	private User dbUser;
	private String uid;
	private String loginId;
	/**
	 * Holds the security manager's change count as of the last successful init. It is volatile so
	 * that the lock-free first check in initializeIfNeeded sees a value written by another thread.
	 */
	private volatile int changeCount;
	/**
	 * When true, create, update and delete asset checks in primIsEntitled pass only for group
	 * admins.
	 */
	private boolean isForcedReadOnly = false;


	/**
	 * The full entitlement load runs here, so repository access must already be available.
	 * Failures surface as RAMEntitlementException.
	 */
	AbstractUser(String userID) {
		setUid(userID);
		init();
	}

	public boolean isUser() {
		return true;
	}

	public boolean isUserGroup() {
		return false;
	}
	
	//========= Implementation of IUser
    public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

//========= implementation of IInternalUser
	RepositoryRole[] getInternalRoles() {
		// Returns the cached array without calling initializeIfNeeded. createBaseEntitlments calls
		// baseUser.initializeIfNeeded before reading it.
		return this.roles;
	}
	private ResourceGroup[] getInternalMemberGroups() {
		return this.memberGroups;
	}
	private UserGroup[] getInternalUserGroups() {
		return this.userGroups;
	}

	private Map<Integer, EntitlementCheckList> getEntitlmentCheckList() {
		// Returns the live map, not a copy. createBaseEntitlments copies each list before it
		// stores the list.
		return (Map<Integer, EntitlementCheckList>)groupEntitlements;
	}
	private Map<Integer, RepositoryRole[]> getGroupAssetRoles() {
		return (Map<Integer, RepositoryRole[]>)groupAssetRoles;
	}
	private Map<Integer, RepositoryRole[]> getGroupArtifactRoles() {
		return (Map<Integer, RepositoryRole[]>)groupArtifactRoles;
	}

	//=========== Subclass override for necessary SDO required steps.  Also identifies anonymous user and registered user.
	public abstract boolean isAnonymous();
	/**
	 * Reinitializes the user. Any pending changes to the user are ignored.
	 */
	public final void reinit() {
		// Drops pending changes as well as cached security state.
		reinit(true);
	}

	/**
	 * Reinitializes the user. The flag is passed on to subclasses to tell whether pending changes are cleared.
	 */
	protected synchronized final void reinit(boolean clearPending) {
		// The subclass hook runs first. All cached state is then dropped, and init rebuilds it and
		// stores the new change count. Holding the lock keeps queries from seeing a half-cleared
		// state.
		primReinit(clearPending);
		this.groupEntitlements.clear();
		this.groupAssetRoles.clear();
		this.groupArtifactRoles.clear();
		this.memberGroups = null;
		this.roles = null;
		this.roleInfo = null;
		this.allExplicitRoleInfo = null;
		this.userGroups = null;
		this.userGroupIds = null;
		setDbUser(null);
		init();
	}
	
	/**
	 * Subclass hook run before cached state is cleared. The default does nothing.
	 */
	protected void primReinit(boolean clearPending) {
		
	}
	
	/**
	 * Subclass hook run after buildEntitlements and before compact, so dbUser is still inside its
	 * data root here.
	 */
	protected void postInit() {
	}
	
	/**
	 * Double-checked rebuild. The common case is a lock-free comparison of the volatile count. The
	 * repeat check under the lock makes threads that saw the same stale count rebuild only once.
	 * Passing false keeps pending changes.
	 */
	protected void initializeIfNeeded() {
		if (this.changeCount != SecurityManager.getManager().getChangeCount()) {
			synchronized (this) {
				if (this.changeCount != SecurityManager.getManager().getChangeCount()) {
					reinit(false);
				}
			}
		}
	}

	private synchronized void init() {
		try {
			if (getUid() == null) {
				// A null uid is treated as the anonymous uid before any lookup happens.
				setUid("ram.anyuser"); // revert to anonymous.
			}
			RAMDataRoot entitlementsRoot = null;
			String dbUid = getUid();
			try {
				try {
					entitlementsRoot = getRepositoryAccess().getEntitlementsForUserid(dbUid);
					// The first user in the returned root is taken to be this user.
					setDbUser((User)entitlementsRoot.getUsers().get(0));
				} catch (UserNotFoundException e) {
					// Unknown uid: the anonymous user's data is loaded, and a fresh unsaved user
					// record named after the uid becomes dbUser. Only the base-user step of
					// buildEntitlements adds anything for it, because the fresh record has no
					// user-group or role links.
					entitlementsRoot = getRepositoryAccess().getEntitlementsForUserid("ram.anyuser");
					// unless the repository was corrupted, it should be present.
					User newuser = SDOFactory.eINSTANCE.createUser();
					newuser.setUserid(dbUid);
					newuser.setName(dbUid);
					setDbUser(newuser);
				}
				// The order matters. Entitlements are built while dbUser is still attached, the
				// hook runs, the root is compacted, and only then is the change count stored. If a
				// step throws, the count stays stale and the next query tries again.
				buildEntitlements();
				postInit();
				compact();
				changeCount = SecurityManager.getManager().getChangeCount();
			} catch (UserNotFoundException e) {
				// Reached when the lookup of the anonymous user also reports the user as not
				// found.
				throw new RAMEntitlementException(getUid(), -1, MessageFormat.format(CoreMessages.getString("abstractUser.useridNotFound"), dbUid));
			}			
		} catch (RepositoryException e) {
			// Any other repository failure is wrapped, keeping the uid in the exception.
			throw new RAMEntitlementException(getUid(), -1, e);
		}
	}

	public User getDBUser() {
		// Refreshes first, so the record returned reflects the current change count.
		initializeIfNeeded();
		return dbUser;
	}
	public int getDBUserId() {
		return getDBUser().getId();
	}
	private void processNoTestRole(RepositoryRole role) {
		// Admin applies to the role's group as a whole; other entitlements are only set when the role has a group.
		EntitlementCheckList checkList = getCheckList(role.getResourceGroupId());
		for (ReposRoleEntitlement entitle : role.getReposRoleEntitlement()) {
			int id = entitle.getEntitleId();
			if (id == 0) {
				checkList.setAdmin();
				break;
			} else {
				if (role.getResourceGroupId() != 0)
					checkList.setEntitled(id, true);
			}
		}

	}
	private EntitlementCheckList getCheckList(Integer groupID) {
		// Get-or-create, so callers can set flags without checking for an entry first.
		EntitlementCheckList checkList = this.groupEntitlements.get(groupID);
		if (checkList == null) {
			checkList = new EntitlementCheckList();
			this.groupEntitlements.put(groupID, checkList);
		}
		return checkList;
	}

	private void processAssetTestRole(RepositoryRole role) {
		Integer groupID = role.getResourceGroupId();
		// The group's array is replaced by a new one that is one element longer, rather than
		// changed in place. Arrays shared with a base user through putAll therefore stay as they
		// were.
		RepositoryRole[] assetRoles = this.groupAssetRoles.get(groupID);
		if (assetRoles == null) {
			assetRoles = new RepositoryRole[] {role};
		} else {
			RepositoryRole[] old = assetRoles;
			assetRoles = new RepositoryRole[assetRoles.length+1];
			System.arraycopy(old, 0, assetRoles, 0, old.length);
			assetRoles[old.length] = role;
		}
		this.groupAssetRoles.put(groupID, assetRoles);
		// A role that grants create asset through an asset test marks its group's create asset as
		// nonstandard, so getValidTypesForCreate limits it to the types that role tests allow.
		if (RoleTestUtility.isEntitlementInRole(Entitlement.CREATE_ASSET_LITERAL, role)) {
			if (RoleTestUtility.isCreateAssetForRole(role)) {
				getCheckList(role.getResourceGroup().getId()).setNonstandardCreateAsset();
			}
		}
	}
	private void processArtifactTestRole(RepositoryRole role) {
		Integer groupID = role.getResourceGroupId();
		// Uses the same copy-and-append pattern as the asset roles, for the same sharing reason.
		RepositoryRole[] artifactRoles = this.groupArtifactRoles.get(groupID);
		if (artifactRoles == null) {
			artifactRoles = new RepositoryRole[] {role};
		} else {
			RepositoryRole[] old = artifactRoles;
			artifactRoles = new RepositoryRole[artifactRoles.length+1];
			System.arraycopy(old, 0, artifactRoles, 0, old.length);
			artifactRoles[old.length] = role;
		}
		this.groupArtifactRoles.put(groupID, artifactRoles);
	}
	/**
	 * Decides which base user createBaseEntitlments copies from.
	 */
	protected abstract boolean isNewUser();

	private synchronized void createBaseEntitlments(Map<Integer, RepositoryRole> rolesMap, Map<Integer, ResourceGroup> groupsMap, Map<Integer, UserGroup> ugroupsMap) {
		// The anonymous user is the root of the chain and inherits nothing.
		if (getUid().equals("ram.anyuser")){
			return;
		}
		AbstractUser baseUser;
		// The registered-user uid and new users derive from the anonymous user, and everyone else
		// derives from the registered user. The chain is therefore anonymous, then registered,
		// then others.
		if (getUid().equals("ram.registereduser") || isNewUser()) {
			baseUser = (AbstractUser) SecurityManager.getManager().getRepositoryAnyUser();
		} else {
			baseUser = (AbstractUser) SecurityManager.getManager().getRepositoryRegisteredUser();
		}
		// Holds this user's lock and then the base user's lock, so the base user cannot
		// reinitialize while its state is being read.
		synchronized (baseUser) {
			baseUser.initializeIfNeeded();
			createRolesCollections(baseUser.getInternalRoles(), rolesMap);
			createGroupsCollections(baseUser.getInternalMemberGroups(), groupsMap);
			createUserGroupsCollections(baseUser.getInternalUserGroups(), ugroupsMap);
			// The role arrays are shared by reference with the base user. This is sound because
			// processAssetTestRole and processArtifactTestRole replace arrays instead of writing
			// into them.
			this.groupAssetRoles.putAll(baseUser.getGroupAssetRoles());
			this.groupArtifactRoles.putAll(baseUser.getGroupArtifactRoles());
			Map<Integer, EntitlementCheckList> baseEntitlements = baseUser.getEntitlmentCheckList();
			for(Map.Entry<Integer, EntitlementCheckList>entry : baseEntitlements.entrySet()) {
				EntitlementCheckList baseCheckList = entry.getValue();
				// Lists are copied because setEntitled changes a list in place. Empty lists are
				// skipped, and getCheckList creates a fresh one on demand.
				if (baseCheckList != null && baseCheckList.getEntitlmentCounter() > 0) {
					this.groupEntitlements.put(entry.getKey(), new EntitlementCheckList(baseCheckList));
				}
			}

		}
	}
	/**
	 * The first role with a given id wins, and only that one is routed by its test type. Roles
	 * already placed in rolesMap from the base user are skipped, because their flags arrive
	 * through the copied check lists. Returns false for a duplicate.
	 */
	protected boolean addRole(RepositoryRole role, Map<Integer, RepositoryRole> rolesMap) {
		Integer roleId = role.getId();
		if (!rolesMap.containsKey(roleId)) {
			rolesMap.put(roleId, role);
			if (RoleTestUtility.isEntitlementTest(role.getRoleTest())) processNoTestRole(role);
			else if (RoleTestUtility.isAssetRelationshipTest(role.getRoleTest())) processAssetTestRole(role);
			else if (RoleTestUtility.isArtifactTest(role.getRoleTest())) processArtifactTestRole(role);
			return true;
		}
		return false;
	}
	/**
	 * The first group with a given id wins. Later duplicates are ignored.
	 */
	protected void addGroup(ResourceGroup group, Map<Integer, ResourceGroup> groupsMap){
		Integer groupId = group.getId();
		if (!groupsMap.containsKey(groupId)) {
			groupsMap.put(groupId, group);
		}
	}
	/**
	 * The first user group with a given id wins. Later duplicates are ignored.
	 */
	protected void addUserGroup(UserGroup group, Map<Integer, UserGroup> groupsMap){
		Integer groupId = group.getId();
		if (!groupsMap.containsKey(groupId)) {
			groupsMap.put(groupId, group);
		}
	}

	/**
	 * Requires dbUser to be set. The base step must come first so that its roles fill rolesMap,
	 * which lets addRole skip them in the later steps.
	 */
	private synchronized void buildEntitlements() {
		Map<Integer, RepositoryRole> rolesMap = new HashMap<Integer, RepositoryRole>();
		Map<Integer, ResourceGroup> groupsMap = new HashMap<Integer, ResourceGroup>();
		Map<Integer, UserGroup> ugroupsMap = new HashMap<Integer, UserGroup>();

		// step 1: apply base security
		createBaseEntitlments(rolesMap, groupsMap, ugroupsMap);

		// step 2: apply user group entitlements
		if (this.dbUser.getUsergroupUsers().isEmpty()) {
			setUserGroupRoles(new RepositoryRole[0]);
		} else {
			// Capacity is twice the number of memberships, which is only a sizing hint. Roles are
			// deduplicated by id through the map keys.
			Map<Integer, RepositoryRole> ugroleMap = new HashMap<Integer, RepositoryRole>(this.dbUser.getUsergroupUsers().size()*2);
			for (UserGroup_User ugu : this.dbUser.getUsergroupUsers()) {
				UserGroup ug = ugu.getUserGroup();
				addUserGroup(ug, ugroupsMap);
				for (UserGroup_Role ugr : ug.getUsergroupRoles()) {
					RepositoryRole role = ugr.getRepositoryrole();
					ResourceGroup group = role.getResourceGroup();
					// Records each role in ugroleMap even when addRole later skips it as already
					// known, so userGroupRoles lists every user-group role.
					ugroleMap.put(role.getId(), role);
					addRole(role, rolesMap);
					addGroup(group, groupsMap);
				}
			}
			setUserGroupRoles(ugroleMap.values().toArray(new RepositoryRole[ugroleMap.size()]));
		}

		// step 3: apply local roles.
		if (this.dbUser.getGroupUserRoles().isEmpty()) {
			setExplicitRoles(new RepositoryRole[0]);
		} else {
			ArrayList<RepositoryRole> explictRoleList = new ArrayList<RepositoryRole>(this.dbUser.getGroupUserRoles().size());
			for (GroupUserRole gur : this.dbUser.getGroupUserRoles()) {
				RepositoryRole role = gur.getRepositoryRole();
				ResourceGroup group = role.getResourceGroup();
				// Each explicit role is kept in the list even if addRole finds it already present.
				explictRoleList.add(role);
				addRole(role, rolesMap);
				addGroup(group, groupsMap);
			}
			setExplicitRoles(explictRoleList.toArray(new RepositoryRole[explictRoleList.size()]));
		}

		// Builds the final arrays from the maps. setUserGroups and setRoles also drop the lazily
		// built caches.
		setRoles(rolesMap.values().toArray(new RepositoryRole[rolesMap.size()]));
		setMemberGroups(groupsMap.values().toArray(new ResourceGroup[groupsMap.size()]));
		setUserGroups(ugroupsMap.values().toArray(new UserGroup[ugroupsMap.size()]));
	}
	private void buildRoleInfo() {
		// One info entry per role, in the order of roles, with flags taken from the role's test.
		this.roleInfo = new RepositoryRoleInfo[this.roles.length];
		for(int i = 0; i < this.roles.length; i++) {
			AbstractRoleTest roleTest = this.roles[i].getRoleTest();
			this.roleInfo[i] = new RepositoryRoleInfo(roles[i].getId(),
					RoleTestUtility.isEntitlementTest(roleTest),
					RoleTestUtility.isAssetTest(roleTest),
					RoleTestUtility.isAssetRelationshipTest(roleTest));
		}
	}
	private void buildExplicitRoleInfo() {
		// Explicit and user-group roles are merged. Duplicates collapse only as far as
		// RepositoryRoleInfo's equals and hashCode allow.
		Set<RepositoryRoleInfo> allInfo = new HashSet<RepositoryRoleInfo>(this.explicitRoles.length+this.userGroupRoles.length);
		for (int i = 0; i < this.explicitRoles.length; i++) {
			AbstractRoleTest roleTest = this.explicitRoles[i].getRoleTest();
			allInfo.add(new RepositoryRoleInfo(explicitRoles[i].getId(),
					RoleTestUtility.isEntitlementTest(roleTest),
					RoleTestUtility.isAssetTest(roleTest),
					RoleTestUtility.isAssetRelationshipTest(roleTest)));
		}
		for (int i = 0; i < this.userGroupRoles.length; i++) {
			AbstractRoleTest roleTest = this.userGroupRoles[i].getRoleTest();
			allInfo.add(new RepositoryRoleInfo(userGroupRoles[i].getId(),
					RoleTestUtility.isEntitlementTest(roleTest),
					RoleTestUtility.isAssetTest(roleTest),
					RoleTestUtility.isAssetRelationshipTest(roleTest)));
			
		}
		this.allExplicitRoleInfo = allInfo.toArray(new RepositoryRoleInfo[allInfo.size()]);
	}
	
	private void buildUserGroupIds() {
		// One id per user group, in the order of userGroups.
		this.userGroupIds = new int[this.userGroups.length];
		for(int i = 0; i < this.userGroups.length; i++) {
			userGroupIds[i] = this.userGroups[i].getId();
		}
	}
	private Copier createCopier() {
		return new Copier();
	}

	private RepositoryRole copyRole(RepositoryRole role, Copier copier) {
			ResourceGroup group = role.getResourceGroup();
			// Roles that share a resource group share one copy of it within the same copier.
			// Callers must call copyReferences after copying every role, so that references point
			// at the copies.
			if (!copier.containsKey(group)) copier.copy(group);
			copier.copyAll(role.getReposRoleEntitlement());
			RepositoryRole result = (RepositoryRole)copier.copy(role);
			((RepositoryRoleImpl)result).setRoleTestGen((AbstractRoleTest)copier.copy(role.getRoleTest()));
			return result;

	}
	/**
	 * Unlike addRole, this overwrites and applies no entitlements. It is used only to seed the
	 * maps from a base user.
	 */
	protected void createRolesCollections(RepositoryRole[] incomingRoles, Map<Integer, RepositoryRole> rolesMap) {
		for(int i = 0; i < incomingRoles.length; i++) {
			RepositoryRole role = incomingRoles[i];
			rolesMap.put(role.getId(), role);
		}
	}
	protected void createGroupsCollections(ResourceGroup[] incomingGroups, Map<Integer, ResourceGroup> groupsMap) {
		for(int i = 0; i < incomingGroups.length; i++) {
			ResourceGroup resgroup = incomingGroups[i];
			groupsMap.put(resgroup.getId(), resgroup);
		}
	}
	protected void createUserGroupsCollections(UserGroup[] incomingGroups, Map<Integer, UserGroup> ugMap) {
		for(int i = 0; i < incomingGroups.length; i++) {
			UserGroup ug = incomingGroups[i];
			ugMap.put(ug.getId(), ug);
		}
	}

	public void assertEntitled(ResourceGroup group, Entitlement entitlement) throws RAMEntitlementException {
		// Throws when the group check in isEntitled below fails.
		if (!isEntitled(group, entitlement))  throw new RAMEntitlementException(this, group, entitlement);
	}
	/**
	 * Asset entitlements are rejected with IllegalArgumentException, because they need an asset
	 * and must go through the asset overloads.
	 */
	public boolean isEntitled(ResourceGroup group, Entitlement entitlement) {
		initializeIfNeeded();
		if (RoleTestUtility.isAssetEntitlement(entitlement))
			throw new IllegalArgumentException("Entitlement " + entitlement + " not valid as argument in call to isEntitled(group, entitlement)."); //$NON-NLS-1$ //$NON-NLS-2$
		return primIsEntitled(group, entitlement);
	}
	 /**
	  * Does not refresh state, so callers must call initializeIfNeeded first. Example: forced
	  * read-only, with group 4's list granting update asset but not flag 0, gives false for update
	  * asset.
	  */
	 protected boolean primIsEntitled(ResourceGroup group, Entitlement entitlement) {
		if (group == null)
			return false;

		IEntitlmentCheckList checkList = this.groupEntitlements.get(group.getId());
		if (this.isForcedReadOnly && (entitlement == Entitlement.CREATE_ASSET_LITERAL || entitlement == Entitlement.UPDATE_ASSET_LITERAL || entitlement == Entitlement.DELETE_ASSET_LITERAL)) {
			// if this user is read only, and we are requesting crete, update, or delete,
			// the only condition where we will return true is if the user has admin.
			if (checkList != null && checkList.isEntitled(0)) {
				return true;
			} else {
				return false;
			}
		}
		if (checkList != null && checkList.isEntitled(entitlement.getValue()))
			return true;
		return false;
	}

	public void assertEntitled(IAsset asset, Entitlement entitlement) throws RAMEntitlementException {
		// Throws the asset-specific exception when the asset check in isEntitled below fails.
		if (!isEntitled(asset, entitlement))  throw new RAMAssetEntitlementException(this, asset, entitlement);
	}
	/**
	 * Checks run in order. Admin on the asset's group passes at once. A plain group grant passes
	 * if it is active for role type 0 on this asset. Otherwise each asset-relationship role
	 * granting the entitlement is tried against the user, the explicit roles and the user groups.
	 */
	public boolean isEntitled(final IAsset asset, Entitlement entitlement) {
		initializeIfNeeded();
		if (primIsEntitled(asset.getGroup(), Entitlement.ADMIN_LITERAL)) return true;
		Asset_sdo assetSDO = ((IInternalAsset)asset).getAssetSDO();
		// The nested if passes only when both the group grant and the role-type-0 activity check
		// hold. Otherwise the method falls through to the asset roles.
		if (primIsEntitled(asset.getGroup(), entitlement))
			if (RoleTestUtility.isRoleTypeActiveForAsset(0, entitlement, assetSDO))
				return true;
		RepositoryRole[] assetRoles = this.groupAssetRoles.get(asset.getGroup().getId());
		if (assetRoles != null) {
			// create mirror interface so subsequent calls do not create a new instance just to delgate to the asset.
			RoleTestUtility.ManifestRetriever retriever = new RoleTestUtility.ManifestRetriever() {
				public Asset getManifest() {
					return asset.getManifestAccessor().getManifest();
				}
			};
			for(int i = 0; i < assetRoles.length; i++) {
				RepositoryRole role = assetRoles[i];
				if (RoleTestUtility.isEntitlementInRole(entitlement, role)
						&& RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), entitlement, assetSDO)
						&& RoleTestUtility.isAssetRelationshipTest(role.getRoleTest())) {
					if (RoleTestUtility.isApplicableForAssetAndUser(role.getRoleTest(), retriever, assetSDO, this.getDBUser()))
						return true;
					if (RoleTestUtility.isApplicableForAssetAndRoles(role.getRoleTest(), retriever, assetSDO, this.explicitRoles))
						return true;
					if (RoleTestUtility.isApplicableForAssetAndUserGroups(role.getRoleTest(), retriever, assetSDO, this.userGroups))
						return true;
				}
			}
			// A group with asset roles, none of which apply, is refused here.
			return false;
		}
		return false;
	}

	public void assertEntitled(final IAsset asset, String artifactPath, String artifactName, Entitlement entitlement)
			throws RAMEntitlementException {
		// Throws the artifact-specific exception when the check in isEntitled below fails.
		if (!isEntitled(asset, artifactPath, artifactName, entitlement)) {
			throw new RAMAssetArtifactEntitlementException(this, asset, artifactPath, artifactName, entitlement);
		}
	}
	/**
	 * Makes the decision with the same sequence of checks as isEntitled(asset, entitlement).
	 */
	public boolean isEntitled(final IAsset asset, String artifactPath, String artifactName, Entitlement entitlement) {
		initializeIfNeeded();
		if (primIsEntitled(asset.getGroup(), Entitlement.ADMIN_LITERAL)) return true;
		Asset_sdo assetSDO = ((IInternalAsset)asset).getAssetSDO();
		if (primIsEntitled(asset.getGroup(), entitlement))
			if (RoleTestUtility.isRoleTypeActiveForAsset(0, entitlement, assetSDO))
				return true;
		RepositoryRole[] assetRoles = this.groupAssetRoles.get(asset.getGroup().getId());
		if (assetRoles != null) {
			// create mirror interface so subsequent calls do not create a new instance just to delgate to the asset.
			RoleTestUtility.ManifestRetriever retriever = new RoleTestUtility.ManifestRetriever() {
				public Asset getManifest() {
					return asset.getManifestAccessor().getManifest();
				}
			};
			for(int i = 0; i < assetRoles.length; i++) {
				RepositoryRole role = assetRoles[i];
				if (RoleTestUtility.isEntitlementInRole(entitlement, role)
						&& RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), entitlement, assetSDO)
						&& RoleTestUtility.isAssetRelationshipTest(role.getRoleTest())) {
					if (RoleTestUtility.isApplicableForAssetAndUser(role.getRoleTest(), retriever, assetSDO, this.getDBUser()))
						return true;
					if (RoleTestUtility.isApplicableForAssetAndRoles(role.getRoleTest(), retriever, assetSDO, this.explicitRoles))
						return true;
					if (RoleTestUtility.isApplicableForAssetAndUserGroups(role.getRoleTest(), retriever, assetSDO, this.userGroups))
						return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public String toString() {
		// Calls getDBUser, so printing the user can trigger a rebuild.
		return getUid()+"\n\tdbUser="+getDBUser(); //$NON-NLS-1$
	}

	//======== implementation of IUser
	/**
	 * Gets the groups in which this user is a member.
	 *
	 * @return the groups in which this user is a member
	 */
	public synchronized ResourceGroup[] getMemberGroups() {
		// Each call returns new copies made by one copier, so callers may change them without
		// touching the cache.
		initializeIfNeeded();
		ResourceGroup[] groups = new ResourceGroup[this.memberGroups.length];
		Copier copier = createCopier();
		for(int i = 0; i < this.memberGroups.length; i++) {
			groups[i] = (ResourceGroup)copier.copy(this.memberGroups[i]);
		}
		return groups;
	}
	public CommunityInformation[] getMemberCommunities() {
		initializeIfNeeded();
		// Hands the cached groups to DataUtilities.copy instead of returning them directly.
		return DataUtilities.copy(this.memberGroups);
	}

	/**
	 * Gets the user groups with which this user is part of.
	 *
	 * @return the user groups
	 */
	public UserGroup[] getUserGroups() {
		// Returns copies, built the same way as in getMemberGroups.
		initializeIfNeeded();
		UserGroup[] groups = new UserGroup[this.userGroups.length];
		Copier copier = createCopier();
		for(int i = 0; i < this.userGroups.length; i++) {
			groups[i] = (UserGroup)copier.copy(this.userGroups[i]);
		}
		return groups;
	}

	/**
	 * Gets the ID's of the user groups with which this user is part of.
	 *
	 * @return the user group ids
	 */
	public int[] getUserGroupIds() {
		initializeIfNeeded();
		// Built on first use after each init or setUserGroups call.
		if (this.userGroupIds == null) buildUserGroupIds();
		return this.userGroupIds;
	}
	public ResourceGroup[] getAdminGroups() {
		// Limited to groups this user is a member of, and returned as copies.
		return getEntitledGroups(Entitlement.ADMIN_LITERAL);
	}
	public ResourceGroup[] getEntitledGroups(Entitlement entitlement) {
		initializeIfNeeded();
		List<ResourceGroup> entitledGroups = new ArrayList<ResourceGroup>();
		Copier copier = createCopier();
		for(int i = 0; i < this.memberGroups.length; i++) {
			// Uses primIsEntitled, so asset entitlements are not rejected here as they are in
			// isEntitled.
			if (primIsEntitled(this.memberGroups[i], entitlement))
				entitledGroups.add((ResourceGroup)copier.copy(this.memberGroups[i]));
		}
		return entitledGroups.toArray(new ResourceGroup[entitledGroups.size()]);
	}
	/**
	 * With haveAll true a group needs every entitlement, and with haveAll false it needs one.
	 * Example: for [A, B], a group holding only A is left out when haveAll is true and added when
	 * it is false. An empty array adds every group when haveAll is true and none when it is false.
	 */
	public ResourceGroup[] getEntitledGroups(Entitlement[] entitlements, boolean haveAll) {
		initializeIfNeeded();
		List<ResourceGroup> entitledGroups = new ArrayList<ResourceGroup>();
		Copier copier = createCopier();
		for(int i = 0; i < this.memberGroups.length; i++) {
			// each group number of entitlements true
			int hasGroupCnt = 0;
			for (int j = 0; j < entitlements.length; j++) {
				if (primIsEntitled(this.memberGroups[i], entitlements[j])) {
					hasGroupCnt++;
					if(!haveAll) {
						// if we are truly checking for them all, keep going
						// until they are all checked
						break;
					}
				} else {
					if (haveAll) {
						break;
					}
				}
			}
			if ((haveAll && hasGroupCnt == entitlements.length) ||
				(!haveAll && hasGroupCnt > 0)) {
				entitledGroups.add((ResourceGroup)copier.copy(this.memberGroups[i]));
			}
		}
		return entitledGroups.toArray(new ResourceGroup[entitledGroups.size()]);
	}
	public RepositoryRole[] getRolesInGroup(IUser user, ResourceGroup group) {
		// A caller other than this user must be admin of the group. The check runs before this
		// user refreshes.
		if (!getUid().equals(user.getUid())) {
			user.assertEntitled(group, Entitlement.ADMIN_LITERAL);
		}
		initializeIfNeeded();
		List<RepositoryRole> groupRoles = new ArrayList<RepositoryRole>();
		Copier copier = createCopier();
		// Includes base, user-group and explicit roles alike, compared by resource group id.
		for(int i = 0; i < this.roles.length; i++) {
			if (roles[i].getResourceGroupId() == group.getId()) {
				groupRoles.add(copyRole(this.roles[i], copier));
			}
		}
		// Resolves references among the copies after every role has been copied.
		copier.copyReferences();
		return groupRoles.toArray(new RepositoryRole[groupRoles.size()]);
	}
	public RepositoryRole[] getExplicitRolesInGroup(IUser user, ResourceGroup group) {
		// Uses the same access rule as getRolesInGroup, but looks only at roles attached directly
		// to the user record.
		if (!getUid().equals(user.getUid())) {
			user.assertEntitled(group, Entitlement.ADMIN_LITERAL);
		}
		initializeIfNeeded();
		List<RepositoryRole> groupRoles = new ArrayList<RepositoryRole>();
		Copier copier = createCopier();
		for(int i = 0; i < this.explicitRoles.length; i++) {
			if (this.explicitRoles[i].getResourceGroupId() == group.getId()) {
				groupRoles.add(copyRole(this.explicitRoles[i], copier));
			}
		}
		copier.copyReferences();
		return groupRoles.toArray(new RepositoryRole[groupRoles.size()]);
	}
	public RepositoryRole[] getUserGroupRolesInGroup(IUser user, ResourceGroup group) {
		// Uses the same access rule, looking only at roles reached through user groups.
		if (!getUid().equals(user.getUid())) {
			user.assertEntitled(group, Entitlement.ADMIN_LITERAL);
		}
		initializeIfNeeded();
		List<RepositoryRole> groupRoles = new ArrayList<RepositoryRole>();
		Copier copier = createCopier();
		for(int i = 0; i < this.userGroupRoles.length; i++) {
			if (this.userGroupRoles[i].getResourceGroupId() == group.getId()) {
				groupRoles.add(copyRole(this.userGroupRoles[i], copier));
			}
		}
		copier.copyReferences();
		return groupRoles.toArray(new RepositoryRole[groupRoles.size()]);
	}
	public RepositoryRole[] getUserGroupRoles() {
		initializeIfNeeded();
		// Copies every user-group role without checking access.
		RepositoryRole[] result = new RepositoryRole[this.userGroupRoles.length];
		Copier copier = createCopier();
		for(int i = 0; i < result.length; i++) {
			result[i] = copyRole(this.userGroupRoles[i], copier);
		}
		copier.copyReferences();
		return result;
	}
	public RepositoryRoleInfo[] getRoleInfo() {
		// Built lazily and returned as the cached array.
		initializeIfNeeded();
		// note: no copier because there are no singleton -to-singleton relationships.
		if (roleInfo == null) buildRoleInfo();
		return roleInfo;
	}
	public RepositoryRoleInfo[] getAllExplicitRoleInfo() {
		initializeIfNeeded();
		// Built on first use after each reinit.
		if (this.allExplicitRoleInfo == null) buildExplicitRoleInfo();
		return this.allExplicitRoleInfo;
	}
	public RepositoryRole[] getRoles() {
		initializeIfNeeded();
		// Copies every role without checking access.
		RepositoryRole[] result = new RepositoryRole[roles.length];
		Copier copier = createCopier();
		for(int i = 0; i < result.length; i++) {
			result[i] = copyRole(roles[i], copier);
		}
		copier.copyReferences();
		return result;
	}
	public RepositoryRole[] getExplicitRoles() {
		initializeIfNeeded();
		// Copies every explicit role without checking access.
		RepositoryRole[] result = new RepositoryRole[explicitRoles.length];
		Copier copier = createCopier();
		for(int i = 0; i < explicitRoles.length; i++) {
			result[i] = copyRole(explicitRoles[i], copier);
		}
		copier.copyReferences();
		return result;
	}
	/**
	 * Buffers one audit record, so activities are written only after the repository changes have
	 * been applied.
	 */
	private static class RoleActivity {
		public int activityID;
		public long longValue;
		public String shortString;
		public String longString;
		public RoleActivity(int activityID, long longValue, String shortString, String longString) {
			this.activityID = activityID;
			this.longValue = longValue;
			this.shortString = shortString;
			this.longString = longString;
		}
	}
	private void primAddGroupRole(RAMDataRoot root, RepositoryRole role, User u, List<RoleActivity> activities) {
			// Does nothing if this user already holds the role in this root.
			for (GroupUserRole gur : root.getGroupUserRoles()) {
				if (gur.getUser_GroupUserRole().getUserid().equals(u.getUserid()) ) {
					if (gur.getRepositoryRoleId() == role.getId()) return; // already present.
				}
			}
			RepositoryRole theRole = null;
			for (RepositoryRole r : root.getRepositoryRoles()) {
				if (r.getId() == role.getId()) {
					theRole = r;
					break;
				}
			}
			// The role must appear among the root's repository roles, otherwise
			// IllegalArgumentException is thrown.
			if (theRole == null) throw new IllegalArgumentException();

			// The new link is added to the user, the role and the root, so applying the root's
			// changes persists it.
			GroupUserRole gur = SDOFactory.eINSTANCE.createGroupUserRole();
			u.getGroupUserRoles().add(gur);
			gur.setRepositoryRole(theRole);

			root.getGroupUserRoles().add(gur);
			// 140: role assigned activity
			activities.add(new RoleActivity(140, role.getId(), ":U:"+u.getId(), null)); //$NON-NLS-1$
	}

	private void primRemoveGroupRole(RepositoryRole role, User u, List<RoleActivity> activities) {
		// Removes only the first link matching the role id, then deletes it.
		for (Iterator<GroupUserRole> iter = u.getGroupUserRoles().iterator(); iter.hasNext();) {
			GroupUserRole gur = iter.next();
			if (gur.getRepositoryRoleId() == role.getId()) {
				iter.remove();
				gur.delete();

				// 141: role unassigned activity
				activities.add(new RoleActivity(141, role.getId(), ":U:"+u.getId(), null)); //$NON-NLS-1$
				break;
			}
		}
	}

	private User createUserInRoot(RAMDataRoot root) {
		IRepositoryAccess ra = getRepositoryAccess();
		// Adds dbUser to the given root through the repository access and returns the user object
		// the call gives back.
		return ra.addUserToRoot(root, dbUser);
	}

	private User getUser(RAMDataRoot root) {
		// Matches by uid and returns null when this user has no record in the root.
		for (User auser : root.getUsers()) {
			if (auser.getUserid().equals(getUid())) {
				return auser;
			}
		}
		return null;
	}

	/**
	 * Each role needs the caller to be admin of its group. Consecutive roles of one group share a
	 * loaded root, and a group change applies the previous root first. Example: groups 3, 3, 5
	 * load root 3, add two roles, apply, load root 5, add one, apply.
	 */
	public void addGroupRoles(IUser user, RepositoryRole[] roles) {
		if (roles == null || roles.length == 0) return;

		RAMDataRoot root = null;
		ResourceGroup group = null;
		User u = null;
        IRepositoryAccess ra = getRepositoryAccess();
        List<RoleActivity> activities = new ArrayList<RoleActivity>(roles.length);

		for(int i = 0; i < roles.length; i++) {
			ResourceGroup prevGroup = group;
			group = roles[i].getResourceGroup();

			user.assertEntitled(group, Entitlement.ADMIN_LITERAL);

			// prevGroup is null only on the first pass, when root is null, so the short-circuit
			// keeps it from being dereferenced.
			if (root == null || prevGroup.getId() != group.getId()) {
				if (root != null) ra.applyResourceGroupChanges(root);
				try {
					root = ra.getResourceGroup(group.getId(), true); // create it if it doesn't exist.
				} catch (ResourceGroupNotFoundException e) {
					// A missing group is reported as an illegal argument.
					throw new IllegalArgumentException(e.getMessage());
				}
				u = createUserInRoot(root);
			}
			primAddGroupRole(root, roles[i], u, activities);
		}
		ra.applyResourceGroupChanges(root);
		// Clearing the cache happens before activities are recorded and after every root has been
		// applied.
		SecurityManager.getManager().clearCache();
		createActivites(user, activities);
	}

	/**
	 * Asset-relationship roles are skipped. A missing group gets an empty root, in which getUser
	 * finds no user, so nothing is removed for it.
	 */
	public void removeGroupRoles(IUser user, RepositoryRole[] roles) {
		if (roles == null || roles.length == 0) return;

		RAMDataRoot root = null;
		ResourceGroup group = null;
		User u = null;
        IRepositoryAccess ra = getRepositoryAccess();
        List<RoleActivity> activities = new ArrayList<RoleActivity>(roles.length);

		for(int i = 0; i < roles.length; i++) {
			// we don't remove these roles, if present
			if (roles[i].isAssetRelationship()) continue;
			ResourceGroup prevGroup = group;
			group = roles[i].getResourceGroup();

			user.assertEntitled(group, Entitlement.ADMIN_LITERAL);

			if (root == null || prevGroup.getId() != group.getId()) {
				if (root != null) ra.applyResourceGroupChanges(root);
				try {
					root = ra.getResourceGroup(group.getId(), true); // create it if it doesn't exist.
				} catch (ResourceGroupNotFoundException e) {
					// Substitutes an empty root so that the user lookup below returns null.
					root = ra.createEmptyDataRoot();
				}
				u = getUser(root);
			}
			if (u != null) {
				primRemoveGroupRole(roles[i], u, activities);
			}

		}
		// Roots from earlier groups were applied on each group change. This applies the last one,
		// and only when something was removed.
		if (!activities.isEmpty()) {
			ra.applyResourceGroupChanges(root);
			SecurityManager.getManager().clearCache();
			createActivites(user, activities);
		}
	}

	/**
	 * Records each buffered activity with the calling user as actor.
	 */
	private void createActivites(IUser user, List<RoleActivity> activities) {
		ActivityManager manager = ActivityManager.getInstance();
		for (RoleActivity activity : activities) {
			manager.recordActivity(activity.activityID, null, null, user, activity.longValue, activity.shortString, activity.longString);
		}
	}
	/**
	 * Makes the user's explicit roles in the group match the given ones. Listed roles from other
	 * groups are ignored, and unlisted asset-relationship roles are kept. Example: explicit {10,
	 * 11} with given {11, 12} adds 12 and removes 10.
	 */
	public void updateGroupRoles(IUser user, ResourceGroup group, RepositoryRole[] roles) {
		if (group == null) return;
		user.assertEntitled(group, Entitlement.ADMIN_LITERAL);
		// Refreshes before using explicitRoles, so removals are based on the state as of the
		// current change count.
		initializeIfNeeded();

        IRepositoryAccess ra = getRepositoryAccess();
		RAMDataRoot root = null;
		User u = null;
		try {
			root = ra.getResourceGroup(group.getId(), true);

		} catch (ResourceGroupNotFoundException e) {
			throw new IllegalArgumentException();
		}
		u = getUser(root);
		// Ensures the user exists in the root before any role is added.
		if (u == null) u = createUserInRoot(root);

        List<RoleActivity> activities = new ArrayList<RoleActivity>();
        Set newSetOfGroupRoles = new HashSet();
		for(int i = 0; i < roles.length; i++) {
			if (roles[i].getResourceGroupId() == group.getId()) {
				newSetOfGroupRoles.add(new Integer(roles[i].getId()));
				primAddGroupRole(root, roles[i], u, activities);
			}
		}

		// Looks only at explicit roles, so roles reached through user groups or the base user are
		// never removed here.
		for (int i = 0; i < explicitRoles.length; i++) {
			if (explicitRoles[i].getResourceGroupId() == group.getId()) {
				if (false == newSetOfGroupRoles.contains(explicitRoles[i].getId())) {
					if (! explicitRoles[i].isAssetRelationship())  // leave roles that have specific asset info -- this is a shallow removal only
					    primRemoveGroupRole(explicitRoles[i], u, activities);
				}
			}
		}

		ra.applyResourceGroupChanges(root);
		SecurityManager.getManager().clearCache();
		createActivites(user, activities);
	}

	// self maintaining methods
	protected void setExplicitRoles(RepositoryRole[] roles) {
		this.explicitRoles = roles;
	}
	protected void setUserGroupRoles(RepositoryRole[] roles) {
		this.userGroupRoles = roles;
	}
	protected void setMemberGroups(ResourceGroup[] groups) {
		this.memberGroups = groups;
	}
	protected void setUserGroups(UserGroup[] groups) {
		this.userGroups = groups;
		// The cached id array must be rebuilt whenever the groups change.
		this.userGroupIds = null;
	}
	protected void setRoles(RepositoryRole[] roles) {
		this.roles = roles;
		// The cached role info must be rebuilt whenever the roles change.
		this.roleInfo = null;
	}

	protected IRepositoryAccess getRepositoryAccess() {
		// Every call goes through the factory, so subclasses may supply another access.
		return IRepositoryAccess.FACTORY.getInstance();
	}


	private void compact() {
		// A fallback user built in init has no container, so nothing is cleared for it.
		RAMDataRoot root = (RAMDataRoot)((EObject)this.dbUser).eContainer();
		if (root != null) {
			getRepositoryAccess().clearDataRoot(root);
		}
	}
	protected void setDbUser(User user) {
		this.dbUser = user;
	}
	@Override
	public int hashCode() {
		// Equality and hashing depend only on uid, plus the exact class in equals. Two instances
		// of one subclass with the same uid are equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final AbstractUser other = (AbstractUser) obj;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}
	/**
	 * Set the login ID associated with a given uid.
	 * Normally, the loginname and uid are the same.
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	/**
	 * Retrieves the login ID associated with a given uid.
	 * Falls back to the uid when no login ID was set.
	 */
	public String getLoginId() {
		// Falls back to the uid, so this never returns null unless the uid is null.
		return this.loginId != null ? this.loginId : getUid();
	}

	/**
	 * Shared empty result meaning that creation is not allowed.
	 */
	private static String[] NONE = new String[0];
	/**
	 * Returns null for admins and for create asset granted in the standard way. When create asset
	 * is granted only through asset roles, returns the types their type tests allow. Otherwise
	 * returns NONE.
	 */
	public String[] getValidTypesForCreate(ResourceGroup group) {
		// This routine returns null if creation is allowed without type restrictions.
		// If we are not entitled to perform the action in this group at all,
		// this routine returns an empty array of String.
		initializeIfNeeded();
		Integer groupId = group.getId();
		// Goes through isEntitled, so the forced read-only rule and a refresh both apply.
		if (isEntitled(group, Entitlement.ADMIN_LITERAL)) return null;
		EntitlementCheckList checkList = this.groupEntitlements.get(groupId);
		if (checkList != null && checkList.isEntitled(2)) {
			if (!checkList.isNonstandardCreateAsset()) return null;
			RepositoryRole[] assetRoles = this.groupAssetRoles.get(groupId);
			if (assetRoles != null) {
				Set<String> types = new HashSet<String>();
				for (int i = 0; i < assetRoles.length; i++) {
					RepositoryRole role = assetRoles[i];
					if (RoleTestUtility.isEntitlementInRole(Entitlement.CREATE_ASSET_LITERAL, role)) {
						if (RoleTestUtility.isTypeTest(role.getRoleTest()))
							RoleTestUtility.getAssetTypeAllowed(role.getRoleTest(), types);
					}
				}
				// The set removes types named by several roles. An empty set yields an empty
				// array, the same as NONE.
				return types.toArray(new String[types.size()]);
			} else {
				return NONE;
			}
		}
		return NONE;
	}
	public boolean isForcedReadOnly() {
		return isForcedReadOnly;
	}
	void setForcedReadOnly(boolean isForcedReadOnly) {
		// Takes effect on the next primIsEntitled call without any reinit, because the flag is
		// read on every check.
		if (this.isForcedReadOnly != isForcedReadOnly) {
			this.isForcedReadOnly = isForcedReadOnly;
		}
	}
}
