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

public class JDBCMetaData
{
    /**
     * Each cache field stays null until its getter first runs. It is written only under the class
     * lock that all static synchronized getters share.
     */
    private static Metadata GET_SUBSCRIPTIONS_QUERY;
    private static Metadata GET_USER_SUBSCRIPTIONS_QUERY;
    private static Metadata GET_SUBSCRIPTIONS_TYPE_ALLFREQ_QUERY;
    private static Metadata GET_SUBSCRIPTIONS_TYPE_IMMEDIATE_FREQ_QUERY;
    private static Metadata GET_SUBSCRIPTIONS_TYPE_NOT_IMMEDIATE_FREQ_QUERY;
    private static Metadata GET_TAGS_FOR_ASSET_QUERY;
    private static Metadata GET_TAGS_FOR_USER_AND_TAG;
    private static Metadata TAG_UNIQUEKEY;
    private static Metadata GET_REQUESTED_USER_TODOS_QUERY;
    private static Metadata GET_TARGET_USER_TODOS_QUERY;
    private static Metadata GET_TODO_QUERY;
    private static Metadata GET_USER_SUBSCRIPTION_QUERY;
    private static Metadata SUBSCRIPTION_UNIQUEKEY;


    /**
     * Selects subscriptions whose USERID table row matches the user id bound to USERID.
     */
    public static synchronized Metadata getSubscriptionsQuery()
    {
        if (GET_USER_SUBSCRIPTIONS_QUERY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            // The field is assigned before the filter is attached. If a later step throws, later
            // calls find it non-null and return it without the filter.
            GET_USER_SUBSCRIPTIONS_QUERY = createSubscriptionsMetaData( mdf );

            // build a filter to do the where
            Filter uidFilter = mdf.createFilter();
            // The filter goes on the table named USERID, so ID here is that table's column, not a
            // SUBSCRIPTION column.
            uidFilter.setPredicate( "ID = ?" );

            // need to add substitution arg to filter
            FilterArgument uidFilterArg = mdf.createFilterArgument();
            uidFilterArg.setName( "USERID" );
            uidFilterArg.setType( 0 );
            // Filter arguments are bound to the ? placeholders in the order they are added to this
            // list.
            uidFilter.getFilterArguments().add( uidFilterArg );
            GET_USER_SUBSCRIPTIONS_QUERY.getTable( "USERID" ).setFilter( uidFilter );
        }
        return GET_USER_SUBSCRIPTIONS_QUERY;
    }

