package com.ibm.ram.internal.rich.ui.util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable context for running operations.
 * 
 */
public interface IRichClientRunnableContext {
	/**
	 * Runs the given runnable in this runnable context.
	 * 
	 * @param runnable
	 *            the runnable to run
	 * @exception InvocationTargetException
	 *                if the run method must propagate a checked exception, it
	 *                should wrap it inside an
	 *                <code>InvocationTargetException</code>
	 * @exception InterruptedException
	 *                if the operation detects a request to cancel, using
	 *                <code>IProgressMonitor.isCanceled()</code>, it should
	 *                exit by throwing
	 *                <code>InterruptedException</code>
	 */
    public void run(IRunnableWithProgress runnable)
			throws InvocationTargetException, InterruptedException;
}
