/*
 * Plugs file-system data sources into the batch client. It creates a new data source from a
 * directory the user picks, and it hands out one shared content provider and one shared label
 * provider. It also supplies a drop listener together with the transfer types that listener
 * accepts. The listener is built on first request for the viewer passed then, and is reused
 * afterwards.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.jface.util.LocalSelectionTransfer;

public class FileSystemBatchUIContributor extends AbstractBatchUIContributor {

	private FileSystemBatchContentProvider contentProvider = new FileSystemBatchContentProvider();
	private FileSystemBatchLabelProvider labelProvider = new FileSystemBatchLabelProvider();
	private FileSystemDataSourceDropAdapter fDropTargetListner;
	
	
    // API to specify which transfer types are supported
    private static Transfer[] SUPPORTED_TRANSFERS = new Transfer[] {
        ResourceTransfer.getInstance(),
        FileTransfer.getInstance(),
        LocalSelectionTransfer.getTransfer()
    };
    
	/**
	 * Returns null when the dialog is cancelled, because open returns null then. Otherwise the
	 * chosen path becomes the new data source's root.
	 */
	public BatchDataSource createNewDataSource(Shell shell) {
		DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
		dialog.setMessage(Messages.BatchUpdatePage_SELECT_ROOT_DIRECTORY);
		String dir = dialog.open();
		if (dir != null) {
			return new FileSystemDataSource(dir);
		}
		return null;
	}

	public ITreeContentProvider getContentProvider() {
		return contentProvider;
	}

	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}
	
	/**
	 * Later calls return the first adapter even when a different viewer is passed, since the
	 * cached listener stays bound to the viewer it was built with.
	 */
	public DropTargetListener getDropTargetListener(StructuredViewer viewer) {
		if (fDropTargetListner == null) {
			fDropTargetListner = new FileSystemDataSourceDropAdapter(viewer);
		}
		return fDropTargetListner;
	}
	
	/**
	 * The same static array is returned on every call, so all callers share it.
	 */
	public Transfer[] getSupportedDropTransfers() {
		return SUPPORTED_TRANSFERS;
	}
}
