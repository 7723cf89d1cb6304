package com.ibm.ram.internal.rich.core.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Runs work that cannot itself be cancelled (a call to a server) so that the user can still
 * cancel the wait for it.
 */
public class RunnableUtil {

	private static final long POLL_MILLIS = 100;

	/**
	 * Runs the runnable in a thread of its own and waits for it; when the monitor is cancelled
	 * first, stops waiting (the runnable finishes unobserved) and throws
	 * OperationCanceledException.
	 */
	public static void executeAsCancellable(Runnable runnable, IProgressMonitor monitor) {
		Thread thread = new Thread(runnable, RunnableUtil.class.getName());
		thread.setDaemon(true);
		thread.start();
		try {
			while (thread.isAlive()) {
				if (monitor != null && monitor.isCanceled()) {
					throw new OperationCanceledException();
				}
				thread.join(POLL_MILLIS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new OperationCanceledException();
		}
	}
}
