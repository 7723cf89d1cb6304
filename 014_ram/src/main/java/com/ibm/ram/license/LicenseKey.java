package com.ibm.ram.license;

import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;

import org.apache.log4j.Logger;

/**
 * Tells a license key from a license server list, and checks the value for the server.
 * <p>
 * A value that starts with ':' and is longer than two characters is a license key; any other value is a
 * list of license servers, each of the form port@host. The secret that encrypted keys are made with is not
 * part of this code, so no key decodes here: a key is refused as an invalid one.
 * </p>
 */
public class LicenseKey {

	private static final Logger LOGGER = Logger.getLogger(LicenseKey.class);

	/** Returned by {@link #decodeKey} for a license server list. */
	static final long FLEXLM = -3L;

	private LicenseKey() {
	}

	/** Marker for license exceptions. */
	public interface LicenseException {
	}

	/** An exception with a translatable message. */
	public static class StoredMessageException extends com.ibm.ram.internal.common.bundles.StoredMessageException {
		private static final long serialVersionUID = 1L;
		public StoredMessageException(String msg) {
			super(msg, null, null);
		}
		public StoredMessageException(String msg, StoredMessage stored) {
			super(msg, stored, null);
		}
		public StoredMessageException(String msg, StoredMessage stored, Throwable cause) {
			super(msg, stored, cause);
		}
	}

	/** The license feature has expired. */
	public static class FeatureExpiredException extends StoredMessageException implements LicenseException {
		private static final long serialVersionUID = 1L;
		public FeatureExpiredException(String msg, StoredMessage stored) {
			super(msg, stored);
		}
	}

	/** The license feature or key is invalid. */
	public static class FeatureNotFoundException extends StoredMessageException implements LicenseException {
		private static final long serialVersionUID = 1L;
		public FeatureNotFoundException(String msg, StoredMessage stored) {
			super(msg, stored);
		}
	}

	/** How lenient decoding is: the server validates strictly. */
	enum DecodeKeyKind {
		validate
	}

	/**
	 * @param licenseServer may be null
	 * @return true if the value is a license key rather than a license server list
	 */
	public static boolean isLicenseKey(String licenseServer) {
		return licenseServer != null && licenseServer.length() > 2 && licenseServer.charAt(0) == ':';
	}

	/**
	 * @return {@link #FLEXLM} for a valid license server list, entries split by ',', ';' or ':', each
	 *         holding exactly one '@'
	 * @throws FeatureNotFoundException for an invalid server list, and for every license key
	 */
	static long decodeKey(String licenseServer, String repositoryId, String buildid, DecodeKeyKind decodeKind)
			throws FeatureNotFoundException, FeatureExpiredException {
		if (!isLicenseKey(licenseServer)) {
			boolean foundAt = false;
			for (int i = 0; i < licenseServer.length(); ++i) {
				char c = licenseServer.charAt(i);
				if (c == '@') {
					if (foundAt)
						throw invalid("Invalid license server:\"" + licenseServer + "\""); //$NON-NLS-1$ //$NON-NLS-2$
					foundAt = true;
				} else if (c == ',' || c == ';' || c == ':') {
					foundAt = false;
				}
			}
			if (!foundAt)
				throw invalid("Invalid license server:\"" + licenseServer + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			return FLEXLM;
		}
		throw invalid("License key invalid."); //$NON-NLS-1$
	}

	private static FeatureNotFoundException invalid(String logMessage) {
		LOGGER.warn(logMessage);
		return new FeatureNotFoundException(CommonMessages.getString("LicenseManager.invalidkey_CRRAM2006E"), null); //$NON-NLS-1$
	}
}
