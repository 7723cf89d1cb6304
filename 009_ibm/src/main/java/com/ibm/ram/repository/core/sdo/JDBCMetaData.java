package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;

/**
 * The metadata lists are used raw when keys are fetched from them and arguments are added to them,
 * which this annotation keeps quiet.
 */
@SuppressWarnings("unchecked")
public class JDBCMetaData {

	/**
	 * Saves entitlement info for a user
	 */
	private static Metadata ENTITLEMENT_QUERY;
	
	/**
	 * Each cached Metadata field stays null until its synchronized getter first builds it, and
	 * from then on that getter returns the same shared instance to every caller.
	 */
	private static Metadata ASSET_UNIQUEKEY;
	private static Metadata ASSETTYPE_UNIQUEKEY;
	private static Metadata STATE_UNIQUEKEY;

	/**
	 * Used to query an asset by ID
	 */
	private static Metadata ASSET_WO_MANIFEST_QUERY;

	
	private static Metadata ALL_CLASSIFICATION_SCHEMAS_QUERY;
	
	/**
	 * Used to get classification schemas by URI 
	 */
	private static Metadata CLASSIFICATION_SCHEMA_QUERY;
	
	/**
	 * Used to get classification schemas for given classification schema definition URI 
	 */
	private static Metadata CLASSIFICATION_SCHEMA_FULL_QUERY;
	
	/**
	 * Queries by externalID and version. Only returns those assets whose
	 * pending status is not 2.
	 */
	private static Metadata ASSET_EXTERNALID_NOT_PENDING;
	
	private static Metadata STATE_BY_NAME_QUERY;
	private static Metadata ASSETTYPE_BY_URI_QUERY;
	
	
	private static Metadata RESGROUP_ROLES_QUERY;
	
	private static Metadata ENTITLEMENT_GROUP_QUERY;
	private static Metadata ENTITLEMENT_ROLE_QUERY;
	private static Metadata GROUP_UPDATE_QUERY;
	
	/**
	 * Used to query Resource group unique keys
	 */
	private static Metadata RESOURCEGROUP_UNIQUEKEY;

	/**
	 * Used to query Repository role unique keys.
	 */
	private static Metadata REPROLE_UNIQUEKEY;
	
	/**
	 * Saves info for a resource group
	 */
	private static Metadata RESOURCEGROUPS_QUERY;
	
	/**
	 * Saves info for an asset belonging to a resource group
	 */
	private static Metadata ASSET_BY_RESOURCEGROUP_QUERY;
	
	/**
	 * Saves info for all users
	 */
	private static Metadata USERS_QUERY;
	
	/**
	 * Used to query unique keys for all users
	 */
	private static Metadata USER_UNIQUEKEY;
	
	/**
	 * Used to query all asset types in the repository.
	 */
	private static Metadata ALL_ASSETTYPE_QUERY; 
	
	/**
	 * Used to query all asset states in the repository.
	 */
	private static Metadata ALL_STATES_QUERY; 

	/**
	 * Used to query a specific state by ID
	 */
	private static Metadata STATE_QUERY;

	
	/**
	 * Used to query all asset roles in the repository.
	 */
	private static Metadata ALL_ROLES_QUERY; 

	/**
	 * Used to query Metrics unique keys, ie the key of Metrics objects should unique in whole DB.
	 */
	private static Metadata METRICS_UNIQUEKEY;

	/**
	 * Used to query configuration for asset type by name
	 */
	private static Metadata CONFIGURATION_QUERY;

	/**
	 * Used to query asset relation types.
	 */
	private static Metadata ASSET_RELATION_TYPE_QUERY;
	
	/**
	 * Used to query review processes for an asset
	 */
	private static Metadata GET_REVIEW_PROCESSES_QUERY;
	
	/**
	 * Used to query the review process uuid based on the asset uuid.
	 */
	private static Metadata REVIEW_PROCESS_UNIQUEKEY;
	
	/**
	 * Used to query subscriptions for an asset.
	 */
	private static Metadata GET_SUBSCRIPTIONS_QUERY;
	
	/**
	 * Used to query subscriptions for a user.
	 */
	private static Metadata GET_USER_SUBSCRIPTIONS_QUERY;

	/**
	 * Used to query subscriptions for a type with all frequencies.
	 */
	private static Metadata GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY;
	
	/**
	 * Used to query the subscriptions for a type with the frequency = immediate.
	 */
	private static Metadata GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY;
	
