package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * User backed by a database record. Profile fields and preferences are read and written through a
 * RegisteredUserUpdate. When the uid is "ram.registereduser", every setter is ignored.
 */
class RegisteredUser extends AbstractUser {

	private static class RegisteredUserUpdate extends UserUpdate {

		/**
		 * Five seconds, in milliseconds.
		 */
		private static final long PREF_TIMEOUT = 5 * 1000;
		/**
		 * -1 means no query yet, so the first call already sees the timeout as elapsed.
		 */
		private long          lastPrefQuery           = -1; 
		
		public RegisteredUserUpdate(User dbUser) {
			super(dbUser);
		}

		/**
		 * Once at least PREF_TIMEOUT has passed since the last query, clean cached preferences are
		 * dropped so they get fetched again. Dirty ones are kept so unsaved edits survive. Only a
		 * call with query set moves the timestamp. Example: query at 1000 ms, so a call at 5500
		 * keeps the cache and a call at 6000 drops clean entries.
		 */
		@Override
		protected synchronized void handlePrefCache(boolean query) {
			long current = System.currentTimeMillis();
			if ((current - lastPrefQuery >= PREF_TIMEOUT) && !prefCache.isEmpty()) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the map.
				for (Iterator<IRepositoryAccess.UserPreference> iter = prefCache.values().iterator(); iter.hasNext();) {
					IRepositoryAccess.UserPreference userPreference = iter.next();
					if (!userPreference.isDirty())
						iter.remove();
				}
			}
			if (query)
				lastPrefQuery = current;
		}

