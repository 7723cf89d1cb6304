package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

/**
 * Sprites that carry search asset information expose it through this.
 */
public interface IAssetElement {

	/**
	 * Get the search asset information object
	 * @return the search asset information
	 */
	public SearchAssetInformationSO getSearchAssetInformation();
	
}
