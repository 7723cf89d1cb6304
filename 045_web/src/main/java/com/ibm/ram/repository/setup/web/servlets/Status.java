/*
 * Holds a fixed result made of a severity, an id, an optional message and an optional cause. The
 * severity alone drives every is test, matches and getCode, and the status never has children.
 * OK_STATUS and ERROR_STATUS are shared instances without a message.
 */
package com.ibm.ram.repository.setup.web.servlets;

/**
 * A status: a severity (one of the IStatus constants), the id of the message, the message itself
 * and the exception that caused it, if any.
 */
public class Status implements IStatus {

	public static final IStatus OK_STATUS = new Status(OK, "ok", null); //$NON-NLS-1$

	public static final IStatus ERROR_STATUS = new Status(ERROR, "error", null); //$NON-NLS-1$

	private final int severity;

	private final String uniqueId;

	private final String message;

	private final Throwable exception;

	public Status(int severity, String uniqueId, String message) {
		this(severity, uniqueId, message, null);
	}

	public Status(int severity, String uniqueId, String message, Throwable exception) {
		this.severity = severity;
		this.uniqueId = uniqueId;
		this.message = message;
		this.exception = exception;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public int getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}

	public boolean isMultiStatus() {
		return false;
	}

	public boolean isOK() {
		return severity == OK;
	}

	public boolean isWarning() {
		return severity == WARNING;
	}

	public boolean isError() {
		return severity == ERROR;
	}

	public boolean isInfo() {
		return severity == INFO;
	}

	/**
	 * Reads the severity as a bit set: true when it shares any bit with the mask.
	 */
	public boolean matches(int severityMask) {
		return (severity & severityMask) != 0;
	}

	/**
	 * No separate code is kept, so the code is the severity itself.
	 */
	public int getCode() {
		return severity;
	}

	public Throwable getException() {
		return exception;
	}

	public IStatus[] getChildren() {
		return new IStatus[0];
	}

	/**
	 * The message part is left out when it is null, so OK_STATUS prints as "Status ", its severity
	 * and " ok".
	 */
	public String toString() {
		return "Status " + severity + " " + uniqueId + (message != null ? ": " + message : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
