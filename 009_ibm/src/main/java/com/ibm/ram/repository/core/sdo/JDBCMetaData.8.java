package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the JDBC mediator metadata for the RAMSCHEMA tables and caches each finished query in a
 * static field. Property names come from SDOPackage, so the table and column mapping follows the
 * SDO model.
 */
public class JDBCMetaData {

	//cached JDBC metadata objects:
	private static Metadata USERGROUP_UNIQUEKEY;
	

	private static Metadata GET_USERGROUP_QUERY;
	

	private static Metadata GET_ALL_USERGROUP_QUERY;
	
	private static Metadata PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY;
	private static Metadata PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY;
	private static Metadata PTR_QUERY_BY_ID_QUERY;

		
	private static void createPTRConfigToPTRConfigUserGroupConnection(Metadata emd, Table config, Table configUserGroup) {
		// Takes the second foreign key of configUserGroup.
		// createUserGroupToPTRConfigUserGroupConnection takes the first, so each side of the link
		// table uses its own key.
		Relationship r = emd.addRelationship(config.getPrimaryKey(), (Key) configUserGroup.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingConfiguration_ConfigUserGroups().getName());
		r.setOppositeName(sdopkg.getProblemTrackingConfiguration_ConfigUserGroups().getEOpposite().getName());
		r.setExclusive(false);
		
	}
	
	private static void createUserGroupToPTRConfigUserGroupConnection(Metadata emd, Table usergroup, Table configUsergroup) {
		// Takes the first foreign key of configUsergroup. The configuration side uses the second.
		Relationship r = emd.addRelationship(usergroup.getPrimaryKey(), (Key) configUsergroup.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_ProblemTrackingConfigs().getName());
		r.setOppositeName(sdopkg.getUserGroup_ProblemTrackingConfigs().getEOpposite().getName());
		r.setExclusive(true);
	}
	
	private static void createPTRConfigToPTRConfigUserConnection(Metadata emd, Table config, Table configUser) {
		Relationship r = emd.addRelationship(config.getPrimaryKey(), (Key) configUser.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingConfiguration_ConfigUsers().getName());
		r.setOppositeName(sdopkg.getProblemTrackingConfiguration_ConfigUsers().getEOpposite().getName());
		r.setExclusive(false);
		
	}
	
