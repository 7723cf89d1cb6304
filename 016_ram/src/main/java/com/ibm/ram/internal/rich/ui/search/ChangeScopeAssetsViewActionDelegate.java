/*
 * View action for the asset search scope that, unlike the other scope actions, stores no
 * preference. Its run only forces the action back to checked, so the asset scope stays selected.
 */
package com.ibm.ram.internal.rich.ui.search;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ChangeScopeAssetsViewActionDelegate implements IViewActionDelegate{
	
	public static final String ID = "com.ibm.ram.rich.ui.search.SearchInputView.viewActions.scope.Asset"; //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Whatever checked state the click left, the action ends up checked.
		action.setChecked(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
