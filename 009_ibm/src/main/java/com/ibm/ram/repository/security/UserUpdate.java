package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class UserUpdate implements IUserUpdate, IInternalUserUpdate {

	protected User user;
	protected Map<Integer, IRepositoryAccess.UserPreference> prefCache = new HashMap<Integer, IRepositoryAccess.UserPreference>();
	protected boolean dirty;

	/**
	 * Flag indicating what user information has been modified on this update. It acts as a mask so that
	 * we can determine if certain preferences have been changed.
	 */
	protected int dirtyUserSDO = NOT_DIRTY_USER;

	/**
	 * This is not a dirty user
	 */
	protected static final int NOT_DIRTY_USER = 0;

	/**
	 * This update is for a new user
	 */
	protected static final int NEW_USER = 1;

	/**
	 * A user's e-mail has been marked as dirty
	 */
	protected static final int DIRTY_EMAIL = 2;

	/**
	 * A user's preferred e-mail format has been marked as dirty
	 */
	protected static final int DIRTY_EMAIL_FORMAT = 4;

	/**
	 * A user's name has been marked as dirty
	 */
	protected static final int DIRTY_NAME = 8;

	/**
	 * A user's phone number has been marked as dirty
	 */
	protected static final int DIRTY_PHONE = 0x10;

	/**
	 * A user's subscription preferences have been marked as dirty
	 */
	protected static final int DIRTY_SUBSCRIPTION_FREQUENCY = 0x20;

	/**
	 * A user's user ID has been marked as dirty
	 */
	protected static final int DIRTY_USERID = 0x40;

	/**
	 * A user's status is marked as dirty
	 */
	protected static final int DIRTY_USER_STATUS = 0x80;

	/**
	 * A user's login ID has been marked as dirty
	 */
	protected static final int DIRTY_LOGINID = 0x100;

	public UserUpdate(User user) {
		this.dirty = user.getId() == -1;
		if (dirty) {
			// treat as though special case with id -1 is new user
			dirtyUserSDO |= NEW_USER;
			user.setId(0);
		}
		this.user = user;
	}

	@Override
	public boolean isUser() {
		return true;
	}
	
	@Override
	public boolean isUserGroup() {
		return false;
	}

	/**
	 * Is this a request to update a new user? New users have an id of -1.
	 * 
	 * @return If this is a request to update a new user.
	 */
	public boolean isNewUser() {
		if ((dirtyUserSDO & NEW_USER) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the user SDO of this update with the given one. Once the given
	 * user has an ID it is no longer a new user. Fields changed on this update
	 * are copied onto the given user.
	 * 
	 * @param user
	 *            The user associated with this update.
	 */
	public void setNewUser(User user) {
		if (user.getId() != -1
				&& (dirtyUserSDO & NEW_USER) != 0) {
			dirtyUserSDO &= ~NEW_USER;
		} else if (user.getId() == -1) {
			dirtyUserSDO |= NEW_USER;
			user.setId(0);
		}

		// loop over the possible set values, and update them appropriately
		if ((dirtyUserSDO & (DIRTY_USERID | NEW_USER)) != 0) {
			user.setUserid(this.user.getUserid());
		}
		if ((dirtyUserSDO & (DIRTY_EMAIL | NEW_USER)) != 0) {
			user.setEmail(this.user.getEmail());
		}
		if ((dirtyUserSDO & (DIRTY_EMAIL_FORMAT | NEW_USER)) != 0) {
			user.setEmailFormat(this.user.getEmailFormat());
		}
		if ((dirtyUserSDO & (DIRTY_NAME | NEW_USER)) != 0) {
			user.setName(this.user.getName());
		}
		if ((dirtyUserSDO & (DIRTY_PHONE | NEW_USER)) != 0) {
			user.setPhone(this.user.getPhone());
		}
		if ((dirtyUserSDO & (DIRTY_SUBSCRIPTION_FREQUENCY | NEW_USER)) != 0) {
			user.setSubscriptionFrequency(this.user
					.getSubscriptionFrequency());
		}
		if ((dirtyUserSDO & (DIRTY_USER_STATUS | NEW_USER)) != 0) {
			user.setUserStatus(this.user.getUserStatus());
		}
		if ((dirtyUserSDO & (DIRTY_LOGINID | NEW_USER)) != 0) {
			user.setLoginid(this.user.getLoginid());
		}
		this.user = user;
		
		translatableSet = false;
		nameTranslate = null;
		
		newUserSet();
	}

	protected void newUserSet() {
	}

	public User getDBUser() {
		return user;
	}

	public int getDBUserId() {
		return user.getId();
	}

	protected void handlePrefCache(boolean query) {
	}

	private synchronized IRepositoryAccess.UserPreference getPreference(int key) {
		handlePrefCache(true);

		Integer ikey = key;
		IRepositoryAccess.UserPreference up = prefCache.get(ikey);

		if (up == null) {
			up = IRepositoryAccess.FACTORY.getInstance().getUserPreference(user,
					key);
			prefCache.put(ikey, up);
		}
		return up;
	}

	public byte[] getBytePreference(int key) {
		return getPreference(key).getByteData();
	}

	public String getStringPreference(int key) {
		return getPreference(key).getStringData();
	}
	public void setBytePreference(int key, byte[] value) {
		getPreference(key).setByteData(value);
		dirty = true;
	}

	public void setEmail(String email) {
		if (!Utilities.objectsEqual(getEmail(), email)) {
			user.setEmail(email);
			dirtyUserSDO |= DIRTY_EMAIL;
			dirty = true;
		}
	}

	public void setEmailFormat(EmailFormat emailFormat) {
		if (!Utilities.objectsEqual(getEmailFormat(), emailFormat)) {
			user.setEmailFormat(emailFormat);
			dirtyUserSDO |= DIRTY_EMAIL_FORMAT;
			dirty = true;
		}
	}

	public void setDefinedName(String name) {
		if (!Utilities.objectsEqual(getDefinedName(), name)) {
			user.setName(name);
			dirtyUserSDO |= DIRTY_NAME;
			dirty = true;
			
			translatableSet = false;
			nameTranslate = null;
		}
	}

	public void setPhone(String phone) {
		if (!Utilities.objectsEqual(getPhone(), phone)) {
			user.setPhone(phone);
			dirtyUserSDO |= DIRTY_PHONE;
			dirty = true;
		}
	}

	public void setStringPreference(int key, String value) {
		getPreference(key).setStringData(value);
		dirty = true;
	}

	public void setSubscriptionFrequency(
			SubscriptionFrequency subscriptionFrequency) {
		if (!Utilities.objectsEqual(getSubscriptionFrequency(), subscriptionFrequency)) {
			user.setSubscriptionFrequency(subscriptionFrequency);
			dirtyUserSDO |= DIRTY_SUBSCRIPTION_FREQUENCY;
			dirty = true;
		}
	}

	public void setUid(String uniqueId) {
		if (!Utilities.objectsEqual(getUid(), uniqueId)) {
			user.setUserid(uniqueId);
			dirtyUserSDO |= DIRTY_USERID;
			dirty = true;
		}
	}

	public void setLoginid(String loginid) {
		if (!Utilities.objectsEqual(getLoginid(), loginid)) {
			user.setLoginid(loginid);
			dirtyUserSDO |= DIRTY_LOGINID;
			dirty = true;
		}
	}

	public String getLoginid() {
		return user.getLoginid();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void update() throws IRepositoryAccess.CollisionDetectedException {
		if (dirty) {
			handlePrefCache(false);

			// first check user itself
			User newuser = null;
			RAMDataRoot root = null;
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();

			// see if any fields in user have changed.
			if (dirtyUserSDO != NOT_DIRTY_USER) {
				try {
					newuser = repo.getUser(user.getUserid());
					root = (RAMDataRoot) ((EObject) newuser).eContainer();
				} catch (IRepositoryAccess.UserNotFoundException e) {
					root = repo.createEmptyDataRoot();
					newuser = SDOFactory.eINSTANCE.createUser();
					root.getUsers().add(newuser);
				}
				applyUserUpdates(newuser);
			}

			IRepositoryAccess.UserPreference[] upchanges;
			if (prefCache.isEmpty()) {
				upchanges = null;
			} else {
				upchanges = prefCache.values().toArray(
						new IRepositoryAccess.UserPreference[prefCache.values().size()]);
			}

			if (newuser != null) {
				if (upchanges != null) {
					repo.applyUserChanges(root, upchanges);
				} else {
					repo.applyResourceGroupChanges(root);
				}
			} else {
				if (upchanges != null) {
					repo.applyUserPreferences(upchanges);
				}
			}
			markNotDirty();
		}
	}

	/**
	 * Clears the dirty flags of this update.
	 */
	protected void markNotDirty() {
		dirty = false;
		dirtyUserSDO = NOT_DIRTY_USER;
	}

	/**
	 * Loop over the user entries looking for fields that have been marked as changed.
	 * If the flag has been set in dirtyUserSDO, then set the field in userToUpdate SDO.
	 * 
	 */
	protected boolean applyUserUpdates(User userToUpdate) {
		boolean changes = false;
		if (dirtyUserSDO != NOT_DIRTY_USER) {
			changes = true;
			if ((dirtyUserSDO & (DIRTY_USERID | NEW_USER)) != 0) {
				userToUpdate.setUserid(user.getUserid());
			}
		
			if ((dirtyUserSDO & (DIRTY_EMAIL | NEW_USER)) != 0) {
				userToUpdate.setEmail(getEmail());
			}
			if ((dirtyUserSDO & (DIRTY_NAME | NEW_USER)) != 0) {
				userToUpdate.setName(getDefinedName());
			}
			if ((dirtyUserSDO & (DIRTY_PHONE | NEW_USER)) != 0) {
				userToUpdate.setPhone(getPhone());
			}
			if ((dirtyUserSDO & (DIRTY_EMAIL_FORMAT | NEW_USER)) != 0) {
				userToUpdate.setEmailFormat(getEmailFormat());
			}
			if ((dirtyUserSDO & (DIRTY_SUBSCRIPTION_FREQUENCY | NEW_USER)) != 0) {
				userToUpdate.setSubscriptionFrequency(getSubscriptionFrequency());
			}
			if ((dirtyUserSDO & (DIRTY_USER_STATUS | NEW_USER)) != 0){
				userToUpdate.setUserStatus(getUserStatus());
			}
			if ((dirtyUserSDO & (DIRTY_LOGINID | NEW_USER)) != 0) {
				userToUpdate.setLoginid(getLoginid());
			}
		}

		if (userToUpdate != user) {
			// update all the preferences to point at the new user
			for (IRepositoryAccess.UserPreference pref : prefCache.values()) {
				pref.setUser(userToUpdate);
				if (pref.isDirty()) {
					changes = true;
				}
			}
			user = userToUpdate;
			
			translatableSet = false;
			nameTranslate = null;
			
			newUserSet();
		}
		return changes;
	}

	public String getEmail() {
		return user.getEmail();
	}

	public EmailFormat getEmailFormat() {
		return user.getEmailFormat();
	}

	public String getDefinedName() {
		return user.getName();
	}
	
	public String getName() {
		return getName(null);
	}

	public String getName(Locale locale) {
		initTranslate();
		return nameTranslate == null ? user.getName() : nameTranslate.getString(locale);
	}

	public AbstractMessages.Translate getNameTranslate() {
		initTranslate();
		return nameTranslate;
	}
	
	private void initTranslate() {
		if (!translatableSet) {
			translatableSet = true;
			nameTranslate = SDOUtility.getTranslateForUserName(user);
		}
	}
	
	private boolean translatableSet;
	private AbstractMessages.Translate nameTranslate;
	
	public String getPhone() {
		return user.getPhone();
	}

	public SubscriptionFrequency getSubscriptionFrequency() {
		return user.getSubscriptionFrequency();
	}

	public String getUid() {
		return user.getUserid();
	}

	public boolean isAnonymous() {
		return "ram.anyuser".equals(getUid());
	}

	public boolean isRegistered() {
		return !isNewUser();
	}

	public boolean isRepositoryUser() {
		if (!isAnonymous()
				&& !"ram.registereduser".equals(getUid())) {
			return false;
		}
		return true;
	}

	public boolean isSetPreference(int key) {
		IRepositoryAccess.UserPreference up = getPreference(key);
		if (!up.isNotExist() || up.isDirty())
			return true;

		return false;
	}
	
	public UserStatus getUserStatus() {
		return user.getUserStatus();
	}

	public void setUserStatus(UserStatus userStatus) {
		if (!Utilities.objectsEqual(getUserStatus(), userStatus)) {
			user.setUserStatus(userStatus);
			dirtyUserSDO |= DIRTY_USER_STATUS;
			dirty = true;
		}
	}
}
