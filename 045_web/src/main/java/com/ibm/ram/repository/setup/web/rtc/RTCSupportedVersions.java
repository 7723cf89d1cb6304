package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RTCSupportedVersions {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.rtc.rtcVersion"; //$NON-NLS-1$

	private RTCSupportedVersions() {
	}

	/**
	 * Gets a string from the resource bundle for the given locale, or the key wrapped in '!' if it is missing.
	 */
	public static String getString(String key, Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Gets a string from the resource bundle for the English locale.
	 */
	public static String getString(String key) {
		return getString(key, Locale.ENGLISH);
	}

	/**
	 * Returns whether the full server version is at least the supported fixpack level for the server type.
	 * 
	 * @param serverType
	 * @param productFullVersion
	 * @param locale
	 * @return an IStatus
	 */
	public static IStatus isFixpackSupported(String serverType,
			String productFullVersion, Locale locale) {
		String supportedProductFullVersion = RTCSupportedVersions
				.getString(serverType);
		IStatus ret = new Status(IStatus.WARNING,"", MessageFormat.format(SetupMessages.getString("serverFixpackNotSupported", locale), serverType, //$NON-NLS-1$
				supportedProductFullVersion, productFullVersion));
		// The versions are compared as strings, so stored and reported fields must be equally wide
		// to order correctly.
		if (supportedProductFullVersion != null
				&& !supportedProductFullVersion.equals('!' + serverType + '!')
				&& productFullVersion.compareTo(supportedProductFullVersion) >= 0) {
			ret = Status.OK_STATUS;
		}
		return ret;
	}

	public static String getAvailableFixpackVersion() {
		// The "rtc" entry holds the available fixpack level.
		String supportedProductFullVersion = RTCSupportedVersions.getString("rtc"); //$NON-NLS-1$
		return supportedProductFullVersion;
	}

	/**
	 * @return the team server level that a migration from an older release passes through (the
	 *         "rtcMigration" entry)
	 */
	public static String getMigrationFixpackVersion() {
		return RTCSupportedVersions.getString("rtcMigration"); //$NON-NLS-1$
	}

	/**
	 * Removes every '.' from a version string.
	 * 
	 * @param unescapedVersion
	 * @return a version String without any '.' in it.
	 */
	public static String escapeVersion(String unescapedVersion) {
		// For example, "4.0.1" becomes "401".
		String version = ""; //$NON-NLS-1$
		for (int i = 0; i < unescapedVersion.length(); i++) {
			if (unescapedVersion.charAt(i) != '.') {
				version += Character.toString(unescapedVersion.charAt(i));
			}
		}
		return version;
	}

	/**
	 * Inserts a '.' between every pair of characters of a version string.
	 * 
	 * @param version
	 * @return a version String with '.' characters in it.
	 */
	public static String unescapeVersion(String version) {
		String unescapedVersion = ""; //$NON-NLS-1$
		for (int i = 0; i < version.length(); i++) {
			unescapedVersion += Character.toString(version.charAt(i));
			if (i < version.length() - 1) {
				unescapedVersion += "."; //$NON-NLS-1$
			}
		}
		return unescapedVersion;
	}
}
