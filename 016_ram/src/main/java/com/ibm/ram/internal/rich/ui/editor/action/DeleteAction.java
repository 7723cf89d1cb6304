/*
 * Editor toolbar action that deletes the asset open in an AssetEditor by passing the matching
 * workspace asset to DeleteAssetAction. The asset is looked up by manifest id and version, with
 * the flag set when the file is not the main asset. The constructor's lookup decides isEnabled,
 * and run looks the asset up again so it uses the editor's current manifest.
 */
package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.assetexplorer.DeleteAssetAction;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class DeleteAction extends Action {
	private static Logger logger = Logger.getLogger(DeleteAction.class.getName());
	
	private Shell shell;
	private WorkspaceAsset workspaceAsset;
	private AssetEditor editor = null;
	
	public DeleteAction(Shell shell, AssetEditor editor) {
		super(Messages.ASSET_CONTENT_PAGE_DELETE_ASSET_TOOL_BTN, IAction.AS_PUSH_BUTTON);
		this.shell = shell;
		this.editor = editor;
		
		AssetFileObject assetFileObject = editor.getAssetFileObject();
		workspaceAsset = AssetFileUtilities.getWorkspaceAsset(assetFileObject.getAssetManifest().getId(), assetFileObject.getAssetManifest().getVersion(), !assetFileObject.isMainAsset());
		
		setToolTipText(Messages.ASSET_CONTENT_PAGE_DELETE_ASSET_TOOL_BTN);
		setImageDescriptor(ImageUtil.DELETE_ASSET_IMGDESC);
	}
	
	/**
	 * Wraps the asset in a one-element selection so that DeleteAssetAction acts on exactly this
	 * asset; when the lookup finds nothing, it does nothing.
	 */
	public void run() {
		AssetFileObject assetFileObject = editor.getAssetFileObject();
		workspaceAsset = AssetFileUtilities.getWorkspaceAsset(assetFileObject.getAssetManifest().getId(), assetFileObject.getAssetManifest().getVersion(), !assetFileObject.isMainAsset());
		
		if(workspaceAsset != null) {
			DeleteAssetAction deleteAction = new DeleteAssetAction(shell, null);
			deleteAction.selectionChanged(new StructuredSelection(workspaceAsset));
			deleteAction.run();
		}
	}
	
	/**
	 * Reflects the most recent lookup, from the constructor or the last run.
	 */
	public boolean isEnabled() {
		if(workspaceAsset != null) {
			return true;
		} else {
			return false;
		}
	}
}
