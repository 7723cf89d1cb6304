package com.ibm.ram.internal.rich.core.exceptions;

import org.eclipse.core.runtime.MultiStatus;

/**
 * The multi status that the rich client's operations return, whose children the callers look
 * through (a conflict with the server's revision among them, for one).
 */
public class ExtendedMultiStatus extends MultiStatus {

	public ExtendedMultiStatus(String pluginId, int code, String message, Throwable exception) {
		super(pluginId, code, message, exception);
	}
}
