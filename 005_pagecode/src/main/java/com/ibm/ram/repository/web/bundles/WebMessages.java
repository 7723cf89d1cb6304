package com.ibm.ram.repository.web.bundles;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.util.SessionHandler;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class loads the messages of the web UI from its resource bundle.
 */
public class WebMessages extends AbstractMessages {

	/**
	 * Bundle name
	 */
	private static final String BUNDLE_NAME = "com.ibm.ram.repository.web.bundles.webMessages"; //$NON-NLS-1$
	public WebMessages() {
	}

	/**
	 * @param key
	 *            The key to the msg in the property file
	 * @param locale
	 *            The active locale
	 * @return The Nls message; a missing key comes back as "!key!"
	 */
	public static String getString(String key, Locale locale) {
		return getStringWithDefault(key, '!' + key + '!', locale);
	}

	/**
	 * @param key
	 *            The key to the msg in the property file
	 * @return The Nls message in the locale of the current session
	 */
	public static String getString(String key) {
		return getString(key, SessionHandler.getSessionHandler().getLocale());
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
		return getString(key, locale);
	}

	public String getStringWithDefaultMethod(String key, String defaultString, Locale locale) {
		return getStringWithDefault(key, defaultString, locale);
	}
}
