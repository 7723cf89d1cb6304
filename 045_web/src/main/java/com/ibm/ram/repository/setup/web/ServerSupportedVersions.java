/*
 * Checks a server level in two steps against the serverVersion bundle. First the major version
 * must be one of the tokens listed under the server type's key. Then the full version must be at
 * least the minimum listed under the major version's key. A wrong major version gives an ERROR
 * status, while a fixpack below the minimum gives only a WARNING. Both messages are localized with
 * the caller's locale.
 */
package com.ibm.ram.repository.setup.web;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * The application server levels that the setup supports, read from the bundle serverVersion: the
 * server type gives the space-separated supported major versions, each major version the lowest
 * supported full version.
 */
public class ServerSupportedVersions {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.serverVersion"; //$NON-NLS-1$

	private ServerSupportedVersions() {
	}

	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH).getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields "!key!" instead of null, so callers can split and compare
			// without null checks. That marker holds no real version, so the major check fails and
			// the message shows it.
			return '!' + key + '!';
		}
	}

	public static IStatus isMajorVersionSupported(String serverType, String productMajorVersion, Locale locale) {
		String val = getString(serverType);
		// Needs an exact token after splitting on single spaces. With the value "7 8", "8" passes
		// but "8.0" does not.
		if (Arrays.asList(val.split(" ")).contains(productMajorVersion)) { //$NON-NLS-1$
			return Status.OK_STATUS;
		}
		return new Status(IStatus.ERROR, "server_invalid_error", MessageFormat.format(SetupMessages.getString("serverVersionNotSupported", locale), //$NON-NLS-1$ //$NON-NLS-2$
				serverType, val, productMajorVersion));
	}

	public static IStatus isFixpackSupported(String serverType, String productMajorVersion, String productFullVersion, Locale locale) {
		String supportedProductFullVersion = getString(productMajorVersion);
		// A null full version always produces the warning.
		if (productFullVersion != null && compareVersions(productFullVersion, supportedProductFullVersion) >= 0) {
			return Status.OK_STATUS;
		}
		return new Status(IStatus.WARNING, "server_invalid_error", MessageFormat.format(SetupMessages.getString("serverFixpackNotSupported", locale), //$NON-NLS-1$ //$NON-NLS-2$
				serverType, productMajorVersion, supportedProductFullVersion, productFullVersion));
	}

	private static int compareVersions(String a, String b) {
		// Limit -1 keeps trailing empty segments, so "7.0." has three parts.
		String[] pa = a.split("\\.", -1); //$NON-NLS-1$
		String[] pb = b.split("\\.", -1); //$NON-NLS-1$
		for (int i = 0; i < pa.length && i < pb.length; i++) {
			int c;
			// Digit-only segments are compared as numbers, so "10" beats "9" and long runs cannot
			// overflow. A segment with any other character on either side falls back to String
			// order.
			if (pa[i].matches("\\d+") && pb[i].matches("\\d+")) { //$NON-NLS-1$ //$NON-NLS-2$
				c = new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]));
			} else {
				c = pa[i].compareTo(pb[i]);
			}
			if (c != 0) {
				return c;
			}
		}
		return pa.length - pb.length;
	}
}
