package com.ibm.ram.internal.rich.core.exceptions;

import com.ibm.ram.internal.rich.core.util.StatusUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure of the rich client, with the status that tells what went wrong.
 */
public class RichClientException extends Exception {

	private static final long serialVersionUID = 1L;

	private IStatus status;

	public RichClientException(String message) {
		super(message);
	}

	public RichClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public RichClientException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public RichClientException(IStatus status) {
		this(status, status.getMessage());
	}

	public RichClientException(IStatus status, String message) {
		super(message, status.getException());
		this.status = status;
	}

	/**
	 * The status given, or an error status made from this exception.
	 */
	public IStatus getStatus() {
		if (status == null) {
			status = StatusUtil.newErrorStatus(getMessage(), getCause());
		}
		return status;
	}

	/**
	 * For a runnable, which may throw only an InvocationTargetException.
	 */
	public static InvocationTargetException wrapAsInvocationTargetExc(RichClientException e) {
		return new InvocationTargetException(e, e.getMessage());
	}
}
