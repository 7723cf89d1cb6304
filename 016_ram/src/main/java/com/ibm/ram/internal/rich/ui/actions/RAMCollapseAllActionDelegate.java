/*
 * Collapses every node in the tree viewer of the view it was set up with, whether through the
 * constructor or init. Only MyRepositoriesView and AssetExplorerView are handled. Selection
 * changes are ignored.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView;
import com.ibm.ram.internal.rich.ui.myrepositories.MyRepositoriesView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Collapse all action delegate to redirect to appropriate tree viewer
 */
public class RAMCollapseAllActionDelegate implements IViewActionDelegate {

	/**
	 * Null until init or the second constructor sets it. While null, run does nothing.
	 */
	private IViewPart view = null;

	/** <code>RAMCollapseAllActionDelegate</code> Constructor*/
	public RAMCollapseAllActionDelegate() {

	}

	public RAMCollapseAllActionDelegate(IViewPart view) {
		this.view = view;
	}



	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
		this.view = view;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Any other view type, or no view at all, leaves the tree untouched.
		if (view instanceof MyRepositoriesView) {
			MyRepositoriesView myRepositoriesView = (MyRepositoriesView) view;
			myRepositoriesView.getViewer().collapseAll();
		}
		else if(view instanceof AssetExplorerView){
				AssetExplorerView assetExplorerView = (AssetExplorerView) view;
				assetExplorerView.getViewer().collapseAll();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	// Do nothing
	}

}
