package com.ibm.ram.internal.rich.ui.assetexplorer;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * Abstract asset explorer selection action. This class assumes the selection
 * provider attached to is the asset explorer tree viewer.
 */
public abstract class AssetExplorerAction extends SelectionProviderAction {

	private AssetExplorerView assetExplorer;

	/**
	 * The explorer's viewer becomes the selection provider, so assetExplorer must be non-null and
	 * its viewer must exist when this constructor runs.
	 */
	public AssetExplorerAction(AssetExplorerView assetExplorer, String label) {
		super(assetExplorer.getViewer(), label);
		this.assetExplorer = assetExplorer;
	}

	/**
	 * Get the asset explorer related to the action
	 * 
	 * @return the asset explorer reference
	 */
	public AssetExplorerView getAssetExplorer() {
		return this.assetExplorer;
	}

	/**
	 * Returns the shell to use for any dialog parents.
	 * 
	 * @return the shell to use for any dialog parents
	 */
	protected Shell getShell() {
		// Resolved through the view's site on every call, not cached.
		return getAssetExplorer().getSite().getShell();
	}

	/**
	 * Returns the workbench.
	 * 
	 * @return the workbench
	 */
	protected IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	/**
	 * Returns the workbench window.
	 * 
	 * @return the workbench window
	 */
	protected IWorkbenchWindow getWorkbenchWindow() {
		// Also resolved through the view's site on every call, so it follows the window that hosts
		// the view.
		return getAssetExplorer().getSite().getWorkbenchWindow();
	}
}
