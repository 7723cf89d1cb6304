/*
 * Gives the batch editor its RAM-specific UI: a dialog for creating a data source, one shared
 * content provider and label provider, a drop listener, and the transfer types that drops accept.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.client.batch.RAMDataSource;
import com.ibm.ram.internal.rich.ui.dnd.AssetIdentifierTransfer;
import com.ibm.ram.internal.rich.ui.dnd.SearchNodeTransfer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;

public class RAMBatchUIContributor extends AbstractBatchUIContributor {

	/**
	 * Single instances are kept for the life of the contributor and returned by the getters.
	 */
	private RAMBatchContentProvider contentProvider = new RAMBatchContentProvider();
	private RAMBatchLabelProvider labelProvider = new RAMBatchLabelProvider();

	/**
	 * Created on the first getDropTargetListener call and reused afterwards; the viewer passed on
	 * later calls is not used.
	 */
	private DropTargetListener fDropTargetListner;
	
	/**
	 * Drops are accepted only for search nodes and asset identifiers.
	 */
	private static Transfer[] SUPPORTED_TRANSFERS = 
		new Transfer[] {
			SearchNodeTransfer.getInstance(),
			AssetIdentifierTransfer.getInstance()
	};

	public BatchDataSource createNewDataSource(Shell shell) {

		RAMDataSourceSelectionDialog dialog = 
			new RAMDataSourceSelectionDialog(shell);

		int rc = dialog.open();

		// Any return code other than CANCEL counts as acceptance.
		if (rc != Dialog.CANCEL) {
			Object[] result = dialog.getResult();
			// No data source when nothing was selected in the dialog
			if (result != null && result.length > 0) {
				// Only the first element of the dialog result is used.
				return (RAMDataSource)result[0];
			}
		}
		return null;
	}

	public ITreeContentProvider getContentProvider() {
		return contentProvider;
	}

	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}
	
	public DropTargetListener getDropTargetListener(StructuredViewer viewer) {
		if (fDropTargetListner == null) 
			fDropTargetListner = new RAMDataSourceViewerDropAdapter(viewer);
		return fDropTargetListner;
	}

	public Transfer[] getSupportedDropTransfers() {
		return SUPPORTED_TRANSFERS;
	}
}