	/**
	 * Builds the PTQUERY table with PTQ_ID as its primary key. Every column is non-nullable,
	 * including the CLOB metadata column.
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
		// The only foreign key of this table, so relationships reach it at index 0.
		ptrQueryTable.addForeignKey(c);
		
		c = ptrQueryTable.addClobColumn("PTQ_METADATA");
		c.setPropertyName(sdopk.getProblemTrackingQuery_Metadata().getName());
		c.setNullable(false);
		
		return ptrQueryTable;
	}
	
	private static void createPTRConfigToPTRQueryConnection(Metadata emd, Table config, Table query) {
		// Index 0 is PTQ_CONFIG_ID, the only foreign key createProblemTrackingQueryTable adds.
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
		
		// The check and the build both run under the class lock, so concurrent first callers build
		// only one instance. Every later call returns that same object, so a change one caller
		// makes to it is seen by all callers.
		if (PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY = createProblemTrackingMetaData(mdf, 25097);
			
			Table configTable = PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY.getTable("PTCONFIG");
			// The configuration table must be the root so the ID filter below applies to the
			// top-level rows.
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
		
		// Built separately from the non-Oracle query, so renaming columns here leaves the other
		// cached metadata untouched.
		if (PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY = createProblemTrackingMetaData(mdf, 25097);
			
			Table configTable = PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY.getTable("PTCONFIG");
			PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY.setRootTable(configTable);
			
			Table ugTable = PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY.getTable("USERGROUP");
			// These renames give the user group columns the names createUserGroupTable uses when
			// uniqueColumnNames is true, so ID becomes UG_ID. Columns that have one name in both
			// modes (TYPE, BINDINGID, UG_COLLISION) are set to the name they already have.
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
			
			PTR_QUERY_BY_ID_QUERY = createProblemTrackingMetaData(mdf, 72);
			
			Table queryTable = PTR_QUERY_BY_ID_QUERY.getTable("PTQUERY");
			// PTQUERY is the root here, so results start from queries rather than from
			// configurations.
			PTR_QUERY_BY_ID_QUERY.setRootTable(queryTable);
		}
		return PTR_QUERY_BY_ID_QUERY;
	}
	
	/**
	 * Builds the PTQUERY_FORUM link table between queries and forums, with a two-column primary
	 * key.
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
		
		// The composite primary key is PTQF_QUERYID then PTQF_FORUMID. Each of these columns is
		// also a foreign key, added in the same order, and the relationship methods rely on that
		// order by index.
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
		
		// Set only after both key columns are in the list. PTQF_DISPLAY_ORDER stays outside the
		// key.
		ptrQueryAssetTable.setPrimaryKey(primaryKey);
					
		return ptrQueryAssetTable;	
	}
	
	
	private static void createProblemQueryToProblemQueryForumConnection(Metadata emd, Table queryTable, Table queryForumTable) {
		// Index 0 is PTQF_QUERYID, the first foreign key added by
		// createProblemTrackingQueryForumTable.
		Relationship r = emd.addRelationship(queryTable.getPrimaryKey(), (Key) queryForumTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingQuery_ForumQueries().getName());
		r.setOppositeName(sdopkg.getProblemTrackingQuery_ForumQueries().getEOpposite().getName());
		r.setExclusive(false);		
	}
	
	private static void createForumToProblemQueryForumConnection(Metadata emd, Table forumTable, Table queryForumTable ) {
		// Index 1 is PTQF_FORUMID, the second foreign key added by
		// createProblemTrackingQueryForumTable.
		Relationship r = emd.addRelationship(forumTable.getPrimaryKey(), (Key) queryForumTable.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getForum_ProblemTrackingQueries().getName());
		r.setOppositeName(sdopkg.getForum_ProblemTrackingQueries().getEOpposite().getName());
		r.setExclusive(true);		
	}
		
	/**
	 * Builds the USERGROUP table. With uniqueColumnNames true, ID, NAME, DESCRIPTION and
	 * RESOURCEGROUPID get a UG_ prefix; with false they keep their plain names. RESOURCEGROUPID is
	 * the only foreign key.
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
		// Marks UG_COLLISION as the table's collision column. It is not nullable, so every row
		// must carry a value for it.
		userGroupTable.setCollisionColumn(c);
		
		c  = userGroupTable.addIntegerColumn(uniqueColumnNames ?  "UG_ID" : "ID");		
		c.setNullable(false);		
		c.setPropertyName(sdopk.getUserGroup_Id().getName());
		// Only ID is the primary key; NAME is required but not part of the key.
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
	
	public static Table createUserGroupRoleTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table userGroupRoleTable = mdf.createTable();
		userGroupRoleTable.setSchemaName("RAMSCHEMA");
		userGroupRoleTable.setName("USERGROUP_ROLE");
		userGroupRoleTable.setPropertyName(sdopk.getUserGroup_Role().getName());

		Column c = userGroupRoleTable.addIntegerColumn(uniqueColumnNames ? "UGR_USERGROUPID" : "USERGROUPID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_Role_UsergroupId().getName());
		// The composite primary key is USERGROUPID then ROLEID, matching the order of the foreign
		// keys.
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

	public static Table createUserGroupUserTable(MetadataFactory mdf, boolean uniqueColumnNames) {
		SDOPackage sdopk = SDOPackage.eINSTANCE;
		Table userGroupUserTable = mdf.createTable();
		userGroupUserTable.setSchemaName("RAMSCHEMA");
		userGroupUserTable.setName("USERGROUP_USER");
		userGroupUserTable.setPropertyName(sdopk.getUserGroup_User().getName());
		
		Column c = userGroupUserTable.addIntegerColumn(uniqueColumnNames ? "UGU_USERID" : "USERID");
		c.setNullable(false);
		c.setPropertyName(sdopk.getUserGroup_User_Userid().getName());
		// The composite primary key is USERID then USERGROUPID. The control counter column is
		// added after setPrimaryKey, so it is not part of the key.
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
	
	
	private static void createResourceGroupToUserGroupConnection(Metadata emd, Table resourceGroupTable, Table userGroupTable) {
		// Index 0 is RESOURCEGROUPID, the only foreign key createUserGroupTable adds.
		Relationship r = emd.addRelationship(resourceGroupTable.getPrimaryKey(), (Key) userGroupTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getResourceGroup_Usergroups().getName());
		r.setOppositeName(sdopkg.getResourceGroup_Usergroups().getEOpposite().getName());
		r.setExclusive(false);
	}	

	private static void createUserGroupToUserGroupRoleConnection(Metadata emd, Table userGroupTable, Table userGroupRoleTable) {
		// Index 0 is USERGROUPID, the first foreign key added by createUserGroupRoleTable.
		Relationship r = emd.addRelationship(userGroupTable.getPrimaryKey(), (Key) userGroupRoleTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_UsergroupRoles().getName());
		r.setOppositeName(sdopkg.getUserGroup_UsergroupRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	private static void createRoleToUserGroupRoleConnection(Metadata emd, Table roleTable, Table userGroupRoleTable) {
		// Index 1 is ROLEID, the second foreign key added by createUserGroupRoleTable.
		Relationship r = emd.addRelationship(roleTable.getPrimaryKey(), (Key) userGroupRoleTable.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getRepositoryRole_UserGroupRoles().getName());
		r.setOppositeName(sdopkg.getRepositoryRole_UserGroupRoles().getEOpposite().getName());
		r.setExclusive(false);
	}

	private static void createUserGroupToUserGroupUserConnection(Metadata emd, Table userGroupTable, Table userGroupUserTable) {
		// Index 1 is USERGROUPID, because createUserGroupUserTable adds USERID as its first
		// foreign key and USERGROUPID as its second. Reordering the addForeignKey calls there
		// would attach this relationship to the wrong column.
		Relationship r = emd.addRelationship(userGroupTable.getPrimaryKey(), (Key) userGroupUserTable.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUserGroup_UsergroupUsers().getName());
		r.setOppositeName(sdopkg.getUserGroup_UsergroupUsers().getEOpposite().getName());
		r.setExclusive(false);
	}
	
	private static void createUserToUserGroupUserConnection(Metadata emd, Table userTable, Table userGroupUserTable) {
		// Index 0 is USERID, the first foreign key added by createUserGroupUserTable.
		Relationship r = emd.addRelationship(userTable.getPrimaryKey(), (Key) userGroupUserTable.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_UsergroupUsers().getName());
		r.setOppositeName(sdopkg.getUser_UsergroupUsers().getEOpposite().getName());
		r.setExclusive(false);
	}
	
	public static synchronized Metadata getUserGroupUniqueKey() {
		// This metadata holds only the AUTOKEYGEN unique key table and no data tables.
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
			// A buffer size of 1 takes keys from AUTOKEYGEN one at a time instead of reserving a
			// block.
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
		
		if (GET_USERGROUP_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
		     
			
			GET_USERGROUP_QUERY = mdf.createMetadata();
			
			// false selects the plain column names that the ID predicate below depends on.
			Table usergroup = createUserGroupTable(mdf,false); 
			GET_USERGROUP_QUERY.getTables().add(usergroup);
			GET_USERGROUP_QUERY.setRootTable(usergroup);
			
			Table resgroup = createResourceGroupTable(mdf, false);
			GET_USERGROUP_QUERY.getTables().add(resgroup);
			
			Table usergrouprole = createUserGroupRoleTable(mdf,false);			
			GET_USERGROUP_QUERY.getTables().add(usergrouprole);
			
			Table role = createRepositoryRoleTable(mdf,false);				
			GET_USERGROUP_QUERY.getTables().add(role);
						
			
			// All four tables are added to the metadata before they are linked.
			createUserGroupToUserGroupRoleConnection(GET_USERGROUP_QUERY, usergroup, usergrouprole);
			createRoleToUserGroupRoleConnection(GET_USERGROUP_QUERY, role, usergrouprole);
			createResourceGroupToUserGroupConnection(GET_USERGROUP_QUERY, resgroup , usergroup); 
			
			//make a filter for the ID
			Filter ugidFilter = mdf.createFilter();
			// The predicate names the column ID. That matches only because usergroup was built
			// with uniqueColumnNames false; with true the column would be UG_ID.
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
		
		if (GET_ALL_USERGROUP_QUERY == null) {
		     MetadataFactory mdf = MetadataFactory.eINSTANCE;
		     
			
			GET_ALL_USERGROUP_QUERY = mdf.createMetadata();
			
			Table usergroup = createUserGroupTable(mdf,false); 
			GET_ALL_USERGROUP_QUERY.getTables().add(usergroup);
			// No filter is set, so the query covers every USERGROUP row, and only that table is
			// mapped.
			GET_ALL_USERGROUP_QUERY.setRootTable(usergroup);
		}
		
		return GET_ALL_USERGROUP_QUERY;
	}
	

}
