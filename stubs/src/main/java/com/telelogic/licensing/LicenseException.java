/*
 * Stand-in for the licence-server client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.telelogic.licensing;


/** A failure reported by the licence library, with its own error text. */
public class LicenseException extends Exception {
	public LicenseException(String message) {
		super(message);
	}
	public String getLicenseError() {
		return getMessage();
	}
}