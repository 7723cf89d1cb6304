/*
 * Defines the SDO data object that other types return as their community, with id, name and
 * description, plus lists of repository roles, assets, asset-type relationships, review processes,
 * classification schemas and user groups.
 */
package com.ibm.ram.repository.sdo;

import java.util.List;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface ResourceGroup extends EDataObject {

	int REPOSITORY_ADMIN_GROUP_ID = 0;

	int getId();

	void setId(int id);

	String getName();

	void setName(String name);

	List<RepositoryRole> getRepositoryRoles();

	List<Asset_sdo> getAsset_resourceGroup();

	List<AssetTypeCommunityRelationship> getCommunity_assetTypeRelationships();

	String getDescription();

	void setDescription(String description);

	List<ReviewProcess> getReviewProcesses();

	/**
	 * The community asset id is an unsettable Integer, with setters taking Integer or int plus
	 * unset and isSet.
	 */
	Integer getCommunityAssetId();

	void setCommunityAssetId(Integer value);

	void setCommunityAssetId(int value);

	void unsetCommunityAssetId();

	boolean isSetCommunityAssetId();

	List<ClassificationSchemaCommunity> getSchemas();

    List<UserGroup> getUsergroups();

}
