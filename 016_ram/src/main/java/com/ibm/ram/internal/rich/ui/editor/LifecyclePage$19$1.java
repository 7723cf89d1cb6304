/*
 * Runnable that opens a modal error dialog on the given shell reporting a failed vote. The dialog
 * carries an error status built from the plug-in id and the exception's message, with the
 * exception attached as the cause.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

class LifecyclePage$19$1
	implements Runnable
{
	final LifecyclePage$19 outer;
	private final Shell shell;
	private final RAMServiceException exception;

	LifecyclePage$19$1(LifecyclePage$19 outer, Shell shell, RAMServiceException exception)
	{
		this.outer = outer;
		this.shell = shell;
		this.exception = exception;
	}

	public void run()
	{
		// Severity 4 is IStatus.ERROR.
		ErrorDialog.openError(this.shell, Messages.LifecyclePage_Comment, Messages.LifecyclePage_VoteErrorDialogMessage, new Status(4, UIExtensionPlugin.getPluginId(), this.exception.getMessage(), this.exception));
	}
}
