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
 * The JDBC meta-data for the discussion forum data store.
 */
public class JDBCMetaData {

	private static Metadata FORUM_UNIQUEKEY;
	private static Metadata TOPIC_UNIQUEKEY;
	private static Metadata POST_UNIQUEKEY;
	private static Metadata ATTACHMENT_UNIQUEKEY;
	private static Metadata GET_USERGROUPS_FOR_COMMUNITY_QUERY;	
	/**
	 * Get a query model that looks up userGroupObjects by resourceGroupId
	 */
	public synchronized static Metadata getUserGroupsForCommunityQuery() {
		// Built once and cached, and every caller gets the same instance, so changing the returned
		// model changes it for all later callers. The method is synchronized so two first callers
		// cannot each build and assign a different model.
		if (GET_USERGROUPS_FOR_COMMUNITY_QUERY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			GET_USERGROUPS_FOR_COMMUNITY_QUERY = mdf.createMetadata();
			Table usergroup = createUserGroupTable(mdf, false);
			GET_USERGROUPS_FOR_COMMUNITY_QUERY.getTables().add(usergroup);
			GET_USERGROUPS_FOR_COMMUNITY_QUERY.setRootTable(usergroup);
			
			// this means to set: usergroup.RESOURCEGROUPID == ?
			Filter gidFilter = mdf.createFilter();
			// The single "?" placeholder is matched by the one filter argument added below. Adding
			// a second placeholder needs a second argument in the same order.
			gidFilter.setPredicate("RESOURCEGROUPID = ?");
			FilterArgument gidFilterArg = mdf.createFilterArgument();
			// Callers must supply a value under the name GROUPID when running this query.
			gidFilterArg.setName("GROUPID");
			gidFilterArg.setType(0);
			gidFilter.getFilterArguments().add(gidFilterArg);
			usergroup.setFilter(gidFilter);
		}
		return GET_USERGROUPS_FOR_COMMUNITY_QUERY;
	}
	
	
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
		// F_OWNER is the first foreign key added, so it is index 0 in getForeignKeys().
		// createUserToForumConnection depends on that index, so keep this call before
		// F_PT_CONFIGID's.
		forumt.addForeignKey(c);

		c = forumt.addTimestampColumn("F_UPDATED");
		c.setPropertyName(sdopkg.getForum_LastUpdated().getName());
		c.setNullable(false);
		c = forumt.addIntegerColumn("F_PT_CONFIGID");
		c.setPropertyName(sdopkg.getForum_ProblemConfigId().getName());
		c.setNullable(true);
		// F_PT_CONFIGID is foreign key index 1, which createPTConfigToForumConnection depends on.
		// It is nullable, so a forum may have no problem tracking configuration.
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

	public static Table createForumAssetTable(MetadataFactory mdf) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table fat = mdf.createTable();
		fat.setSchemaName("RAMSCHEMA");
		fat.setName("FORUM_ASSET");
		fat.setPropertyName(sdopkg.getForumAsset().getName());
		Column c = fat.addIntegerColumn("FA_FORUM");
		c.setPropertyName(sdopkg.getForumAsset_ForumId().getName());
		c.setNullable(false);
		// FA_FORUM is foreign key index 0 and FA_ASSET index 1. The two connection methods below
		// pick them by those indexes, so the order of these addForeignKey calls must not change.
		fat.addForeignKey(c);
		
		List pk = new ArrayList(2);
		pk.add(c);
		c = fat.addIntegerColumn("FA_ASSET");
		c.setPropertyName(sdopkg.getForumAsset_AssetId().getName());
		c.setNullable(false);
		fat.addForeignKey(c);
		
		pk.add(c);
		// Composite primary key (FA_FORUM, FA_ASSET), so a given forum and asset pair can appear
		// at most once.
		fat.setPrimaryKey(pk);
		
