package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.ui.search.SearchDialogPage;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * An action that is invoked from the main menu bar to invoke an asset search.
 * Action is implemented as a workbench window action delegate.
 * 
 *
 */
public class OpenAssetSearchAction implements IWorkbenchWindowActionDelegate {

	/**
	 * The page ID from SearchDialogPage selects the asset page when the search dialog opens.
	 */
	private static final String ASSET_SEARCH_PAGE_ID = SearchDialogPage.ID;

	public static final String ID = "org.eclipse.search.AssetSearchWorkingSet"; //$NON-NLS-1$

	private IWorkbenchWindow fWindow;
	private final static Logger logger = Logger.getLogger(OpenAssetSearchAction.class.getName());

	/**
	 * DisposeableObject method
	 */
	public void dispose() {
		// Cleared on dispose so a later run beeps instead of using a disposed window.
		fWindow = null;
	}

	/**
	 * WorkbenchWindowActionDelegate method
	 * 
	 * @param window
	 *            the window that provides the context for the action.
	 */
	public void init(IWorkbenchWindow window) {
		fWindow = window;
	}

	/**
	 * IActionDelegate method
	 * 
	 * @param action
	 *            the action proxy that handles presentation portion of the
	 *            action
	 */
	public void run(IAction action) {
		// Without a window or an active page the dialog cannot open, so the user gets a beep and
		// the failure is logged; Display.getCurrent() needs the UI thread.
		if (fWindow == null || fWindow.getActivePage() == null) {
			Display.getCurrent().beep();
			logger.error("Could not open the search dialog - for some reason the window handle was null"); //$NON-NLS-1$
			return;
		}

		NewSearchUI.openSearchDialog(fWindow, ASSET_SEARCH_PAGE_ID);
	}

	/**
	 * IActionDelegate method
	 * 
	 * @param action
	 *            the action proxy
	 * @param selection
	 *            the current selection
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
