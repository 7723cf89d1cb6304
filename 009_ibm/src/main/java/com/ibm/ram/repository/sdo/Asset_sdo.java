/*
 * Declares the data object for one repository asset. Several references appear twice, as a numeric
 * id and as the object itself: type, state, resource group, management style, pending status and
 * pending control. Role checks in the same package read the state, the user relationships and the
 * user-group relationships to decide which entitlements a user holds on the asset.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.ManagementStyle;

import java.sql.Timestamp;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface Asset_sdo extends EDataObject {
	int getId();

	void setId(int value);

	int getAssetTypeId();
	
	void setAssetTypeId(int typeId);
	
	int getStateId();
	
	void setStateId(int stateId);
	
	String getName();

	void setName(String value);

	String getVersion();

	void setVersion(String value);

	Timestamp getLastModified();

	void setLastModified(Timestamp value);

	String getExternalId();

	void setExternalId(String value);

	AssetType getAssetType();

	void setAssetType(AssetType value);

	/**
	 * RoleTestUtility treats a null state as leaving every entitlement active. State ids 6 and 8
	 * remove download or all entitlements.
	 */
	State getState();

	void setState(State value);

	String getStorageURI();

	void setStorageURI(String value);

	int getResourceGroupId();

	void setResourceGroupId(int value);

	ResourceGroup getResourceGroup();
	
	void setResourceGroup(ResourceGroup value);
	
	ManagementStyle getManagementStyle();

	void setManagementStyle(ManagementStyle value);

	/**
	 * RoleTestUtility scans these: relationships of the override user restrict entitlements for
	 * others, and relationships of the asking user can grant them.
	 */
	EList<UserRelationship> getUserRelationships();

	EList<Tag> getTags();

	Timestamp getLastDirty();

	void setLastDirty(Timestamp value);

	/**
	 * Matched against the caller's group ids to grant entitlements, like user relationships.
	 */
	EList<UserGroupRelationship> getUserGroupRelationships();

	Timestamp getLastArtifactsDirty();

	void setLastArtifactsDirty(Timestamp value);

	int getMgmtStyle();

	void setMgmtStyle(int value);

	int getRevisionCount();

	void setRevisionCount(int value);

	int getRowVersion();

	void setRowVersion(int value);

	int getPersistCount();

	void setPersistCount(int value);

	short getPendingControlFlagId();

	void setPendingControlFlagId(short value);

	AssetPendingControl getPendingControl();

	void setPendingControl(AssetPendingControl value);

	short getPendingId();

	void setPendingId(short value);

	AssetPendingStatus getPending();

	void setPending(AssetPendingStatus value);

	EList<ForumAsset> getForums();


	String getLifecycleId();

	void setLifecycleId(String value);

	/**
	 * The derived data still to be brought up to date after the asset was saved.
	 */
	Set<InlineChange> getInlineChanges();

	void setInlineChanges(Set<InlineChange> changes);

	void setInlineFlags(long value);

	int getInlineCC();

	void setInlineCC(int value);
}
