package com.ibm.ram.internal.client.batch;

import com.ibm.ram.internal.client.util.BatchTargetModifiedEvent;

/**
 * Told when a batch target's assets or mappings change.
 */
public interface BatchTargetModifiedListener {

	void handleEvent(BatchTargetModifiedEvent event);
}
