/*
 * Reports a failure of a job as a RichClientException, so it carries an error status. Each
 * constructor hands its arguments to the matching superclass constructor.
 */
package com.ibm.ram.internal.rich.core.exceptions;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure of a job of the rich client.
 */
public class JobException extends RichClientException {

	private static final long serialVersionUID = 1L;

	public JobException(String message) {
		super(message);
	}

	public JobException(String message, Throwable cause) {
		super(message, cause);
	}

	public JobException(Throwable cause) {
		super(cause);
	}

	public JobException(IStatus status) {
		super(status);
	}

	/**
	 * Where the message differs from the status's own, the status becomes the only child of a new
	 * multi status with this message.
	 */
	public JobException(IStatus status, String message) {
		super(status, message);
	}
}
