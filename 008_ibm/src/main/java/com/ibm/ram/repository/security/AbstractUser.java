/*
 * Caches, for one repository user, the roles, communities (resource groups) and user groups loaded
 * from the repository, and answers entitlement questions from that cache. init loads the user's
 * entitlement data root. buildEntitlements then starts from a copy of a base user's cached data
 * and layers the user's user-group roles and explicit group roles on top. Each role is sorted into
 * a per-community entitlement checklist or a per-community list of asset or artifact roles. Public
 * queries first call initializeIfNeeded, which rebuilds everything once the security manager's
 * change count moves. The role-changing methods write GroupUserRole rows through the repository
 * access, clear the manager's cache and record activities, while the getters hand out EMF copies.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Base implementation representing a user of the Asset Repository.
 * 
 */
abstract class AbstractUser extends InternalUser implements IUser, IInternalUser, IInternalUserUpdate {
    protected static Logger LOGGER = Logger.getLogger(AbstractUser.class);
    /**
     * Key for equals and hashCode; setDbUser replaces it with the database user's userid, except
     * for the ram.rtp.admin uid.
     */
    private String uid;
    /**
     * May stay null, in which case getLoginid answers with the uid.
     */
    private String loginId;

    /**
     * Entitlements granted in one community, held as an EMFEnumSet. The flag records whether
     * CREATE_ASSET came from an unconditional grant or only from a conditional asset role.
     */
    static class EntitlementCheckList implements IEntitlmentCheckList {
        private EMFEnumSet<Entitlement> checkList = EMFEnumSet.noneOf(Entitlement.class);
        /**
         * True once CREATE_ASSET was granted through setEntitled or setAdmin; stays false while
         * only setNonstandardCreateAsset has added it.
         */
        private boolean standardCreateAssetEntitled;

        public EntitlementCheckList() {
        }

        /**
         * Seeds a new checklist from another's bitmap and flag; createBaseEntitlments uses this so
         * each user gets its own checklist, built from the base user's, to add to.
         */
        public EntitlementCheckList(final EntitlementCheckList from) {
            checkList.setBitmap(from.checkList.getBitmap());
            standardCreateAssetEntitled = from.standardCreateAssetEntitled;
        }

        public boolean isEntitled(final Entitlement entitlement) {
            return checkList.contains(entitlement);
        }

        /**
         * Changes the set only when the current state differs from flag. Example: CREATE_ASSET
         * absent and flag true adds it and marks it standard; present and flag false removes it
         * and clears the mark.
         */
        void setEntitled(final Entitlement entitle, final boolean flag) {
            if (checkList.contains(entitle) != flag) {
                if (flag) {
                    checkList.add(entitle);
                    if (entitle == Entitlement.CREATE_ASSET_LITERAL) {
                        standardCreateAssetEntitled = true;
                    }
                } else if (checkList.remove(entitle)) {
                    if (entitle == Entitlement.CREATE_ASSET_LITERAL) {
                        standardCreateAssetEntitled = false;
                    }
                }
            } else if (flag && entitle == Entitlement.CREATE_ASSET_LITERAL && !standardCreateAssetEntitled) {
                standardCreateAssetEntitled = true;
            }
        }

        /**
         * Adds CREATE_ASSET but puts back the old standard flag. Example: old false, setEntitled
         * sets true, restore gives false, so isNonstandardCreateAsset is true; an earlier standard
         * grant stays standard.
         */
        private void setNonstandardCreateAsset() {
            boolean oldStandard = standardCreateAssetEntitled;
            this.setEntitled(Entitlement.CREATE_ASSET_LITERAL, true);
            standardCreateAssetEntitled = oldStandard;
        }

        /**
         * True only when CREATE_ASSET is held and no unconditional grant produced it;
         * getValidTypesForCreate uses this to decide whether creation is limited to certain asset
         * types.
         */
        public boolean isNonstandardCreateAsset() {
            if (this.isEntitled(Entitlement.CREATE_ASSET_LITERAL)) {
                if (!standardCreateAssetEntitled)
                    return true;
            }
            return false;
        }

        /**
         * Replaces everything granted so far with the admin role's set and marks create as
         * standard, even if that set lacks CREATE_ASSET, in which case isNonstandardCreateAsset
         * stays false.
         */
        void setAdmin(final Set<Entitlement> entitlements) {
            checkList.clear();
            checkList.addAll(entitlements);
            standardCreateAssetEntitled = true;
        }

        /**
         * Returns the live set, so changes through it alter this checklist.
         */
        Set<Entitlement> getChecklist() {
            return checkList;
        }

        /**
         * Number of entitlements held; createBaseEntitlments skips base checklists whose count is
         * zero.
         */
        public int getEntitlmentCounter() {
            return checkList.size();
        }
    }

    /**
     * Checklists keyed by resource group (community) id; primIsEntitled treats a missing key as no
     * entitlements.
     */
    private Map<Integer, EntitlementCheckList> groupEntitlements = new HashMap<Integer, EntitlementCheckList>();
    /**
     * Roles whose tests depend on the asset, per community, in the order processAssetTestRole met
     * them; isEntitled(IAsset, ...) scans these after the plain checklist.
     */
    private Map<Integer, RepositoryRole[]> groupAssetRoles = new HashMap<Integer, RepositoryRole[]>();
    /**
     * Roles with artifact tests, per community, filled like groupAssetRoles.
     */
    private Map<Integer, RepositoryRole[]> groupArtifactRoles = new HashMap<Integer, RepositoryRole[]>();

    /**
     * Roles held through the user's own GroupUserRole rows, one entry per row.
     */
    private RepositoryRole[] explicitRoles;
    /**
     * Roles held through user-group membership, one entry per role id.
     */
    private RepositoryRole[] userGroupRoles;
    /**
     * Base user's roles plus every role addRole accepted, one per role id.
     */
    private RepositoryRole[] roles;
    /**
     * Built lazily by getRoleInfo; setRoles and reinit reset it to null.
     */
    private RepositoryRoleInfo[] roleInfo;
    /**
     * Built lazily by getAllExplicitRoleInfo; reset only by reinit.
     */
    private RepositoryRoleInfo[] allExplicitRoleInfo;
    private ResourceGroup[] memberGroups;
    private UserGroup[] userGroups;
    /**
     * Sorted ids of userGroups, built lazily; setUserGroups and reinit reset it.
     */
    private int[] userGroupIds;
    private User dbUser;
    /**
     * Manager change count this cache was built for; volatile because initializeIfNeeded reads it
     * before taking the lock.
     */
    private volatile int changeCount;
    /**
     * Not touched by reinit, so it survives rebuilds.
     */
    private boolean isForcedReadOnly;


