package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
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
 * The action to show the dialog that is used to create a repository connection
 *
 */
public class CreateRepositoryConnectionActionDelegate implements IViewActionDelegate {
	
	private IViewPart view;
	private Shell shell;
	private RepositoryConnection newlyConnectedRepository;

	/**
	 * Creates a new <code>CreateRepositoryConnectionActionDelegate</code>
	 */
	public CreateRepositoryConnectionActionDelegate() {
		
	}

	/**
	 * Constructor provided for calling code that does not have a workbench
	 * window, so the shell needs to be provided instead.
	 * 
	 * @param shell
	 *            the shell to use
	 */
	public CreateRepositoryConnectionActionDelegate(Shell shell) {
		this.shell = shell;
	}

	/**
	 * @see IViewActionDelegate#init
	 */
	public void init(IViewPart viewPart) {
		this.view = viewPart;
	}

	/**
	 * @see IViewActionDelegate#run
	 */
	public void run(IAction action) {

		// Create the wizard
		RAMRepositoryWizard wizard = new RAMRepositoryWizard(
				"");

		// Display the wizard
		int wizardStatus = CreateRepositoryConnectionActionDelegate.runWizard(getShell(),
				wizard, null);

		// Only OK stores the result; a cancelled wizard keeps whatever an earlier successful run
		// stored.
		if (wizardStatus == Window.OK) {
			// remember the repository connection the wizard connected
			newlyConnectedRepository = wizard.getNewlyConnectedRepositoryConnection();
		}
	}

	/**
	 * The view's shell wins once init has run; the shell from the constructor is used only when no
	 * view was set, and null comes back if neither was.
	 */
	private Shell getShell() {
		if (view != null) {
			return view.getViewSite().getShell();
		}
		else {
			return shell;
		}
	}

	/**
	 * @see IViewActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

	/**
	 * Run a wizard in a busy cursor.
	 * 
	 * @param shell
	 *            the parent shell
	 * @param wizard
	 *            the wizard
	 * @param helpId
	 *            the help context ID to be associated with the wizard's shell
	 * @return the return code from WizardDialog.open()
	 */

	public static int runWizard(final Shell shell, final IWizard wizard,
			final String helpId) {
		// A one-element array lets the anonymous Runnable hand the dialog back, since captured
		// locals must be final.
		final WizardDialog[] dialogHolder = new WizardDialog[1];
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {

				dialogHolder[0] = new WizardDialog(shell, wizard) {
					// Returning the shell's current bounds skips the default fitting of the bounds
					// to the display, so the 600 by 500 size set below is kept.
					@Override
					protected Rectangle getConstrainedShellBounds(
							Rectangle preferredSize) {
						return getShell().getBounds();
					}
				};

				// Create needs to be called so that the shell has children.
				dialogHolder[0].create();
				// Make the shell smaller.
				dialogHolder[0].getShell().setSize(600, 500);
				// The help ID is set on the dialog's shell, so the parent shell's own help is kept; run
				// passes null here.
				PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogHolder[0].getShell(),
						helpId);
			}
		});
		// open is called outside showWhile, so the busy cursor covers only building the dialog,
		// not the modal wait; the result is Window.OK or Window.CANCEL.
		return dialogHolder[0].open();
	}
	
	/**
	 * @return the newly connected Repository Connection. This will be null if the user has not
	 * successfully connected a repository.
	 */
	public RepositoryConnection getConnectedRepository()
	{
		return newlyConnectedRepository;
	}
}
