/*
 * Menu action that re-links a workspace asset to a repository connection. Its owner calls
 * selectionChanged to store the viewer selection. run then looks only at the first selected
 * element and, when it is a WorkspaceAsset, loads its asset file and lets AssetUtilities find or
 * prompt for a connection. On success it refreshes that element's label and saves the repository
 * list.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.exceptions.RichClientException;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;

public class ConnectToRepositoryAction extends Action {

    private static Logger logger = Logger.getLogger(ConnectToRepositoryAction.class.getName());

	/**
	 * Stays null until selectionChanged is first called, and until then run does nothing.
	 */
	private IStructuredSelection selection;
	private StructuredViewer viewer;

	/**
	 * Connects the selected asset back to a repository.
	 * 
	 * Set the images and text of the item.
	 * 
	 * @param viewer
	 *            Viewer for the action to be placed in
	 */
	public ConnectToRepositoryAction(StructuredViewer viewer) {
		this.viewer = viewer;
		setText(Messages.CONNECT_TO_REPOSITORY);
		setImageDescriptor(ImageUtil.ADD_NEW_REPOSITORY);
	}

	/**
	 * Remembers the current selection for the action.
	 * 
	 * @param selection
	 *            The selection object
	 * 
	 */
	public void selectionChanged(IStructuredSelection selection) {
		this.selection = selection;
	}

	public void run() {
		if (this.selection != null) {
			Object obj = selection.getFirstElement();

			WorkspaceAsset curAsset = null;
			if (obj instanceof WorkspaceAsset) {
				curAsset = (WorkspaceAsset) obj;
				try {
					AssetFileObject afo = AssetManager.getInstance().getAsset(curAsset);
					if(afo!=null){
    					RepositoryConnection conn = AssetUtilities.findAndPromptForRepositoryConnection(afo);
    					// With a null connection nothing is refreshed or saved.
    					if (null != conn) {
    						// Passing null as the property list makes the viewer refresh the
    						// element's whole label.
    						viewer.update(obj, null);
    						RepositoriesManager.getInstance().save();
    					}
					} 
				} catch (RichClientException ieee) {
					// Both failures are only logged; the user sees no message from this action.
					logger.error("Cannot select repository connection for asset", ieee);
				} catch (IOException ioex) {
				    logger.error("Cannot save repository information while connecting asset back to repository.", ioex);
				}
			}
		}
	}
}
