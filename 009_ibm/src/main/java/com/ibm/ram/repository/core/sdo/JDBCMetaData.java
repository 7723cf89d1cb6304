/*
 * Builds WebSphere SDO JDBC mediator Metadata that maps RAMSCHEMA tables to SDOPackage types.
 * Table builders make a fresh Table with columns, property names and keys. Connection helpers join
 * a parent primary key to a child foreign key picked by position, so each builder's addForeignKey
 * order must match those indexes and the public ..._FK_ constants. Public synchronized getters
 * assemble a query once, attach a Filter whose named arguments bind to its question marks in
 * order, and cache it in a static field, so every later caller shares that instance; three rebuild
 * when the database type changes. The ...UniqueKey getters each describe one NEXT_ column of
 * AUTOKEYGEN.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import java.util.ArrayList;
import java.util.List;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.OrderBy;


/**
 * Composite primary keys are collected in raw List/ArrayList instances, and foreign keys are read
 * from getForeignKeys() and cast to Key, so unchecked warnings are silenced for the whole class
 * rather than at each of those places.
 */
@SuppressWarnings("unchecked")
public class JDBCMetaData {

	/**
	 * Saves entitlement info for a user
	 */
	private static Metadata ENTITLEMENT_QUERY;
	
	/**
	 * Unique key metadata for assets, built by getAssetUniqueKey: the AUTOKEYGEN table keyed by
	 * IDENTIFIER with NEXT_ASSET as its value column. The next two fields hold the same shape for
	 * NEXT_ASSETTYPE and NEXT_STATE.
	 */
	private static Metadata ASSET_UNIQUEKEY;
	private static Metadata ASSETTYPE_UNIQUEKEY;
	private static Metadata STATE_UNIQUEKEY;

	/**
	 * Used to query an asset by ID
	 */
	private static Metadata ASSET_WO_MANIFEST_QUERY;

	
	/**
	 * Every classification schema whose CL_SHARED is not 3, with its community link rows and
	 * communities, built once by getAllClassificationSchemasQuery.
	 */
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
	
	/**
	 * A lone STATE table filtered on NAME or STATE_WF_ID; getStateExternalIdQuery builds and
	 * returns it.
	 */
	private static Metadata STATE_BY_NAME_QUERY;
	/**
	 * Asset type with its ASSETTYPE_COMMUN link rows and communities, filtered on URI; built by
	 * getAssetTypeExternalIdQuery.
	 */
	private static Metadata ASSETTYPE_BY_URI_QUERY;
	
	
	/**
	 * Cached by getResourceGroupQuery: one resource group chosen by GROUPID, with its repository
	 * roles and their entitlement rows.
	 */
	private static Metadata RESGROUP_ROLES_QUERY;
	/**
	 * Cached by getResourceGroupWithUsersQuery: a separate copy of the group-and-roles query
	 * extended with the users and user groups that hold those roles.
	 */
	private static Metadata RESGROUP_USERS_QUERY;
	
	/**
	 * Entitlement graph with unique column names and user groups, re-rooted at the RSGRP table;
	 * built by getEntitlementsForGroupQuery and used without a filter.
	 */
	private static Metadata ENTITLEMENT_GROUP_QUERY;
	/**
	 * Entitlement graph with plain names and no user groups, rooted at REPOSITORYROLE and filtered
	 * by the ROLE_ID argument.
	 */
	private static Metadata ENTITLEMENT_ROLE_QUERY;
	/**
	 * Entitlement graph with plain names and user groups, rooted at RESOURCEGROUP, with no filter
	 * attached.
	 */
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
	 * Role plus its entitlement rows only, filtered by ROLE_ID; built by getRoleQuery.
	 */
	private static Metadata ROLE_QUERY;
	/**
	 * Full entitlement graph with unique names, rooted at the ROLE table and unfiltered; built by
	 * getFullRoleQuery.
	 */
	private static Metadata FULL_ROLE_QUERY;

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

	/**
	 * Names of the key generator table and its columns. The unique key getters below write these
	 * same literals inline instead of reading the constants, so changing a value here alone does
	 * not change the metadata they build. AUTOKEYGEN is described with one IDENTIFIER key column
	 * plus one NEXT_ column per kind of object.
	 */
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
	
	/**
	 * Buffer size 1, the value every unique key getter here passes to setUniqueKeyBufferSize
	 * except getMetricsUniqueKey, which passes 100.
	 */
	private static final int UNIQUEKEY_USER_BUFFERSIZE = 1;


	// positions in group_userrole relationship 
	public static final int GUR_FK_USER = 0;
	/**
	 * Positions in GROUPUSERROLE's foreign key list: createGroupUserRoleTable adds USERID first
	 * and REPOSITORYROLEID second, and the user and role connection helpers fetch getForeignKeys()
	 * by these two indexes.
	 */
	public static final int GUR_FK_ROLE = 1;

	// positions in repository role relationship 
	public static final int REPROLE_FK_RESGROUP=0;
	
	// positions in repository entitlements relationship 
	public static final int REPENTITLE_FK_REPROLE=0;

	public static final int SIZE_ASSET_VERSION = 80;

	// positions in asset relationship 
	public static final int ASSET_FK_ASSETTYPE = 0;
	/**
	 * Asset foreign key order set by createAssetTable: ASSETTYPEID, then STATEID, then
	 * RESOURCEGROUP. The asset connection helpers pass the literals 0, 1 and 2, which equal these
	 * constants, so all of them move together if that order changes.
	 */
	public static final int ASSET_FK_STATE = 1;
	public static final int ASSET_FK_RESGROUP = 2;
	
	
	/**
	 * Size limits for asset type name and description; 125 is also the VARCHAR length that
	 * getAssetTypesByNameQuery casts its name argument to.
	 */
	public static final int SIZE_ASSETTYPE_NAME = 125;
	public static final int SIZE_ASSETTYPE_DESCRIPTION = 512;
	
	// positions in assettype_community relationship
	public static final int ASSETTYPE_COMMUNINTY_FK_ASSETTYPE = 0;
	/**
	 * Positions of ATCM_ASSETTYPEID and ATCM_COMMUNID in ASSETTYPE_COMMUN's foreign keys, equal to
	 * the 0 and 1 the two asset type community connection helpers use.
	 */
	public static final int ASSETTYPE_COMMUNINTY_FK_COMMUNITY = 1;
	
	// positions in user relationship 
	public static final int UR_FK_ASSET = 0;
	/**
	 * USERRELATIONSHIP foreign keys in the order createUserRelationship adds them: ASSETID at 0,
	 * USERID at 1.
	 */
	public static final int UR_FK_USER = 1;
	
	// positions in user group relationship 
	public static final int UGR_FK_ASSET = 0;
	/**
	 * UGRP_RELATIONSHIP foreign keys in the order createUserGroupRelationship adds them: ASSETID
	 * at 0, USERGROUPID at 1.
	 */
	public static final int UGR_FK_USERGROUP = 1;
	
	/**
	 * Argument names bound by the classification schema filters; the getters write these same
	 * literals directly rather than referring to the constants.
	 */
	public static final String CLASSIFICATIONSCHEMA_URI_PARM = "CLASSFICATIONSCHEMA_URI";

	public static final String CLASSIFICATIONSCHEMA_NAME_PARM = "CLASSFICATIONSCHEMA_NAME";

	/**
	 * Classification schemas looked up by case-insensitive name; rebuilt together with
	 * SCHEMA_NAME_ONLY_QUERY_DB_TYPE whenever the database type changes.
	 */
	private static Metadata CLASSIFICATIONSCHEMAS_NAME_QUERY;
	
	
	/**
	 * Entitlements of users: createEntitlementsMetaData with unique column names and user groups,
	 * rooted at the USR table, with no filter. Every getter of this kind is static synchronized on
	 * the class, so two first callers cannot both build and overwrite the field; the returned
	 * object is shared, and any change a caller makes to it, such as setting a filter, is seen by
	 * every later caller.
	 */
	public static synchronized Metadata getEntitlementForUserQuery() {
		if (ENTITLEMENT_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ENTITLEMENT_QUERY = createEntitlementsMetaData(mdf, true, true);
		}
		return ENTITLEMENT_QUERY;
	}

	/**
	 * Builds a new metadata on every call and caches nothing, so it needs no lock: plain table
	 * names and no user group tables, rooted at the USERID table and narrowed to one user by the
	 * uid argument (PREM5ENTITLEMENTS_USERID_PARM). Callers may change the result freely because
	 * no other caller holds it.
	 */
	static Metadata getPreM5EntitlementQuery() {
		MetadataFactory mdf = MetadataFactory.eINSTANCE;
		Metadata PREM5ENTITLEMENT_QUERY = createEntitlementsMetaData(mdf, false, false);
		
		Filter uidFilter = mdf.createFilter();
		// Under plain names USERID is the user table's string login column, not its integer ID
		// key, so this matches on the user's login identifier.
		uidFilter.setPredicate("USERID = ?");
		FilterArgument uidFilterArg = mdf.createFilterArgument();
		uidFilterArg.setName(PREM5ENTITLEMENTS_USERID_PARM);
		uidFilterArg.setType(4);
		uidFilter.getFilterArguments().add(uidFilterArg);
		
		// The table is looked up as USERID because uniqueColumnNames was false; createUserTable
		// names it USR when that flag is true.
		PREM5ENTITLEMENT_QUERY.getTable("USERID").setFilter(uidFilter);
		
		return PREM5ENTITLEMENT_QUERY;
	}

	/**
	 * Same graph as the user entitlement query, but setRootTable replaces the user root with the
	 * resource group table, which is named RSGRP because unique names are on; the getTable lookup
	 * must use that name to reach it.
	 */
	public static synchronized Metadata getEntitlementsForGroupQuery() {
		if (ENTITLEMENT_GROUP_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ENTITLEMENT_GROUP_QUERY = createEntitlementsMetaData(mdf, true, true);

			Table resGroupTable = ENTITLEMENT_GROUP_QUERY.getTable("RSGRP");
			ENTITLEMENT_GROUP_QUERY.setRootTable(resGroupTable);
		}
		return ENTITLEMENT_GROUP_QUERY;
	}

	/**
	 * Plain names with user groups, so the group table is called RESOURCEGROUP here; it becomes
	 * the root and no filter is attached.
	 */
	public static synchronized Metadata getEntitlementsForGroupUpdateQuery() {
		if (GROUP_UPDATE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GROUP_UPDATE_QUERY = createEntitlementsMetaData(mdf, false, true);

			Table resGroupTable = GROUP_UPDATE_QUERY.getTable("RESOURCEGROUP");
			GROUP_UPDATE_QUERY.setRootTable(resGroupTable);
		}
		return GROUP_UPDATE_QUERY;
	}

	/**
	 * Plain names without user groups: USERID, GROUPUSERROLE, REPOSITORYROLE, REPOSROLEENTITLEMENT
	 * and RESOURCEGROUP, re-rooted at the role so each result starts from one role and reaches its
	 * users, entitlements and group.
	 */
	public static synchronized Metadata getEntitlementsForRoleQuery() {
		if (ENTITLEMENT_ROLE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ENTITLEMENT_ROLE_QUERY = createEntitlementsMetaData(mdf, false, false);
			Table roleTable = ENTITLEMENT_ROLE_QUERY.getTable("REPOSITORYROLE");
			ENTITLEMENT_ROLE_QUERY.setRootTable(roleTable);

			Filter ridFilter = mdf.createFilter();
			// ID is the role's primary key column under plain names; with unique names it would be
			// ROLE_ID. The filter built here has the same shape as the one createRoleIdFilter
			// returns.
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
	 * Metadata used to read one repository role with its entitlements, without its users and user
	 * groups, by the ROLE_ID argument.
	 */
	public static synchronized Metadata getRoleQuery() {
		if (ROLE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ROLE_QUERY = createRepositoryRoleMetaData(mdf);
			// The filter targets REPOSITORYROLE, the plain-name role table that
			// createRepositoryRoleMetaData always builds.
			ROLE_QUERY.getTable("REPOSITORYROLE").setFilter(createRoleIdFilter(mdf));
		}
		return ROLE_QUERY;
	}

	/**
	 * Metadata of one repository role with its users, user groups and community, as the SELECT that
	 * the schema access gives with it reads them (the role's id bound once for each of its parts):
	 * its result columns take the unique column names (ROLE_ID, UG_ID, USERID_ID, RESGRP_ID ...).
	 */
	public static synchronized Metadata getFullRoleQuery() {
		if (FULL_ROLE_QUERY == null) {
			FULL_ROLE_QUERY = createEntitlementsMetaData(MetadataFactory.eINSTANCE, true, true);
			// The role table is called ROLE under unique names; making it root leaves users, user
			// groups, entitlements and the resource group reachable through the relationships
			// createEntitlementsMetaData created. No filter is attached here.
			FULL_ROLE_QUERY.setRootTable(FULL_ROLE_QUERY.getTable("ROLE"));
		}
		return FULL_ROLE_QUERY;
	}

	/**
	 * Returns a new Filter on each call, ID = ? bound to ROLE_ID, so the metadata it is set on
	 * gets its own instance.
	 */
	private static Filter createRoleIdFilter(MetadataFactory mdf) {
		Filter ridFilter = mdf.createFilter();
		ridFilter.setPredicate("ID = ?");
		FilterArgument ridFilterArg = mdf.createFilterArgument();
		ridFilterArg.setName(ROLE_ID_PARM);
		ridFilterArg.setType(0);
		ridFilter.getFilterArguments().add(ridFilterArg);
		return ridFilter;
	}
	
	/**
	 * Assembles the entitlement graph rooted at the user: GROUPUSERROLE links users to repository
	 * roles, roles link to REPOSROLEENTITLEMENT rows and to their resource group, and with
	 * includeUserGroups the USERGROUP, USERGROUP_USER and USERGROUP_ROLE tables are added too.
	 * uniqueColumnNames goes to every table builder except the entitlement one, which has a single
	 * naming, so columns such as ID and NAME stay distinct in one joined result. A new instance is
	 * returned on every call.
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
		// The five user group connections are made only inside this branch because the three user
		// group tables exist only here; with the flag off the graph has users, roles, entitlements
		// and groups only.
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
		// These four connections apply in both variants; each joins a parent primary key to the
		// child foreign key at the fixed index its builder created (GUR_FK_USER, GUR_FK_ROLE,
		// REPENTITLE_FK_REPROLE, REPROLE_FK_RESGROUP).
		createUserToGroupUserRoleConnection(emd, user, gur);
		createRoleToGroupUserRoleConnection(emd, gur, reprole);
		createRoleToEntitlementsConnection(emd, reprole, repentitle);
		createGroupToRoleConnection(emd, reprole, resgroup);
		
		return emd;
	}
	
	/**
	 * Joins a resource group's primary key to the role table's RESOURCEGROUPID foreign key. The
	 * relationship takes the name of the ResourceGroup_RepositoryRoles reference and the name of
	 * its EOpposite, so the SDO graph can navigate in both directions. The parameters arrive role
	 * first, group second.
	 */
	private static void createGroupToRoleConnection(
			Metadata emd, Table reprole, Table resgroup) {
		Relationship r = emd.addRelationship(resgroup.getPrimaryKey(), (Key) reprole.getForeignKeys().get(REPROLE_FK_RESGROUP));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_RepositoryRoles().getName());
		r.setOppositeName(sdopkg.getResourceGroup_RepositoryRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Role primary key to REPOSROLEENTITLEMENT.REPOSROLEID, that table's only foreign key, so each
	 * role carries its entitlement rows.
	 */
	private static void createRoleToEntitlementsConnection(Metadata emd, Table reprole, Table repentitle) {
		Relationship r = emd.addRelationship(reprole.getPrimaryKey(), (Key) repentitle.getForeignKeys().get(REPENTITLE_FK_REPROLE));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getRepositoryRole_ReposRoleEntitlement().getName());
		r.setOppositeName(sdopkg.getRepositoryRole_ReposRoleEntitlement().getEOpposite().getName());
		r.setExclusive(false);	
	}

	/**
	 * Parameters arrive as link table then role, but the role is the parent: its primary key joins
	 * GROUPUSERROLE.REPOSITORYROLEID at index GUR_FK_ROLE.
	 */
	private static void createRoleToGroupUserRoleConnection(Metadata emd, Table gur, Table reprole) {
		Relationship r = emd.addRelationship(reprole.getPrimaryKey(), (Key) gur.getForeignKeys().get(GUR_FK_ROLE));
		r.setName(SDOPackage.eINSTANCE.getRepositoryRole_GroupUserRoles().getName());
		r.setOppositeName(SDOPackage.eINSTANCE.getRepositoryRole_GroupUserRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * User primary key to GROUPUSERROLE.USERID at index GUR_FK_USER; with the role connection this
	 * makes the link table the bridge from users to roles.
	 */
	private static void createUserToGroupUserRoleConnection(Metadata emd, Table user, Table gur) {
		Relationship r= emd.addRelationship(user.getPrimaryKey(), (Key) gur.getForeignKeys().get(GUR_FK_USER));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_GroupUserRoles().getName());
		r.setOppositeName(sdopkg.getUser_GroupUserRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Only the ASSET table, with no type, state or group joins, so exported rows carry just the
	 * asset columns. The predicate holds literals and no question marks, which is why no
	 * FilterArgument is added and nothing is bound at run time.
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
	 * Full nine-table asset graph from createAssetsMetaData, narrowed to one asset by ID = ? bound
	 * to the ASSETID argument (ASSET_ASSETID_PARM).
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

	/**
	 * Two arguments bind to the question marks in order, external id first and version second. The
	 * fixed PENDING_STATUS <> 2 keeps out exactly the rows getAssetExternalIdPending returns; for
	 * example, if one external id and version has rows with pending status 0 and 2, this query
	 * returns the first and the pending query the second.
	 */
	public static synchronized Metadata getAssetExternalId() {
		if (ASSET_EXTERNALID_NOT_PENDING == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSET_EXTERNALID_NOT_PENDING = createAssetsMetaData(mdf);
			Filter uidFilter = mdf.createFilter();
			uidFilter.setPredicate("EXTERNALID = ? AND VERSION = ? AND PENDING_STATUS <> 2");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSET_ASSETEXTERNALID_PARM);
			uidFilterArg.setType(4);
			uidFilter.getFilterArguments().add(uidFilterArg);
			// The variable is reused, but a new FilterArgument is created for the version so the
			// filter's list holds two separate arguments.
			uidFilterArg = mdf.createFilterArgument(); 
			uidFilterArg.setName(ASSET_ASSETVERSION_PARM);
			uidFilterArg.setType(4);
			uidFilter.getFilterArguments().add(uidFilterArg);
			ASSET_EXTERNALID_NOT_PENDING.getTable("ASSET").setFilter(uidFilter);
		}
		return ASSET_EXTERNALID_NOT_PENDING;
	}

	/**
	 * Counterpart of getAssetExternalId with PENDING_STATUS = 2; same two arguments in the same
	 * order, same full asset graph.
	 */
	public static synchronized Metadata getAssetExternalIdPending() {
		if (ASSET_EXTERNALID_PENDING == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSET_EXTERNALID_PENDING = createAssetsMetaData(mdf);
			Filter uidFilter = mdf.createFilter();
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
	 * Assembles the asset graph rooted at ASSET, with plain column names throughout: asset type
	 * without its configuration clob, state, resource group, the user and user group relationship
	 * rows, and the users and user groups those rows point at. The repository role table is put in
	 * the table list but takes part in none of the seven connections made below. A new instance is
	 * returned on every call, so callers may add filters or mark tables external.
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
	
		createAssetTypeToAssetConnection(amd, asset, assetType);
		createStateToAssetConnection(amd, asset, state);

		createGroupToAssetConnection(amd, asset, resGroup);
		
		createAssetToUserRelationshipConnection(amd, asset, userRelationship);
		createAssetToUserGroupRelationshipConnection(amd, asset, usergroupRelationship);
		
		createUserToUserRelationshipConnection(amd, userRelationship, user);
		createUserGroupToUserGroupRelationshipConnection(amd, usergroupRelationship, usergroup);

		
		return amd;
	}

	/**
	 * User primary key to USERRELATIONSHIP.USERID at UR_FK_USER (1); index 0 of that table is
	 * ASSETID, which the asset-side connection uses.
	 */
	private static void createUserToUserRelationshipConnection(Metadata amd,
			Table userRelationship, Table user) {
		Relationship r = amd.addRelationship(user.getPrimaryKey(), (Key) userRelationship.getForeignKeys().get(UR_FK_USER));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_UserRelationships_User().getName());
		r.setOppositeName(sdopkg.getUser_UserRelationships_User().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * User group primary key to UGRP_RELATIONSHIP.USERGROUPID at UGR_FK_USERGROUP (1).
	 */
	private static void createUserGroupToUserGroupRelationshipConnection(
			Metadata amd, Table usergroupRelationship, Table usergroup) {
		Relationship r = amd.addRelationship(usergroup.getPrimaryKey(), (Key) usergroupRelationship.getForeignKeys().get(UGR_FK_USERGROUP));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_UserGroupRelationships().getName());
		r.setOppositeName(sdopkg.getUserGroup_UserGroupRelationships().getEOpposite().getName());
		r.setExclusive(false);		
	}
	
    /**
     * Asset primary key to USERRELATIONSHIP.ASSETID, foreign key index 0 (UR_FK_ASSET), giving
     * each asset its user relationship rows.
     */
    private static void createAssetToUserRelationshipConnection(Metadata amd, Table asset, Table userRelationship) {
		Relationship r = amd.addRelationship(asset.getPrimaryKey(), (Key)userRelationship.getForeignKeys().get(0));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAsset_sdo_UserRelationships().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_UserRelationships().getEOpposite().getName());
		r.setExclusive(false);
	}

    /**
     * Asset primary key to UGRP_RELATIONSHIP.ASSETID, foreign key index 0 (UGR_FK_ASSET).
     */
    private static void createAssetToUserGroupRelationshipConnection(Metadata amd, Table asset, Table usergroupRelationship) {
		Relationship r = amd.addRelationship(asset.getPrimaryKey(), (Key)usergroupRelationship.getForeignKeys().get(0));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAsset_sdo_UserGroupRelationships().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_UserGroupRelationships().getEOpposite().getName());
		r.setExclusive(false);
	}

    /**
     * Resource group to asset through ASSET.RESOURCEGROUP at foreign key index 2
     * (ASSET_FK_RESGROUP), because createAssetTable adds ASSETTYPEID, STATEID and RESOURCEGROUP in
     * that order.
     */
    private static void createGroupToAssetConnection(Metadata amd, Table asset, Table resGroup) {
		Relationship r = amd.addRelationship(resGroup.getPrimaryKey(), (Key)asset.getForeignKeys().get(2));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_Asset_resourceGroup().getName());
		r.setOppositeName(sdopkg.getResourceGroup_Asset_resourceGroup().getEOpposite().getName());
		r.setExclusive(false);
	}

    /**
     * State to asset through ASSET.STATEID at foreign key index 1 (ASSET_FK_STATE).
     */
    private static void createStateToAssetConnection(Metadata amd, Table asset, Table state) {
		Relationship r = amd.addRelationship(state.getPrimaryKey(), (Key)asset.getForeignKeys().get(1));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getState_Asset_state().getName());
		r.setOppositeName(sdopkg.getState_Asset_state().getEOpposite().getName());
		r.setExclusive(false);
	}

    /**
     * Asset type to asset through ASSETTYPEID at index 0. Unlike its neighbours, the SDO reference
     * used here, Asset_sdo_AssetType, is declared on the asset side, so the relationship name is
     * taken from its EOpposite and the opposite name from the reference itself; the same pattern
     * appears in the other helpers whose reference belongs to the child.
     */
    private static void createAssetTypeToAssetConnection(Metadata amd, Table asset, Table assetType) {
		Relationship r = amd.addRelationship(assetType.getPrimaryKey(), (Key)asset.getForeignKeys().get(0));
		
	    SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAsset_sdo_AssetType().getEOpposite().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_AssetType().getName());
		r.setExclusive(false);
	}
    
