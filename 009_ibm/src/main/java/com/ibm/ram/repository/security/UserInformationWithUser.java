package com.ibm.ram.repository.security;

import com.ibm.ram.repository.sdo.User;

/**
 * The information of a user read from the user's record in the database, which it keeps.
 */
public class UserInformationWithUser extends UserInformation implements IInternalUserInformation {

	private static final String ANY_USER = "ram.anyuser"; //$NON-NLS-1$

	private static final String REGISTERED_USER = "ram.registereduser"; //$NON-NLS-1$

	private final User user;

	/**
	 * A user with a record is registered. The built-in users for anyone and for every registered user
	 * are the repository's own, and the first of them is the anonymous one.
	 */
	public UserInformationWithUser(User user) {
		super(user.getUserid(), user.getEmail(), user.getName(), user.getPhone(), user.getEmailFormat(),
				user.getSubscriptionFrequency(), true, ANY_USER.equals(user.getUserid()),
				ANY_USER.equals(user.getUserid()) || REGISTERED_USER.equals(user.getUserid()));
		this.user = user;
	}

	public User getDBUser() {
		return user;
	}

	public int getDBUserId() {
		return user.getId();
	}

}
