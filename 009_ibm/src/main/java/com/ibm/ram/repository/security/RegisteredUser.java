package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A concrete implementation of the IUser interface. This is used as a
 * place holder for users who have logged in and may have entries in the
 * database
 */
class RegisteredUser extends AbstractUser {

	//is this the "ram.registereduser"?
	private boolean repositoryUser = false;	
	
	/**
	 * Null until setDbUser first receives a non-null User. isNewUser, setUid and update allow for
	 * null here; the other accessors expect it to be set.
	 */
	private RegisteredUserUpdate userUpdate;

	/**
	 * Wraps the user's stored record. Clean cached preferences are dropped once no preference
	 * query has happened for PREF_TIMEOUT.
	 */
	private class RegisteredUserUpdate extends UserUpdate {
		/**
		 * if we haven't gone to the DB in this long, but have items in our
		 * cache, then shave off the items that haven't been used. Note therefore,
		 * that an unused cache remains in memory 
		 */
		static private final long PREF_TIMEOUT = 5 * 1000;
		/**
		 * Starts at -1, so the first call with a non-empty cache always counts as timed out.
		 */
		private long lastPrefQuery = -1;
		
		public RegisteredUserUpdate(final User user) {
			super(user);
		}
		@Override
		protected synchronized void handlePrefCache(final boolean query) {
			final long current = System.currentTimeMillis();
			if ((current - lastPrefQuery >= PREF_TIMEOUT) && ! prefCache.isEmpty()) {
				for (Iterator iter = prefCache.values().iterator(); iter
						.hasNext();) {
					final IRepositoryAccess.UserPreference up = (IRepositoryAccess.UserPreference) iter.next();
					if (! up.isDirty()) {
						iter.remove();
					}
				}
			}
			if (query) {
				lastPrefQuery = current;
			}
		}
		/**
		 * Clears every cached preference, dirty ones included, and resets the dirty flag, so
		 * unsaved changes are lost.
		 */
		protected void reinit() {
			prefCache.clear();
			markNotDirty();
		}
	}
	
	RegisteredUser(String userID) {
		super(userID);
		// Runs after super(userID) so getUid returns the new id. The flag is never set again, even
		// if setUid later changes the uid.
		setRepositoryUser();
	}

	@Override
	protected void setDbUser(User newUser) {
		// A null user leaves any existing update object untouched. A later non-null user reuses
		// the same object instead of building a new one.
		super.setDbUser(newUser);
		if (newUser != null) {
			if (userUpdate == null) {
				userUpdate = new RegisteredUserUpdate(newUser);
			} else {
				userUpdate.setNewUser(newUser);
			}
		}
	}

	@Override
	protected void primReinit(final boolean forceReload) {
		// Only a forced reload throws away the preference cache.
		if (forceReload && userUpdate != null) {
			userUpdate.reinit();
		}
		// Cleared before reinitialising; within this class only postInit sets it back to true.
		repositoryAdmin = false;
		super.primReinit(forceReload);
	}

	@Override
	protected void postInit() {
		// Calls the superclass check directly. The override below would answer from the
		// repositoryAdmin flag instead of the real entitlement.
		if (super.primIsEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
			repositoryAdmin = true;
			final RepositoryRole[] repRoles = getInternalRoles();
			final Map<Integer, RepositoryRole> rolesMap = new HashMap<Integer, RepositoryRole>();
			createRolesCollections(repRoles, rolesMap);
			
			final RAMDataRoot root = getRepositoryAccess().getAllRoles();
			final List<ResourceGroup> groups = root.getResourceGroups();
			
			// A console administrator is made a member of every resource group returned by
			// getAllRoles.
			final ResourceGroup[] grps = groups.toArray(new ResourceGroup[groups.size()]);
			setMemberGroups(grps);
			
			// Must run before clearDataRoot, because it reads roles out of root. Roles land in the
			// map by key, so repeated keys keep a single entry.
			updateAdminRole(root.getRepositoryRoles(), rolesMap);
			getRepositoryAccess().clearDataRoot(root);
			setRoles(rolesMap.values().toArray(new RepositoryRole[rolesMap.size()]));

		}
	}

	private void updateAdminRole(final List<RepositoryRole> roles, final Map<Integer, RepositoryRole> rolesMap) {
		for (final RepositoryRole r : roles) {
			if (r.isAdmin()) {
				addRole(r, rolesMap);
			} else {
				// Non-admin roles keep no resource group; root is cleared right after.
				r.setResourceGroup(null);
			}
		}
	}

	private boolean repositoryAdmin;
	/**
	 * For an admin, group must be non-null. Example: group id 0 with CREATE_ASSET gives false;
	 * group id 0 with any other entitlement, or any other group, gives true.
	 */
	@Override
	protected boolean primIsEntitled(ResourceGroup group, Entitlement entitlement) {
		//special case for admins -- ONLY creating assets in the group with id 0 is Not entitled
		return repositoryAdmin ? (group.getId() != 0 || entitlement != Entitlement.CREATE_ASSET_LITERAL) : super.primIsEntitled(group, entitlement);
	}
	
