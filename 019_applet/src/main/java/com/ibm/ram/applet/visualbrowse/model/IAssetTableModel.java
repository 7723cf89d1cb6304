/*
 * Queries, by canvas menu id, whether an asset is on canvas and fetches it.
 */
package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

public interface IAssetTableModel {

	public boolean isAssetOnCanvas(int canvasMenuId);
	
	public SearchAssetInformationSO getAsset(int canvasMenuId);
	
}
