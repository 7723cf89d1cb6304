/*
 * View action for the remote assets search scope: each run copies the action's checked state into
 * the boolean preference PREF_KEY_SEARCH_SCOPE_REMOTEASSETS and saves the preferences at once.
 * init and selectionChanged do nothing.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.rich.core.RichClientCorePlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ChangeScopeRemoteAssetsViewActionDelegate implements IViewActionDelegate{
	
	public static final String ID = "com.ibm.ram.rich.ui.search.SearchInputView.viewActions.scope.remoteAssets"; //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		RichClientCorePlugin.getDefault().getPluginPreferences().setValue("PREF_KEY_SEARCH_SCOPE_REMOTEASSETS", action.isChecked()); //$NON-NLS-1$
		// Saving straight after setValue writes the new scope to the plugin's preference store, so
		// it persists across sessions.
		RichClientCorePlugin.getDefault().savePluginPreferences();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
