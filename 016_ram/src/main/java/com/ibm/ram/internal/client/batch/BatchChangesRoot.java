package com.ibm.ram.internal.client.batch;

/**
 * The root of the changes tree: the target whose assets and mappings are shown.
 */
public class BatchChangesRoot {

	private BatchTarget fTarget;

	public BatchTarget getTarget() {
		return fTarget;
	}

	public void setTarget(BatchTarget target) {
		fTarget = target;
	}
}
