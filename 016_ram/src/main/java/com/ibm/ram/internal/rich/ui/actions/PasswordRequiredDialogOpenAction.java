/*
 * Opens PasswordRequiredDialog for a stored connection on the display thread and keeps the
 * password typed there. The result stays in a field that callers read through getPassword after
 * run returns.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;

public class PasswordRequiredDialogOpenAction extends Action {

	private String password = null;
	
	private static final String CLASS_NAME = PasswordRequiredDialogOpenAction.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	private RepositoryConnection repositoryConnection;
	
	/**
	 * @param repositoryConnection
	 */
	public PasswordRequiredDialogOpenAction(RepositoryConnection repositoryConnection) {
		this.repositoryConnection = repositoryConnection;
	}

	/**
	 * Perform action evaluation.
	 */
	public void run(IAction action) {
		logger.debug("entering " + CLASS_NAME + ".run"); //$NON-NLS-1$ //$NON-NLS-2$
		run();
		logger.debug("exiting " + CLASS_NAME + ".run"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void run()
	{
		// syncExec blocks the caller until the dialog closes, so getPassword is ready once run
		// returns, even when run is called off the UI thread.
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				// Reset first so a cancelled dialog yields null rather than a password from an
				// earlier run.
				password = null;
				PasswordRequiredDialog dialog = new PasswordRequiredDialog(UIExtensionPlugin.getActiveWorkbenchShell(), repositoryConnection);
				if(dialog.open() == IDialogConstants.OK_ID) {
					password = dialog.getPassword();
				}
			}
		});
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
}
