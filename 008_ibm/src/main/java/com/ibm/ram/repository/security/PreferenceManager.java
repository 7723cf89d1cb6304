/*
 * Reads and writes one user's settings, each kept as a string in a numbered preference slot of an
 * IUserUpdate, through paired static getters and setters that hold no state of their own. Getters
 * turn a null read into a default: an empty string, a built-in constant, a fixed true or false, or
 * a configuration property. Many setters pass null in place of a value equal to that default, so
 * that only settings differing from the default are written. The feed, email and SMS lists are
 * strings of id,flag pairs between colons, and the per-role getters append any of the ten ids
 * missing from a stored list and write the completed list back. Only the credential setters go on
 * to call SecurityManager to modify the user; every other setter only calls setStringPreference.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class contains the logic to read and write resource user preferences.
 */
public class PreferenceManager {

	//Current indices for user preference settings

	private static final int PREF_SEARCH_RESULT_COLUMNS = 1;

	/**
	 * Slot for a time zone ID in the form TimeZone.getID returns, read back by getLocalTimeZone.
	 */
	private static final int PREF_USER_TIMEZONE = 2;

	private static final int PREF_USER_TITLE = 3;
	private static final int PREF_USER_LOCATION = 4;
	private static final int PREF_USER_IM = 5;
	/**
	 * Credential slot reached only through getCredentials and setCredentials, so a write here is
	 * followed by a modifyUser call.
	 */
	private static final int PREF_USER_WSRR_CREDENTIAL = 6;

	/**
	 * Slot for the profile image path; an empty or null value reads back as getDefaultUserImage.
	 */
	public static final int PREF_USER_IMAGE_URL = 7;

	/**
	 * Slot for a locale in Locale.toString form, such as "en_US", as written by setLocale.
	 */
	public static final int PREF_USER_LOCALE = 8;

	/**
	 * No accessor in this class uses this slot; being public, it can be passed as the
	 * credentialType of getCredentials or setCredentials.
	 */
	public static final int PREF_USER_CACHE_CREDENTIAL = 9;

	/**
	 * Access token and token secret slots hold raw strings with no default; their getters can
	 * return null.
	 */
	private static final int PREF_ACCESS_TOKEN = 10;

	private static final int PREF_TOKEN_SECRET = 11;

	/**
	 * Slot for a map of tokens kept as the string Utilities.encodeToXML produces.
	 */
	private static final int PREF_OAUTH_TOKENS = 12;

	/**
	 * Only the string "false" is ever written here by setAutoSubscribe; absence means true.
	 */
	public static final int PREF_USER_AUTO_SUBSCRIBE = 13;

	/**
	 * Only "false" is written by setShowArtifactDownloadWarning; absence means show, subject to
	 * the configuration switch.
	 */
	public static final int PREF_SHOW_ARTIFACT_DOWNLOAD_WARNING = 14;

	/**
	 * Written only when the user's choice differs from the configuration property at the time of
	 * the write.
	 */
	public static final int PREF_SEARCH_RESULTS_GROUP_VERSIONS = 15;

	/**
	 * Only "true" is written by setNotifyUserOfOwnChanges; absence means false.
	 */
	public static final int PREF_NOTIFY_USER_OF_OWN_CHANGES = 16;

	/**
	 * Per-role feed slots 17 to 20 hold lists of ten id,flag pairs that their getters complete on
	 * read.
	 */
	public static final int PREF_FEED_FOR_SUBSCRIBER = 17;

	public static final int PREF_FEED_FOR_COLLABORATOR = 18;

	public static final int PREF_FEED_FOR_REVIEWER = 19;

	public static final int PREF_FEED_FOR_OWNER = 20;

	/**
	 * The general feed list has two entries and, unlike the per-role lists, is returned as stored
	 * without completion.
	 */
	public static final int PREF_FEED_GENERAL = 22;

	/**
	 * Per-role email slots, completed on read in the same way as the per-role feed slots.
	 */
	public static final int PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER = 23;

	public static final int PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR = 24;

	public static final int PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER = 25;

	public static final int PREF_EMAIL_NOTIFICATIONS_FOR_OWNER = 26;

	public static final int PREF_EMAIL_NOTIFICATIONS_GENERAL = 27;

	/**
	 * Mobile number and carrier are plain strings stored verbatim by their setters.
	 */
	public static final int PREF_USER_MOBILE_NUMBER = 28;

	public static final int PREF_USER_MOBILE_CARRIER = 29;

	/**
	 * Per-role SMS slots; all four roles share DEFAULT_PREF_SMS_NOTIFICATIONS as their default and
	 * completion source.
	 */
	public static final int PREF_SMS_NOTIFICATIONS_FOR_SUBSCRIBER = 30;

	public static final int PREF_SMS_NOTIFICATIONS_FOR_COLLABORATOR = 31;

