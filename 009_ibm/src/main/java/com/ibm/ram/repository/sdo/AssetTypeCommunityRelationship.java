/*
 * Defines an SDO data object linking an asset type to a community, holding both integer ids and
 * the referenced AssetType and ResourceGroup objects. It carries an unsettable description and
 * configuration, groupings, an AssetTypeConfiguration view, a local flag beside a getLocalCol
 * string, a collision count, and read-only override flags for constraints and indexing rules.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetTypeConfiguration;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface AssetTypeCommunityRelationship extends EDataObject {

	int getAssetTypeId();

	void setAssetTypeId(int assetTypeId);

	int getCommunityId();

	void setCommunityId(int communityId);

	String getDescription();

	void setDescription(String description);

	void unsetDescription();

	boolean isSetDescription();

	String getConfiguration();

	void setConfiguration(String configuration);

	void unsetConfiguration();
	
	void unsetGroupings();

	boolean isSetConfiguration();

	String getLocalCol();

	void setLocalCol(String value);

	boolean isLocal();

	void setLocal(boolean value);

	int getCollisionCount();

	void setCollisionCount(int value);

	ResourceGroup getCommunity();

	void setCommunity(ResourceGroup resourceGroup);

	AssetType getAssetTypeRelationship_assetType();

	void setAssetTypeRelationship_assetType(AssetType assetType);
	
	EList getGroupings();


	AssetTypeConfiguration getAssetTypeConfiguration();

	boolean isOverrideConstraints();

	boolean isOverrideIndexingRules();

}
