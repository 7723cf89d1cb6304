/*
 * Declares a consumption step that is run through execute, which may throw DownloadException, and
 * can be rolled back or finished through IRollbackAction.
 */
package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.internal.rich.ui.handler.DownloadException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IConsumeAction extends IRollbackAction {

	public IStatus execute(IProgressMonitor progressMonitor) throws DownloadException;
}
