/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends AdminException {

	public ConfigServiceException() {
	}

	public ConfigServiceException(String message) {
		super(message);
	}
}