	public static final int PREF_SMS_NOTIFICATIONS_FOR_REVIEWER = 32;

	public static final int PREF_SMS_NOTIFICATIONS_FOR_OWNER = 33;

	public static final int PREF_SMS_NOTIFICATIONS_GENERAL = 34;

	/**
	 * These two slots hold decimal strings; a value equal to its default is passed to the store as
	 * null.
	 */
	public static final int PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY = 35;

	public static final int PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR = 36;

	/**
	 * Entry ids used only in the two-entry general feed, email and SMS lists.
	 */
	public static final String PREF_USER_ADDED_TO_ASSET = "0";

	public static final String PREF_CHANGES_TO_RELATED_ASSETS = "1";


	/**
	 * Count of ids the per-role getters check; they look for ids 0 through 9, so it must match the
	 * number of role-list ids below.
	 */
	public static final int NUMBER_OF_NOTIFICATION_PREFS = 10;

	/**
	 * Ids in the per-role lists; each must equal String.valueOf of its loop index, because the
	 * getters build the lookup tag from the integer and not from these constants.
	 */
	public static final String PREF_ASSET_CREATION = "0";

	public static final String PREF_ASSET_UPDATES = "1";

	public static final String PREF_ASSET_RATINGS = "2";

	public static final String PREF_ASSET_STATE_CHANGE = "3";

	public static final String PREF_NEW_ASSET_VERSION = "4";

	public static final String PREF_ASSET_FOLLOWS = "5";

	public static final String PREF_ASSET_REVIEW_ACTIVITY = "6";

	public static final String PREF_ASSET_COLLABORATION_COMMENTS = "7";

	public static final String PREF_ASSET_POLICY_RESULTS = "8";

	public static final String PREF_ASSET_FORUM_ACTIVITY = "9";

	/**
	 * Search column ids 0 to 16; getSearchResultColumns does not add missing ids to a stored list,
	 * so a stored list keeps only the columns it was saved with.
	 */
	public static final String SEARCH_COLUMN_NAME = "0";

	public static final String SEARCH_COLUMN_VERSION = "1";

	public static final String SEARCH_COLUMN_STATE = "2";

	public static final String SEARCH_COLUMN_TYPE = "3";

	public static final String SEARCH_COLUMN_TEAMSPACE = "4";

	public static final String SEARCH_COLUMN_RATING = "5";

	public static final String SEARCH_COLUMN_DATE_MODIFIED = "6";

	public static final String SEARCH_COLUMN_SUBMIT_DATE = "7";

	public static final String SEARCH_COLUMN_SUBMITTER = "8";

	public static final String SEARCH_COLUMN_APPROVE_DATE = "9";

	public static final String SEARCH_COLUMN_ARCHIVE_DATE = "10";

	public static final String SEARCH_COLUMN_ASIS_DATE = "11";

	public static final String SEARCH_COLUMN_DRAFT_DATE = "12";

	public static final String SEARCH_COLUMN_EVALREVIEW_DATE = "13";

	public static final String SEARCH_COLUMN_PLANREVIEW_DATE = "14";

	public static final String SEARCH_COLUMN_RETIRE_DATE = "15";

	public static final String SEARCH_COLUMN_REVIEW_DATE = "16";

	/**
	 * Separates pairs and also opens and closes every list, so each pair, the first included, can
	 * be found by searching for DELIMITER + id + COMMA.
	 */
	public static final String DELIMITER = ":";

	/**
	 * Separates an id from its flag inside a pair.
	 */
	public static final String COMMA = ",";

	/**
	 * Flag values, one character each; in notification lists they mean on and off, and the
	 * completion step copies exactly one character as the flag.
	 */
	public static final String VISIBLE = "1";

	public static final String NOT_VISIBLE = "0";

	/**
	 * Used both as the fallback of getMyFeedNumberOfEvents and as the value
	 * setMyFeedNumberOfEvents writes as null.
	 */
	public static final int DEFAULT_PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY = 30;

	/**
	 * Used both as the fallback of getMyFeedNumberOfDays and as the value setMyFeedNumberOfDays
	 * writes as null.
	 */
	public static final int DEFAULT_PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR = 90;

	// column id # :  VISIBLE  -  column id # :  VISIBLE, etc..
	public static final String DEFAULT_SEARCH_RESULT_COLUMNS = DELIMITER +
		SEARCH_COLUMN_NAME + COMMA + VISIBLE + DELIMITER +
		SEARCH_COLUMN_VERSION + COMMA + VISIBLE + DELIMITER +
		SEARCH_COLUMN_STATE + COMMA + VISIBLE + DELIMITER +
		SEARCH_COLUMN_TYPE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_TEAMSPACE + COMMA + VISIBLE + DELIMITER +
		SEARCH_COLUMN_RATING + COMMA + VISIBLE + DELIMITER +
		SEARCH_COLUMN_DATE_MODIFIED + COMMA + VISIBLE + DELIMITER +
		SEARCH_COLUMN_SUBMIT_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_SUBMITTER + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_APPROVE_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_ARCHIVE_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_ASIS_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_DRAFT_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_EVALREVIEW_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_PLANREVIEW_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_RETIRE_DATE + COMMA + NOT_VISIBLE + DELIMITER +
		SEARCH_COLUMN_REVIEW_DATE + COMMA + NOT_VISIBLE + DELIMITER;

