/*
 * Editor action that reruns a saved query from the batch editor in the search view.
 * selectionChanged keeps the latest structured selection and clears it for any other kind, which
 * makes run do nothing. run reads only the first selected element and acts only when it is a query
 * node.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceRAMQuery;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.rich.ui.search.SearchInputView;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;

public class RunQueryAction implements IEditorActionDelegate {

	private IStructuredSelection selection;
	
	/**
	 * Intentionally empty because the action depends only on the selection, not on which editor is
	 * active.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}

	public void run(IAction action) {
		
		if(selection!=null){
			Object selected = selection.getFirstElement();
			if(selected instanceof SourceRAMQuery){
				SourceRAMQuery source = (SourceRAMQuery)selected;
				RAMAssetQueryBuilder query = source.getRAMAssetQuery();
				// The query text comes from the builder's string form, the counterpart of the drop
				// adapter building queries from SearchNode.toString.
				SearchNode searchNode = new SearchNode(query.toString());
				//open Search View
				IViewPart viewPart = WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView");
				// showView may return another part or null, so the search starts only when the
				// returned part really is the search input view.
				if(viewPart instanceof SearchInputView){
					((SearchInputView)viewPart).search(searchNode);
				}
			}
		}
	}
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof IStructuredSelection)
			this.selection = (IStructuredSelection)selection;
		else
			this.selection = null;
	}
}
