/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {

	public AdminException() {
	}

	public AdminException(String message) {
		super(message);
	}
}
