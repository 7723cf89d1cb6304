/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.cmdframework;

public class InvalidParameterValueException extends CommandException {

	public InvalidParameterValueException() {
	}

	public InvalidParameterValueException(String message) {
		super(message);
	}
}
