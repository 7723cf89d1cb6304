package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DBSupportedVersions {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.database.databaseVersion"; //$NON-NLS-1$

	private DBSupportedVersions() {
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
	 * Returns whether the full database version is at least the supported fixpack level for its major version.
	 * 
	 * @param databaseType
	 * @param productMajorVersion
	 * @param productFullVersion
	 * @param locale
	 * @return an IStatus
	 */
	public static IStatus isFixpackSupported(String databaseType,
			String productMajorVersion, String productFullVersion, Locale locale) {
		String supportedProductFullVersion = DBSupportedVersions
				.getString(productMajorVersion);
		// The failure status is built first so its message can name both the required and the
		// actual level; a passing check replaces it with OK.
		IStatus ret = new Status(IStatus.WARNING, "db_invalid_error", MessageFormat.format(SetupMessages.getString("dbFixpackNotSupported", locale), databaseType, //$NON-NLS-1$
				productMajorVersion, supportedProductFullVersion,
				productFullVersion));
		// The versions are compared as strings, not numbers, so stored fixpack levels must use the
		// same field widths as the reported version to order correctly.
		if (supportedProductFullVersion != null
				&& productFullVersion.compareTo(supportedProductFullVersion) >= 0) {
			ret = Status.OK_STATUS;
		}
		return ret;
	}

	public static IStatus isDriverVersionSupported(String databaseType,
			String productMajorVersion, String productFullVersion,
			String driverVersion, Locale locale) {
		// Here the bundle is keyed by the full product version, and the value is the lowest
		// accepted driver version.
		String supportedDriverVersion = DBSupportedVersions
				.getString(productFullVersion);
		IStatus ret = Status.OK_STATUS;
		if (supportedDriverVersion != null) {
			String[] supportedDriverVersionIdentifiers = supportedDriverVersion
					.split("\\."); //$NON-NLS-1$
			String[] driverVersionIdentifiers = driverVersion.split("\\."); //$NON-NLS-1$
			try {
				// compare major, minor and micro in order; the first difference decides
				int cmp = 0;
				// Fields are compared as integers, so supported 4.2.1 against driver 4.10.0 gives
				// 2 < 10 and passes; fields past the third are ignored.
				for (int i = 0; i < 3 && cmp == 0; i++) {
					cmp = Integer.compare(Integer.parseInt(supportedDriverVersionIdentifiers[i].trim()),
							Integer.parseInt(driverVersionIdentifiers[i].trim()));
				}
				if (cmp > 0) {
					ret = new Status(IStatus.WARNING, "db_invalid_error", MessageFormat.format(SetupMessages.getString("dbDriverVersionNotSupported", locale), databaseType, //$NON-NLS-1$
							productMajorVersion, productFullVersion,
							supportedDriverVersion, driverVersion));
				}
			} catch (NumberFormatException e) {
				// A non-numeric field leaves the result OK.
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				// A version with fewer than three fields also leaves the result OK.
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns whether the database version (major) is supported.
	 * 
	 * @param databaseType
	 * @param locale
	 * @return an IStatus
	 */
	public static IStatus isMajorVersionSupported(String databaseType,
			String productMajorVersion, Locale locale) {
		// The value is a space-separated list of accepted major versions; a missing key yields
		// "!type!", which matches no version.
		String val = getString(databaseType);
		String[] versions = val.split(" "); //$NON-NLS-1$
		IStatus ret = new Status(IStatus.WARNING, "db_invalid_error", MessageFormat.format(SetupMessages.getString("dbVersionNotSupported", locale), databaseType, val, //$NON-NLS-1$
				productMajorVersion));
		if (versions != null
				&& Arrays.asList(versions).contains(productMajorVersion)) {
			ret = Status.OK_STATUS;
		}
		return ret;
	}
}
