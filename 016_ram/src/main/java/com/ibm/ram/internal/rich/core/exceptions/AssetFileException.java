package com.ibm.ram.internal.rich.core.exceptions;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure to read or save an asset file of the workspace.
 */
public class AssetFileException extends RichClientException {

	private static final long serialVersionUID = 1L;

	public AssetFileException(String message) {
		super(message);
	}

	public AssetFileException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssetFileException(Throwable cause) {
		super(cause);
	}

	public AssetFileException(IStatus status) {
		super(status);
	}

	public AssetFileException(IStatus status, String message) {
		super(status, message);
	}
}
