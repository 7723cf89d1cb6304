/*
 * Toolbar delegate for the search results view; init must be called before run, since run takes
 * the dialog's parent shell from the stored view.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Opens the asset search preference dialog and reruns the search when the
 * dialog is confirmed.
 */
public class SearchResultsViewPreferencesViewActionDelegate implements IViewActionDelegate{

	private IViewPart view = null;
	
	
	public void init(IViewPart view) {

		this.view = view;
	}

	
	public void run(IAction action) {

		Dialog dialog = new AssetSearchPreferenceDialog(view.getViewSite().getShell(), Messages.AssetSearchResultsView_Set_count); 
		
		// On cancel nothing happens. On OK the search input view is fetched through showView, and
		// doSearch(false) reruns the search.
		if(dialog.open() == Window.OK)
		{
			SearchInputView view = (SearchInputView) WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
			view.doSearch(false);
		}
	}

	
	/**
	 * The selection is ignored; the action behaves the same for any selection.
	 */
	public void selectionChanged(IAction action, ISelection selection) {

		
	}

}
