package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOPackage;

/**
 * An implementation of the model object 'AssetTypeTest': the asset passes when its asset type has
 * the URI that the test names.
 */
public class AssetTypeTestImpl extends AssetAttributeTestImpl implements AssetTypeTest {

	private static final long serialVersionUID = 1L;

	protected AssetTypeTestImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getAssetTypeTest());
	}

	public String getTypeURI() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetTypeTest_TypeURI());
	}

	public void setTypeURI(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetTypeTest_TypeURI(), value);
	}

	protected boolean doIsApplicable(RoleTestUtility.ManifestRetriever retriever, Asset_sdo assetSDO) {
		AssetType type = assetSDO.getAssetType();
		return type != null && getTypeURI() != null && getTypeURI().equals(type.getURI());
	}

}
