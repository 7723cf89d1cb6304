package com.ibm.ram.internal.rich.ui.createasset;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * New Asset Wizard
 */
public class NewAssetWizard extends Wizard implements INewWizard {

    private NewAssetAction action = null;

    /**
     * Runs the new asset action.
     * 
     * @return true
     * 
     */
    public boolean performFinish() {
        // The action handles its own prompts and errors. This always returns true, so the wizard
        // closes even when creation is cancelled.
        action.run();
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @param workbench {@inheritDoc}
     * @param selection {@inheritDoc}
     * @see org.eclipse.ui.INewWizard#init(org.eclipse.ui.IWorkbench,
     * org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // The repository is resolved once, from the selection at init time.
        action = new NewAssetAction(workbench.getActiveWorkbenchWindow().getShell(), selection);
    }

}
