package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.internal.rich.core.util.StatusUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * A failure while an asset or its artifacts are downloaded into the workspace. It is a
 * CoreException, so it passes through the workspace runnables that do the download and reaches
 * their caller with its own status.
 */
public class DownloadException extends CoreException {

	private static final long serialVersionUID = 1L;

	public DownloadException(IStatus status) {
		super(status);
	}

	/**
	 * The exception as a DownloadException: itself when it is one, else wrapped with the
	 * exception's status (a core exception's own, or an error status that carries it).
	 */
	public static DownloadException wrapExceptionAsDownloadException(Exception e) {
		if (e instanceof DownloadException) {
			return (DownloadException)e;
		}
		return new DownloadException(StatusUtil.newErrorStatus(e));
	}
}
