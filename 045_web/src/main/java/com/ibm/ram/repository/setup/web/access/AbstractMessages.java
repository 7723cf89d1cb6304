package com.ibm.ram.repository.setup.web.access;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The locales that the setup's messages are shown in.
 */
public abstract class AbstractMessages {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.bundles.setupMessages"; //$NON-NLS-1$

	/**
	 * @return the locale of the messages bundle that the given locale is served by; English when
	 *         only the base bundle, or none, serves it
	 */
	public static Locale getSupportedLocale(Locale locale) {
		try {
			Locale found = ResourceBundle.getBundle(BUNDLE_NAME, locale).getLocale();
			return found.getLanguage().length() == 0 ? Locale.ENGLISH : found;
		} catch (MissingResourceException e) {
			return Locale.ENGLISH;
		}
	}
}
