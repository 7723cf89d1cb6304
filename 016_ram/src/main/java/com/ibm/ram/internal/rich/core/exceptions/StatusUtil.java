package com.ibm.ram.internal.rich.core.exceptions;

import org.eclipse.core.runtime.IStatus;

/**
 * The statuses of the rich client, as its exceptions use them.
 */
public class StatusUtil extends com.ibm.ram.internal.rich.core.util.StatusUtil {

	public static IStatus newError(String message, Throwable cause) {
		return newErrorStatus(message, cause);
	}
}
