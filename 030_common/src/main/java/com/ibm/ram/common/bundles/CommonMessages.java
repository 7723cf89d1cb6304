package com.ibm.ram.common.bundles;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the common code (the validation of an asset against its type's constraints).
 */
public class CommonMessages {

	public static final String BUNDLE_NAME = "com.ibm.ram.common.bundles.messages"; //$NON-NLS-1$

	private CommonMessages() {
	}

	/**
	 * A missing bundle or key yields the key wrapped in '!', e.g. "!validation.customattibute!".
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
