/*
 * Stages edits to the single user group held in a RAMDataRoot (its name, description, binding,
 * roles and membership) and writes them to the repository in update. Membership is tracked in two
 * maps. userIdToUpdatable caches UserUpdate objects by user id and flushes through update when it
 * grows past MAX_BATCH_SIZE with a dirty eldest entry. processUsersIds records a pending add,
 * touch or remove per user id, keyed for ordering by database id or a made-up negative id.
 * getAllUsers merges those pending operations with the stored members in id order. update applies
 * everything and resets the pending state only after a commit, and synchronize runs a callback in
 * a mode where members that are looked up are marked touched.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserPreference;
import com.ibm.ram.repository.core.sdo.AddToRootSwitch;
import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Class for managing the creating and updating of a User Group.
 */
public class UserGroupInstance implements IUserGroupInformation, IInternalUserGroupInformation {

	/**
	 * Passed as startAfterId to getAllUsers to begin at the first member instead of resuming after
	 * a given database id.
	 */
	public static final int START_WITH_FIRST_USER = -1;

	/**
	 * Bound shared by the cached updates, which evict above it, and by processUser, which asks for
	 * an update once this many operations are pending. update also flushes after this many applied
	 * user updates.
	 */
	private static final int MAX_BATCH_SIZE = 500;

	private final RAMDataRoot root;

	private UserGroup ugroup;
	private IUser userRequestingUpdate;
	/**
	 * Holds a collision raised inside removeEldestEntry, which cannot throw a checked exception;
	 * putUser rethrows it once the put returns.
	 */
	private CollisionDetectedException caughtInUpdateInUserIDUpdate;

	/**
	 * Insertion-ordered cache of UserUpdate by user id, created lazily by getUserIdToUpdatable.
	 */
	private Map<String, UserUpdate> userIdToUpdatable;

	/**
	 * Pending operation for one user id. A user with no database row (-1) gets a made-up id from
	 * dummyuidctr so it can still be sorted against stored members.
	 */
	private class ProcessUserReference implements Comparable<ProcessUserReference> {
		public int userDatabaseId;
		public int newUserDatabaseId;
		public int processType;

		public ProcessUserReference(int udbid, int processType) {
			this.userDatabaseId = udbid;
			// dummyuidctr starts at Integer.MIN_VALUE, so made-up ids run MIN_VALUE+1, MIN_VALUE+2
			// and so on, sorting in creation order below any non-negative database id.
			if (udbid == -1)
				newUserDatabaseId = ++dummyuidctr;
			this.processType = processType;
		}

		/**
		 * Compares this reference's effective id (the real id, else the made-up one) with dbid,
		 * giving -1, 0 or 1; for example, id 7 against dbid 9 gives -1.
		 */
		protected int compareDBID(int dbid) {
			if (userDatabaseId != -1)
				return userDatabaseId < dbid ? -1 : ((userDatabaseId == dbid) ? 0 : 1);

			return newUserDatabaseId < dbid ? -1 : ((newUserDatabaseId == dbid) ? 0 : 1);
		}

		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(ProcessUserReference o) {
			ProcessUserReference puOther = o;
			// Uses the same effective id for the other side, so stored users and not-yet-stored
			// users sort together in one order.
			int otherDbId = puOther.userDatabaseId != -1 ? puOther.userDatabaseId : puOther.newUserDatabaseId;
			return compareDBID(otherDbId);
		}
	}

	/**
	 * Counter for made-up ids, shared by every reference created by this instance.
	 */
	private int dummyuidctr = Integer.MIN_VALUE;
	private Map<String, ProcessUserReference> processUsersIds;
	/**
	 * Read-only view over roles that getRoles hands out; because it is a view, later addRole and
	 * removeRole edits show through it.
	 */
	private Map<Integer, RepositoryRole> unmodRoles;
	private Map<Integer, RepositoryRole> roles;
	/**
	 * Set when the role table changes; update then reconciles the stored UserGroup_Role rows
	 * against the table.
	 */
	private boolean rolesUpdated;
	private boolean userGroupUpdated;
	/**
	 * Set by clearUsers and kept until a committed update; while set, stored members are ignored
	 * and update clears them all.
	 */
	private boolean clearUsers;
	/**
	 * True only while a synchronize callback runs; getUser then records a TOUCH for each member it
	 * finds.
	 */
	private boolean synchronizing;
	private AbstractMessages.Translate nameTranslate;
	/**
	 * Lets initTranslate tell "not looked up yet" apart from a lookup that returned null.
	 */
	private boolean translateSet;

	/**
	 * ADD adds a membership, TOUCH keeps an existing one and refreshes its control counter, and
	 * REMOVE deletes a stored one.
	 */
	private static final int PROCESS_ADD = 1;
	private static final int PROCESS_TOUCH = 2;
	private static final int PROCESS_REMOVE = 3;

	/**
	 * Requires exactly one user group in the root. A group with id -1 counts as new, so
	 * userGroupUpdated starts true and update will insert it. Logging on the root stays stopped
	 * except during update's apply phase.
	 */
	UserGroupInstance(RAMDataRoot root) {
		if (root.getUsergroups().size() != 1)
			throw new IllegalArgumentException("Root must have one and only one user group.");

		this.root = root;
		AddToRootSwitch.stopLogging(root, false);
		this.ugroup = root.getUsergroups().get(0);
		userGroupUpdated = ugroup.getId() == -1;
	}

