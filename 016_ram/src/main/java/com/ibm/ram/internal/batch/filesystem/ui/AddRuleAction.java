package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.ui.BatchUpdateEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * Editor action that opens the rule wizard on the folder data source or rule selected in a batch
 * client editor, and shows the rule that the wizard adds (the editor is then to be saved).
 */
public class AddRuleAction implements IEditorActionDelegate {

	private IBatchClientEditor editor;
	private IStructuredSelection selection;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof IBatchClientEditor) {
			editor = (IBatchClientEditor)targetEditor;
		} else {
			editor = null;
		}
	}

	public void run(IAction action) {
		if (selection != null && selection.getFirstElement() instanceof IRuleContainer) {
			RuleWizard wizard = new RuleWizard((IRuleContainer)selection.getFirstElement());
			if (new WizardDialog(editor.getSite().getShell(), wizard).open() == WizardDialog.OK) {
				editor.refresh();
				if (editor instanceof BatchUpdateEditor) {
					// the new rule is kept by the next save
					((BatchUpdateEditor)editor).setDirty(true);
				}
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		} else {
			this.selection = null;
		}
	}
}
