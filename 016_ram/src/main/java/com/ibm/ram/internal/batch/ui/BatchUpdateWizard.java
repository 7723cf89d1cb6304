/*
 * Provides the new-file wizard for batch updates: on finish it opens BatchUpdateEditor on a fresh
 * NewBatchUpdateEditorInput in the active page, and the file itself is chosen later by the
 * editor's Save As.
 */
package com.ibm.ram.internal.batch.ui;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * The Wizard for creating a new Batch Update File
 */
public class BatchUpdateWizard extends Wizard implements INewWizard {

    private static String className =BatchUpdateWizard.class.getName();
    private static final Logger logger = Logger.getLogger(className);

	/**
	 * Open a new Batch Update editor
	 */
	public boolean performFinish() {
		try {
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), new NewBatchUpdateEditorInput(), BatchUpdateEditor.ID);
		} catch (PartInitException e) {
			logger.error(e.getLocalizedMessage(),e);
			// Shows the exception's status in an error dialog; returning false keeps the wizard
			// open.
			ErrorDialog.openError(getShell(), null, null, e.getStatus());
			return false;
		}
				
		return true;
	}

	/**
	 * Do nothing for now
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
}
