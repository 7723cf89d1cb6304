package com.ibm.ram.repository.setup.web;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The release and build of the application that this setup installs, read from the bundle
 * ramVersion.
 */
public class RAMSupportedVersions {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.ramVersion"; //$NON-NLS-1$

	private RAMSupportedVersions() {
	}

	/**
	 * @return the value, or null when the bundle or key is missing
	 */
	private static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * @return the full build version, for example 7.5.2.0
	 */
	public static String getServerSetupRAMBuildVersion() {
		return getString("build"); //$NON-NLS-1$
	}

	/**
	 * @return the release, for example 7.5.2
	 */
	public static String getServerSetupRAMReleaseVersion() {
		return getString("release"); //$NON-NLS-1$
	}
}
