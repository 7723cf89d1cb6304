package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.OrderBy;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;

/**
 * Builds the JDBC mediator Metadata for tables in RAMSCHEMA. Each synchronized getter builds its
 * Metadata on first use and caches it in a static field, so every caller shares one instance.
 * Changing a returned Metadata changes it for all later callers. The create methods are not cached
 * and return new objects on each call.
 */
public class JDBCMetaData {
	
	private static Metadata RESOURCEGROUP_UNIQUEKEY;
	private static Metadata REPROLE_UNIQUEKEY;
	private static Metadata RESOURCEGROUPS_QUERY;
	private static Metadata ASSET_BY_RESOURCEGROUP_QUERY;
	private static Metadata USERS_QUERY;
	private static Metadata USER_UNIQUEKEY;
	private static Metadata ALL_ROLES_QUERY;
	private static Metadata METRICS_UNIQUEKEY;
	private static Metadata CONFIGURATION_QUERY;
	private static Metadata ASSET_RELATION_TYPE_QUERY;
	private static Metadata GET_REVIEW_PROCESSES_QUERY;
    private static Metadata REVIEW_PROCESS_UNIQUEKEY;
	private static Metadata RESGROUP_NAME_ONLY_QUERY;
	
	/**
	 * Holds the dbType the cached name-only query was built for. A null cache forces a build on
	 * the first call whatever this holds.
	 */
	private static int RESGROUP_NAME_ONLY_QUERY_DB_TYPE = 0;
	private static Metadata GET_REVIEW_PROCESS_QUERY;
	
