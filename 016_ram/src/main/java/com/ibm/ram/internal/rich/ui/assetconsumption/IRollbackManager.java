/*
 * Declares a manager that is started, takes IRollbackAction registrations, and rolls back or
 * finishes under a progress monitor, with each call returning a status.
 */
package com.ibm.ram.internal.rich.ui.assetconsumption;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IRollbackManager {
	public IStatus start();
	public IStatus rollback(IProgressMonitor progressMonitor);
	public IStatus finish(IProgressMonitor progressMonitor);
	public IStatus register(IRollbackAction action);
}
