package com.ibm.ram.internal.client.util;

import com.ibm.ram.internal.client.batch.BatchTarget;

/**
 * A batch target's assets or mappings changed: a modification of the target's session, with the
 * parts that changed flagged, and whether the batch update is to be marked unsaved.
 */
public class BatchTargetModifiedEvent extends RAMSessionModificationEvent {

	private final BatchTarget fBatchTarget;

	private boolean fMarkDirty;

	public BatchTargetModifiedEvent(BatchTarget target) {
		super(target.getTargetSession());
		fBatchTarget = target;
	}

	public BatchTarget getBatchTarget() {
		return fBatchTarget;
	}

	public boolean isMarkDirty() {
		return fMarkDirty;
	}

	public void setMarkDirty(boolean markDirty) {
		fMarkDirty = markDirty;
	}
}
