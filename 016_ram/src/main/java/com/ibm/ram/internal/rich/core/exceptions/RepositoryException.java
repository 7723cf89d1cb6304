package com.ibm.ram.internal.rich.core.exceptions;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure to reach or read a repository connection or its cached data.
 */
public class RepositoryException extends RichClientException {

	private static final long serialVersionUID = 1L;

	public RepositoryException(String message) {
		super(message);
	}

	public RepositoryException(String message, Throwable cause) {
		super(message, cause);
	}

	public RepositoryException(Throwable cause) {
		super(cause);
	}

	public RepositoryException(IStatus status) {
		super(status);
	}

	public RepositoryException(IStatus status, String message) {
		super(status, message);
	}
}
