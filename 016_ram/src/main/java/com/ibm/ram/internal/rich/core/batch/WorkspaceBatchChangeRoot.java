package com.ibm.ram.internal.rich.core.batch;

import com.ibm.ram.internal.client.batch.BatchChangesRoot;

/**
 * The root of the batch update editor's changes tree.
 */
public class WorkspaceBatchChangeRoot extends BatchChangesRoot {
}
