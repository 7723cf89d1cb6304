package com.ibm.ram.repository.mail;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.AbstractAssetActivity;
import com.ibm.ram.repository.audit.ActivityFactory;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;

import java.sql.Timestamp;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Who is told of what, by mail or text message, from the notification preferences of each user:
 * for each role a user has on an asset (owner, subscriber), the kinds of activity ("0" creation
 * to "9" forums, PreferenceManager.PREF_ASSET_*) that reach the user as mail and as texts.
 */
public class NotificationManager {

	private static final Logger LOGGER = Logger.getLogger(NotificationManager.class);

	private static final NotificationManager INSTANCE = new NotificationManager();

	/**
	 * The activity types that tell users at once.
	 */
	private static final int[] NOTIFIED_EVENTS = { 151, 271, 280, 283, 285, 310, 350, 380, 430, 431, 432, 460, 461, 462, 480,
			481, 482, 680, 740, 750, 755 };

	public static NotificationManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Whether the user asked for a mail when added to an asset (as a collaborator or reviewer).
	 */
	public static boolean userWantsToBeNotifiedByEmailWhenUsersGetAdded(IUserUpdate user) {
		return isPreferenceSet(PreferenceManager.getEmailNotificationsPreferencesGeneral(user), PreferenceManager.PREF_USER_ADDED_TO_ASSET);
	}

	public static boolean userWantsToBeNotifiedBySMSWhenUsersGetAdded(IUserUpdate user) {
		return isPreferenceSet(PreferenceManager.getSMSNotificationsPreferencesGeneral(user), PreferenceManager.PREF_USER_ADDED_TO_ASSET);
	}

	/**
	 * The address that forwards mail to the user's phone as a text: the mobile number at the mail
	 * domain of the carrier, as the user's preferences give them; null when either is not set.
	 */
	public static String getSMSAddress(IUserUpdate user) {
		String number = PreferenceManager.getMobileNumber(user);
		String carrier = PreferenceManager.getMobileCarrier(user);
		if (number == null || number.length() == 0 || carrier == null || carrier.length() == 0) {
			return null;
		}
		return number + '@' + carrier;
	}

	/**
	 * Sends the immediate subscriptions' mail of the events recorded after lastRun up to runUpTo,
	 * and tells the owners and subscribers of each asset of those activities, as their preferences
	 * ask: a mail for the activities that mail (their own subject and body in the user's
	 * language), a text for those that have a text.
	 * 
	 * @return the time up to which the activities were handled
	 */
	public Timestamp processNotificationsForEvents(IRepositoryAccess.Job job, Timestamp lastRun, Timestamp runUpTo) {
		SubscriptionManager.getInstance().processImmediateSubscriptions(lastRun, runUpTo);
		IUser processUser = SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> events = IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(
				lastRun, runUpTo, false, NOTIFIED_EVENTS);
		try {
			while (events.hasNext()) {
				IRepositoryAccess.MetricsQueryResult event = events.next();
				IActivity activity = ActivityFactory.createActivity(event);
				if (event.getTimestamp().after(lastRun) && activity instanceof AbstractAssetActivity) {
					notify((AbstractAssetActivity) activity, getPreferenceKind(event.getMetricType()), processUser);
				}
			}
		} finally {
			events.close();
		}
		return runUpTo;
	}

	private void notify(AbstractAssetActivity activity, String kind, IUser processUser) {
		IAsset asset;
		try {
			asset = AssetManager.getInstance().getAsset(processUser, activity.getAssetDBID());
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			return;
		}
		Set<String> owners = new LinkedHashSet<String>();
		for (IUserInformation owner : asset.getOwners()) {
			owners.add(owner.getUid());
		}
		Set<String> subscribers = new LinkedHashSet<String>();
		for (Subscription subscription : SubscriptionManager.getInstance().getSubscriptions(processUser, asset)) {
			subscribers.add(subscription.getUser().getUserid());
		}
		Set<String> users = new LinkedHashSet<String>(owners);
		users.addAll(subscribers);
		for (String uid : users) {
			IUser user = SecurityManager.getManager().getUser(uid);
			boolean owner = owners.contains(uid);
			String mail = owner ? PreferenceManager.getEmailNotificationsPreferencesForOwner(user)
					: PreferenceManager.getEmailNotificationsPreferencesForSubscriber(user);
			String texts = owner ? PreferenceManager.getSMSNotificationsPreferencesForOwner(user)
					: PreferenceManager.getSMSNotificationsPreferencesForSubscriber(user);
			try {
				if (activity.shouldSendEmailOnActivity() && isPreferenceSet(mail, kind)) {
					PostOffice.send(activity.getEmailSubjectString(user), new IUserInformation[] { user }, null,
							activity.getEmailBodyString(user));
				}
				String text = activity.getSMSMessage(PreferenceManager.getLocale(user));
				String address = getSMSAddress(user);
				if (text != null && address != null && isPreferenceSet(texts, kind)) {
					Letter.Recipients phone = new Letter.Recipients();
					phone.getCustomAddresses().add(address);
					PostOffice.send(new Letter(phone, text, text, null));
				}
			} catch (RAMMailException e) {
				LOGGER.warn("Could not notify " + uid + " of " + activity.getTitle(), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * The kind of notification or feed preference (PreferenceManager.PREF_ASSET_*) that an
	 * activity type belongs to; null for a type of no kind (a download, say).
	 */
	public static String getPreferenceKind(int activityType) {
		if (activityType == 675) {
			return PreferenceManager.PREF_ASSET_CREATION;
		} else if (activityType == 680 || activityType == 690 || activityType == 700) {
			return PreferenceManager.PREF_ASSET_UPDATES;
		} else if (activityType >= 310 && activityType <= 380) {
			return PreferenceManager.PREF_ASSET_RATINGS;
		} else if (activityType == 220) {
			return PreferenceManager.PREF_ASSET_STATE_CHANGE;
		} else if (activityType == 685) {
			return PreferenceManager.PREF_NEW_ASSET_VERSION;
		} else if (activityType == 630 || activityType == 633) {
			return PreferenceManager.PREF_ASSET_FOLLOWS;
		} else if (activityType == 283) {
			return PreferenceManager.PREF_ASSET_POLICY_RESULTS;
		} else if (activityType == 151 || (activityType >= 240 && activityType <= 285)) {
			return PreferenceManager.PREF_ASSET_REVIEW_ACTIVITY;
		} else if (activityType >= 730 && activityType <= 755) {
			return PreferenceManager.PREF_ASSET_COLLABORATION_COMMENTS;
		} else if (activityType >= 430 && activityType <= 482) {
			return PreferenceManager.PREF_ASSET_FORUM_ACTIVITY;
		}
		return null;
	}

	/**
	 * Whether the preference string (":kind,visible:kind,visible:") turns the kind on.
	 */
	public static boolean isPreferenceSet(String preferences, String kind) {
		return kind != null && preferences != null && preferences.contains(PreferenceManager.DELIMITER + kind + PreferenceManager.COMMA
				+ PreferenceManager.VISIBLE + PreferenceManager.DELIMITER);
	}
}
