/*
 * Base for batch UI contributors. Subclasses must supply the tree's label and content providers
 * and create a new BatchDataSource given a shell. Drop support defaults to none, with a null
 * listener and null transfers.
 */
package com.ibm.ram.batch.ui;

import com.ibm.ram.client.batch.BatchDataSource;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractBatchUIContributor {

	public DropTargetListener getDropTargetListener(StructuredViewer viewer) {
		return null;
	}
	
	public Transfer[] getSupportedDropTransfers() {
		return null;
	}

	public abstract ILabelProvider getLabelProvider();

	public abstract ITreeContentProvider getContentProvider();

	public abstract BatchDataSource createNewDataSource(Shell shell);
}