	/**
	 * After each put, removeEldestEntry does nothing at or under 500 entries. Above that, a clean
	 * eldest entry is simply dropped. A dirty one first runs update as the requester that putUser
	 * stored, so its changes are written, and then it is dropped. If update collides, the
	 * exception is parked and the entry kept, so the map can stay over the bound. Example: on the
	 * 501st put with a dirty eldest entry, update runs before the eviction.
	 */
	private Map<String, UserUpdate> getUserIdToUpdatable() {
		if (userIdToUpdatable == null)
			userIdToUpdatable = new LinkedHashMap<String, UserUpdate>(MAX_BATCH_SIZE, .75f, false) {
				private static final long serialVersionUID = 2667694967990965110L;

				protected boolean removeEldestEntry(Map.Entry<String, UserUpdate> eldest) {

					if (size() <= MAX_BATCH_SIZE)
						return false;

					if (!eldest.getValue().isDirty())
						return true;

					try {
						// userRequestingUpdate is set only for the duration of putUser, which is
						// the only caller that puts into this map.
						update(userRequestingUpdate);
						return true;
					} catch (CollisionDetectedException e) {
						caughtInUpdateInUserIDUpdate = e;
					}

					return false;
				}
			};
		return userIdToUpdatable;
	}

	public boolean isUser() {
		return false;
	}

	public boolean isUserGroup() {
		return true;
	}

	public UserGroup getDBUserGroup() {
		return this.ugroup;
	}

	public int getUserGroupId() {
		return ugroup.getId();
	}

	/**
	 * Builds the role id to role table from the group's UserGroup_Role rows once; later calls
	 * return the same mutable map that addRole and removeRole edit.
	 */
	private Map<Integer, RepositoryRole> getRolesTable() {
		if (roles == null) {
			roles = new HashMap<Integer, RepositoryRole>(ugroup.getUsergroupRoles().size());
			for (Iterator i = ugroup.getUsergroupRoles().iterator(); i.hasNext();) {
				UserGroup_Role ugr = (UserGroup_Role) i.next();
				roles.put(ugr.getRepositoryrole().getId(), ugr.getRepositoryrole());
			}
			unmodRoles = Collections.unmodifiableMap(roles);
		}
		return roles;
	}

	UserGroup getUserGroup() {
		return ugroup;
	}

	public int getId() {
		return ugroup.getId();
	}

	public String getDefinedName() {
		return ugroup.getName();
	}

	/**
	 * Looks up the translation only on the first call; forceSetName clears translateSet so the
	 * next call recomputes it.
	 */
	private void initTranslate() {
		if (!translateSet) {
			translateSet = true;
			nameTranslate = SDOUtility.getTranslateForUserGroupName(ugroup);
		}
	}

	public String getName() {
		return getName(null);
	}

	public String getName(Locale locale) {
		initTranslate();
		// Without a translation the stored name is used; getName() passes a null locale.
		return nameTranslate == null ? getDefinedName() : nameTranslate.getString(locale);
	}

	public AbstractMessages.Translate getNameTranslate() {
		initTranslate();
		return nameTranslate;
	}

	/**
	 * The normalized name is compared with getName(), which is the translated name for a null
	 * locale, so only a real change marks the group updated.
	 */
	public void setName(String name) {
		name = Utilities.normalizeString(name);
		if (!Utilities.objectsEqual(getName(), name))
			forceSetName(name);
	}

	/**
	 * Always marks the group updated and drops the cached translation so it is rebuilt from the
	 * new name.
	 */
	private void forceSetName(String name) {
		ugroup.setName(name);
		userGroupUpdated = true;
		nameTranslate = null;
		translateSet = false;
	}

	public String getDescription() {
		return ugroup.getDescription();
	}

	public void setDescription(String description) {
		if (!Utilities.objectsEqual(getDescription(), description)) {
			ugroup.setDescription(description);
			userGroupUpdated = true;
		}
	}

	public BindingType getBindingType() {
		return ugroup.getBindingType();
	}

	public void setBindingType(BindingType bindingType) {
		if (getBindingType() != bindingType) {
			ugroup.setBindingType(bindingType);
			userGroupUpdated = true;
		}
	}

	public String getBindingId() {
		return ugroup.getBindingId();
	}

	public void setBindingId(String bindingId) {
		if (!Utilities.objectsEqual(getBindingId(), bindingId)) {
			ugroup.setBindingId(bindingId);
			userGroupUpdated = true;
		}
	}

