package com.ibm.ram.repository.security;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides access to common per-user configuration preferences.
 * 
 */
public class PreferenceManager {

	/**
	 * Integer key for search result column preferences.
	 */
	private static final int PREF_SEARCH_RESULT_COLUMNS = 1;
	
	/**
	 * Integer key for user timezone preferences.
	 */
	private static final int PREF_USER_TIMEZONE = 2;

	/**
	 * Integer key for user title preferences.
	 */
	private static final int PREF_USER_TITLE = 3;

	/**
	 * Integer key for user location preferences.
	 */
	private static final int PREF_USER_LOCATION = 4;
	
	/**
	 * Integer key for user IM address/handle preferences.
	 */
	private static final int PREF_USER_IM = 5;
	
	/**
	 * Integer key for user WSRR username/password for logging into WSRR
	 */
	private static final int PREF_USER_WSRR_CREDENTIAL = 6;
	
	/**
	 * Integer key for user image
	 */
	public static final int PREF_USER_IMAGE_URL = 7;
	
	/**
	 * Integer key for user locale
	 */
	private static final int PREF_USER_LOCALE = 8;
	
	/**
	 * Integer key for cache credential (Automated Content)
	 */
	public static final int PREF_USER_CACHE_CREDENTIAL = 9;
	
	/**
	 * Definitions of columns in a searched assets result list
	 */
	public static final String SEARCH_COLUMN_NAME = "0"; //$NON-NLS-1$
	/**
	 * Column IDs are numeric strings stored inside the column preference. Changing a value
	 * reinterprets preferences users have already saved.
	 */
	public static final String SEARCH_COLUMN_VERSION = "1"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_STATE = "2"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_TYPE = "3"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_TEAMSPACE = "4"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_RATING = "5"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_DATE_MODIFIED = "6"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_SUBMIT_DATE = "7"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_SUBMITTER = "8"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_APPROVE_DATE = "9"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_ARCHIVE_DATE = "10"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_ASIS_DATE = "11"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_DRAFT_DATE = "12"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_EVALREVIEW_DATE = "13"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_PLANREVIEW_DATE = "14"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_RETIRE_DATE = "15"; //$NON-NLS-1$
	public static final String SEARCH_COLUMN_REVIEW_DATE = "16"; //$NON-NLS-1$
	
	//delimiter that separates the columns
	public static final String DELIMITER = ":"; //$NON-NLS-1$
	public static final String COMMA = ","; //$NON-NLS-1$
	public static final String VISIBLE = "1"; //$NON-NLS-1$
	public static final String NOT_VISIBLE = "0"; //$NON-NLS-1$
	
	/**
	 * Format is a leading ':' followed by one 'id,visibility:' entry per column, e.g.
	 * ":0,1:1,1:2,1:3,0:4,1:...:16,0:". By default name, version, state, teamspace, rating and
	 * date modified are visible (1); all others are hidden (0).
	 */
	public static final String DEFAULT_SEARCH_RESULT_COLUMNS =
		DELIMITER +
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
	 * A stored value is returned as is, even if it lacks later columns. Only an absent preference
	 * yields the default.
	 */
	public static String getSearchResultColumns(IUserUpdate user){
		String value = user.getStringPreference(PREF_SEARCH_RESULT_COLUMNS);
		if (value == null){
			return DEFAULT_SEARCH_RESULT_COLUMNS;
		}
		return value;
	}

	public static void setSearchResultColumns(IUserUpdate user, String value){
		user.setStringPreference(PREF_SEARCH_RESULT_COLUMNS,value);
	}

	public static Calendar getLocalCalendar(IUserUpdate user) {
		TimeZone tz = getLocalTimeZone(user);
		return Calendar.getInstance(tz);
	}
	
	/**
	 * TimeZone.getTimeZone returns GMT for an unrecognised ID rather than failing. With no
	 * preference, the server's default zone is used.
	 */
	public static TimeZone getLocalTimeZone(IUserUpdate user) {
		String pref = user.getStringPreference(PREF_USER_TIMEZONE);
		if (pref != null) {
			return TimeZone.getTimeZone(pref);
		}
		
		TimeZone tz = TimeZone.getDefault();
		return tz;
	}
	
