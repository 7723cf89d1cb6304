/*
 * Looks up localized strings in one resource bundle, falling back to the default locale when the
 * locale is null. A missing bundle or key returns the key between exclamation marks instead of
 * throwing: key name_x gives !name_x!.
 */
package com.ibm.ram.service.validation.policy.bundles;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	public static final String BUNDLE_NAME = "com.ibm.ram.service.validation.policy.bundles.messages"; //$NON-NLS-1$

	private Messages() {
	}
	
	public static String getString(String key, Locale locale) {
		if (locale != null) {
			try {				
				return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
			} catch(MissingResourceException e) {
				return '!' + key + '!';
			}
		} else {
			return getString(key);
		}
	}

	public static String getString(String key) {
		try {			
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch(MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