	/**
	 * There are three cases. If nothing is staged, the stored members come from the repository
	 * after startAfterId. For a new group, only pending ADDs can exist, and they are listed from
	 * the cache. Otherwise the stored members and pending operations are merged in effective-id
	 * order.
	 */
	public ClosableIterator<IUserInformation> getAllUsers(final int startAfterId) {
		if (!isDirty())
			return new SecurityManager.UserInfoClosableIterator(IRepositoryAccess.FACTORY.getInstance().getUsersForUserGroup(getUserGroupId(), startAfterId));

		if (isCreateUserGroup()) {
			// A new group has no stored members, so with no pending operations there is nothing to
			// list.
			if (processUsersIds == null || processUsersIds.isEmpty())
				return EmptyIterator.emptyIterator();

			return new ClosableIterator<IUserInformation>() {

				private Iterator<Map.Entry<String, ProcessUserReference>> processIterator;
				private IUserInformation next;

				{
					//
					// The entries are sorted by DB ID, existing or made up.
					//
					Map.Entry<String, ProcessUserReference> entries[] = (Map.Entry<String, ProcessUserReference>[]) processUsersIds.entrySet().toArray(
							new Map.Entry[processUsersIds.size()]);
					Comparator<Map.Entry<String, ProcessUserReference>> dbidComparator = new Comparator<Map.Entry<String, ProcessUserReference>>() {
						public int compare(Map.Entry<String, ProcessUserReference> o1, Map.Entry<String, ProcessUserReference> o2) {
							ProcessUserReference pu1 = o1.getValue();
							return pu1.compareTo(o2.getValue());
						}
					};

					// Entries are sorted by effective id so the binary search below can find where
					// to resume.
					Arrays.sort(entries, dbidComparator);

					if (startAfterId == START_WITH_FIRST_USER)
						processIterator = Arrays.asList(entries).iterator();
					else {
						// The key is an Integer, so the comparator accepts it on either side and
						// negates when the entry comes second. A hit resumes after it, and a miss
						// uses the insertion point -(i+1). Example: ids [3,5,8] with startAfterId
						// 5 finds index 1 and starts at 2; with startAfterId 6 it returns -3 and
						// also starts at 2.
						int insertIndex = Arrays.binarySearch(entries, new Integer(startAfterId), new Comparator<Object>() {
							public int compare(Object o1, Object o2) {
								if (o1 instanceof Map.Entry)
									return (((Map.Entry<String, ProcessUserReference>) o1).getValue()).compareDBID(((Integer) o2).intValue());
								return -((Map.Entry<String, ProcessUserReference>) o2).getValue().compareDBID(((Integer) o1).intValue());
							}
						});
						if (insertIndex >= 0)
							insertIndex++;
						else
							insertIndex = -(insertIndex + 1);

						processIterator = Arrays.asList(entries).listIterator(insertIndex);
					}
				}

				@Override
				public Iterator<IUserInformation> iterator() {
					return this;
				}

				@Override
				public void close() {
				}

				// Skips TOUCH and REMOVE entries, since a new group has no stored member for them
				// to act on. Only ADDs are returned, read from the cache.
				public boolean hasNext() {
					if (next != null)
						return true;
					while (processIterator.hasNext()) {
						Map.Entry<String, ProcessUserReference> e = processIterator.next();
						ProcessUserReference pu = e.getValue();
						if (pu.processType == PROCESS_ADD) {
							next = (IUserInformation) userIdToUpdatable.get(e.getKey());
							return true;
						}

					}
					return false;
				}

				// Returns what hasNext fetched and clears it, so next without a preceding hasNext
				// yields null.
				public IUserInformation next() {
					try {
						return next;
					} finally {
						next = null;
					}
				}

				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}

		// The group is dirty only through field, role or user edits, so the stored membership list
		// is already correct.
		if (processUsersIds == null || processUsersIds.isEmpty()) {
			return new SecurityManager.UserInfoClosableIterator(IRepositoryAccess.FACTORY.getInstance().getUsersForUserGroup(getUserGroupId(), startAfterId));
		}

		return new ClosableIterator<IUserInformation>() {

			private Map.Entry<String, ProcessUserReference> processEntries[];
			private IUserInformation next, nextDB;
			private int processNdx;
			private ClosableIterator<IUserInformation> dbItr;

			{
				// The stored stream starts after startAfterId, and processNdx is positioned by the
				// same binary search, so both streams begin at the same point.
				dbItr = new SecurityManager.UserInfoClosableIterator(IRepositoryAccess.FACTORY.getInstance().getUsersForUserGroup(getUserGroupId(), startAfterId));
				processNdx = 0;
				processEntries = (Map.Entry<String, ProcessUserReference>[]) processUsersIds.entrySet().toArray(new Map.Entry[processUsersIds.size()]);
				Comparator<Map.Entry<String, ProcessUserReference>> dbidComparator = new Comparator<Map.Entry<String, ProcessUserReference>>() {
					public int compare(Map.Entry<String, ProcessUserReference> o1, Map.Entry<String, ProcessUserReference> o2) {
						ProcessUserReference pu1 = o1.getValue();
						return pu1.compareTo(o2.getValue());
					}
				};

				Arrays.sort(processEntries, dbidComparator);

				if (startAfterId != START_WITH_FIRST_USER) {
					processNdx = Arrays.binarySearch(processEntries, new Integer(startAfterId), new Comparator<Object>() {
						public int compare(Object o1, Object o2) {
							if (o1 instanceof Map.Entry)
								return (((Map.Entry<String, ProcessUserReference>) o1).getValue()).compareDBID(((Integer) o2).intValue());
							return -((Map.Entry<String, ProcessUserReference>) o2).getValue().compareDBID(((Integer) o1).intValue());
						}
					});
					if (processNdx >= 0)
						processNdx++;
					else
						processNdx = -(processNdx + 1);
				}
			}

			@Override
			public Iterator<IUserInformation> iterator() {
				return this;
			}

			@Override
			public void close() {
				if (dbItr != null) {
					dbItr.close();
					dbItr = null;
				}
			}

			// Merges two ascending streams. The current pending entry is compared with the current
			// stored member, treating an exhausted stored stream as -1. If pending is lower, an
			// ADD is returned from the cache and anything else is skipped. If they are equal, a
			// REMOVE drops both; otherwise the cached update is returned when dirty, else the
			// stored record, and both streams advance. If pending is higher, the stored member is
			// returned. Example: pending [2 ADD, 5 REMOVE] and stored [5, 7] yield 2, then 7.
			public boolean hasNext() {
				if (next != null)
					return true;
				ProcessUserReference pu;
				if (nextDB == null)
					doDBNExt();
				while (processNdx < processEntries.length) {
					pu = processEntries[processNdx].getValue();
					int compare = -1;
					if (nextDB != null)
						compare = pu.compareDBID(((IInternalUserInformation) nextDB).getDBUserId());
					if (compare < 0) {
						if (pu.processType == PROCESS_ADD) {
							next = (IUserInformation) userIdToUpdatable.get(processEntries[processNdx].getKey());
							processNdx++;
							return true;
						}
						processNdx++;
						continue;
					}
					if (compare == 0) {
						if (pu.processType == PROCESS_REMOVE) {
							processNdx++;
							doDBNExt();
							continue;
						}
						next = (IUserInformation) userIdToUpdatable.get(processEntries[processNdx].getKey());
						if (!((IUserUpdate) next).isDirty())
							next = nextDB;
						doDBNExt();
						processNdx++;
						return true;
					}

					// Here compare is > 0 because the process key is greater
					// than the database key. So, time to use the next database record.
					next = nextDB;
					doDBNExt();
					return true;
				}

				if (nextDB != null) {
					next = nextDB;
					doDBNExt();
					return true;
				}
				return false;
			}

			// Advances the stored stream and closes it at its end, so the repository iterator is
			// released once exhausted.
			private void doDBNExt() {
				if (dbItr != null) {
					if (dbItr.hasNext()) {
						nextDB = dbItr.next();
					} else {
						nextDB = null;
						close();
					}
				} else
					nextDB = null;
			}

			public IUserInformation next() {
				try {
					return next;
				} finally {
					next = null;
				}
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Builds the table first so unmodRoles is set before it is returned.
	 */
	public Map<Integer, RepositoryRole> getRoles() {
		getRolesTable();
		return unmodRoles;
	}

	public String getCommunityStr() {
		return ugroup.getResourceGroup().getName();
	}

	public int getCommunityId() {
		return ugroup.getResourceGroup().getId();
	}

	public ResourceGroup getResourceGroup() {
		return ugroup.getResourceGroup();
	}

	/**
	 * Being an admin of the group's resource group is enough; otherwise the check falls to the
	 * role's own resource group through assertEntitled.
	 */
	private void assertRoleEntitled(IUser user, RepositoryRole role) {
		if (user.isEntitled(getResourceGroup(), Entitlement.ADMIN_LITERAL))
			return;

		user.assertEntitled(role.getResourceGroup(), Entitlement.ADMIN_LITERAL);
	}

	public static class IllegalRole extends Exception {
		private static final long serialVersionUID = 1L;

		public IllegalRole(String message) {
			super(message);
		}
	}

	public boolean isValidRole(RepositoryRole role) {
		if (isValidRoleMsg(role) == null)
			return true;
		return false;
	}

	/**
	 * Returns the first failing reason in the order type, resource group, hidden; null means the
	 * role is acceptable.
	 */
	private String isValidRoleMsg(RepositoryRole role) {
		if (!role.isRegular())
			return "Role is not of type Regular.";

		if (role.getResourceGroup() == null)
			return "Role does not have a Resource Group setting.";

		if (role.isHidden())
			return "Role is hidden.";

		return null;
	}

	/**
	 * Invalid roles throw IllegalRole before the entitlement check. A role id already in the table
	 * returns without marking a change. Otherwise the role is attached to the root, and the
	 * returned instance is the one stored.
	 */
	public void addRole(IUser user, RepositoryRole role) throws IllegalRole {
		String vm = isValidRoleMsg(role);
		if (vm != null)
			throw new IllegalRole(vm);
		assertRoleEntitled(user, role);
		Map<Integer, RepositoryRole> roleTable = getRolesTable();
		if (roleTable.containsKey(new Integer(role.getId())))
			return;

		role = IRepositoryAccess.FACTORY.getInstance().addRoleToRoot(root, role);

		roleTable.put(role.getId(), role);
		rolesUpdated = true;
	}

	/**
	 * Entitlement is checked even when the role is absent; only an actual removal marks the roles
	 * as changed.
	 */
	public void removeRole(IUser user, RepositoryRole role) {
		assertRoleEntitled(user, role);
		if (getRolesTable().remove(Integer.valueOf(role.getId())) != null)
			rolesUpdated = true;
	}

	/**
	 * Collects only the dirty cached preferences of userUpdate, for update to pass to
	 * applyUserChanges.
	 */
	void getPreferenceUpdates(List userPreferences, UserUpdate userUpdate) {
		if (!userUpdate.prefCache.isEmpty()) {
			for (Iterator i = userUpdate.prefCache.values().iterator(); i.hasNext();) {
				IRepositoryAccess.UserPreference upref = (IRepositoryAccess.UserPreference) i.next();
				if (upref.isDirty())
					userPreferences.add(upref);
			}
		}
	}

	/**
	 * Rejects repository user ids, and returns an existing member through getUser, which marks it
	 * TOUCH while synchronizing. Otherwise it uses the stored user record and its id when one
	 * exists, or the given User with id -1, which gets a made-up sort id. It records an ADD,
	 * caches the update, and runs update when the pending batch is full. putUser comes before
	 * update so the new entry is already cached when update reads it.
	 */
	public IUserUpdate addUser(IUser userMakingRequest, User userToAdd) throws CollisionDetectedException {

		assertUpdateEntitled(userMakingRequest);

		if (SecurityManager.getManager().isRepositoryUserId(userToAdd.getUserid()))
			throw new IllegalArgumentException("User " + userToAdd.getUserid() + " is not valid in a user group.");

		UserUpdate up = (UserUpdate) getUser(userMakingRequest, userToAdd.getUserid());
		if (up != null)
			return up;

		int dbuserid = -1;
		try {
			User userFromSystem = IRepositoryAccess.FACTORY.getInstance().getUser(userToAdd.getUserid());
			dbuserid = userFromSystem.getId();
			up = new UserUpdate(userFromSystem);
		} catch (UserNotFoundException e) {
			// Sets the id on the caller's own User object.
			userToAdd.setId(-1);
			up = new UserUpdate(userToAdd);
		}
		boolean updateNeeded = processUser(up.getUid(), dbuserid, PROCESS_ADD);

		putUser(userMakingRequest, up);

		if (updateNeeded)
			update(userMakingRequest);
		return up;
	}

	/**
	 * Merges a new operation with the pending one for the same user. With no entry, it records the
	 * operation, except a REMOVE after clearUsers, where nothing stored remains. ADD then REMOVE
	 * cancel out. TOUCH then REMOVE becomes REMOVE. REMOVE then ADD becomes TOUCH, since the
	 * stored membership stays. Other pairs keep the existing entry, and its original database id.
	 * Returns true when the pending count has reached MAX_BATCH_SIZE.
	 */
	private boolean processUser(String userId, int udbidm, int processType) {
		boolean updateNeeded = false;

		if (processUsersIds == null)
			processUsersIds = new HashMap<String, ProcessUserReference>(MAX_BATCH_SIZE);

		ProcessUserReference pup = processUsersIds.get(userId);

		if (pup == null) {
			if (!clearUsers || processType != PROCESS_REMOVE)
				processUsersIds.put(userId, pup = new ProcessUserReference(udbidm, processType));
		} else {
			if (processType != pup.processType) {
				switch (pup.processType) {
				case PROCESS_ADD:
					if (processType == PROCESS_REMOVE)
						processUsersIds.remove(userId);
					break;
				case PROCESS_TOUCH:
					if (processType == PROCESS_REMOVE)
						pup.processType = processType;
					break;
				case PROCESS_REMOVE:
					if (processType == PROCESS_ADD)
						pup.processType = PROCESS_TOUCH;
					break;
				}
			}
		}

		// Uses >=, so the 500th pending operation already requests a flush.
		if (processUsersIds.size() >= MAX_BATCH_SIZE)
			updateNeeded = true;
		return updateNeeded;
	}

	private boolean isProcessUserAs(String userid, int processType) {
		if (processUsersIds != null && processUsersIds.containsKey(userid) && processUsersIds.get(userid).processType == processType)
			return true;
		return false;
	}

	/**
	 * Looks in the cache first. A pending REMOVE hides the user. The stored membership lookup is
	 * skipped for a new group or after clearUsers, since stored members are then being dropped. A
	 * stored member that is found is cached for later edits.
	 */
	public IUserUpdate getUser(IUser userMakingRequest, String userid) throws CollisionDetectedException {

		assertUpdateEntitled(userMakingRequest);

		if (SecurityManager.getManager().isRepositoryUserId(userid))
			throw new IllegalArgumentException("User " + userid + " is not valid in a user group.");

		UserUpdate up = userIdToUpdatable != null && !userIdToUpdatable.isEmpty() ? userIdToUpdatable.get(userid) : null;
		if (up != null) {
			// While synchronizing, a cached member is marked TOUCH as well.
			if (synchronizing && processUser(userid, up.getDBUserId(), PROCESS_TOUCH))
				update(userMakingRequest);
			return up;
		}

		if (isProcessUserAs(userid, PROCESS_REMOVE))
			return null;

		if (!isCreateUserGroup() && !clearUsers) {
			User userFromGroup = IRepositoryAccess.FACTORY.getInstance().getUserFromUserGroup(getUserGroupId(), userid);
			if (userFromGroup != null) {
				up = new UserUpdate(userFromGroup);
				boolean updateRequired = false;
				if (synchronizing)
					updateRequired = processUser(userid, up.getDBUserId(), PROCESS_TOUCH);

				putUser(userMakingRequest, up);

				if (updateRequired)
					update(userMakingRequest);
				return up;
			}
		}
		return null;
	}

	/**
	 * Stores the requester so an eviction-driven update can run as that user, clears it
	 * afterwards, and rethrows any collision parked by removeEldestEntry.
	 */
	private void putUser(IUser userRequestingUpdate, UserUpdate userUpdateToAdd) throws CollisionDetectedException {
		this.userRequestingUpdate = userRequestingUpdate;
		try {
			getUserIdToUpdatable().put(userUpdateToAdd.getUid(), userUpdateToAdd);
		} finally {
			this.userRequestingUpdate = null;
			if (caughtInUpdateInUserIDUpdate != null) {
				CollisionDetectedException e = caughtInUpdateInUserIDUpdate;
				caughtInUpdateInUserIDUpdate = null;
				throw e;
			}
		}
	}

	/**
	 * Internal user information passes its database record straight through. Otherwise a new User
	 * is built from the public fields, using UserInformation's login id when available, else the
	 * uid.
	 */
	public IUserUpdate addUser(IUser userMakingRequest, IUserInformation userinfoToAdd) throws CollisionDetectedException {
		if (userinfoToAdd instanceof IInternalUserInformation)
			return addUser(userMakingRequest, ((IInternalUserInformation) userinfoToAdd).getDBUser());
		User userToAdd = SDOFactory.eINSTANCE.createUser();
		userToAdd.setUserid(userinfoToAdd.getUid());
		userToAdd.setLoginid(userinfoToAdd instanceof UserInformation ? ((UserInformation) userinfoToAdd).getLoginid() : userinfoToAdd.getUid());
		userToAdd.setName(userinfoToAdd.getName());
		userToAdd.setEmail(userinfoToAdd.getEmail());
		userToAdd.setEmailFormat(userinfoToAdd.getEmailFormat());
		userToAdd.setPhone(userinfoToAdd.getPhone());
		userToAdd.setSubscriptionFrequency(userinfoToAdd.getSubscriptionFrequency());

		return addUser(userMakingRequest, userToAdd);
	}

	/**
	 * Drops all cached and pending user work. The flag then makes update clear every stored member
	 * and makes getUser and processUser ignore stored ones until a commit.
	 */
	public void clearUsers(IUser userMakingRequest) {

		assertUpdateEntitled(userMakingRequest);

		clearUsers = true;
		if (userIdToUpdatable != null)
			userIdToUpdatable.clear();
		if (processUsersIds != null)
			processUsersIds.clear();
	}

	private void assertUpdateEntitled(IUser user) {
		user.assertEntitled(getResourceGroup(), Entitlement.ADMIN_LITERAL);
	}

	public boolean isUserEntitledToUpdate(IUser user) {
		return user.isEntitled(getResourceGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Returns true only when the user was in the cache. A stored member found through the
	 * repository is also recorded as REMOVE, but the result stays false.
	 */
	public boolean removeUser(IUser userMakingRequest, String userToRemove) throws CollisionDetectedException {

		assertUpdateEntitled(userMakingRequest);

		boolean removed = false, updateRequired = false;

		if (userIdToUpdatable != null && !userIdToUpdatable.isEmpty()) {
			UserUpdate up = userIdToUpdatable.remove(userToRemove);
			if (up != null) {
				removed = true;
				updateRequired = processUser(userToRemove, up.getDBUserId(), PROCESS_REMOVE);
			}
		}
		if (!removed && !isCreateUserGroup()) {
			User userFromGroup = IRepositoryAccess.FACTORY.getInstance().getUserFromUserGroup(getUserGroupId(), userToRemove);
			if (userFromGroup != null)
				updateRequired = processUser(userToRemove, userFromGroup.getId(), PROCESS_REMOVE);
		}
		if (updateRequired)
			update(userMakingRequest);

		return removed;
	}

	/**
	 * Audit data buffered during update and recorded only after the transaction commits.
	 */
	private static class Activity {
		public int activityID;
		public long longValue;
		public String shortString;
		public String longString;

		public Activity(int activityID, long longValue, String shortString, String longString) {
			this.activityID = activityID;
			this.longValue = longValue;
			this.shortString = shortString;
			this.longString = longString;
		}
	}

	private boolean isCreateUserGroup() {
		if (ugroup.getId() == -1)
			return true;
		return false;
	}

	/**
	 * Runs in three phases. First it rebuilds the root's users and membership rows from the dirty
	 * cached users and the pending operations. Next, with logging on, it applies user field and
	 * preference updates in batches. Last, in one transaction, it applies the changes, clears,
	 * deletes, touches or inserts memberships, and reconciles roles. Pending state is reset only
	 * on commit.
	 */
	public void update(IUser userRequestingUpdate) throws CollisionDetectedException {
		// A requester without admin rights is rejected here only when group fields changed;
		// membership and role changes were checked when they were staged.
		if (!userRequestingUpdate.isEntitled(getResourceGroup(), Entitlement.ADMIN_LITERAL) && userGroupUpdated)
			userRequestingUpdate.assertEntitled(getResourceGroup(), Entitlement.ADMIN_LITERAL);

		boolean ugroupCreated = isCreateUserGroup();
		// A new group is taken out of the root so the user batches do not carry it; it is put back
		// before the transaction.
		if (ugroupCreated)
			root.getUsergroups().remove(0);

		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		root.getUsers().clear();
		root.getUsergroupUsers().clear();
		UserUpdate up;
		if (userIdToUpdatable != null) {
			for (Iterator i = userIdToUpdatable.values().iterator(); i.hasNext();) {
				up = (UserUpdate) i.next();
				if (up.isRegistered() && up.isDirty())
					root.getUsers().add(up.getDBUser());
			}
		}
		List<UserGroup_User> removedUserGroupUsers = Collections.emptyList();
		List<UserGroup_User> touchedUserGroupUsers = Collections.emptyList();
		if (processUsersIds != null && !processUsersIds.isEmpty()) {
			for (Iterator i = processUsersIds.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				ProcessUserReference processedUserRef = (ProcessUserReference) entry.getValue();
				up = null;
				User u = null;
				// Entries with no cached update fall through to get a placeholder User carrying
				// only the stored id.
				if (userIdToUpdatable == null || ((up = userIdToUpdatable.get(entry.getKey())) == null)) {
					// no additional work;
				} else {
					// An ADD whose cached user is not registered is dropped here.
					if (!up.isRegistered() && processedUserRef.processType == PROCESS_ADD)
						continue; // this user went away
					// Clean cached users are added here; dirty registered ones were added above.
					if (!up.isDirty())
						root.getUsers().add(u = up.getDBUser());
					// ADD memberships are created inside the transaction, after the user's row
					// exists.
					if (processedUserRef.processType == PROCESS_ADD)
						continue;
				}
				if (u == null) {
					u = SDOFactory.eINSTANCE.createUser();
					u.setId(processedUserRef.userDatabaseId);
					root.getUsers().add(u);
				}
				// TOUCH and REMOVE entries get a membership row, collected so the transaction can
				// delete it or set its control counter.
				if (processedUserRef.processType != PROCESS_ADD) {
					UserGroup_User processedUser = SDOFactory.eINSTANCE.createUserGroup_User();
					processedUser.setUser(u);
					processedUser.setUserid(u.getId());
					processedUser.setUserGroup(ugroup);
					processedUser.setUsergroupId(ugroup.getId());
					root.getUsergroupUsers().add(processedUser);
					if (processedUserRef.processType == PROCESS_REMOVE) {
						if (removedUserGroupUsers.isEmpty())
							removedUserGroupUsers = new ArrayList<UserGroup_User>();
						removedUserGroupUsers.add(processedUser);
					} else {
						if (touchedUserGroupUsers.isEmpty())
							touchedUserGroupUsers = new ArrayList<UserGroup_User>();
						touchedUserGroupUsers.add(processedUser);
					}
				}
			}
		}
		AddToRootSwitch.startLogging(root);
		List<UserPreference> userPreferences = Collections.emptyList();
		if (userIdToUpdatable != null && !userIdToUpdatable.isEmpty()) {
			userPreferences = new ArrayList<UserPreference>();
			int updatedUsers = 0;
			User user;
			for (Iterator i = userIdToUpdatable.values().iterator(); i.hasNext();) {
				UserUpdate ugupdate = (UserUpdate) i.next();
				// A new user gets a fresh User that applyUserUpdates fills and adds to the root;
				// an existing user edits its database record.
				if (ugupdate.isNewUser()) {
					user = SDOFactory.eINSTANCE.createUser();
					root.getUsers().add(user);
				} else
					user = ugupdate.getDBUser();
				if (ugupdate.applyUserUpdates(user))
					updatedUsers++;

				getPreferenceUpdates(userPreferences, ugupdate);

				// Marked clean right after collection so a later update does not apply the same
				// changes twice.
				ugupdate.markNotDirty();

				// Flushes every 500 updated users, using applyUserChanges when preferences are
				// waiting and applyResourceGroupChanges otherwise. Example: 1200 updated users
				// flush at 500 and 1000, then the last 200 after the loop.
				if (updatedUsers >= MAX_BATCH_SIZE) {
					if (userPreferences.isEmpty())
						repo.applyResourceGroupChanges(root);
					else {
						repo.applyUserChanges(root, userPreferences.toArray(new UserPreference[userPreferences.size()]));
						userPreferences.clear();
					}
					updatedUsers = 0;
				}

			}
			if (updatedUsers > 0) {
				if (userPreferences.isEmpty())
					repo.applyResourceGroupChanges(root);
				else {
					repo.applyUserChanges(root, userPreferences.toArray(new UserPreference[userPreferences.size()]));
					userPreferences.clear();
				}
				updatedUsers = 0;
			}
		}

		if (userGroupUpdated) {
			if (ugroupCreated)
				root.getUsergroups().add(ugroup);
			else {
				ugroup.setName(ugroup.getName());
				ugroup.setDescription(ugroup.getDescription());
				ugroup.setBindingType(ugroup.getBindingType());
				ugroup.setBindingId(ugroup.getBindingId());
			}
		}

		// commit stays false unless every step through the final apply succeeds, so
		// stopTransaction rolls back on any exception.
		repo.startTransaction();
		List<Activity> activities = new ArrayList<Activity>();
		boolean commit = false;
		try {
			if (userPreferences.isEmpty())
				repo.applyResourceGroupChanges(root);
			else
				repo.applyUserChanges(root, userPreferences.toArray(new UserPreference[userPreferences.size()]));
			// Activity 144 is recorded with the group's id and name, read after the apply.
			if (ugroupCreated)
				activities.add(new Activity(144, ugroup.getId(), ugroup.getName(), null));

			// After clearUsers, the repository drops all members in one call, and the collected
			// REMOVE and TOUCH rows are not used.
			if (clearUsers)
				repo.clearAllUsersFromUserGroup(getUserGroupId());
			else {
				if (!removedUserGroupUsers.isEmpty()) {
					for (Iterator<UserGroup_User> iter = removedUserGroupUsers.iterator(); iter.hasNext();)
						iter.next().delete();
				}
				if (!touchedUserGroupUsers.isEmpty()) {
					// Touched memberships take the group's current collision count as their
					// control counter.
					for (UserGroup_User ugu : touchedUserGroupUsers)
						ugu.setControlCounter(ugroup.getCollisionCount());
				}
			}
			// For each ADD, the cached update's database id is copied back into the reference and
			// a membership row is added; entries no longer cached are skipped.
			if (processUsersIds != null && !processUsersIds.isEmpty()) {
				for (Iterator i = processUsersIds.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					ProcessUserReference pu = (ProcessUserReference) entry.getValue();
					if (pu.processType == PROCESS_ADD) {
						UserGroup_User ugu = SDOFactory.eINSTANCE.createUserGroup_User();
						IInternalUserUpdate iup = (IInternalUserUpdate) userIdToUpdatable.get(entry.getKey());
						if (iup == null)
							continue; // this user went away
						pu.userDatabaseId = iup.getDBUserId();
						ugu.setUser(iup.getDBUser());
						ugu.setUserGroup(ugroup);
						ugu.setControlCounter(ugroup.getCollisionCount());
						root.getUsergroupUsers().add(ugu);
					}
				}
			}

			// Stored role rows whose role is no longer in the table are deleted (activity 143).
			// Table roles without a row get a new row, and the table entry is replaced by the
			// root-attached role (activity 142).
			if (rolesUpdated) {
				rolesUpdated = false;
				Set<Integer> foundIds = new HashSet<Integer>();
				for (Iterator i = ugroup.getUsergroupRoles().iterator(); i.hasNext();) {
					UserGroup_Role ugr = (UserGroup_Role) i.next();
					// roles is non-null here because rolesUpdated is set only after getRolesTable
					// has built it.
					Integer roleIdInt = new Integer(ugr.getRoleId());
					if (roles.containsKey(roleIdInt))
						foundIds.add(roleIdInt);
					else {
						i.remove();
						ugr.delete();
						activities.add(new Activity(143, roleIdInt.intValue(), String.valueOf(getId()), null));
					}
				}
				RepositoryRole role;
				for (Iterator<Map.Entry<Integer, RepositoryRole>> i = roles.entrySet().iterator(); i.hasNext();) {
					Map.Entry<Integer, RepositoryRole> entry = i.next();
					if (!foundIds.contains(entry.getKey())) {
						role = repo.addRoleToRoot(root, entry.getValue());
						UserGroup_Role ugr = SDOFactory.eINSTANCE.createUserGroup_Role();
						ugr.setRepositoryrole(role);
						ugr.setUsergroup(ugroup);
						root.getUsergroupRoles().add(ugr);
						entry.setValue(role);
						activities.add(new Activity(142, role.getId(), String.valueOf(getId()), null));
					}
				}
			}

			repo.applyResourceGroupChanges(root);
			commit = true;
		} finally {
			// clearUsers and the pending operations are reset only after a commit, so a retry
			// still clears every member and applies them again.
			repo.stopTransaction(commit);
			if (commit) {
				if (processUsersIds != null)
					processUsersIds.clear();
				clearUsers = false;
				userGroupUpdated = false;
				// The security manager's cache is cleared and the buffered activities are recorded
				// only once the changes are committed.
				SecurityManager.getManager().clearCache();
				createActivites(userRequestingUpdate, activities);
			}
			// Logging is stopped whether or not the transaction committed, matching the state the
			// constructor set.
			AddToRootSwitch.stopLogging(root, false);
		}
	}

	/**
	 * Records each buffered activity for the requesting user in list order.
	 */
	private void createActivites(IUser user, List<Activity> activities) {
		ActivityManager manager = ActivityManager.getInstance();
		for (Activity activity : activities) {
			manager.recordActivity(activity.activityID, null, null, user, activity.longValue, activity.shortString, activity.longString);
		}
	}

	/**
	 * Reports whether any cached user update has unapplied changes.
	 */
	private boolean isUsersDirty() {
		if (userIdToUpdatable != null) {
			IUserUpdate up;
			for (Iterator i = userIdToUpdatable.values().iterator(); i.hasNext();) {
				up = (IUserUpdate) i.next();
				if (up.isDirty())
					return true;
			}
		}
		return false;
	}

	/**
	 * Dirty when group fields or roles changed, when any membership operation is pending, or when
	 * any cached user is dirty.
	 */
	public boolean isDirty() {
		if (userGroupUpdated || rolesUpdated || (processUsersIds != null && !processUsersIds.isEmpty()) || isUsersDirty())
			return true;
		return false;
	}

	/**
	 * Handed to the synchronize callback. Each containsUser call goes through addUser, so an
	 * existing member is marked TOUCH and a new one ADD.
	 */
	public class SynchronizeController {
		private final IUser userMakingRequest;

		private SynchronizeController(IUser userMakingRequest) {
			this.userMakingRequest = userMakingRequest;
		}

		/**
		 * Ensure that a user is in a User Group.
		 * 
		 * @param userInformation The UserInformation representing the
		 * user authenticated by the Identity Systems.
		 * @return the update for the user in this User Group.
		 * @throws CollisionDetectedException if the original user provider
		 * has been updated by another process.
		 */
		public IUserUpdate containsUser(IUserInformation userInformation) throws CollisionDetectedException {
			return addUser(userMakingRequest, userInformation);
		}

		/**
		 * Ensure that a user is in a User Group.
		 * 
		 * @param user The DB record of a user record
		 * in default provider authenticated by the Identity Systems.
		 * @return the update for the user in this User Group.
		 * @throws CollisionDetectedException if the original user provider
		 * has been updated by another process.
		 */
		public IUserUpdate containsUser(User user) throws CollisionDetectedException {
			return addUser(userMakingRequest, user);
		}

	}

	/**
	 * The callback returns true to have its staged work committed.
	 */
	public static abstract class SyncronizeRunnable {
		public abstract boolean synchronize(SynchronizeController controller) throws CollisionDetectedException;
	}

	/**
	 * Synchronize the User Group with users' external Identity System information.
	 * 
	 * @param userMakingRequest The user making the update request.
	 * @param runnable Callback to make synchronization calls for each of the users
	 * from the external Identity System that should be contained in this user group
	 * @return the warnings of users that could not be brought in step.
	 * @throws CollisionDetectedException if the original user provider
	 * has been updated by another process.
	 */
	public Collection<UserSynchronizeWarningException> synchronize(IUser userMakingRequest, SyncronizeRunnable runnable) throws CollisionDetectedException {
		// Earlier pending changes are flushed first, so the batch holds only synchronization work.
		// The collision count is captured before the callback, and forceSetName with the stored
		// name marks the group as changed for the committing update.
		if (isDirty())
			update(userMakingRequest);
		SynchronizeController syncController = new SynchronizeController(userMakingRequest);
		synchronizing = true;
		int currentCollisionCount = getUserGroup().getCollisionCount();
		forceSetName(getDefinedName());
		boolean commit = false;
		try {
			commit = runnable.synchronize(syncController);
		} finally {
			// Reset before the final update, so lookups after this point no longer record TOUCH.
			synchronizing = false;

			// If the callback returns false or throws, the staged operations stay pending in this
			// instance.
			if (commit) {
				update(userMakingRequest);
				// Passes the repository the collision count captured before the callback ran.
				IRepositoryAccess.FACTORY.getInstance().clearAllUnsynchronizedUsersFromUserGroup(getUserGroupId(), currentCollisionCount);
			}

		}
		// No step of the group's update warns of a user it could not bring in step.
		return Collections.emptyList();
	}
}
