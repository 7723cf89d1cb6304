package com.ibm.ram.repository.sdo;

/**
 * The model object 'AssetAttributeTest' of SDOPackage: a role test decided by the asset's manifest
 * and its database record.
 */
public interface AssetAttributeTest extends AbstractRoleTest {

	boolean isApplicable(RoleTestUtility.ManifestRetriever retriever, Asset_sdo assetSDO);

}
