package com.ibm.ram.internal.common.logging;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class loads the message-code prefixes of the logging layout from its resource bundle.
 */
public class CoreLoggingMessages {

	private static final String BUNDLE_NAME = "com.ibm.ram.internal.common.logging.coreLoggingMessages"; //$NON-NLS-1$

	private CoreLoggingMessages() {
	}

	/**
	 * @return the message of the key; a key that the bundle lacks comes back wrapped in
	 *         exclamation marks, e.g. "!RAMpatternLayout.E!"
	 */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
