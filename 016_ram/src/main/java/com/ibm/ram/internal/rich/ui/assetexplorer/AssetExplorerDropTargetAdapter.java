package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.actions.DownloadAssetsActionDelegate;
import com.ibm.ram.internal.rich.ui.dnd.AssetIdentifierTransfer;
import com.ibm.ram.rich.core.IAssetIdentifier;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drop target adapter for the asset explorer
 */
public class AssetExplorerDropTargetAdapter extends ViewerDropAdapter {

	public AssetExplorerDropTargetAdapter(StructuredViewer viewer) {
		super(viewer);
		// Registers itself as drop listener in the constructor and accepts only copy and move of
		// asset identifiers.
		viewer.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE,
				new Transfer[] { AssetIdentifierTransfer.getInstance() },
				this);
	}

	public boolean performDrop(Object data) {
		// Any other payload is ignored, yet the drop still reports success.
		if (data instanceof IAssetIdentifier[]) {
			IAssetIdentifier[] assets = (IAssetIdentifier[]) data;
			// need to create an action to pass to the run method so the action
			// delegate does not fail. It is not used so doesn't
			// need to be specific.
			Action action1 = new Action() {
			};

			// The dropped identifiers become the download delegate's selection, and the delegate
			// runs immediately.
			DownloadAssetsActionDelegate action = new DownloadAssetsActionDelegate();
			action.selectionChanged(action1, new StructuredSelection(assets));
			action.run(action1);
		}
		return true;
	}

	/**
	 * The decision ignores the target and the operation; only the transfer type counts.
	 */
	public boolean validateDrop(Object target, int operation,
			TransferData transferType) {
		boolean valid = false;
		// currently only supports asset identifiers.

		if (AssetIdentifierTransfer.getInstance().isSupportedType(transferType)) {
			valid = true;
		}
		return valid;
	}

}