    /**
     * Id used for a null group or community; commonIsEntitled answers false for it without
     * checking anything.
     */
    protected static final int NO_COMMUNITY_ID = -1;

    /**
     * Runs the full load in init, so repository access must be usable when a user is constructed;
     * a null id becomes ram.anyuser.
     */
    AbstractUser(final String userID) {
        super();

        setUid(userID);
        init();
    }

    /**
     * Lets equals and createBaseEntitlments reach the AbstractUser behind any InternalUser.
     */
    @Override
    AbstractUser getBaseUser() {
        return this;
    }

    public boolean isUser() {
        return true;
    }

    public boolean isUserGroup() {
        return false;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    RepositoryRole[] getInternalRoles() {
        return roles;
    }

    private ResourceGroup[] getInternalMemberGroups() {
        return memberGroups;
    }

    private UserGroup[] getInternalUserGroups() {
        return userGroups;
    }

    private Map<Integer, EntitlementCheckList> getEntitlmentCheckList() {
        return groupEntitlements;
    }

    private Map<Integer, RepositoryRole[]> getGroupAssetRoles() {
        return groupAssetRoles;
    }

    private Map<Integer, RepositoryRole[]> getGroupArtifactRoles() {
        return groupArtifactRoles;
    }

    public abstract boolean isAnonymous();

    public final void reinit() {
        reinit(true);
    }

    /**
     * primReinit runs before the caches are cleared so a subclass can act on the old state. Every
     * cached array and map is dropped and init reloads them all. Holding the lock keeps this from
     * interleaving with init or another rebuild.
     */
    protected final synchronized void reinit(final boolean clearPending) {
        primReinit(clearPending);
        groupEntitlements.clear();
        groupAssetRoles.clear();
        groupArtifactRoles.clear();
        memberGroups = null;
        roles = null;
        roleInfo = null;
        allExplicitRoleInfo = null;
        userGroups = null;
        userGroupIds = null;

        // The null is only a placeholder until init loads the real user; setDbUser leaves uid
        // alone when given null.
        setDbUser(null);
        init();
    }

    /**
     * Subclass hook; reinit() passes true and initializeIfNeeded passes false for clearPending.
     */
    protected void primReinit(final boolean clearPending) {}

    /**
     * Subclass hook, called by init after buildEntitlements and before compact.
     */
    protected void postInit() {}

    /**
     * Double-checked: the unlocked read of the volatile count avoids locking on every query, and
     * the second read inside the lock stops two threads that both saw a stale count from
     * rebuilding twice. Example: manager count 7, cached 5 leads to one reinit, and init stores 7.
     */
    protected void initializeIfNeeded() {
        if (changeCount != SecurityManager.getManager().getChangeCount()) {
            synchronized (this) {
                if (changeCount != SecurityManager.getManager().getChangeCount()) {
                    reinit(false);
                    if (SecurityManager.CACHE_LOGGER.isDebugEnabled()) {
                        SecurityManager.CACHE_LOGGER.debug("User " + getDBUserId() + " ("
                                + getUid() + ") has been reinitialized to change count "
                                + changeCount);
                    }
                }
            }
        }
    }

    private synchronized void init() {
        try {
            // A null uid is treated as ram.anyuser.
            if (getUid() == null) {
                setUid("ram.anyuser");
            }

            RAMDataRoot entitlementsRoot = null;
            String dbUid = getUid();
            try {
                try {
                    // For the ram.rtp.admin uid, the entitlements of ram.repositoryprocess are
                    // loaded instead; setDbUser then keeps the ram.rtp.admin uid.
                    String useUid = (dbUid == "ram.rtp.admin") ? "ram.repositoryprocess" : dbUid;
                    entitlementsRoot = getRepositoryAccess().getEntitlementsForUserid(useUid);
                    // The returned root is expected to hold this user first; its userid then
                    // becomes the uid.
                    setDbUser(entitlementsRoot.getUsers().get(0));
                } catch (final IRepositoryAccess.UserNotFoundException e) {
                    SecurityManager.getManager().removeUserFromCache(dbUid, this);
                    SecurityManager.getManager().removeUserFromCache(getLoginid(), this);
                    entitlementsRoot = getRepositoryAccess().getEntitlementsForUserid("ram.anyuser");
                    User newuser = SDOFactory.eINSTANCE.createUser();
                    newuser.setUserid(dbUid);
                    newuser.setName(dbUid);
                    newuser.setLoginid("~" + dbUid);
                    setDbUser(newuser);
                }

                // buildEntitlements needs dbUser set. compact runs after everything is read from
                // the root. The count is stored last, so if any step throws, the old count stays
                // and the next query tries the rebuild again.
                buildEntitlements();
                postInit();
                compact();
                changeCount = SecurityManager.getManager().getChangeCount();
            } catch (final IRepositoryAccess.UserNotFoundException e) {
                throw new RAMEntitlementException(getUid(), NO_COMMUNITY_ID, MessageFormat.format(CoreMessages
                        .getString("abstractUser.useridNotFound"), dbUid)); //$NON-NLS-1$
            }
        } catch (final IRepositoryAccess.RepositoryException e) {
            throw new RAMEntitlementException(getUid(), NO_COMMUNITY_ID, e);
        }
    }

    public User getDBUser() {
        return dbUser;
    }

    /**
     * Depends on dbUser, which is null between reinit's reset and the end of the load.
     */
    public int getDBUserId() {
        return getDBUser().getId();
    }

    /**
     * Handles roles with a plain entitlement test. A role holding ADMIN replaces the community's
     * checklist with its own set, so grants added earlier in that community are overwritten. Other
     * roles add each entitlement, but only when the resource group id is non-zero. The checklist
     * entry is created even when nothing is added.
     */
    private void processNoTestRole(final RepositoryRole role) {
        EntitlementCheckList checkList = getCheckList(role.getResourceGroupId());
        if (role.getEntitlements().contains(Entitlement.ADMIN_LITERAL)) {
            checkList.setAdmin(role.getEntitlements());
        } else if (role.getResourceGroupId() != 0) {
            for (final Entitlement entitle : role.getEntitlements()) {
                checkList.setEntitled(entitle, true);
            }
        }
    }

    /**
     * Creates and stores an empty checklist on first use, so every call leaves an entry for
     * groupID.
     */
    EntitlementCheckList getCheckList(final Integer groupID) {
        EntitlementCheckList checkList = groupEntitlements.get(groupID);
        if (checkList == null) {
            checkList = new EntitlementCheckList();
            groupEntitlements.put(groupID, checkList);
        }
        return checkList;
    }

    /**
     * The array is replaced rather than grown in place: a copy one longer, with role appended, is
     * put back. createBaseEntitlments shares the base user's arrays through putAll, so copying
     * leaves the base user's list untouched.
     */
    private void processAssetTestRole(final RepositoryRole role) {
        Integer groupID = role.getResourceGroupId();
        RepositoryRole[] assetRoles = groupAssetRoles.get(groupID);
        if (assetRoles == null) {
            assetRoles = new RepositoryRole[] {
                role
            };
        } else {
            RepositoryRole[] old = assetRoles;
            assetRoles = new RepositoryRole[assetRoles.length + 1];
            System.arraycopy(old, 0, assetRoles, 0, old.length);
            assetRoles[old.length] = role;
        }
        groupAssetRoles.put(groupID, assetRoles);

        // Make sure it's documented in the checkList
        if (RoleTestUtility.isEntitlementInRole(Entitlement.CREATE_ASSET_LITERAL, role)) {
            if (RoleTestUtility.isCreateAssetForRole(role)) {
                getCheckList(role.getResourceGroup().getId()).setNonstandardCreateAsset();
            }
        }
    }

    /**
     * Same copy-and-append scheme as processAssetTestRole, so arrays shared with the base user are
     * not altered.
     */
    private void processArtifactTestRole(final RepositoryRole role) {
        Integer groupID = role.getResourceGroupId();
        RepositoryRole[] artifactRoles = groupArtifactRoles.get(groupID);
        if (artifactRoles == null) {
            artifactRoles = new RepositoryRole[] {
                role
            };
        } else {
            RepositoryRole[] old = artifactRoles;
            artifactRoles = new RepositoryRole[artifactRoles.length + 1];
            System.arraycopy(old, 0, artifactRoles, 0, old.length);
            artifactRoles[old.length] = role;
        }
        groupArtifactRoles.put(groupID, artifactRoles);
    }

    /**
     * Decides in createBaseEntitlments whether the any-user or the registered user is the base.
     */
    protected abstract boolean isNewUser();

    /**
     * Seeds the three maps and this user's per-community data from a base user. ram.anyuser has no
     * base. ram.registereduser and new users build on the any-user, and everyone else builds on
     * the registered user, giving a chain of any-user, registered user, then this user.
     */
    private synchronized void createBaseEntitlments(final Map<Integer, RepositoryRole> rolesMap,
            final Map<Integer, ResourceGroup> groupsMap, final Map<Integer, UserGroup> ugroupsMap) {
        if (getUid().equals("ram.anyuser"))
            return;
        AbstractUser baseUser;
        if (getUid().equals("ram.registereduser") || isNewUser()) {
            baseUser = InternalUser.getBaseUser(SecurityManager.getManager().getRepositoryAnyUser());
        } else {
            baseUser = InternalUser.getBaseUser(SecurityManager.getManager().getRepositoryRegisteredUser());
        }

        // The base is locked while its maps are read, and brought up to the current change count
        // first. The lock is taken while this user's lock is held.
        synchronized (baseUser) {
            baseUser.initializeIfNeeded();
            // Seeding rolesMap with the base roles makes addRole skip those ids later, so roles
            // the base already processed are not sorted again.
            createRolesCollections(baseUser.getInternalRoles(), rolesMap);
            createGroupsCollections(baseUser.getInternalMemberGroups(), groupsMap);
            createUserGroupsCollections(baseUser.getInternalUserGroups(), ugroupsMap);
            // Arrays are shared, not copied; see processAssetTestRole for why that stays separate.
            groupAssetRoles.putAll(baseUser.getGroupAssetRoles());
            groupArtifactRoles.putAll(baseUser.getGroupArtifactRoles());
            Map<Integer, EntitlementCheckList> baseEntitlements = baseUser.getEntitlmentCheckList();
            // Each non-empty base checklist is copied, so later grants for this user do not reach
            // the base user.
            for (final Map.Entry<Integer, EntitlementCheckList> entry : baseEntitlements.entrySet()) {
                EntitlementCheckList baseCheckList = entry.getValue();
                if (baseCheckList != null && baseCheckList.getEntitlmentCounter() > 0) {
                    groupEntitlements.put(entry.getKey(), new EntitlementCheckList(baseCheckList));
                }
            }
        }
    }

    /**
     * Returns false for a role id already in rolesMap. Otherwise the role is classified, testing
     * in order for an asset relationship test, an artifact test, the asset relationship flag and
     * an entitlement test. A role matching none is left out of rolesMap and so never appears in
     * getRoles.
     */
    protected boolean addRole(final RepositoryRole role, final Map<Integer, RepositoryRole> rolesMap) {
        Integer roleId = role.getId();
        if (!rolesMap.containsKey(roleId)) {
            if (RoleTestUtility.isAssetRelationshipTest(role.getRoleTest())) {
                processAssetTestRole(role);
            } else if (RoleTestUtility.isArtifactTest(role.getRoleTest())) {
                processArtifactTestRole(role);
            } else if (role.isAssetRelationship()) {
                processAssetTestRole(role);
            } else if (RoleTestUtility.isEntitlementTest(role.getRoleTest())) {
                processNoTestRole(role);
            } else {
                return false;
            }
            rolesMap.put(roleId, role);
            return true;
        }

        return false;
    }

    /**
     * Keeps the first group seen for an id.
     */
    protected void addGroup(final ResourceGroup group, final Map<Integer, ResourceGroup> groupsMap) {
        Integer groupId = group.getId();
        if (!groupsMap.containsKey(groupId)) {
            groupsMap.put(group.getId(), group);
        }
    }

    /**
     * Keeps the first user group seen for an id.
     */
    protected void addUserGroup(final UserGroup group, final Map<Integer, UserGroup> groupsMap) {
        Integer groupId = group.getId();
        if (!groupsMap.containsKey(groupId)) {
            groupsMap.put(group.getId(), group);
        }
    }

    /**
     * Order is base data first, then user-group roles, then explicit roles; since addRole ignores
     * repeated ids, a role reached several ways is sorted once. The arrays come from HashMaps, so
     * their order is unspecified.
     */
    private synchronized void buildEntitlements() {
        Map<Integer, RepositoryRole> rolesMap = new HashMap<Integer, RepositoryRole>();
        Map<Integer, ResourceGroup> groupsMap = new HashMap<Integer, ResourceGroup>();
        Map<Integer, UserGroup> ugroupsMap = new HashMap<Integer, UserGroup>();
        createBaseEntitlments(rolesMap, groupsMap, ugroupsMap);

        if (!dbUser.getUsergroupUsers().isEmpty()) {
            // Twice the membership count is only an initial capacity.
            Map<Integer, RepositoryRole> ugroleMap = new HashMap<Integer, RepositoryRole>(dbUser.getUsergroupUsers()
                    .size() * 2);

            for (final UserGroup_User ugu : dbUser.getUsergroupUsers()) {
                UserGroup ug = ugu.getUserGroup();
                // A user group is recorded even when it grants no roles.
                addUserGroup(ug, ugroupsMap);
                for (final UserGroup_Role ugr : ug.getUsergroupRoles()) {
                    RepositoryRole role = ugr.getRepositoryrole();
                    ResourceGroup group = role.getResourceGroup();
                    // Keyed by id, so a role granted by two user groups appears once in
                    // userGroupRoles.
                    ugroleMap.put(role.getId(), role);
                    addRole(role, rolesMap);
                    addGroup(group, groupsMap);
                }
            }
            setUserGroupRoles(ugroleMap.values().toArray(new RepositoryRole[ugroleMap.size()]));

        } else {
            setUserGroupRoles(new RepositoryRole[0]);
        }

        if (!dbUser.getGroupUserRoles().isEmpty()) {
            // Not deduplicated: every GroupUserRole row gives one entry, even if the role is also
            // held through a user group.
            ArrayList<RepositoryRole> explictRoleList = new ArrayList<RepositoryRole>(dbUser.getGroupUserRoles()
                    .size());

            for (final GroupUserRole gur : dbUser.getGroupUserRoles()) {
                RepositoryRole role = gur.getRepositoryRole();
                ResourceGroup group = role.getResourceGroup();
                explictRoleList.add(role);
                addRole(role, rolesMap);
                addGroup(group, groupsMap);
            }
            setExplicitRoles(explictRoleList.toArray(new RepositoryRole[explictRoleList.size()]));
        } else {
            setExplicitRoles(new RepositoryRole[0]);
        }
        setRoles(rolesMap.values().toArray(new RepositoryRole[rolesMap.size()]));
        setMemberGroups(groupsMap.values().toArray(new ResourceGroup[groupsMap.size()]));
        setUserGroups(ugroupsMap.values().toArray(new UserGroup[ugroupsMap.size()]));
    }

    /**
     * One info per entry of roles, at the same index, flagging entitlement, asset and asset
     * relationship tests.
     */
    private void buildRoleInfo() {
        roleInfo = new RepositoryRoleInfo[roles.length];
        for (int i = 0; i < roles.length; i++) {
            AbstractRoleTest roleTest = roles[i].getRoleTest();
            roleInfo[i] = new RepositoryRoleInfo(roles[i].getId(), RoleTestUtility.isEntitlementTest(roleTest),
                    RoleTestUtility.isAssetTest(roleTest), RoleTestUtility.isAssetRelationshipTest(roleTest));
        }
    }

    /**
     * Explicit and user-group roles together in a HashSet, so the order is unspecified and entries
     * equal under RepositoryRoleInfo's equals are kept once.
     */
    private void buildExplicitRoleInfo() {
        Set<RepositoryRoleInfo> allInfo = new HashSet<RepositoryRoleInfo>(explicitRoles.length + userGroupRoles.length);

        for (int i = 0; i < explicitRoles.length; i++) {
            AbstractRoleTest roleTest = explicitRoles[i].getRoleTest();
            allInfo.add(new RepositoryRoleInfo(explicitRoles[i].getId(), RoleTestUtility.isEntitlementTest(roleTest),
                    RoleTestUtility.isAssetTest(roleTest), RoleTestUtility.isAssetRelationshipTest(roleTest)));
        }
        for (int i = 0; i < userGroupRoles.length; i++) {
            AbstractRoleTest roleTest = userGroupRoles[i].getRoleTest();
            allInfo.add(new RepositoryRoleInfo(userGroupRoles[i].getId(), RoleTestUtility.isEntitlementTest(roleTest),
                    RoleTestUtility.isAssetTest(roleTest), RoleTestUtility.isAssetRelationshipTest(roleTest)));
        }

        allExplicitRoleInfo = allInfo.toArray(new RepositoryRoleInfo[allInfo.size()]);
    }

    /**
     * Ascending order, e.g. user groups 9 and 3 give [3, 9].
     */
    private void buildUserGroupIds() {
        userGroupIds = new int[userGroups.length];
        for (int i = 0; i < userGroups.length; i++) {
            userGroupIds[i] = userGroups[i].getId();
        }
        Arrays.sort(userGroupIds);
    }

    /**
     * A new copier per call, so copies from different calls share no objects.
     */
    private EcoreUtil.Copier createCopier() {
        return new EcoreUtil.Copier();
    }

    /**
     * The group is copied into the copier first so that copyReferences can later point the copied
     * role at that copy; roles of one group share one copied group. The role test is copied on its
     * own and set through RepositoryRoleImpl. Callers must call copyReferences after their last
     * copyRole.
     */
    private RepositoryRole copyRole(final RepositoryRole role, final EcoreUtil.Copier copier) {
        ResourceGroup group = role.getResourceGroup();
        if (!copier.containsKey(group)) {
            copier.copy(group);
        }
        RepositoryRole result = (RepositoryRole) copier.copy(role);
        ((RepositoryRoleImpl) result).setRoleTestGen((AbstractRoleTest) copier.copy(role.getRoleTest()));
        return result;
    }

    /**
     * Puts each role by id; a later role with the same id replaces an earlier one.
     */
    protected void createRolesCollections(final RepositoryRole[] incomingRoles,
            final Map<Integer, RepositoryRole> rolesMap) {
        for (int i = 0; i < incomingRoles.length; i++) {
            RepositoryRole role = incomingRoles[i];
            rolesMap.put(role.getId(), role);
        }
    }

    /**
     * Same by-id fill for resource groups.
     */
    protected void createGroupsCollections(final ResourceGroup[] incomingGroups,
            final Map<Integer, ResourceGroup> groupsMap) {
        for (int i = 0; i < incomingGroups.length; i++) {
            ResourceGroup resgroup = incomingGroups[i];
            groupsMap.put(resgroup.getId(), resgroup);
        }
    }

    /**
     * Same by-id fill for user groups.
     */
    protected void createUserGroupsCollections(final UserGroup[] incomingGroups, final Map<Integer, UserGroup> ugMap) {
        for (int i = 0; i < incomingGroups.length; i++) {
            UserGroup ug = incomingGroups[i];
            ugMap.put(ug.getId(), ug);
        }
    }

    /**
     * Attempt to allocate a license for the user.
     * 
     * @param licensePolicy
     * 
     * @throws RAMLicenseException
     */
    public void allocateLicense(final SecurityManager.LicensePolicy licensePolicy) throws RAMLicenseException {
        // The license is allocated by whichever policy getPolicy picks for this user.
        getPolicy(licensePolicy).allocateLicense(this);
    }

    /**
     * Given a license policy, return the one appropriate for this user, as
     * strategy dispatch.
     * 
     * @param lp
     * 
     * @return the policy appropriate for this user
     */
    @Override
    protected SecurityManager.LicensePolicy getPolicy(final SecurityManager.LicensePolicy lp) {
        // Users that are not registered always get UNREGISTERED_LICENSE_POLICY, whatever was
        // passed.
        return isRegistered() ? lp : SecurityManager.UNREGISTERED_LICENSE_POLICY;
    }

    public void assertEntitled(final Community community, final Entitlement entitlement) throws RAMEntitlementException {
        if (!isEntitled(community, entitlement)) {
            throw new RAMEntitlementException(this, community, entitlement);
        }
    }

    public boolean isEntitled(final Community community, final Entitlement entitlement) {
        return commonIsEntitled(getCommunityId(community), entitlement);
    }

    public boolean isEntitled(final int communityId, final Entitlement entitlement) throws RAMEntitlementException {
        return commonIsEntitled(communityId, entitlement);
    }

    public void assertEntitled(final ResourceGroup group, final Entitlement entitlement) throws RAMEntitlementException {
        if (!isEntitled(group, entitlement)) {
            throw new RAMEntitlementException(this, group, entitlement);
        }
    }

    public boolean isEntitled(final ResourceGroup group, final Entitlement entitlement) {
        return commonIsEntitled(getCommunityId(group), entitlement);
    }

    /**
     * A missing community returns false before the rebuild and before the argument check, so an
     * asset-level entitlement with a null community answers false instead of throwing. For a real
     * community the cache is refreshed, then entitlements that are not community-level raise
     * IllegalArgumentException.
     */
    protected boolean commonIsEntitled(final int communityId, final Entitlement entitlement) {
        if (communityId == NO_COMMUNITY_ID) {
            return false;
        }
        initializeIfNeeded();

        if (!RoleTestUtility.isCommunityEntitlement(entitlement)) {
            throw new IllegalArgumentException("Entitlement " + entitlement
                    + " not valid as argument in call to isEntitled(community, entitlement).");
        }
        return primIsEntitled(communityId, entitlement);
    }

    /**
     * Reads the checklist with no refresh; callers must call initializeIfNeeded first. Example
     * under the read-only flag: checklist {CREATE_ASSET} gives false for create, while {ADMIN}
     * gives true even without CREATE_ASSET.
     */
    protected boolean primIsEntitled(final int communityId, final Entitlement entitlement) {
        IEntitlmentCheckList checkList = groupEntitlements.get(communityId);
        // While forced read-only (a read-only license), create, update and delete are granted
        // only through admin in the community.
        if (isForcedReadOnly && (entitlement == Entitlement.CREATE_ASSET_LITERAL || entitlement == Entitlement.UPDATE_ASSET_LITERAL
                || entitlement == Entitlement.DELETE_ASSET_LITERAL)) {
            return checkList != null && checkList.isEntitled(Entitlement.ADMIN_LITERAL);
        }
        // A community with no checklist grants nothing.
        if (checkList != null) {
            if (checkList.isEntitled(entitlement)) {
                return true;
            }
        }
        return false;
    }

    public void assertEntitled(final IAsset asset, final Entitlement entitlement) throws RAMEntitlementException {
        if (!isEntitled(asset, entitlement)) {
            throw new RAMAssetEntitlementException(this, asset, entitlement);
        }
    }

    /**
     * Returns NO_COMMUNITY_ID for null, which makes the entitlement checks answer false.
     */
    protected int getCommunityId(final ResourceGroup group) {
        return group != null ? group.getId() : NO_COMMUNITY_ID;
    }

    protected int getCommunityId(final Community community) {
        // Uses the integer value of the community's database id.
        return community != null ? community.getDbid().intValue() : NO_COMMUNITY_ID;
    }

    /**
     * Checks in order. An entitlement not active for this asset is refused outright, even for
     * admins. Admins holding the entitlement are granted it. Non-asset entitlements are answered
     * from the community checklist. Asset entitlements need a community grant that passes the
     * asset test with no role, or an asset role in the community that contains the entitlement and
     * applies to the asset.
     */
    public boolean isEntitled(final IAsset asset, final Entitlement entitlement) {
        initializeIfNeeded();
        final Asset_sdo assetSDO = ((IInternalAsset) asset).getAssetSDO();
        if (!RoleTestUtility.isEntitlementActive(assetSDO, entitlement)) {
            return false;
        }

        // The asset's group decides the community; a null group gives NO_COMMUNITY_ID and no
        // checklist.
        int assetCommunityId = getCommunityId(asset.getGroup());
        if (primIsEntitled(assetCommunityId, Entitlement.ADMIN_LITERAL)) {
            if (primIsEntitled(assetCommunityId, entitlement)) {
                return true;
            }
        }

        if (!RoleTestUtility.isAssetEntitlement(entitlement)) {
            return primIsEntitled(assetCommunityId, entitlement);
        }

        // Fetched once and passed to every applicability test in this call.
        Map<Entitlement, Set<AssetRelationshipKind>> overrides = RoleTestUtility.getOverrideRestrictions(assetSDO);
        if (primIsEntitled(assetCommunityId, entitlement)) {
            // A plain community grant still has to pass the asset test, run with NULL_ROLE and
            // without a manifest source.
            if (RoleTestUtility.isApplicableForAsset(assetSDO, null, RoleTestUtility.NULL_ROLE, overrides, entitlement,
                    getDBUser(), getUserGroupIds())) {
                return true;
            }
        }
        RepositoryRole[] assetRoles = groupAssetRoles.get(assetCommunityId);
        if (assetRoles != null) {
            // Gives the role tests a way to read the asset manifest only when one of them calls
            // getManifest.
            RoleTestUtility.ManifestRetriever retriever = new RoleTestUtility.ManifestRetriever() {
                public Asset getManifest() {
                    return asset.getManifestAccessor().getManifest();
                }
            };

            // The first role that both contains the entitlement and applies to the asset grants
            // it.
            for (int i = 0; i < assetRoles.length; i++) {
                RepositoryRole role = assetRoles[i];
                if (RoleTestUtility.isEntitlementInRole(entitlement, role)) {
                    if (RoleTestUtility.isApplicableForAsset(assetSDO, retriever, role, overrides, entitlement,
                            getDBUser(), getUserGroupIds())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void assertEntitled(final IAsset asset, final String artifactPath, final String artifactName,
            final Entitlement entitlement) throws RAMEntitlementException {
        if (!isEntitled(asset, artifactPath, artifactName, entitlement)) {
            throw new RAMAssetArtifactEntitlementException(this, asset, artifactPath, artifactName, entitlement);
        }
    }

    public boolean isEntitled(final IAsset asset, final String artifactPath, final String artifactName,
            final Entitlement entitlement) {
        // Path and name do not affect the answer; it is the asset-level check.
        return isEntitled(asset, entitlement);
    }

    @Override
    public String toString() {
        return uid + "\n\tdbUser=" + dbUser;
    }

    /**
     * All groups are copied with one copier, so the caller can change the copies without altering
     * the cache.
     */
    public synchronized ResourceGroup[] getMemberGroups() {
        initializeIfNeeded();

        ResourceGroup[] groups = new ResourceGroup[memberGroups.length];
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < memberGroups.length; i++) {
            groups[i] = (ResourceGroup) copier.copy(memberGroups[i]);
        }
        return groups;
    }

    public CommunityInformation[] getMemberCommunities() {
        initializeIfNeeded();

        // Converted from the cached groups by DataUtilities.copy.
        return DataUtilities.copy(memberGroups);
    }

    public UserGroup[] getUserGroups() {
        initializeIfNeeded();

        UserGroup[] groups = new UserGroup[userGroups.length];
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < userGroups.length; i++) {
            groups[i] = (UserGroup) copier.copy(userGroups[i]);
        }
        return groups;
    }

    /**
     * Returns the cached sorted array itself, not a copy.
     */
    public int[] getUserGroupIds() {
        initializeIfNeeded();
        if (userGroupIds == null) {
            buildUserGroupIds();
        }

        return userGroupIds;
    }

    public ResourceGroup[] getAdminGroups() {
        return getEntitledGroups(Entitlement.ADMIN_LITERAL);
    }

    /**
     * Only communities in memberGroups are tested; checklist entries for other ids are ignored.
     */
    public ResourceGroup[] getEntitledGroups(final Entitlement entitlement) {
        initializeIfNeeded();

        List<ResourceGroup> entitledGroups = new ArrayList<ResourceGroup>();
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < memberGroups.length; i++) {
            if (primIsEntitled(getCommunityId(memberGroups[i]), entitlement)) {
                entitledGroups.add((ResourceGroup) copier.copy(memberGroups[i]));
            }
        }
        return entitledGroups.toArray(new ResourceGroup[entitledGroups.size()]);
    }

    /**
     * With haveAll, a group needs every entitlement, and the loop stops at the first missing one.
     * Otherwise one is enough, and the loop stops at the first hit. Example with [A, B] and a
     * group holding only B: haveAll sees A missing and excludes it, while any-mode counts B and
     * includes it. An empty array includes every group with haveAll and none without.
     */
    public ResourceGroup[] getEntitledGroups(final Entitlement[] entitlements, final boolean haveAll) {
        initializeIfNeeded();

        List<ResourceGroup> entitledGroups = new ArrayList<ResourceGroup>();
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < memberGroups.length; i++) {
            int hasGroupCnt = 0;
            for (int j = 0; j < entitlements.length; j++) {

                if (primIsEntitled(getCommunityId(memberGroups[i]), entitlements[j])) {
                    hasGroupCnt++;
                    if (!haveAll) {
                        break;
                    }
                } else {
                    if (haveAll) {
                        break;
                    }
                }

            }

            if ((haveAll && (hasGroupCnt == entitlements.length)) || (!haveAll && (hasGroupCnt > 0))) {
                entitledGroups.add((ResourceGroup) copier.copy(memberGroups[i]));
            }
        }
        return entitledGroups.toArray(new ResourceGroup[entitledGroups.size()]);
    }

    /**
     * When the caller's uid differs from this user's (compared with !=), the caller needs
     * PERMISSION_ADMIN in the group.
     */
    public RepositoryRole[] getRolesInGroup(final IUser user, final ResourceGroup group) {
        if (user.getUid() != getUid()) {
            user.assertEntitled(group, Entitlement.PERMISSION_ADMIN_LITERAL);
        }
        initializeIfNeeded();

        List<RepositoryRole> groupRoles = new ArrayList<RepositoryRole>();
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < roles.length; i++) {
            if (roles[i].getResourceGroupId() == group.getId()) {
                groupRoles.add(copyRole(roles[i], copier));
            }
        }

        // Run after all roles are copied, so copied roles refer to the copied groups and role
        // tests.
        copier.copyReferences();
        return groupRoles.toArray(new RepositoryRole[groupRoles.size()]);
    }

    public RepositoryRole[] getExplicitRolesInGroup(final IUser user, final ResourceGroup group) {
        if (user.getUid() != getUid()) {
            user.assertEntitled(group, Entitlement.PERMISSION_ADMIN_LITERAL);
        }
        initializeIfNeeded();

        List<RepositoryRole> groupRoles = new ArrayList<RepositoryRole>();
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < explicitRoles.length; i++) {
            if (explicitRoles[i].getResourceGroupId() == group.getId()) {
                groupRoles.add(copyRole(explicitRoles[i], copier));
            }
        }
        copier.copyReferences();
        return groupRoles.toArray(new RepositoryRole[groupRoles.size()]);
    }

