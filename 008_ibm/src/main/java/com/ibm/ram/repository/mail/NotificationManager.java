package com.ibm.ram.repository.mail;

import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;

/**
 * Who is told of what, by mail or SMS, from the notification preferences of each user.
 */
public class NotificationManager {

	private static final NotificationManager INSTANCE = new NotificationManager();

	private static final String USER_ADDED_TO_ASSET = PreferenceManager.DELIMITER + PreferenceManager.PREF_USER_ADDED_TO_ASSET
			+ PreferenceManager.COMMA + PreferenceManager.VISIBLE + PreferenceManager.DELIMITER;

	public static NotificationManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Whether the user asked for a mail when added to an asset (as a collaborator or reviewer).
	 */
	public static boolean userWantsToBeNotifiedByEmailWhenUsersGetAdded(IUserUpdate user) {
		return PreferenceManager.getEmailNotificationsPreferencesGeneral(user).contains(USER_ADDED_TO_ASSET);
	}

	public static boolean userWantsToBeNotifiedBySMSWhenUsersGetAdded(IUserUpdate user) {
		return PreferenceManager.getSMSNotificationsPreferencesGeneral(user).contains(USER_ADDED_TO_ASSET);
	}
}
