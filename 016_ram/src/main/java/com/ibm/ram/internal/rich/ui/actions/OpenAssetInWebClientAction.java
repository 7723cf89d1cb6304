/*
 * Opens the web-client details page for each asset in the stored selection. selectionChanged must
 * be called before run; until then the field is null and run does nothing. Workspace assets are
 * resolved to their asset file and repository through the managers, while asset editors supply
 * both themselves. Either pair becomes a server identification that is passed to
 * LinkHandler.openAssetDetails.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Action to open an asset in the HTML web client
 */
public class OpenAssetInWebClientAction extends Action {

	private IStructuredSelection selection;

	/**
	 * Creates a new instance of <code>OpenAssetInWebClientAction</code>.
	 */
	public OpenAssetInWebClientAction() {
		setText(Messages.SEARCH_ASSETS_OPEN_BROWSER);
		setToolTipText(Messages.SEARCH_ASSETS_OPEN_BROWSER_TOOLTIP);
		setImageDescriptor(ImageUtil.BROWSER_IMAGE);
	}
	
	/**
	 * Sets the selection.
	 * @param selection The selection.
	 */
	public void selectionChanged(IStructuredSelection selection) {
		this.selection = selection;
	}
	
	/**
	 * Runs the action and opens the asset in the HTML client.
	 */
	public void run() {
		if (selection != null) {		
			Iterator selItr = selection.iterator();
			while (selItr.hasNext()) {
				// Reset for each element, so an unrecognised element type leaves it null and is
				// skipped instead of reusing the previous asset.
				AssetIdentification information = null;
				Object obj = selItr.next();
				if (obj instanceof WorkspaceAsset) {
					WorkspaceAsset wsAsset = (WorkspaceAsset) obj;
					// The repository is found from the asset file object, not from the workspace
					// asset.
					AssetFileObject asset = AssetManager.getInstance().getAsset(wsAsset);					
					RepositoryConnection repos = RepositoriesManager.getInstance().findRepository(asset);
					information = AssetFileUtilities.getServerAssetIdentification(asset, repos);
				} else if (obj instanceof AssetEditor) {
					AssetEditor editor = (AssetEditor) obj;
					information = AssetFileUtilities.getServerAssetIdentification(editor.getAssetFileObject(), editor.getRepositoryConnection());
				}
				// Elements whose server identification could not be derived are skipped without
				// any message.
				if (information != null) {
					LinkHandler.openAssetDetails(information);
				}
			}
		}
	}
}
