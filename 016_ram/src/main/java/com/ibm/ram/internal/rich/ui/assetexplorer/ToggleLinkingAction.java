/*
 * Toolbar action that starts unchecked and, on each run, passes its current checked state to the
 * asset explorer view to turn linking with the editor on or off.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

/**
 * {@link IAction} implementation for toggling linking to the active editor.
 *
 */
	
public class ToggleLinkingAction extends AssetExplorerAction {	
	public ToggleLinkingAction(AssetExplorerView assetExplorer) {
		super(assetExplorer, Messages.ASSET_EXPLORER_TBAR_LINK_WITH_EDITOR);
		setToolTipText(Messages.ASSET_EXPLORER_TBAR_LINK_WITH_EDITOR);
		setImageDescriptor(ImageUtil.ASSET_EXPLORER_TBAR_LINK_IMGDESC);
		setChecked(false);
	}

	public void run() {
		getAssetExplorer().setLinkingEnabled(this.isChecked());		
	}
}
