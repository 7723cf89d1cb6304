/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.exception;

public class RepositoryException extends ConnectorException {

	public RepositoryException() {
	}

	public RepositoryException(String message) {
		super(message);
	}
}