	/**
	 * Metadata for a resourcegroup by name only.
	 * The cached metadata is rebuilt whenever the database type changes.
	 */
	public static synchronized Metadata getResourceGroupOnlyByNameQuery(int dbType)
	{
		// Only one variant is cached. Callers that alternate between two dbType values rebuild the
		// Metadata on every call instead of reusing it.
		if ((RESGROUP_NAME_ONLY_QUERY == null) || (RESGROUP_NAME_ONLY_QUERY_DB_TYPE != dbType))
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			RESGROUP_NAME_ONLY_QUERY = mdf.createMetadata();

			Table resGroup = createResourceGroupTable(mdf, false);
			RESGROUP_NAME_ONLY_QUERY.getTables().add(resGroup);
			RESGROUP_NAME_ONLY_QUERY.setRootTable(resGroup);

			Filter gidFilter = mdf.createFilter();
			// Recorded before the predicate is chosen, so the next call with the same dbType
			// reuses this Metadata.
			RESGROUP_NAME_ONLY_QUERY_DB_TYPE = dbType;
			// Types 1 and 2 share one predicate, and 3 and 4 each use their own cast type. Any
			// other value leaves the predicate unset.
			switch (dbType)
			{
			case 1:
			case 2:
				// UPPER on both sides makes the name match ignore case. The CAST gives the
				// parameter marker a declared type of up to 80 characters.
				gidFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR(80)))");
				break;
			case 3:
				gidFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR2(80)))");
				break;
			case 4:
				gidFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS nvarchar(80)))");
				break;
			default:
				break;
			}

			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("GROUPNAME");
			uidFilterArg.setType(4);	
			// The single GROUPNAME argument binds to the one "?" in whichever predicate was set
			// above.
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
		if (RESOURCEGROUP_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			RESOURCEGROUP_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			// All unique-key getters share the AUTOKEYGEN table keyed by IDENTIFIER. Each one
			// reads its own NEXT_ column.
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			// The returned column is not used further. The call is kept because it adds the column
			// to the table.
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

			ASSET_BY_RESOURCEGROUP_QUERY = JDBCMetaData.createAssetsMetaData(mdf);
			
			// Set the tables that are not being loaded to external -- since we aren't taking
			// advantage of the auto-load nature of the metadata -- we will set these tables
			// as external and thus not bother looking for them.
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("ASSETTYPE").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("STATE").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("RESOURCEGROUP").setExternal(true);

			ASSET_BY_RESOURCEGROUP_QUERY.getTable("USERID").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("REPOSITORYROLE").setExternal(true);
			ASSET_BY_RESOURCEGROUP_QUERY.getTable("USERGROUP").setExternal(true);
			
			// Edit the assets table to return the supplied resourcegroup only
			Filter gidFilter = mdf.createFilter();
			// RESOURCEGROUP is a column of ASSET, since the filter is attached to the ASSET table
			// below. GROUPID supplies its value.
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
			// Metrics use a key buffer of 100, while every other unique-key getter here uses 1.
			METRICS_UNIQUEKEY.setUniqueKeyBufferSize(100);
		}
		return METRICS_UNIQUEKEY;
	}
	
	/**
	 * Metadata that returns the Configuration entry for a given key
	 */
	public static synchronized Metadata getConfigurationQuery()
	{
		if (CONFIGURATION_QUERY == null) {
			
			MetadataFactory mdf = MetadataFactory.eINSTANCE;			
			Table config = createConfigurationTable(mdf);
			
			CONFIGURATION_QUERY = mdf.createMetadata();
			CONFIGURATION_QUERY.getTables().add(config);
			CONFIGURATION_QUERY.setRootTable(config);
			
			Filter keyFilter = mdf.createFilter();
			// CONFIG_KEY is the primary key of CONFIGURATION, so this matches at most one row.
			keyFilter.setPredicate("CONFIG_KEY = ?");

			FilterArgument keyFilterArg = mdf.createFilterArgument();
			keyFilterArg.setName("KEY");
			keyFilterArg.setType(4);
			keyFilter.getFilterArguments().add(keyFilterArg);
			
			config.setFilter(keyFilter);	
		}
		return CONFIGURATION_QUERY;
		
	}

	public static Table createConfigurationTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table config = mdf.createTable();
		config.setSchemaName("RAMSCHEMA");
		config.setName("CONFIGURATION");
		// Table and column property names come from SDOPackage, so the rows map onto the SDO
		// Configuration type and its features.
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
		if (ASSET_RELATION_TYPE_QUERY == null) {
			
			MetadataFactory mdf = MetadataFactory.eINSTANCE;			
			Table asset_rel = createAssetRelationTypeTable(mdf);
			
			ASSET_RELATION_TYPE_QUERY = mdf.createMetadata();
			ASSET_RELATION_TYPE_QUERY.getTables().add(asset_rel);
			ASSET_RELATION_TYPE_QUERY.setRootTable(asset_rel);
			
		}
		return ASSET_RELATION_TYPE_QUERY;
		
	}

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
		if (GET_REVIEW_PROCESSES_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			
			Table reviewProcess = createReviewProcessTable(mdf);
			
			GET_REVIEW_PROCESSES_QUERY = mdf.createMetadata();
			GET_REVIEW_PROCESSES_QUERY.getTables().add(reviewProcess);
			
			OrderBy orderByOrder = mdf.createOrderBy();
			// Must run after createReviewProcessTable, which adds ORDER_IN_GROUP. Processes come
			// back in ascending order within their group.
			orderByOrder.setColumn(reviewProcess.getColumn("ORDER_IN_GROUP"));
			orderByOrder.setAscending(true);
			GET_REVIEW_PROCESSES_QUERY.getOrderBys().add(orderByOrder);
			
			
			// Note, we use metadata for the resourcegroup and contained by relations
			Table resgroup = createResourceGroupTable(mdf, false);
			
			GET_REVIEW_PROCESSES_QUERY.getTables().add(resgroup);
			// The resource group is the root and the ID filter is applied to it. The result is one
			// group together with its review processes.
			GET_REVIEW_PROCESSES_QUERY.setRootTable(resgroup);
			
			createGroupConnectionToReviewProcessConnection(GET_REVIEW_PROCESSES_QUERY, resgroup, reviewProcess);
			
			Filter keyFilter = mdf.createFilter();
			// The filter is attached to resgroup, so ID here is that table's column, not the
			// review process ID.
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
		if (GET_REVIEW_PROCESS_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
				
			Table reviewProcess = createReviewProcessTable(mdf);
			
			GET_REVIEW_PROCESS_QUERY = mdf.createMetadata();
			GET_REVIEW_PROCESS_QUERY.getTables().add(reviewProcess);
			
			// Note, we use metadata for the resourcegroup and contained by relations
			Table resgroup = createResourceGroupTable(mdf, false);
			
			GET_REVIEW_PROCESS_QUERY.getTables().add(resgroup);
			// Unlike getReviewProcessQuery, the review process is the root here. The ID filter
			// selects a single process, and its group is reached through the shared relationship.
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
		// GROUPID must stay the first foreign key added.
		// createGroupConnectionToReviewProcessConnection links the group through foreign key 0.
		reviewProcess.addForeignKey(c);
		
		// A double rather than an integer, so a process can be given an order value between two
		// existing ones.
		c = reviewProcess.addDoubleColumn("ORDER_IN_GROUP");
		c.setPropertyName(sdopkg.getReviewProcess_Order().getName());
		c.setNullable(false);

		c = reviewProcess.addStringColumn("REVIEW_INFO");
		c.setPropertyName(sdopkg.getReviewProcess_ReviewInfoXML().getName());
		
		c.setNullable(false);
		return reviewProcess;
	}
	
	/**
	 * Links the group's primary key to the review process's first foreign key, GROUPID. The
	 * relationship and opposite names come from SDOPackage's ResourceGroup_ReviewProcesses
	 * reference and its EOpposite.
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
	 * Not cached, so each call returns a new Metadata rooted at the user table, with that user's
	 * subscriptions attached.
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


	private static void createUserToSubscriptionConnection(Metadata emd,
			Table user, Table sub) {
		// Foreign key 0 is USERID, the only foreign key createSubscriptionsTable adds. Adding
		// another one before it would change which column this joins on.
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key)sub.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Subscription().getName());
		r.setOppositeName(sdopkg.getUser_Subscription().getEOpposite().getName());
		r.setExclusive(false);
	}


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
		// Must remain the first foreign key added to SUBSCRIPTION, for
		// createUserToSubscriptionConnection.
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
	
	
	
}
