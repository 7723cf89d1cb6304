package com.ibm.ram.repository.mail;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.util.SessionHandler;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the repository's e-mail. A community may have its own texts: a bundle of the
 * same name that its custom mail class loader (CustomMailManager) finds; the default bundle is
 * used for the keys it lacks. A key that no bundle has comes back as "!key!".
 */
public class MailMessages extends AbstractMessages {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.mail.mailMessages"; //$NON-NLS-1$

	/** The community whose custom texts are used when none is named. */
	private static final int DEFAULT_COMMUNITY = 1;

	public MailMessages() {
	}

	public static String getString(String key, Locale locale, int communityId) {
		ClassLoader custom = CustomMailManager.getInstance().getClassloader(communityId);
		if (custom != null) {
			try {
				return ResourceBundle.getBundle(BUNDLE_NAME, locale, custom).getString(key);
			} catch (MissingResourceException e) {
				// the default texts below
			}
		}
		return getStringWithDefault(key, '!' + key + '!', locale);
	}

	/** The text in the locale of the current session. */
	public static String getString(String key, int communityId) {
		return getString(key, SessionHandler.getSessionHandler().getLocale(), communityId);
	}

	public static String getString(String key) {
		return getString(key, DEFAULT_COMMUNITY);
	}

	public static String getStringWithDefault(String key, String defaultString, Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		} catch (MissingResourceException e) {
			return defaultString;
		}
	}

	public String getStringMethod(String key) {
		return getString(key);
	}

	public String getStringMethod(String key, Locale locale) {
		return getString(key, locale, DEFAULT_COMMUNITY);
	}

	public String getStringWithDefaultMethod(String key, String defaultString, Locale locale) {
		return getStringWithDefault(key, defaultString, locale);
	}
}
