package com.ibm.ram.internal.client.util;

import java.util.EventObject;

import com.ibm.ram.internal.client.batch.BatchTarget;

/**
 * A batch target's assets or mappings changed.
 */
public class BatchTargetModifiedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public BatchTargetModifiedEvent(BatchTarget target) {
		super(target);
	}

	public BatchTarget getBatchTarget() {
		return (BatchTarget) getSource();
	}
}