		return fat;
	}

	/**
	 * Get metadata for the autokeygen table that updates forum ids
	 */
	public synchronized static Metadata getForumUniqueKey() {
		if (FORUM_UNIQUEKEY == null) {
			MetadataFactory mdf = MetadataFactory.eINSTANCE;
			FORUM_UNIQUEKEY = mdf.createMetadata();
			
			Table ukTable = mdf.createTable();
			ukTable.setSchemaName("RAMSCHEMA");
			ukTable.setName("AUTOKEYGEN");
			Column c = ukTable.addIntegerColumn("IDENTIFIER");
			// All four key generators map the same AUTOKEYGEN table, keyed by IDENTIFIER. Each one
			// differs only in the counter column added next.
			ukTable.setPrimaryKey(c);
			// Integer counter, matching the integer F_ID it supplies. Post and attachment counters
			// are long because P_ID and A_ID are long.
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
		// Only bit 0x200 is read here. The caller passes its whole table selection mask, so other
		// bits have no effect. The id-only shape has just T_ID and T_FORUMID, and no collision
		// column.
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
		
		c = topict.addIntegerColumn("T_ID");
		c.setPropertyName(sdopkg.getTopic_Id().getName());
		c.setNullable(false);
		topict.setPrimaryKey(c);
		
		if (!topicIdOnly) {
			c = topict.addStringColumn("T_SUBJECT");
			c.setPropertyName(sdopkg.getTopic_Subject().getName());
			c.setNullable(false);
		}
		// T_FORUMID is added before any other foreign key, so it is index 0 in both the full and
		// the id-only shape. createForumToTopicConnection relies on this.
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
		
			// Long, matching the long A_ID of the attachment table.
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

	public static Table createPostTable(MetadataFactory mdf, int flags) {
		SDOPackage sdopkg = SDOPackage.eINSTANCE;
		
		Table postt = mdf.createTable();
		postt.setSchemaName("RAMSCHEMA");
		postt.setName("POST");
		postt.setPropertyName(sdopkg.getPost().getName());

		// Only bit 0x400 is read here. The id-only shape keeps P_ID and P_TOPIC and has no
		// collision column.
		boolean postIdOnly = (flags & 0x400) != 0; // only id and topic id
		Column c;
		if (!postIdOnly) {
			c = postt.addIntegerColumn("P_COLLISION");
			c.setPropertyName(sdopkg.getPost_Collision().getName());
			c.setNullable(false);
			postt.setCollisionColumn(c);
		}		
		// Long, unlike the integer topic and forum ids. P_REPLY_TO is long too, because it refers
		// to another post's P_ID.
		c = postt.addLongColumn("P_ID");
		c.setPropertyName(sdopkg.getPost_Id().getName());
		c.setNullable(false);
		postt.setPrimaryKey(c);
		
		// Integer, matching the integer T_ID it refers to. It is always foreign key index 0 of the
		// post table.
		c = postt.addIntegerColumn("P_TOPIC");
		c.setPropertyName(sdopkg.getPost_TopicId().getName());
		c.setNullable(false);
		postt.addForeignKey(c);

		if (!postIdOnly) {
			c = postt.addClobColumn("P_BODY");
			c.setPropertyName(sdopkg.getPost_Body().getName());
			c.setNullable(false);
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
	private static Metadata createDiscussionMetaData(MetadataFactory mdf, int tables) {
		// Bits of tables: 1 forum, 2 topic, 4 post, 8 attachment, 0x10 asset, 0x20 problem config,
		// 0x40 user, 0x80 post reply-to link, 0x100 problem query forum, 0x200 topic id only,
		// 0x400 post id only, 0x800 problem repo, 0x1000 problem query, 0x2000 forum asset. For
		// example, 0x43 (1|2|0x40) gives forum, topic and user, linked user to forum, forum to
		// topic and user to topic.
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

		// Read here as well, because the id-only topic shape has no author or attachment foreign
		// key. Connections that need those keys must be skipped.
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

		// Relationships are added only after every selected table exists. Each one is made only
		// when both of its tables were selected, so an unselected table never causes a null key
		// lookup.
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
		// Requires the full topic shape. The id-only topic table has no T_AUTHOR foreign key.
		if (!topicIdOnly && userTable != null && topicTable != null) {
			createUserToTopicConnection(discussionmd, userTable, topicTable);
		}
		if (!topicIdOnly && topicTable != null && postTable != null) {
			createTopicToPostConnection(discussionmd, topicTable, postTable);
		}

		// Requires the full post shape, because P_AUTHOR exists only there.
		if (!postIdOnly && userTable != null && postTable != null) {
			createUserToPostConnection(discussionmd, userTable, postTable);
		}

		// reply-to connection between posts
		if (!postIdOnly && postTable != null && (tables & 0x80) != 0) {
			createPostToPostConnection(discussionmd, postTable);
		}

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
		// The model reference must have an opposite. Otherwise getEOpposite() returns null and
		// this line throws a NullPointerException. The same holds in every connection method here.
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

}