	/**
	 * Expands to ":0,1:1,1:2,1:3,1:4,1:5,0:6,1:7,1:8,0:9,1:", with ratings on and follows and
	 * policy results off; it is also the source of flags for ids missing from a stored subscriber
	 * list.
	 */
	public static final String DEFAULT_PREF_FEED_FOR_SUBSCRIBER = DELIMITER +
		PREF_ASSET_CREATION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Same as the subscriber feed default except that ratings (id 2) are off.
	 */
	public static final String DEFAULT_PREF_FEED_FOR_COLLABORATOR = DELIMITER +
		PREF_ASSET_CREATION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Identical in content to the collaborator feed default.
	 */
	public static final String DEFAULT_PREF_FEED_FOR_REVIEWER = DELIMITER +
		PREF_ASSET_CREATION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Every event on except follows (id 5).
	 */
	public static final String DEFAULT_PREF_FEED_FOR_OWNER = DELIMITER +
		PREF_ASSET_CREATION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Expands to ":0,1:1,0:", adding the user to an asset on and related-asset changes off.
	 */
	public static final String DEFAULT_PREF_FEED_GENERAL = DELIMITER +
		PREF_USER_ADDED_TO_ASSET + COMMA + VISIBLE + DELIMITER +
		PREF_CHANGES_TO_RELATED_ASSETS + COMMA + NOT_VISIBLE + DELIMITER;

	/**
	 * Email defaults for subscribers turn off creation, ratings, follows and policy results and
	 * turn the other six on.
	 */
	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER = DELIMITER +
		PREF_ASSET_CREATION + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Same entries as the subscriber email default.
	 */
	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR = DELIMITER +
		PREF_ASSET_CREATION + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Same entries as the subscriber email default.
	 */
	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER = DELIMITER +
		PREF_ASSET_CREATION + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Owners get every email on except follows and policy results.
	 */
	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER = DELIMITER +
		PREF_ASSET_CREATION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + VISIBLE + DELIMITER;

	/**
	 * Both general email entries on.
	 */
	public static final String DEFAULT_PREF_EMAIL_NOTIFICATIONS_GENERAL = DELIMITER +
		PREF_USER_ADDED_TO_ASSET + COMMA + VISIBLE + DELIMITER +
		PREF_CHANGES_TO_RELATED_ASSETS + COMMA + VISIBLE + DELIMITER;

	/**
	 * Every SMS event off; shared as the default of all four role SMS slots.
	 */
	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS = DELIMITER +
		PREF_ASSET_CREATION + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_UPDATES + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_RATINGS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_STATE_CHANGE + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_NEW_ASSET_VERSION + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FOLLOWS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_REVIEW_ACTIVITY + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_COLLABORATION_COMMENTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_POLICY_RESULTS + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_ASSET_FORUM_ACTIVITY + COMMA + NOT_VISIBLE + DELIMITER;

	/**
	 * Both general SMS entries off.
	 */
	public static final String DEFAULT_PREF_SMS_NOTIFICATIONS_GENERAL = DELIMITER +
		PREF_USER_ADDED_TO_ASSET + COMMA + NOT_VISIBLE + DELIMITER +
		PREF_CHANGES_TO_RELATED_ASSETS + COMMA + NOT_VISIBLE + DELIMITER;

	/**
	 * Returns the stored string as is; only a null read falls back to
	 * DEFAULT_SEARCH_RESULT_COLUMNS.
	 */
	public static String getSearchResultColumns(IUserUpdate user) {
		String value = user.getStringPreference(PREF_SEARCH_RESULT_COLUMNS);
		return value != null ? value : DEFAULT_SEARCH_RESULT_COLUMNS;
	}

	/**
	 * Writes the value verbatim, with no default comparison, so a value equal to the default is
	 * still stored.
	 */
	public static void setSearchResultColumns(IUserUpdate user, String value) {
		user.setStringPreference(PREF_SEARCH_RESULT_COLUMNS, value);
	}

	/**
	 * Builds a <code>Calendar</code> instance in the user's preferred time zone.
	 * If the user's preferred time zone is not set, it will use the server's current default time zone.
	 * 
	 * @param user
	 */
	public static Calendar getLocalCalendar(IUserUpdate user) {
		// Calendar.getInstance(tz) gives the current time in that zone with the JVM's default
		// locale.
		TimeZone tz = getLocalTimeZone(user);
		return Calendar.getInstance(tz);
	}

