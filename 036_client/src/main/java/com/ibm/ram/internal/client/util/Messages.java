package com.ibm.ram.internal.client.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the client's connection to the repository.
 */
public class Messages {

	public static final String BUNDLE_NAME = "com.ibm.ram.internal.client.util.messages"; //$NON-NLS-1$

	private Messages() {
	}

	/**
	 * A missing bundle or key yields the key wrapped in '!'.
	 */
	public static String getString(String key, Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key) {
		return getString(key, Locale.getDefault());
	}
}
