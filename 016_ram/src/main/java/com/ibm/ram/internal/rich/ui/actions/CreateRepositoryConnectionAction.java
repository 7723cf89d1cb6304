package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Action for creating a new asset repository connection
 * This action is contributed to the viewers context menu
 * and the view's tool bar
 */
public class CreateRepositoryConnectionAction implements IViewActionDelegate {


	private IViewPart view;
	private Shell shell;
	private RepositoryConnection newlyConnectedRepository;
	
	public CreateRepositoryConnectionAction() {
		super();
	}

	/**
	 * @param shell the shell used when no view is set
	 */
	public CreateRepositoryConnectionAction(Shell shell) {
		this.shell = shell;
	}

	
	/*
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart viewPart) {
		this.view = viewPart;		
	}

	
	public void run(IAction action) {
		RAMRepositoryWizard wizard = new RAMRepositoryWizard(""); //$NON-NLS-1$
		int wizardStatus = runWizard(getShell(), wizard, null);
		// Only an OK result records a connection; on cancel the field keeps whatever an earlier
		// run stored.
		if (wizardStatus == WizardDialog.OK){
			// Save the connection that was created by the wizard.
			newlyConnectedRepository = wizard.getNewlyConnectedRepositoryConnection();
		}
	}

	/**
	 * A view given through init takes precedence over the shell passed to the constructor.
	 */
	private Shell getShell() {
		if(view != null) {
			return view.getViewSite().getShell();
		}
		
		return shell;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		//Do nothing
	}

	/**
	 * The dialog is built under the busy cursor but opened outside it, so the cursor is not held
	 * while the modal dialog is up. Returns the dialog's open code, such as OK or CANCEL.
	 */
	public static int runWizard(final Shell shell, final IWizard wizard, final String helpId) {
		
		// A one-element array lets the anonymous Runnable hand the dialog back to this method.
		final WizardDialog[] dialogHolder = new WizardDialog[1];

		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {

				dialogHolder[0] = new WizardDialog(shell, wizard) {
					// Keep the shell's current bounds instead of constraining them
					protected Rectangle getConstrainedShellBounds(Rectangle preferredSize) {
						return getShell().getBounds();
					}
				};
				dialogHolder[0].create();
				// Give the wizard a fixed initial size
				dialogHolder[0].getShell().setSize(600, 500);
				// Help is attached to the dialog's shell, not to the parent shell.
				PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogHolder[0].getShell(), helpId);
			}
		});
		
		return dialogHolder[0].open();

	}

	/**
	 * Returns the repository connection created by this action.
	 * @return The newly connected repository connection or null if 
	 *         the action was cancelled or the connection was not created.
	 */
	public RepositoryConnection getConnectedRepository() {
		return newlyConnectedRepository;
	}
}
