package com.ibm.ram.internal.rich.core.exceptions;

import com.ibm.ram.internal.rich.core.util.StatusUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

/**
 * A failure of the rich client, with the status that tells what went wrong.
 */
public class RichClientException extends CoreException {

	private static final long serialVersionUID = 1L;

	public RichClientException(String message) {
		this(message, null);
	}

	public RichClientException(String message, Throwable cause) {
		super(StatusUtil.newErrorStatus(message, cause));
	}

	public RichClientException(Throwable cause) {
		this(cause == null ? null : cause.getMessage(), cause);
	}

	public RichClientException(IStatus status) {
		super(status);
	}

	/**
	 * A failure with this message, whose details are the status given.
	 */
	public RichClientException(IStatus status, String message) {
		super(message == null || message.equals(status.getMessage()) ? status : new MultiStatus(status
				.getPlugin(), status.getCode(), new IStatus[] { status }, message, status.getException()));
	}

	/**
	 * For a runnable, which may throw only an InvocationTargetException.
	 */
	public static InvocationTargetException wrapAsInvocationTargetExc(RichClientException e) {
		return new InvocationTargetException(e, e.getMessage());
	}
}