	/**
	 * Lazily create and return the Asset metadata for unique key persistence.
	 */
	public static synchronized Metadata getAssetUniqueKey() {
		
        // Describes AUTOKEYGEN with IDENTIFIER as primary key and NEXT_ASSET as the one value
        // column, then registers it as the unique key table. Every unique key getter in this class
        // repeats this shape: the table name, schema and IDENTIFIER key stay fixed, and only the
        // NEXT_ column, its integer or long type, and for metrics the buffer size change.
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
 
            ASSET_UNIQUEKEY.setUniqueKeyTable(ukTable);
            // Buffer size 1, the same value as UNIQUEKEY_USER_BUFFERSIZE.
            ASSET_UNIQUEKEY.setUniqueKeyBufferSize(1); 
        }
        return ASSET_UNIQUEKEY;
	}

	/**
	 * Lazily create and return the AssetType metadata for unique key persistence.
	 */
	public static synchronized Metadata getAssetTypeUniqueKey() {
		
        // Same AUTOKEYGEN shape as getAssetUniqueKey with NEXT_ASSETTYPE as the value column.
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
		
        // Same AUTOKEYGEN shape as getAssetUniqueKey with NEXT_STATE as the value column.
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
	 * Describes the user table. With uniqueColumnNames the table is named USR and ID, NAME and
	 * USERID become USERID_ID, USERID_NAME and USERID_USERID, so they stay apart from other
	 * tables' ID and NAME in joined entitlement results; every other column has the same name
	 * either way. ID is the single-column primary key every user connection helper joins on, and
	 * the table has no foreign keys.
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
		
        ut.setPrimaryKey(c);
		c = ut.addStringColumn(uniqueColumnNames? "USERID_NAME" : "NAME");
		c.setPropertyName(sdopk.getUser_Name().getName());
		c.setNullable(false);
		c = ut.addStringColumn(uniqueColumnNames? "EMAIL" : "EMAIL");
		c.setPropertyName(sdopk.getUser_Email().getName());
		c = ut.addStringColumn(uniqueColumnNames? "PHONE" : "PHONE");
		c.setPropertyName(sdopk.getUser_Phone().getName());
		// USERID is a string column separate from the integer ID key; under plain names its text
		// matches the table name USERID.
		c = ut.addStringColumn(uniqueColumnNames? "USERID_USERID" : "USERID");
		c.setPropertyName(sdopk.getUser_Userid().getName());
		c.setNullable(false);
		c = ut.addIntegerColumn(uniqueColumnNames? "EMAIL_FORMAT" : "EMAIL_FORMAT");
		c.setPropertyName(sdopk.getUser_EmailFormatId().getName());
		c.setNullable(false);
		c = ut.addIntegerColumn(uniqueColumnNames? "SUBSCRIPTION_FREQUENCY" : "SUBSCRIPTION_FREQUENCY");
		c.setPropertyName(sdopk.getUser_SubscriptionFrequencyId().getName());
		c.setNullable(false);
		// UID_STATUS is a short column, unlike the integer columns around it; all of these are
		// non-nullable.
		c = ut.addShortColumn(uniqueColumnNames? "UID_STATUS" : "UID_STATUS");
		c.setPropertyName(sdopk.getUser_UserStatusId().getName());
		c.setNullable(false);
		c = ut.addStringColumn(uniqueColumnNames? "U_LOGINID" : "U_LOGINID");
		c.setPropertyName(sdopk.getUser_Loginid().getName());
		c.setNullable(false);

		return ut;
	}

	/**
	 * Link table between users and repository roles. Both columns are foreign keys added in the
	 * order USERID then REPOSITORYROLEID, fixing GUR_FK_USER = 0 and GUR_FK_ROLE = 1, and together
	 * they form the two-column primary key. Only the user column is renamed (GUR_USERID) under
	 * unique names.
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
		// Raw list sized for the two key columns; setPrimaryKey with a list makes a composite key
		// in the order the columns were added.
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		c = gurt.addIntegerColumn(uniqueColumnNames? "REPOSITORYROLEID" : "REPOSITORYROLEID");
		c.setPropertyName(sdopkg.getGroupUserRole_RepositoryRoleId().getName());		
		c.setNullable(false);
		gurt.addForeignKey(c);
		primaryKey.add(c);
		
        gurt.setPrimaryKey(primaryKey);		
		return gurt;
	}

	/**
	 * RESOURCEGROUPID is the table's only foreign key, hence REPROLE_FK_RESGROUP = 0. With
	 * uniqueColumnNames the table is ROLE and ID, NAME, RESOURCEGROUPID and DESCRIPTION get a
	 * ROLE_ prefix; ROLE_TYPE, TEST_DATA and RR_RELATE_KIND have the same name in both variants.
	 */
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
		// RR_RELATE_KIND is a long, non-nullable column with a single name in both variants.
		c = reproletable.addLongColumn("RR_RELATE_KIND");
		c.setPropertyName(sdopkg.getRepositoryRole_RelationshipKinds().getName());
		c.setNullable(false);
				
		return reproletable;
	}	
	
	/**
	 * Has a single naming, so callers do not pass uniqueColumnNames. REPOSROLEID is the only
	 * foreign key (REPENTITLE_FK_REPROLE = 0) and, with ENTITLEID, forms the composite primary
	 * key: one row per role and entitlement id pair.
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

	/**
	 * Resource group table, the community side of many graphs here. With uniqueColumnNames the
	 * table is RSGRP and every column gets a RESGRP_ prefix. It has no foreign keys; in every
	 * connection in this class it is the parent side.
	 */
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
	
	/**
	 * Asset table with plain names only. The foreign keys are added in the order ASSETTYPEID,
	 * STATEID, RESOURCEGROUP, which the ASSET_FK_ constants and the asset connection helpers
	 * depend on; another addForeignKey inserted before RESOURCEGROUP would shift index 2.
	 */
	public static Table createAssetTable(MetadataFactory mdf) {
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		// Asset table
		Table asset = mdf.createTable();
		asset.setSchemaName("RAMSCHEMA"); 
		asset.setName("ASSET");
		asset.setPropertyName(sdopkg.getAsset_sdo().getName());
		
		// REVISION_COUNT comes before the ID key; column order does not affect key positions, only
		// the order of setPrimaryKey and addForeignKey calls does.
		Column c = asset.addIntegerColumn("REVISION_COUNT");
		c.setPropertyName(sdopkg.getAsset_sdo_RevisionCount().getName());
		c.setNullable(false);
		c = asset.addIntegerColumn("ID");
		c.setPropertyName(sdopkg.getAsset_sdo_Id().getName());
		c.setNullable(false);
		asset.setPrimaryKey(c);
		c = asset.addIntegerColumn("ASSETTYPEID");
		c.setPropertyName(sdopkg.getAsset_sdo_AssetTypeId().getName());
		c.setNullable(false);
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
		// PENDING_STATUS is a short column; the two external id queries compare it with 2 to split
		// their results.
		c = asset.addShortColumn("PENDING_CTRL_FLAG");
		c.setPropertyName(sdopkg.getAsset_sdo_PendingControlFlagId().getName());
		c.setNullable(false);
		c = asset.addShortColumn("PENDING_STATUS");
		c.setPropertyName(sdopkg.getAsset_sdo_PendingId().getName());
		c.setNullable(false);
		c = asset.addStringColumn("A_LCID");
		c.setPropertyName(sdopkg.getAsset_sdo_LifecycleId().getName());
		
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
		
		// AT_COLLISION is registered with setCollisionColumn; the key is the integer ID added
		// next.
		Column c = assetType.addIntegerColumn("AT_COLLISION");
		c.setPropertyName(sdopkg.getAssetType_CollisionCount().getName());
		c.setNullable(false);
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

		// Only getAssetTypeUpdatesQuery passes true, so the CONFIGURATION clob is read and written
		// only through that metadata; every other asset type query leaves it out.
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
		
		// Link table between asset types and communities: ATCM_ASSETTYPEID and ATCM_COMMUNID are
		// foreign keys 0 and 1 and together the composite primary key, so one row exists per asset
		// type and community pair.
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		// AssetTypeCommunity table
		Table assetTypeCommunity = mdf.createTable();
		assetTypeCommunity.setSchemaName("RAMSCHEMA"); 
		assetTypeCommunity.setName("ASSETTYPE_COMMUN");
        assetTypeCommunity.setPropertyName(sdopkg.getAssetTypeCommunityRelationship().getName());
        
		Column c = assetTypeCommunity.addIntegerColumn("ATCM_COLLISION");
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_CollisionCount().getName());
		c.setNullable(false);
		assetTypeCommunity.setCollisionColumn(c);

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
        
		// The second foreign key is added after setPrimaryKey; its index is still 1 because
		// exactly one foreign key was added before it.
		assetTypeCommunity.addForeignKey(c);
		
		c = assetTypeCommunity.addStringColumn("ATCM_DESCRIPTION");		
		c.setPropertyName(sdopkg.getAssetTypeCommunityRelationship_Description().getName());
		c.setNullable(true);


		// Only getAssetTypeUpdatesQuery passes true here as well, pairing this clob with the asset
		// type CONFIGURATION column.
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

	/**
	 * Asset type primary key to ATCM_ASSETTYPEID at index 0 (ASSETTYPE_COMMUNINTY_FK_ASSETTYPE).
	 */
	private static void createAssetTypeToAssetTypeCommunityConnection(Metadata amd, Table assetType, Table assetTypeCommunity) {
		Relationship r = amd.addRelationship(assetType.getPrimaryKey(), (Key) assetTypeCommunity.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAssetType_CommunityRelationships().getName());
		r.setOppositeName(sdopkg.getAssetType_CommunityRelationships().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Community (resource group) primary key to ATCM_COMMUNID at index 1. The SDO reference
	 * belongs to the link row, so the names are taken opposite-first, as in
	 * createAssetTypeToAssetConnection.
	 */
	private static void createAssetTypeCommunityToCommunityConnection(Metadata amd, Table community, Table assetTypeCommunity) {
		Relationship r = amd.addRelationship(community.getPrimaryKey(), (Key) assetTypeCommunity.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAssetTypeCommunityRelationship_Community().getEOpposite().getName());
		r.setOppositeName(sdopkg.getAssetTypeCommunityRelationship_Community().getName());
		r.setExclusive(false);
	}


	/*
	 * Create a Metadata description of the state table
	 */
	public static Table createState(MetadataFactory mdf) {
		// STATE has ID as its key and no foreign keys; it is the parent in the state-to-asset
		// connection. STATE_WF_ID is the second column getStateExternalIdQuery matches against.
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table state = mdf.createTable();
		state.setSchemaName("RAMSCHEMA");
		state.setName("STATE");
		state.setPropertyName(sdopkg.getState().getName());
		Column c = state.addIntegerColumn("ID");
		c.setPropertyName(sdopkg.getState_Id().getName());
		c.setNullable(false);
		state.setPrimaryKey(c);
		c = state.addStringColumn("NAME"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getState_Name().getName());
		c.setNullable(false);
		c = state.addStringColumn("STATE_WF_ID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getState_WorkflowId().getName());
		c.setNullable(false);
		return state;
	}

	/*
	 * Create a Metadata description of the USERRELATIONSHIP table
	 */
	public static Table createUserRelationship(MetadataFactory mdf) {
		// Three-column primary key ASSETID, USERID, KIND, so the same user can be related to one
		// asset once for each KIND. ASSETID and USERID are foreign keys 0 and 1; KIND and the long
		// UR_RESTRICT are plain data columns.
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table urt = mdf.createTable();
		urt.setSchemaName("RAMSCHEMA");
		urt.setName("USERRELATIONSHIP");
		urt.setPropertyName(sdopkg.getUserRelationship().getName());
		Column c = urt.addIntegerColumn("ASSETID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserRelationship_AssetId().getName());
		c.setNullable(false);
		urt.addForeignKey(c);
		List primaryKey = new ArrayList(3);
		primaryKey.add(c);
		c = urt.addIntegerColumn("USERID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserRelationship_UserId().getName());
		c.setNullable(false);
		urt.addForeignKey(c);
		primaryKey.add(c);
		c = urt.addIntegerColumn("KIND"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserRelationship_Kind().getName());
		c.setNullable(false);
		primaryKey.add(c);	
		urt.setPrimaryKey(primaryKey);
		c = urt.addLongColumn("UR_RESTRICT"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserRelationship_Restrict().getName());
		c.setNullable(false);
		return urt;
	}

	/*
	 * Create a Metadata description of the UGRP_RELATIONSHIP table
	 */
	public static Table createUserGroupRelationship(MetadataFactory mdf) {
		// Same layout as the user relationship table with USERGROUPID in place of USERID: key
		// ASSETID, USERGROUPID, KIND, foreign keys 0 and 1, and a long UGR_RESTRICT.
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table rrt = mdf.createTable();
		rrt.setSchemaName("RAMSCHEMA");
		rrt.setName("UGRP_RELATIONSHIP");
		rrt.setPropertyName(sdopkg.getUserGroupRelationship().getName());
		Column c = rrt.addIntegerColumn("ASSETID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserGroupRelationship_AssetId().getName());
		c.setNullable(false);
		rrt.addForeignKey(c);
		List primaryKey = new ArrayList(3);
		primaryKey.add(c);
		c = rrt.addIntegerColumn("USERGROUPID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserGroupRelationship_UserGroupId().getName());
		c.setNullable(false);
		rrt.addForeignKey(c);
		primaryKey.add(c);
		c = rrt.addIntegerColumn("KIND"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserGroupRelationship_Kind().getName());
		c.setNullable(false);
		primaryKey.add(c);
		rrt.setPrimaryKey(primaryKey);
		c = rrt.addLongColumn("UGR_RESTRICT"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserGroupRelationship_Restrict().getName());
		c.setNullable(false);
		return rrt;
	}
	/**
	 * Plain community names; the predicate has no question marks, so no argument is added, and it
	 * drops schemas whose CL_SHARED equals 3.
	 */
	public synchronized static Metadata getAllClassificationSchemasQuery()
	{
		if (ALL_CLASSIFICATION_SCHEMAS_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ALL_CLASSIFICATION_SCHEMAS_QUERY = createClassificationSchemaMetaData(mdf,false);
			Filter uriFilter = mdf.createFilter();
			uriFilter.setPredicate("CL_SHARED <> 3");
			ALL_CLASSIFICATION_SCHEMAS_QUERY.getTable("CLASSIFSCHEMA").setFilter(uriFilter);
		}
		return ALL_CLASSIFICATION_SCHEMAS_QUERY;
	}
	/**
	 * One schema by URI, the table's string primary key; the argument name is the literal behind
	 * CLASSIFICATIONSCHEMA_URI_PARM.
	 */
	public synchronized static Metadata getClassificationSchemasQuery()
	{
		if (CLASSIFICATION_SCHEMA_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			CLASSIFICATION_SCHEMA_QUERY = createClassificationSchemaMetaData(mdf,false);
			Filter uriFilter = mdf.createFilter();
			uriFilter.setPredicate("URI = ?");
			FilterArgument uriFilterArg = mdf.createFilterArgument();
			// Same text as CLASSIFICATIONSCHEMA_URI_PARM; a caller binds the URI under this name.
			uriFilterArg.setName("CLASSFICATIONSCHEMA_URI");
			uriFilterArg.setType(4);
			uriFilter.getFilterArguments().add(uriFilterArg);
			CLASSIFICATION_SCHEMA_QUERY.getTable("CLASSIFSCHEMA").setFilter(uriFilter);
		}
		return CLASSIFICATION_SCHEMA_QUERY;
	}

	/**
	 * Database type the cached name query was last built for; enum constants compared with !=
	 * behave as equality, so any different type forces a rebuild.
	 */
	private static BaseRAMSchemaAccess.DbType SCHEMA_NAME_ONLY_QUERY_DB_TYPE = null;
	public synchronized static Metadata getClassificationSchemasNameQuery(BaseRAMSchemaAccess.DbType dbType)
	{
		// Rebuild when nothing is cached or the database type changed. A caller alternating
		// between two types rebuilds on every call, and references handed out earlier keep the
		// metadata built for their own type.
		if (CLASSIFICATIONSCHEMAS_NAME_QUERY == null || SCHEMA_NAME_ONLY_QUERY_DB_TYPE != dbType)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			CLASSIFICATIONSCHEMAS_NAME_QUERY = createClassificationSchemaMetaData(mdf,false);
			Filter nameFilter = mdf.createFilter();
			// The type is recorded before the filter is built; any value other than 1 to 4 falls
			// to the default case.
			SCHEMA_NAME_ONLY_QUERY_DB_TYPE = dbType;
			// Case-insensitive predicates cast the parameter to a character type per database;
			// any other type gets the exact-match predicate.
			switch (dbType)
			{
			// derby, db2 and db2on390 share the VARCHAR cast of length 256. Example: a stored NAME
			// of Default Schema matches the argument DEFAULT schema because both sides are
			// upper-cased before comparing.
			case derby:
			case db2:
			case db2on390:
				nameFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR(256)))");
				break;
			case oracle:
				nameFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR2(256)))");
				break;
			// SQL Server gets an nvarchar cast of the same length.
			case sqlServer:	
				nameFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS nvarchar(256)))");
				break;
			default:
				nameFilter.setPredicate("NAME = ?");
				break;
			}
			// The single argument binds to the one question mark whichever predicate was chosen.
			FilterArgument nameFilterArg = mdf.createFilterArgument();
			nameFilterArg.setName("CLASSFICATIONSCHEMA_NAME");
			nameFilterArg.setType(4);
			nameFilter.getFilterArguments().add(nameFilterArg);
			CLASSIFICATIONSCHEMAS_NAME_QUERY.getTable("CLASSIFSCHEMA").setFilter(nameFilter);
		}
		return CLASSIFICATIONSCHEMAS_NAME_QUERY;
	}
	/**
	 * Same URI filter as getClassificationSchemasQuery, but the community table uses unique names
	 * (RSGRP with RESGRP_ columns), so its NAME and DESCRIPTION do not collide with
	 * CLASSIFSCHEMA's NAME in a joined result.
	 */
	public synchronized static Metadata getClassificationSchemasFullQuery()
	{
		if (CLASSIFICATION_SCHEMA_FULL_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			CLASSIFICATION_SCHEMA_FULL_QUERY = createClassificationSchemaMetaData(mdf,true);
			Filter uriFilter = mdf.createFilter();
			uriFilter.setPredicate("URI = ?");
			FilterArgument uriFilterArg = mdf.createFilterArgument();
			uriFilterArg.setName("CLASSFICATIONSCHEMA_URI");
			uriFilterArg.setType(4);
			uriFilter.getFilterArguments().add(uriFilterArg);
			CLASSIFICATION_SCHEMA_FULL_QUERY.getTable("CLASSIFSCHEMA").setFilter(uriFilter);
		}
		return CLASSIFICATION_SCHEMA_FULL_QUERY;

	}

	/**
	 * Two caches for getClassificationSchemasByCommunity, one per value of its boolean argument.
	 */
	private static Metadata CLASSIFICATION_SCHEMA_BY_COMMUNITY_QUERY = null;
	private static Metadata CLASSIFICATION_SCHEMA_BY_COMMUNITY_UNIQUE_COMMUNITYNAMES_QUERY = null;
	/**
	 * Positions in CLASSIFSCH_COMM's foreign keys: CC_SCHEMA first, CC_COMMUNITY second, as
	 * createClassificationSchemaCommunityRelationship adds them.
	 */
	public static final int CLASSIFICATION_SCHEMA_COMMUNINTY_FK_SCHEMA=0;
	public static final int CLASSIFICATION_SCHEMA_COMMUNINTY_FK_COMMUNITY = 1;
	/**
	 * Returns the unfiltered schema-to-community graph; the flag only picks unique or plain
	 * community names and the matching cached instance, each built once.
	 */
	public synchronized static Metadata getClassificationSchemasByCommunity(boolean uniqueCommunityNames)
	{
		if (uniqueCommunityNames)
		{
			if (CLASSIFICATION_SCHEMA_BY_COMMUNITY_UNIQUE_COMMUNITYNAMES_QUERY == null)
			{
				MetadataFactory mdf = MetadataFactory.eINSTANCE;
				CLASSIFICATION_SCHEMA_BY_COMMUNITY_UNIQUE_COMMUNITYNAMES_QUERY = createClassificationSchemaMetaData(mdf,true);
			}
			return CLASSIFICATION_SCHEMA_BY_COMMUNITY_UNIQUE_COMMUNITYNAMES_QUERY;
		}
		if ( CLASSIFICATION_SCHEMA_BY_COMMUNITY_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			CLASSIFICATION_SCHEMA_BY_COMMUNITY_QUERY = createClassificationSchemaMetaData(mdf,false);
		}
		return CLASSIFICATION_SCHEMA_BY_COMMUNITY_QUERY;
	}


	/*
	 * Create a Metadata description of 3 tables and their 2 relationships:
	 * 		CLASSIFSCHEMA
	 * 		CLASSIFSCH_COMM
	 * 		the community (resource group) table
	 */
	public static Metadata createClassificationSchemaMetaData(MetadataFactory mdf, boolean useCommunityUniqueNames) {
		Metadata csmd = mdf.createMetadata();
		Table classSchema = createClassificationSchemaTable(mdf);
		Table communityRel = createClassificationSchemaCommunityRelationship(mdf);
		Table community = createResourceGroupTable(mdf, useCommunityUniqueNames);
		
		// The connections are made before the tables are put in csmd's list; they take keys
		// straight from the Table objects passed in.
		createClassificationSchemaToCommunityRelationshipConnection(csmd, classSchema, communityRel);
		createClassificationSchemaCommunityToCommunityConnection(csmd, community, communityRel);
		
		csmd.getTables().add(classSchema);
		csmd.getTables().add(communityRel);
		csmd.getTables().add(community);
		
		// The schema table is the root, so results start at schemas and reach communities through
		// the CLASSIFSCH_COMM link rows.
		csmd.setRootTable(classSchema);
		return csmd;
	}


	/**
	 * URI, a string, is the primary key; the link table refers to it with its string CC_SCHEMA
	 * column. CL_COLLISION is registered as the collision column and CL_SHARED is the column the
	 * all-schemas filter tests.
	 */
	public static Table createClassificationSchemaTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table classSchema = mdf.createTable();
		classSchema.setSchemaName("RAMSCHEMA");
		classSchema.setName("CLASSIFSCHEMA");
		classSchema.setPropertyName(sdopkg.getClassificationSchema_sdo().getName());
		Column c = classSchema.addIntegerColumn("CL_COLLISION");
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_CollisionCount().getName());
		c.setNullable(false);
		classSchema.setCollisionColumn(c);
		c = classSchema.addStringColumn("URI"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_URI().getName());
		c.setNullable(false);
		classSchema.setPrimaryKey(c);
		c = classSchema.addStringColumn("FRAGMENT"); //$NON-NLS-1$
		c.setNullable(false);
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_Fragment().getName());
		c = classSchema.addStringColumn("NAME"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_Name().getName());
		c = classSchema.addTimestampColumn("LAST_MODIFIED"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_LastModified().getName());
		c.setNullable(false);
		c = classSchema.addIntegerColumn("CL_SHARED");
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_SharedId().getName());
		c.setNullable(false);
		return classSchema;
	}

	
	/**
	 * Link table: CC_SCHEMA (string, matching the schema URI key) and CC_COMMUNITY form the
	 * composite primary key and are foreign keys 0 and 1; CC_ACCESSKIND is data.
	 */
	public static Table createClassificationSchemaCommunityRelationship(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table classificationCommunity = mdf.createTable();
		classificationCommunity.setSchemaName("RAMSCHEMA");
		classificationCommunity.setName("CLASSIFSCH_COMM");
		classificationCommunity.setPropertyName(sdopkg.getClassificationSchemaCommunity().getName());
		Column c = classificationCommunity.addIntegerColumn("CC_COLLISION");
		c.setPropertyName(sdopkg.getClassificationSchemaCommunity_CollisionCount().getName());
		c.setNullable(false);
		classificationCommunity.setCollisionColumn(c);
		List primaryKey = new ArrayList(2);
		c = classificationCommunity.addStringColumn("CC_SCHEMA"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getClassificationSchemaCommunity_URI().getName());
		c.setNullable(false);
		primaryKey.add(c);
		classificationCommunity.addForeignKey(c);
		c = classificationCommunity.addIntegerColumn("CC_COMMUNITY"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getClassificationSchemaCommunity_CommunityId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		classificationCommunity.setPrimaryKey(primaryKey);
		// As in the asset type community table, this foreign key is added after setPrimaryKey and
		// still sits at index 1.
		classificationCommunity.addForeignKey(c);
		c = classificationCommunity.addIntegerColumn("CC_ACCESSKIND");
		c.setPropertyName(sdopkg.getClassificationSchemaCommunity_AccessKindId().getName());
		c.setNullable(false);
		return classificationCommunity;
	}

	/**
	 * Connect CS to CS Community by foreign key
	 * @param amd
	 * @param schema
	 * @param schemaCommunity
	 */
	private static void createClassificationSchemaToCommunityRelationshipConnection(Metadata amd, Table schema, Table schemaCommunity) {
		// Index 0 of the link table is CC_SCHEMA (CLASSIFICATION_SCHEMA_COMMUNINTY_FK_SCHEMA).
		Relationship r = amd.addRelationship(schema.getPrimaryKey(), (Key) schemaCommunity.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getClassificationSchema_sdo_Communities().getName());
		r.setOppositeName(sdopkg.getClassificationSchema_sdo_Communities().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Connect CS Community to community by foreign key
	 * @param amd
	 * @param community
	 * @param schemaCommunity
	 */
	private static void createClassificationSchemaCommunityToCommunityConnection(Metadata amd, Table community, Table schemaCommunity) {
		// Index 1 is CC_COMMUNITY; the SDO reference is declared on the link row, so the names are
		// taken opposite-first.
		Relationship r = amd.addRelationship(community.getPrimaryKey(), (Key) schemaCommunity.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getClassificationSchemaCommunity_Community().getEOpposite().getName());
		r.setOppositeName(sdopkg.getClassificationSchemaCommunity_Community().getName());
		r.setExclusive(false);
	}
	/**
	 * Asset type with its community links, rooted at the asset type and filtered by URI = ? bound
	 * to ASSETTYPE_URI. ASSETTYPE_URI_PARM is declared further down, which Java allows for a
	 * static final constant read inside a method.
	 */
	public synchronized static Metadata getAssetTypeExternalIdQuery() {
		if (ASSETTYPE_BY_URI_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_BY_URI_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, false);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
			Table community = createResourceGroupTable(mdf, false);
			createAssetTypeToAssetTypeCommunityConnection(ASSETTYPE_BY_URI_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ASSETTYPE_BY_URI_QUERY, community, communityRel);
			ASSETTYPE_BY_URI_QUERY.getTables().add(assetType);
			ASSETTYPE_BY_URI_QUERY.getTables().add(communityRel);
			ASSETTYPE_BY_URI_QUERY.getTables().add(community);
			ASSETTYPE_BY_URI_QUERY.setRootTable(assetType);
			Filter assetTypeURIFilter = mdf.createFilter();
			assetTypeURIFilter.setPredicate("URI = ?");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSETTYPE_URI_PARM);
			uidFilterArg.setType(4);
			assetTypeURIFilter.getFilterArguments().add(uidFilterArg);
			assetType.setFilter(assetTypeURIFilter);
		}
		return ASSETTYPE_BY_URI_QUERY;
	}


	/**
	 * Caches for the by-id and by-id-within-community asset type queries.
	 */
	private static Metadata ASSETTYPE_BY_ID_QUERY = null;
	private static Metadata ASSETTYPE_BY_ID_COMMUNITY_QUERY = null;
	public static final String ASSETTYPE_URI_PARM = "ASSETTYPE_URI";
	/**
	 * Same three-table shape as the URI lookup, filtered on the ID key with the ASSETTYPE_ID
	 * argument.
	 */
	public synchronized static Metadata getAssetTypeIdQuery()
	{
		if (ASSETTYPE_BY_ID_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_BY_ID_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, false);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
			Table community = createResourceGroupTable(mdf, false);
			createAssetTypeToAssetTypeCommunityConnection(ASSETTYPE_BY_ID_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ASSETTYPE_BY_ID_QUERY, community, communityRel);
			ASSETTYPE_BY_ID_QUERY.getTables().add(assetType);
			ASSETTYPE_BY_ID_QUERY.getTables().add(communityRel);
			ASSETTYPE_BY_ID_QUERY.getTables().add(community);
			ASSETTYPE_BY_ID_QUERY.setRootTable(assetType);
			Filter assetTypeURIFilter = mdf.createFilter();
			assetTypeURIFilter.setPredicate("ID = ?");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSETTYPE_ID_PARM);
			uidFilterArg.setType(4);
			assetTypeURIFilter.getFilterArguments().add(uidFilterArg);
			assetType.setFilter(assetTypeURIFilter);
		}
		return ASSETTYPE_BY_ID_QUERY;
	}
	/**
	 * The shape of getAssetTypeByIdQuery, for an asset type (ASSETTYPE_ID) that the community
	 * (GROUPID) uses; no asset type is read when the community does not use it.
	 */
	public static synchronized Metadata getAssetTypeIdCommunityQuery() {
		if (ASSETTYPE_BY_ID_COMMUNITY_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_BY_ID_COMMUNITY_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, false);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
			Table community = createResourceGroupTable(mdf, false);
			createAssetTypeToAssetTypeCommunityConnection(ASSETTYPE_BY_ID_COMMUNITY_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ASSETTYPE_BY_ID_COMMUNITY_QUERY, community, communityRel);
			ASSETTYPE_BY_ID_COMMUNITY_QUERY.getTables().add(assetType);
			ASSETTYPE_BY_ID_COMMUNITY_QUERY.getTables().add(communityRel);
			ASSETTYPE_BY_ID_COMMUNITY_QUERY.getTables().add(community);
			ASSETTYPE_BY_ID_COMMUNITY_QUERY.setRootTable(assetType);
			Filter filter = mdf.createFilter();
			// Both conditions use the asset type table's ID: the subquery keeps it only when
			// RAMSCHEMA.ASSETTYPE_COMMUN has a row linking it to the community. ASSETTYPE_ID binds
			// to the first question mark and GROUPID to the second. Example: ASSETTYPE_ID 7 with
			// GROUPID 3 returns type 7 only if a row with ATCM_ASSETTYPEID 7 and ATCM_COMMUNID 3
			// exists.
			filter.setPredicate("ID = ? AND ID IN (SELECT ATCM_ASSETTYPEID FROM RAMSCHEMA.ASSETTYPE_COMMUN WHERE ATCM_COMMUNID = ?)");
			FilterArgument arg = mdf.createFilterArgument();
			arg.setName(ASSETTYPE_ID_PARM);
			arg.setType(0);
			filter.getFilterArguments().add(arg);
			arg = mdf.createFilterArgument();
			arg.setName(RESGROUP_GROUP_PARM);
			arg.setType(0);
			filter.getFilterArguments().add(arg);
			assetType.setFilter(filter);
		}
		return ASSETTYPE_BY_ID_COMMUNITY_QUERY;
	}
	public static final String ASSETTYPE_ID_PARM = "ASSETTYPE_ID";

	/**
	 * Database type ASSETTYPE_BY_NAME_QUERY was last built for.
	 */
	private static BaseRAMSchemaAccess.DbType ASSETTYPE_BY_NAME_QUERY_DB_TYPE = null;
	private static Metadata ASSETTYPE_BY_NAME_QUERY = null;
	public static final String ASSETTYPE_NAME_PARM = "ASSETTYPE_NAME";

	private static Metadata ALL_ASSETTYPE_COMMUNITY_QUERY = null;
	private static Metadata ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY = null;

	private static Metadata ASSETTYPE_UPDATE_QUERY = null;

	/**
	 * Argument names bound by the state filters; getStateQuery and getStateExternalIdQuery write
	 * the same literals directly.
	 */
	public static final String STATE_STATENAME_PARM = "STATENAME";
	public static final String STATE_STATEID_PARM = "STATEID";

	private static Metadata RESGROUP_ONLY_QUERY = null;
	/**
	 * Argument name of the resource group id filters, also used for the community in
	 * getAssetTypeIdCommunityQuery and getAssetsByCommunityAndAssetTypeQuery.
	 */
	public static final String RESGROUP_GROUP_PARM = "GROUPID";

	private static Metadata RESGROUP_NAME_ONLY_QUERY = null;
	public static final String RESGROUP_GROUP_NAME_PARM = "GROUPNAME";
	
	/**
	 * Synchronized get accessor for the Metadata used to query all asset types matching the given name.
	 * 
	 * @param dbType either of the database types.
	 * @return The ASSETTYPE_BY_NAME_QUERY metadata
	 */
	public static synchronized Metadata getAssetTypesByNameQuery(BaseRAMSchemaAccess.DbType dbType) {
		// Rebuilds whenever the database type differs from the last build, as
		// getClassificationSchemasNameQuery does; the cast length here is 125, equal to
		// SIZE_ASSETTYPE_NAME.
		if (ASSETTYPE_BY_NAME_QUERY == null || ASSETTYPE_BY_NAME_QUERY_DB_TYPE != dbType ) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_BY_NAME_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, false);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
			Table community = createResourceGroupTable(mdf, false);
			createAssetTypeToAssetTypeCommunityConnection(ASSETTYPE_BY_NAME_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ASSETTYPE_BY_NAME_QUERY, community, communityRel);
			ASSETTYPE_BY_NAME_QUERY.getTables().add(assetType); //Add the root table to top level table
			// The root is set before the link and community tables are added, the reverse of the
			// neighbouring getters; the resulting table list is the same.
			ASSETTYPE_BY_NAME_QUERY.setRootTable(assetType);
			ASSETTYPE_BY_NAME_QUERY.getTables().add(communityRel);
			ASSETTYPE_BY_NAME_QUERY.getTables().add(community);
			
			Filter nameFilter = mdf.createFilter();
			ASSETTYPE_BY_NAME_QUERY_DB_TYPE = dbType;
			//Depending on the database type used we have to wrap our placeholders with the varchar or correct function
			switch (dbType) {
			case derby:
			case db2:
			case db2on390:
				nameFilter.setPredicate( "UPPER(NAME) = UPPER(CAST(? AS VARCHAR(125)))" );
				break;
			case oracle:
				nameFilter.setPredicate( "UPPER(NAME) = UPPER(CAST(? AS VARCHAR2(125)))" );
				break;
			case sqlServer:
				nameFilter.setPredicate( "UPPER(NAME) = UPPER(CAST(? AS nvarchar(125)))" );
				break;	
			default:
				break;
			}
			FilterArgument nameFilterArg = mdf.createFilterArgument();
			// Same text as ASSETTYPE_NAME_PARM; callers bind the name under it.
			nameFilterArg.setName("ASSETTYPE_NAME");
			nameFilterArg.setType(4);
			nameFilter.getFilterArguments().add(nameFilterArg);
			assetType.setFilter(nameFilter);
		}
		return ASSETTYPE_BY_NAME_QUERY;
	}
	
	/**
	 * Synchronized get accessor for the Metadata used to query all asset types.
	 * 
	 * @return The ALL_ASSETTYPE_QUERY metadata
	 */
	public static synchronized Metadata getAssetTypesQuery() {
		// Every asset type with its community links and plain community names; the predicate below
		// has no question marks, so nothing is bound.
		if (ALL_ASSETTYPE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ALL_ASSETTYPE_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, false);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
			Table community = createResourceGroupTable(mdf, false);
			createAssetTypeToAssetTypeCommunityConnection(ALL_ASSETTYPE_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ALL_ASSETTYPE_QUERY, community, communityRel);
			ALL_ASSETTYPE_QUERY.getTables().add(assetType); //Add the root table to top level table
			ALL_ASSETTYPE_QUERY.getTables().add(communityRel);
			ALL_ASSETTYPE_QUERY.getTables().add(community);
			ALL_ASSETTYPE_QUERY.setRootTable(assetType);
			
			// Exclude the asset type with ID 20
			Filter globalAttrFilter = mdf.createFilter();
			globalAttrFilter.setPredicate( "ID <> 20" );
			assetType.setFilter(globalAttrFilter);
		}
		return ALL_ASSETTYPE_QUERY;
	}
	
	/**
	 * Get a metadata representing the merging of the Asset Type and its relation to all of the communities
	 * 
	 * @param uniqueCommunityNames whether the community table uses unique column names
	 * @return the metadata
	 */
	public static synchronized Metadata getAssetTypeByCommunityQuery(boolean uniqueCommunityNames) {
		// Two cached variants chosen by the flag; only the community table's names differ, RSGRP
		// with RESGRP_ columns when true. Neither has a filter, so each returns all asset types
		// with their communities.
		if (uniqueCommunityNames) {
			if (ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY == null) {
				MetadataFactory mdf = MetadataFactory.eINSTANCE;
				ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY = mdf.createMetadata();
				Table assetType = createAssetType(mdf, false);
				Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
				Table community = createResourceGroupTable(mdf, true);
				createAssetTypeToAssetTypeCommunityConnection(ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY, assetType, communityRel);
				createAssetTypeCommunityToCommunityConnection(ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY, community, communityRel);
				ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY.getTables().add(assetType); //Add the root table to top level table
				ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY.getTables().add(communityRel);
				ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY.getTables().add(community);
				ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY.setRootTable(assetType);
			}
			return ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY;
		} else {
			if (ALL_ASSETTYPE_COMMUNITY_QUERY == null) {
				MetadataFactory mdf = MetadataFactory.eINSTANCE;
				ALL_ASSETTYPE_COMMUNITY_QUERY = mdf.createMetadata();
				Table assetType = createAssetType(mdf, false);
				Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
				Table community = createResourceGroupTable(mdf, false);
				createAssetTypeToAssetTypeCommunityConnection(ALL_ASSETTYPE_COMMUNITY_QUERY, assetType, communityRel);
				createAssetTypeCommunityToCommunityConnection(ALL_ASSETTYPE_COMMUNITY_QUERY, community, communityRel);
				ALL_ASSETTYPE_COMMUNITY_QUERY.getTables().add(assetType); //Add the root table to top level table
				ALL_ASSETTYPE_COMMUNITY_QUERY.getTables().add(communityRel);
				ALL_ASSETTYPE_COMMUNITY_QUERY.getTables().add(community);
				ALL_ASSETTYPE_COMMUNITY_QUERY.setRootTable(assetType);
			}
			return ALL_ASSETTYPE_COMMUNITY_QUERY;
		}
	}
	
	/**
	 * The only metadata here whose asset type and link tables include the CONFIGURATION and
	 * ATCM_CONFIGURATION clob columns, so reads and writes of those columns go through it; the
	 * community table uses unique names and no filter is attached.
	 */
	public static synchronized Metadata getAssetTypeUpdatesQuery() {
		if (ASSETTYPE_UPDATE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_UPDATE_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, true);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, true);
			Table community = createResourceGroupTable(mdf, true);
			createAssetTypeToAssetTypeCommunityConnection(ASSETTYPE_UPDATE_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ASSETTYPE_UPDATE_QUERY, community, communityRel);
			ASSETTYPE_UPDATE_QUERY.getTables().add(assetType); //Add the root table to top level table
			ASSETTYPE_UPDATE_QUERY.getTables().add(communityRel);
			ASSETTYPE_UPDATE_QUERY.getTables().add(community);
			ASSETTYPE_UPDATE_QUERY.setRootTable(assetType);
		}
		return ASSETTYPE_UPDATE_QUERY;
	}
	
	
	public static synchronized Metadata getStateExternalIdQuery() {
		if(STATE_BY_NAME_QUERY==null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			STATE_BY_NAME_QUERY = mdf.createMetadata();
			// State table
			Table state = createState(mdf);
			
			STATE_BY_NAME_QUERY.getTables().add(state);
			STATE_BY_NAME_QUERY.setRootTable(state);
			
			// State name filter
			Filter statenameFilter = mdf.createFilter();
			// This is a plain equality with no UPPER or CAST, so unlike the asset type lookup it
			// does not depend on dbType.
			// a state is named by its name or by its external id, the workflow's id and the state's
			statenameFilter.setPredicate( "NAME = ? OR STATE_WF_ID = ?" );
			// Two arguments, STATENAME then STATEWFID, bind to the question marks in order, and
			// both must be supplied; a state matches when either its NAME equals the first or its
			// STATE_WF_ID equals the second.
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("STATENAME");
			uidFilterArg.setType(4);
			statenameFilter.getFilterArguments().add(uidFilterArg);
			FilterArgument externalIdArg = mdf.createFilterArgument();
			externalIdArg.setName("STATEWFID");
			externalIdArg.setType(4);
			statenameFilter.getFilterArguments().add(externalIdArg);
			state.setFilter(statenameFilter);

		}
		return STATE_BY_NAME_QUERY;
	}
	
	
	/**
	 * Only the STATE table with no filter: every state.
	 */
	public static synchronized Metadata getStatesQuery() {
		if (ALL_STATES_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			ALL_STATES_QUERY = mdf.createMetadata();
			
			// State table
			Table state = createState(mdf);
			ALL_STATES_QUERY.getTables().add(state);
			ALL_STATES_QUERY.setRootTable(state);
			
		}
		return ALL_STATES_QUERY;
	}
	
	
	/**
	 * One state by ID; the argument is STATEID, the literal behind STATE_STATEID_PARM.
	 */
	public static synchronized Metadata getStateQuery() {
		if (STATE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			STATE_QUERY = mdf.createMetadata();
			
			// State table
			Table state = createState(mdf);
			STATE_QUERY.getTables().add(state);
			STATE_QUERY.setRootTable(state);
			Filter statenameFilter = mdf.createFilter();
			statenameFilter.setPredicate( "ID = ?" );
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("STATEID");
			uidFilterArg.setType(0);
			statenameFilter.getFilterArguments().add(uidFilterArg);
			state.setFilter(statenameFilter);
		}
		return STATE_QUERY;
	}
	

	//-------------------------------------------------------------------------
	// Repository Role Queries and Updates
	//-------------------------------------------------------------------------	
	
	/**
	 * Get a metadata representing the Repository Roles.
	 * 
	 * @return the metadata
	 */
	public static Metadata createRepositoryRoleMetaData(MetadataFactory mdf ) {
		// Role root with its entitlement rows, plain names, new instance per call; no filter, so
		// callers such as getRoleQuery set one on the REPOSITORYROLE table.
		Metadata emd = mdf.createMetadata();
		// Create the RepositoryRole table
		Table reprole = createRepositoryRoleTable(mdf, false);
		emd.getTables().add(reprole); //Add the root table to top level table
		emd.setRootTable(reprole);
		Table repentitle = createRepositoryEntitlementsTable(mdf);
		emd.getTables().add(repentitle);
		createRoleToEntitlementsConnection( emd, reprole, repentitle);
		return emd;
	}
	
	
	//-------------------------------------------------------------------------
	// Resource Group Queries and Updates
	//-------------------------------------------------------------------------	
	
	/**
	 * Get a metadata representing the Resource Groups and their Roles.
	 * 
	 * @return the metadata
	 */
	public static Metadata createResourceGroupMetaData(MetadataFactory mdf ) {
		// Group root, roles joined by their RESOURCEGROUPID, and each role's entitlement rows;
		// plain names, new instance per call.
		Metadata emd = mdf.createMetadata();
		// Create the ResourceGroup table
		Table resGroup = createResourceGroupTable(mdf, false);

		emd.getTables().add(resGroup); //Add the root table to top level table
		emd.setRootTable(resGroup);
		Table reprole = createRepositoryRoleTable(mdf, false);

		emd.getTables().add(reprole);
		Table repentitle = createRepositoryEntitlementsTable(mdf);

		emd.getTables().add(repentitle);
		createRoleToEntitlementsConnection( emd, reprole, repentitle);
		createGroupToRoleConnection( emd, reprole, resGroup);
		return emd;
	}
	
	/**
	 * Synchronized get accessor for the Metadata used to query resource groups.
	 * Gets single resource group by id
	 * 
	 * @return The RESGROUP_ROLES_QUERY metadata
	 */
	public static synchronized Metadata getResourceGroupQuery() {
		// Built by createGetResourceGroupMetadata, which is public and returns a fresh copy on
		// each call; only this getter caches it.
		if (RESGROUP_ROLES_QUERY == null)
			RESGROUP_ROLES_QUERY = createGetResourceGroupMetadata();
		
		return RESGROUP_ROLES_QUERY;
	}
	
	/**
	 * Builds a new, uncached group-with-roles metadata filtered by ID = ? bound to GROUPID, so
	 * getResourceGroupWithUsersQuery can extend its own copy without touching the one
	 * getResourceGroupQuery caches.
	 */
	public static Metadata createGetResourceGroupMetadata()
	{
		MetadataFactory mdf = MetadataFactory.eINSTANCE;
		Metadata md;
		md = createResourceGroupMetaData(mdf);
		Filter gidFilter = mdf.createFilter();
		gidFilter.setPredicate( "ID = ?" );
		FilterArgument uidFilterArg = mdf.createFilterArgument();
		uidFilterArg.setName("GROUPID");
		uidFilterArg.setType(0);
		gidFilter.getFilterArguments().add(uidFilterArg);
		md.getTable("RESOURCEGROUP").setFilter(gidFilter);
		return md;
	}
	
	/**
	 * Metadata of one community (GROUPID) with its roles and their entitlements, the users that
	 * hold the roles, and its user groups with their roles.
	 */
	public static synchronized Metadata getResourceGroupWithUsersQuery() {
		if (RESGROUP_USERS_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// A fresh copy, not RESGROUP_ROLES_QUERY, is extended so the smaller cached query
			// keeps only its own tables.
			Metadata md = createGetResourceGroupMetadata();
			// These lookups use the plain names createResourceGroupMetaData builds.
			Table resgroup = md.getTable("RESOURCEGROUP"), reprole = md.getTable("REPOSITORYROLE");
			Table user = createUserTable(mdf, false), gur = createGroupUserRoleTable(mdf, false);
			Table usergroup = createUserGroupTable(mdf, false), usergroupRole = createUserGroupRoleTable(mdf, false);
			md.getTables().add(user);
			md.getTables().add(gur);
			md.getTables().add(usergroup);
			md.getTables().add(usergroupRole);
			// Users come in through GROUPUSERROLE; user groups hang off the group itself and reach
			// roles through USERGROUP_ROLE. No USERGROUP_USER table is added, so group membership
			// is not part of this graph.
			createUserToGroupUserRoleConnection(md, user, gur);
			createRoleToGroupUserRoleConnection(md, gur, reprole);
			createResourceGroupToUserGroupConnection(md, resgroup, usergroup);
			createRoleToUserGroupRoleConnection(md, reprole, usergroupRole);
			createUserGroupToUserGroupRoleConnection(md, usergroup, usergroupRole);
			RESGROUP_USERS_QUERY = md;
		}
		return RESGROUP_USERS_QUERY;
	}

	/**
	 * Synchronized get accessor for the Metadata used to query resource groups.
	 * Gets single resource group by id without roles
	 * 
	 * @return The RESGROUP_ONLY_QUERY metadata
	 */
	public static synchronized Metadata getResourceGroupOnlyQuery() {
		// Group table alone, filtered by ID bound to GROUPID; no roles, users or entitlements are
		// joined.
		if (RESGROUP_ONLY_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			RESGROUP_ONLY_QUERY = mdf.createMetadata();
			Table resGroup = createResourceGroupTable(mdf, false);
			RESGROUP_ONLY_QUERY.getTables().add(resGroup);
			RESGROUP_ONLY_QUERY.setRootTable(resGroup);
			
			Filter gidFilter = mdf.createFilter();
			gidFilter.setPredicate( "ID = ?" );
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("GROUPID");
			uidFilterArg.setType(0);
			gidFilter.getFilterArguments().add(uidFilterArg);
			RESGROUP_ONLY_QUERY.getTable("RESOURCEGROUP").setFilter(gidFilter);
		}
		return RESGROUP_ONLY_QUERY;
	}
	
	/**
	 * Database type the by-name resource group query was last built for.
	 */
	private static BaseRAMSchemaAccess.DbType RESGROUP_NAME_ONLY_QUERY_DB_TYPE = null;

	//-------------------------------------------------------------------------
	// Review Process Queries
	//-------------------------------------------------------------------------	
	
	private static final String UNIQUEKEY_NEXT_REVIEW_PROCESS = "NEXT_REVIEW_PROCESS";
	/**
	 * Position of GROUPID in REVIEW_PROCESS's foreign keys;
	 * createGroupConnectionToReviewProcessConnection uses the same value as a literal 0.
	 */
	private static final int REVIEW_GROUP_FK = 0;
	private static Metadata GET_REVIEW_PROCESS_QUERY;
	public static final String REVIEW_PROCESS_ID_PARM = "REVPROCID";

	// -----------------------------------------------------------
	// Subscription Queries
	// -----------------------------------------------------------
	public static final int SUB_FK_USER = 0;
	/**
	 * Argument names of the subscription filters; the getters write the same literals directly.
	 */
	public static final String SUBSCRIPTIONS_USERID_PARM = "USERID";
	public static final String SUBSCRIPTION_ID_PARM = "SUBID";
	private static Metadata GET_USER_SUBSCRIPTION_QUERY;
	private static Metadata SUBSCRIPTION_USER_TYPE_DBID_QUERY;
	private static Metadata SUBSCRIPTION_UNIQUEKEY;
	public static final String SUBSCRIPTION_TYPE_PARM = "SUBTYPE";
	public static final String SUBSCRIPTION_TYPE_DBID_PARM = "SUBTYPEDBID";
    // -----------------------------------------------------------
    // Tagging Queries
    // -----------------------------------------------------------
	public static final int TAG_FK_ASSET = 0;
	/**
	 * Argument names of the tag filters: ASSET for ASSET_ID, USER for USER_ID and TAG for the TAG
	 * column.
	 */
	public static final String TAG_ASSET_PARM = "ASSET";
	public static final String TAG_USER_PARM = "USER";
	public static final String TAG_TAG_PARM = "TAG";

    // -----------------------------------------------------------
    // To Do Queries
    // -----------------------------------------------------------
	public static final String TODO_TYPE_PARM = "TODO_TYPE_PARM";
	public static final String TODO_LINK_PARM = "TODO_LINK_PARM";
	public static final int TODO_FK_REQUESTING_USER = 0;
	public static final int TODO_TARGETUSER_FK_TODO = 0;
	public static final int TODO_TARGETUSERGROUP_FK_TODO = 0;
	
	/**
	 * Argument name bound by getProblemTrackingRepositoryQuery to PTR_ID.
	 */
	public static final String PTR_REPO_ID_PARM = "REPO_ID";
	private static Metadata PROBLEM_TRACKING_REPOSITORY_QUERY;
	private static Metadata PROBLEM_TRACKING_UPDATE_METADATA;
	/**
	 * Table selection bits for createProblemTrackingMetaData, which tests the same numeric values
	 * as literals: PTR_REPO 1, GROUP 2, USER 4, CONFIG 8, QUERY 64, CONFIGUSER 512,
	 * CONFIGUSERGROUP 8192, USERGROUP 16384, QUERY_FORUM 32768, FORUM 65536. PTR_METADATA_ALL is
	 * -1, all bits set, so every test passes.
	 */
	private static final int PTR_METADATA_ALL = -1;
	private static final int PTR_METADATA_PTR_REPO = 1;
	private static final int PTR_METADATA_GROUP = 1 << 1;
	private static final int PTR_METADATA_USER = 1 << 2;
	private static final int PTR_METADATA_CONFIG = 1 << 3;
	private static final int PTR_METADATA_QUERY = 1 << 6;
	private static final int PTR_METADATA_CONFIGUSER = 1 << 9; //This is just a constant to know its not the group
	private static final int PTR_METADATA_CONFIGUSERGROUP = 1 << 13; //This is just a constant to know its not the group
	private static final int PTR_METADATA_USERGROUP = 1 << 14;
	private static final int PTR_METADATA_QUERY_FORUM = 1 << 15;
	private static final int PTR_METADATA_FORUM = 1 << 16;
	private static Metadata PTR_REPO_UNIQUEKEY;
	private static Metadata PTR_CONFIG_UNIQUEKEY;
	private static Metadata PTR_QUERY_UNIQUEKEY;
	
	private static Metadata PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY;
	public static final String PTR_REPO_TEAMSPACE_ID_PARM = "TEAMSPACEID";
	/**
	 * Foreign key positions in the problem tracking tables: PTC_REPOID in PTCONFIG; PTCUG_UGRPID
	 * then PTCUG_CONFIGID in PTCONFIG_UGR; PTCU_CONFIGID alone in PTCONFIG_USER; PTQ_CONFIG_ID in
	 * PTQUERY.
	 */
	public static final int PTR_CONFIG_FK_REPOID = 0;
	public static final int PTR_CONFIG_USERGROUP_FK_USERGROUPID = 0;
	public static final int PTR_CONFIG_USERGROUP_FK_CONFIGID = 1;
	public static final int PTR_CONFIG_USER_FK_CONFIGID = 0;
	public static final int PTR_QUERY_FK_CONFIGID = 0;
	private static Metadata PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY;
	private static Metadata PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY;
	public static final String PTR_CONFIG_ID_PARM = "CONFIG_ID";
	private static Metadata PTR_QUERY_BY_ID_QUERY;
	/**
	 * PTQUERY_FORUM foreign keys: PTQF_QUERYID first, PTQF_FORUMID second.
	 */
	public static final int PTR_QUERY_FORUM_FK_QUERYID = 0;
	public static final int PTR_QUERY_FORUM_FK_FORUMID = 1;
	
	/**
	 * Foreign key positions in the user group tables, matching the addForeignKey order in
	 * createUserGroupTable, createUserGroupRoleTable and createUserGroupUserTable.
	 */
	public static final int USERGROUP_FK_RESOURCEGROUP = 0;
	public static final int USERGROUP_ROLE_FK_USERGROUP = 0;
	public static final int USERGROUP_ROLE_FK_ROLE = 1;
	public static final int USERGROUP_USER_FK_USERID = 0;
	public static final int USERGROUP_USER_FK_USERGROUPID = 1;
	/**
	 * Argument name of the ID filter in getUserGroupQuery.
	 */
	public static final String USERGROUP_PARM = "usergroupparm";
	private static Metadata GET_USERGROUPS_FOR_COMMUNITY_QUERY;
	
	
	
	
	//-------------------------------------------------------------------------
	// Discussion Queries
	//-------------------------------------------------------------------------
	
	public static final int FORUM_FK_OWNER = 0;
	/**
	 * FORUM adds F_OWNER then F_PT_CONFIGID as foreign keys; FORUM_ASSET adds FA_FORUM then
	 * FA_ASSET.
	 */
	public static final int FORUM_FK_PTCONFIG = 1;
	
	public static final int FORUM_ASSET_FK_FORUM = 0;
	public static final int FORUM_ASSET_FK_ASSET = 1;
	
	public static final int TOPIC_FK_FORUM = 0;
	public static final int TOPIC_FK_AUTHOR = 1;
	/**
	 * TOPIC foreign keys in its full form: T_FORUMID, T_AUTHOR, T_ATTACHMENT. In the topic-id-only
	 * form only T_FORUMID exists, at 0.
	 */
	public static final int TOPIC_FK_ATTACHMENT = 2;
	
	public static final int POST_FK_TOPIC = 0;
	public static final int POST_FK_REPLYTO = 1;
	public static final int POST_FK_AUTHOR = 2;
	/**
	 * POST foreign keys in its full form: P_TOPIC, P_REPLY_TO, P_AUTHOR, P_ATTACHMENT; the
	 * post-id-only form keeps only P_TOPIC.
	 */
	public static final int POST_FK_ATTACHMENT = 3;
	/**
	 * Table selection bits of createDiscussionMetaData, which tests the matching hexadecimal
	 * literals directly rather than these names.
	 */
	private static final int DISCUSSION_METADATA_FORUM = 1;
	private static final int DISCUSSION_METADATA_TOPIC = 1 << 1;
	private static final int DISCUSSION_METADATA_POST = 1 << 2;
	private static final int DISCUSSION_METADATA_ATTACHMENT = 1 << 3;
	private static final int DISCUSSION_METADATA_ASSET = 1 << 4;
	private static final int DISCUSSION_METADATA_PTCONFIG = 1 << 5;
	private static final int DISCUSSION_METADATA_USERID = 1 << 6;
	private static final int DISCUSSION_METADATA_REPLY = 1 << 7;
	private static final int DISCUSSION_METADATA_PTQUERYFORUM = 1 << 8;
	/**
	 * The two id-only bits add no table; they trim TOPIC or POST to their key columns and make
	 * createDiscussionMetaData skip connections that would need the removed foreign keys.
	 */
	private static final int DISCUSSION_METADATA_TOPIC_ID_ONLY = 1 << 9; //Used to only get the topic ID
	private static final int DISCUSSION_METADATA_POST_ID_ONLY = 1 << 10; //Used to only get the post ID
	private static final int DISCUSSION_METADATA_PTREPO = 1 << 11;
	private static final int DISCUSSION_METADATA_PTQUERY = 1 << 12;
	private static final int DISCUSSION_METADATA_FORUMASSET = 1 << 13;
	/**
	 * DISCUSSION_METADATA_ALL is 14847: bits 0 to 8 (511) plus 2048, 4096 and 8192. It leaves out
	 * both id-only bits, so full topic and post tables are built; getDiscussionUpdateMetadata
	 * passes this value as a literal.
	 */
	private static final int DISCUSSION_METADATA_ALL = DISCUSSION_METADATA_FORUM | DISCUSSION_METADATA_TOPIC | DISCUSSION_METADATA_POST | DISCUSSION_METADATA_ATTACHMENT | DISCUSSION_METADATA_ASSET | DISCUSSION_METADATA_PTCONFIG | DISCUSSION_METADATA_USERID | DISCUSSION_METADATA_REPLY | DISCUSSION_METADATA_PTQUERYFORUM | DISCUSSION_METADATA_PTREPO | DISCUSSION_METADATA_PTQUERY | DISCUSSION_METADATA_FORUMASSET;
	private static Metadata DISCUSSION_UPDATE_METADATA;
	private static Metadata GET_ATTACHMENT_METADATA;
	/**
	 * Argument names for the attachment, forum, sync and extension point filters; those getters
	 * repeat the literals.
	 */
	public static final String GET_ATTACHMENT_ID_PARM = "ATTACHMENT_ID";
	private static Metadata GET_FORUMS_BY_ASSET_METADATA;
	public static final String GET_FORUMS_ASSET_ID_PARM = "ASSET_ID";
	private static Metadata GET_FORUM_METADATA;
	private static Metadata GET_TOPIC_POST_METADATA;
	private static Metadata GET_PROBLEMTRACKING_SYNC_METADATA;
	public static final String GET_PROBLEMTRACKING_SYNC_REPO_PARM = "SYNCREPO_PARM";
	private static Metadata EXTENSION_POINT_QUERY_BY_ID;
	public static final String GET_EXTENSION_POINT_ID_PARM = "EXT_ID";
	private static Metadata EXTENSION_POINT_QUERY_BY_TYPE;
	public static final String GET_EXTENSION_POINT_TYPE_PARM = "EXT_TYPEID";
	private static Metadata EXTENSION_POINT_UNIQUEKEY;
	private static Metadata ASSETS_BY_COMMUNITY_AND_ASSETTYPE;
	private static Metadata FAVORITE_BY_ID;
	
	/**
	 * Metadata for a resourcegroup by name only.
	 * The cached metadata is rebuilt whenever the database type changes.
	 */
	public static synchronized Metadata getResourceGroupOnlyByNameQuery(BaseRAMSchemaAccess.DbType dbType)
	{
		// Same rebuild rule as the other by-name queries; the cast length here is 80.
		if ((RESGROUP_NAME_ONLY_QUERY == null) || (RESGROUP_NAME_ONLY_QUERY_DB_TYPE != dbType))
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			RESGROUP_NAME_ONLY_QUERY = mdf.createMetadata();

			Table resGroup = createResourceGroupTable(mdf, false);
			RESGROUP_NAME_ONLY_QUERY.getTables().add(resGroup);
			RESGROUP_NAME_ONLY_QUERY.setRootTable(resGroup);

			Filter gidFilter = mdf.createFilter();
			RESGROUP_NAME_ONLY_QUERY_DB_TYPE = dbType;
			switch (dbType)
			{
			case derby:
			case db2:
			case db2on390:
				// Both sides are upper-cased for a case-insensitive match; for example GROUPNAME
				// sales team finds a group stored as Sales Team.
				gidFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR(80)))");
				break;
			case oracle:
				gidFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR2(80)))");
				break;
			case sqlServer:
				gidFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS nvarchar(80)))");
				break;
			default:
				break;
			}

			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("GROUPNAME");
			uidFilterArg.setType(4);	
			gidFilter.getFilterArguments().add(uidFilterArg);
			resGroup.setFilter(gidFilter);
		}

		return RESGROUP_NAME_ONLY_QUERY;
	}
	
	/**
	 * Metadata used to read all repositoryroles.
	 */
	public static synchronized Metadata getAllRolesQuery()
	{
		// Reuses createResourceGroupMetaData unfiltered: the root is RESOURCEGROUP, so every role
		// is reached through its group, together with its entitlement rows.
		if (ALL_ROLES_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ALL_ROLES_QUERY = createResourceGroupMetaData(mdf);
		}
		
		
		return ALL_ROLES_QUERY;
	}
	
	
	/**
	 * Metadata used to load the resourcegroup Unique Key for new connections
	 */
	public static synchronized Metadata getResourceGroupUniqueKey()
	{
		// Same AUTOKEYGEN shape as getAssetUniqueKey with NEXT_RESOURCEGROUP as the value column.
		if (RESOURCEGROUP_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			RESOURCEGROUP_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_RESOURCEGROUP");

			RESOURCEGROUP_UNIQUEKEY.setUniqueKeyTable(ukTable);
			RESOURCEGROUP_UNIQUEKEY.setUniqueKeyBufferSize(1); 
		}
		return RESOURCEGROUP_UNIQUEKEY;
	}

	/**
	 * Metadata used to load the RepositoryRole Unique Key for new connections
	 */
	public static synchronized Metadata getRepositoryRoleUniqueKey()
	{
		// Same AUTOKEYGEN shape with NEXT_REPOSITORYROLE as the value column.
		if (REPROLE_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			REPROLE_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_REPOSITORYROLE");

			REPROLE_UNIQUEKEY.setUniqueKeyTable(ukTable);
			REPROLE_UNIQUEKEY.setUniqueKeyBufferSize(1); 
		}
		return REPROLE_UNIQUEKEY;
	}
	
	
	/**
	 * Metadata that returns the complete resource group list
	 */
	public static synchronized Metadata getResourceGroupsQuery()
	{
		// Group table alone with no filter: every resource group without roles.
		if (RESOURCEGROUPS_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			RESOURCEGROUPS_QUERY = mdf.createMetadata();
			
			Table resGroup = createResourceGroupTable(mdf, false);
			RESOURCEGROUPS_QUERY.getTables().add(resGroup);
			RESOURCEGROUPS_QUERY.setRootTable(resGroup);
		}
		return RESOURCEGROUPS_QUERY;
	}
	
	/**
	 * Metadata that returns the assets of a given resource group
	 */
	public static synchronized Metadata getAssetsByResourceGroupQuery()
	{
		if (ASSET_BY_RESOURCEGROUP_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			// Starts from the full nine-table asset graph; after the external flags below, only
			// ASSET, USERRELATIONSHIP and UGRP_RELATIONSHIP are left for the mediator to load.
			ASSET_BY_RESOURCEGROUP_QUERY = JDBCMetaData.createAssetsMetaData(mdf);
			
			// Set the tables that are not being loaded to external -- since we aren't taking
			// advantage of the auto-load nature of the metadata -- we will set these tables
			// as external and thus not bother looking for them.
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("ASSETTYPE").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("STATE").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("RESOURCEGROUP").setExternal(true);

			// USERID is the plain name of the user table that createAssetsMetaData builds.
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("USERID").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("REPOSITORYROLE").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("USERGROUP").setExternal(true);
			
			// Edit the assets table to return the supplied resourcegroup only
			Filter gidFilter = mdf.createFilter();
			// RESOURCEGROUP is the asset's group foreign key column, bound to the GROUPID
			// argument.
			gidFilter.setPredicate("RESOURCEGROUP = ?");
			
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("GROUPID");
			uidFilterArg.setType(0);
			gidFilter.getFilterArguments().add(uidFilterArg);
			
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("ASSET").setFilter(gidFilter);
			
		}
		return ASSET_BY_RESOURCEGROUP_QUERY;
	}
	
	/**
	 * Metadata that returns the complete user list
	 */
	public static synchronized Metadata getUsersQuery()
	{
		// User table alone, plain names, no filter: every user.
		if (USERS_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			USERS_QUERY = mdf.createMetadata();
			
			Table users = createUserTable(mdf, false);
			USERS_QUERY.getTables().add(users);
			USERS_QUERY.setRootTable(users);
			
		}
		return USERS_QUERY;
	}
	
	/**
	 * Metadata used to load the user ID for new User connections
	 */
	public static synchronized Metadata getUserUniqueKey()
	{
		// Same AUTOKEYGEN shape with NEXT_USER as the value column.
		if (USER_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			USER_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_USER");

			USER_UNIQUEKEY.setUniqueKeyTable(ukTable);
			USER_UNIQUEKEY.setUniqueKeyBufferSize(1); 
		}
		return USER_UNIQUEKEY;
	}
	
	/**
	 * Metadata used to load the base metric key value
	 */
	public static synchronized Metadata getMetricsUniqueKey()
	{
		// Same AUTOKEYGEN shape with NEXT_METRIC, but with buffer size 100 rather than the 1 every
		// other unique key getter here uses.
		if (METRICS_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			METRICS_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_METRIC");

			METRICS_UNIQUEKEY.setUniqueKeyTable(ukTable);
			METRICS_UNIQUEKEY.setUniqueKeyBufferSize(100);
		}
		return METRICS_UNIQUEKEY;
	}
	
	/**
	 * Metadata that returns the Configuration entry for a given key
	 */
	public static synchronized Metadata getConfigurationQuery()
	{
		// One CONFIGURATION row by its CONFIG_KEY primary key, bound to the KEY argument.
		if (CONFIGURATION_QUERY == null) {
			
			MetadataFactory mdf = MetadataFactory.eINSTANCE;			
			Table config = createConfigurationTable(mdf);
			
			CONFIGURATION_QUERY = mdf.createMetadata();
			CONFIGURATION_QUERY.getTables().add(config);
			CONFIGURATION_QUERY.setRootTable(config);
			
			Filter keyFilter = mdf.createFilter();
			keyFilter.setPredicate("CONFIG_KEY = ?");

			FilterArgument keyFilterArg = mdf.createFilterArgument();
			keyFilterArg.setName("KEY");
			keyFilterArg.setType(4);
			keyFilter.getFilterArguments().add(keyFilterArg);
			
			config.setFilter(keyFilter);	
		}
		return CONFIGURATION_QUERY;
		
	}

	/**
	 * Key-value table: CONFIG_KEY is the non-null string primary key, VALUE a string with no
	 * nullability set.
	 */
	public static Table createConfigurationTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table config = mdf.createTable();
		config.setSchemaName("RAMSCHEMA");
		config.setName("CONFIGURATION");
		config.setPropertyName(sdopkg.getConfiguration().getName());
		
		Column  c = config.addStringColumn("CONFIG_KEY");
		c.setPropertyName(sdopkg.getConfiguration_Key().getName());
		c.setNullable(false);
		config.setPrimaryKey(c);
		c = config.addStringColumn("VALUE");
		c.setPropertyName(sdopkg.getConfiguration_Value().getName());
		return config;
	}
	
	/**
	 * Metadata that returns the Relation list
	 */
	public static synchronized Metadata getAssetRelationTypeQuery()
	{
		// Every relation type, single table, no filter.
		if (ASSET_RELATION_TYPE_QUERY == null) {
			
			MetadataFactory mdf = MetadataFactory.eINSTANCE;			
			Table asset_rel = createAssetRelationTypeTable(mdf);
			
			ASSET_RELATION_TYPE_QUERY = mdf.createMetadata();
			ASSET_RELATION_TYPE_QUERY.getTables().add(asset_rel);
			ASSET_RELATION_TYPE_QUERY.setRootTable(asset_rel);
			
		}
		return ASSET_RELATION_TYPE_QUERY;
		
	}

	/**
	 * NAME is the string primary key; DISPLAY_NAME is required and REVERSE_NAME may be null.
	 */
	public static Table createAssetRelationTypeTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table reltype = mdf.createTable();
		reltype.setSchemaName("RAMSCHEMA");
		reltype.setName("ASSETRELATIONTYPE");
		reltype.setPropertyName(sdopkg.getAssetRelationType().getName());
		
		Column  c = reltype.addStringColumn("NAME");
		c.setPropertyName(sdopkg.getAssetRelationType_Name().getName());
		c.setNullable(false);
		reltype.setPrimaryKey(c);
		
		c = reltype.addStringColumn("DISPLAY_NAME");
		c.setPropertyName(sdopkg.getAssetRelationType_DisplayName().getName());
		c.setNullable(false);

		c = reltype.addStringColumn("REVERSE_NAME");
		c.setPropertyName(sdopkg.getAssetRelationType_ReverseName().getName());
		c.setNullable(true);
		return reltype;
	}
	
	/**
	 * Metadata that returns a resource group's review processes
	 */
	public static synchronized Metadata getReviewProcessQuery()
	{
		// Root is the resource group filtered by ID bound to GROUP; its review processes come
		// through the GROUPID relationship, ordered by ORDER_IN_GROUP ascending. Example:
		// processes with orders 2.0, 0.5 and 1.0 come back as 0.5, 1.0, 2.0.
		if (GET_REVIEW_PROCESSES_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			
			Table reviewProcess = createReviewProcessTable(mdf);
			
			GET_REVIEW_PROCESSES_QUERY = mdf.createMetadata();
			GET_REVIEW_PROCESSES_QUERY.getTables().add(reviewProcess);
			
			// The order-by points at the Column object of this reviewProcess table, so it must be
			// the same Table instance added to this metadata.
			OrderBy orderByOrder = mdf.createOrderBy();
			orderByOrder.setColumn(reviewProcess.getColumn("ORDER_IN_GROUP"));
			orderByOrder.setAscending(true);
			GET_REVIEW_PROCESSES_QUERY.getOrderBys().add(orderByOrder);
			
			
			// Note, we use metadata for the resourcegroup and contained by relations
			Table resgroup = createResourceGroupTable(mdf, false);
			
			GET_REVIEW_PROCESSES_QUERY.getTables().add(resgroup);
			GET_REVIEW_PROCESSES_QUERY.setRootTable(resgroup);
			
			createGroupConnectionToReviewProcessConnection(GET_REVIEW_PROCESSES_QUERY, resgroup, reviewProcess);
			
			Filter keyFilter = mdf.createFilter();
			keyFilter.setPredicate("ID = ?");

			FilterArgument keyFilterArg = mdf.createFilterArgument();
			keyFilterArg.setName("GROUP");
			keyFilterArg.setType(0);
			keyFilter.getFilterArguments().add(keyFilterArg);
			
			resgroup.setFilter(keyFilter);				
			
		}
		return GET_REVIEW_PROCESSES_QUERY;
	}
	
	/**
	 * Metadata that returns a review process with a specified id
	 */
	public static synchronized Metadata getReviewProcessByIdQuery()
	{
		// Root is the review process itself, filtered by ID bound to REVPROCID; the group table is
		// joined so the owning group comes along.
		if (GET_REVIEW_PROCESS_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
				
			Table reviewProcess = createReviewProcessTable(mdf);
			
			GET_REVIEW_PROCESS_QUERY = mdf.createMetadata();
			GET_REVIEW_PROCESS_QUERY.getTables().add(reviewProcess);
			
			// Note, we use metadata for the resourcegroup and contained by relations
			Table resgroup = createResourceGroupTable(mdf, false);
			
			GET_REVIEW_PROCESS_QUERY.getTables().add(resgroup);
			GET_REVIEW_PROCESS_QUERY.setRootTable(reviewProcess);
			
			createGroupConnectionToReviewProcessConnection(GET_REVIEW_PROCESS_QUERY, resgroup, reviewProcess);
			
			Filter keyFilter = mdf.createFilter();
			keyFilter.setPredicate("ID = ?");

			FilterArgument keyFilterArg = mdf.createFilterArgument();
			keyFilterArg.setName("REVPROCID");
			keyFilterArg.setType(0);
			keyFilter.getFilterArguments().add(keyFilterArg);
			
			reviewProcess.setFilter(keyFilter);	
			
		}
		return GET_REVIEW_PROCESS_QUERY;	
		
	}

	/**
	 * Metadata used to load the ReviewProcess Unique Key for new connections
	 */
	public static synchronized Metadata getReviewProcessUniqueKey()
	{
		// Same AUTOKEYGEN shape with NEXT_REVIEW_PROCESS as the value column.
		if (REVIEW_PROCESS_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			REVIEW_PROCESS_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_REVIEW_PROCESS");

			REVIEW_PROCESS_UNIQUEKEY.setUniqueKeyTable(ukTable);
			REVIEW_PROCESS_UNIQUEKEY.setUniqueKeyBufferSize(1); 
		}
		return REVIEW_PROCESS_UNIQUEKEY;
	}
	
	/**
	 * GROUPID is the only foreign key (REVIEW_GROUP_FK = 0); ORDER_IN_GROUP is a double column and
	 * the sort key of getReviewProcessQuery.
	 */
	public static Table createReviewProcessTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table reviewProcess = mdf.createTable();
		reviewProcess.setSchemaName("RAMSCHEMA");
		reviewProcess.setName("REVIEW_PROCESS");
		reviewProcess.setPropertyName(sdopkg.getReviewProcess().getName());
		Column c = reviewProcess.addIntegerColumn("ID");
		c.setPropertyName(sdopkg.getReviewProcess_Id().getName());
		c.setNullable(false);
		reviewProcess.setPrimaryKey(c);
		
		c = reviewProcess.addIntegerColumn("GROUPID");
		c.setPropertyName(sdopkg.getReviewProcess_GroupId().getName());
		c.setNullable(false);
		reviewProcess.addForeignKey(c);
		
		c = reviewProcess.addDoubleColumn("ORDER_IN_GROUP");
		c.setPropertyName(sdopkg.getReviewProcess_Order().getName());
		c.setNullable(false);

		c = reviewProcess.addStringColumn("REVIEW_INFO");
		c.setPropertyName(sdopkg.getReviewProcess_ReviewInfoXML().getName());
		
		c.setNullable(false);
		return reviewProcess;
	}
	
	/**
	 * Group primary key to REVIEW_PROCESS.GROUPID at index 0.
	 */
	private static void createGroupConnectionToReviewProcessConnection(Metadata md,
			Table group, Table reviewProcess) {
		Relationship r = md.addRelationship(group.getPrimaryKey(), (Key)reviewProcess.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_ReviewProcesses().getName());
		r.setOppositeName(sdopkg.getResourceGroup_ReviewProcesses().getEOpposite().getName());
		r.setExclusive(false);
	}
	
	
	
	
	/**
	 * User root with plain names and SUBSCRIPTION rows joined by USERID; a new instance per call,
	 * and each subscription getter then picks its own root, filter and ordering.
	 */
	public static Metadata createSubscriptionsMetaData(MetadataFactory mdf) {
		Metadata emd = mdf.createMetadata();

		Table user = createUserTable(mdf, false);
		
		emd.getTables().add(user);
		emd.setRootTable(user);
		
		Table sub = createSubscriptionsTable(mdf);
		
		emd.getTables().add(sub);
		
		
		createUserToSubscriptionConnection(emd, user, sub);
		
		return emd;
	}


	/**
	 * User primary key to SUBSCRIPTION.USERID at SUB_FK_USER (0).
	 */
	private static void createUserToSubscriptionConnection(Metadata emd,
			Table user, Table sub) {
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key)sub.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Subscription().getName());
		r.setOppositeName(sdopkg.getUser_Subscription().getEOpposite().getName());
		r.setExclusive(false);
	}


	/**
	 * SUB_ID is the key and USERID the single foreign key. DBID is a nullable long column, the one
	 * the type-and-DBID filters compare with.
	 */
	public static Table createSubscriptionsTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table subt = mdf.createTable();
		subt.setSchemaName("RAMSCHEMA");
		subt.setName("SUBSCRIPTION");
		subt.setPropertyName(sdopkg.getSubscription().getName());
		
		Column  c = subt.addIntegerColumn("SUB_ID");
		c.setPropertyName(sdopkg.getSubscription_Id().getName());
		c.setNullable(false);
		subt.setPrimaryKey(c);

		c = subt.addIntegerColumn("USERID");
		c.setPropertyName(sdopkg.getSubscription_UserID().getName());
		c.setNullable(false);
		subt.addForeignKey(c);
		
		
		c = subt.addTimestampColumn("CREATED");
		c.setPropertyName(sdopkg.getSubscription_Created().getName());
		c.setNullable(false);
		
		
		c = subt.addIntegerColumn("SUBSCRIPTION_TYPE");
		c.setPropertyName(sdopkg.getSubscription_SubscriptionTypeId().getName());
		c.setNullable(false);
		
		c = subt.addStringColumn("NAME");
		c.setPropertyName(sdopkg.getSubscription_Name().getName());
		c.setNullable(false);
		
		
		c = subt.addTimestampColumn("LAST_RUN");
		c.setPropertyName(sdopkg.getSubscription_LastRun().getName());
		c.setNullable(true);
		
		
		c = subt.addStringColumn("PARAMETERS");
		c.setPropertyName(sdopkg.getSubscription_Parameters().getName());
		c.setNullable(true);
		
		c = subt.addIntegerColumn("FREQUENCY");
		c.setPropertyName(sdopkg.getSubscription_FrequencyId().getName());
		c.setNullable(false);

		c = subt.addStringColumn("FREQ_DEFAULTED");
		c.setPropertyName(sdopkg.getSubscription_FreqDefaultsFlag().getName());
		c.setNullable(true);
		
		c = subt.addLongColumn("DBID");
		c.setPropertyName(sdopkg.getSubscription_Dbid().getName());
		c.setNullable(true);
		
		return subt;
	}


    /**
     * The root stays the user table and ID = ? applies to the user's ID, so one user is read with
     * all of their subscriptions.
     */
    public static synchronized Metadata getSubscriptionsQuery()
    {
        if (GET_USER_SUBSCRIPTIONS_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_USER_SUBSCRIPTIONS_QUERY = createSubscriptionsMetaData( mdf );

            // build a filter to do the where
            Filter uidFilter = mdf.createFilter();
            uidFilter.setPredicate( "ID = ?" );

            // need to add substitution arg to filter
            FilterArgument uidFilterArg = mdf.createFilterArgument();
            uidFilterArg.setName( "USERID" );
            uidFilterArg.setType( 0 );
            uidFilter.getFilterArguments().add( uidFilterArg );
            GET_USER_SUBSCRIPTIONS_QUERY.getTable( "USERID" ).setFilter( uidFilter );
        }
        return GET_USER_SUBSCRIPTIONS_QUERY;
    }

    public static synchronized Metadata getSubscriptionQuery()
    {
        if (GET_USER_SUBSCRIPTION_QUERY == null)
        {
            // built a SQL query that looks like :
            // SELECT * from RAMSCHEMA.SUBSCRIPTION where SUB_ID=?

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            // The SUB_ID filter sits on the SUBSCRIPTION table while the user table stays the
            // root.
            GET_USER_SUBSCRIPTION_QUERY = createSubscriptionsMetaData( mdf );

            // build a filter to do the where
            Filter sidFilter = mdf.createFilter();
            sidFilter.setPredicate( "SUB_ID = ?" );

            // need to add substitution arg to filter
            FilterArgument sidFilterArg = mdf.createFilterArgument();
            sidFilterArg.setName( "SUBID" );
            sidFilterArg.setType( 0 );
            sidFilter.getFilterArguments().add( sidFilterArg );
            GET_USER_SUBSCRIPTION_QUERY.getTable( "SUBSCRIPTION" ).setFilter( sidFilter );
        }
        return GET_USER_SUBSCRIPTION_QUERY;
    }

    /**
     * The subscriptions of a user (USERID) of one type (SUBTYPE) on one object (SUBTYPEDBID).
     */
    public static synchronized Metadata getSubscriptionUserTypeDBIDQuery()
    {
        if (SUBSCRIPTION_USER_TYPE_DBID_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;
            SUBSCRIPTION_USER_TYPE_DBID_QUERY = createSubscriptionsMetaData( mdf );
            Filter filter = mdf.createFilter();
            filter.setPredicate( "USERID = ? AND SUBSCRIPTION_TYPE = ? AND DBID = ?" );
            // names and types are parallel arrays in question-mark order: USERID and SUBTYPE take
            // type 0 and SUBTYPEDBID takes 6, the codes the other subscription filters give these
            // arguments. Adding a condition needs an entry in both arrays at the matching
            // position.
            String[] names = { "USERID", "SUBTYPE", "SUBTYPEDBID" };
            int[] types = { 0, 0, 6 };
            for (int i = 0; i < names.length; i++)
            {
                FilterArgument arg = mdf.createFilterArgument();
                arg.setName( names[i] );
                arg.setType( types[i] );
                filter.getFilterArguments().add( arg );
            }
            SUBSCRIPTION_USER_TYPE_DBID_QUERY.getTable( "SUBSCRIPTION" ).setFilter( filter );
        }
        return SUBSCRIPTION_USER_TYPE_DBID_QUERY;
    }

    public static synchronized Metadata getSubscriptionUniqueKey()
    {
        // Same AUTOKEYGEN shape with NEXT_SUBSCRIPTION as the value column.
        if (SUBSCRIPTION_UNIQUEKEY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            SUBSCRIPTION_UNIQUEKEY = mdf.createMetadata();
            Table ukTable = mdf.createTable();
            ukTable.setSchemaName( "RAMSCHEMA" );
            ukTable.setName( "AUTOKEYGEN" );
            
            Column c = ukTable.addIntegerColumn( "IDENTIFIER" );
            ukTable.setPrimaryKey( c );
            
            c = ukTable.addIntegerColumn( "NEXT_SUBSCRIPTION" );
            
            SUBSCRIPTION_UNIQUEKEY.setUniqueKeyTable( ukTable );
            SUBSCRIPTION_UNIQUEKEY.setUniqueKeyBufferSize(1);
        }
        return SUBSCRIPTION_UNIQUEKEY;
    }
    
    /**
     * All subscriptions ordered by USERID ascending; the root is switched to SUBSCRIPTION so each
     * result row is a subscription rather than a user.
     */
    public static synchronized Metadata getAllSubscriptionQuery()
    {
        if (GET_SUBSCRIPTIONS_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_SUBSCRIPTIONS_QUERY = createSubscriptionsMetaData( mdf );
            Table subTable = GET_SUBSCRIPTIONS_QUERY.getTable( "SUBSCRIPTION" );
            // rootable is where we start
            GET_SUBSCRIPTIONS_QUERY.setRootTable( subTable );

            OrderBy orderByUserid = mdf.createOrderBy();
            orderByUserid.setColumn( subTable.getColumn( "USERID" ) );
            orderByUserid.setAscending( true );
            GET_SUBSCRIPTIONS_QUERY.getOrderBys().add( orderByUserid );
        }
        return GET_SUBSCRIPTIONS_QUERY;
    }

    /**
     * Subscriptions for one SUBTYPE and SUBTYPEDBID at any frequency, rooted at SUBSCRIPTION and
     * ordered by USERID.
     */
    public static synchronized Metadata getSubscriptionsTypeAllFreqQuery()
    {
        if (GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY = createSubscriptionsMetaData( mdf );
            Table subTable = GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY.getTable( "SUBSCRIPTION" );
            // rootable is where we start
            GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY.setRootTable( subTable );

            // create a filter to do the where
            Filter type_dbidFilter = mdf.createFilter();
            type_dbidFilter.setPredicate( "SUBSCRIPTION_TYPE = ? AND DBID = ?" );

            // need to add substitution arg to filter
            FilterArgument typeFilterArg = mdf.createFilterArgument();
            typeFilterArg.setName( "SUBTYPE" );
            typeFilterArg.setType( 0 );
            type_dbidFilter.getFilterArguments().add( typeFilterArg );

            FilterArgument dbidFilterArg = mdf.createFilterArgument();
            dbidFilterArg.setName( "SUBTYPEDBID" );
            dbidFilterArg.setType( 6 );
            type_dbidFilter.getFilterArguments().add( dbidFilterArg );
            subTable.setFilter( type_dbidFilter );

            OrderBy orderByUserid = mdf.createOrderBy();
            orderByUserid.setColumn( subTable.getColumn( "USERID" ) );
            orderByUserid.setAscending( true );
            GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY.getOrderBys().add( orderByUserid );
        }
        return GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY;
    }

    public static synchronized Metadata getSubscriptionsTypeImmediateFreqQuery()
    {
        if (GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY = createSubscriptionsMetaData( mdf );
            Table subTable = GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY.getTable( "SUBSCRIPTION" );
            // rootable is where we start
            GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY.setRootTable( subTable );

            // create a filter to do the where
            Filter type_dbidFilter = mdf.createFilter();
            // The frequency is a literal in the predicate, so only two arguments are bound. This
            // query and the next split the all-frequency result by FREQUENCY = 3 against FREQUENCY
            // <> 3; a subscription with FREQUENCY 1 appears only in the next one.
            type_dbidFilter.setPredicate( "SUBSCRIPTION_TYPE = ? AND DBID = ? AND FREQUENCY = 3" );

            // need to add substitution arg to filter
            FilterArgument typeFilterArg = mdf.createFilterArgument();
            typeFilterArg.setName( "SUBTYPE" );
            typeFilterArg.setType( 0 );
            type_dbidFilter.getFilterArguments().add( typeFilterArg );

            FilterArgument dbidFilterArg = mdf.createFilterArgument();
            dbidFilterArg.setName( "SUBTYPEDBID" );
            dbidFilterArg.setType( 6 );
            type_dbidFilter.getFilterArguments().add( dbidFilterArg );
            subTable.setFilter( type_dbidFilter );

            OrderBy orderByUserid = mdf.createOrderBy();
            orderByUserid.setColumn( subTable.getColumn( "USERID" ) );
            orderByUserid.setAscending( true );
            GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY.getOrderBys().add( orderByUserid );
        }
        return GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY;
    }

    public static synchronized Metadata getSubscriptionsTypeNotImmediateFreqQuery()
    {
        if (GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY = createSubscriptionsMetaData( mdf );
            Table subTable = GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY.getTable( "SUBSCRIPTION" );
            // rootable is where we start
            GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY.setRootTable( subTable );

            // create a filter to do the where
            Filter type_dbidFilter = mdf.createFilter();
            // Complement of the query above for the same type and DBID arguments, same USERID
            // ordering.
            type_dbidFilter.setPredicate( "SUBSCRIPTION_TYPE = ? AND DBID = ? AND FREQUENCY <> 3" );

            // need to add substitution arg to filter
            FilterArgument typeFilterArg = mdf.createFilterArgument();
            typeFilterArg.setName( "SUBTYPE" );
            typeFilterArg.setType( 0 );
            type_dbidFilter.getFilterArguments().add( typeFilterArg );

            FilterArgument dbidFilterArg = mdf.createFilterArgument();
            dbidFilterArg.setName( "SUBTYPEDBID" );
            dbidFilterArg.setType( 6 );
            type_dbidFilter.getFilterArguments().add( dbidFilterArg );
            subTable.setFilter( type_dbidFilter );

            OrderBy orderByUserid = mdf.createOrderBy();
            orderByUserid.setColumn( subTable.getColumn( "USERID" ) );
            orderByUserid.setAscending( true );
            GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY.getOrderBys().add( orderByUserid );
        }
        return GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY;
    }

    /**
     * Tag rows only (createTagMetaData without assets), root TAG, filtered by ASSET_ID bound to
     * ASSET.
     */
    public static synchronized Metadata getTagsForAssetQuery()
    {
        if (GET_TAGS_FOR_ASSET_QUERY == null)
        {
            // built a SQL query that looks like :
            // SELECT * from RAMSCHEMA.TAG where ASSET_ID=?

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_TAGS_FOR_ASSET_QUERY = createTagMetaData( mdf, false );

            // build a filter to do the where
            Filter assetFilter = mdf.createFilter();
            assetFilter.setPredicate( "ASSET_ID = ?" );

            // need to add substitution arg to filter
            FilterArgument assetFilterArg = mdf.createFilterArgument();
            assetFilterArg.setName( "ASSET" );
            assetFilterArg.setType( 0 );
            assetFilter.getFilterArguments().add( assetFilterArg );
            GET_TAGS_FOR_ASSET_QUERY.getTable( "TAG" ).setFilter( assetFilter );
        }
        return GET_TAGS_FOR_ASSET_QUERY;
    }

    /**
     * Tags joined to the full asset graph, root TAG, filtered by USER_ID and TAG bound in that
     * order to USER and TAG.
     */
    public static synchronized Metadata getTagsForUserAndTagQuery()
    {
        if (GET_TAGS_FOR_USER_AND_TAG == null)
        {
            // built a SQL query that looks like :
            // SELECT * from RAMSCHEMA.ASSET JOIN RAMSCHEMA.TAG WHERE RAMSCHEMA.TAG.USER_ID = ? AND TAG = ?

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_TAGS_FOR_USER_AND_TAG = createTagMetaData( mdf, true );

            // build a filter to do the where
            Filter userTagFilter = mdf.createFilter();
            userTagFilter.setPredicate( "USER_ID = ? AND TAG = ?" );

            // need to add substitution arg to filter
            FilterArgument userFilterArg = mdf.createFilterArgument();
            userFilterArg.setName( "USER" );
            userFilterArg.setType( 0 );
            userTagFilter.getFilterArguments().add( userFilterArg );

            // need to add substitution arg to filter
            FilterArgument tagFilterArg = mdf.createFilterArgument();
            tagFilterArg.setName( "TAG" );
            tagFilterArg.setType( 4 );
            userTagFilter.getFilterArguments().add( tagFilterArg );

            // the TAG filter qualifies the join of asset
            GET_TAGS_FOR_USER_AND_TAG.getTable( "TAG" ).setFilter( userTagFilter );
        }
        return GET_TAGS_FOR_USER_AND_TAG;
    }

    /**
     * With includeAsset the metadata starts from createAssetsMetaData, rooted at ASSET, and the
     * TAG table is added and made root instead, then linked to ASSET by ASSET_ID; without it TAG
     * is the only table. getTable of ASSET is only reached on the includeAsset path, where that
     * table exists.
     */
    public static Metadata createTagMetaData( MetadataFactory mdf, boolean includeAsset )
    {
        Metadata tmd;
        if (!includeAsset)
            tmd = mdf.createMetadata();
        else
            tmd = createAssetsMetaData( mdf );
        Table tag = createTagTable( mdf );
        tmd.getTables().add( tag );
        tmd.setRootTable( tag );

        if (includeAsset)
            createAssetToTagConnection( tmd, tmd.getTable( "ASSET" ), tag );

        return tmd;
    }
 
    /**
     * Asset primary key to TAG.ASSET_ID, the tag's only foreign key (TAG_FK_ASSET = 0).
     */
    private static void createAssetToTagConnection( Metadata emd, Table asset, Table tag )
    {
        Relationship r = emd.addRelationship( asset.getPrimaryKey(), (Key) tag.getForeignKeys().get( 0 ) );
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        r.setName(sdopkg.getAsset_sdo_Tags().getName());
        r.setOppositeName(sdopkg.getAsset_sdo_Tags().getEOpposite().getName());
        r.setExclusive( false );
    }

    /**
     * USER_ID is not registered as a foreign key, so no relationship joins tags to users; only
     * ASSET_ID is one.
     */
    public static Table createTagTable( MetadataFactory mdf )
    {
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        
        Table tag = mdf.createTable();
        tag.setSchemaName( "RAMSCHEMA" );
        tag.setName( "TAG" );
        tag.setPropertyName(sdopkg.getTag().getName());
        Column c = tag.addIntegerColumn( "ID" );
        c.setPropertyName(sdopkg.getTag_Id().getName());
        c.setNullable( false );
        tag.setPrimaryKey( c );
        c = tag.addIntegerColumn( "ASSET_ID" );
        c.setPropertyName(sdopkg.getTag_AssetId().getName());
        c.setNullable( false );
        tag.addForeignKey( c );
        c = tag.addIntegerColumn( "USER_ID" );
        c.setPropertyName(sdopkg.getTag_UserId().getName());
        c.setNullable( false );
        c = tag.addStringColumn( "LABEL" );
        c.setPropertyName(sdopkg.getTag_Label().getName());
        c.setNullable( false );
        c = tag.addStringColumn( "TAG" );
        c.setPropertyName(sdopkg.getTag_Tag().getName());
        c.setNullable( false );
        c = tag.addTimestampColumn( "CREATED" );
        c.setPropertyName(sdopkg.getTag_Created().getName());
        c.setNullable( false );
        return tag;
    }

    public static synchronized Metadata getTagUniqueKey()
    {
        // Same AUTOKEYGEN shape with NEXT_TAG as the value column.
        if (TAG_UNIQUEKEY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            TAG_UNIQUEKEY = mdf.createMetadata();
            Table ukTable = mdf.createTable();
            ukTable.setSchemaName( "RAMSCHEMA" );
            ukTable.setName( "AUTOKEYGEN" );
            
            Column c = ukTable.addIntegerColumn( "IDENTIFIER" );
            ukTable.setPrimaryKey( c );
            
            c = ukTable.addIntegerColumn( "NEXT_TAG" );
            
            TAG_UNIQUEKEY.setUniqueKeyTable( ukTable );
            TAG_UNIQUEKEY.setUniqueKeyBufferSize(1);
        }
        return TAG_UNIQUEKEY;
    }

    public static synchronized Metadata getUserRequestedToDos()
    {
        if (GET_REQUESTED_USER_TODOS_QUERY == null)
        {
            // built a SQL query that looks like :
            // SELECT * from RAMSCHEMA.TODO where REQUESTING_USER = ? ORDER BY CREATED

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_REQUESTED_USER_TODOS_QUERY = createToDoMetaData( mdf );

            // build a filter to do the where
            Filter uidFilter = mdf.createFilter();
            uidFilter.setPredicate( "REQUESTING_USER = ?" );

            // need to add substitution arg to filter
            FilterArgument uidFilterArg = mdf.createFilterArgument();
            uidFilterArg.setName( "ID" );
            uidFilterArg.setType( 0 );
            uidFilter.getFilterArguments().add( uidFilterArg );
            Table todoTable = GET_REQUESTED_USER_TODOS_QUERY.getTable( "TODO" );
            todoTable.setFilter( uidFilter );

            OrderBy orderByOrder = mdf.createOrderBy();
            orderByOrder.setColumn( todoTable.getColumn( "CREATED" ) );
            orderByOrder.setAscending( true );
            GET_REQUESTED_USER_TODOS_QUERY.getOrderBys().add( orderByOrder );
        }
        return GET_REQUESTED_USER_TODOS_QUERY;
    }

    public static synchronized Metadata getToDoQuery()
    {
        if (GET_TODO_QUERY == null)
        {
            // built a SQL query that looks like :
            // SELECT * from RAMSCHEMA.TODO where REQUESTING_USER = ? AND TYPE = ? AND ACTION_LINK = ?

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            GET_TODO_QUERY = createToDoMetaData( mdf );

            // build a filter to do the where
            Filter filter = mdf.createFilter();
            filter.setPredicate( "REQUESTING_USER = ? AND TYPE = ? AND ACTION_LINK = ?" );

            // need to add substitution arg to filter
            FilterArgument filterArg = mdf.createFilterArgument();
            filterArg.setName( "ID" );
            filterArg.setType( 0 );
            filter.getFilterArguments().add( filterArg );
            
            filterArg = mdf.createFilterArgument();
            filterArg.setName( "TODO_TYPE_PARM" );
            filterArg.setType( 0 );
            filter.getFilterArguments().add( filterArg );
            
            filterArg = mdf.createFilterArgument();
            filterArg.setName( "TODO_LINK_PARM" );
            filterArg.setType( 4 );
            filter.getFilterArguments().add( filterArg );

            GET_TODO_QUERY.getTable( "TODO" ).setFilter( filter );
        }
        return GET_TODO_QUERY;
    }
    
    public static synchronized Metadata getUserTargetedToDos()
    {
        if (GET_TARGET_USER_TODOS_QUERY == null)
        {
            // all todos, ordered by creation time

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            // Same tables and CREATED ordering as getUserRequestedToDos, with no filter attached.
            GET_TARGET_USER_TODOS_QUERY = createToDoMetaData( mdf );

            Table todoTable = GET_TARGET_USER_TODOS_QUERY.getTable( "TODO" );
            OrderBy orderByOrder = mdf.createOrderBy();
            orderByOrder.setColumn( todoTable.getColumn( "CREATED" ) );
            orderByOrder.setAscending( true );
            GET_TARGET_USER_TODOS_QUERY.getOrderBys().add( orderByOrder );
        }
        return GET_TARGET_USER_TODOS_QUERY;
    }
    
    public static Metadata createToDoMetaData( MetadataFactory mdf )
    {
        Metadata todomd = mdf.createMetadata();
        Table todo = createToDoTable( mdf );
        todomd.getTables().add( todo );
        todomd.setRootTable( todo );
        
        Table todoUser = createToDoTargetUserTable( mdf );
        todomd.getTables().add( todoUser );

        Table todoRole = createToDoTargetUserGroupTable( mdf );
        todomd.getTables().add( todoRole );

        
        Table user = createUserTable( mdf, false);
        todomd.getTables().add( user );
        
        createToDoToRequestUserConnection( todomd, todo, user );
        createToDoToTargetUserConnection( todomd, todo, todoUser );
        createToDoToTargetUserGroupConnection( todomd, todo, todoRole );

        
        return todomd;
    }

    private static void createToDoToRequestUserConnection( Metadata todomd, Table todo, Table user )
    {
        Relationship r = todomd.addRelationship( user.getPrimaryKey(), (Key) todo.getForeignKeys().get( 0 ) );
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        r.setName(sdopkg.getUser_Todo_User().getName());
        
        // bidirectional relationship - identify the opposite reference
        r.setOppositeName(sdopkg.getUser_Todo_User().getEOpposite().getName());
        r.setExclusive( true );
    }

    private static void createToDoToTargetUserConnection( Metadata todomd, Table todo, Table targetUser )
    {
        Relationship r = todomd.addRelationship( todo.getPrimaryKey(), (Key) targetUser.getForeignKeys().get( 0 ) );
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        r.setName(sdopkg.getToDo_TargetUsers().getName());
        
        // bidirectional relationship - identify the opposite reference
        r.setOppositeName(sdopkg.getToDo_TargetUsers().getEOpposite().getName());
        r.setExclusive( false );
    }
    
    private static void createToDoToTargetUserGroupConnection( Metadata todomd, Table todo, Table targetUserGroup )
    {
        Relationship r = todomd.addRelationship( todo.getPrimaryKey(), (Key) targetUserGroup.getForeignKeys().get( 0 ) );
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        r.setName(sdopkg.getToDo_TargetUserGroups().getName());
        
        // bidirectional relationship - identify the opposite reference
        r.setOppositeName(sdopkg.getToDo_TargetUserGroups().getEOpposite().getName());
        r.setExclusive( false );
    }
	
	/**
	 * Primary key is the three columns REQUESTING_USER, TYPE and ACTION_LINK in that order, and
	 * REQUESTING_USER is also the only foreign key. Both target tables repeat these three columns
	 * in the same order as their own foreign key.
	 */
	public static Table createToDoTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table todoTable = mdf.createTable();
		todoTable.setSchemaName("RAMSCHEMA");
		todoTable.setName("TODO");
		todoTable.setPropertyName(sdopk.getToDo().getName());
	
		
		// add remaining attributes
		Column c = todoTable.addIntegerColumn("REQUESTING_USER");
		c.setNullable(false);
		c.setPropertyName(sdopk.getToDo_RequestingUserId().getName());
		List primaryKey = new ArrayList(3);
		primaryKey.add(c);

		todoTable.addForeignKey(c);
		
		
		c = todoTable.addIntegerColumn("TYPE");
		c.setPropertyName(sdopk.getToDo_Type().getName());
		c.setNullable(false);
		primaryKey.add(c);

		
		c = todoTable.addStringColumn("ACTION_LINK");
		c.setPropertyName(sdopk.getToDo_ActionLink().getName());
		c.setNullable(false);
		primaryKey.add(c);

		todoTable.setPrimaryKey(primaryKey);
		
		c = todoTable.addStringColumn("DESCRIPTION");
		c.setPropertyName(sdopk.getToDo_Description().getName());
		c.setNullable(false);
		
		c = todoTable.addTimestampColumn("CREATED");
		c.setPropertyName(sdopk.getToDo_Created().getName());
		c.setNullable(false);
		
		c = todoTable.addTimestampColumn("COMPLETED");
		c.setPropertyName(sdopk.getToDo_Completed().getName());
		c.setNullable(true);
		
		c = todoTable.addStringColumn("COMPLETED_COMMENT");
		c.setPropertyName(sdopk.getToDo_CompletedComment().getName());
		c.setNullable(true);
		
		return todoTable;

	}	
	
	public static Table createToDoTargetUserTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table tdUserTable = mdf.createTable();
		tdUserTable.setSchemaName("RAMSCHEMA");
		tdUserTable.setName("TODO_TARGET_USER");
		tdUserTable.setPropertyName(sdopk.getToDo_TargetUser().getName());
	
		
		// add remaining attributes
		Column c = tdUserTable.addIntegerColumn("TODO_TU_REQ_USER");
		c.setNullable(false);
		c.setPropertyName(sdopk.getToDo_TargetUser_TodoRequestUser().getName());
		List primaryKey = new ArrayList(4);
		primaryKey.add(c);
		Key todoFK = mdf.createKey();
		todoFK.getColumns().add(c);
		
		c = tdUserTable.addIntegerColumn("TODO_TU_TYPE");
		c.setPropertyName(sdopk.getToDo_TargetUser_TodoType().getName());
		c.setNullable(false);
		primaryKey.add(c);
		todoFK.getColumns().add(c);
		
		c = tdUserTable.addStringColumn("TODO_TU_LINK");
		c.setPropertyName(sdopk.getToDo_TargetUser_TodoLink().getName());
		c.setNullable(false);
		primaryKey.add(c);
		todoFK.getColumns().add(c);
		
		// Added once all three columns are in it; TU_USERID is neither part of it nor a foreign
		// key of its own.
		tdUserTable.getForeignKeys().add(todoFK);

		c = tdUserTable.addIntegerColumn("TU_USERID");
		c.setPropertyName(sdopk.getToDo_TargetUser_UserId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		tdUserTable.setPrimaryKey(primaryKey);
		
		return tdUserTable;

	}
	
	public static Table createToDoTargetUserGroupTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table tdRoleTable = mdf.createTable();
		tdRoleTable.setSchemaName("RAMSCHEMA");
		tdRoleTable.setName("TODO_TARGET_UGRP");
		tdRoleTable.setPropertyName(sdopk.getToDo_TargetUserGroup().getName());
	
		
		// add remaining attributes
		Column c = tdRoleTable.addIntegerColumn("TODO_TG_REQ_USER");
		c.setNullable(false);
		c.setPropertyName(sdopk.getToDo_TargetUserGroup_TodoRequestUser().getName());
		List primaryKey = new ArrayList(4);
		primaryKey.add(c);
		Key todoFK = mdf.createKey();
		todoFK.getColumns().add(c);
		
		c = tdRoleTable.addIntegerColumn("TODO_TG_TYPE");
		c.setPropertyName(sdopk.getToDo_TargetUserGroup_TodoType().getName());
		c.setNullable(false);
		primaryKey.add(c);
		todoFK.getColumns().add(c);
		
		c = tdRoleTable.addStringColumn("TODO_TG_LINK");
		c.setPropertyName(sdopk.getToDo_TargetUserGroup_TodoLink().getName());
		c.setNullable(false);
		primaryKey.add(c);
		
		todoFK.getColumns().add(c);
		tdRoleTable.getForeignKeys().add(todoFK);
		
		
		c = tdRoleTable.addIntegerColumn("TG_USERGROUP");
		c.setPropertyName(sdopk.getToDo_TargetUserGroup_UsergroupId().getName());
		c.setNullable(false);
		primaryKey.add(c);

		tdRoleTable.setPrimaryKey(primaryKey);
		
		return tdRoleTable;

	}
	
	
	
	/**
	 * PTR_ID is the key. PTR_GROUPID and PTR_OWNERID are plain columns, not foreign keys, so no
	 * connection joins repositories to groups or users, and the by-teamspace query filters on
	 * PTR_GROUPID directly.
	 */
	public static Table createProblemTrackingRepositoryTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table ptrRepoTable = mdf.createTable();
		ptrRepoTable.setSchemaName("RAMSCHEMA");
		ptrRepoTable.setName("PTREPO");
		ptrRepoTable.setPropertyName(sdopk.getProblemTrackingRepository().getName());
	
		
		// add remaining attributes
		Column c = ptrRepoTable.addIntegerColumn("PTR_ID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getProblemTrackingRepository_Id().getName());
		ptrRepoTable.setPrimaryKey(c);
		
		
		c = ptrRepoTable.addStringColumn("PTR_NAME");
		c.setPropertyName(sdopk.getProblemTrackingRepository_Name().getName());
		c.setNullable(false);
		
		c = ptrRepoTable.addStringColumn("PTR_DESCRIPTION");
		c.setPropertyName(sdopk.getProblemTrackingRepository_Description().getName());
		c.setNullable(false);
		
		c = ptrRepoTable.addIntegerColumn("PTR_TYPE");
		c.setPropertyName(sdopk.getProblemTrackingRepository_Connection_type().getName());
		c.setNullable(false);

		c = ptrRepoTable.addIntegerColumn("PTR_GROUPID");
		c.setPropertyName(sdopk.getProblemTrackingRepository_GroupId().getName());
		c.setNullable(false);
		
		
		c = ptrRepoTable.addIntegerColumn("PTR_OWNERID");
		c.setPropertyName(sdopk.getProblemTrackingRepository_OwnerId().getName());
		c.setNullable(true);
		
		c = ptrRepoTable.addClobColumn("PTR_METADATA");
		c.setPropertyName(sdopk.getProblemTrackingRepository_Metadata().getName());
		c.setNullable(false);
		
		
		return ptrRepoTable;

	}	
	
	public static synchronized  Metadata 
			getProblemTrackingRepositoryQuery() 
	{
		if (PROBLEM_TRACKING_REPOSITORY_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// Flag 1 selects only PTREPO, so results are repository rows without configurations;
			// filtered by PTR_ID bound to REPO_ID.
			PROBLEM_TRACKING_REPOSITORY_QUERY = createProblemTrackingMetaData(mdf,1); 
						
			Table ptrTable = PROBLEM_TRACKING_REPOSITORY_QUERY.getTable("PTREPO");
			PROBLEM_TRACKING_REPOSITORY_QUERY.setRootTable(ptrTable);
			
			// use idFilter to only get the one repo 
			Filter idFilter = mdf.createFilter();
			
			idFilter.setPredicate("PTR_ID = ?");
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName("REPO_ID");
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg); 
			
			ptrTable.setFilter(idFilter);
			
		}
		return PROBLEM_TRACKING_REPOSITORY_QUERY;
		
		
	}
	
	public static synchronized  Metadata 
		getProblemTrackingUpdateMetadata() 
	{
		if (PROBLEM_TRACKING_UPDATE_METADATA == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// -1 sets every bit: all ten tables and every connection createProblemTrackingMetaData
			// makes, rooted at PTREPO and unfiltered.
			PROBLEM_TRACKING_UPDATE_METADATA = createProblemTrackingMetaData(mdf,-1); 
						
			Table ptrTable = PROBLEM_TRACKING_UPDATE_METADATA.getTable("PTREPO");
			PROBLEM_TRACKING_UPDATE_METADATA.setRootTable(ptrTable);

		}
		return PROBLEM_TRACKING_UPDATE_METADATA;
		
		
	}

	/**
	 * tables is a bit set (see the PTR_METADATA_ constants). Each bit adds one new table, and a
	 * connection is made only when both of its tables were added. Example: 72 = 64 + 8 adds
	 * PTCONFIG and PTQUERY and makes only the configuration-to-query connection.
	 */
	private static Metadata createProblemTrackingMetaData(MetadataFactory mdf, int tables) {
		Metadata ptrmd  = mdf.createMetadata();
		
		Table ptrTable = null;
		if ((tables & 1) != 0 ) {
			ptrTable = createProblemTrackingRepositoryTable(mdf);
			ptrmd.getTables().add(ptrTable);
		}		

		Table groupTable = null;
		if ((tables & 2) != 0) {
			groupTable =createResourceGroupTable(mdf,false);
			ptrmd.getTables().add(groupTable);
		}
		
		Table userTable = null;
		if((tables & 4) != 0) {
			userTable = createUserTable(mdf,false);
			ptrmd.getTables().add(userTable);
		}
		
		Table configTable = null;
		if ((tables & 8) != 0) {
			configTable = createProblemTrackingConfigurationTable(mdf);
			ptrmd.getTables().add(configTable);
		}		
		
		Table queryTable = null;
		if ((tables & 64) != 0) {
			queryTable = createProblemTrackingQueryTable(mdf);
			ptrmd.getTables().add(queryTable);
		}
		
		Table configUserGroupTable = null;
		if ((tables & 8192) != 0) {
			configUserGroupTable = createProblemTrackingConfigurationUserGroupTable(mdf);
			ptrmd.getTables().add(configUserGroupTable);
		}
		
		Table userGroupTable = null;
		if ((tables & 16384) != 0) {
			userGroupTable = createUserGroupTable(mdf,false);
			ptrmd.getTables().add(userGroupTable);
		}
		
		Table configUserTable = null;
		if ((tables & 512) != 0) {
			configUserTable = createProblemTrackingConfigurationUserTable(mdf);
			ptrmd.getTables().add(configUserTable);
		}
		
		Table queryForumTable = null;
		if ((tables & (32768)) != 0) {
			queryForumTable = createProblemTrackingQueryForumTable(mdf);
			ptrmd.getTables().add(queryForumTable);
		}
		
		Table forumTable = null; 
		if ((tables & (65536)) != 0) {
			forumTable = createForumTable(mdf);
			ptrmd.getTables().add(forumTable);
		}
		
		// Each pair check guards a helper that reads keys from both tables, so a connection never
		// runs with a table that was not selected.
		if (configTable != null && ptrTable != null) {
			createPTRRepoToPTRConfigConnection(ptrmd, ptrTable, configTable);
		}
		
		if (configTable != null && queryTable != null) {
			createPTRConfigToPTRQueryConnection(ptrmd,configTable,queryTable);
		}
		
		if (configTable != null && configUserGroupTable != null) {
			createPTRConfigToPTRConfigUserGroupConnection(ptrmd,configTable,configUserGroupTable);
		}
		
		// The user group table here comes from createUserGroupTable with plain names; its ID joins
		// PTCUG_UGRPID.
		if (configUserGroupTable != null && userGroupTable != null) {
			createUserGroupToPTRConfigUserGroupConnection(ptrmd,userGroupTable,configUserGroupTable);
		}
		
		if (configTable != null && configUserTable != null) {
			createPTRConfigToPTRConfigUserConnection(ptrmd,configTable,configUserTable);
		}
		
		if (queryTable != null && queryForumTable != null) {
			createProblemQueryToProblemQueryForumConnection(ptrmd, queryTable, queryForumTable);
		}
		
		if (queryForumTable != null && forumTable != null ) {
			createForumToProblemQueryForumConnection(ptrmd, forumTable, queryForumTable);
		}
		
		return ptrmd;
	}
		
	public static synchronized Metadata getProblemTrackingRepositoryUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_PTREPO as the value column.
		if (PTR_REPO_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			PTR_REPO_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c= ukTable.addIntegerColumn("NEXT_PTREPO");
			
			PTR_REPO_UNIQUEKEY.setUniqueKeyTable(ukTable);
			PTR_REPO_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return PTR_REPO_UNIQUEKEY;
	}	
	
	public static synchronized Metadata getProblemTrackingConfigurationUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_PTCONFIG as the value column.
		if (PTR_CONFIG_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			PTR_CONFIG_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c= ukTable.addIntegerColumn("NEXT_PTCONFIG");
			
			PTR_CONFIG_UNIQUEKEY.setUniqueKeyTable(ukTable);
			PTR_CONFIG_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return PTR_CONFIG_UNIQUEKEY;
	}	
	
	public static synchronized Metadata getProblemTrackingQueryUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_PTQUERY as the value column.
		if (PTR_QUERY_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			PTR_QUERY_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c= ukTable.addIntegerColumn("NEXT_PTQUERY");
			
			PTR_QUERY_UNIQUEKEY.setUniqueKeyTable(ukTable);
			PTR_QUERY_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return PTR_QUERY_UNIQUEKEY;
	}	
	
	public static synchronized Metadata 
	getProblemTrackingRepositoriesByTeamspaceQuery() {
		if (PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 1 + 8 + 64 + 512 + 8192 = 8777: repositories, configurations, queries, configuration
			// users and configuration user groups, but not USERGROUP, so the user group link rows
			// are read without their groups. Filtered by PTR_GROUPID bound to TEAMSPACEID.
			PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY = createProblemTrackingMetaData(mdf,1 + 8 
					+ 64 + 512 + 8192); 

			Table ptrTable = PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY.getTable("PTREPO");
			PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY.setRootTable(ptrTable);

			// use idFilter to only get the repos of one teamspace 
			Filter idFilter = mdf.createFilter();

			idFilter.setPredicate("PTR_GROUPID = ?");
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName("TEAMSPACEID");
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg); 

			ptrTable.setFilter(idFilter);

		}
		return PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY;
	}
	
	/**
	 * PTC_REPOID is the only foreign key (PTR_CONFIG_FK_REPOID = 0), joined to PTREPO.PTR_ID.
	 */
	public static Table createProblemTrackingConfigurationTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table ptrConfigTable = mdf.createTable();
		ptrConfigTable.setSchemaName("RAMSCHEMA");
		ptrConfigTable.setName("PTCONFIG");
		ptrConfigTable.setPropertyName(sdopk.getProblemTrackingConfiguration().getName());
	
		
		// add remaining attributes
		Column c = ptrConfigTable.addIntegerColumn("PTC_ID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getProblemTrackingConfiguration_Id().getName());
		ptrConfigTable.setPrimaryKey(c);
		
		c = ptrConfigTable.addStringColumn("PTC_NAME");
		c.setPropertyName(sdopk.getProblemTrackingConfiguration_Name().getName());
		c.setNullable(false);
		
		c = ptrConfigTable.addStringColumn("PTC_DESCRIPTION");
		c.setPropertyName(sdopk.getProblemTrackingConfiguration_Description().getName());
		c.setNullable(false);

		c = ptrConfigTable.addIntegerColumn("PTC_REPOID");
		c.setPropertyName(sdopk.getProblemTrackingConfiguration_RepoId().getName());
		c.setNullable(false);
		ptrConfigTable.addForeignKey(c);

		
		c = ptrConfigTable.addClobColumn("PTC_METADATA");
		c.setPropertyName(sdopk.getProblemTrackingConfiguration_Metadata().getName());
		c.setNullable(false);
		
		return ptrConfigTable;

	}	
	
	/**
	 * Both columns are foreign keys, user group first and configuration second
	 * (PTR_CONFIG_USERGROUP_FK_USERGROUPID = 0, PTR_CONFIG_USERGROUP_FK_CONFIGID = 1), and
	 * together the primary key.
	 */
	public static Table createProblemTrackingConfigurationUserGroupTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;

		Table ptrConfigRoleTable = mdf.createTable();
		ptrConfigRoleTable.setSchemaName("RAMSCHEMA");
		ptrConfigRoleTable.setName("PTCONFIG_UGR");
		ptrConfigRoleTable.setPropertyName(sdopk.getProblemTrackingConfigurationUserGroup().getName());
		
		Column c = ptrConfigRoleTable.addIntegerColumn("PTCUG_UGRPID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getProblemTrackingConfigurationUserGroup_UserGroupId().getName());
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		ptrConfigRoleTable.addForeignKey(c);
		
		c = ptrConfigRoleTable.addIntegerColumn("PTCUG_CONFIGID");
		c.setPropertyName(sdopk.getProblemTrackingConfigurationUserGroup_PtrConfigId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		ptrConfigRoleTable.addForeignKey(c);
				
		ptrConfigRoleTable.setPrimaryKey(primaryKey);

	
		return ptrConfigRoleTable;
		
	}	
	
	/**
	 * PTCU_USERID is in the primary key but is not a foreign key, so PTCU_CONFIGID is the only
	 * foreign key, at index 0 (PTR_CONFIG_USER_FK_CONFIGID).
	 */
	public static Table createProblemTrackingConfigurationUserTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table ptrConfigUserTable = mdf.createTable();
		ptrConfigUserTable.setSchemaName("RAMSCHEMA");
		ptrConfigUserTable.setName("PTCONFIG_USER");
		ptrConfigUserTable.setPropertyName(sdopk.getProblemTrackingConfigurationUser().getName());
		
		Column c = ptrConfigUserTable.addIntegerColumn("PTCU_USERID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getProblemTrackingConfigurationUser_UserId().getName());
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		
		c = ptrConfigUserTable.addIntegerColumn("PTCU_CONFIGID");
		c.setPropertyName(sdopk.getProblemTrackingConfigurationUser_PtrConfigId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		ptrConfigUserTable.addForeignKey(c);
			
		ptrConfigUserTable.setPrimaryKey(primaryKey);
		
		return ptrConfigUserTable;

	}	
	
	/**
	 * Repository key to PTCONFIG.PTC_REPOID at index 0; createDiscussionMetaData reuses this
	 * helper.
	 */
	private static void createPTRRepoToPTRConfigConnection(Metadata emd, Table ptr, Table config) {
		Relationship r = emd.addRelationship(ptr.getPrimaryKey(), (Key)config.getForeignKeys().get(0));
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingRepository_Configurations().getName());
		r.setOppositeName(sdopkg.getProblemTrackingRepository_Configurations().getEOpposite().getName());
		r.setExclusive(false);
		
	}

		
	/**
	 * Configuration key to PTCUG_CONFIGID, index 1 of PTCONFIG_UGR.
	 */
	private static void createPTRConfigToPTRConfigUserGroupConnection(Metadata emd, Table config, Table configUserGroup) {
		Relationship r = emd.addRelationship(config.getPrimaryKey(), (Key) configUserGroup.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingConfiguration_ConfigUserGroups().getName());
		r.setOppositeName(sdopkg.getProblemTrackingConfiguration_ConfigUserGroups().getEOpposite().getName());
		r.setExclusive(false);
		
	}
	
	/**
	 * User group key to PTCUG_UGRPID at index 0; this connection is marked exclusive.
	 */
	private static void createUserGroupToPTRConfigUserGroupConnection(Metadata emd, Table usergroup, Table configUsergroup) {
		Relationship r = emd.addRelationship(usergroup.getPrimaryKey(), (Key) configUsergroup.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_ProblemTrackingConfigs().getName());
		r.setOppositeName(sdopkg.getUserGroup_ProblemTrackingConfigs().getEOpposite().getName());
		r.setExclusive(true);
	}
	
	/**
	 * Configuration key to PTCU_CONFIGID, index 0, the only foreign key of PTCONFIG_USER.
	 */
	private static void createPTRConfigToPTRConfigUserConnection(Metadata emd, Table config, Table configUser) {
		Relationship r = emd.addRelationship(config.getPrimaryKey(), (Key) configUser.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingConfiguration_ConfigUsers().getName());
		r.setOppositeName(sdopkg.getProblemTrackingConfiguration_ConfigUsers().getEOpposite().getName());
		r.setExclusive(false);
		
	}
	
	/**
	 * PTQ_CONFIG_ID is the only foreign key (PTR_QUERY_FK_CONFIGID = 0).
	 */
	public static Table createProblemTrackingQueryTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table ptrQueryTable = mdf.createTable();
		ptrQueryTable.setSchemaName("RAMSCHEMA");
		ptrQueryTable.setName("PTQUERY");
		ptrQueryTable.setPropertyName(sdopk.getProblemTrackingQuery().getName());
		
		Column c = ptrQueryTable.addIntegerColumn("PTQ_ID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getProblemTrackingQuery_Id().getName());
		ptrQueryTable.setPrimaryKey(c);
		
		c = ptrQueryTable.addStringColumn("PTQ_NAME");		
		c.setPropertyName(sdopk.getProblemTrackingQuery_Name().getName());
		c.setNullable(false);
		
		c = ptrQueryTable.addStringColumn("PTQ_DESCRIPTION");
		c.setPropertyName(sdopk.getProblemTrackingQuery_Description().getName());
		c.setNullable(false);
		
		c = ptrQueryTable.addIntegerColumn("PTQ_CONFIG_ID");
		c.setPropertyName(sdopk.getProblemTrackingQuery_ConfigId().getName());
		c.setNullable(false);
		ptrQueryTable.addForeignKey(c);
		
		c = ptrQueryTable.addClobColumn("PTQ_METADATA");
		c.setPropertyName(sdopk.getProblemTrackingQuery_Metadata().getName());
		c.setNullable(false);
		
		return ptrQueryTable;
	}
	
	private static void createPTRConfigToPTRQueryConnection(Metadata emd, Table config, Table query) {
		Relationship r = emd.addRelationship(config.getPrimaryKey(), (Key) query.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingConfiguration_Queries().getName());
		r.setOppositeName(sdopkg.getProblemTrackingConfiguration_Queries().getEOpposite().getName());
		r.setExclusive(false);
	}
	
	/** 
	 * This method is for retrieving the configuration metadata by ID.
	 * 
	 * <p>Return a cached copy.</p>
	 * @return a metadata object for executing a setup configuration by ID query
	 */
	public static synchronized Metadata getProblemTrackingConfigurationByIdQuery() {
		
		if (PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			// 25097 = 16384 + 8192 + 512 + 8 + 1: PTREPO, PTCONFIG, PTCONFIG_USER, PTCONFIG_UGR
			// and USERGROUP. Connections: repository to configuration, configuration to its user
			// and user group rows, and user groups to those rows. Rooted at PTCONFIG and filtered
			// by PTC_ID bound to CONFIG_ID.
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY = createProblemTrackingMetaData(mdf, 25097);
			
			Table configTable = PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY.getTable("PTCONFIG");
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY.setRootTable(configTable);
			
			//make a filter for the ID
			Filter idFilter = mdf.createFilter();
			idFilter.setPredicate("PTC_ID = ?");
			
			//make a filter argument describing the name of the variable to bind
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName("CONFIG_ID");
			idFilterArg.setType(0);
			//assign the filter argument to the filter
			idFilter.getFilterArguments().add(idFilterArg);
			
			//assign the filter to the table so that it is honored at query time.
			configTable.setFilter(idFilter);
			
		}		
		
		return PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY;
	}
	
	/** 
	 * This method is for retrieving the configuration metadata by ID.
	 * 
	 * <p>Return a cached copy.</p>
	 * <p>Unlike <code>getProblemTrackingConfigurationByIdQuery()</code>, the
	 *  user group table columns have their names revised and no filter is set.
	 * </p>
	 * 
	 * @return a metadata object for executing a setup configuration by ID query on Oracle
	 */
	public static synchronized Metadata getProblemTrackingConfigurationByIdOracleQuery() {
		
		if (PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			// Same flags, 25097, and the same tables and connections as the plain by-id query.
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY = createProblemTrackingMetaData(mdf, 25097);
			
			Table configTable = PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY.getTable("PTCONFIG");
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY.setRootTable(configTable);
			
			Table ugTable = PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY.getTable("USERGROUP");
			// createProblemTrackingMetaData always builds USERGROUP with plain names, so the
			// columns are renamed here to what createUserGroupTable gives with uniqueColumnNames
			// true: ID, NAME, DESCRIPTION and RESOURCEGROUPID get a UG_ prefix, while TYPE,
			// BINDINGID and UG_COLLISION are set to the names they already had. Each getColumn
			// must use the plain name, which exists only until its rename.
			ugTable.getColumn("ID").setName("UG_ID");
			ugTable.getColumn("NAME").setName("UG_NAME");
			ugTable.getColumn("DESCRIPTION").setName("UG_DESCRIPTION");
			ugTable.getColumn("TYPE").setName("TYPE");
			ugTable.getColumn("BINDINGID").setName("BINDINGID");
			ugTable.getColumn("RESOURCEGROUPID").setName("UG_RESOURCEGROUPID");
			ugTable.getColumn("UG_COLLISION").setName("UG_COLLISION");
			
		}		
		
		return PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY;
	}
	
	/** 
	 * This method is for retrieving a ptr query metadata by ID.
	 * 
	 * <p>Return a cached copy.</p>
	 * @return a metadata object for executing a setup ptr query by ID query
	 */
	public static synchronized Metadata getProblemTrackingQueryByIdQuery() {
		
		if (PTR_QUERY_BY_ID_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			// 72 = 64 + 8: PTCONFIG and PTQUERY joined by the configuration-to-query connection,
			// rooted at PTQUERY, with no filter attached.
			PTR_QUERY_BY_ID_QUERY = createProblemTrackingMetaData(mdf, 72);
			
			Table queryTable = PTR_QUERY_BY_ID_QUERY.getTable("PTQUERY");
			PTR_QUERY_BY_ID_QUERY.setRootTable(queryTable);
		}
		return PTR_QUERY_BY_ID_QUERY;
	}
	
	/**
	 * Link between problem tracking queries and forums: PTQF_QUERYID and PTQF_FORUMID form the key
	 * and are foreign keys 0 and 1; PTQF_DISPLAY_ORDER is data.
	 */
	public static Table createProblemTrackingQueryForumTable(MetadataFactory mdf) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table ptrQueryAssetTable = mdf.createTable();
		ptrQueryAssetTable.setSchemaName("RAMSCHEMA");
		ptrQueryAssetTable.setName("PTQUERY_FORUM");
		ptrQueryAssetTable.setPropertyName(sdopk.getProblemTrackingQueryForum().getName());
		Column c = ptrQueryAssetTable.addIntegerColumn("PTQF_QUERYID");		
		c.setNullable(false);
		c.setPropertyName(sdopk.getProblemTrackingQueryForum_QueryId().getName());
		
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		ptrQueryAssetTable.addForeignKey(c);
		
		c = ptrQueryAssetTable.addIntegerColumn("PTQF_FORUMID");		
		c.setPropertyName(sdopk.getProblemTrackingQueryForum_ForumId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		ptrQueryAssetTable.addForeignKey(c);
		
		c = ptrQueryAssetTable.addIntegerColumn("PTQF_DISPLAY_ORDER");		
		c.setPropertyName(sdopk.getProblemTrackingQueryForum_Order().getName());
		c.setNullable(false);
		
		ptrQueryAssetTable.setPrimaryKey(primaryKey);
					
		return ptrQueryAssetTable;	
	}
	
	
	/**
	 * Query key to PTQF_QUERYID at index 0 (PTR_QUERY_FORUM_FK_QUERYID).
	 */
	private static void createProblemQueryToProblemQueryForumConnection(Metadata emd, Table queryTable, Table queryForumTable) {
		Relationship r = emd.addRelationship(queryTable.getPrimaryKey(), (Key) queryForumTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingQuery_ForumQueries().getName());
		r.setOppositeName(sdopkg.getProblemTrackingQuery_ForumQueries().getEOpposite().getName());
		r.setExclusive(false);		
	}
	
	/**
	 * Forum key to PTQF_FORUMID at index 1; marked exclusive.
	 */
	private static void createForumToProblemQueryForumConnection(Metadata emd, Table forumTable, Table queryForumTable ) {
		Relationship r = emd.addRelationship(forumTable.getPrimaryKey(), (Key) queryForumTable.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getForum_ProblemTrackingQueries().getName());
		r.setOppositeName(sdopkg.getForum_ProblemTrackingQueries().getEOpposite().getName());
		r.setExclusive(true);		
	}
		
	/**
	 * The table is USERGROUP in both variants; with uniqueColumnNames ID, NAME, DESCRIPTION and
	 * RESOURCEGROUPID get a UG_ prefix, while UG_COLLISION, TYPE and BINDINGID have one name.
	 * RESOURCEGROUPID is the only foreign key (USERGROUP_FK_RESOURCEGROUP = 0).
	 */
	public static Table createUserGroupTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table userGroupTable = mdf.createTable();
		userGroupTable.setSchemaName("RAMSCHEMA");
		userGroupTable.setName("USERGROUP");
		userGroupTable.setPropertyName(sdopk.getUserGroup().getName());
		Column c = userGroupTable.addIntegerColumn(uniqueColumnNames ? "UG_COLLISION" : "UG_COLLISION");		
		c.setPropertyName(sdopk.getUserGroup_CollisionCount().getName());
		c.setNullable(false);
		userGroupTable.setCollisionColumn(c);
		
		c  = userGroupTable.addIntegerColumn(uniqueColumnNames ?  "UG_ID" : "ID");		
		c.setNullable(false);		
		c.setPropertyName(sdopk.getUserGroup_Id().getName());
		userGroupTable.setPrimaryKey(c);
		
		c = userGroupTable.addStringColumn(uniqueColumnNames ? "UG_NAME" : "NAME");
		c.setPropertyName(sdopk.getUserGroup_Name().getName());
		c.setNullable(false);
		
		c = userGroupTable.addStringColumn(uniqueColumnNames ? "UG_DESCRIPTION" : "DESCRIPTION");
		c.setPropertyName(sdopk.getUserGroup_Description().getName());
		c.setNullable(true);
		
		c = userGroupTable.addIntegerColumn(uniqueColumnNames ? "TYPE" : "TYPE");
		c.setPropertyName(sdopk.getUserGroup_BindingTypeId().getName());
		c.setNullable(false);
		
		c = userGroupTable.addStringColumn(uniqueColumnNames ? "BINDINGID" : "BINDINGID");
		c.setPropertyName(sdopk.getUserGroup_BindingId().getName());
		c.setNullable(true);
		
		
		c = userGroupTable.addIntegerColumn(uniqueColumnNames ? "UG_RESOURCEGROUPID" : "RESOURCEGROUPID");
		c.setPropertyName(sdopk.getUserGroup_ResourceGroupId().getName());
		c.setNullable(false);		
		userGroupTable.addForeignKey(c);
		
		return userGroupTable;
	}
	
	/**
	 * USERGROUPID then ROLEID: foreign keys 0 and 1 and the composite primary key.
	 */
	public static Table createUserGroupRoleTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table userGroupRoleTable = mdf.createTable();
		userGroupRoleTable.setSchemaName("RAMSCHEMA");
		userGroupRoleTable.setName("USERGROUP_ROLE");
		userGroupRoleTable.setPropertyName(sdopk.getUserGroup_Role().getName());

		Column c = userGroupRoleTable.addIntegerColumn(uniqueColumnNames ? "UGR_USERGROUPID" : "USERGROUPID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_Role_UsergroupId().getName());
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);
		
		userGroupRoleTable.addForeignKey(c);
		
		c  = userGroupRoleTable.addIntegerColumn(uniqueColumnNames ? "UGR_ROLEID" : "ROLEID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_Role_RoleId().getName());
		primaryKey.add(c);
		userGroupRoleTable.addForeignKey(c);
		
		userGroupRoleTable.setPrimaryKey(primaryKey);

		return userGroupRoleTable;
	}

	/**
	 * USERID then USERGROUPID: foreign keys 0 and 1 and the composite primary key;
	 * UGU_CONTROL_COUNTER is a non-null data column.
	 */
	public static Table createUserGroupUserTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table userGroupUserTable = mdf.createTable();
		userGroupUserTable.setSchemaName("RAMSCHEMA");
		userGroupUserTable.setName("USERGROUP_USER");
		userGroupUserTable.setPropertyName(sdopk.getUserGroup_User().getName());
		
		Column c = userGroupUserTable.addIntegerColumn(uniqueColumnNames ? "UGU_USERID" : "USERID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_User_Userid().getName());
		List primaryKey = new ArrayList(2);
		primaryKey.add(c);

		userGroupUserTable.addForeignKey(c);

		c  = userGroupUserTable.addIntegerColumn(uniqueColumnNames ? "UGU_USERGROUPID" : "USERGROUPID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_User_UsergroupId().getName());
		primaryKey.add(c);
		userGroupUserTable.addForeignKey(c);

		userGroupUserTable.setPrimaryKey(primaryKey);
		
		c = userGroupUserTable.addIntegerColumn(uniqueColumnNames ? "UGU_CONTROL_COUNTER" : "UGU_CONTROL_COUNTER");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_User_ControlCounter().getName());

		return userGroupUserTable;
	}
	
	
	/**
	 * Group key to USERGROUP.RESOURCEGROUPID, index 0.
	 */
	private static void createResourceGroupToUserGroupConnection(Metadata emd, Table resourceGroupTable, Table userGroupTable) {
		Relationship r = emd.addRelationship(resourceGroupTable.getPrimaryKey(), (Key) userGroupTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_Usergroups().getName());
		r.setOppositeName(sdopkg.getResourceGroup_Usergroups().getEOpposite().getName());
		r.setExclusive(false);
	}	

	/**
	 * User group key to USERGROUP_ROLE.USERGROUPID, index 0.
	 */
	private static void createUserGroupToUserGroupRoleConnection(Metadata emd, Table userGroupTable, Table userGroupRoleTable) {
		Relationship r = emd.addRelationship(userGroupTable.getPrimaryKey(), (Key) userGroupRoleTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_UsergroupRoles().getName());
		r.setOppositeName(sdopkg.getUserGroup_UsergroupRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Role key to USERGROUP_ROLE.ROLEID, index 1.
	 */
	private static void createRoleToUserGroupRoleConnection(Metadata emd, Table roleTable, Table userGroupRoleTable) {
		Relationship r = emd.addRelationship(roleTable.getPrimaryKey(), (Key) userGroupRoleTable.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getRepositoryRole_UserGroupRoles().getName());
		r.setOppositeName(sdopkg.getRepositoryRole_UserGroupRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * User group key to USERGROUP_USER.USERGROUPID, index 1; index 0 is the user.
	 */
	private static void createUserGroupToUserGroupUserConnection(Metadata emd, Table userGroupTable, Table userGroupUserTable) {
		Relationship r = emd.addRelationship(userGroupTable.getPrimaryKey(), (Key) userGroupUserTable.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_UsergroupUsers().getName());
		r.setOppositeName(sdopkg.getUserGroup_UsergroupUsers().getEOpposite().getName());
		r.setExclusive(false);
	}
	
	/**
	 * User key to USERGROUP_USER.USERID, index 0.
	 */
	private static void createUserToUserGroupUserConnection(Metadata emd, Table userTable, Table userGroupUserTable) {
		Relationship r = emd.addRelationship(userTable.getPrimaryKey(), (Key) userGroupUserTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_UsergroupUsers().getName());
		r.setOppositeName(sdopkg.getUser_UsergroupUsers().getEOpposite().getName());
		r.setExclusive(false);
	}
	
	public static synchronized Metadata getUserGroupUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_USERGROUP as the value column.
		if (USERGROUP_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			USERGROUP_UNIQUEKEY = mdf.createMetadata();
			Table ukTable  = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			
			c = ukTable.addIntegerColumn("NEXT_USERGROUP");
						
			USERGROUP_UNIQUEKEY.setUniqueKeyTable(ukTable);
			USERGROUP_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return USERGROUP_UNIQUEKEY;
	}
	
	/** 
	 * This method is for retrieving the user group by ID.
	 * 
	 * <p>Return a cached copy.</p>
	 * @return a metadata object for executing a setup user group by ID query
	 */
	public static synchronized Metadata getUserGroupQuery() {
		
		// One user group by ID bound to usergroupparm (USERGROUP_PARM), with its resource group
		// and its roles through USERGROUP_ROLE; plain names throughout.
		if (GET_USERGROUP_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
		     
			
			GET_USERGROUP_QUERY = mdf.createMetadata();
			
			Table usergroup = createUserGroupTable(mdf,false); 
			GET_USERGROUP_QUERY.getTables().add(usergroup);
			GET_USERGROUP_QUERY.setRootTable(usergroup);
			
			Table resgroup = createResourceGroupTable(mdf, false);
			GET_USERGROUP_QUERY.getTables().add(resgroup);
			
			Table usergrouprole = createUserGroupRoleTable(mdf,false);			
			GET_USERGROUP_QUERY.getTables().add(usergrouprole);
			
			Table role = createRepositoryRoleTable(mdf,false);				
			GET_USERGROUP_QUERY.getTables().add(role);
						
			
			createUserGroupToUserGroupRoleConnection(GET_USERGROUP_QUERY, usergroup, usergrouprole);
			createRoleToUserGroupRoleConnection(GET_USERGROUP_QUERY, role, usergrouprole);
			createResourceGroupToUserGroupConnection(GET_USERGROUP_QUERY, resgroup , usergroup); 
			
			//make a filter for the ID
			Filter ugidFilter = mdf.createFilter();
			ugidFilter.setPredicate("ID = ?");
			
			//make a filter argument describing the name of the variable to bind
			FilterArgument gidFilterArg = mdf.createFilterArgument();
			gidFilterArg.setName("usergroupparm");
			gidFilterArg.setType(0);
			//assign the filter argument to the filter
			ugidFilter.getFilterArguments().add(gidFilterArg);
			
			//assign the filter to the table so that it is honored at query time.
			usergroup.setFilter(ugidFilter);			
		}		
		
		return GET_USERGROUP_QUERY;
	}
	
	/** 
	 * This method is for retrieving all the user groups in the database
	 * 
	 * <p>Return a cached copy.</p>
	 * @return a metadata object for executing a user group query
	 */
	public static synchronized Metadata getUserGroupsQuery() {
		
		// USERGROUP alone, unfiltered: every user group without roles or members.
		if (GET_ALL_USERGROUP_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
		     
			
			GET_ALL_USERGROUP_QUERY = mdf.createMetadata();
			
			Table usergroup = createUserGroupTable(mdf,false); 
			GET_ALL_USERGROUP_QUERY.getTables().add(usergroup);
			GET_ALL_USERGROUP_QUERY.setRootTable(usergroup);
		}
		
		return GET_ALL_USERGROUP_QUERY;
	}	
	/**
	 * Get a query model that looks up userGroupObjects by resourceGroupId
	 */
	public synchronized static Metadata getUserGroupsForCommunityQuery() {
		// RESOURCEGROUPID is the plain column name because createUserGroupTable is called with
		// false; it is bound to GROUPID.
		if (GET_USERGROUPS_FOR_COMMUNITY_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GET_USERGROUPS_FOR_COMMUNITY_QUERY = mdf.createMetadata();
			Table usergroup = createUserGroupTable(mdf, false);
			GET_USERGROUPS_FOR_COMMUNITY_QUERY.getTables().add(usergroup);
			GET_USERGROUPS_FOR_COMMUNITY_QUERY.setRootTable(usergroup);
			
			// this means to set: usergroup.RESOURCEGROUPID == ?
			Filter gidFilter = mdf.createFilter();
			gidFilter.setPredicate("RESOURCEGROUPID = ?");
			FilterArgument gidFilterArg = mdf.createFilterArgument();
			gidFilterArg.setName("GROUPID");
			gidFilterArg.setType(0);
			gidFilter.getFilterArguments().add(gidFilterArg);
			usergroup.setFilter(gidFilter);
		}
		return GET_USERGROUPS_FOR_COMMUNITY_QUERY;
	}
	
	
	/**
	 * F_OWNER then F_PT_CONFIGID are foreign keys 0 and 1 (FORUM_FK_OWNER, FORUM_FK_PTCONFIG);
	 * F_PT_CONFIGID may be null. F_COLLISION is the collision column and F_ID the key.
	 */
	public static Table createForumTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table forumt = mdf.createTable();
		forumt.setSchemaName("RAMSCHEMA");
		forumt.setName("FORUM");
		forumt.setPropertyName(sdopkg.getForum().getName());
		
		Column c = forumt.addIntegerColumn("F_COLLISION");
		c.setPropertyName(sdopkg.getForum_Collision().getName());
		c.setNullable(false);
		forumt.setCollisionColumn(c);
		
		c = forumt.addIntegerColumn("F_ID");
		c.setPropertyName(sdopkg.getForum_Id().getName());
		c.setNullable(false);
		forumt.setPrimaryKey(c);
		c = forumt.addStringColumn("F_NAME");
		c.setPropertyName(sdopkg.getForum_Name().getName());
		c.setNullable(false);
		c = forumt.addIntegerColumn("F_OWNER");
		c.setPropertyName(sdopkg.getForum_OwnerId().getName());
		c.setNullable(false);
		forumt.addForeignKey(c);

		c = forumt.addTimestampColumn("F_UPDATED");
		c.setPropertyName(sdopkg.getForum_LastUpdated().getName());
		c.setNullable(false);
		c = forumt.addIntegerColumn("F_PT_CONFIGID");
		c.setPropertyName(sdopkg.getForum_ProblemConfigId().getName());
		c.setNullable(true);
		forumt.addForeignKey(c);
		c = forumt.addStringColumn("F_DESCRIPTION");
		c.setPropertyName(sdopkg.getForum_Description().getName());
		c.setNullable(true);
		c = forumt.addClobColumn("F_METADATA");
		c.setPropertyName(sdopkg.getForum_Metadata().getName());
		c.setNullable(true);
		c = forumt.addStringColumn("F_PRIVATE");
		c.setPropertyName(sdopkg.getForum_PrivateFlag().getName());
		c.setNullable(true);
		
		return forumt;
	}

	/**
	 * FA_FORUM then FA_ASSET: foreign keys 0 and 1 and the composite key, one row per forum and
	 * asset pair.
	 */
	public static Table createForumAssetTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table fat = mdf.createTable();
		fat.setSchemaName("RAMSCHEMA");
		fat.setName("FORUM_ASSET");
		fat.setPropertyName(sdopkg.getForumAsset().getName());
		Column c = fat.addIntegerColumn("FA_FORUM");
		c.setPropertyName(sdopkg.getForumAsset_ForumId().getName());
		c.setNullable(false);
		fat.addForeignKey(c);
		
		List pk = new ArrayList(2);
		pk.add(c);
		c = fat.addIntegerColumn("FA_ASSET");
		c.setPropertyName(sdopkg.getForumAsset_AssetId().getName());
		c.setNullable(false);
		fat.addForeignKey(c);
		
		pk.add(c);
		fat.setPrimaryKey(pk);
		
		return fat;
	}

	/**
	 * Get metadata for the autokeygen table that updates forum ids
	 */
	public synchronized static Metadata getForumUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_FORUM as the value column.
		if (FORUM_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			FORUM_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_FORUM");
			FORUM_UNIQUEKEY.setUniqueKeyTable(ukTable);
			FORUM_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return FORUM_UNIQUEKEY;
	}

	/**
	 * Create a metadata object the represents the topic table
	 * @param flags If the 0x200 bit is set just get the topic id and forum id columns
	 */
	public static Table createTopicTable(MetadataFactory mdf, int flags) {
		// Only the 0x200 bit of flags is read, so callers pass their whole table bit set. Example:
		// 8771 includes 0x200, giving a table with only T_ID and T_FORUMID.
		boolean topicIdOnly = (flags & 0x200) != 0; // only id and forum id
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table topict = mdf.createTable();
		topict.setSchemaName("RAMSCHEMA");
		topict.setName("TOPIC");
		topict.setPropertyName(sdopkg.getTopic().getName());
		Column c;
		if (!topicIdOnly) {
			c = topict.addIntegerColumn("T_COLLISION");
			c.setPropertyName(sdopkg.getTopic_Collision().getName());
			c.setNullable(false);
			topict.setCollisionColumn(c);
		}
		
		// T_ID is built in both forms since it is the key other tables join on.
		c = topict.addIntegerColumn("T_ID");
		c.setPropertyName(sdopkg.getTopic_Id().getName());
		c.setNullable(false);
		topict.setPrimaryKey(c);
		
		if (!topicIdOnly) {
			c = topict.addStringColumn("T_SUBJECT");
			c.setPropertyName(sdopkg.getTopic_Subject().getName());
			c.setNullable(false);
		}
		// T_FORUMID is always foreign key 0; the author and attachment keys follow only in the
		// full form, at 1 and 2.
		c = topict.addIntegerColumn("T_FORUMID");
		c.setPropertyName(sdopkg.getTopic_ForumId().getName());
		c.setNullable(false);
		topict.addForeignKey(c);
		
		if (!topicIdOnly) {
			c = topict.addIntegerColumn("T_AUTHOR");
			c.setPropertyName(sdopkg.getTopic_AuthorId().getName());
			c.setNullable(false);
			topict.addForeignKey(c);
		
			c = topict.addTimestampColumn("T_UPDATED");
			c.setPropertyName(sdopkg.getTopic_LastUpdated().getName());
			c.setNullable(false);
			c = topict.addClobColumn("T_BODY");
			c.setPropertyName(sdopkg.getTopic_Body().getName());
			c.setNullable(false);
			c = topict.addClobColumn("T_METADATA");
			c.setPropertyName(sdopkg.getTopic_Metadata().getName());
			c.setNullable(true);
		
			// T_ATTACHMENT is long to match the long A_ID key of ATTACHMENT.
			c = topict.addLongColumn("T_ATTACHMENT");
			c.setPropertyName(sdopkg.getTopic_AttachmentId().getName());

			c.setNullable(true);
			topict.addForeignKey(c);		
		}
		return topict;
	}

	/**
	 * Get metadata for the autokeygen table that updates Topic ids
	 */
	public synchronized static Metadata getTopicUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_TOPIC as the value column.
		if (TOPIC_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			TOPIC_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_TOPIC");
			TOPIC_UNIQUEKEY.setUniqueKeyTable(ukTable);
			TOPIC_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return TOPIC_UNIQUEKEY;
	}

	/**
	 * Only the 0x400 bit of flags is read; P_ID is a long key in both forms.
	 */
	public static Table createPostTable(MetadataFactory mdf, int flags) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table postt = mdf.createTable();
		postt.setSchemaName("RAMSCHEMA");
		postt.setName("POST");
		postt.setPropertyName(sdopkg.getPost().getName());

		boolean postIdOnly = (flags & 0x400) != 0; // only id and topic id
		Column c;
		if (!postIdOnly) {
			c = postt.addIntegerColumn("P_COLLISION");
			c.setPropertyName(sdopkg.getPost_Collision().getName());
			c.setNullable(false);
			postt.setCollisionColumn(c);
		}		
		c = postt.addLongColumn("P_ID");
		c.setPropertyName(sdopkg.getPost_Id().getName());
		c.setNullable(false);
		postt.setPrimaryKey(c);
		
		// P_TOPIC is always foreign key 0; the full form adds P_REPLY_TO, P_AUTHOR and
		// P_ATTACHMENT at 1, 2 and 3.
		c = postt.addIntegerColumn("P_TOPIC");
		c.setPropertyName(sdopkg.getPost_TopicId().getName());
		c.setNullable(false);
		postt.addForeignKey(c);

		if (!postIdOnly) {
			c = postt.addClobColumn("P_BODY");
			c.setPropertyName(sdopkg.getPost_Body().getName());
			c.setNullable(false);
			// P_REPLY_TO refers to another post's P_ID; createPostToPostConnection joins it back
			// onto this same table.
			c = postt.addLongColumn("P_REPLY_TO");
			c.setPropertyName(sdopkg.getPost_ReplyToId().getName());
			c.setNullable(true);
			postt.addForeignKey(c);

			c = postt.addIntegerColumn("P_AUTHOR");
			c.setPropertyName(sdopkg.getPost_AuthorId().getName());
			c.setNullable(false);
			postt.addForeignKey(c);
		
			c = postt.addTimestampColumn("P_CREATED");
			c.setPropertyName(sdopkg.getPost_Created().getName());
			c.setNullable(false);
			c = postt.addTimestampColumn("P_UPDATED");
			c.setPropertyName(sdopkg.getPost_LastUpdated().getName());
			c.setNullable(false);
			c = postt.addClobColumn("P_METADATA");
			c.setPropertyName(sdopkg.getPost_Metadata().getName());
			c.setNullable(true);
		
			c = postt.addLongColumn("P_ATTACHMENT");
			c.setPropertyName(sdopkg.getPost_AttachmentId().getName());
		
			c.setNullable(true);
			postt.addForeignKey(c);				
		}
		return postt;
	}

	/**
	 * Get metadata for the autokeygen table that updates Post ids
	 */
	public synchronized static Metadata getPostUniqueKey() {
		// NEXT_POST is a long column, matching the long P_ID key of POST.
		if (POST_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			POST_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addLongColumn("NEXT_POST");
			POST_UNIQUEKEY.setUniqueKeyTable(ukTable);
			POST_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return POST_UNIQUEKEY;
	}

	/**
	 * A_ID is a long key; attachments have no foreign keys and are the parent in the topic and
	 * post attachment links.
	 */
	public static Table createAttachmentTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table attachmentt = mdf.createTable();
		attachmentt.setSchemaName("RAMSCHEMA");
		attachmentt.setName("ATTACHMENT");
		attachmentt.setPropertyName(sdopkg.getAttachment().getName());
		Column c = attachmentt.addLongColumn("A_ID");
		c.setPropertyName(sdopkg.getAttachment_Id().getName());
		c.setNullable(false);
		attachmentt.setPrimaryKey(c);

		c = attachmentt.addStringColumn("A_NAME");
		c.setPropertyName(sdopkg.getAttachment_Name().getName());
		c.setNullable(false);
		c = attachmentt.addStringColumn("A_DESCRIPTION");
		c.setPropertyName(sdopkg.getAttachment_Description().getName());
		c.setNullable(true);
		c = attachmentt.addStringColumn("A_FILE_URI");
		c.setPropertyName(sdopkg.getAttachment_FileURI().getName());
		c.setNullable(true);
		
		return attachmentt;
	}

	/**
	 * Get metadata for the autokeygen table that updates Attachment ids
	 */
	public synchronized static Metadata getAttachmentUniqueKey() {
		// NEXT_ATTACHMENT is long to match the long A_ID key.
		if (ATTACHMENT_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ATTACHMENT_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addLongColumn("NEXT_ATTACHMENT");
			ATTACHMENT_UNIQUEKEY.setUniqueKeyTable(ukTable);
			ATTACHMENT_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return ATTACHMENT_UNIQUEKEY;
	}

	/**
	 * Create a metadata model for the discussion forum.
	 * @param tables bit flags selecting the tables and connections to include
	 */
	static Metadata createDiscussionMetaData(MetadataFactory mdf, int tables) {
		// Each bit of tables adds one table; a connection is made only when both tables exist and,
		// for connections using a topic or post foreign key above index 0, when that table is not
		// in id-only form. Example: 2083 = 2048 + 32 + 2 + 1 gives PTREPO, PTCONFIG, TOPIC and
		// FORUM with the configuration-to-forum, repository-to-configuration and forum-to-topic
		// connections.
		Metadata discussionmd = mdf.createMetadata();
		Table forumTable;
		if ((tables & 1) != 0) { // include forum table
			forumTable = createForumTable(mdf);
			discussionmd.getTables().add(forumTable);
		} else {
			forumTable = null;
		}

		Table forumAssetTable;
		if ((tables & 0x2000) != 0) { // include forum asset table
			forumAssetTable = createForumAssetTable(mdf);
			discussionmd.getTables().add(forumAssetTable);
		} else {
			forumAssetTable = null;
		}

		// The id-only bits are read here again to decide which connections can be made against the
		// trimmed tables.
		boolean topicIdOnly = (tables & 0x200) != 0;
		Table topicTable;
		if ((tables & 2) != 0) { // include topic table
			topicTable = createTopicTable(mdf, tables);
			discussionmd.getTables().add(topicTable);
		} else {
			topicTable = null;
		}

		boolean postIdOnly = (tables & 0x400) != 0;
		Table postTable;
		if ((tables & 4) != 0) { // include post table
			postTable = createPostTable(mdf, tables);
			discussionmd.getTables().add(postTable);
		} else {
			postTable = null;
		}

		Table attachmentTable;
		if ((tables & 8) != 0) { // include attachment table
			attachmentTable = createAttachmentTable(mdf);
			discussionmd.getTables().add(attachmentTable);
		} else {
			attachmentTable = null;
		}
		
		Table assetTable;
		if ((tables & 0x10) != 0) { // include asset table
			assetTable = createAssetTable(mdf);
			discussionmd.getTables().add(assetTable);
		} else {
			assetTable = null;
		}
		
		Table ptconfigTable;
		if ((tables & 0x20) != 0) { // include problem configuration table
			ptconfigTable = createProblemTrackingConfigurationTable(mdf);
			discussionmd.getTables().add(ptconfigTable);
		} else {
			ptconfigTable = null;
		}

		Table ptrepoTable;
		if ((tables & 0x800) != 0) { // include problem repo table
			ptrepoTable = createProblemTrackingRepositoryTable(mdf);
			discussionmd.getTables().add(ptrepoTable);
		} else {
			ptrepoTable = null;
		}

		Table ptqueryTable;
		if ((tables & 0x1000) != 0) { // include problem query table
			ptqueryTable = createProblemTrackingQueryTable(mdf);
			discussionmd.getTables().add(ptqueryTable);
		} else {
			ptqueryTable = null;
		}

		Table userTable;
		if ((tables & 0x40) != 0) { // include user table
			// unique column names when the asset table is also included
			userTable = createUserTable(mdf, (tables & 0x10) != 0); 
			discussionmd.getTables().add(userTable);
		} else {
			userTable = null;
		}

		Table ptqforumTable;
		if ((tables & 0x100) != 0) { // include problem query forum table
			ptqforumTable = createProblemTrackingQueryForumTable(mdf);
			discussionmd.getTables().add(ptqforumTable);
		} else {
			ptqforumTable = null;
		}

		if (forumTable != null && forumAssetTable != null) {
			createForumToForumAssetConnection(discussionmd, forumTable, forumAssetTable);
		}
		if (assetTable != null && forumAssetTable != null) {
			createAssetToForumAssetConnection(discussionmd, assetTable, forumAssetTable);
		}

		if (ptconfigTable != null && forumTable != null) {
			createPTConfigToForumConnection(discussionmd, ptconfigTable, forumTable);
		}

		if (ptconfigTable != null && ptrepoTable != null) {
			createPTRRepoToPTRConfigConnection(discussionmd, ptrepoTable, ptconfigTable);
		}
		if (userTable != null && forumTable != null) {
			createUserToForumConnection(discussionmd, userTable, forumTable);
		}

		if (forumTable != null && topicTable != null) {
			createForumToTopicConnection(discussionmd, forumTable, topicTable);
		}
		// createUserToTopicConnection reads topic foreign key 1, which exists only in the full
		// topic table.
		if (!topicIdOnly && userTable != null && topicTable != null) {
			createUserToTopicConnection(discussionmd, userTable, topicTable);
		}
		// The topic-to-post connection is also skipped for an id-only topic table, even though it
		// uses the topic key and post foreign key 0.
		if (!topicIdOnly && topicTable != null && postTable != null) {
			createTopicToPostConnection(discussionmd, topicTable, postTable);
		}

		// User to post uses post foreign key 2, absent from the id-only form.
		if (!postIdOnly && userTable != null && postTable != null) {
			createUserToPostConnection(discussionmd, userTable, postTable);
		}

		// reply-to connection between posts
		if (!postIdOnly && postTable != null && (tables & 0x80) != 0) {
			createPostToPostConnection(discussionmd, postTable);
		}

		// The attachment links use topic foreign key 2 and post foreign key 3, both present only
		// in the full forms.
		if (!topicIdOnly && topicTable != null && attachmentTable != null) {
			createAttachmentToTopicConnection(discussionmd, attachmentTable, topicTable);
		}
		if (!postIdOnly && postTable != null && attachmentTable != null) {
			createAttachmentToPostConnection(discussionmd, attachmentTable, postTable);
		}

		if (ptqforumTable != null && forumTable != null) {
			createForumToProblemQueryForumConnection(discussionmd, forumTable, ptqforumTable);
		}
		if (ptqueryTable != null && ptqforumTable != null) {
			createProblemQueryToProblemQueryForumConnection(discussionmd, ptqueryTable, ptqforumTable);
		}

		if (ptqueryTable != null && ptconfigTable != null) {
			createPTRConfigToPTRQueryConnection(discussionmd, ptconfigTable, ptqueryTable);
		}
		return discussionmd;
	}

	private static void createAssetToForumAssetConnection(Metadata emd, Table asset, Table forumAsset) {
		// From parent (asset) to child (forum_asset) - 1 for each forum that the asset belongs to
		Relationship r = emd.addRelationship(asset.getPrimaryKey(), (Key) forumAsset.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAsset_sdo_Forums().getName());
		r.setOppositeName(sdopkg.getAsset_sdo_Forums().getEOpposite().getName());
		r.setExclusive(false);		
	}

	private static void createForumToForumAssetConnection(Metadata emd, Table forum, Table forumAsset) {
		// From parent (forum) to child (forum_asset) - 1 for each asset in the forum
		Relationship r = emd.addRelationship(forum.getPrimaryKey(), (Key) forumAsset.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getForum_ForumAssets().getName());
		r.setOppositeName(sdopkg.getForum_ForumAssets().getEOpposite().getName());
		r.setExclusive(false);		
	}

	private static void createPTConfigToForumConnection(Metadata emd, Table ptconfig, Table forum) {
		// From parent problem tracking configuration to the forums that use the problem config
		Relationship r = emd.addRelationship(ptconfig.getPrimaryKey(), (Key) forum.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingConfiguration_Forums().getName());
		r.setOppositeName(sdopkg.getProblemTrackingConfiguration_Forums().getEOpposite().getName());
		r.setExclusive(false);		
	}

	private static void createUserToForumConnection(Metadata emd, Table user, Table forum) {
		// From parent user (owner) to forum - 0..m
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key) forum.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Forums().getName());
		r.setOppositeName(sdopkg.getUser_Forums().getEOpposite().getName());
		r.setExclusive(false);		
	}

	private static void createForumToTopicConnection(Metadata emd, Table forum, Table topic) {
		// From parent forum to topic
		Relationship r = emd.addRelationship(forum.getPrimaryKey(), (Key) topic.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getForum_Topics().getName());
		r.setOppositeName(sdopkg.getForum_Topics().getEOpposite().getName());
		r.setExclusive(false);		
	}

	/**
	 * User key to T_AUTHOR, topic foreign key 1 (TOPIC_FK_AUTHOR).
	 */
	private static void createUserToTopicConnection(Metadata emd, Table user, Table topic) {
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key)topic.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Topics().getName()); 
		r.setOppositeName(sdopkg.getUser_Topics().getEOpposite().getName());
		r.setExclusive(false);
	}
	/**
	 * Attachment key to T_ATTACHMENT, topic foreign key 2 (TOPIC_FK_ATTACHMENT).
	 */
	private static void createAttachmentToTopicConnection(Metadata emd, Table attachment, Table topic) {
		Relationship r = emd.addRelationship(attachment.getPrimaryKey(), (Key)topic.getForeignKeys().get(2)); 
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAttachment_Topics().getName());
		r.setOppositeName(sdopkg.getAttachment_Topics().getEOpposite().getName());
		r.setExclusive(false);
	}
	/**
	 * Topic key to P_TOPIC, post foreign key 0 (POST_FK_TOPIC).
	 */
	private static void createTopicToPostConnection(Metadata emd, Table topic, Table post) {
		Relationship r = emd.addRelationship(topic.getPrimaryKey(), (Key)post.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getTopic_Posts().getName());
		r.setOppositeName(sdopkg.getTopic_Posts().getEOpposite().getName());
		r.setExclusive(false);
	}
	/**
	 * User key to P_AUTHOR, post foreign key 2 (POST_FK_AUTHOR).
	 */
	private static void createUserToPostConnection(Metadata emd, Table user, Table post) {
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key)post.getForeignKeys().get(2));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Posts().getName());
		r.setOppositeName(sdopkg.getUser_Posts().getEOpposite().getName());
		r.setExclusive(false);
	}
	/**
	 * Attachment key to P_ATTACHMENT, post foreign key 3 (POST_FK_ATTACHMENT).
	 */
	private static void createAttachmentToPostConnection(Metadata emd, Table attachment, Table post) {
		Relationship r = emd.addRelationship(attachment.getPrimaryKey(), (Key)post.getForeignKeys().get(3));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAttachment_Posts().getName());
		r.setOppositeName(sdopkg.getAttachment_Posts().getEOpposite().getName());
		r.setExclusive(false);
	}
	/**
	 * Self relationship of POST: its P_ID key joins its own P_REPLY_TO foreign key at index 1, so
	 * a post's replies are other rows of the same table.
	 */
	private static void createPostToPostConnection(Metadata emd, Table post) {
		Relationship r = emd.addRelationship(post.getPrimaryKey(), (Key)post.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getPost_Replies().getName()); 
		r.setOppositeName(sdopkg.getPost_Replies().getEOpposite().getName());
		r.setExclusive(false);
	}

	public static synchronized Metadata getDiscussionUpdateMetadata() {
		if (DISCUSSION_UPDATE_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 14847 equals DISCUSSION_METADATA_ALL: every table, full topic and post columns and
			// the reply link; the user table gets unique column names because the asset table is
			// present. Rooted at FORUM, unfiltered.
			DISCUSSION_UPDATE_METADATA = createDiscussionMetaData(mdf, 14847);
			final Table forumTable = DISCUSSION_UPDATE_METADATA.getTable("FORUM");
			DISCUSSION_UPDATE_METADATA.setRootTable(forumTable);
		}
		return DISCUSSION_UPDATE_METADATA;
	}

	public static synchronized Metadata getAttachmentMetadata() {
		if (GET_ATTACHMENT_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 8207 = 8192 + 15: FORUM_ASSET, FORUM, TOPIC, POST and ATTACHMENT in full form.
			// Rooted at ATTACHMENT, with POST and TOPIC then marked external; no filter is set
			// here.
			GET_ATTACHMENT_METADATA = createDiscussionMetaData(mdf, 8207);
			Table attachmentTable = GET_ATTACHMENT_METADATA.getTable("ATTACHMENT");
			GET_ATTACHMENT_METADATA.setRootTable(attachmentTable);
			GET_ATTACHMENT_METADATA.getTable("POST").setExternal(true);
			GET_ATTACHMENT_METADATA.getTable("TOPIC").setExternal(true);
		}
		return GET_ATTACHMENT_METADATA;
	}

	public static synchronized Metadata getForumsByAssetMetadata() {
		if (GET_FORUMS_BY_ASSET_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 8771 = 8192 + 512 + 64 + 2 + 1: FORUM_ASSET, id-only TOPIC, USERID with plain names,
			// and FORUM. Connections: forum to its asset rows, user to forum, forum to topic ids;
			// user-to-topic is skipped by the id-only bit.
			GET_FORUMS_BY_ASSET_METADATA = createDiscussionMetaData(mdf, 8771);
			Table forumTable = GET_FORUMS_BY_ASSET_METADATA.getTable("FORUM");
			Table forumAssetTable = GET_FORUMS_BY_ASSET_METADATA.getTable("FORUM_ASSET");
			// FORUM_ASSET is both root and external and carries the FA_ASSET filter bound to
			// ASSET_ID, so forums are selected through the link rows of one asset.
			forumAssetTable.setExternal(true);
			GET_FORUMS_BY_ASSET_METADATA.setRootTable(forumAssetTable);
			Filter aidFilter = mdf.createFilter();
			aidFilter.setPredicate("FA_ASSET = ?");
			FilterArgument aidFilterArg = mdf.createFilterArgument();
			aidFilterArg.setName("ASSET_ID");
			aidFilterArg.setType(0); 
			aidFilter.getFilterArguments().add(aidFilterArg);
			forumAssetTable.setFilter(aidFilter);
			// Add the order by sensible properties
			OrderBy orderByOrder = mdf.createOrderBy();
			// Most recently updated first: F_UPDATED descending, so a forum updated later than
			// another comes back ahead of it.
			orderByOrder.setColumn(forumTable.getColumn("F_UPDATED"));
			orderByOrder.setAscending(false);
			GET_FORUMS_BY_ASSET_METADATA.getOrderBys().add(orderByOrder);
		}
		return GET_FORUMS_BY_ASSET_METADATA;
	}
	
	public static synchronized Metadata getForumMetadata() {
		if (GET_FORUM_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 15719 = 8192 + 4096 + 2048 + 1024 + 256 + 64 + 32 + 4 + 2 + 1: FORUM_ASSET, PTQUERY,
			// PTREPO, PTQUERY_FORUM, USERID, PTCONFIG, POST, TOPIC and FORUM, with bit 1024
			// trimming POST to its key columns. Topics are full, so user-to-topic and
			// topic-to-post are made; user-to-post is skipped.
			GET_FORUM_METADATA = createDiscussionMetaData(mdf, 15719);
			Table forumTable = GET_FORUM_METADATA.getTable("FORUM");
			GET_FORUM_METADATA.setRootTable(forumTable);
		}
		return GET_FORUM_METADATA;
	}
	
	public static synchronized Metadata getTopicOrPostMetadata() {
		if (GET_TOPIC_POST_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 10351 = 8192 + 2048 + 64 + 32 + 8 + 4 + 2 + 1; OR-ing 0x80 gives 10479. Tables
			// FORUM_ASSET, PTREPO, USERID with plain names, PTCONFIG, ATTACHMENT, POST, TOPIC and
			// FORUM, all full, so every topic, post, user, attachment and reply link is made.
			// Rooted at TOPIC, no filter.
			GET_TOPIC_POST_METADATA = createDiscussionMetaData(mdf, 10351 | 0x80); // with the posts' reply-to link
			Table topicTable = GET_TOPIC_POST_METADATA.getTable("TOPIC");
			GET_TOPIC_POST_METADATA.setRootTable(topicTable);
			
		}
		return GET_TOPIC_POST_METADATA;
	}

	public static synchronized Metadata getProblemTrackingSyncQuery() {
		if (GET_PROBLEMTRACKING_SYNC_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// 2083 = 2048 + 32 + 2 + 1: PTREPO, PTCONFIG, TOPIC and FORUM. Root is the repository
			// filtered by PTR_ID bound to SYNCREPO_PARM, reaching its configurations, their forums
			// and the forums' topics.
			GET_PROBLEMTRACKING_SYNC_METADATA = createDiscussionMetaData(mdf, 2083);
			Table repoTable = GET_PROBLEMTRACKING_SYNC_METADATA.getTable("PTREPO");
			GET_PROBLEMTRACKING_SYNC_METADATA.setRootTable(repoTable);
			Filter ridFilter = mdf.createFilter();
			ridFilter.setPredicate("PTR_ID = ?");
			FilterArgument ridFilterArg = mdf.createFilterArgument();
			ridFilterArg.setName("SYNCREPO_PARM");
			ridFilterArg.setType(0);
			ridFilter.getFilterArguments().add(ridFilterArg);
			repoTable.setFilter(ridFilter);
		}
		return GET_PROBLEMTRACKING_SYNC_METADATA;
	}

	/**
	 * COLLISION is the collision column and ID the key; there are no foreign keys, and EXT_ASSETID
	 * is a plain nullable integer.
	 */
	public static Table createExtensionPointTable(MetadataFactory mdf, boolean includeConfiguration) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table exttable = mdf.createTable();
		exttable.setSchemaName("RAMSCHEMA");
		exttable.setName("EXTENSION_POINT");
		exttable.setPropertyName(sdopk.getExtensionPoint().getName());
		Column c = exttable.addIntegerColumn("COLLISION");
		c.setNullable(false);
		c.setPropertyName(sdopk.getExtensionPoint_Collision().getName());
		exttable.setCollisionColumn(c);
		c = exttable.addIntegerColumn("ID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getExtensionPoint_Id().getName());
		exttable.setPrimaryKey(c);
		c = exttable.addIntegerColumn("TYPE");
		c.setNullable(false);
		c.setPropertyName(sdopk.getExtensionPoint_TypeId().getName());
		c = exttable.addStringColumn("NAME");
		c.setNullable(false);
		c.setPropertyName(sdopk.getExtensionPoint_Name().getName());
		// The configuration clob is only loaded when asked for
		if (includeConfiguration) {
			c = exttable.addClobColumn("CONFIGURATION");
			c.setNullable(true);
			c.setPropertyName(sdopk.getExtensionPoint_Configuration().getName());
		}
		c = exttable.addIntegerColumn("EXT_ASSETID");
		c.setNullable(true);
		c.setPropertyName(sdopk.getExtensionPoint_ExtAssetID().getName());
		return exttable;
	}

	/**
	 * By id with the configuration clob included; ID bound to EXT_ID.
	 */
	public static synchronized Metadata getExtensionPointByIdQuery() {
		if (EXTENSION_POINT_QUERY_BY_ID == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			EXTENSION_POINT_QUERY_BY_ID = mdf.createMetadata();
			final Table extPointTable = createExtensionPointTable(mdf,true);
			EXTENSION_POINT_QUERY_BY_ID.setRootTable(extPointTable);
			EXTENSION_POINT_QUERY_BY_ID.getTables().add(extPointTable);
			// Filter
			Filter ridFilter = mdf.createFilter();
			ridFilter.setPredicate("ID = ?");
			FilterArgument ridFilterArg = mdf.createFilterArgument();
			ridFilterArg.setName("EXT_ID");
			ridFilterArg.setType(0);
			ridFilter.getFilterArguments().add(ridFilterArg);
			extPointTable.setFilter(ridFilter);
		}
		return EXTENSION_POINT_QUERY_BY_ID;
	}
	
	/**
	 * By TYPE bound to EXT_TYPEID with the clob left out, so rows read this way carry no
	 * configuration.
	 */
	public static synchronized Metadata getExtensionPointByTypeQuery() {
		if (EXTENSION_POINT_QUERY_BY_TYPE == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			EXTENSION_POINT_QUERY_BY_TYPE = mdf.createMetadata();
			final Table extPointTable = createExtensionPointTable(mdf,false);
			EXTENSION_POINT_QUERY_BY_TYPE.setRootTable(extPointTable);
			EXTENSION_POINT_QUERY_BY_TYPE.getTables().add(extPointTable);
			// Filter
			Filter ridFilter = mdf.createFilter();
			ridFilter.setPredicate("TYPE = ?");
			FilterArgument ridFilterArg = mdf.createFilterArgument();
			ridFilterArg.setName("EXT_TYPEID");
			ridFilterArg.setType(0);
			ridFilter.getFilterArguments().add(ridFilterArg);
			extPointTable.setFilter(ridFilter);
		}
		return EXTENSION_POINT_QUERY_BY_TYPE;
	}
	
	public static synchronized Metadata getExtensionPointUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_EXTENSION_POINT as the value column.
		if (EXTENSION_POINT_UNIQUEKEY == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			EXTENSION_POINT_UNIQUEKEY = mdf.createMetadata();
			// Setup a unique key table
			final Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");				
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_EXTENSION_POINT");
			EXTENSION_POINT_UNIQUEKEY.setUniqueKeyTable(ukTable);
			EXTENSION_POINT_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return EXTENSION_POINT_UNIQUEKEY;
	}

	/**
	 * ASSET table alone, filtered by RESOURCEGROUP and ASSETTYPEID; GROUPID binds first and
	 * ASSETTYPE_ID second to match the question marks.
	 */
	public static synchronized Metadata getAssetsByCommunityAndAssetTypeQuery() {
		if (ASSETS_BY_COMMUNITY_AND_ASSETTYPE == null) {
			// Create a basic query
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE = mdf.createMetadata();
			final Table asset = createAssetTable(mdf); 
			// Register the asset table as root
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE.getTables().add(asset);
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE.setRootTable(asset);
			// setup filter
			Filter assetFilter = mdf.createFilter();
			assetFilter.setPredicate("RESOURCEGROUP = ? AND ASSETTYPEID = ?");
			FilterArgument gidFilterArg = mdf.createFilterArgument();
			gidFilterArg.setName("GROUPID");
			gidFilterArg.setType(0);
			assetFilter.getFilterArguments().add(gidFilterArg);
			FilterArgument atidFilterArg = mdf.createFilterArgument();
			atidFilterArg.setName("ASSETTYPE_ID");
			atidFilterArg.setType(0);
			assetFilter.getFilterArguments().add(atidFilterArg);
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE.getTable("ASSET").setFilter(assetFilter);
		}
		return ASSETS_BY_COMMUNITY_AND_ASSETTYPE;
	}
	
	/**
	 * Names come from SDOPackage.Literals rather than the getter methods the other builders call.
	 * FV_USERID is data, not a foreign key; FV_ORDER is a float column.
	 */
	public static Table createFavoriteTable(MetadataFactory mdf) {
		Table favorite = mdf.createTable();
		favorite.setSchemaName("RAMSCHEMA");
		favorite.setName("FAVORITE");
		favorite.setPropertyName(SDOPackage.Literals.FAVORITE.getName());
		Column c = favorite.addIntegerColumn("FV_COLLISION");
		c.setPropertyName(SDOPackage.Literals.FAVORITE__COLLISION.getName());
		c.setNullable(false);
		favorite.setCollisionColumn(c);
		c = favorite.addIntegerColumn("FV_ID"); 
		c.setPropertyName(SDOPackage.Literals.FAVORITE__ID.getName());
		c.setNullable(false);
		favorite.setPrimaryKey(c);
		c = favorite.addIntegerColumn("FV_USERID");
		c.setPropertyName(SDOPackage.Literals.FAVORITE__USER_ID.getName());
		c.setNullable(false);
		c = favorite.addStringColumn("FV_TITLE" );
		c.setPropertyName(SDOPackage.Literals.FAVORITE__TITLE.getName());
		c.setNullable(true);
		c = favorite.addFloatColumn("FV_ORDER");
		c.setPropertyName(SDOPackage.Literals.FAVORITE__ORDER.getName());
		c.setNullable(false);
		c = favorite.addIntegerColumn("FV_TYPE");
		c.setPropertyName(SDOPackage.Literals.FAVORITE__TYPE_ID.getName());
		c.setNullable(false);
		c = favorite.addStringColumn("FV_IMG_MIMETYPE");
		c.setPropertyName(SDOPackage.Literals.FAVORITE__IMAGE_MIME_TYPE.getName());
		c.setNullable(true);
		c = favorite.addStringColumn("FV_DATA_MIMETYPE");
		c.setPropertyName(SDOPackage.Literals.FAVORITE__DATA_MIME_TYPE.getName());
		c.setNullable(true);
		return favorite;
	}

	/**
	 * Public static but not final, so assigning it before the first getFavoriteByID call changes
	 * the argument name written into the cached filter; after that call the cached filter keeps
	 * the name it was built with.
	 */
	public static String FAVORITE_ID_PARM = "FAV_ID";
	private static Metadata FAVORITE_BY_USERID;

	/**
	 * One favorite by FV_ID, single table.
	 */
	public static synchronized Metadata getFavoriteByID() {
		if (FAVORITE_BY_ID == null) {
			// Create a basic query
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			Table favorite = createFavoriteTable(mdf);
			FAVORITE_BY_ID = mdf.createMetadata();
			FAVORITE_BY_ID.getTables().add(favorite); 
			FAVORITE_BY_ID.setRootTable(favorite);
			// Filter on id
			Filter idFilter = mdf.createFilter();
			idFilter.setPredicate("FV_ID = ?");
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName(FAVORITE_ID_PARM);
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg);
			favorite.setFilter(idFilter);
		}
		return FAVORITE_BY_ID;
	}

	public static String FAVORITE_UID_PARM = "FAV_UID";
	private static Metadata FAVORITE_BY_USERID_TYPE;
	private static Metadata FAVORITE_UNIQUEKEY;

	public static synchronized Metadata getFavoritesByUserID() {
		if (FAVORITE_BY_USERID == null) {
			// Create a basic query
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			Table favorite = createFavoriteTable(mdf);
			FAVORITE_BY_USERID = mdf.createMetadata();
			FAVORITE_BY_USERID.getTables().add(favorite); 
			FAVORITE_BY_USERID.setRootTable(favorite);
			// Filter on user id
			Filter idFilter = mdf.createFilter();
			idFilter.setPredicate("FV_USERID = ?");
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName(FAVORITE_UID_PARM);
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg);
			favorite.setFilter(idFilter);
			// Add the order by sensible properties
			OrderBy orderByOrder = mdf.createOrderBy();
			// Two order-bys apply in list order: FV_ORDER descending, then FV_TYPE ascending for
			// ties. Example: rows (order 2.0, type 1), (2.0, type 0) and (5.0, type 3) come back
			// as 5.0/3, then 2.0/0, then 2.0/1.
			orderByOrder.setColumn(favorite.getColumn("FV_ORDER"));
			orderByOrder.setAscending(false);
			FAVORITE_BY_USERID.getOrderBys().add(orderByOrder);
			orderByOrder = mdf.createOrderBy();
			orderByOrder.setColumn(favorite.getColumn("FV_TYPE"));
			orderByOrder.setAscending(true);
			FAVORITE_BY_USERID.getOrderBys().add(orderByOrder);
		}
		return FAVORITE_BY_USERID;
	}

	public static String FAVORITE_TYPE_PARM = "FAV_TYPE";

	/**
	 * Filter on user and type, bound FAV_UID then FAV_TYPE; only FV_ORDER ordering, since every
	 * row has the same type.
	 */
	public static synchronized Metadata getFavoritesByUserIDAndType() {
		if (FAVORITE_BY_USERID_TYPE == null) {
			// Create a basic query
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			Table favorite = createFavoriteTable(mdf);
			FAVORITE_BY_USERID_TYPE = mdf.createMetadata();
			FAVORITE_BY_USERID_TYPE.getTables().add(favorite); 
			FAVORITE_BY_USERID_TYPE.setRootTable(favorite);
			// Filter on user id and type
			Filter idFilter = mdf.createFilter();
			idFilter.setPredicate("FV_USERID = ? AND FV_TYPE = ?");
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName(FAVORITE_UID_PARM);
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg);
			idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName(FAVORITE_TYPE_PARM);
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg);
			favorite.setFilter(idFilter);
			// Add the order by sensible properties
			OrderBy orderByOrder = mdf.createOrderBy();
			orderByOrder.setColumn(favorite.getColumn("FV_ORDER"));
			orderByOrder.setAscending(false);
			FAVORITE_BY_USERID_TYPE.getOrderBys().add(orderByOrder);
		}
		return FAVORITE_BY_USERID_TYPE;
	}
	
	public static synchronized Metadata getFavoriteUniqueKey() {
		// Same AUTOKEYGEN shape with NEXT_FAVORITE as the value column.
		if (FAVORITE_UNIQUEKEY == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			FAVORITE_UNIQUEKEY = mdf.createMetadata();
			// Setup a unique key table
			final Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");				
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			c = ukTable.addIntegerColumn("NEXT_FAVORITE");
			FAVORITE_UNIQUEKEY.setUniqueKeyTable(ukTable);
			FAVORITE_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return FAVORITE_UNIQUEKEY;
	}
	
	/**
	 * Private constructor: every member is static and the class is not meant to be instantiated.
	 */
	private JDBCMetaData() { }



}