	/**
	 * Used to query the subscriptions for a type with the frequency different from immediate.
	 */
	private static Metadata GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY;

	/**
	 * Used to query tags for a given asset
	 */
	private static Metadata GET_TAGS_FOR_ASSET_QUERY;
	
	/**
	 * Used to query tags with specific names for a given asset and user
	 */
	private static Metadata GET_TAGS_FOR_USER_AND_TAG;

	/**
	 * Used to query the tags unique keys, so unique in whole DB.
	 */
	private static Metadata TAG_UNIQUEKEY;

	/**
	 * Used to query the user todos of user requesting for given asset.
	 */
	private static Metadata GET_REQUESTED_USER_TODOS_QUERY;

	/**
	 * Used to query the user todos of user who may act upon for given asset.
	 */
	private static Metadata GET_TARGET_USER_TODOS_QUERY;

	/**
	 * Used to query a user todo.
	 */
	private static Metadata GET_TODO_QUERY;
	
	/**
	 * Used to query UserGroup unique keys
	 */
	private static Metadata USERGROUP_UNIQUEKEY;
	
	/**
	 * Saves info for an UserGroup
	 */
	private static Metadata GET_USERGROUP_QUERY;

	/**
	 * Saves info for all UserGroups
	 */
	private static Metadata GET_ALL_USERGROUP_QUERY;
	
	/**
	 * Queries forum by asset UUID
	 */
	private static Metadata FORUM_UNIQUEKEY;
	
	/**
	 * Queries all topics in a forum
	 */
	private static Metadata TOPIC_UNIQUEKEY;

	/**
	 * Queries all posts in a forum
	 */
	private static Metadata POST_UNIQUEKEY;
	
	/**
	 * Queries all attachments in a forum
	 */
	private static Metadata ATTACHMENT_UNIQUEKEY;

	
	public static final String NULL = "NULL";

	/**
	 * Metrics string data max length.
	 */
	public static final int METRICS_STRINGDATA_MAX_LENGTH = 1024;

	
	/**
	 * Parameter 'uid' for PreM5 user entitlements
	 */
	static final String PREM5ENTITLEMENTS_USERID_PARM = "uid";

	/**
	 * Parameter 'ROLE_ID' for Repository role entitlements
	 */
	public static final String ROLE_ID_PARM = "ROLE_ID";
	
	/**
	 * Parameter 'ASSETID' for asset information
	 */
	public static final String ASSET_ASSETID_PARM = "ASSETID";
	
	/**
	 * Used to query the assets for export
	 */
	private static Metadata ASSETS_FOR_EXPORT_QUERY;

	/**
	 * Parameter 'ASSETEXTERNALID' for asset information
	 */
	public static final String ASSET_ASSETEXTERNALID_PARM = "ASSETEXTERNALID";

	/**
	 * Parameter 'ASSETVERSION' for asset information
	 */
	public static final String ASSET_ASSETVERSION_PARM = "ASSETVERSION";
	
	/**
	 * Queries by externalID and version. Only returns those assets whose
	 * pending status is 2.
	 */
	private static Metadata ASSET_EXTERNALID_PENDING;

	private static final String UNIQUEKEY_TABLE_NAME = "AUTOKEYGEN";
	private static final String UNIQUEKEY_IDENTIFIER = "IDENTIFIER";
	private static final String UNIQUEKEY_NEXT_ASSET = "NEXT_ASSET";
	private static final String UNIQUEKEY_NEXT_STATE = "NEXT_STATE";
	private static final String UNIQUEKEY_NEXT_ASSETTYPE = "NEXT_ASSETTYPE";
	private static final String UNIQUEKEY_NEXT_RESOURCEGROUP = "NEXT_RESOURCEGROUP";
	private static final String UNIQUEKEY_NEXT_REPROLE = "NEXT_REPOSITORYROLE";
	private static final String UNIQUEKEY_NEXT_USER = "NEXT_USER";
	private static final String UNIQUEKEY_NEXT_METRIC = "NEXT_METRIC";
	private static final String UNIQUEKEY_NEXT_TAG = "NEXT_TAG";
	private static final String UNIQUEKEY_NEXT_PTR_REPO = "NEXT_PTREPO";
	private static final String UNIQUEKEY_NEXT_PTR_CONFIG = "NEXT_PTCONFIG";
	private static final String UNIQUEKEY_NEXT_PTR_QUERY = "NEXT_PTQUERY";
	private static final String UNIQUEKEY_NEXT_USERGROUP = "NEXT_USERGROUP";
	private static final String UNIQUEKEY_NEXT_FORUM = "NEXT_FORUM";
	private static final String UNIQUEKEY_NEXT_TOPIC = "NEXT_TOPIC";
	private static final String UNIQUEKEY_NEXT_POST = "NEXT_POST";
	private static final String UNIQUEKEY_NEXT_ATTACHMENT = "NEXT_ATTACHMENT";
	private static final String UNIQUEKEY_NEXT_EXTENSION_POINT = "NEXT_EXTENSION_POINT";
	private static final String UNIQUEKEY_NEXT_SUBSCRIPTION = "NEXT_SUBSCRIPTION";
	private static final String UNIQUEKEY_NEXT_FAVORITE = "NEXT_FAVORITE";
	
