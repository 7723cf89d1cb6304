package com.ibm.ram.repository.web.ws.core.v72;

import java.rmi.RemoteException;

import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;

/**
 * The port of the v7.2 repository web service RAM1. Its operations and data types are those of
 * the client's RAM1 interface: the service exchanges the client's own data classes. The
 * administration operations below take more than the client's forms (an id, an attribute's type
 * and configuration, an asset type's collision count): RAMv72 calls them in the service's form.
 */
public interface RAM1 extends com.ibm.ram.internal.access.ws.RAM1 {

	public AssetTypeSO createAssetType(String id, String name, String description, String configuration, boolean restricted, boolean isPrivate, AssetTypeCommunityRelationshipSO[] communityRelationships) throws RemoteException, RAMException, EntitlementException;

	public AssetTypeSO updateAssetType(String assetTypeURI, String name, String description, String configuration, boolean restricted, boolean isPrivate, int collisionCount, AssetTypeCommunityRelationshipSO[] communityRelationships) throws RemoteException, RAMException, AssetTypeNotFoundException, EntitlementException;

	public String createCategorySchema(String id, String schemaXMI, int[] communityIDs, int[] communityAccessKinds, boolean isSystemCategorySchema, int systemSharingType) throws RemoteException, ResourceGroupNotFoundException, RAMException, EntitlementException;

	public AssetAttribute createAttribute(String id, String attributeName, String description, String attributeType, String configuration, boolean isRestrictedAttribute, boolean isSingleSetting, String[] settingNames, String[] settingDescriptions) throws RemoteException, RAMException;

	/** An asset by its identification: the pending copy of an update (a draft) where the identification is pending. */
	public AssetSO getAssetByID(AssetIdentification asset, boolean includeManifest, boolean includeTags, boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics, boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, boolean includePolicyResults, String locale) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;

	public AssetAttribute updateAttribute(String attributeURI, String name, String description, String attributeType, String configuration, boolean isSingleSetting, String[] removeNames, String[] addSettingNames, String[] addSettingDescriptions) throws RemoteException, RAMException, EntitlementException;
}
