package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Search action which triggers the opening of the specified search dialog.  
 */
public class OpenAdvancedSearchDialogAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate{
	private IWorkbenchWindow window;
	private IViewPart view;
	private String pageID;

	/**
	 * Create an action without the required knowledge. Used in static plugin.xml
	 * registrations.
	 */
	public OpenAdvancedSearchDialogAction() {
		super(Messages.OPENSEARCHDIALOGACTION_LABEL);
		// Replaces the label passed to the superclass constructor.
		this.setText(Messages.ASSET_SEARCH_RESULT_VIEW_TOOLBAR_OPENSEARCHDIALOG);
		this.setToolTipText(Messages.ASSET_SEARCH_RESULT_VIEW_TOOLBAR_TOOLTIP_OPENSEARCHDIALOG);
		this.setImageDescriptor(ImageUtil.ADVANCED_SEARCH);
		this.setDisabledImageDescriptor(ImageUtil.ADVANCED_SEARCH_DISABLED);
	}

	/**
	 * Create and action to launch the Asset Search Dialog.
	 * 
	 * @param window the window being acted upon
	 * @param pageId the id of the search page to open
	 */
	public OpenAdvancedSearchDialogAction(
			IWorkbenchWindow window, String pageId) {
		this();
		// pageID is only set here; the no-argument constructor leaves it null.
		pageID = pageId;
		this.window = window;
	}

	/**
	 * Unhook any references to eclipse objects.
	 */
	public void dispose() {
		// Only the window is cleared; the view reference stays until init replaces it.
		window = null;
	}

	/**
	 * Simple implementation of the IWorkbenchWindowActionDelegate interface.
	 * 
	 * @param window
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * Simple implementation of the IActionDelegate interface.
	 * 
	 * @param action
	 */
	public void run(IAction action) {
		run();
	}

	/**
	 * Opens the Asset Search dialog.  
	 */
	public void run() {
		IWorkbenchWindow activeWorkbenchWindow = getWorkbenchWindow();
		// Without an active page the action only beeps and opens nothing.
		if (activeWorkbenchWindow.getActivePage() == null) {
			UIExtensionPlugin.beep();
			return;
		}
		NewSearchUI.openSearchDialog(getWorkbenchWindow(), pageID);
	}

	/**
	 * Returns the workbench window associated with this action. This is the window
	 * passed to a delegate, or in the case of view/editor actions, it is the view/editor
	 * workbench window.
	 *
	 * @return the workbench window associated with this action
	 */
	private IWorkbenchWindow getWorkbenchWindow() {
		// The window is looked up in this order: the one supplied by the constructor or init, then
		// the active workbench window, then the view's window. The result is cached in the field,
		// so later runs reuse it.
		if(this.window == null) {
			this.window = UIExtensionPlugin.getActiveWorkbenchWindow();
		}

		if (this.window == null && this.view != null) {
			this.window = view.getViewSite().getWorkbenchWindow();
		}

		return this.window;
	}

	/**
	 * Simple implementation of the IActionDelegate interface.
	 * 
	 * @param action
	 * @param selection
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void init(IViewPart view) {
		// Keeps the view as the last fallback for finding the window.
		this.view = view;
	}

}