	private static final int UNIQUEKEY_USER_BUFFERSIZE = 1;


	// positions in group_userrole relationship 
	public static final int GUR_FK_USER = 0;
	/**
	 * These positions index a table's getForeignKeys() list, so they must follow the order in
	 * which that table's create method adds its foreign keys.
	 */
	public static final int GUR_FK_ROLE = 1;

	// positions in repository role relationship 
	public static final int REPROLE_FK_RESGROUP=0;
	
	// positions in repository entitlements relationship 
	public static final int REPENTITLE_FK_REPROLE=0;

	public static final int SIZE_ASSET_VERSION = 80;

	// positions in asset relationship 
	public static final int ASSET_FK_ASSETTYPE = 0;
	public static final int ASSET_FK_STATE = 1;
	public static final int ASSET_FK_RESGROUP = 2;
	
	
	public static final int SIZE_ASSETTYPE_NAME = 125;
	public static final int SIZE_ASSETTYPE_DESCRIPTION = 512;
	
	// positions in assettype_community relationship
	public static final int ASSETTYPE_COMMUNINTY_FK_ASSETTYPE = 0;
	public static final int ASSETTYPE_COMMUNINTY_FK_COMMUNITY = 1;
	
	// positions in user relationship 
	public static final int UR_FK_ASSET = 0;
	public static final int UR_FK_USER = 1;
	
	// positions in user group relationship 
	public static final int UGR_FK_ASSET = 0;
	public static final int UGR_FK_USERGROUP = 1;
	
	/**
	 * The value is spelled CLASSFICATIONSCHEMA_URI, unlike the constant's name, so bind the
	 * parameter through this constant rather than retyping the string.
	 */
	public static final String CLASSIFICATIONSCHEMA_URI_PARM = "CLASSFICATIONSCHEMA_URI";

	public static final String CLASSIFICATIONSCHEMA_NAME_PARM = "CLASSFICATIONSCHEMA_NAME";

	private static Metadata CLASSIFICATIONSCHEMAS_NAME_QUERY;
	
	
	/**
	 * This is built with unique column names and user groups included, with the user table as
	 * root, and is then shared by all callers.
	 */
	public static synchronized Metadata getEntitlementForUserQuery() {
		if (ENTITLEMENT_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ENTITLEMENT_QUERY = createEntitlementsMetaData(mdf, true, true);
		}
		return ENTITLEMENT_QUERY;
	}

	/**
	 * Unlike the cached getters, this builds a new, unsynchronized Metadata on every call. It has
	 * no unique column names and no user group tables, and the one filter argument is bound by the
	 * name "uid".
	 */
	static Metadata getPreM5EntitlementQuery() {
		MetadataFactory mdf = MetadataFactory.eINSTANCE;
		Metadata PREM5ENTITLEMENT_QUERY = createEntitlementsMetaData(mdf, false, false);
		
		Filter uidFilter = mdf.createFilter();
		uidFilter.setPredicate("USERID = ?");
		FilterArgument uidFilterArg = mdf.createFilterArgument();
		uidFilterArg.setName(PREM5ENTITLEMENTS_USERID_PARM);
		uidFilterArg.setType(4);
		uidFilter.getFilterArguments().add(uidFilterArg);
		
		PREM5ENTITLEMENT_QUERY.getTable("USERID").setFilter(uidFilter);
		
		return PREM5ENTITLEMENT_QUERY;
	}

