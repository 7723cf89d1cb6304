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
 * Builds the JDBC mediator metadata for the RAMSCHEMA tables, mapping each column to the
 * SDOPackage property of the same meaning.
 */
public class JDBCMetaData {
	/**
	 * Each cached Metadata is built once, inside a synchronized getter, and then shared by every
	 * caller. Changes made to a returned instance are seen by all later callers.
	 */
	private static Metadata PROBLEM_TRACKING_REPOSITORY_QUERY;
	private static Metadata PROBLEM_TRACKING_UPDATE_METADATA;
	private static Metadata PTR_REPO_UNIQUEKEY;
	private static Metadata PTR_CONFIG_UNIQUEKEY;
	private static Metadata PTR_QUERY_UNIQUEKEY;
	
	private static Metadata PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY;
	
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
		// The primary key is REQUESTING_USER, TYPE, ACTION_LINK, in that order. The target user
		// and target group tables repeat these three columns in the same order as their foreign
		// key.
		List primaryKey = new ArrayList(3);
		primaryKey.add(c);

		// REQUESTING_USER is both the first primary key column and a foreign key.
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
		// COMPLETED and COMPLETED_COMMENT are the only nullable columns, left empty until the item
		// is completed.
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
		
		// The foreign key is registered once all three of its columns are in it.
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
		
		// Same shape as the target user table: three foreign key columns, then TG_USERGROUP, which
		// is in the primary key only.
		todoFK.getColumns().add(c);
		tdRoleTable.getForeignKeys().add(todoFK);
		
		
		c = tdRoleTable.addIntegerColumn("TG_USERGROUP");
		c.setPropertyName(sdopk.getToDo_TargetUserGroup_UsergroupId().getName());
		c.setNullable(false);
		primaryKey.add(c);

		tdRoleTable.setPrimaryKey(primaryKey);
		
