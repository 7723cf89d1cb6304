package com.ibm.ram.internal.rich.core.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Progress monitors of the rich client's long operations.
 */
public class ProgressMonitorHelperUtil {

	/**
	 * The monitor itself, or one that reports nothing where none is given.
	 */
	public static IProgressMonitor ensureValidMonitor(IProgressMonitor monitor) {
		return monitor != null ? monitor : new NullProgressMonitor();
	}

	/**
	 * A monitor for a step that takes the given ticks of the monitor's work.
	 */
	public static IProgressMonitor getSubMonitor(IProgressMonitor monitor, int ticks) {
		return monitor != null ? new SubProgressMonitor(monitor, ticks) : new NullProgressMonitor();
	}

	/**
	 * Stops the operation when the user cancelled it.
	 */
	public static void checkCanceled(IProgressMonitor monitor) {
		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
	}
}