	/**
	 * With unique column names on, the resource group table is found under "RSGRP". The update
	 * query below turns them off and finds it as "RESOURCEGROUP".
	 */
	public static synchronized Metadata getEntitlementsForGroupQuery() {
		if (ENTITLEMENT_GROUP_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ENTITLEMENT_GROUP_QUERY = createEntitlementsMetaData(mdf, true, true);

			Table resGroupTable = ENTITLEMENT_GROUP_QUERY.getTable("RSGRP");
			// This replaces the user table, which createEntitlementsMetaData set as root.
			ENTITLEMENT_GROUP_QUERY.setRootTable(resGroupTable);
		}
		return ENTITLEMENT_GROUP_QUERY;
	}

	public static synchronized Metadata getEntitlementsForGroupUpdateQuery() {
		if (GROUP_UPDATE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GROUP_UPDATE_QUERY = createEntitlementsMetaData(mdf, false, true);

			Table resGroupTable = GROUP_UPDATE_QUERY.getTable("RESOURCEGROUP");
			GROUP_UPDATE_QUERY.setRootTable(resGroupTable);
		}
		return GROUP_UPDATE_QUERY;
	}

	public static synchronized Metadata getEntitlementsForRoleQuery() {
		if (ENTITLEMENT_ROLE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// Column names are not made unique here, so the role table is looked up by its plain
			// name and filtered by the ROLE_ID argument.
			ENTITLEMENT_ROLE_QUERY = createEntitlementsMetaData(mdf, false, false);
			Table roleTable = ENTITLEMENT_ROLE_QUERY.getTable("REPOSITORYROLE");
			ENTITLEMENT_ROLE_QUERY.setRootTable(roleTable);

			Filter ridFilter = mdf.createFilter();
			ridFilter.setPredicate("ID = ?");

			FilterArgument gidFilterArg= mdf.createFilterArgument();
			gidFilterArg.setName(ROLE_ID_PARM);
			gidFilterArg.setType(0);
			ridFilter.getFilterArguments().add(gidFilterArg);

			roleTable.setFilter(ridFilter);
		}
		return ENTITLEMENT_ROLE_QUERY;
	}
	
	/**
	 * All tables are added before any relationship, because each relationship links the primary
	 * key of one added table to a foreign key of another. The user table is root unless a caller
	 * resets it.
	 */
	public static Metadata createEntitlementsMetaData(MetadataFactory mdf, boolean uniqueColumnNames, boolean includeUserGroups) {
		Metadata emd = mdf.createMetadata();
		
		Table user = createUserTable(mdf, uniqueColumnNames);
		emd.getTables().add(user);
		emd.setRootTable(user);
		
		Table gur = createGroupUserRoleTable(mdf, uniqueColumnNames);
		emd.getTables().add(gur);
		
		Table reprole = createRepositoryRoleTable(mdf, uniqueColumnNames);
		emd.getTables().add(reprole);
			 
		Table repentitle = createRepositoryEntitlementsTable(mdf);
		emd.getTables().add(repentitle);
			 
		Table resgroup = createResourceGroupTable(mdf, uniqueColumnNames);
		emd.getTables().add(resgroup);
		// When this is false, the user group tables and the five relationships that reach them are
		// left out entirely.
		if (includeUserGroups) {
			Table usergroup = createUserGroupTable(mdf, uniqueColumnNames);
			emd.getTables().add(usergroup);
			Table usergroupUser = createUserGroupUserTable(mdf, uniqueColumnNames);
			emd.getTables().add(usergroupUser);
			Table usergroupRole = createUserGroupRoleTable(mdf, uniqueColumnNames);
			emd.getTables().add(usergroupRole);	
			
			createResourceGroupToUserGroupConnection(emd, resgroup, usergroup);
			createUserToUserGroupUserConnection(emd, user, usergroupUser);
			createUserGroupToUserGroupUserConnection(emd, usergroup, usergroupUser);
			createRoleToUserGroupRoleConnection(emd, reprole, usergroupRole);
			createUserGroupToUserGroupRoleConnection(emd, usergroup, usergroupRole);
		}
		// These four relationships are always present, whether or not user groups are included.
		createUserToGroupUserRoleConnection(emd, user, gur);
		createRoleToGroupUserRoleConnection(emd, gur, reprole);
		createRoleToEntitlementsConnection(emd, reprole, repentitle);
		createGroupToRoleConnection(emd, reprole, resgroup);
		
		return emd;
	}
	
