/*
 * Pairs a canvas position and element type, inherited from the abstract element, with the search
 * hit shown at that place; the hit stays null until it is set.
 */
package com.ibm.ram.internal.common.data;

/**
 * An asset saved from the visual browse canvas.
 */
public class VisualBrowseAssetElementSO extends VisualBrowseAbstractElement {

	private SearchAssetInformationSO searchAssetInformation;


	public SearchAssetInformationSO getSearchAssetInformation() {
		return searchAssetInformation;
	}

	public void setSearchAssetInformation(SearchAssetInformationSO searchAssetInformation) {
		this.searchAssetInformation = searchAssetInformation;
	}

}
