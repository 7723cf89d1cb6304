package com.ibm.ram.internal.client.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ram.client.batch.BatchDataSource;

/**
 * The data sources of a batch update, in the order they were added, and the target they feed.
 * Saved as one map a source: its class, type id and configuration.
 */
public class BatchSourcesRoot {

	public static final String SOURCES_KEY = "sources"; //$NON-NLS-1$

	static final String CLASS_KEY = "class"; //$NON-NLS-1$

	static final String TYPE_KEY = "typeId"; //$NON-NLS-1$

	static final String CONFIGURATION_KEY = "configuration"; //$NON-NLS-1$

	private final List fDataSources = new ArrayList();

	private BatchTarget fBatchTarget;

	public BatchDataSource[] getBatchDataSources() {
		return (BatchDataSource[]) fDataSources.toArray(new BatchDataSource[fDataSources.size()]);
	}

	public void addBatchDataSource(BatchDataSource dataSource) {
		fDataSources.add(dataSource);
	}

	public void removeBatchDataSource(BatchDataSource dataSource) {
		fDataSources.remove(dataSource);
	}

	public BatchTarget getBatchTarget() {
		return fBatchTarget;
	}

	public void setBatchTarget(BatchTarget batchTarget) {
		fBatchTarget = batchTarget;
	}

	public void save(BatchUpdateSaveModel model) {
		Map[] sources = new Map[fDataSources.size()];
		for (int i = 0; i < sources.length; i++) {
			BatchDataSource source = (BatchDataSource) fDataSources.get(i);
			sources[i] = new HashMap();
			sources[i].put(CLASS_KEY, source.getClass().getName());
			sources[i].put(TYPE_KEY, source.getTypeId());
			sources[i].put(CONFIGURATION_KEY, source.save());
		}
		model.put(SOURCES_KEY, sources);
	}

	/**
	 * Adds the sources that save wrote into this configuration, each made by its class and
	 * initialized with its configuration.
	 */
	protected void load(Map config) throws ReflectiveOperationException {
		Map[] sources = config != null ? (Map[]) config.get(SOURCES_KEY) : null;
		for (int i = 0; sources != null && i < sources.length; i++) {
			BatchDataSource source = (BatchDataSource) Class.forName((String) sources[i].get(CLASS_KEY)).newInstance();
			source.initialize((String) sources[i].get(CONFIGURATION_KEY));
			addBatchDataSource(source);
		}
	}
}
