/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.exception;

public class ConnectorException extends AdminException {

	public ConnectorException() {
	}

	public ConnectorException(String message) {
		super(message);
	}
}
