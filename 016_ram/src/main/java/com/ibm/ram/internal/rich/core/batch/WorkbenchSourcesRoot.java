package com.ibm.ram.internal.rich.core.batch;

import java.util.Map;

import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.client.batch.BatchTarget;

/**
 * The data sources that a batch update file names, read back for its target.
 */
public class WorkbenchSourcesRoot extends BatchSourcesRoot {

	public WorkbenchSourcesRoot(BatchTarget target, Map config) throws ReflectiveOperationException {
		setBatchTarget(target);
		load(config);
	}
}