	/**
	 * Retrieves the user's preferred time zone.
	 * @param user
	 * @return The user's preferred <code>TimeZone</code> instance.
	 * If that is not set, it will return the server's current default <code>TimeZone</code>
	 * @see TimeZone#getDefault()
	 */
	public static TimeZone getLocalTimeZone(IUserUpdate user) {
		// An ID string is stored rather than a TimeZone object; see setLocalTimeZone.
		String pref = user.getStringPreference(PREF_USER_TIMEZONE);
		if (pref != null) {
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored ID
			// yields GMT, not the server zone.
			return TimeZone.getTimeZone(pref);
		}
		// Reached only when nothing is stored; the result depends on the JVM's default zone, so it
		// can change if that default is changed.
		return TimeZone.getDefault();
	}

	/**
	 * Sets the user's preferred time zone.
	 * @param user
	 * @param tz The user's preferred <code>TimeZone</code> instance.
	 */
	public static void setLocalTimeZone(IUserUpdate user, TimeZone tz) {
		// Stores only the ID; a null tz throws NullPointerException here.
		user.setStringPreference(PREF_USER_TIMEZONE, tz.getID());
	}

	/**
	 * Retrieves the user's preferred locale.
	 * @param user
	 * @return The supported <code>Locale</code> for the user's locale preference.
	 */
	public static Locale getLocale(IUserUpdate user) {
		String s = user.getStringPreference(PREF_USER_LOCALE);
		// The raw stored string, which may be null, is passed on as is; AbstractMessages decides
		// which supported locale it maps to.
		return AbstractMessages.getSupportedLocale(s);
	}

	/**
	 * Sets the user's preferred locale.
	 * @param user
	 * @param locale The user's preferred <code>Locale</code>.
	 */
	public static void setLocale(IUserUpdate user, Locale locale) {
		// Locale.toString gives forms like "en_US"; a null locale throws NullPointerException.
		user.setStringPreference(PREF_USER_LOCALE, locale.toString());
	}

	public static Boolean isAutoSubscribe(IUserUpdate user) {
		String s = user.getStringPreference(PREF_USER_AUTO_SUBSCRIBE);
		// No stored value means the user is subscribed by default.
		if (s == null) {
			return true;
		}
		// Boolean.valueOf is true only for "true", ignoring case; any other stored text reads as
		// false.
		return Boolean.valueOf(s);
	}

	public static void setAutoSubscribe(IUserUpdate user, Boolean autoSubscribe) {
		// Only an explicit false is written; true or null is passed as null, which the getter
		// reads as the default true.
		user.setStringPreference(PREF_USER_AUTO_SUBSCRIBE,
			autoSubscribe != null &&
				!autoSubscribe.booleanValue() ?
				autoSubscribe.toString() :
				null);
	}

	public static Boolean shouldNotifyUserOfOwnChanges(IUserUpdate user) {
		String s = user.getStringPreference(PREF_NOTIFY_USER_OF_OWN_CHANGES);
		// No stored value means users are not told of their own changes.
		if (s == null) {
			return false;
		}
		// Any text other than "true", in any case, reads as false.
		return Boolean.valueOf(s);
	}

	public static void setNotifyUserOfOwnChanges(IUserUpdate user, Boolean notify) {
		// Only an explicit true is written; false or null is passed as null, which reads back as
		// the default false.
		user.setStringPreference(PREF_NOTIFY_USER_OF_OWN_CHANGES,
			notify != null &&
				notify.booleanValue() ?
				notify.toString() :
				null);
	}

