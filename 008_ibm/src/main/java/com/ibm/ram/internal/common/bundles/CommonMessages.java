package com.ibm.ram.internal.common.bundles;

import com.ibm.ram.internal.common.util.SessionHandler;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages shared by the server's parts: licences, timer policies, validation and the names
 * of search facets. A key that this bundle lacks is looked up in the common bundle of the
 * validation messages; one that neither has comes back wrapped in '!', such as "!x.y!".
 */
public class CommonMessages extends AbstractMessages {

	private static final String[] BUNDLE_NAMES = { "com.ibm.ram.internal.common.bundles.commonMessages", //$NON-NLS-1$
			"com.ibm.ram.common.bundles.messages" }; //$NON-NLS-1$

	public CommonMessages() {
	}

	public static String getString(String key, Locale locale) {
		return getStringWithDefault(key, '!' + key + '!', locale);
	}

	/**
	 * The message in the locale of the current session.
	 */
	public static String getString(String key) {
		return getString(key, SessionHandler.getSessionHandler().getLocale());
	}

	public static String getStringWithDefault(String key, String defaultString, Locale locale) {
		for (String bundleName : BUNDLE_NAMES) {
			try {
				return ResourceBundle.getBundle(bundleName, locale).getString(key);
			} catch (MissingResourceException e) {
				// try the next bundle
			}
		}
		return defaultString;
	}

	/**
	 * The label of a name, such as a state's, in the locale; the name itself when the bundle has
	 * none.
	 */
	public static String getDisplayName(String name, Locale locale) {
		return getStringWithDefault(name, name, locale);
	}

	@Override
	public String getStringMethod(String key) {
		return getString(key);
	}

	@Override
	public String getStringMethod(String key, Locale locale) {
		return getString(key, locale);
	}

	@Override
	public String getStringWithDefaultMethod(String key, String defaultString, Locale locale) {
		return getStringWithDefault(key, defaultString, locale);
	}
}
