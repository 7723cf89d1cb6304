package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AssetAttributeTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RoleTestUtility;

/**
 * An implementation of the model object 'AssetAttributeTest': each subclass tests the asset in
 * doIsApplicable, and the result is inverted when 'not' is set.
 */
public abstract class AssetAttributeTestImpl extends AbstractRoleTestImpl implements AssetAttributeTest {

	private static final long serialVersionUID = 1L;

	protected AssetAttributeTestImpl() {
		super();
	}

	public boolean isApplicable(RoleTestUtility.ManifestRetriever retriever, Asset_sdo assetSDO) {
		boolean result = doIsApplicable(retriever, assetSDO);
		return isNot() ? !result : result;
	}

	protected abstract boolean doIsApplicable(RoleTestUtility.ManifestRetriever retriever, Asset_sdo assetSDO);

}
