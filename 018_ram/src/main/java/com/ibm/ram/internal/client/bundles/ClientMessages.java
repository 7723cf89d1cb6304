package com.ibm.ram.internal.client.bundles;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the client API, its Ant tasks and the client side of the rich client.
 */
public class ClientMessages {

	public static final String BUNDLE_NAME = "com.ibm.ram.internal.client.bundles.messages"; //$NON-NLS-1$

	private ClientMessages() {
	}

	/**
	 * A missing bundle or key yields the key wrapped in '!', e.g. "!RAMSession.AssetNotFound!".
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