	private void setRepositoryUser() {
		if (getUid().equals("ram.registereduser")) {
			repositoryUser = true;
		}
	}
	
//METHODS FROM INTERFACE	
	/**
	 * @return the e-mail address of the user
	 */
	public synchronized String getEmail() {
		return userUpdate.getEmail();
	}

	/**
	 * @param email
	 *            the e-mail address of the user
	 */
	public synchronized void setEmail(String email) {
		// Every setter here is silently ignored for the repository user, so its stored record
		// never changes.
		if (!repositoryUser)
			userUpdate.setEmail(email);
	}

	/**
	 * @return the full name of the user
	 */
	public synchronized String getDefinedName() {
		return userUpdate.getDefinedName();
	}
	
	public String getName() {
		return userUpdate.getName();
	}
	
	public String getName(Locale l) {
		return userUpdate.getName(l);
	}
	
	public AbstractMessages.Translate getNameTranslate() {
		return userUpdate.getNameTranslate();
	}

	/**
	 * @param fullName
	 *            the full name of the user
	 */
	public synchronized void setDefinedName(String fullName) {
		if (!repositoryUser)
			userUpdate.setDefinedName(fullName);
	}
	
	@Override
	public boolean isAnonymous() {
		return false;
	}

	/**
	 * @return true if the user is registered, false if not
	 */
	public boolean isRegistered() {
		// If no update object exists, isNewUser answers false and the user counts as registered.
		initializeIfNeeded();
		return !isNewUser();
	}

	@Override
	protected boolean isNewUser() {
		return (userUpdate != null) ? userUpdate.isNewUser() : false;
	}

	/**
	 * @param uid
	 *            the uid of the user
	 */
	public synchronized void setUid(String uid) {
		super.setUid(uid);
		// The base uid always changes; the stored record follows only for a non-repository user
		// that already has an update object.
		if (!repositoryUser && userUpdate != null)
			userUpdate.setUid(uid);
	}

	/**
	 * @return the phone number of the user
	 */
	public synchronized String getPhone() {
		return userUpdate.getPhone();
	}

	/**
	 * @param phone
	 *            the phone number of the user
	 */
	public synchronized void setPhone(String phone) {
		if (!repositoryUser)
			userUpdate.setPhone(phone);
	}

	/**
	 * @return emailFormat of the user mail
	 */
	public synchronized EmailFormat getEmailFormat() {
		return userUpdate.getEmailFormat();
	}

	/**
	 * @param emailFormat
	 *            the email format, as an EmailFormat
	 */
	public synchronized void setEmailFormat(EmailFormat emailFormat) {
		if (!repositoryUser)
			userUpdate.setEmailFormat(emailFormat);
	}

	/**
	 * @return the subscription frequency of the user
	 */
	public SubscriptionFrequency getSubscriptionFrequency() {
		return userUpdate.getSubscriptionFrequency();
	}

	/**
	 * @param subscriptionFrequency
	 *            the frequency, as an SubscriptionFrequency
	 */
	public void setSubscriptionFrequency(
			SubscriptionFrequency subscriptionFrequency) {
		if (!repositoryUser)
			userUpdate.setSubscriptionFrequency(subscriptionFrequency);
	}
	
	public synchronized void update() throws IRepositoryAccess.CollisionDetectedException {
		// Writes only when something changed. A CollisionDetectedException from the write passes
		// to the caller.
		if (userUpdate != null && userUpdate.isDirty()) {
			userUpdate.update();
		}
	}
	
	public boolean isRepositoryUser() {
		return repositoryUser;
	}
	/**
	 * retrieve a preference that is stored as a byte array.
	 */
	public byte[] getBytePreference(int key) {
		return userUpdate.getBytePreference(key);
	}

	/**
	 * retrieve a preference that is stored as a String.
	 */
	public String getStringPreference(int key) {
		return userUpdate.getStringPreference(key);
	}

	/**
	 * set a preference that is stored as a byte array.
	 */
	public void setBytePreference(int key, byte[] bytes) {
		if (!repositoryUser)
			userUpdate.setBytePreference(key, bytes);
	}

	/**
	 * set a preference that is stored as a String.
	 */
	public void setStringPreference(int key, String value) {
		if (!repositoryUser)
			userUpdate.setStringPreference(key, value);
	}

	public boolean isSetPreference(int key) {
		// The repository user never reports a preference as set.
		return repositoryUser ? false : userUpdate
				.isSetPreference(key);
	}
	
	/**
	 * the status of the user account
	 */
	public UserStatus getUserStatus() {
		return userUpdate.getUserStatus();
	}
	
	/**
	 * set the status of the user.  NOTE: setting the status can only be done in memory -- it will not
	 * be persisted until {@link #update()} is called.
	 */
	public void setUserStatus(final UserStatus userStatus) {
		if (!repositoryUser)
			userUpdate.setUserStatus(userStatus);
	}
	
	public boolean isDirty() {
		// The repository user is never dirty, so update never writes for it.
		if (!repositoryUser) {
			return userUpdate.isDirty();
		}
		return false;
	}

}
// EOF
