package com.ibm.ram.internal.rich.ui.assetconsumption;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Work that can be undone after a failure or finalized after success, so it can be registered with
 * a rollback manager.
 */
public interface IRollbackAction {

	/**
	 * Roll back the action and clean up any resources created during the action.
	 * '@progressMonitor' class implementing methods to track progress
	 * 
	 * @return Status of rollback
	 */
	public IStatus rollback(IProgressMonitor progressMonitor);

	/**
	 * Called when an action has been completed successfully.
	 * '@progressMonitor' class implementing methods to track progress
	 * 
	 * @return Status of the finish.
	 */
    public IStatus finish(IProgressMonitor progressMonitor);
}
