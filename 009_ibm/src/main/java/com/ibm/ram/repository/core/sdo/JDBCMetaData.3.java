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

// Builds the JDBC metadata tables and relationships for classification schemas, asset types
// and user relations, and caches the resulting query metadata.
public class JDBCMetaData {

	private static void createAssetTypeToAssetTypeCommunityConnection(Metadata amd, Table assetType, Table assetTypeCommunity) {
		// Index 0 must be the link table's foreign key that points at the asset type, and index 1
		// the one that points at the community, because both connection methods pick keys by list
		// position.
		Relationship r = amd.addRelationship(assetType.getPrimaryKey(), (Key) assetTypeCommunity.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAssetType_CommunityRelationships().getName());
		r.setOppositeName(sdopkg.getAssetType_CommunityRelationships().getEOpposite().getName());
		// Non-exclusive, like every relationship built in this class.
		r.setExclusive(false);
	}

	private static void createAssetTypeCommunityToCommunityConnection(Metadata amd, Table community, Table assetTypeCommunity) {
		Relationship r = amd.addRelationship(community.getPrimaryKey(), (Key) assetTypeCommunity.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// As with schema communities, the relationship starts at the community, so the name and
		// the opposite name are swapped relative to the link's Community reference.
		r.setName(sdopkg.getAssetTypeCommunityRelationship_Community().getEOpposite().getName());
		r.setOppositeName(sdopkg.getAssetTypeCommunityRelationship_Community().getName());
		r.setExclusive(false);
	}


	/*
	 * Create a Metadata description of the state table
	 */
	public static Table createState(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table state = mdf.createTable();
		state.setSchemaName("RAMSCHEMA");
		state.setName("STATE");
		state.setPropertyName(sdopkg.getState().getName());
		Column c = state.addIntegerColumn("ID");
		c.setPropertyName(sdopkg.getState_Id().getName());
		c.setNullable(false);
		// ID is the single-column primary key. NAME is required but is not part of the key.
		state.setPrimaryKey(c);
		c = state.addStringColumn("NAME"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getState_Name().getName());
		c.setNullable(false);
		return state;
	}

	/*
	 * Create a Metadata description of the USERRELATIONSHIP table
	 */
	public static Table createUserRelationship(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table urt = mdf.createTable();
		urt.setSchemaName("RAMSCHEMA");
		urt.setName("USERRELATIONSHIP");
		urt.setPropertyName(sdopkg.getUserRelationship().getName());
		Column c = urt.addIntegerColumn("ASSETID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserRelationship_AssetId().getName());
		c.setNullable(false);
		urt.addForeignKey(c);
		// The key is (ASSETID, USERID, KIND), so one user may relate to the same asset once for
		// each kind. Only ASSETID and USERID are foreign keys, at indices 0 and 1.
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
		return urt;
	}

	/*
	 * Create a Metadata description of the UGRP_RELATIONSHIP table
	 */
	public static Table createUserGroupRelationship(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table rrt = mdf.createTable();
		rrt.setSchemaName("RAMSCHEMA");
		rrt.setName("UGRP_RELATIONSHIP");
		rrt.setPropertyName(sdopkg.getUserGroupRelationship().getName());
		Column c = rrt.addIntegerColumn("ASSETID"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getUserGroupRelationship_AssetId().getName());
		c.setNullable(false);
		rrt.addForeignKey(c);
		// The key is (ASSETID, USERGROUPID, KIND), so one group may relate to the same asset once
		// for each kind. Only the two ID columns are foreign keys.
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
		return rrt;
	}

	private static Metadata ALL_CLASSIFICATION_SCHEMAS_QUERY = null;
	/**
	 * Built once and then shared. Every caller gets the same Metadata, so changing its tables or
	 * filter changes it for all later callers. The field is read only inside synchronized methods.
	 */
	public synchronized static Metadata getAllClassificationSchemasQuery()
	{
		if (ALL_CLASSIFICATION_SCHEMAS_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ALL_CLASSIFICATION_SCHEMAS_QUERY = createClassificationSchemaMetaData(mdf,false);
			Filter uriFilter = mdf.createFilter();
			// This has no argument to bind and leaves out rows whose CL_SHARED is 3.
			uriFilter.setPredicate("CL_SHARED <> 3");
			ALL_CLASSIFICATION_SCHEMAS_QUERY.getTable("CLASSIFSCHEMA").setFilter(uriFilter);
		}
		return ALL_CLASSIFICATION_SCHEMAS_QUERY;
	}

	private static Metadata CLASSIFICATION_SCHEMA_QUERY = null;
	public synchronized static Metadata getClassificationSchemasQuery()
	{
		if (CLASSIFICATION_SCHEMA_QUERY == null)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			CLASSIFICATION_SCHEMA_QUERY = createClassificationSchemaMetaData(mdf,false);
			Filter uriFilter = mdf.createFilter();
			uriFilter.setPredicate("URI = ?");
			FilterArgument uriFilterArg = mdf.createFilterArgument();
			// Callers must bind the schema URI under this exact name, spelling included.
			uriFilterArg.setName("CLASSFICATIONSCHEMA_URI");
			uriFilterArg.setType(4);
			uriFilter.getFilterArguments().add(uriFilterArg);
			CLASSIFICATION_SCHEMA_QUERY.getTable("CLASSIFSCHEMA").setFilter(uriFilter);
		}
		return CLASSIFICATION_SCHEMA_QUERY;
	}

	private static int SCHEMA_NAME_ONLY_QUERY_DB_TYPE = 0;
	private static Metadata CLASSIFICATIONSCHEMAS_NAME_QUERY = null;
	public synchronized static Metadata getClassificationSchemasNameQuery(int dbType)
	{
		// The cached query is rebuilt whenever the database type changes, so callers that
		// alternate between types rebuild it on every call. The first call builds it even for type
		// 0 because the cache is still null.
		if (CLASSIFICATIONSCHEMAS_NAME_QUERY == null || SCHEMA_NAME_ONLY_QUERY_DB_TYPE != dbType)
		{
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			CLASSIFICATIONSCHEMAS_NAME_QUERY = createClassificationSchemaMetaData(mdf,false);
			Filter nameFilter = mdf.createFilter();
			// The type is recorded before the filter is built; any value other than 1 to 4 matches
			// no case.
			SCHEMA_NAME_ONLY_QUERY_DB_TYPE = dbType;
			// Case-insensitive predicates cast the parameter to a character type per database;
			// the exact-match predicate set after the switch replaces them.
			switch (dbType)
			{
			case 1:
			case 2:
				nameFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR(256)))");
				break;
			case 3:
				nameFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS VARCHAR2(256)))");
				break;
			case 4:	
				nameFilter.setPredicate("UPPER(NAME) = UPPER(CAST(? AS nvarchar(256)))");
				break;
			}
			nameFilter.setPredicate("NAME = ?");
			FilterArgument nameFilterArg = mdf.createFilterArgument();
			// Callers must bind the value under this exact name, spelling included.
			nameFilterArg.setName("CLASSFICATIONSCHEMA_NAME");
			nameFilterArg.setType(4);
			nameFilter.getFilterArguments().add(nameFilterArg);
			CLASSIFICATIONSCHEMAS_NAME_QUERY.getTable("CLASSIFSCHEMA").setFilter(nameFilter);
		}
		return CLASSIFICATIONSCHEMAS_NAME_QUERY;
	}

	private static Metadata CLASSIFICATION_SCHEMA_FULL_QUERY = null;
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

	private static Metadata CLASSIFICATION_SCHEMA_BY_COMMUNITY_QUERY = null;
	private static Metadata CLASSIFICATION_SCHEMA_BY_COMMUNITY_UNIQUE_COMMUNITYNAMES_QUERY = null;
	public static final int CLASSIFICATION_SCHEMA_COMMUNINTY_FK_SCHEMA=0;
	public static final int CLASSIFICATION_SCHEMA_COMMUNINTY_FK_COMMUNITY = 1;
	/**
	 * Neither cached variant has a filter. The two differ only in the flag passed to
	 * createResourceGroupTable, and each is built on its first request.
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
		
		// The relationships take their keys from the tables, so the tables must already have their
		// primary and foreign keys. CLASSIFSCHEMA is the root, and queries start from it.
		createClassificationSchemaToCommunityRelationshipConnection(csmd, classSchema, communityRel);
		createClassificationSchemaCommunityToCommunityConnection(csmd, community, communityRel);
		
		csmd.getTables().add(classSchema);
		csmd.getTables().add(communityRel);
		csmd.getTables().add(community);
		
		csmd.setRootTable(classSchema);
		return csmd;
	}


	public static Table createClassificationSchemaTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		Table classSchema = mdf.createTable();
		classSchema.setSchemaName("RAMSCHEMA");
		classSchema.setName("CLASSIFSCHEMA");
		classSchema.setPropertyName(sdopkg.getClassificationSchema_sdo().getName());
		Column c = classSchema.addIntegerColumn("CL_COLLISION");
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_CollisionCount().getName());
		c.setNullable(false);
		// CL_COLLISION is registered as the collision column that the mediator uses for its update
		// checks.
		classSchema.setCollisionColumn(c);
		c = classSchema.addStringColumn("URI"); //$NON-NLS-1$
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_URI().getName());
		c.setNullable(false);
		// URI alone is the primary key, and the community link table refers to it through
		// CC_SCHEMA.
		classSchema.setPrimaryKey(c);
		c = classSchema.addStringColumn("FRAGMENT"); //$NON-NLS-1$
		c.setNullable(false);
		c.setPropertyName(sdopkg.getClassificationSchema_sdo_Fragment().getName());
		// NAME is the only column of this table that is left nullable.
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
		// The composite key (CC_SCHEMA, CC_COMMUNITY) allows one row per schema and community
		// pair. CC_ACCESSKIND is outside the key, so each pair holds a single access kind.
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
		// This must be added after CC_SCHEMA so that it stays at foreign key index 1.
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
		// Index 0 is CC_SCHEMA because createClassificationSchemaCommunityRelationship adds that
		// foreign key first; it equals CLASSIFICATION_SCHEMA_COMMUNINTY_FK_SCHEMA.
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
		// Index 1 is CC_COMMUNITY, the second foreign key added; it equals
		// CLASSIFICATION_SCHEMA_COMMUNINTY_FK_COMMUNITY. Reordering the addForeignKey calls breaks
		// both connections.
		Relationship r = amd.addRelationship(community.getPrimaryKey(), (Key) schemaCommunity.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		// The relationship runs from the community key to the link table, so its name is the
		// opposite of the link's Community reference, and that reference's own name becomes the
		// opposite name.
		r.setName(sdopkg.getClassificationSchemaCommunity_Community().getEOpposite().getName());
		r.setOppositeName(sdopkg.getClassificationSchemaCommunity_Community().getName());
		r.setExclusive(false);
	}

	
	private static Metadata ASSETTYPE_BY_URI_QUERY = null;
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
			// This is filtered on the root asset type table by URI. Callers bind the value under
			// ASSETTYPE_URI_PARM.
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


	private static Metadata ASSETTYPE_BY_ID_QUERY = null;
	public static final String ASSETTYPE_URI_PARM = "ASSETTYPE_URI";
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
			// The same three-table shape as the URI query, but matched on the asset type ID.
			// Callers bind the value under ASSETTYPE_ID_PARM.
			assetTypeURIFilter.setPredicate("ID = ?");
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName(ASSETTYPE_ID_PARM);
			uidFilterArg.setType(4);
			assetTypeURIFilter.getFilterArguments().add(uidFilterArg);
			assetType.setFilter(assetTypeURIFilter);
		}
		return ASSETTYPE_BY_ID_QUERY;
	}
	public static final String ASSETTYPE_ID_PARM = "ASSETTYPE_ID";

	private static int ASSETTYPE_BY_NAME_QUERY_DB_TYPE = 0;
	private static Metadata ASSETTYPE_BY_NAME_QUERY = null;
	public static final String ASSETTYPE_NAME_PARM = "ASSETTYPE_NAME";

	private static Metadata ALL_ASSETTYPE_COMMUNITY_QUERY = null;
	private static Metadata ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY = null;

	private static Metadata ASSETTYPE_UPDATE_QUERY = null;

	public static final String STATE_STATENAME_PARM = "STATENAME";
	public static final String STATE_STATEID_PARM = "STATEID";

	private static Metadata RESGROUP_ONLY_QUERY = null;
	public static final String RESGROUP_GROUP_PARM = "GROUPID";

	private static Metadata RESGROUP_NAME_ONLY_QUERY = null;
	public static final String RESGROUP_GROUP_NAME_PARM = "GROUPNAME";

 
}
