package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import java.util.Map;
import java.util.Random;

/**
 * SQL text constants for OAuth consumers, requesters and accessors, role lookups, and
 * artifact indexing queries, along with a few related mediator and random-number fields.
 */
@SuppressWarnings("nls")
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
    //
    // SQL for the OAuth configuration operations
    //

    private static final String GET_OAUTH_FRIENDS_APPROVED_SQL = "SELECT CC, PENDING, " +
    		"FRIEND_URL, CONSUMER " +
    		"FROM RAMSCHEMA.OAUTH_CONSUMER " +
    		"WHERE FRIEND_URL NOT LIKE 'DUMMYFRIEND:%' " +
    		  "AND PENDING <> 1";

    // For Db2, read with cursor stability (WITH CS)
    private static final String GET_OAUTH_FRIENDS_APPROVED_DB2_SQL = GET_OAUTH_FRIENDS_APPROVED_SQL +
                " WITH CS";
    
    // Get the specific friend whose URL matches the beginning of the artifact repository URL,
    // longest (most specific) friend URL first.
    
    private static final String GET_FRIEND_BYURL_DB2_SQL = "SELECT CC, PENDING, " +
            "FRIEND_URL, CONSUMER " +
            "FROM RAMSCHEMA.OAUTH_CONSUMER " +
            "WHERE LEFT(CAST(? AS VARCHAR(400)), LENGTH(FRIEND_URL)) = FRIEND_URL " +
              "AND PENDING <> 1" +
            " ORDER BY LENGTH(FRIEND_URL) DESC FETCH FIRST ROW ONLY";

    // The Oracle variant has no row limit and returns all matches.
    private static final String GET_FRIEND_BYURL_ORACLE_SQL = "SELECT CC, PENDING, " +
            "FRIEND_URL, CONSUMER " +
            "FROM RAMSCHEMA.OAUTH_CONSUMER "
            + "WHERE ? LIKE FRIEND_URL||'%' " +
              "AND PENDING <> 1" +
              " ORDER BY LENGTH(FRIEND_URL) DESC";
    
    private static final String GET_FRIEND_BYURL_SQLSERVER_SQL = "SELECT CC, PENDING, " +
            "FRIEND_URL, CONSUMER " +
            "FROM RAMSCHEMA.OAUTH_CONSUMER " +
            "WHERE LEFT(?, LEN(FRIEND_URL)) = FRIEND_URL " +
              "AND PENDING <> 1" +
            " ORDER BY LEN(FRIEND_URL) DESC OPTION(FAST 1)";
    
    //
    // Bindings for requester cache cleanup.
    //

    private static final String DB2_OAUTHREQ_TIMESTAMPDIFF_CLAUSE_SQL =
    		"TIMESTAMPDIFF(CAST(? AS INT), " +
    		"CHAR(CURRENT TIMESTAMP - CREATED)) >= ?";

    /**
     * NUMTODSINTERVAL takes the amount first and the unit name second. That is the reverse of the
     * DB2 clause, so the bind order differs by database.
     */
    private static final String ORACLE_OAUTHREQ_TIMESTAMPDIFF_CLAUSE_SQL =
    		"(LOCALTIMESTAMP - CREATED) >= NUMTODSINTERVAL(?, ?)";

    // SQL Server "WHERE" clauses, one per IRepositoryAccess.JobTimeUnit.
    private static final String SQLSERVER_OAUTHREQ_DATEDIFF_SECOND_CLAUSE_SQL = "DATEDIFF(second, " +
    		"CREATED, " +
    		"CURRENT_TIMESTAMP) >= ? ";
    
    /**
     * DATEDIFF takes its unit as a keyword, not a bind parameter. That is why SQL Server needs a
     * separate clause for each unit, while DB2 and Oracle bind the unit.
     */
    private static final String SQLSERVER_OAUTHREQ_DATEDIFF_MINUTE_CLAUSE_SQL = "DATEDIFF(minute, " +
            "CREATED, " +
            "CURRENT_TIMESTAMP) >= ? ";

    /**
     * DATEDIFF counts unit boundaries crossed, not whole elapsed units. For example, CREATED
     * 10:59:59 and a current time of 11:00:00 give 1 hour.
     */
    private static final String SQLSERVER_OAUTHREQ_DATEDIFF_HOUR_CLAUSE_SQL = "DATEDIFF(hour, " +
            "CREATED, " +
            "CURRENT_TIMESTAMP) >= ? ";

    /**
     * By the same rule, a row created at 23:59 on the previous day is already 1 day old a minute
     * later.
     */
    private static final String SQLSERVER_OAUTHREQ_DATEDIFF_DAY_CLAUSE_SQL = "DATEDIFF(day, " +
            "CREATED, " +
            "CURRENT_TIMESTAMP) >= ? ";
    
    /**
     * This text ends with "WHERE ", so it is only valid with one of the age clauses appended. The
     * clauses carry no leading space because this string supplies it.
     */
    private static final String CLEAR_OAUTHREQ_BASE_SQL = "DELETE FROM " +
    		    "RAMSCHEMA.OAUTH_REQUESTER " +
    		 "WHERE ";

    /**
     * Bind the TIMESTAMPDIFF interval code first and the minimum age second. CHAR(...) turns the
     * timestamp duration into the character form that TIMESTAMPDIFF reads.
     */
    private static final String CLEAR_OAUTHREQ_DB2_SQL = CLEAR_OAUTHREQ_BASE_SQL +
    		DB2_OAUTHREQ_TIMESTAMPDIFF_CLAUSE_SQL;

    /**
     * Bind the amount first and the unit name second, in the order NUMTODSINTERVAL expects.
     */
    private static final String CLEAR_OAUTHREQ_ORACLE_SQL = CLEAR_OAUTHREQ_BASE_SQL +
    		ORACLE_OAUTHREQ_TIMESTAMPDIFF_CLAUSE_SQL;
    
    // SQL Server delete statements, keyed by IRepositoryAccess.JobTimeUnit.
    private static final Map<IRepositoryAccess.JobTimeUnit, String> CLEAR_OAUTHREQ_SQLSERVER_SQL;
    
    /**
     * PROCESSED is not listed, so it takes its column default. The claiming update below only
     * matches rows where it is 0.
     */
    private static final String CREATE_OA_REQUESTER_SQL = "INSERT INTO " +
            "RAMSCHEMA.OAUTH_REQUESTER" +
            "(REQUEST_TOKEN, CONSUMER_KEY, REQUESTOR) " +
        "VALUES(?, ?, ?)";
    
    private static final String DELETE_OAUTH_REQUESTER_SQL = "DELETE FROM " +
            "RAMSCHEMA.OAUTH_REQUESTER " +
        "WHERE REQUEST_TOKEN = ?";
    
    private static final String GET_OAUTH_REQUESTER_SQL = "SELECT " +
            "REQUESTOR " +
            "FROM RAMSCHEMA.OAUTH_REQUESTER " +
        "WHERE REQUEST_TOKEN = ?";

    /**
     * The locking variant appends " FOR UPDATE" to this text, so it must end right after the WHERE
     * clause.
     */
    private static final String GET_OAUTH_REQUESTER_PROCESSED_SQL = "SELECT " +
            "PROCESSED " +
            "FROM RAMSCHEMA.OAUTH_REQUESTER " +
        "WHERE REQUEST_TOKEN = ?";
    
    /**
     * The PROCESSED = 0 condition makes this a one-time claim. A second update for the same token
     * matches zero rows, so the returned row count shows whether this call was the one that set
     * PROCESSED to 1.
     */
    private static final String UPDATE_OAUTH_REQUESTER_SQL = "UPDATE " +
            "RAMSCHEMA.OAUTH_REQUESTER " +
            "SET REQUESTOR = ?, PROCESSED = 1 " +
            "WHERE REQUEST_TOKEN = ? AND PROCESSED = 0";
    
    // This variant of prior query locks the row so that we can safely execute a following update.
    private static final String GET_OAUTH_REQUESTER__PROCESSED_DB2_ORACLE_SQL = GET_OAUTH_REQUESTER_PROCESSED_SQL
            + " FOR UPDATE";

    // 
    // SQL for managing oauth accessor
    //

    private static final String CREATE_OAUTH_ACCESSOR_SQL = "INSERT INTO " +
            "RAMSCHEMA.OAUTH_ACCESSOR " +
            "(ACCESS_TOKEN, CONSUMER_KEY, AUTHORIZED_FOR_USER, ACCESSOR) " +
        "VALUES(?, ?, ?, ?)";
    
    private static Random TOKEN_SEED_RANDOM;
    
    private static final String GET_OAUTH_ACCESSOR_BYUSERCONSUMER_SQL = "SELECT " +
            "ACCESSOR " +
            "FROM RAMSCHEMA.OAUTH_ACCESSOR " +
        "WHERE CONSUMER_KEY = ? AND AUTHORIZED_FOR_USER = ?";
    
    private static final String DELETE_OAUTH_ACCESSOR_SQL = "DELETE FROM " +
            "RAMSCHEMA.OAUTH_ACCESSOR " +
        "WHERE ACCESS_TOKEN = ?";
    
    /**
     * This is an inner join on AUTHORIZED_FOR_USER = ID, so an accessor with no matching user row
     * returns no row. The unqualified column names only resolve while each exists in just one of
     * the two tables.
     */
    private static final String GET_OAUTH_ACCESSOR_SQL = "SELECT " +
            "AUTHORIZED_FOR_USER, USERID, CREATED, ACCESSED, ACCESSOR " +
            "FROM RAMSCHEMA.OAUTH_ACCESSOR, " +
            "RAMSCHEMA.USERID " +
        "WHERE ACCESS_TOKEN = ?" +
          " AND AUTHORIZED_FOR_USER = ID";
    
    /**
     * Assigns the column default, so the database supplies the value rather than the caller.
     */
    private static final String MARK_OAUTH_ACCESSOR_ACCESSED_SQL = "UPDATE " +
            "RAMSCHEMA.OAUTH_ACCESSOR " +
            "SET ACCESSED = DEFAULT " +
        "WHERE ACCESS_TOKEN = ?";
    
    //
    // SQL for oauth friend object
    //

    private static final String MARK_OAUTH_CONSUMER_APPROVED_SQL = "UPDATE " +
            "RAMSCHEMA.OAUTH_CONSUMER " +
            "SET PENDING = DEFAULT " +
        "WHERE CONSUMER_KEY = ?";

    //
    // Role queries - the role with its user groups, users and resource group in one result set
    //

    private static final String ROLE_DB2DERBYSQLSERVER_SQL = "SELECT * FROM (SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, "+
            "UGR.USERGROUPID, UGR.ROLEID, "+
            "UG.ID, UG.NAME, UG.DESCRIPTION, UG.TYPE, UG.BINDINGID, UG.RESOURCEGROUPID, UG.UG_COLLISION, "+
            "CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS SMALLINT), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), "+
            "CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER) "+
            "FROM (RAMSCHEMA.REPOSITORYROLE AS ROLE "+
            "LEFT OUTER JOIN RAMSCHEMA.USERGROUP_ROLE AS UGR ON ROLE.ID = UGR.ROLEID)  "+
            "LEFT OUTER JOIN RAMSCHEMA.USERGROUP AS UG ON UGR.USERGROUPID = UG.ID WHERE ROLE.ID = ? "+

            "UNION ALL "+

            "SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, "+
            "CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), "+
            "CAST(NULL AS INTEGER), USR.ID, USR.NAME, USR.EMAIL, USR.PHONE, USR.USERID, USR.EMAIL_FORMAT, USR.SUBSCRIPTION_FREQUENCY, USR.UID_STATUS, USR.U_LOGINID, "+
            "GUR.USERID, GUR.REPOSITORYROLEID, CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER) "+
            "FROM (RAMSCHEMA.REPOSITORYROLE AS ROLE LEFT OUTER JOIN RAMSCHEMA.GROUPUSERROLE AS GUR ON ROLE.ID = GUR.REPOSITORYROLEID) "+
            "LEFT OUTER JOIN RAMSCHEMA.USERID AS USR ON USR.ID = GUR.USERID WHERE ROLE.ID = ? "+

            "UNION ALL SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, "+
            "CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), "+
            "CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), "+
            "CAST(NULL AS SMALLINT), CAST(NULL AS VARCHAR(1)), CAST(NULL AS INTEGER), CAST(NULL AS INTEGER), RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID "+
            "FROM RAMSCHEMA.REPOSITORYROLE AS ROLE LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP AS RSGRP ON ROLE.RESOURCEGROUPID = RSGRP.ID WHERE ROLE.ID = ?) "+
            "AS RES(ROLE_ID, ROLE_NAME, ROLE_RESOURCEGROUPID, TEST_DATA, ROLE_TYPE, ROLE_DESCRIPTION, RR_RELATE_KIND, RR_ENTITLEMENT, "+
            "UGR_USERGROUPID, UGR_ROLEID, UG_ID, UG_NAME, UG_DESCRIPTION, TYPE, BINDINGID, UG_RESOURCEGROUPID, UG_COLLISION, USERID_ID, USERID_NAME, EMAIL, PHONE, USERID_USERID, "+
            "EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID, GUR_USERID, REPOSITORYROLEID, RESGRP_ID, RESGRP_NAME, RESGRP_DESCRIPTION, RESGRP_COMMUNITY_ASSETID )";

    /**
     * The three branches are joined with UNION ALL, so each must list 32 columns with matching
     * types in the same positions. Each branch fills the other branches' columns with typed NULL
     * casts. Adding a column means adding a matching NULL cast to every other branch. Oracle takes
     * the result column names from the aliases in the first branch, which do the job of the
     * RES(...) column list in the other variant. All three placeholders take the same role id.
     */
    private static final String ROLE_ORACLE_SQL = "SELECT ROLE.ID AS ROLE_ID, " +
    		"ROLE.NAME AS ROLE_NAME, " +
    		"ROLE.RESOURCEGROUPID AS ROLE_RESOURCEGROUPID, " +
    		"ROLE.TEST_DATA AS TEST_DATA, " +
    		"ROLE.ROLE_TYPE AS ROLE_TYPE, " +
    		"ROLE.DESCRIPTION AS ROLE_DESCRIPTION, " +
    		"ROLE.RR_RELATE_KIND AS RR_RELATE_KIND, ROLE.RR_ENTITLEMENT AS RR_ENTITLEMENT, "+
            "UGR.USERGROUPID AS UGR_USERGROUPID, UGR.ROLEID AS UGR_ROLEID, "+
            "UG.ID AS UG_ID, UG.NAME AS UG_NAME, UG.DESCRIPTION AS UG_DESCRIPTION, "+
            "UG.TYPE AS TYPE, UG.BINDINGID AS BINDINGID, UG.RESOURCEGROUPID AS UG_RESOURCEGROUPID, "+
            "UG.UG_COLLISION AS UG_COLLISION, CAST(NULL AS NUMBER(10,0)) AS USERID_ID, CAST(NULL AS VARCHAR2(1)) AS USERID_NAME, "+
            "CAST(NULL AS VARCHAR2(1)) AS EMAIL, CAST(NULL AS VARCHAR2(1)) AS PHONE, CAST(NULL AS VARCHAR2(1)) AS USERID_USERID, CAST(NULL AS NUMBER(10,0)) AS EMAIL_FORMAT, "+
            "CAST(NULL AS NUMBER(10,0)) AS SUBSCRIPTION_FREQUENCY, CAST(NULL AS NUMBER(5,0)) AS UID_STATUS, CAST(NULL AS VARCHAR2(1)) AS U_LOGINID, CAST(NULL AS NUMBER(10,0)) AS GUR_USERID, "+
            "CAST(NULL AS NUMBER(10,0)) AS REPOSITORYROLEID, CAST(NULL AS NUMBER(10,0)) AS RESGRP_ID, CAST(NULL AS VARCHAR2(1)) AS RESGRP_NAME, CAST(NULL AS VARCHAR2(1)) AS RESGRP_DESCRIPTION, "+
            "CAST(NULL AS NUMBER(10,0)) AS RESGRP_COMMUNITY_ASSETID "+
            "FROM (RAMSCHEMA.REPOSITORYROLE ROLE "+
            "LEFT OUTER JOIN RAMSCHEMA.USERGROUP_ROLE UGR ON ROLE.ID = UGR.ROLEID)  "+
            "LEFT OUTER JOIN RAMSCHEMA.USERGROUP UG ON UGR.USERGROUPID = UG.ID WHERE ROLE.ID = ? "+

            "UNION ALL "+

            "SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, "+
            "CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), "+
            "CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), USR.ID, USR.NAME, USR.EMAIL, USR.PHONE, USR.USERID, USR.EMAIL_FORMAT, "+
            "USR.SUBSCRIPTION_FREQUENCY, USR.UID_STATUS, USR.U_LOGINID, GUR.USERID, GUR.REPOSITORYROLEID, CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)) "+
            "FROM (RAMSCHEMA.REPOSITORYROLE ROLE  LEFT OUTER JOIN RAMSCHEMA.GROUPUSERROLE GUR ON ROLE.ID = GUR.REPOSITORYROLEID) "+
            "LEFT OUTER JOIN RAMSCHEMA.USERID USR ON USR.ID = GUR.USERID WHERE ROLE.ID = ? "+

            "UNION ALL SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, "+
            "CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), "+
            "CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), "+
            "CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(5,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), "+
            "RGRP.ID, RGRP.NAME, RGRP.DESCRIPTION, RGRP.COMMUNITY_ASSETID "+
            "FROM RAMSCHEMA.REPOSITORYROLE ROLE LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RGRP ON ROLE.RESOURCEGROUPID = RGRP.ID WHERE ROLE.ID = ?";
    
    private JDBCMediator getRoleEntitlementsMediator;
    private JDBCMediator getFullRoleMediator;
    private JDBCMediator getRoleMediator;
    
    //
    // Used for re-indexing operations: assets in LAST_ARTIFACTS_DIRTY order.
    //
    
    protected final static String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_END_SQL = 
            "ORDER BY ASSET.LAST_ARTIFACTS_DIRTY";
    
    /**
     * The FROM clause ends with a space, because the ORDER BY suffix has no leading space of its
     * own.
     */
    protected final static String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_ALL_SQL =
            "SELECT"
            + " ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY,"
            + " ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION,"
            + " ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
            + " FROM RAMSCHEMA.ASSET ASSET "
            + GET_ARTIFACT_INDEXING_QUERY_ITERATOR_END_SQL;
    
    /**
     * WITH CS has to follow ORDER BY, so it is appended to the complete statement.
     */
    protected final static String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_ALL_DB2_SQL =
            GET_ARTIFACT_INDEXING_QUERY_ITERATOR_ALL_SQL + " WITH CS";

    /**
     * The lower bound is inclusive. Rows that share the boundary value are returned again when a
     * scan restarts from the last value seen.
     */
    private final static String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_FROM_SQL =
            "SELECT"
            + " ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY,"
            + " ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION,"
            + " ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
            + " FROM RAMSCHEMA.ASSET ASSET "
            + " WHERE ASSET.LAST_ARTIFACTS_DIRTY >= ? "
            + GET_ARTIFACT_INDEXING_QUERY_ITERATOR_END_SQL;

    /**
     * The upper bound is inclusive.
     */
    private final static String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_TO_SQL =
            "SELECT"
            + " ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY,"
            + " ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION,"
            + " ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
            + " FROM RAMSCHEMA.ASSET ASSET "
            + " WHERE ASSET.LAST_ARTIFACTS_DIRTY <= ? "
            + GET_ARTIFACT_INDEXING_QUERY_ITERATOR_END_SQL;

    /**
     * BETWEEN includes both ends. Equal bounds return only the rows at that value, and a first
     * bind greater than the second returns no rows.
     */
    private final static String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_FROM_TO_SQL =
            "SELECT"
            + " ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY,"
            + " ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION,"
            + " ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
            + " FROM RAMSCHEMA.ASSET ASSET "
            + " WHERE ASSET.LAST_ARTIFACTS_DIRTY BETWEEN ? AND ? "
            + GET_ARTIFACT_INDEXING_QUERY_ITERATOR_END_SQL;

}