	/**
	 * Completes a stored list against DEFAULT_PREF_FEED_FOR_SUBSCRIBER. For stored ":0,1:1,0:",
	 * ids 0 and 1 are found, and each of ids 2 to 9 is appended with its default flag, so id 2
	 * adds "2,1:" and the result ends "...:1,0:2,1:3,1:...:9,1:". A stored list must start and end
	 * with DELIMITER for the lookup and the append to line up.
	 */
	public static String getFeedEventsForSubscriber(IUserUpdate user) {
		String value = user.getStringPreference(PREF_FEED_FOR_SUBSCRIBER);
		if (value != null) {
			boolean updatePrefs = false;
			// Checks ids 0 to 9 in order, so missing ids are appended in ascending order after the
			// stored pairs.
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				// The leading colon keeps ":1," from matching inside a pair such as ":11,"; a
				// stored list without a leading colon would not have its first pair found.
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					// Points j at the flag character just after the tag in the default: for id 2,
					// ":2," starts at index 8, so j is 11, where the flag '1' sits.
					j = DEFAULT_PREF_FEED_FOR_SUBSCRIBER.indexOf(tag) + tag.length();
					// Relies on the stored list ending with DELIMITER, so the new pair joins as
					// "id,flag:" without a doubled or missing colon.
					value += i + COMMA + DEFAULT_PREF_FEED_FOR_SUBSCRIBER.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				// The write-back goes through the setter, which passes null if the completed list
				// equals the default; later reads then return the default constant.
				setFeedEventsForSubscriber(user, value);
			}
			return value;
		}
		// Nothing stored: the default is returned and nothing is written.
		return DEFAULT_PREF_FEED_FOR_SUBSCRIBER;
	}

	public static void setFeedEventsForSubscriber(IUserUpdate user, String value) {
		// A value equal to the default is passed as null, as is null itself; toString on a String
		// returns the same string.
		user.setStringPreference(PREF_FEED_FOR_SUBSCRIBER, value != null &&
			!value.equals(DEFAULT_PREF_FEED_FOR_SUBSCRIBER) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, with DEFAULT_PREF_FEED_FOR_COLLABORATOR as
	 * source and the collaborator setter for the write-back.
	 */
	public static String getFeedEventsForCollaborator(IUserUpdate user) {
		String value = user.getStringPreference(PREF_FEED_FOR_COLLABORATOR);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_FEED_FOR_COLLABORATOR.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_FEED_FOR_COLLABORATOR.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setFeedEventsForCollaborator(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_FEED_FOR_COLLABORATOR;
	}

	public static void setFeedEventsForCollaborator(IUserUpdate user, String value) {
		user.setStringPreference(PREF_FEED_FOR_COLLABORATOR, value != null &&
			!value.equals(DEFAULT_PREF_FEED_FOR_COLLABORATOR) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, against DEFAULT_PREF_FEED_FOR_REVIEWER.
	 */
	public static String getFeedEventsForReviewer(IUserUpdate user) {
		String value = user.getStringPreference(PREF_FEED_FOR_REVIEWER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_FEED_FOR_REVIEWER.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_FEED_FOR_REVIEWER.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setFeedEventsForReviewer(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_FEED_FOR_REVIEWER;
	}

	public static void setFeedEventsForReviewer(IUserUpdate user, String value) {
		user.setStringPreference(PREF_FEED_FOR_REVIEWER, value != null &&
			!value.equals(DEFAULT_PREF_FEED_FOR_REVIEWER) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, against DEFAULT_PREF_FEED_FOR_OWNER.
	 */
	public static String getFeedEventsForOwner(IUserUpdate user) {
		String value = user.getStringPreference(PREF_FEED_FOR_OWNER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_FEED_FOR_OWNER.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_FEED_FOR_OWNER.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setFeedEventsForOwner(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_FEED_FOR_OWNER;
	}

	public static void setFeedEventsForOwner(IUserUpdate user, String value) {
		user.setStringPreference(PREF_FEED_FOR_OWNER, value != null &&
			!value.equals(DEFAULT_PREF_FEED_FOR_OWNER) ?
			value.toString() :
			null);
	}

	/**
	 * The general list is returned as stored, with no check for missing entries.
	 */
	public static String getFeedEventsGeneral(IUserUpdate user) {
		String value = user.getStringPreference(PREF_FEED_GENERAL);
		if (value != null) {
			return value;
		}
		return DEFAULT_PREF_FEED_GENERAL;
	}

	public static void setFeedEventsGeneral(IUserUpdate user, String value) {
		user.setStringPreference(PREF_FEED_GENERAL, value != null &&
			!value.equals(DEFAULT_PREF_FEED_GENERAL) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, against the subscriber email default, writing
	 * back through the email setter.
	 */
	public static String getEmailNotificationsPreferencesForSubscriber(IUserUpdate user) {
		String value = user.getStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setEmailNotificationsPreferencesForSubscriber(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER;
	}

	public static void setEmailNotificationsPreferencesForSubscriber(IUserUpdate user, String value) {
		user.setStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER, value != null &&
			!value.equals(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_SUBSCRIBER) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, against the collaborator email default.
	 */
	public static String getEmailNotificationsPreferencesForCollaborator(IUserUpdate user) {
		String value = user.getStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setEmailNotificationsPreferencesForCollaborator(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR;
	}

	public static void setEmailNotificationsPreferencesForCollaborator(IUserUpdate user, String value) {
		user.setStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR, value != null &&
			!value.equals(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_COLLABORATOR) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, against the reviewer email default.
	 */
	public static String getEmailNotificationsPreferencesForReviewer(IUserUpdate user) {
		String value = user.getStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setEmailNotificationsPreferencesForReviewer(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER;
	}

	public static void setEmailNotificationsPreferencesForReviewer(IUserUpdate user, String value) {
		user.setStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER, value != null &&
			!value.equals(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_REVIEWER) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber, against the owner email default.
	 */
	public static String getEmailNotificationsPreferencesForOwner(IUserUpdate user) {
		String value = user.getStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_OWNER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setEmailNotificationsPreferencesForOwner(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER;
	}

	public static void setEmailNotificationsPreferencesForOwner(IUserUpdate user, String value) {
		user.setStringPreference(PREF_EMAIL_NOTIFICATIONS_FOR_OWNER, value != null &&
			!value.equals(DEFAULT_PREF_EMAIL_NOTIFICATIONS_FOR_OWNER) ?
			value.toString() :
			null);
	}

	/**
	 * Returned as stored, with no completion.
	 */
	public static String getEmailNotificationsPreferencesGeneral(IUserUpdate user) {
		String value = user.getStringPreference(PREF_EMAIL_NOTIFICATIONS_GENERAL);
		if (value != null) {
			return value;
		}
		return DEFAULT_PREF_EMAIL_NOTIFICATIONS_GENERAL;
	}

	public static void setEmailNotificationsPreferencesGeneral(IUserUpdate user, String value) {
		user.setStringPreference(PREF_EMAIL_NOTIFICATIONS_GENERAL, value != null &&
			!value.equals(DEFAULT_PREF_EMAIL_NOTIFICATIONS_GENERAL) ?
			value.toString() :
			null);
	}

	/**
	 * Same completion as getFeedEventsForSubscriber; all four SMS roles complete against, and
	 * compare with, DEFAULT_PREF_SMS_NOTIFICATIONS.
	 */
	public static String getSMSNotificationsPreferencesForSubscriber(IUserUpdate user) {

		String value = user.getStringPreference(PREF_SMS_NOTIFICATIONS_FOR_SUBSCRIBER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_SMS_NOTIFICATIONS.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_SMS_NOTIFICATIONS.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setSMSNotificationsPreferencesForSubscriber(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_SMS_NOTIFICATIONS;
	}

	public static void setSMSNotificationsPreferencesForSubscriber(IUserUpdate user, String value) {

		// Compared with the shared SMS default, so a list of all-off flags is passed as null.
		user.setStringPreference(PREF_SMS_NOTIFICATIONS_FOR_SUBSCRIBER, value != null &&
			!value.equals(DEFAULT_PREF_SMS_NOTIFICATIONS) ?
			value.toString() :
			null);
	}

	public static String getSMSNotificationsPreferencesForCollaborator(IUserUpdate user) {

		String value = user.getStringPreference(PREF_SMS_NOTIFICATIONS_FOR_COLLABORATOR);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_SMS_NOTIFICATIONS.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_SMS_NOTIFICATIONS.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setSMSNotificationsPreferencesForCollaborator(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_SMS_NOTIFICATIONS;
	}

	public static void setSMSNotificationsPreferencesForCollaborator(IUserUpdate user, String value) {

		user.setStringPreference(PREF_SMS_NOTIFICATIONS_FOR_COLLABORATOR, value != null &&
			!value.equals(DEFAULT_PREF_SMS_NOTIFICATIONS) ?
			value.toString() :
			null);
	}

	public static String getSMSNotificationsPreferencesForReviewer(IUserUpdate user) {

		String value = user.getStringPreference(PREF_SMS_NOTIFICATIONS_FOR_REVIEWER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_SMS_NOTIFICATIONS.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_SMS_NOTIFICATIONS.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setSMSNotificationsPreferencesForReviewer(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_SMS_NOTIFICATIONS;
	}

	public static void setSMSNotificationsPreferencesForReviewer(IUserUpdate user, String value) {

		user.setStringPreference(PREF_SMS_NOTIFICATIONS_FOR_REVIEWER, value != null &&
			!value.equals(DEFAULT_PREF_SMS_NOTIFICATIONS) ?
			value.toString() :
			null);
	}

	public static String getSMSNotificationsPreferencesForOwner(IUserUpdate user) {

		String value = user.getStringPreference(PREF_SMS_NOTIFICATIONS_FOR_OWNER);
		if (value != null) {
			boolean updatePrefs = false;
			for (int i = 0; i < NUMBER_OF_NOTIFICATION_PREFS; i++) {
				String tag = DELIMITER + i + COMMA;
				int j = value.indexOf(tag);
				if (j == -1) {
					updatePrefs = true;
					j = DEFAULT_PREF_SMS_NOTIFICATIONS.indexOf(tag) + tag.length();
					value += i + COMMA + DEFAULT_PREF_SMS_NOTIFICATIONS.charAt(j) + DELIMITER;
				}
			}
			if (updatePrefs) {
				setSMSNotificationsPreferencesForOwner(user, value);
			}
			return value;
		}
		return DEFAULT_PREF_SMS_NOTIFICATIONS;
	}

	public static void setSMSNotificationsPreferencesForOwner(IUserUpdate user, String value) {

		user.setStringPreference(PREF_SMS_NOTIFICATIONS_FOR_OWNER, value != null &&
			!value.equals(DEFAULT_PREF_SMS_NOTIFICATIONS) ?
			value.toString() :
			null);
	}

	/**
	 * Returned as stored, with no completion.
	 */
	public static String getSMSNotificationsPreferencesGeneral(IUserUpdate user) {

		String value = user.getStringPreference(PREF_SMS_NOTIFICATIONS_GENERAL);
		if (value != null) {
			return value;
		}
		return DEFAULT_PREF_SMS_NOTIFICATIONS_GENERAL;
	}

	public static void setSMSNotificationsPreferencesGeneral(IUserUpdate user, String value) {

		user.setStringPreference(PREF_SMS_NOTIFICATIONS_GENERAL, value != null &&
			!value.equals(DEFAULT_PREF_SMS_NOTIFICATIONS_GENERAL) ?
			value.toString() :
			null);
	}

	public static String getMobileNumber(IUserUpdate user) {
		String mobile = user.getStringPreference(PREF_USER_MOBILE_NUMBER);
		// An empty string instead of null lets callers use the result directly, as with title, IM
		// and location.
		return mobile != null ? mobile : "";
	}

	public static void setMobileNumber(IUserUpdate user, String mobile) {
		user.setStringPreference(PREF_USER_MOBILE_NUMBER, mobile);
	}

	public static String getMobileCarrier(IUserUpdate user) {
		String mobile = user.getStringPreference(PREF_USER_MOBILE_CARRIER);
		// Unlike the other profile getters, this returns null when nothing is stored.
		return mobile != null ? mobile : null;
	}

	public static void setMobileCarrier(IUserUpdate user, String mobileCarrier) {
		user.setStringPreference(PREF_USER_MOBILE_CARRIER, mobileCarrier);
	}

	public static String getIM(IUserUpdate user) {
		String im = user.getStringPreference(PREF_USER_IM);
		return im != null ? im : "";
	}

	public static void setIM(IUserUpdate user, String im) {
		user.setStringPreference(PREF_USER_IM, im);
	}

	public static String getTitle(IUserUpdate user) {
		String title = user.getStringPreference(PREF_USER_TITLE);
		return title != null ? title : "";
	}

	public static void setTitle(IUserUpdate user, String title) {
		user.setStringPreference(PREF_USER_TITLE, title);
	}

	public static String getLocation(IUserUpdate user) {
		String loc = user.getStringPreference(PREF_USER_LOCATION);
		return loc != null ? loc : "";
	}

	public static void setLocation(IUserUpdate user, String location) {
		user.setStringPreference(PREF_USER_LOCATION, location);
	}

	public static String getUserImageURL(IUserUpdate user) {
		String url = user.getStringPreference(PREF_USER_IMAGE_URL);
		// Both null and "" fall back to the built-in image path.
		return url == null || url.length() == 0 ? getDefaultUserImage() : url;
	}

	public static String getDefaultUserImage() {
		return "/theme/images/dummyImage.jpg";
	}

	public static void setUserImageURL(IUserUpdate user, String url) {
		user.setStringPreference(PREF_USER_IMAGE_URL, url);
	}

	public static String getWSRRCredentials(IUserUpdate user) {
		// Reads the raw stored value, which is null when nothing is stored.
		return getCredentials(user, PREF_USER_WSRR_CREDENTIAL);
	}

	public static void setWSRRCredentials(IUserUpdate user, String credentials) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		// Saves the whole user through setCredentials, so it can throw the exceptions modifyUser
		// declares.
		setCredentials(user, PREF_USER_WSRR_CREDENTIAL, credentials);
	}

	public static String getCredentials(IUserUpdate user, int credentialType) {
		return user.getStringPreference(credentialType);
	}

	/**
	 * The slot is given by the caller; any preference index works, such as
	 * PREF_USER_CACHE_CREDENTIAL.
	 */
	public static void setCredentials(IUserUpdate user, int credentialType, String credentials) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		user.setStringPreference(credentialType, credentials);
		// Unlike the other setters, this also calls modifyUser, so the write is applied to the
		// user at once and can fail with a collision or synchronization exception.
		SecurityManager.getManager().modifyUser(user);
	}

	public static String getAccessToken(IUserUpdate user) {
		return user.getStringPreference(PREF_ACCESS_TOKEN);
	}

	public static String getTokenSecret(IUserUpdate user) {
		return user.getStringPreference(PREF_TOKEN_SECRET);
	}

	public static Map getOAuthTokens(IUserUpdate user) {
		// a user who holds no token yet has an empty map, which the callers fill
		Map tokens = Utilities.decodeXML(user.getStringPreference(PREF_OAUTH_TOKENS));
		// When decoding gives null, a new empty map is returned; it is not stored until passed to
		// setOAuthTokens.
		return tokens != null ? tokens : new HashMap();
	}

	public static void setOAuthTokens(IUserUpdate user, Map map) {
		// The whole map is written back as one encoded string, replacing what the slot held.
		user.setStringPreference(PREF_OAUTH_TOKENS, Utilities.encodeToXML(map));
	}

	public static void setAccessToken(IUserUpdate user, String token) {
		user.setStringPreference(PREF_ACCESS_TOKEN, token);
	}

	public static void setTokenSecret(IUserUpdate user, String secret) {
		user.setStringPreference(PREF_TOKEN_SECRET, secret);
	}

	public static Boolean isShowArtifactDownloadWarning(IUserUpdate user) {
		boolean retVal;
		// A configuration switch takes priority: when it is false the warning is never shown,
		// whatever the user stored.
		if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.security.download.artifact.warning"))
		{
			String s = user.getStringPreference(PREF_SHOW_ARTIFACT_DOWNLOAD_WARNING);
			// No stored value means show; otherwise only "true", in any case, means show.
			retVal = s == null ? true : Boolean.valueOf(s);
		}
		else
		{
			retVal = false;		
		}
		return retVal;
	}

	public static void setShowArtifactDownloadWarning(IUserUpdate user, Boolean showArtifactDownloadWarning) {
		// Only an explicit false is written; true or null is passed as null, which reads as show
		// while the switch is on.
		user.setStringPreference(PREF_SHOW_ARTIFACT_DOWNLOAD_WARNING,
			showArtifactDownloadWarning != null &&
				!showArtifactDownloadWarning.booleanValue() ?
				showArtifactDownloadWarning.toString() :
				null);
	}

	public static void setSearchResultsGroupVersions(IUserUpdate user, Boolean groupVersions) {
		// The Boolean is compared with the configuration value, so only a choice that differs from
		// it at write time is stored; if the configuration changes later, a stored value still
		// overrides it, and a null one follows it.
		user.setStringPreference(PREF_SEARCH_RESULTS_GROUP_VERSIONS,
			groupVersions != null &&
				!groupVersions.equals(ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.search.group.versions")) ?
				groupVersions.toString() :
				null);
	}

	public static Boolean isSearchResultsGroupVersions(IUserUpdate user) {
		String s = user.getStringPreference(PREF_SEARCH_RESULTS_GROUP_VERSIONS);
		if (s == null) {
			// With nothing stored, the current configuration value decides.
			return ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.search.group.versions");
		}
		return Boolean.valueOf(s);
	}

	public static int getMyFeedNumberOfDays(IUserUpdate user) {

		int numberOfDaysToShowMyFeed = DEFAULT_PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR;
		String numberOfDays = user.getStringPreference(PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR);
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for bad text, so
			// both keep the default of 90.
			numberOfDaysToShowMyFeed = Integer.parseInt(numberOfDays);
		}
		catch (NumberFormatException e) {
			// missing or invalid preference: keep the default
		}
		return numberOfDaysToShowMyFeed;
	}

	public static void setMyFeedNumberOfDays(IUserUpdate user, String numberOfDays) {
		// Writes only a non-empty string unlike "90"; the text is not checked to be a number,
		// which the getter handles by falling back to the default.
		if (numberOfDays != null &&
			numberOfDays.length() != 0 &&
			!(String.valueOf(DEFAULT_PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR)).equals(numberOfDays)) {
			user.setStringPreference(PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR, numberOfDays);
			return;
		}
		// Null, empty or "90" is passed as null, which reads back as the default.
		user.setStringPreference(PREF_MY_FEED_NUMBER_OF_DAYS_TO_SHOW_EVENTS_FOR, null);
	}

	public static int getMyFeedNumberOfEvents(IUserUpdate user) {
		int numberOfEventsToShowOnMyFeed = DEFAULT_PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY;
		String numberOfEvents = user.getStringPreference(PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY);
		try {
			// A null or non-numeric value throws NumberFormatException and leaves the default of
			// 30.
			numberOfEventsToShowOnMyFeed = Integer.parseInt(numberOfEvents);
		}
		catch (NumberFormatException e) {
			// missing or invalid preference: keep the default
		}
		return numberOfEventsToShowOnMyFeed;
	}

	public static void setMyFeedNumberOfEvents(IUserUpdate user, String numberOfEvents) {
		// Writes only a non-empty string unlike "30"; for example "50" is stored, while "30" or ""
		// is passed as null.
		if (numberOfEvents != null &&
			numberOfEvents.length() != 0 &&
			!(String.valueOf(DEFAULT_PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY)).equals(numberOfEvents)) {
			user.setStringPreference(PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY, numberOfEvents);
			return;
		}
		user.setStringPreference(PREF_MY_FEED_NUMBER_OF_EVENTS_TO_SHOW_ON_ENTRY, null);
	}
}