    /**
     * Same base metadata as getSubscriptionsQuery, but filtered on SUBSCRIPTION.SUB_ID, so it
     * yields at most the rows with that id.
     */
    public static synchronized Metadata getSubscriptionQuery()
    {
        if (GET_USER_SUBSCRIPTION_QUERY == null)
        {
            // built a SQL query that looks like :
            // SELECT * from RAMSCHEMA.SUBSCRIPTION where SUB_ID=?

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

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
     * Key generator for new subscription ids. It reads the counter column NEXT_SUBSCRIPTION from
     * RAMSCHEMA.AUTOKEYGEN.
     */
    public static synchronized Metadata getSubscriptionUniqueKey()
    {
        if (SUBSCRIPTION_UNIQUEKEY == null)
        {
            MetadataFactory mdf = MetadataFactory.eINSTANCE;

            SUBSCRIPTION_UNIQUEKEY = mdf.createMetadata();
            Table ukTable = mdf.createTable();
            ukTable.setSchemaName( "RAMSCHEMA" );
            // getTagUniqueKey uses the same AUTOKEYGEN table. Each entity differs only in its
            // counter column, so renaming this table affects both generators.
            ukTable.setName( "AUTOKEYGEN" );
            
            Column c = ukTable.addIntegerColumn( "IDENTIFIER" );
            ukTable.setPrimaryKey( c );
            
            c = ukTable.addIntegerColumn( "NEXT_SUBSCRIPTION" );
            
            SUBSCRIPTION_UNIQUEKEY.setUniqueKeyTable( ukTable );
            // A buffer of 1 reserves one key per fetch from AUTOKEYGEN, so no ids are held back in
            // memory.
            SUBSCRIPTION_UNIQUEKEY.setUniqueKeyBufferSize(1);
        }
        return SUBSCRIPTION_UNIQUEKEY;
    }
    
    /**
     * Every subscription, with no filter, rooted at SUBSCRIPTION.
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

            // Ascending USERID keeps all rows of one user next to each other in the result.
            OrderBy orderByUserid = mdf.createOrderBy();
            orderByUserid.setColumn( subTable.getColumn( "USERID" ) );
            orderByUserid.setAscending( true );
            GET_SUBSCRIPTIONS_QUERY.getOrderBys().add( orderByUserid );
        }
        return GET_SUBSCRIPTIONS_QUERY;
    }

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
            // Argument order must match the placeholders: SUBTYPE binds SUBSCRIPTION_TYPE and
            // SUBTYPEDBID binds DBID.
            type_dbidFilter.setPredicate( "SUBSCRIPTION_TYPE = ? AND DBID = ?" );

            // need to add substitution arg to filter
            FilterArgument typeFilterArg = mdf.createFilterArgument();
            typeFilterArg.setName( "SUBTYPE" );
            typeFilterArg.setType( 0 );
            type_dbidFilter.getFilterArguments().add( typeFilterArg );

            FilterArgument dbidFilterArg = mdf.createFilterArgument();
            dbidFilterArg.setName( "SUBTYPEDBID" );
            // The two arguments carry different type codes. Keep each code paired with its
            // placeholder when reordering.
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
            // Together with the <> 3 query this splits the rows of the all-frequency query. Rows
            // whose FREQUENCY is NULL match neither, because in SQL NULL = 3 and NULL <> 3 are
            // both unknown.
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
            // The complement of the = 3 query for the same type and DBID. Rows with a NULL
            // FREQUENCY are still excluded.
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
     * Tag-only metadata with no ASSET table, so the result holds only TAG rows for the asset bound
     * to ASSET.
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
     * Built with the ASSET table and its relationship to TAG, so the matched tags come back linked
     * to their assets.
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
            // USER_ID and TAG are both TAG table columns. Arguments bind in order, USER first,
            // then TAG.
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
     * Returns a new, uncached graph on every call. TAG is the root in both cases. With
     * includeAsset, the asset metadata must contain a table named ASSET for the relationship
     * below.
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

        // The relationship is added only after TAG is in the metadata, because it refers to both
        // tables.
        if (includeAsset)
            createAssetToTagConnection( tmd, tmd.getTable( "ASSET" ), tag );

        return tmd;
    }
 
    private static void createAssetToTagConnection( Metadata emd, Table asset, Table tag )
    {
        // Index 0 is ASSET_ID, the only foreign key createTagTable adds. Adding another foreign
        // key before it would change this join.
        Relationship r = emd.addRelationship( asset.getPrimaryKey(), (Key) tag.getForeignKeys().get( 0 ) );
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        r.setName(sdopkg.getAsset_sdo_Tags().getName());
        // The model reference must have an opposite. Otherwise getEOpposite returns null and
        // getName throws.
        r.setOppositeName(sdopkg.getAsset_sdo_Tags().getEOpposite().getName());
        r.setExclusive( false );
    }

    /**
     * Column property names come from the SDO model, so renaming a model feature changes the
     * mapping without touching column names.
     */
    public static Table createTagTable( MetadataFactory mdf )
    {
        SDOPackage sdopkg = SDOPackage.eINSTANCE;
        
        Table tag = mdf.createTable();
        tag.setSchemaName( "RAMSCHEMA" );
        tag.setName( "TAG" );
        // Every column is declared not nullable, so inserts must supply all six values.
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

    /**
     * Same AUTOKEYGEN layout as the subscription key, read from the NEXT_TAG column with one key
     * reserved per fetch.
     */
    public static synchronized Metadata getTagUniqueKey()
    {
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
    
    /**
     * No filter is set, so any narrowing by user has to happen on the result.
     */
    public static synchronized Metadata getUserTargetedToDos()
    {
        if (GET_TARGET_USER_TODOS_QUERY == null)
        {
            // all todos, ordered by creation time

            MetadataFactory mdf = MetadataFactory.eINSTANCE;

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
        
        // Relationships are created only after all four tables are in the metadata. Each one picks
        // the first foreign key of its table, so that key must be the one that joins.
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
    
}
