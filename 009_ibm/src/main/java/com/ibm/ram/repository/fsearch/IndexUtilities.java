/*
 * Decides whether an asset may appear in user search results: community-managed assets never do,
 * and other assets do only when their resource group id is not 1.
 */
package com.ibm.ram.repository.fsearch;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.repository.assets.RAMAsset;

public class IndexUtilities {

	public static boolean isUserSearchable(RAMAsset asset) {
		boolean isSearchable = true;

		switch(asset.getManagementStyle().getValue()) {
			default:
				isSearchable = asset.getAssetSDO().getResourceGroup().getId() != 1;
				break;
			case ManagementStyle.COMMUNITY:
				isSearchable = false;
				break;
		}
		
		return isSearchable;
	}
	
}