    /**
     * Same permission rule as getRolesInGroup, applied to roles held through user groups.
     */
    public RepositoryRole[] getUserGroupRolesInGroup(final IUser user, final ResourceGroup group) {
        if (user.getUid() != getUid()) {
            user.assertEntitled(group, Entitlement.PERMISSION_ADMIN_LITERAL);
        }
        initializeIfNeeded();

        List<RepositoryRole> groupRoles = new ArrayList<RepositoryRole>();
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < userGroupRoles.length; i++) {
            if (userGroupRoles[i].getResourceGroupId() == group.getId()) {
                groupRoles.add(copyRole(userGroupRoles[i], copier));
            }
        }
        copier.copyReferences();
        return groupRoles.toArray(new RepositoryRole[groupRoles.size()]);
    }

    /**
     * Copies every user-group role with one copier, then resolves references once at the end.
     */
    public RepositoryRole[] getUserGroupRoles() {
        initializeIfNeeded();

        RepositoryRole[] result = new RepositoryRole[userGroupRoles.length];
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < result.length; i++) {
            result[i] = copyRole(userGroupRoles[i], copier);
        }
        copier.copyReferences();
        return result;
    }

    public RepositoryRoleInfo[] getRoleInfo() {
        initializeIfNeeded();

        if (roleInfo == null)
            buildRoleInfo();

        return roleInfo;
    }

    public RepositoryRoleInfo[] getAllExplicitRoleInfo() {
        initializeIfNeeded();

        if (allExplicitRoleInfo == null)
            buildExplicitRoleInfo();

        return allExplicitRoleInfo;
    }

    /**
     * Like getUserGroupRoles but over all roles, base user's included.
     */
    public RepositoryRole[] getRoles() {
        initializeIfNeeded();

        RepositoryRole[] result = new RepositoryRole[roles.length];
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < result.length; i++) {
            result[i] = copyRole(roles[i], copier);
        }
        copier.copyReferences();
        return result;
    }

    /**
     * Like getRoles but only roles from the user's own GroupUserRole rows.
     */
    public RepositoryRole[] getExplicitRoles() {
        initializeIfNeeded();

        RepositoryRole[] result = new RepositoryRole[explicitRoles.length];
        EcoreUtil.Copier copier = createCopier();

        for (int i = 0; i < explicitRoles.length; i++) {
            result[i] = copyRole(explicitRoles[i], copier);
        }
        copier.copyReferences();
        return result;
    }

    /**
     * Holds one activity until the repository changes are applied; createActivites then passes the
     * fields on to recordActivity unchanged.
     */
    private static class RoleActivity {
        public int activityID;

        public long longValue;
        public String shortString;
        public String longString;

        public RoleActivity(final int activityID, final long longValue, final String shortString,
                final String longString) {
            this.activityID = activityID;
            this.longValue = longValue;
            this.shortString = shortString;
            this.longString = longString;
        }
    }

    /**
     * Returns with nothing recorded if the root already has a row for this userid and role id.
     * Otherwise it finds the root's own copy of the role by id, which must exist or
     * IllegalArgumentException follows. It then creates the row, links it to the user and role,
     * and queues activity 140 with the role id and the user's database id.
     */
    private void primAddGroupRole(final RAMDataRoot root, final RepositoryRole role, final User u,
            final List<RoleActivity> activities) {
        for (final GroupUserRole gur : root.getGroupUserRoles()) {
            // If already in the collection we're done
            if (gur.getUser_GroupUserRole().getUserid().equals(u.getUserid())) {
                if (gur.getRepositoryRoleId() == role.getId()) {
                    return;
                }
            }
        }
        RepositoryRole theRole = null;
        for (final RepositoryRole r : root.getRepositoryRoles()) {
            if (r.getId() == role.getId()) {
                theRole = r;
                break;
            }
        }
        if (theRole == null)
            throw new IllegalArgumentException();
        GroupUserRole gur = SDOFactory.eINSTANCE.createGroupUserRole();
        u.getGroupUserRoles().add(gur);
        gur.setRepositoryRole(theRole);
        root.getGroupUserRoles().add(gur);
        activities.add(new RoleActivity(140, role.getId(),
                ":U:" + u.getId(), null));
    }

    /**
     * Removes the first row for the role id from the user's list and deletes it, queuing activity
     * 141; when no row matches, nothing is changed or queued.
     */
    private void primRemoveGroupRole(final RepositoryRole role, final User u, final List<RoleActivity> activities) {
        for (final Iterator<GroupUserRole> iter = u.getGroupUserRoles().iterator(); iter.hasNext();) {
            GroupUserRole gur = iter.next();
            if (gur.getRepositoryRoleId() == role.getId()) {
                iter.remove();
                gur.delete();
                activities.add(new RoleActivity(141, role.getId(),
                        ":U:" + u.getId(), null));
                break;
            }
        }
    }

    private User createUserInRoot(final RAMDataRoot root) {
        IRepositoryAccess ra = getRepositoryAccess();
        // Adds the cached dbUser to the given root and returns the User that the repository access
        // hands back.
        return ra.addUserToRoot(root, dbUser);
    }

    /**
     * Finds this user in the root by uid; null when the root has no such user.
     */
    private User getUser(final RAMDataRoot root) {
        for (final User auser : root.getUsers()) {
            if (auser.getUserid().equals(getUid())) {
                return auser;
            }
        }
        return null;
    }

    /**
     * Loads one root for each run of consecutive roles in the same group, applying the previous
     * root before switching, so [g1, g1, g2, g1] loads g1 twice. A failed permission check partway
     * through leaves earlier groups' changes applied with no activities recorded.
     */
    public void addGroupRoles(final IUser user, final RepositoryRole... roles) {
        if (roles == null || roles.length == 0) {
            return;
        }
        RAMDataRoot root = null;
        ResourceGroup group = null;
        User u = null;
        IRepositoryAccess ra = getRepositoryAccess();
        List<RoleActivity> activities = new ArrayList<RoleActivity>(roles.length);
        for (int i = 0; i < roles.length; i++) {
            ResourceGroup prevGroup = group;
            group = roles[i].getResourceGroup();
            user.assertEntitled(group, Entitlement.PERMISSION_ADMIN_LITERAL);
            // On the first pass root is null, so prevGroup, still null, is not read.
            if (root == null || prevGroup.getId() != group.getId()) {
                if (root != null) {
                    ra.applyResourceGroupChanges(root);
                }

                try {
                    root = ra.getResourceGroup(group.getId(), true);
                } catch (final IRepositoryAccess.ResourceGroupNotFoundException e) {
                    throw new IllegalArgumentException(e.getMessage());
                }
                u = createUserInRoot(root);
            }
            primAddGroupRole(root, roles[i], u, activities);
        }
        // Only the last root is left to apply; the manager cache is cleared so cached users
        // rebuild with the new roles, and activities are written after the data.
        ra.applyResourceGroupChanges(root);
        SecurityManager.getManager().clearCache();
        createActivites(user, activities);
    }

    /**
     * Asset relationship roles are skipped. Roots are switched per group as in addGroupRoles, and
     * a group that cannot be found gives an empty root in which the user is absent.
     */
    public void removeGroupRoles(final IUser user, final RepositoryRole[] roles) {
        if (roles == null || roles.length == 0) {
            return;
        }

        RAMDataRoot root = null;
        ResourceGroup group = null;
        User u = null;
        IRepositoryAccess ra = getRepositoryAccess();
        List<RoleActivity> activities = new ArrayList<RoleActivity>(roles.length);
        for (int i = 0; i < roles.length; i++) {
            if (!roles[i].isAssetRelationship()) {
                ResourceGroup prevGroup = group;
                group = roles[i].getResourceGroup();
                user.assertEntitled(group, Entitlement.PERMISSION_ADMIN_LITERAL);
                if (root == null || prevGroup.getId() != group.getId()) {
                    if (root != null) {
                        ra.applyResourceGroupChanges(root);
                    }
                    try {
                        root = ra.getResourceGroup(group.getId(), true);
                    } catch (final IRepositoryAccess.ResourceGroupNotFoundException e) {
                        root = ra.createEmptyDataRoot();
                    }
                    u = getUser(root);
                }
                // A root without this user holds no rows to remove.
                if (u != null) {
                    primRemoveGroupRole(roles[i], u, activities);
                }
            }
        }
        // The last root is applied, the cache cleared and activities recorded only if some row was
        // removed; roots applied when switching groups stay applied either way.
        if (!activities.isEmpty()) {
            ra.applyResourceGroupChanges(root);
            SecurityManager.getManager().clearCache();
            createActivites(user, activities);
        }
    }

    private void createActivites(final IUser user, final List<RoleActivity> activities) {
        ActivityManager manager = ActivityManager.getInstance();
        for (final RoleActivity activity : activities) {
            // The acting user, not this user, is recorded for each activity.
            manager.recordActivity(activity.activityID, null, null, user, activity.longValue, activity.shortString,
                    activity.longString);
        }
    }

    
    /**
     * Makes the user's explicit roles in one group match the given roles from that group. Roles of
     * other groups are ignored, and asset relationship roles are never removed. Example: explicit
     * {5, 7} and roles [7, 9] add 9, remove 5 and leave 7 as is.
     */
    public void updateGroupRoles(final IUser user, final ResourceGroup group, final RepositoryRole[] roles) {
        if (group == null) {
            return;
        }

        user.assertEntitled(group, Entitlement.PERMISSION_ADMIN_LITERAL);
        // explicitRoles is read below, so the cache must be current.
        initializeIfNeeded();

        IRepositoryAccess ra = getRepositoryAccess();
        RAMDataRoot root = null;
        User u = null;
        try {
            root = ra.getResourceGroup(group.getId(), true);
        } catch (final IRepositoryAccess.ResourceGroupNotFoundException e) {
            throw new IllegalArgumentException(); // shouldn't happen
        }

        u = getUser(root);
        // The user is added to the root if it has no entry for them yet.
        if (u == null) {
            u = createUserInRoot(root);
        }
        List<RoleActivity> activities = new ArrayList<RoleActivity>();
        // Holds role ids as Integers; the contains check below boxes the int id to match.
        Set newSetOfGroupRoles = new HashSet();
        for (int i = 0; i < roles.length; ++i) {
            if (roles[i].getResourceGroupId() == group.getId()) {
                newSetOfGroupRoles.add(new Integer(roles[i].getId()));
                primAddGroupRole(root, roles[i], u, activities);
            }
        }

        for (int i = 0; i < explicitRoles.length; ++i) {
            if (explicitRoles[i].getResourceGroupId() == group.getId()) {
                if (!newSetOfGroupRoles.contains(explicitRoles[i].getId()) && !explicitRoles[i].isAssetRelationship()) {
                    primRemoveGroupRole(explicitRoles[i], u, activities);
                }
            }
        }
        // One apply covers all adds and removes, followed by the cache clear and the activities.
        ra.applyResourceGroupChanges(root);
        SecurityManager.getManager().clearCache();
        createActivites(user, activities);
    }

    protected void setExplicitRoles(final RepositoryRole[] roles) {
        explicitRoles = roles;
    }

    protected void setUserGroupRoles(final RepositoryRole[] roles) {
        userGroupRoles = roles;
    }

    protected void setMemberGroups(final ResourceGroup[] groups) {
        memberGroups = groups;
    }

    protected void setUserGroups(final UserGroup[] groups) {
        // The id array no longer matches the new groups, so it is rebuilt on next use.
        userGroups = groups;
        userGroupIds = null;
    }

    protected void setRoles(final RepositoryRole[] roles) {
        this.roles = roles;
        // The info array no longer matches, so it is rebuilt on next use.
        roleInfo = null;
    }

    protected IRepositoryAccess getRepositoryAccess() {
        return IRepositoryAccess.FACTORY.getInstance();
    }

    /**
     * Passes dbUser's containing root to clearDataRoot once entitlements are built; a user held in
     * no root, such as the one init builds for an unknown id, skips this.
     */
    private void compact() {
        RAMDataRoot root = (RAMDataRoot) ((EObject) dbUser).eContainer();
        if (root != null) {
            getRepositoryAccess().clearDataRoot(root);
        }
    }

    protected void setDbUser(final User user) {
        dbUser = user;
        // The uid follows the database userid, except for ram.rtp.admin, which keeps its uid even
        // though it loaded another user's data; a null user leaves the uid as it is.
        if ((dbUser != null) && (uid != "ram.rtp.admin")) {
            setUid(dbUser.getUserid());
        }
    }

    @Override
    public int hashCode() {
        // Built from uid alone to match equals; a null uid hashes as 0 within the formula, giving
        // 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof InternalUser)) {
            return false;
        }
        // Any InternalUser is compared by the uid of its base user, so a wrapper and the
        // AbstractUser behind it are equal.
        final AbstractUser other = ((InternalUser) obj).getBaseUser();
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }
        return true;
    }

    /**
     * Shared empty result meaning no type may be created.
     */
    private static String[] NONE = new String[0];
    
    /**
     * Returns null when CREATE_ASSET is a standard grant, meaning any type. It returns the types
     * allowed by type-test asset roles when the grant is only conditional, and NONE otherwise.
     * Example: a conditional grant from one role allowing two types returns those two; a
     * conditional grant with no asset roles returns NONE.
     */
    public String[] getValidTypesForCreate(final ResourceGroup group) {
        initializeIfNeeded();
        Integer groupId = group.getId();
        EntitlementCheckList checkList = groupEntitlements.get(groupId);
        if (checkList != null) {
            if (checkList.isEntitled(Entitlement.CREATE_ASSET_LITERAL)) {
                if (!checkList.isNonstandardCreateAsset()) {
                    return null;
                }
                RepositoryRole[] assetRoles = groupAssetRoles.get(groupId);
                if (assetRoles != null) {
                    Set<String> types = new HashSet<String>();
                    for (int i = 0; i < assetRoles.length; i++) {
                        RepositoryRole role = assetRoles[i];
                        if (RoleTestUtility.isEntitlementInRole(Entitlement.CREATE_ASSET_LITERAL, role)) {
                            if (RoleTestUtility.isTypeTest(role.getRoleTest())) {
                                RoleTestUtility.getAssetTypeAllowed(role.getRoleTest(), types);
                            }
                        }
                    }
                    return types.toArray(new String[types.size()]);
                }
            }
        }
        return NONE;
    }

    @Override
    boolean isRepositoryAdmin() {
        // This class never reports repository admin rights.
        return false;
    }

    @Override
    boolean isProcessAdmin() {
        // This class never reports process admin rights.
        return false;
    }

    /**
     * Set the login ID associated with a given uid.
     * Normally, the loginname and uid are the same.
     */
    public void setLoginid(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Retrieves the login ID associated with a given uid.
     * Falls back to the uid when no login ID was set.
     */
    public String getLoginid() {
        return this.loginId != null ? this.loginId : getUid();
    }

    /**
     * Set as the user's license is read-only or not; rebuilding the user keeps it.
     */
    void setForcedReadOnly(boolean isForcedReadOnly) {
        // primIsEntitled reads this on every check, so a change takes effect without a rebuild.
        this.isForcedReadOnly = isForcedReadOnly;
    }
}
