package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.internal.rich.core.exceptions.RichClientException;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure of a handler that talks to a repository or works on asset files.
 */
public class HandlerException extends RichClientException {

	private static final long serialVersionUID = 1L;

	public HandlerException(String message) {
		super(message);
	}

	public HandlerException(String message, Throwable cause) {
		super(message, cause);
	}

	public HandlerException(Throwable cause) {
		super(cause);
	}

	public HandlerException(IStatus status) {
		super(status);
	}

	public HandlerException(IStatus status, String message) {
		super(status, message);
	}
}
