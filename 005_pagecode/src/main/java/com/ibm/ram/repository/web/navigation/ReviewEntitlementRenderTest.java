/*
 * Shows the link only when the current page bean finds an asset and the session's user may review
 * that asset.
 */
package com.ibm.ram.repository.web.navigation;

import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.web.jsf.Utilities;

import pagecode.PageCodeBase;

/**
 * Shows the review tab of an asset to users that may review it.
 */
public class ReviewEntitlementRenderTest implements IRenderTest {

	public boolean render() {
		final PageCodeBase page = Utilities.getCurrentPageCode();
		// Passing false turns an unfound asset into null rather than an error, so the tab just
		// hides.
		final IAsset asset = page == null ? null : page.getRAMAsset(false);
		return asset != null
				&& RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser().isEntitled(asset, Entitlement.REVIEW_ASSET_LITERAL);
	}
}
