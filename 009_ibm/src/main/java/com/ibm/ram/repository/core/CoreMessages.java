package com.ibm.ram.repository.core;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.util.SessionHandler;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class loads the messages from the core message resource bundle.
 */
public class CoreMessages extends AbstractMessages {
	/**
	 * This is for entitlement labels.
	 */
	public static final String ENTITLEMENT_LABEL = "entitlement.label."; //$NON-NLS-1$

	/**
	 * This is for entitlement descriptions.
	 */
	public static final String ENTITLEMENT_DESCRIPTION = "entitlement.desc."; //$NON-NLS-1$

	/**
	 * This is for notification sent when a user tries to do a prohibited
	 * action.
	 */
	public static final String ENTITLEMENT_NOT = "entitlement.not."; //$NON-NLS-1$

	/**
	 * Bundle name
	 */
	private static final String BUNDLE_NAME = "com.ibm.ram.repository.core.coreMessages"; //$NON-NLS-1$
	/**
	 * Default constructor (AbstractMessages makes and registers the one instance of this class)
	 */
	public CoreMessages() {
		super();
	}

	/**
	 * @param key
	 *            The key to the msg in the property file
	 * @param locale
	 *            The active locale
	 * @return The Nls message
	 */
	public static String getString(String key, Locale locale) {
		// A key missing from the bundle is not an error. It comes back wrapped in exclamation
		// marks, e.g. "task.body" becomes "!task.body!".
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME,
					locale);
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			StringBuffer sb = new StringBuffer();
			sb.append('!');
			sb.append(key);
			sb.append('!');
			return sb.toString();
		}
	}

	/**
	 * @param key
	 *            The key to the msg in the property file
	 * @return The Nls message
	 */
	public static String getString(String key) {
		// Uses the locale of the current session handler.
		SessionHandler sessionHandler = SessionHandler.getSessionHandler();
		Locale locale = sessionHandler.getLocale();
		return getString(key, locale);
	}

	/**
	 * The texts joined with commas: "a, b, c".
	 */
	public static String formatAsCommaString(String[] texts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < texts.length; i++) {
			if (i > 0) {
				sb.append(", "); //$NON-NLS-1$
			}
			sb.append(texts[i]);
		}
		return sb.toString();
	}

	/**
	 * Currently required by the AbstractMessages class.
	 */
	public String getStringMethod(String key) {
		return getString(key);
	}

	/**
	 * Currently required by the AbstractMessages class.
	 */
	public String getStringMethod(String key, Locale locale) {
		return getString(key, locale);
	}

	/**
	 * Required by the AbstractMessages class: the message, or the default string when the bundle
	 * lacks the key. No locale means the locale of the current session.
	 */
	public String getStringWithDefaultMethod(String key, String defaultString, Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale != null ? locale : SessionHandler.getSessionHandler().getLocale()).getString(key);
		} catch (MissingResourceException e) {
			return defaultString;
		}
	}
}
