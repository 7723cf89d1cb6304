/*
 * Defines an SDO data object for an asset type: id, name, version, URI, description and
 * configuration string, with lists of its assets and community relationships and an
 * AssetTypeConfiguration view. Restriction, privacy, groupings and a collision count are separate
 * properties.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetTypeConfiguration;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface AssetType extends EDataObject {

	int getId();

	void setId(int id);

	String getName();

	void setName(String name);

	String getVersion();

	void setVersion(String version);

	List<Asset_sdo> getAsset_assetType();

	String getURI();

	void setURI(String uri);

	String getDescription();

	void setDescription(String description);

	String getConfiguration();

	void setConfiguration(String configuration);

	/**
	 * Configuration is unsettable, so isSetConfiguration can tell an explicit value from an unset
	 * one.
	 */
	void unsetConfiguration();

	boolean isSetConfiguration();

	String getRestrictedCol();

	void setRestrictedCol(String value);

	boolean isRestricted();

	void setRestricted(boolean value);

	List<AssetTypeCommunityRelationship> getCommunityRelationships();

	int getCollisionCount();

	void setCollisionCount(int value);


    boolean isPrivate();
    void setPrivate(boolean value);

    EList getGroupings();
    void unsetGroupings();


    AssetTypeConfiguration getAssetTypeConfiguration();
}
