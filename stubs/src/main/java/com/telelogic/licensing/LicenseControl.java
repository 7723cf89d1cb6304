/*
 * Stand-in for the licence-server client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.telelogic.licensing;


/** A connection to a licence server. */
public interface LicenseControl {
	void setLicensePath(String path) throws LicenseException;
	void useManualHeartbeats() throws LicenseException;
	FeatureInfo getFeatureInfo(String feature) throws LicenseException;
}