package com.ibm.ram.client.batch;

import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Asset;

/**
 * A source of assets for a batch update: a folder of files, a repository search, a list of assets.
 * Each kind has a type id, and it saves its configuration as text to be read back with
 * initialize.
 */
public abstract class BatchDataSource {

	/**
	 * The assets that this source gives, fetched or built now.
	 */
	public abstract Asset[] fetchAssets(RAMStatusMonitor monitor);

	/**
	 * The id of this kind of source, under which its user interface is contributed.
	 */
	public abstract String getTypeId();

	/**
	 * Reads back the configuration that save wrote.
	 */
	public abstract void initialize(String configuration);

	/**
	 * The configuration of this source as text.
	 */
	public abstract String save();
}
