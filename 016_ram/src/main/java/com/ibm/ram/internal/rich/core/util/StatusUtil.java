package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.internal.rich.core.exceptions.ExtendedMultiStatus;
import com.ibm.ram.internal.rich.core.exceptions.RichClientException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;

/**
 * Statuses of the rich client: errors and warnings made from texts and exceptions, and multi
 * statuses that gather the results of several steps.
 */
public class StatusUtil {

	public static final String PLUGIN_ID = "com.ibm.ram.rich.core"; //$NON-NLS-1$

	public static IStatus newErrorStatus(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}

	public static IStatus newErrorStatus(String message, Throwable cause) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message, cause);
	}

	/**
	 * The status of a rich client or core exception itself, a cancel status for a cancellation,
	 * or an error status with the exception.
	 */
	public static IStatus newErrorStatus(Exception e) {
		if (e instanceof RichClientException) {
			return ((RichClientException) e).getStatus();
		}
		if (e instanceof CoreException) {
			return ((CoreException) e).getStatus();
		}
		if (e instanceof OperationCanceledException) {
			return Status.CANCEL_STATUS;
		}
		return newErrorStatus(e.getLocalizedMessage(), e);
	}

	public static IStatus newWarningStatus(String message) {
		return new Status(IStatus.WARNING, PLUGIN_ID, message);
	}

	public static MultiStatus newOkMultiStatus() {
		return newOkMultiStatus(""); //$NON-NLS-1$
	}

	public static MultiStatus newOkMultiStatus(String message) {
		return new ExtendedMultiStatus(PLUGIN_ID, IStatus.OK, message, null);
	}

	/** The status as a multi status: itself, or a multi status that holds it. */
	public static MultiStatus newMultiStatus(IStatus status) {
		if (status instanceof MultiStatus) {
			return (MultiStatus) status;
		}
		MultiStatus multi = new ExtendedMultiStatus(PLUGIN_ID, status.getCode(), status.getMessage(), status.getException());
		multi.add(status);
		return multi;
	}

	public static MultiStatus newMultiStatus(RichClientException e) {
		return newMultiStatus(e.getStatus());
	}

	/**
	 * Adds a status to a multi status: the children of a multi status one by one, so that the
	 * result stays flat.
	 */
	public static void multiStatusMerge(MultiStatus multiStatus, IStatus status) {
		if (status instanceof MultiStatus) {
			multiStatus.addAll(status);
		} else if (status != null) {
			multiStatus.add(status);
		}
	}

	/** The status that a throwable carries, or an error status made from it. */
	public static IStatus getStatus(Throwable t) {
		Throwable cause = getCause(t);
		if (cause instanceof Exception) {
			return newErrorStatus((Exception) cause);
		}
		return newErrorStatus(cause.getLocalizedMessage(), cause);
	}

	/** The throwable that an invocation target exception wraps, or the throwable itself. */
	public static Throwable getCause(Throwable t) {
		while (t instanceof InvocationTargetException && ((InvocationTargetException) t).getTargetException() != null) {
			t = ((InvocationTargetException) t).getTargetException();
		}
		return t;
	}

	/** Whether submitting the asset updates it on the server (it is there already) rather than creating it. */
	public static boolean isUpdateAssetEnabled(AssetFileObject assetFile) {
		return AssetFileUtilities.isAssetOnServer(assetFile);
	}
}
