package com.ibm.ram.repository.core.sdo;

import com.ibm.websphere.sdo.mediator.JDBCMediator;
import java.util.Map;

/**
 * Silences compiler warnings about access-restricted API, such as the JDBCMediator import.
 */
@SuppressWarnings("restriction")
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
	
    /**
     * Takes one parameter, an inclusive lower bound. WITH CS runs the read under DB2 cursor
     * stability.
     */
    private static final String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_FROM_DB2_SQL =
    		"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY >= ? "
    		+ "ORDER BY ASSET.LAST_ARTIFACTS_DIRTY WITH CS";
	/**
	 * Takes one parameter, an inclusive upper bound.
	 */
	private static final String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_TO_DB2_SQL =
			"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY <= ? "
    		+ "ORDER BY ASSET.LAST_ARTIFACTS_DIRTY WITH CS";
	/**
	 * BETWEEN includes both bounds, and the lower bound binds first; a lower bound above the upper
	 * bound returns no rows. All three artifact-indexing queries select the same nine columns in
	 * the same order, sorted ascending by LAST_ARTIFACTS_DIRTY.
	 */
	private static final String GET_ARTIFACT_INDEXING_QUERY_ITERATOR_FROM_TO_DB2_SQL = 
			"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY BETWEEN ? AND ? "
    		+ "ORDER BY ASSET.LAST_ARTIFACTS_DIRTY WITH CS";
	
	/**
	 * The base user-enrolled feed query for DB2.
	 * // Parameter indices:
	 * // 1. User id
	 * // 2. User id
	 * // 3. User id
	 * // 4. Type of metric
	 */
	private static final String USER_ENROLLED_FEED_BASE_DB2 = "SELECT " +
		 "MT.ID, MT.METRICTYPE, MT.ASSETID, MT.USERID, MT.TIME_STAMP, MT.NUMBER_DATA, MT.STRING_DATA, MT.LARGE_STRING_DATA, MT.COLLISION, " +
		 "AST.SUBSCRIBER, AST.OWNER, AST.COLLABORATOR, AST.REVIEWER " +
		 "FROM RAMSCHEMA.REPOSITORYMETRIC AS MT, (" +
		 "SELECT ASSETID, MAX(SUBSCRIBER), MAX(OWNER), MAX(COLLABORATOR), MAX(REVIEWER) FROM (SELECT DBID, 1, 0, 0, 0 FROM RAMSCHEMA.SUBSCRIPTION WHERE USERID = ? AND SUBSCRIPTION_TYPE = 1 " +
		 "UNION ALL SELECT ASSETID, 0, " +
		 "CASE WHEN KIND = 0 THEN 1 ELSE 0 END," +
		 "CASE WHEN KIND = 1 AND MOD(UR_RESTRICT/128, 2) = 1 THEN 1 ELSE 0 END," +
		 "CASE WHEN KIND = 1 AND MOD(UR_RESTRICT/128, 2) = 0 THEN 1 ELSE 0 END " + 
		 "FROM RAMSCHEMA.USERRELATIONSHIP " +
		 "WHERE USERID = ? AND KIND IN (0, 1) " + // KIND = 0 is owner
		 "UNION ALL SELECT ASSETID, 0, " + 
		 "CASE WHEN KIND = 0 THEN 1 ELSE 0 END," + 
		 "CASE WHEN KIND = 1 AND MOD(UGR_RESTRICT/128, 2) = 1 THEN 1 ELSE 0 END," +
	     "CASE WHEN KIND = 1 AND MOD(UGR_RESTRICT/128, 2) = 0 THEN 1 ELSE 0 END " +
	     "FROM RAMSCHEMA.UGRP_RELATIONSHIP AS UGR ," +
		 "RAMSCHEMA.USERGROUP_USER AS UGU  " +
		 "WHERE KIND IN (0, 1) " +
		 "AND UGR.USERGROUPID = UGU.USERGROUPID " +
		 "AND UGU.USERID = ? " + ") AS ASTUNION(ASSETID, SUBSCRIBER, OWNER, COLLABORATOR, REVIEWER) GROUP BY ASSETID" + ") AS AST(ASSETID, SUBSCRIBER, OWNER, COLLABORATOR, REVIEWER) " +
		 "WHERE MT.ASSETID = AST.ASSETID " +
		 "AND METRICTYPE = ? ";
	
	/**
	 * Keyed by TimestampStyle. Being static final, it is assigned once while the class
	 * initializes. The DB2 base query reads the collaborator flag as MOD(RESTRICT/128, 2), which
	 * is the bit of value 128 for non-negative integers. For example, 130/128 = 1 and MOD 1 = 1
	 * gives collaborator, while 64/128 = 0 gives reviewer. MAX per ASSETID merges the
	 * subscription, direct and group rows, so each asset appears once, with each flag set to 1 if
	 * any source sets it.
	 */
	private static final Map<TimestampStyle, String> USER_ENROLLED_FEED_DB2;
	
	/**
	 * The base user-enrolled feed query for Oracle.
	 * // Parameter indices:
	 * // 1. User id
	 * // 2. User id
	 * // 3. User id
	 * // 4. Type of metric
	 */
	private static final String USER_ENROLLED_FEED_BASE_ORACLE = "SELECT " +
		 "MT.ID, MT.METRICTYPE, MT.ASSETID, MT.USERID, MT.TIME_STAMP, MT.NUMBER_DATA, MT.STRING_DATA, MT.LARGE_STRING_DATA, MT.COLLISION, " +
		 "AST.SUBSCRIBER, AST.OWNER, AST.COLLABORATOR, AST.REVIEWER " +
		 "FROM RAMSCHEMA.REPOSITORYMETRIC MT, (" +
		 "SELECT ASSETID, MAX(ASU_SUBSCRIBER) AS SUBSCRIBER, MAX(ASU_OWNER) AS OWNER, MAX(ASU_COLLABORATOR) AS COLLABORATOR, MAX(ASU_REVIEWER) AS REVIEWER FROM (" +
		 "SELECT DBID AS ASSETID, 1 AS ASU_SUBSCRIBER, 0 AS ASU_OWNER, 0 AS ASU_COLLABORATOR, 0 AS ASU_REVIEWER FROM RAMSCHEMA.SUBSCRIPTION " +
		 "WHERE USERID = ? AND SUBSCRIPTION_TYPE = 1 " +
		 "UNION ALL SELECT ASSETID, 0, " +
		 "CASE WHEN KIND = 0 THEN 1 ELSE 0 END," +
		 "CASE WHEN KIND = 1 AND BITAND(UR_RESTRICT, 128) <> 0 THEN 1 ELSE 0 END," +
		 "CASE WHEN KIND = 1 AND BITAND(UR_RESTRICT, 128) = 0 THEN 1 ELSE 0 END " + 
		 "FROM RAMSCHEMA.USERRELATIONSHIP " +
		 "WHERE USERID = ? AND KIND IN (0, 1) " + // KIND = 0 is owner
		 "UNION ALL SELECT ASSETID, 0, " + 
		 "CASE WHEN KIND = 0 THEN 1 ELSE 0 END," + 
		 "CASE WHEN KIND = 1 AND BITAND(UGR_RESTRICT, 128) <> 0 THEN 1 ELSE 0 END," +
	     "CASE WHEN KIND = 1 AND BITAND(UGR_RESTRICT, 128) = 0 THEN 1 ELSE 0 END " +
	     "FROM RAMSCHEMA.UGRP_RELATIONSHIP UGR ," +
		 "RAMSCHEMA.USERGROUP_USER UGU  " +
		 "WHERE KIND IN (0, 1) " +
		 "AND UGR.USERGROUPID = UGU.USERGROUPID " +
		 "AND UGU.USERID = ? ) " +
		 "GROUP BY ASSETID" + ") AST " +
		 "WHERE MT.ASSETID = AST.ASSETID " +
		 "AND METRICTYPE = ? ";
	
	/**
	 * BITAND(RESTRICT, 128) tests the same bit as the DB2 MOD form. Parameters bind in the same
	 * order: three user ids, then the metric type.
	 */
	private static final Map<TimestampStyle, String> USER_ENROLLED_FEED_ORACLE;
	
	
	/**
	 * The base user-enrolled feed query for MS SQL Server.
	 * // Parameter indices:
	 * // 1. User id
	 * // 2. User id
	 * // 3. User id
	 * // 4. Type of metric
	 */
	private static final String USER_ENROLLED_FEED_BASE_SQLSERVER = "SELECT " +
		 "MT.ID, MT.METRICTYPE, MT.ASSETID, MT.USERID, MT.TIME_STAMP, MT.NUMBER_DATA, MT.STRING_DATA, MT.LARGE_STRING_DATA, MT.COLLISION, " +
		 "AST.SUBSCRIBER, AST.OWNER, AST.COLLABORATOR, AST.REVIEWER " +
		 "FROM RAMSCHEMA.REPOSITORYMETRIC AS MT, (" +
		 "SELECT ASSETID, MAX(ASU_SUBSCRIBER), MAX(ASU_OWNER), MAX(ASU_COLLABORATOR), MAX(ASU_REVIEWER) FROM (SELECT DBID, 1, 0, 0, 0 FROM RAMSCHEMA.SUBSCRIPTION WHERE USERID = ? AND SUBSCRIPTION_TYPE = 1 " +
		 "UNION ALL SELECT ASSETID, 0, " +
		 "CASE WHEN KIND = 0 THEN 1 ELSE 0 END," +
		 "CASE WHEN KIND = 1 AND UR_RESTRICT & 128 <> 0 THEN 1 ELSE 0 END," +
		 "CASE WHEN KIND = 1 AND UR_RESTRICT & 128 = 0 THEN 1 ELSE 0 END " + 
		 "FROM RAMSCHEMA.USERRELATIONSHIP " +
		 "WHERE USERID = ? AND KIND IN (0, 1) " + // KIND = 0 is owner
		 "UNION ALL SELECT ASSETID, 0, " + 
		 "CASE WHEN KIND = 0 THEN 1 ELSE 0 END," + 
		 "CASE WHEN KIND = 1 AND UGR_RESTRICT & 128 <> 0 THEN 1 ELSE 0 END," +
	     "CASE WHEN KIND = 1 AND UGR_RESTRICT & 128 = 0 THEN 1 ELSE 0 END " +
	     "FROM RAMSCHEMA.UGRP_RELATIONSHIP UGR ," +
		 "RAMSCHEMA.USERGROUP_USER UGU  " +
		 "WHERE KIND IN (0, 1) " +
		 "AND UGR.USERGROUPID = UGU.USERGROUPID " +
		 "AND UGU.USERID = ? " + ") AS ASTUNION(ASSETID, ASU_SUBSCRIBER, ASU_OWNER, ASU_COLLABORATOR, ASU_REVIEWER) GROUP BY ASSETID" + ") AS AST(ASSETID, SUBSCRIBER, OWNER, COLLABORATOR, REVIEWER) " +
		 "WHERE MT.ASSETID = AST.ASSETID " +
		 "AND METRICTYPE = ? ";
	
	/**
	 * The & operator tests bit 128. Columns and parameter order match the DB2 and Oracle queries.
	 */
	private static final Map<TimestampStyle, String> USER_ENROLLED_FEED_SQLSERVER;
	
	/**
	 * Held per instance, unlike the shared SQL constants.
	 */
	private JDBCMediator getSubscriptionMediator;

}