		/**
		 * Discards every cached preference, dirty ones included, and clears the dirty state, so
		 * pending edits are lost.
		 */
		protected void reinit() {
			prefCache.clear();
			markNotDirty();
		}

	}
	
	private boolean repositoryUser = false;
	private RegisteredUserUpdate userUpdate;
	private boolean repositoryAdmin;
	private boolean processAdmin;
	private boolean registeredUser;

	/**
	 * repositoryUser is decided once, from the uid given here. A later setUid does not change it.
	 */
	RegisteredUser(String userID) {
	    super(userID);
	    setRepositoryUser();
	}
	
	/**
	 * A null user leaves the existing update object untouched. Otherwise one update object is kept
	 * and re-pointed, not replaced.
	 */
	@Override
	protected void setDbUser(User user) {
		super.setDbUser(user);
		if (user != null) {
			if (userUpdate == null)
			    userUpdate = new RegisteredUserUpdate(user);
			else
			    userUpdate.setNewUser(user);
		}
	}
	
	@Override
	protected void primReinit(boolean clearPending) {
		// Pending edits are dropped only when clearPending is set. The admin and registered flags
		// are always reset.
		if (clearPending && (userUpdate != null)) {
			userUpdate.reinit();
		}
		repositoryAdmin = false;
		processAdmin = false;
		registeredUser = false;
		super.primReinit(clearPending);
	}	

	@Override
    protected void postInit() {
	    // Admin on group 0 makes this user admin in every resource group. Process admin also
	    // requires the uid "ram.repositoryprocess".
	    if (super.primIsEntitled(0, Entitlement.ADMIN_LITERAL)) {
	        repositoryAdmin = true;
	        processAdmin = "ram.repositoryprocess".equals(getUid());
	        List<ResourceGroup> groups = getRepositoryAccess().getResourceGroups();
	        ResourceGroup[] groupArray = groups.toArray(new ResourceGroup[groups.size()]);
	        setMemberGroups(groupArray);
	        Set<Entitlement> consoleEntitlements = getCheckList(0).getChecklist();
	        for (ResourceGroup group : groupArray) {
	            // Group 0 is skipped because its checklist is the source of consoleEntitlements.
	            if (group.getId() != 0)
	                getCheckList(group.getId()).setAdmin(consoleEntitlements);
	        }
	        // Done after the loop, so only checklist 0 loses create-asset through this call.
	        getCheckList(0).setEntitled(Entitlement.CREATE_ASSET_LITERAL, false);
	    }
	}

    @Override
	protected SecurityManager.LicensePolicy getPolicy(SecurityManager.LicensePolicy licensePolicy) {
    	// A process admin bypasses whatever licence policy the caller passes in.
    	return processAdmin ? SecurityManager.NO_LICENCE_NEEDED_POLICY : licensePolicy;
	}

	private void setRepositoryUser() {
		if (getUid().equals("ram.registereduser"))
			repositoryUser = true;
	}

	public String getLoginid() {
		// Falls back to the uid until a database user has been set.
		return (userUpdate != null) ? userUpdate.getLoginid() : getUid();
	}
	
	public synchronized void setLoginid(String loginId) {
		// Ignored for the repository user. The same holds for every setter below.
		if (!repositoryUser) {
			userUpdate.setLoginid(loginId);	
		}
	}
	
	public String getEmail() {
		// Requires a database user to have been set, because userUpdate is null until then. The
		// same applies to the other getters that have no null check.
		return userUpdate.getEmail();
	}
	
	public synchronized void setEmail(String email) {
		if (!repositoryUser) {
			userUpdate.setEmail(email);
		}
	}

	public synchronized String getDefinedName() {
		return userUpdate.getDefinedName();
	}
	
	public String getName() {
		return userUpdate.getName();
	}

	public String getName(Locale locale) {
		return userUpdate.getName(locale);
	}

	public AbstractMessages.Translate getNameTranslate() {
		return userUpdate.getNameTranslate();
	}

	public synchronized void setDefinedName(String fullName) {
		if (!repositoryUser) {
			userUpdate.setDefinedName(fullName);
		}
	}

	public boolean isAnonymous() {
		return false;
	}

	/**
	 * Only a true result is cached. A false result re-runs initializeIfNeeded on every call.
	 */
	public boolean isRegistered() {
		if (registeredUser)
			return true;
		initializeIfNeeded();
		// check to see if initialization resulted in a valid user
		return registeredUser = !isNewUser();
	}

	@Override
	protected boolean isNewUser() {
		// Without a database user, this counts as not new.
		return (userUpdate != null) ? userUpdate.isNewUser() : false;
	}

	public synchronized void setUid(String uid) {
		// The base uid always changes. The database record follows only for a non-repository user
		// that has one.
		super.setUid(uid);
		if (!repositoryUser && (userUpdate != null))
			userUpdate.setUid(uid);
	}

	public synchronized String getPhone() {
		return userUpdate.getPhone();
	}

	public synchronized void setPhone(String phone) {
		if (!repositoryUser) {
			userUpdate.setPhone(phone);
		}
	}

	public synchronized EmailFormat getEmailFormat() {
		return userUpdate.getEmailFormat();
	}

	public synchronized void setEmailFormat(EmailFormat emailFormat) {
		if (!repositoryUser) {
			userUpdate.setEmailFormat(emailFormat);
		}
	}

	public SubscriptionFrequency getSubscriptionFrequency() {
		return userUpdate.getSubscriptionFrequency();
	}

	public void setSubscriptionFrequency(SubscriptionFrequency subscriptionFrequency) {
		if (!repositoryUser) {
			userUpdate.setSubscriptionFrequency(subscriptionFrequency);
		}
	}

	public synchronized void update() throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		// Writes only when there are pending edits. With no database user it does nothing.
		if ((userUpdate != null) && userUpdate.isDirty()) {
			userUpdate.update();
		}
	}
	
	public boolean isRepositoryUser() {
		return repositoryUser;
	}
	
	public byte[] getBytePreference(int key) {
		return userUpdate.getBytePreference(key);
	}

	public String getStringPreference(int key) {
		return userUpdate.getStringPreference(key);
	}

	public void setBytePreference(int key, byte[] value) {
		if (!repositoryUser) {
			userUpdate.setBytePreference(key, value);
		}
	}

	public void setStringPreference(int key, String value) {
		if (!repositoryUser) {
			userUpdate.setStringPreference(key, value);
		}
	}

	public boolean isSetPreference(int key) {
		return !repositoryUser ? userUpdate.isSetPreference(key) : false;
	}

	public UserStatus getUserStatus() {
		return userUpdate.getUserStatus();
	}

	public void setUserStatus(UserStatus userStatus) {
		if (!repositoryUser) {
			userUpdate.setUserStatus(userStatus);
		}
	}

	public boolean isDirty() {
		// The repository user never reports pending edits and does not touch userUpdate.
		return !repositoryUser ? userUpdate.isDirty() : false;
	}

	@Override
	boolean isProcessAdmin() {
		return processAdmin;
	}

	@Override
	boolean isRepositoryAdmin() {
		return repositoryAdmin;
	}
	
}
