/*
 * Copies repository links for the selected assets to the system clipboard as plain text. run walks
 * the stored selection and turns each WorkspaceAsset or AssetEditor into the server-side asset
 * identification. It asks LinkHandler for each link and joins the links with CRLF line endings
 * before handing the text to a new Clipboard.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;

public class CopyLinkAction extends Action {

    private static Logger logger = Logger.getLogger(CopyLinkAction.class.getName());

	/**
	 * Initialised when the class loads, so the plug-in's workbench must already be available at
	 * that point.
	 */
	public static ISharedImages workbenchImages = UIExtensionPlugin.getDefault().getWorkbench().getSharedImages();
	
	public IStructuredSelection selection;
	
	/**
	 * Copies the link to the clip-board of the selected asset.
	 * 
	 * Set the images and text of the item.
	 * 
	 */
	public
	CopyLinkAction() {
		setText(Messages.COPY_ASSET_LINK);
		setImageDescriptor(workbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
	}
	
	public void
	selectionChanged(IStructuredSelection selection) {
		this.selection = selection;
	}
	
	public void run() {
		if (this.selection != null) {
			Iterator itr = this.selection.iterator();
			// Built on the display of the calling thread, so run is expected on the UI thread; it
			// is disposed at the end of run.
			Clipboard theClipboard = new Clipboard(Display.getCurrent());
			StringBuffer links = new StringBuffer();
			
			while (itr.hasNext()) {
				// Reset for each element so a value from the previous element never carries over.
				AssetIdentification information = null;
				AssetFileObject asset = null;
				RepositoryConnection repos = null;
				Object obj = itr.next();
				
				if (obj instanceof WorkspaceAsset) {
					WorkspaceAsset wsAsset = (WorkspaceAsset) obj;
    				asset = AssetManager.getInstance().getAsset(wsAsset);
    				repos = RepositoriesManager.getInstance().findRepository(asset);
    				information = AssetFileUtilities.getServerAssetIdentification(asset, repos);
				} else if (obj instanceof AssetEditor) {
				    AssetEditor editor = (AssetEditor)obj;
				    information = AssetFileUtilities.getServerAssetIdentification(editor.getAssetFileObject(), editor.getRepositoryConnection());
				}
				
				// Elements of other types leave information null, so link stays null and they add
				// nothing to the text.
				String link = null;
				try {
                    if (information != null){
                        link = LinkHandler.createLink(information);
                    }
                } catch (HandlerException e) {
                    // A failed link becomes an empty string, which still appends a bare line
                    // break; for example a selection of two assets whose second fails gives the
                    // first link followed by two CRLF pairs.
                    link = "";
                    logger.warn("Error determining link for asset", e);
                }

				if(link != null) {
					links.append(link+"\r\n");
				}
				
			}
			
			Object[] data = new Object[]  
		                 { links.toString() }; 
			
			Transfer[] types = new Transfer[]  
			             { TextTransfer.getInstance() };
			
			theClipboard.setContents(data,types);
			theClipboard.dispose();
		}
	}
}
