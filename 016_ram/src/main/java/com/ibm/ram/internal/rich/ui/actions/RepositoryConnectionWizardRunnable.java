/*
 * Creates a wizard dialog without opening it and hands it back through the first slot of a shared
 * array, so the caller can use it after run returns.
 */
package com.ibm.ram.internal.rich.ui.actions;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

final class RepositoryConnectionWizardRunnable implements Runnable {
	/**
	 * Caller-supplied array; element 0 receives the dialog, so it needs at least one slot.
	 */
	private final WizardDialog[] dialogHolder;
	private final IWizard wizard;
	private final Shell shell;
	private final String helpId;

	RepositoryConnectionWizardRunnable(WizardDialog[] dialogHolder, Shell shell,
			IWizard wizard, String helpId) {
		this.dialogHolder = dialogHolder;
		this.shell = shell;
		this.wizard = wizard;
		this.helpId = helpId;
	}

	public void run() {
		dialogHolder[0] = new WizardDialog(shell, wizard) {
			protected Rectangle getConstrainedShellBounds(
					Rectangle preferredSize) {
				/*
				 * keep the shell's current bounds instead of constraining
				 * them to the preferred size.
				 */
				return getShell().getBounds();
			}
		};
		dialogHolder[0].create();
		// Sized only after create, once the shell exists.
		dialogHolder[0].getShell().setSize(600, 500);
		// Links the dialog shell to the given help context.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogHolder[0].getShell(), helpId);
	}
}
