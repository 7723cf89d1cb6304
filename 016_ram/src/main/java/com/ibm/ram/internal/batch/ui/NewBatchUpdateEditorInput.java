package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of a batch update editor that no file holds yet: its target and sources, if chosen.
 * Saving asks for the file.
 */
public class NewBatchUpdateEditorInput implements IEditorInput {

	private WorkspaceBatchTarget fBatchTarget;

	private BatchSourcesRoot fBatchSourcesRoot;

	public WorkspaceBatchTarget getBatchTarget() {
		return fBatchTarget;
	}

	public void setBatchTarget(WorkspaceBatchTarget batchTarget) {
		fBatchTarget = batchTarget;
	}

	public BatchSourcesRoot getBatchSourcesRoot() {
		return fBatchSourcesRoot;
	}

	public void setBatchSourcesRoot(BatchSourcesRoot batchSourcesRoot) {
		fBatchSourcesRoot = batchSourcesRoot;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return Messages.BatchUpdatePage_RAM_BATCH_UPLOAD;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
}
