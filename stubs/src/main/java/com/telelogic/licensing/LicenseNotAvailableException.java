/*
 * Stand-in for the licence-server client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.telelogic.licensing;


public class LicenseNotAvailableException extends LicenseException {
	public LicenseNotAvailableException(String message) {
		super(message);
	}
}