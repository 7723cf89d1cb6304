package com.ibm.ram.repository.core.sdo;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;

/** 
 * This class is to be used to provide the access to the Metadata 
 * for all the tables involved in the JDBC Mediator
 */
public class JDBCMetaData {
	
	
	//-------------------------------------------------------------------------
	// Asset Type Queries and Updates 
	//------------------------------------------------------------------------- 
	
	private static Metadata ASSETTYPE_BY_NAME_QUERY,STATE_BY_NAME_QUERY, RESGROUP_ROLES_QUERY, ALL_ASSETTYPE_QUERY, ALL_STATES_QUERY, STATE_QUERY;
	/**
	 * This is the dbType that ASSETTYPE_BY_NAME_QUERY was last built for. The starting 0 never
	 * decides reuse on its own, because the null check forces the first build.
	 */
	private static int ASSETTYPE_BY_NAME_QUERY_DB_TYPE = 0;
	
	/**
	 * Synchronized get accessor for the Metadata used to query all asset types matching the given name.
	 * 
	 * @param dbType either of the database types.
	 * @return The ASSETTYPE_BY_NAME_QUERY metadata
	 */
	public static synchronized Metadata getAssetTypesByNameQuery(int dbType) {
		// The cache holds one dbType at a time. A call with a different dbType discards the cached
		// metadata and rebuilds it, so callers that alternate dbType rebuild on every call.
		// Callers already holding the earlier instance keep the old predicate.
		if (ASSETTYPE_BY_NAME_QUERY == null || ASSETTYPE_BY_NAME_QUERY_DB_TYPE != dbType ) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_BY_NAME_QUERY = mdf.createMetadata();
			Table assetType = createAssetType(mdf, false);
			Table communityRel = createAssetTypeCommunityRelationship(mdf, false);
			Table community = createResourceGroupTable(mdf, false);
			// The connections are built from the table objects before those tables are added to
			// the metadata. The second call takes the community table first and the relationship
			// table second.
			createAssetTypeToAssetTypeCommunityConnection(ASSETTYPE_BY_NAME_QUERY, assetType, communityRel);
			createAssetTypeCommunityToCommunityConnection(ASSETTYPE_BY_NAME_QUERY, community, communityRel);
			ASSETTYPE_BY_NAME_QUERY.getTables().add(assetType); //Add the root table to top level table
			ASSETTYPE_BY_NAME_QUERY.setRootTable(assetType);
			ASSETTYPE_BY_NAME_QUERY.getTables().add(communityRel);
			ASSETTYPE_BY_NAME_QUERY.getTables().add(community);
			
			Filter nameFilter = mdf.createFilter();
			// The dbType is recorded before the predicate is set. This is safe only because the
			// whole method holds the class lock, so no other caller can see the half-built
			// metadata.
			ASSETTYPE_BY_NAME_QUERY_DB_TYPE = dbType;
			//Depending on the database type used we have to wrap our placeholders with the varchar or correct function
			switch (dbType) {
			// Database types 1 and 2 share the same VARCHAR spelling. Only the type name differs
			// between the cases.
			case 1:
			case 2:
				// The CAST gives the placeholder an explicit character type, so UPPER can be
				// applied to it. This makes the name match case-insensitive. Every dialect casts
				// to a 125-character string type.
				nameFilter.setPredicate( "UPPER(NAME) = UPPER(CAST(? AS VARCHAR(125)))" );
				break;
			case 3:
				nameFilter.setPredicate( "UPPER(NAME) = UPPER(CAST(? AS VARCHAR2(125)))" );
				break;
			case 4:
				nameFilter.setPredicate( "UPPER(NAME) = UPPER(CAST(? AS nvarchar(125)))" );
				break;	
			default:
				break;
			}
			FilterArgument nameFilterArg = mdf.createFilterArgument();
			nameFilterArg.setName("ASSETTYPE_NAME");
			// Both name arguments (ASSETTYPE_NAME and STATENAME) use type code 4, while the ID
			// arguments use 0. Keep the codes consistent when adding arguments.
			nameFilterArg.setType(4);
			nameFilter.getFilterArguments().add(nameFilterArg);
			// The filter sits on the root asset type table, so the name restricts which asset
			// types come back. Their community rows are reached through the connections.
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
		// All getters share the class lock, so each static query is built at most once. The
		// returned instance is shared, and changes a caller makes to it are seen by every later
		// caller.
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
			// This filter is set on the root table, so it drops that asset type row together with
			// its joined community rows.
			globalAttrFilter.setPredicate( "ID <> 20" );
			assetType.setFilter(globalAttrFilter);
		}
		return ALL_ASSETTYPE_QUERY;
	}
	private static Metadata ALL_ASSETTYPE_COMMUNITY_QUERY;
	private static Metadata ALL_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_QUERY;
	private static Metadata ASSETTYPE_UPDATE_QUERY;
	
	/**
	 * Get a metadata representing the merging of the Asset Type and its relation to all of the communities
	 * 
	 * @param uniqueCommunityNames whether the community table uses unique column names
	 * @return the metadata
	 */
	public static synchronized Metadata getAssetTypeByCommunityQuery(boolean uniqueCommunityNames) {
		// Unique and plain community column names need separately built tables, so each variant
		// has its own cached instance. The two are never swapped for each other.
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
	 * Like the other getters, this builds the metadata lazily and returns the same shared instance
	 * on every call.
	 */
	public static synchronized Metadata getAssetTypeUpdatesQuery() {
		if (ASSETTYPE_UPDATE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETTYPE_UPDATE_QUERY = mdf.createMetadata();
			// Passing true for all three tables sets this metadata apart from the query variants,
			// which pass false for the asset type and relationship tables.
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
	
	
	/**
	 * Despite the method name, this filters the state table by NAME, using the argument STATENAME.
	 */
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
			statenameFilter.setPredicate( "NAME = ?" );
			FilterArgument uidFilterArg = mdf.createFilterArgument();
			uidFilterArg.setName("STATENAME");
			uidFilterArg.setType(4);
			statenameFilter.getFilterArguments().add(uidFilterArg);
			state.setFilter(statenameFilter);

		}
		return STATE_BY_NAME_QUERY;
	}
	
	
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
	
	
	public static synchronized Metadata getStateQuery() {
		if (STATE_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			
			STATE_QUERY = mdf.createMetadata();
			
			// State table
			Table state = createState(mdf);
			STATE_QUERY.getTables().add(state);
			STATE_QUERY.setRootTable(state);
			Filter statenameFilter = mdf.createFilter();
			// The argument is named STATEID and uses type code 0, matching the other ID filters.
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
		// This method is not synchronized and not cached. Each call builds a new Metadata object
		// that belongs to the caller.
		Metadata emd = mdf.createMetadata();
		// Create the RepositoryRole table
		Table reprole = createRepositoryRoleTable(mdf, false);
		emd.getTables().add(reprole); //Add the root table to top level table
		emd.setRootTable(reprole);
		Table repentitle = createRepositoryEntitlementsTable(mdf);
		emd.getTables().add(repentitle);
		// The entitlements table is reached only through this connection. The role table stays the
		// root.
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
		// Each call builds a new instance with the resource group as root. The role and
		// entitlement tables hang off it through the two connections below.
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
		// Both connections must exist before the metadata is returned. Without them the role and
		// entitlement tables are not linked to the root group.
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
		// A single shared instance is built once under the class lock. Callers of
		// createGetResourceGroupMetadata get a fresh one instead.
		if (RESGROUP_ROLES_QUERY == null)
			RESGROUP_ROLES_QUERY = createGetResourceGroupMetadata();
		
		return RESGROUP_ROLES_QUERY;
	}
	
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
		// The lookup by the name "RESOURCEGROUP" must find the table added in
		// createResourceGroupMetaData. If that table were named differently, no filter would be
		// set here.
		md.getTable("RESOURCEGROUP").setFilter(gidFilter);
		return md;
	}
	
	private static Metadata RESGROUP_ONLY_QUERY;
	
	/**
	 * Synchronized get accessor for the Metadata used to query resource groups.
	 * Gets single resource group by id without roles
	 * 
	 * @return The RESGROUP_ONLY_QUERY metadata
	 */
	public static synchronized Metadata getResourceGroupOnlyQuery() {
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
			// This is the same name lookup as in createGetResourceGroupMetadata. Here it reaches
			// the resGroup table that was added just above.
			RESGROUP_ONLY_QUERY.getTable("RESOURCEGROUP").setFilter(gidFilter);
		}
		return RESGROUP_ONLY_QUERY;
	}
	
	private static int RESGROUP_NAME_ONLY_QUERY_DB_TYPE = 0;

	//-------------------------------------------------------------------------
	// Review Process Queries
	//-------------------------------------------------------------------------	
	
	private static final String UNIQUEKEY_NEXT_REVIEW_PROCESS = "NEXT_REVIEW_PROCESS";
	private static final int REVIEW_GROUP_FK = 0;
	private static Metadata GET_REVIEW_PROCESS_QUERY;
	public static final String REVIEW_PROCESS_ID_PARM = "REVPROCID";

	// -----------------------------------------------------------
	// Subscription Queries
	// -----------------------------------------------------------
	public static final int SUB_FK_USER = 0;
	public static final String SUBSCRIPTIONS_USERID_PARM = "USERID";
	public static final String SUBSCRIPTION_ID_PARM = "SUBID";
	private static Metadata GET_USER_SUBSCRIPTION_QUERY;
	private static Metadata SUBSCRIPTION_UNIQUEKEY;
	public static final String SUBSCRIPTION_TYPE_PARM = "SUBTYPE";
	public static final String SUBSCRIPTION_TYPE_DBID_PARM = "SUBTYPEDBID";
    // -----------------------------------------------------------
    // Tagging Queries
    // -----------------------------------------------------------
	public static final int TAG_FK_ASSET = 0;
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
	
	public static final String PTR_REPO_ID_PARM = "REPO_ID";
	private static Metadata PROBLEM_TRACKING_REPOSITORY_QUERY;
	private static Metadata PROBLEM_TRACKING_UPDATE_METADATA;
	/**
	 * At -1 every bit is set, so this value matches any flag tested with a bitwise AND. That
	 * includes bits no constant uses yet.
	 */
	private static final int PTR_METADATA_ALL = -1;
	private static final int PTR_METADATA_PTR_REPO = 1;
	/**
	 * The flags are single bits and are meant to be OR-ed together. The positions skip some bits
	 * (4, 5, 7, 8, 10-12), so a new flag must pick an unused bit.
	 */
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
	public static final int PTR_CONFIG_FK_REPOID = 0;
	public static final int PTR_CONFIG_USERGROUP_FK_USERGROUPID = 0;
	public static final int PTR_CONFIG_USERGROUP_FK_CONFIGID = 1;
	public static final int PTR_CONFIG_USER_FK_CONFIGID = 0;
	public static final int PTR_QUERY_FK_CONFIGID = 0;
	private static Metadata PROBLEM_TRACKING_CONFIGURATION_BY_ID_QUERY;
	private static Metadata PROBLEM_TRACKING_CONFIGURATION_BY_ID_ORACLE_QUERY;
	public static final String PTR_CONFIG_ID_PARM = "CONFIG_ID";
	private static Metadata PTR_QUERY_BY_ID_QUERY;
	public static final int PTR_QUERY_FORUM_FK_QUERYID = 0;
	public static final int PTR_QUERY_FORUM_FK_FORUMID = 1;
	
	public static final int USERGROUP_FK_RESOURCEGROUP = 0;
	public static final int USERGROUP_ROLE_FK_USERGROUP = 0;
	public static final int USERGROUP_ROLE_FK_ROLE = 1;
	public static final int USERGROUP_USER_FK_USERID = 0;
	public static final int USERGROUP_USER_FK_USERGROUPID = 1;
	public static final String USERGROUP_PARM = "usergroupparm";
	private static Metadata GET_USERGROUPS_FOR_COMMUNITY_QUERY;
	
	
	
	
	//-------------------------------------------------------------------------
	// Discussion Queries
	//-------------------------------------------------------------------------
	
	public static final int FORUM_FK_OWNER = 0;
	public static final int FORUM_FK_PTCONFIG = 1;
	
	public static final int FORUM_ASSET_FK_FORUM = 0;
	public static final int FORUM_ASSET_FK_ASSET = 1;
	
	public static final int TOPIC_FK_FORUM = 0;
	public static final int TOPIC_FK_AUTHOR = 1;
	public static final int TOPIC_FK_ATTACHMENT = 2;
	
	public static final int POST_FK_TOPIC = 0;
	public static final int POST_FK_REPLYTO = 1;
	public static final int POST_FK_AUTHOR = 2;
	public static final int POST_FK_ATTACHMENT = 3;
	private static final int DISCUSSION_METADATA_FORUM = 1;
	private static final int DISCUSSION_METADATA_TOPIC = 1 << 1;
	private static final int DISCUSSION_METADATA_POST = 1 << 2;
	private static final int DISCUSSION_METADATA_ATTACHMENT = 1 << 3;
	private static final int DISCUSSION_METADATA_ASSET = 1 << 4;
	private static final int DISCUSSION_METADATA_PTCONFIG = 1 << 5;
	private static final int DISCUSSION_METADATA_USERID = 1 << 6;
	private static final int DISCUSSION_METADATA_REPLY = 1 << 7;
	private static final int DISCUSSION_METADATA_PTQUERYFORUM = 1 << 8;
	private static final int DISCUSSION_METADATA_TOPIC_ID_ONLY = 1 << 9; //Used to only get the topic ID
	private static final int DISCUSSION_METADATA_POST_ID_ONLY = 1 << 10; //Used to only get the post ID
	private static final int DISCUSSION_METADATA_PTREPO = 1 << 11;
	private static final int DISCUSSION_METADATA_PTQUERY = 1 << 12;
	private static final int DISCUSSION_METADATA_FORUMASSET = 1 << 13;
	/**
	 * This mask leaves out TOPIC_ID_ONLY (1 << 9) and POST_ID_ONLY (1 << 10), so "all" never means
	 * "IDs only". Bits 0-8 give 511 and bits 11-13 give 14336, for a total of 14847 (0x39FF).
	 */
	private static final int DISCUSSION_METADATA_ALL = DISCUSSION_METADATA_FORUM | DISCUSSION_METADATA_TOPIC | DISCUSSION_METADATA_POST | DISCUSSION_METADATA_ATTACHMENT | DISCUSSION_METADATA_ASSET | DISCUSSION_METADATA_PTCONFIG | DISCUSSION_METADATA_USERID | DISCUSSION_METADATA_REPLY | DISCUSSION_METADATA_PTQUERYFORUM | DISCUSSION_METADATA_PTREPO | DISCUSSION_METADATA_PTQUERY | DISCUSSION_METADATA_FORUMASSET;
	private static Metadata DISCUSSION_UPDATE_METADATA;
	private static Metadata GET_ATTACHMENT_METADATA;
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
}
