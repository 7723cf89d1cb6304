/*
 * Editor action that adds a query to a RAM data source shown in the batch client editor.
 * setActiveEditor and selectionChanged record the editor and the structured selection. run then
 * takes the selection's first element, lets the user pick a query in a dialog, builds it through
 * the source's session, adds it to the source and refreshes the editor.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.internal.client.batch.RAMDataSource;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class AddAssetQueryAction implements IEditorActionDelegate {
	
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
		if (selection != null) {
			IBatchClientEditor editor = this.editor;
			RAMDataSource source = null;
			// Only the first selected element is looked at. A query container resolves to the data
			// source that owns it, and any other element leaves source null, so nothing happens.
			if (selection.getFirstElement() instanceof RAMDataSource) {
				source = (RAMDataSource)selection.getFirstElement();
			} else if (selection.getFirstElement() instanceof RAMDataSource.SourceQueryContainer) {
				source = ((RAMDataSource.SourceQueryContainer)selection.getFirstElement()).getRAMDataSource();
			}
			
			if (source != null) {
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				RAMQuerySelectionDialog dialog = new RAMQuerySelectionDialog(shell);
				int rc = dialog.open();
				if (rc != RAMQuerySelectionDialog.CANCEL) {
					String queryText = (String)dialog.getResult()[0];
					RAMAssetQueryBuilder query = (RAMAssetQueryBuilder)source.getRAMSession().createAssetQuery(queryText);
					source.addSearchQuery(query);
					editor.refresh();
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
