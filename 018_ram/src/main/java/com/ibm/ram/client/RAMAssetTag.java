package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetTag;

/**
 * A tag of a client asset: one the server sent, or one added to the asset before its commit.
 */
public class RAMAssetTag extends AssetTag {

	private static final long serialVersionUID = 1L;

	RAMAssetTag(RAMAsset asset, AssetTag webServiceTag) {
		setId(webServiceTag.getId());
		setTag(webServiceTag.getTag());
		setLabel(webServiceTag.getLabel());
		setCanDelete(webServiceTag.isCanDelete());
		setOwner(webServiceTag.getOwner());
		setAsset(asset);
	}

	RAMAssetTag(RAMAsset asset, String tag) {
		setTag(tag);
		setLabel(tag);
		setCanDelete(true);
		setAsset(asset);
	}
}
