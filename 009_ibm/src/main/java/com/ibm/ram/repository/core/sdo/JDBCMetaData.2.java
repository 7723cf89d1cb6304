package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;

import java.util.ArrayList;
import java.util.List;

public class JDBCMetaData {
	
	private static Metadata STATE_UNIQUEKEY;
	private static Metadata ASSET_UNIQUEKEY;
	private static Metadata ASSETTYPE_UNIQUEKEY;
	
    private static void createAssetToUserRelationshipConnection(Metadata amd, Table asset, Table userRelationship) {
		// The user relationship table's first foreign key must be the column that refers to the
		// asset, or the relationship joins on the wrong column.
		Relationship r = amd.addRelationship(asset.getPrimaryKey(), (Key)userRelationship.getForeignKeys().get(0));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAsset_sdo_UserRelationships().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_UserRelationships().getEOpposite().getName());
		// Non-exclusive, like every relationship built in this class.
		r.setExclusive(false);
	}

    private static void createAssetToUserGroupRelationshipConnection(Metadata amd, Table asset, Table usergroupRelationship) {
		// The user group relationship table's first foreign key must be the column that refers to
		// the asset.
		Relationship r = amd.addRelationship(asset.getPrimaryKey(), (Key)usergroupRelationship.getForeignKeys().get(0));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAsset_sdo_UserGroupRelationships().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_UserGroupRelationships().getEOpposite().getName());
		r.setExclusive(false);
	}

    private static void createGroupToAssetConnection(Metadata amd, Table asset, Table resGroup) {
		// Index 2 is the RESOURCEGROUP key, the third addForeignKey call in createAssetTable.
		// Reordering those calls there silently attaches this relationship to the wrong column.
		Relationship r = amd.addRelationship(resGroup.getPrimaryKey(), (Key)asset.getForeignKeys().get(2));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_Asset_resourceGroup().getName());
		r.setOppositeName(sdopkg.getResourceGroup_Asset_resourceGroup().getEOpposite().getName());
		r.setExclusive(false);
	}

    private static void createStateToAssetConnection(Metadata amd, Table asset, Table state) {
		// Index 1 is the STATEID key, the second addForeignKey call in createAssetTable, so this
		// depends on that call order.
		Relationship r = amd.addRelationship(state.getPrimaryKey(), (Key)asset.getForeignKeys().get(1));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getState_Asset_state().getName());
		r.setOppositeName(sdopkg.getState_Asset_state().getEOpposite().getName());
		r.setExclusive(false);
	}

    private static void createAssetTypeToAssetConnection(Metadata amd, Table asset, Table assetType) {
		// Index 0 is the ASSETTYPEID key, the first addForeignKey call in createAssetTable.
		Relationship r = amd.addRelationship(assetType.getPrimaryKey(), (Key)asset.getForeignKeys().get(0));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// Unlike the other connections, name and opposite name are swapped here. The feature used
		// is the Asset-side reference, while the relationship runs from the AssetType key, so its
		// opposite supplies the name.
		r.setName(sdopkg.getAsset_sdo_AssetType().getEOpposite().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_AssetType().getName());
		r.setExclusive(false);
	}
    
	/**
	 * Lazily create and return the Asset metadata for unique key persistence.
	 */
	public static synchronized Metadata getAssetUniqueKey() {
		
        if (ASSET_UNIQUEKEY == null) {
        	
    		MetadataFactory mdf = MetadataFactory.eINSTANCE;
    		ASSET_UNIQUEKEY = mdf.createMetadata();
 
    		// Table to generate unique keys for all SDO managed objects - for asset object
    		Table ukTable = mdf.createTable();
    		ukTable.setSchemaName("RAMSCHEMA"); 
    		ukTable.setName("AUTOKEYGEN");
 
    		Column c = ukTable.addIntegerColumn("IDENTIFIER");
    		ukTable.setPrimaryKey(c);
    		c = ukTable.addIntegerColumn("NEXT_ASSET");
 
            // All three key generators share the AUTOKEYGEN table, keyed by IDENTIFIER. Each one
            // declares only its own counter column, here NEXT_ASSET.
            ASSET_UNIQUEKEY.setUniqueKeyTable(ukTable);
            // Buffer size 1 reserves a single key per trip to the key table, so no block of keys
            // is held in memory.
            ASSET_UNIQUEKEY.setUniqueKeyBufferSize(1); 
        }
        return ASSET_UNIQUEKEY;
	}

	/**
	 * Lazily create and return the AssetType metadata for unique key persistence.
	 */
	public static synchronized Metadata getAssetTypeUniqueKey() {
		
        if (ASSETTYPE_UNIQUEKEY == null) {
        	
    		MetadataFactory mdf = MetadataFactory.eINSTANCE;
    		ASSETTYPE_UNIQUEKEY = mdf.createMetadata();
 
    		// Table to generate unique keys for all SDO managed objects - for asset type object
    		Table ukTable = mdf.createTable();
    		ukTable.setSchemaName("RAMSCHEMA"); 
    		ukTable.setName("AUTOKEYGEN");
 
    		Column c = ukTable.addIntegerColumn("IDENTIFIER");
    		ukTable.setPrimaryKey(c);
    		c = ukTable.addIntegerColumn("NEXT_ASSETTYPE");
 
            ASSETTYPE_UNIQUEKEY.setUniqueKeyTable(ukTable);
            ASSETTYPE_UNIQUEKEY.setUniqueKeyBufferSize(1); 
        }
        return ASSETTYPE_UNIQUEKEY;
	}

	/**
	 * Lazily create and return the State metadata for unique key persistence.
	 */
	public static synchronized Metadata getStateUniqueKey() {
		
        if (STATE_UNIQUEKEY == null) {
        	
    		MetadataFactory mdf = MetadataFactory.eINSTANCE;
    		STATE_UNIQUEKEY = mdf.createMetadata();
 
    		// Table to generate unique keys for all SDO managed objects - for state object
    		Table ukTable = mdf.createTable();
    		ukTable.setSchemaName("RAMSCHEMA"); 
    		ukTable.setName("AUTOKEYGEN");
 
    		Column c = ukTable.addIntegerColumn("IDENTIFIER");
    		ukTable.setPrimaryKey(c);
    		c = ukTable.addIntegerColumn("NEXT_STATE");
 
            STATE_UNIQUEKEY.setUniqueKeyTable(ukTable);
            STATE_UNIQUEKEY.setUniqueKeyBufferSize(1); 
        }
        return STATE_UNIQUEKEY;
	}    
    
	/**
	 * When uniqueColumnNames is true, the table and key columns take prefixed names such as USR
	 * and USERID_ID. This stops ID and NAME repeating across the user, role and resource group
	 * tables.
	 */
	public static Table createUserTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		// User table
		Table ut = mdf.createTable();
		ut.setSchemaName("RAMSCHEMA"); 
		ut.setName(uniqueColumnNames ? "USR" : "USERID");
        ut.setPropertyName(sdopk.getUser().getName());
        
		Column c = ut.addIntegerColumn(uniqueColumnNames ? "USERID_ID" : "ID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUser_Id().getName());
		
        // The primary key is set while c still refers to the ID column, before c is reassigned to
        // the next column.
        ut.setPrimaryKey(c);
		c = ut.addStringColumn(uniqueColumnNames? "USERID_NAME" : "NAME");
		c.setPropertyName(sdopk.getUser_Name().getName());
		c.setNullable(false);
		c = ut.addStringColumn(uniqueColumnNames? "EMAIL" : "EMAIL");
		c.setPropertyName(sdopk.getUser_Email().getName());
		c = ut.addStringColumn(uniqueColumnNames? "PHONE" : "PHONE");
		c.setPropertyName(sdopk.getUser_Phone().getName());
		c = ut.addStringColumn(uniqueColumnNames? "USERID_USERID" : "USERID");
		c.setPropertyName(sdopk.getUser_Userid().getName());
		c.setNullable(false);
		c = ut.addIntegerColumn(uniqueColumnNames? "EMAIL_FORMAT" : "EMAIL_FORMAT");
		c.setPropertyName(sdopk.getUser_EmailFormatId().getName());
		c.setNullable(false);
		c = ut.addIntegerColumn(uniqueColumnNames? "SUBSCRIPTION_FREQUENCY" : "SUBSCRIPTION_FREQUENCY");
		c.setPropertyName(sdopk.getUser_SubscriptionFrequencyId().getName());
		c.setNullable(false);
		c = ut.addShortColumn(uniqueColumnNames? "UID_STATUS" : "UID_STATUS");
		c.setPropertyName(sdopk.getUser_UserStatusId().getName());
		c.setNullable(false);

		return ut;
	}

	/**
	 * The primary key is the pair of user and repository role, so one user holds a given role at
	 * most once. Both columns are also foreign keys, user first and role second.
	 */
	public static Table createGroupUserRoleTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// Table for user repository role
		Table gurt = mdf.createTable();
		gurt.setSchemaName("RAMSCHEMA"); 
		gurt.setName(uniqueColumnNames? "GUR" : "GROUPUSERROLE");
        gurt.setPropertyName(sdopkg.getGroupUserRole().getName());
        
		Column c = gurt.addIntegerColumn(uniqueColumnNames? "GUR_USERID" : "USERID");
		c.setPropertyName(sdopkg.getGroupUserRole_UserId().getName());		
		c.setNullable(false);
		gurt.addForeignKey(c);
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		c = gurt.addIntegerColumn(uniqueColumnNames? "REPOSITORYROLEID" : "REPOSITORYROLEID");
		c.setPropertyName(sdopkg.getGroupUserRole_RepositoryRoleId().getName());		
		c.setNullable(false);
		gurt.addForeignKey(c);
		primaryKey.add(c);
		
        // The key list is built in column order, so the composite key reads user then role.
        gurt.setPrimaryKey(primaryKey);		
		return gurt;
	}

	public static Table createRepositoryRoleTable(MetadataFactory mdf, boolean uniqueColumnNames) {    

		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// Table for user repository role
		Table reproletable = mdf.createTable();
		reproletable.setSchemaName("RAMSCHEMA"); 
		reproletable.setName(uniqueColumnNames ? "ROLE" : "REPOSITORYROLE");
		reproletable.setPropertyName(sdopkg.getRepositoryRole().getName());
		
		Column c = reproletable.addIntegerColumn(uniqueColumnNames ? "ROLE_ID" : "ID");
		c.setPropertyName(sdopkg.getRepositoryRole_Id().getName());
		c.setNullable(false);
		
        reproletable.setPrimaryKey(c);
		c = reproletable.addStringColumn(uniqueColumnNames ? "ROLE_NAME" : "NAME");
		c.setPropertyName(sdopkg.getRepositoryRole_Name().getName());		
		c.setNullable(false);
		c = reproletable.addIntegerColumn(uniqueColumnNames? "ROLE_RESOURCEGROUPID" : "RESOURCEGROUPID");
		c.setPropertyName(sdopkg.getRepositoryRole_ResourceGroupId().getName());		
		c.setNullable(false);
		// RESOURCEGROUPID is the only foreign key on this table and is index 0 in its key list.
		reproletable.addForeignKey(c);
		c = reproletable.addIntegerColumn(uniqueColumnNames? "ROLE_TYPE" : "ROLE_TYPE");	
		c.setPropertyName(sdopkg.getRepositoryRole_RoleType().getName());		
		c.setNullable(false);
		c = reproletable.addStringColumn(uniqueColumnNames? "TEST_DATA" : "TEST_DATA");
		c.setPropertyName(sdopkg.getRepositoryRole_TestData().getName());		
		c.setNullable(true);
		c = reproletable.addStringColumn(uniqueColumnNames ? "ROLE_DESCRIPTION" : "DESCRIPTION");
		c.setPropertyName(sdopkg.getRepositoryRole_Description().getName());		
		c.setNullable(true);
				
		return reproletable;
	}	
	
	/**
	 * This table takes no uniqueColumnNames flag, so its names are fixed. Only REPOSROLEID is a
	 * foreign key. ENTITLEID is part of the composite key but refers to no table here.
	 */
	public static Table createRepositoryEntitlementsTable(MetadataFactory mdf) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// RepositoryEntitlement table
		Table repentitletable = mdf.createTable();
		repentitletable.setSchemaName("RAMSCHEMA"); 
		repentitletable.setName("REPOSROLEENTITLEMENT");
		repentitletable.setPropertyName(sdopkg.getReposRoleEntitlement().getName());
		
		Column c = repentitletable.addIntegerColumn("REPOSROLEID");
		c.setPropertyName(sdopkg.getReposRoleEntitlement_ReposRoleId().getName());		
		c.setNullable(false);
		repentitletable.addForeignKey(c);
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		c = repentitletable.addIntegerColumn("ENTITLEID");
		c.setPropertyName(sdopkg.getReposRoleEntitlement_EntitleId().getName());		
		c.setNullable(false);
		primaryKey.add(c);
		repentitletable.setPrimaryKey(primaryKey);
		
		return repentitletable;
	}

	public static Table createResourceGroupTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// ResourceGroup table
		Table resgroup = mdf.createTable();
		resgroup.setSchemaName("RAMSCHEMA"); 
		resgroup.setName(uniqueColumnNames ? "RSGRP" : "RESOURCEGROUP");
        resgroup.setPropertyName(sdopkg.getResourceGroup().getName());
        
		Column c = resgroup.addIntegerColumn(uniqueColumnNames ? "RESGRP_ID" : "ID");
		c.setPropertyName(sdopkg.getResourceGroup_Id().getName());
		c.setNullable(false);
        resgroup.setPrimaryKey(c);
        c = resgroup.addStringColumn(uniqueColumnNames ? "RESGRP_NAME" : "NAME");
        c.setPropertyName(sdopkg.getResourceGroup_Name().getName());
        c.setNullable(false);
        c = resgroup.addStringColumn(uniqueColumnNames ? "RESGRP_DESCRIPTION" : "DESCRIPTION");
        c.setPropertyName(sdopkg.getResourceGroup_Description().getName());
        c.setNullable(true);
        c = resgroup.addIntegerColumn(uniqueColumnNames ? "RESGRP_COMMUNITY_ASSETID" : "COMMUNITY_ASSETID");
        c.setPropertyName(sdopkg.getResourceGroup_CommunityAssetId().getName());
        c.setNullable(true);
		
		return resgroup;
	}   
	
	public static Table createAssetTable(MetadataFactory mdf) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		// Asset table
		Table asset = mdf.createTable();
		asset.setSchemaName("RAMSCHEMA"); 
		asset.setName("ASSET");
		asset.setPropertyName(sdopkg.getAsset_sdo().getName());
		
		Column c = asset.addIntegerColumn("REVISION_COUNT");
		c.setPropertyName(sdopkg.getAsset_sdo_RevisionCount().getName());
		c.setNullable(false);
		c = asset.addIntegerColumn("ID");
		c.setPropertyName(sdopkg.getAsset_sdo_Id().getName());
		c.setNullable(false);
		// ID is the primary key that the user and user group relationships join to.
		asset.setPrimaryKey(c);
		c = asset.addIntegerColumn("ASSETTYPEID");
		c.setPropertyName(sdopkg.getAsset_sdo_AssetTypeId().getName());
		c.setNullable(false);
		// Foreign keys are read back by position in the connection methods: ASSETTYPEID is 0,
		// STATEID is 1 and RESOURCEGROUP is 2. Add new foreign keys after these three.
		asset.addForeignKey(c);
		c = asset.addIntegerColumn("STATEID");
		c.setPropertyName(sdopkg.getAsset_sdo_StateId().getName());
		c.setNullable(false);
		asset.addForeignKey(c);
		c = asset.addStringColumn("NAME");
		c.setPropertyName(sdopkg.getAsset_sdo_Name().getName());
		c = asset.addStringColumn("VERSION");
		c.setPropertyName(sdopkg.getAsset_sdo_Version().getName());
		c.setNullable(false);
		c = asset.addTimestampColumn("LAST_DIRTY"); 
		c.setPropertyName(sdopkg.getAsset_sdo_LastDirty().getName());
		c.setNullable(false);
		c = asset.addTimestampColumn("LAST_MODIFIED"); 
		c.setPropertyName(sdopkg.getAsset_sdo_LastModified().getName());
		c.setNullable(false);
		c = asset.addTimestampColumn("LAST_ARTIFACTS_DIRTY");
		c.setPropertyName(sdopkg.getAsset_sdo_LastArtifactsDirty().getName());
		c.setNullable(true);
		c = asset.addStringColumn("EXTERNALID");
		c.setPropertyName(sdopkg.getAsset_sdo_ExternalId().getName());
		c.setNullable(false);
		c = asset.addStringColumn("STORAGE_URI");
		c.setPropertyName(sdopkg.getAsset_sdo_StorageURI().getName());
		c = asset.addIntegerColumn("RESOURCEGROUP");
		c.setPropertyName(sdopkg.getAsset_sdo_ResourceGroupId().getName());
		c.setNullable(false);
		asset.addForeignKey(c);

		c = asset.addIntegerColumn("MANAGEMENT_STYLE");
		c.setPropertyName(sdopkg.getAsset_sdo_MgmtStyle().getName());
		c.setNullable(false);
		c = asset.addIntegerColumn("ROW_VERSION");
		c.setPropertyName(sdopkg.getAsset_sdo_RowVersion().getName());
		c.setNullable(false);
		c = asset.addIntegerColumn("PERSIST_COUNT");
		c.setPropertyName(sdopkg.getAsset_sdo_PersistCount().getName());
		c.setNullable(false);
		c = asset.addShortColumn("PENDING_CTRL_FLAG");
		c.setPropertyName(sdopkg.getAsset_sdo_PendingControlFlagId().getName());
		c.setNullable(false);
		c = asset.addShortColumn("PENDING_STATUS");
		c.setPropertyName(sdopkg.getAsset_sdo_PendingId().getName());
		c.setNullable(false);
		
		return asset;
	}

	/*
	 * Builds the ASSETTYPE table; the CONFIGURATION column is only included when requested.
	 */	
	public static Table createAssetType(MetadataFactory mdf, boolean includeConfiguration) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		// AssetType table
		Table assetType = mdf.createTable();
		assetType.setSchemaName("RAMSCHEMA"); 
		assetType.setName("ASSETTYPE");
		assetType.setPropertyName(sdopkg.getAssetType().getName());
		
		Column c = assetType.addIntegerColumn("AT_COLLISION");
		c.setPropertyName(sdopkg.getAssetType_CollisionCount().getName());
		c.setNullable(false);
        // AT_COLLISION is the table's collision column, besides being mapped to the CollisionCount
        // property.
        assetType.setCollisionColumn(c);
		c = assetType.addIntegerColumn("ID");
		c.setPropertyName(sdopkg.getAssetType_Id().getName());
		c.setNullable(false);
		assetType.setPrimaryKey(c);
		c = assetType.addStringColumn("NAME");
		c.setPropertyName(sdopkg.getAssetType_Name().getName());
		c.setNullable(false);
		c = assetType.addStringColumn("VERSION");
		c.setPropertyName(sdopkg.getAssetType_Version().getName());
		c.setNullable(false);
		c = assetType.addStringColumn("URI");
		c.setPropertyName(sdopkg.getAssetType_URI().getName());
		c.setNullable(false);
		c = assetType.addStringColumn("DESCRIPTION");
		c.setPropertyName(sdopkg.getAssetType_Description().getName());
		c.setNullable(true);

		// CONFIGURATION is a CLOB, so it is left out unless requested. When omitted, the AssetType
		// Configuration property has no column.
		if (includeConfiguration) {
            c = assetType.addClobColumn("CONFIGURATION");
            c.setPropertyName(sdopkg.getAssetType_Configuration().getName());
            c.setNullable(true);
		}
		
		c = assetType.addStringColumn("RESTRICTED");
		c.setPropertyName(sdopkg.getAssetType_RestrictedCol().getName());
		c.setNullable(true);
		c = assetType.addStringColumn("AT_ATTR_CONTAINER");
		c.setPropertyName(sdopkg.getAssetType_ContainerURI().getName());
		c.setNullable(true);
		
		return assetType;
	}	
	
	/*
	 * Builds the ASSETTYPE_COMMUN table; the ATCM_CONFIGURATION column is only included when requested.
	 */	
	public static Table createAssetTypeCommunityRelationship(MetadataFactory mdf, boolean includeConfiguration) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		// AssetTypeCommunity table
		Table assetTypeCommunity = mdf.createTable();
		assetTypeCommunity.setSchemaName("RAMSCHEMA"); 
		assetTypeCommunity.setName("ASSETTYPE_COMMUN");
        assetTypeCommunity.setPropertyName(sdopkg.getAssetTypeCommunityRelationship().getName());
        
		Column c = assetTypeCommunity.addIntegerColumn("ATCM_COLLISION");
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_CollisionCount().getName());
		c.setNullable(false);
		// ATCM_COLLISION serves this table as the collision column, as AT_COLLISION does for
		// ASSETTYPE.
		assetTypeCommunity.setCollisionColumn(c);

		// The composite key is asset type then community, so a type is linked to a given community
		// at most once.
		List primaryKey = new ArrayList(2);
		
		c = assetTypeCommunity.addIntegerColumn("ATCM_ASSETTYPEID");		
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_AssetTypeId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		assetTypeCommunity.addForeignKey(c);
		c = assetTypeCommunity.addIntegerColumn("ATCM_COMMUNID");	
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_CommunityId().getName());
		c.setNullable(false);
		primaryKey.add(c);
        assetTypeCommunity.setPrimaryKey(primaryKey);
        
		// The community column becomes the second foreign key after the asset type column. This
		// call is separate from the primary key setup above it.
		assetTypeCommunity.addForeignKey(c);
		
		c = assetTypeCommunity.addStringColumn("ATCM_DESCRIPTION");		
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_Description().getName());
		c.setNullable(true);


		// Same rule as in createAssetType: the CLOB column is added only when requested.
		if (includeConfiguration) {
			c = assetTypeCommunity.addClobColumn("ATCM_CONFIGURATION");
			c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_Configuration().getName());
			c.setNullable(true);
		}
		
		c = assetTypeCommunity.addStringColumn("ATCM_LOCAL");
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_LocalCol().getName());
		c.setNullable(true);
		c = assetTypeCommunity.addStringColumn("ATCM_ATTR_CONTAINER");
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_ContainerURI().getName());
		c.setNullable(true);
		
		return assetTypeCommunity;
	}
	
	
	
}
