package com.ibm.ram.batch.ui;

import com.ibm.ram.client.batch.BatchDataSource;

import org.eclipse.ui.IEditorPart;

/**
 * Editor that holds an ordered list of batch data sources; after changing that list or loading
 * data, call refresh so the tree shows it.
 */
public interface IBatchClientEditor extends IEditorPart {

	/**
	 * Refresh the view with updated data and status. This
	 * should be called after data has been loaded into
	 * the batch client editor.
	 */
	public void refresh();
	
	/**
	 * Get the dataSources for this editor. The order must
	 * be the same as the TreeViewer.
	 * @return the dataSources for this editor
	 */
	public BatchDataSource[] getBatchDataSources();
	
	/**
	 * Add a dataSource to this editor.
	 * @param dataSource to add
	 */
	public void addBatchDataSource(BatchDataSource dataSource);
	
	/**
	 * Remove a dataSource from this editor.
	 * @param dataSource to remove
	 */
	public void removeBatchDataSource(BatchDataSource dataSource);

}
