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

// Lazily built metadata queries and tables for discussions, extension points and
// favorites, plus helpers that link tables with relationships.
public class JDBCMetaData {
	
	private static Metadata DISCUSSION_UPDATE_METADATA; // getDiscussionUpdateMetadata

	private static Metadata GET_ATTACHMENT_METADATA; // getAttachmentMetadata

	private static Metadata GET_FORUMS_BY_ASSET_METADATA; // getForumsByAssetMetadata
	private static Metadata GET_FORUM_METADATA; // getForumMetadata
	private static Metadata GET_TOPIC_POST_METADATA; // getTopicOrPostMetadata
	private static Metadata GET_PROBLEMTRACKING_SYNC_METADATA;
	private static Metadata EXTENSION_POINT_QUERY_BY_ID;
	private static Metadata EXTENSION_POINT_QUERY_BY_TYPE;
	private static Metadata EXTENSION_POINT_UNIQUEKEY;
	private static Metadata ASSETS_BY_COMMUNITY_AND_ASSETTYPE;
	private static Metadata FAVORITE_BY_ID;

	/**
	 * Each connection helper picks the child's foreign key by its position, so these indexes must
	 * match the order in which the discussion tables add their foreign keys. Reordering those keys
	 * would link the wrong columns. Names come from SDOPackage so the graph properties match the
	 * model.
	 */
	private static void createUserToTopicConnection(Metadata emd, Table user, Table topic) {
		// Topic foreign key at index 1 refers to the user.
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key)topic.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Topics().getName()); 
		r.setOppositeName(sdopkg.getUser_Topics().getEOpposite().getName());
		r.setExclusive(false);
	}
	private static void createAttachmentToTopicConnection(Metadata emd, Table attachment, Table topic) {
		// Topic foreign key at index 2 refers to the attachment.
		Relationship r = emd.addRelationship(attachment.getPrimaryKey(), (Key)topic.getForeignKeys().get(2)); 
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAttachment_Topics().getName());
		r.setOppositeName(sdopkg.getAttachment_Topics().getEOpposite().getName());
		r.setExclusive(false);
	}
	private static void createTopicToPostConnection(Metadata emd, Table topic, Table post) {
		// Post foreign key at index 0 refers to the topic.
		Relationship r = emd.addRelationship(topic.getPrimaryKey(), (Key)post.getForeignKeys().get(0));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getTopic_Posts().getName());
		r.setOppositeName(sdopkg.getTopic_Posts().getEOpposite().getName());
		r.setExclusive(false);
	}
	private static void createUserToPostConnection(Metadata emd, Table user, Table post) {
		// Post foreign key at index 2 refers to the user.
		Relationship r = emd.addRelationship(user.getPrimaryKey(), (Key)post.getForeignKeys().get(2));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getUser_Posts().getName());
		r.setOppositeName(sdopkg.getUser_Posts().getEOpposite().getName());
		r.setExclusive(false);
	}
	private static void createAttachmentToPostConnection(Metadata emd, Table attachment, Table post) {
		// Post foreign key at index 3 refers to the attachment.
		Relationship r = emd.addRelationship(attachment.getPrimaryKey(), (Key)post.getForeignKeys().get(3));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getAttachment_Posts().getName());
		r.setOppositeName(sdopkg.getAttachment_Posts().getEOpposite().getName());
		r.setExclusive(false);
	}
	private static void createPostToPostConnection(Metadata emd, Table post) {
		// Self reference: the post foreign key at index 1 points back at the post table's own
		// primary key, which links a post to its replies.
		Relationship r = emd.addRelationship(post.getPrimaryKey(), (Key)post.getForeignKeys().get(1));
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		r.setName(sdopkg.getPost_Replies().getName()); 
		r.setOppositeName(sdopkg.getPost_Replies().getEOpposite().getName());
		r.setExclusive(false);
	}

	/**
	 * Each getter builds its metadata on the first call and hands the same instance to every later
	 * caller. A change one caller makes to it is seen by all the others.
	 */
	public static synchronized Metadata getDiscussionUpdateMetadata() {
		if (DISCUSSION_UPDATE_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// The field is assigned before the root table is set. No caller sees it half built
			// only because every read goes through this synchronized getter.
			DISCUSSION_UPDATE_METADATA = createDiscussionMetaData(mdf, 14847);
			final Table forumTable = DISCUSSION_UPDATE_METADATA.getTable("FORUM");
			DISCUSSION_UPDATE_METADATA.setRootTable(forumTable);
		}
		return DISCUSSION_UPDATE_METADATA;
	}

	public static synchronized Metadata getAttachmentMetadata() {
		if (GET_ATTACHMENT_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GET_ATTACHMENT_METADATA = createDiscussionMetaData(mdf, 8207);
			Table attachmentTable = GET_ATTACHMENT_METADATA.getTable("ATTACHMENT");
			GET_ATTACHMENT_METADATA.setRootTable(attachmentTable);
			// Here only ATTACHMENT is the root, and POST and TOPIC are marked external. The forum
			// and topic queries leave those tables as built.
			GET_ATTACHMENT_METADATA.getTable("POST").setExternal(true);
			GET_ATTACHMENT_METADATA.getTable("TOPIC").setExternal(true);
		}
		return GET_ATTACHMENT_METADATA;
	}

	public static synchronized Metadata getForumsByAssetMetadata() {
		if (GET_FORUMS_BY_ASSET_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GET_FORUMS_BY_ASSET_METADATA = createDiscussionMetaData(mdf, 8771);
			Table forumTable = GET_FORUMS_BY_ASSET_METADATA.getTable("FORUM");
			Table forumAssetTable = GET_FORUMS_BY_ASSET_METADATA.getTable("FORUM_ASSET");
			// FORUM_ASSET is both external and the root, and it carries the asset filter. The
			// ordering below is on the FORUM table instead.
			forumAssetTable.setExternal(true);
			GET_FORUMS_BY_ASSET_METADATA.setRootTable(forumAssetTable);
			Filter aidFilter = mdf.createFilter();
			aidFilter.setPredicate("FA_ASSET = ?");
			FilterArgument aidFilterArg = mdf.createFilterArgument();
			aidFilterArg.setName("ASSET_ID");
			// Filter arguments are added in the same order as the ? markers in the predicate.
			aidFilterArg.setType(0); 
			aidFilter.getFilterArguments().add(aidFilterArg);
			forumAssetTable.setFilter(aidFilter);
			// Add the order by sensible properties
			OrderBy orderByOrder = mdf.createOrderBy();
			orderByOrder.setColumn(forumTable.getColumn("F_UPDATED"));
			// Descending, so the largest F_UPDATED value comes first.
			orderByOrder.setAscending(false);
			GET_FORUMS_BY_ASSET_METADATA.getOrderBys().add(orderByOrder);
		}
		return GET_FORUMS_BY_ASSET_METADATA;
	}
	
	public static synchronized Metadata getForumMetadata() {
		if (GET_FORUM_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GET_FORUM_METADATA = createDiscussionMetaData(mdf, 15719);
			Table forumTable = GET_FORUM_METADATA.getTable("FORUM");
			GET_FORUM_METADATA.setRootTable(forumTable);
		}
		return GET_FORUM_METADATA;
	}
	
	public static synchronized Metadata getTopicOrPostMetadata() {
		if (GET_TOPIC_POST_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GET_TOPIC_POST_METADATA = createDiscussionMetaData(mdf, 10351);
			Table topicTable = GET_TOPIC_POST_METADATA.getTable("TOPIC");
			GET_TOPIC_POST_METADATA.setRootTable(topicTable);
			
		}
		return GET_TOPIC_POST_METADATA;
	}

	/**
	 * Rooted at PTREPO taken from the discussion metadata, and filtered on PTR_ID through the
	 * SYNCREPO_PARM argument.
	 */
	public static synchronized Metadata getProblemTrackingSyncQuery() {
		if (GET_PROBLEMTRACKING_SYNC_METADATA == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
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
	 * Builds a fresh EXTENSION_POINT table each call, so filters set by one query never reach
	 * another. COLLISION is the collision column and ID is the primary key. CONFIGURATION is added
	 * only when includeConfiguration is true.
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
	 * Looks up one extension point by ID through the EXT_ID argument, configuration included.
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
	 * Matches on TYPE through EXT_TYPEID. Rows from this query carry no configuration value.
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
	
	/**
	 * Key source for new extension points: the AUTOKEYGEN row keyed by IDENTIFIER, using the
	 * NEXT_EXTENSION_POINT column.
	 */
	public static synchronized Metadata getExtensionPointUniqueKey() {
		if (EXTENSION_POINT_UNIQUEKEY == null) {
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			EXTENSION_POINT_UNIQUEKEY = mdf.createMetadata();
			// Setup a unique key table
			final Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");				
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			ukTable.setPrimaryKey(c);
			// This column added after the primary key is what separates this key source from the
			// favorite one. Both use the same AUTOKEYGEN table.
			c = ukTable.addIntegerColumn("NEXT_EXTENSION_POINT");
			EXTENSION_POINT_UNIQUEKEY.setUniqueKeyTable(ukTable);
			EXTENSION_POINT_UNIQUEKEY.setUniqueKeyBufferSize(1);
		}
		return EXTENSION_POINT_UNIQUEKEY;
	}

	public static synchronized Metadata getAssetsByCommunityAndAssetTypeQuery() {
		if (ASSETS_BY_COMMUNITY_AND_ASSETTYPE == null) {
			// Create a basic query
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE = mdf.createMetadata();
			// The filter below looks the table up by the name ASSET, so this table must keep that
			// name.
			final Table asset = createAssetTable(mdf); 
			// Register the asset table as root
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE.getTables().add(asset);
			ASSETS_BY_COMMUNITY_AND_ASSETTYPE.setRootTable(asset);
			// setup filter
			Filter assetFilter = mdf.createFilter();
			// GROUPID is added first and ASSETTYPE_ID second, matching the order of the two
			// markers.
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
	 * Builds a fresh FAVORITE table each call. FV_COLLISION is the collision column and FV_ID is
	 * the primary key. Only the title and the two mime type columns may be null.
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
		// FV_ORDER is a float column. The by-user queries sort on it in descending order.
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
	 * Public argument names that callers use to supply filter values. FAVORITE_UID_PARM is shared
	 * by both by-user queries.
	 */
	public static String FAVORITE_ID_PARM = "FAV_ID";
	private static Metadata FAVORITE_BY_USERID;

	public static synchronized Metadata getFavoriteByID() {
		if (FAVORITE_BY_ID == null) {
			// Create a basic query
			final MetadataFactory mdf = MetadataFactory.eINSTANCE;
			// Each favorite query gets its own table instance, because the filter is attached to
			// the table.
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
			orderByOrder.setColumn(favorite.getColumn("FV_ORDER"));
			// Highest FV_ORDER first. Ties are then broken by FV_TYPE in ascending order.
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
			// The user ID argument is added before the type argument, matching the order of the
			// markers.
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
	
	/**
	 * Key source for new favorites: the AUTOKEYGEN row keyed by IDENTIFIER, using the
	 * NEXT_FAVORITE column.
	 */
	public static synchronized Metadata getFavoriteUniqueKey() {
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
	 * Holds only static members, so it is never instantiated.
	 */
	private JDBCMetaData() { }

}