	private static void createGroupToRoleConnection(
			Metadata emd, Table reprole, Table resgroup) {
		// This links the parent's primary key to the child's foreign key at position
		// REPROLE_FK_RESGROUP. The name and opposite name come from the SDO model reference, so
		// the resulting graph exposes it under the model's own property names.
		Relationship r = emd.addRelationship(resgroup.getPrimaryKey(), (Key) reprole.getForeignKeys().get(REPROLE_FK_RESGROUP));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_RepositoryRoles().getName());
		r.setOppositeName(sdopkg.getResourceGroup_RepositoryRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	private static void createRoleToEntitlementsConnection(Metadata emd, Table reprole, Table repentitle) {
		// The same pattern applies here: the role's primary key is tied to the first foreign key
		// of the entitlements table.
		Relationship r = emd.addRelationship(reprole.getPrimaryKey(), (Key) repentitle.getForeignKeys().get(REPENTITLE_FK_REPROLE));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getRepositoryRole_ReposRoleEntitlement().getName());
		r.setOppositeName(sdopkg.getRepositoryRole_ReposRoleEntitlement().getEOpposite().getName());
		r.setExclusive(false);	
	}

	private static void createRoleToGroupUserRoleConnection(Metadata emd, Table gur, Table reprole) {
		// The role side uses the second foreign key of the group-user-role table. The user side
		// uses the first, at line 466.
		Relationship r = emd.addRelationship(reprole.getPrimaryKey(), (Key) gur.getForeignKeys().get(GUR_FK_ROLE));
		r.setName(SDOPackage.eINSTANCE.getRepositoryRole_GroupUserRoles().getName());
		r.setOppositeName(SDOPackage.eINSTANCE.getRepositoryRole_GroupUserRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	private static void createUserToGroupUserRoleConnection(Metadata emd, Table user, Table gur) {
		Relationship r= emd.addRelationship(user.getPrimaryKey(), (Key) gur.getForeignKeys().get(GUR_FK_USER));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_GroupUserRoles().getName());
		r.setOppositeName(sdopkg.getUser_GroupUserRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Only the asset table is loaded, with no related tables and no filter arguments, so the
	 * filter values are fixed at build time.
	 */
	public static synchronized Metadata getAssetsForExport() {
		if (ASSETS_FOR_EXPORT_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETS_FOR_EXPORT_QUERY = mdf.createMetadata();
			Table assetTable = createAssetTable(mdf);
			ASSETS_FOR_EXPORT_QUERY.getTables().add(assetTable);
			ASSETS_FOR_EXPORT_QUERY .setRootTable(assetTable);

			// only assets outside resource group 1 whose state is 5 or 7
			Filter stateFilter = mdf.createFilter();
			stateFilter .setPredicate("RESOURCEGROUP <> 1 AND (STATEID = 5 OR STATEID = 7)");			
			assetTable.setFilter(stateFilter);
			
		}
		return ASSETS_FOR_EXPORT_QUERY;
	}

	/**
	 * This carries the full asset graph from createAssetsMetaData, with only the root asset table
	 * filtered. Callers bind the id under ASSETID.
	 */
	public static synchronized Metadata getAssetWithoutManifestQuery() {
		if (ASSET_WO_MANIFEST_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSET_WO_MANIFEST_QUERY = createAssetsMetaData(mdf);
			Filter uidFilter = mdf.createFilter();
			uidFilter.setPredicate("ID = ?");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSET_ASSETID_PARM);
			uidFilterArg.setType(0);
			uidFilter.getFilterArguments().add(uidFilterArg);
			ASSET_WO_MANIFEST_QUERY.getTable("ASSET").setFilter(uidFilter);
		}
		return ASSET_WO_MANIFEST_QUERY;
	}

	public static synchronized Metadata getAssetExternalId() {
		if (ASSET_EXTERNALID_NOT_PENDING == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSET_EXTERNALID_NOT_PENDING = createAssetsMetaData(mdf);
			Filter uidFilter = mdf.createFilter();
			// The arguments are added in the same order as the placeholders: external id first,
			// then version. Swapping the two add calls would swap the bound values.
			uidFilter.setPredicate("EXTERNALID = ? AND VERSION = ? AND PENDING_STATUS <> 2");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSET_ASSETEXTERNALID_PARM);
			uidFilterArg.setType(4);
			uidFilter.getFilterArguments().add(uidFilterArg);
			uidFilterArg = mdf.createFilterArgument(); 
			uidFilterArg.setName(ASSET_ASSETVERSION_PARM);
			uidFilterArg.setType(4);
			uidFilter.getFilterArguments().add(uidFilterArg);
			ASSET_EXTERNALID_NOT_PENDING.getTable("ASSET").setFilter(uidFilter);
		}
		return ASSET_EXTERNALID_NOT_PENDING;
	}

	public static synchronized Metadata getAssetExternalIdPending() {
		if (ASSET_EXTERNALID_PENDING == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSET_EXTERNALID_PENDING = createAssetsMetaData(mdf);
			Filter uidFilter = mdf.createFilter();
			// This is the counterpart of getAssetExternalId. Under SQL rules a row whose
			// PENDING_STATUS is NULL matches neither "= 2" nor "<> 2", so such a row is returned
			// by neither query.
			uidFilter.setPredicate("EXTERNALID = ? AND VERSION = ? AND PENDING_STATUS = 2");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSET_ASSETEXTERNALID_PARM);
			uidFilterArg.setType(4);
			uidFilter.getFilterArguments().add(uidFilterArg);
			uidFilterArg = mdf.createFilterArgument(); 
			uidFilterArg.setName(ASSET_ASSETVERSION_PARM);
			uidFilterArg.setType(4);
			uidFilter.getFilterArguments().add(uidFilterArg);
			ASSET_EXTERNALID_PENDING.getTable("ASSET").setFilter(uidFilter);
		}
		return ASSET_EXTERNALID_PENDING;
	}