	/**
	 * Stores the zone ID, which is the form getLocalTimeZone reads back. A null tz throws.
	 */
	public static void setLocalTimeZone(IUserUpdate user, TimeZone tz) {
		user.setStringPreference(PREF_USER_TIMEZONE,tz.getID());
	}
	
	public static Locale getLocale(IUserUpdate user) {
		String s = user.getStringPreference(PREF_USER_LOCALE);
		return AbstractMessages.getSupportedLocale(s);
	}
	
	/**
	 * Stored in Locale.toString form, e.g. "en_US". A null locale throws.
	 */
	public static void setLocale(IUserUpdate user, Locale locale) {
		user.setStringPreference(PREF_USER_LOCALE, locale.toString());
	}
	
	/**
	 * Never returns null: a missing preference yields an empty string. Title and location follow
	 * the same rule.
	 */
	public static String getIM(IUserUpdate user) {
		String im = user.getStringPreference(PREF_USER_IM);
		if (im != null) {
			return im;
		}
		
		return ""; //$NON-NLS-1$
		
	}
	
	public static void setIM(IUserUpdate user, String im) {
		user.setStringPreference(PREF_USER_IM, im);
	}
	
	public static String getTitle(IUserUpdate user) {
		String title = user.getStringPreference(PREF_USER_TITLE);
		if (title != null) {
			return title;
		}
		
		return ""; //$NON-NLS-1$
	}
	
	public static void setTitle(IUserUpdate user, String title) {
		user.setStringPreference(PREF_USER_TITLE, title);
	}
	
	public static String getLocation(IUserUpdate user) {
		String loc = user.getStringPreference(PREF_USER_LOCATION);
		if (loc != null) {
			return loc;
		}
		
		return ""; //$NON-NLS-1$
	}
	
	public static void setLocation(IUserUpdate user, String location) {
		user.setStringPreference(PREF_USER_LOCATION, location);
	}
	
	/**
	 * Unlike the other getters, an empty stored URL also falls back to the default image.
	 */
	public static String getUserImageURL(IUserUpdate user){
		String url = user.getStringPreference(PREF_USER_IMAGE_URL);
		if (url == null || url.length() == 0)
			return getDefaultUserImage();
		return url;
	}

	public static String getDefaultUserImage(){
		return "/theme/images/dummyImage.jpg"; //$NON-NLS-1$
	}

	public static void setUserImageURL(IUserUpdate user, String value){
		 user.setStringPreference(PREF_USER_IMAGE_URL,value);
	}
	
	/**
	 * @param user
	 * @return The stored WSRR login for the user
	 */
	public static String getWSRRCredentials(IUserUpdate user) {
		return getCredentials(user, PREF_USER_WSRR_CREDENTIAL);
	}

	/**
	 * This will store the user's WSRR login info permanently on the registry
	 * @param user
	 * @param credentials
	 * @throws IRepositoryAccess.CollisionDetectedException
	 */
	public static void setWSRRCredentials(IUserUpdate user, String credentials) throws IRepositoryAccess.CollisionDetectedException {
		setCredentials(user, PREF_USER_WSRR_CREDENTIAL, credentials);
	}

	/**
	 * @param user
	 * @param credentialType
	 * @return The stored credential for the user
	 */
	public static String getCredentials(IUserUpdate user, int credentialType) {
		// credentialType is used directly as the preference key, so any integer key can be read
		// through this method.
		return user.getStringPreference(credentialType);
	}

	/**
	 * Unlike the other setters, this one saves at once. An IUser is saved through the security
	 * manager's modifyUser. Any other IUserUpdate calls update, which throws on a concurrent
	 * change.
	 */
	public static void setCredentials(IUserUpdate user, int credentialType,	String credentials) throws IRepositoryAccess.CollisionDetectedException {
		user.setStringPreference(credentialType, credentials);
		if (user instanceof IUser) {
			SecurityManager.getManager().modifyUser((IUser)user);
		} else {
			user.update();
		}
	}

}