		return tdRoleTable;

	}
	
	
	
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
		// PTR_ID is a single-column primary key, which createPTRRepoToPTRConfigConnection reads
		// through getPrimaryKey.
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
		// PTR_OWNERID is the only nullable column in PTREPO.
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
			// The mask 1 gives PTREPO alone, so no relationships are built for this query.
			PROBLEM_TRACKING_REPOSITORY_QUERY = createProblemTrackingMetaData(mdf,1); 
						
			Table ptrTable = PROBLEM_TRACKING_REPOSITORY_QUERY.getTable("PTREPO");
			PROBLEM_TRACKING_REPOSITORY_QUERY.setRootTable(ptrTable);
			
			// use idFilter to only get the one repo 
			Filter idFilter = mdf.createFilter();
			
			// The single "?" is bound by the one filter argument added below, so the predicate and
			// the argument list must change together.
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
			// The mask -1 includes every table and every relationship. No filter is set, so this
			// graph is not limited to one repository.
			PROBLEM_TRACKING_UPDATE_METADATA = createProblemTrackingMetaData(mdf,-1); 
						
			Table ptrTable = PROBLEM_TRACKING_UPDATE_METADATA.getTable("PTREPO");
			PROBLEM_TRACKING_UPDATE_METADATA.setRootTable(ptrTable);

		}
		return PROBLEM_TRACKING_UPDATE_METADATA;
		
		
	}

	/**
	 * Builds a Metadata holding only the tables whose bit is set in the tables mask: 1 PTREPO, 2
	 * resource group, 4 user, 8 PTCONFIG, 64 query, 512 PTCONFIG_USER, 8192 PTCONFIG_UGR, 16384
	 * user group, 32768 query forum, 65536 forum. For example, -1 sets every bit and so adds all
	 * ten tables.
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
		
		// A relationship is added only when both of its tables are in the mask, so leaving out one
		// table also drops every link to it without raising an error.
		if (configTable != null && ptrTable != null) {
			createPTRRepoToPTRConfigConnection(ptrmd, ptrTable, configTable);
		}
		
		if (configTable != null && queryTable != null) {
			createPTRConfigToPTRQueryConnection(ptrmd,configTable,queryTable);
		}
		
		if (configTable != null && configUserGroupTable != null) {
			createPTRConfigToPTRConfigUserGroupConnection(ptrmd,configTable,configUserGroupTable);
		}
		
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
		if (PTR_REPO_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			// The three unique-key getters share the AUTOKEYGEN table keyed by IDENTIFIER. Only
			// the second column differs, and it names the counter used for new PTREPO ids.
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
		if (PTR_CONFIG_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			PTR_CONFIG_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			// The counter column for new PTCONFIG ids.
			c= ukTable.addIntegerColumn("NEXT_PTCONFIG");
			
			PTR_CONFIG_UNIQUEKEY.setUniqueKeyTable(ukTable);
			PTR_CONFIG_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return PTR_CONFIG_UNIQUEKEY;
	}	
	
	public static synchronized Metadata getProblemTrackingQueryUniqueKey() {
		if (PTR_QUERY_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;

			PTR_QUERY_UNIQUEKEY = mdf.createMetadata();

			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			// The counter column for new query ids.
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
			// The mask 1 + 8 + 64 + 512 + 8192 = 8777 gives PTREPO, PTCONFIG, query, PTCONFIG_USER
			// and PTCONFIG_UGR. The user group and forum tables are left out, so their
			// relationships are not built.
			PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY = createProblemTrackingMetaData(mdf,1 + 8 
					+ 64 + 512 + 8192); 

			Table ptrTable = PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY.getTable("PTREPO");
			PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY.setRootTable(ptrTable);

			// use idFilter to only get the repos of one teamspace 
			Filter idFilter = mdf.createFilter();

			// Restricts the root table by PTR_GROUPID, the same column the repository table stores
			// as its group id.
			idFilter.setPredicate("PTR_GROUPID = ?");
			FilterArgument idFilterArg = mdf.createFilterArgument();
			idFilterArg.setName("TEAMSPACEID");
			idFilterArg.setType(0);
			idFilter.getFilterArguments().add(idFilterArg); 

			ptrTable.setFilter(idFilter);

		}
		return PROBLEM_TRACKING_REPOSITORY_BY_TEAMSPACE_QUERY;
	}
	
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
		// PTC_REPOID is the only foreign key on PTCONFIG, so it sits at index 0 of getForeignKeys.
		ptrConfigTable.addForeignKey(c);

		
		c = ptrConfigTable.addClobColumn("PTC_METADATA");
		c.setPropertyName(sdopk.getProblemTrackingConfiguration_Metadata().getName());
		c.setNullable(false);
		
		return ptrConfigTable;

	}	
	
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
		// Both primary key columns are also foreign keys, added in the order group id first, then
		// config id.
		ptrConfigRoleTable.addForeignKey(c);
		
		c = ptrConfigRoleTable.addIntegerColumn("PTCUG_CONFIGID");
		c.setPropertyName(sdopk.getProblemTrackingConfigurationUserGroup_PtrConfigId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		ptrConfigRoleTable.addForeignKey(c);
				
		ptrConfigRoleTable.setPrimaryKey(primaryKey);

	
		return ptrConfigRoleTable;
		
	}	
	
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
		// PTCU_USERID is in the primary key but is not made a foreign key, so PTCU_CONFIGID is
		// this table's only foreign key.
		primaryKey.add(c);
		
		c = ptrConfigUserTable.addIntegerColumn("PTCU_CONFIGID");
		c.setPropertyName(sdopk.getProblemTrackingConfigurationUser_PtrConfigId().getName());
		c.setNullable(false);
		primaryKey.add(c);
		ptrConfigUserTable.addForeignKey(c);
			
		ptrConfigUserTable.setPrimaryKey(primaryKey);
		
		return ptrConfigUserTable;

	}	
	
	private static void createPTRRepoToPTRConfigConnection(Metadata emd, Table ptr, Table config) {
		// Uses foreign key 0 of PTCONFIG, which is PTC_REPOID only because it is the sole key
		// added in createProblemTrackingConfigurationTable. Adding another foreign key there
		// before it would link the repository to the wrong column.
		Relationship r = emd.addRelationship(ptr.getPrimaryKey(), (Key)config.getForeignKeys().get(0));
		
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getProblemTrackingRepository_Configurations().getName());
		r.setOppositeName(sdopkg.getProblemTrackingRepository_Configurations().getEOpposite().getName());
		// Not exclusive.
		r.setExclusive(false);
		
	}

	
}
