/*
 * Stand-in for the licence-server client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.telelogic.licensing;


/** Entry point of the library: it finds no licence server, so each request is refused. */
public final class LicenseControlFactory {
	private LicenseControlFactory() {
	}
	public static void ignoreRegistrySettings(boolean ignore) {
	}
	public static void checkServerVersion(String server) throws LicenseException {
		throw new LicenseException("No licence server answers at " + server);
	}
	public static LicenseControl getLicenseControl(String licensePath) throws LicenseException {
		throw new LicenseException("No licence server answers at " + licensePath);
	}
	public static License newLicense(String feature, String version, int flags, String user, int count, int timeout,
			int[] status) throws LicenseException {
		throw new LicenseNotAvailableException("No licence server grants " + feature);
	}
}