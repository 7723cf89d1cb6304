/*
 * Shows an error dialog for a failed vote submission. It is passed to syncExec because SWT dialogs
 * must be opened on the display thread.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

class VoteErrorRunnable implements Runnable {
	private final Shell shell;

	private final RAMServiceException exception;

	VoteErrorRunnable(VoteJob voteJob, Shell shell, RAMServiceException exception) {
		this.shell = shell;
		this.exception = exception;
	}

	public void run() {
		// The status wraps the service exception's message and the exception itself, tagged with
		// this plugin's id.
		ErrorDialog.openError(shell, Messages.LifecyclePage_Comment,
				Messages.LifecyclePage_VoteErrorDialogMessage, new Status(Status.ERROR, UIExtensionPlugin.getPluginId(),
				exception.getMessage(), exception));
	}
}