	/**
	 * The asset table is the root. Asset type, state and resource group hang off it directly,
	 * while users and user groups are reached through their relationship tables.
	 */
	public static Metadata createAssetsMetaData(MetadataFactory mdf) {
		Metadata amd = mdf.createMetadata();
		
		Table asset = createAssetTable(mdf);
		amd.getTables().add(asset);
		amd.setRootTable(asset);

		Table assetType = createAssetType(mdf, false);
		amd.getTables().add(assetType);
		
		Table state = createState(mdf);
		amd.getTables().add(state);

		// The resource group table is created without unique column names, unlike the entitlement
		// queries that use "RSGRP".
		Table resGroup = createResourceGroupTable(mdf, false);
		amd.getTables().add(resGroup);
		
		Table userRelationship = createUserRelationship(mdf);
		amd.getTables().add(userRelationship);
		
		Table usergroupRelationship = createUserGroupRelationship(mdf);
		amd.getTables().add(usergroupRelationship);
		
		Table usergroup = createUserGroupTable(mdf, false);
		amd.getTables().add(usergroup);
		
		Table user = createUserTable(mdf, false);
		amd.getTables().add(user);
		
		Table role = createRepositoryRoleTable(mdf, false);
		amd.getTables().add(role);
	
		// Relationships are added only after every table is in the metadata, since each one refers
		// to keys of tables already added.
		createAssetTypeToAssetConnection(amd, asset, assetType);
		createStateToAssetConnection(amd, asset, state);

		createGroupToAssetConnection(amd, asset, resGroup);
		
		createAssetToUserRelationshipConnection(amd, asset, userRelationship);
		createAssetToUserGroupRelationshipConnection(amd, asset, usergroupRelationship);
		
		createUserToUserRelationshipConnection(amd, userRelationship, user);
		createUserGroupToUserGroupRelationshipConnection(amd, usergroupRelationship, usergroup);

		
		return amd;
	}

	private static void createUserToUserRelationshipConnection(Metadata amd,
			Table userRelationship, Table user) {
		// The user's primary key is linked to the foreign key at UR_FK_USER. The asset side of the
		// same relationship table uses UR_FK_ASSET.
		Relationship r = amd.addRelationship(user.getPrimaryKey(), (Key) userRelationship.getForeignKeys().get(UR_FK_USER));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_UserRelationships_User().getName());
		r.setOppositeName(sdopkg.getUser_UserRelationships_User().getEOpposite().getName());
		r.setExclusive(false);
	}

	private static void createUserGroupToUserGroupRelationshipConnection(
			Metadata amd, Table usergroupRelationship, Table usergroup) {
		// The user group's primary key is linked to the foreign key at UGR_FK_USERGROUP. The asset
		// side uses UGR_FK_ASSET.
		Relationship r = amd.addRelationship(usergroup.getPrimaryKey(), (Key) usergroupRelationship.getForeignKeys().get(UGR_FK_USERGROUP));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_UserGroupRelationships().getName());
		r.setOppositeName(sdopkg.getUserGroup_UserGroupRelationships().getEOpposite().getName());
		r.setExclusive(false);		
	}



}
