package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.core.IRepositoryAccess;
import java.sql.Timestamp;
import java.util.Map;

/**
 * SQL statement constants used for querying and updating assets, licenses, lifecycles and job
 * queue entries.
 */
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

	private static final String GET_PRIM_LIFECYCLE_DATA_SQL = "SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";

	private static final String MARK_COMMUNITY_PAGES_DIRTY_SQL = "UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE MANAGEMENT_STYLE = "
			+ "3";

	/**
	 * Extra conditions such as "AND ASSET.ID >= ?" must be inserted before this ORDER BY. Any "
	 * WITH CS" must come after it.
	 */
	protected static final String GET_MIGRATION_ITERATOR_END_SQL = " ORDER BY ASSET.ID";

	// row version less than 0x40000
	protected static final String GET_MIGRATION_ITERATORY_START_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
			+ " FROM RAMSCHEMA.ASSET ASSET "
			+ " WHERE (ASSET.ROW_VERSION/65536) < 4";

	/**
	 * ROW_VERSION/65536 below 4 selects rows under 0x40000 when the column is an integer type. For
	 * example, 262143 gives 3 and is included, while 262144 gives 4 and is skipped. Ordering by ID
	 * lets a caller resume from a known ID.
	 */
	protected static final String GET_MIGRATION_ITERATOR_ALL_SQL = GET_MIGRATION_ITERATORY_START_SQL
			+ GET_MIGRATION_ITERATOR_END_SQL;
	protected static final String GET_MIGRATION_ITERATOR_ALL_DB2_SQL = GET_MIGRATION_ITERATOR_ALL_SQL
			+ " WITH CS";

	private static final String GET_MIGRATION_ITERATOR_FROM_SQL = GET_MIGRATION_ITERATORY_START_SQL
			+ " AND ASSET.ID >= ? " + GET_MIGRATION_ITERATOR_END_SQL;
	private static final String GET_MIGRATION_ITERATOR_FROM_DB2_SQL = GET_MIGRATION_ITERATOR_FROM_SQL
			+ " WITH CS";

	private static final String DELETE_USAGES_SQL = "DELETE FROM RAMSCHEMA.REPOSITORYMETRIC"
			+ " WHERE ASSETID = ?"
			+ " AND METRICTYPE = "
			+ "615";

	/**
	 * Lookups are split on PENDING_STATUS = 2. Each row for an EXTERNALID and VERSION matches
	 * exactly one of the main or pending queries.
	 */
	private static final String GET_ASSET_DBID_MAIN_SQL = "SELECT ID FROM RAMSCHEMA.ASSET WHERE EXTERNALID = ? AND VERSION = ?"
			+ " AND PENDING_STATUS <> " + "2";
	private static final String GET_ASSET_DBID_PENDING_SQL = "SELECT ID FROM RAMSCHEMA.ASSET WHERE EXTERNALID = ? AND VERSION = ?"
			+ " AND PENDING_STATUS = " + "2";

	private static final String GET_LICENSE_ASSIGNMENTS_USER_SQL = "SELECT LIC_LICENSE, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_USER = ?";
	private static final String IS_LICENSE_ASSIGNED_USER_SQL = "SELECT COUNT(*) FROM RAMSCHEMA.LICENSE WHERE LIC_USER = ? AND LIC_LICENSE = ?";
	private static final String ASSIGN_LICENSE_USER_SQL = "INSERT INTO RAMSCHEMA.LICENSE (LIC_USER, LIC_LICENSE) VALUES(?, ?)";
	private static final String REMOVE_LICENSE_USER_SQL = "DELETE FROM RAMSCHEMA.LICENSE WHERE LIC_USER = ? AND LIC_LICENSE = ?";

	private static final String GET_LICENSE_COUNTS_SQL = "SELECT CNT_VALUE FROM RAMSCHEMA.COUNTS WHERE CNT_KEY = ? ";

	private static final Timestamp OLDEST;

	private static final String GET_LICENSE_ASSIGNMENTS_SQL = "SELECT LIC_USER, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = ? ";
	private static final String GET_LICENSE_ASSIGNMENTS_MOST_RECENT_SQL = GET_LICENSE_ASSIGNMENTS_SQL + "ORDER BY LIC_LAST_ALLOCATE DESC";
	private static final String GET_LICENSE_ASSIGNMENTS_MOST_RECENT_DB2_SQL = GET_LICENSE_ASSIGNMENTS_MOST_RECENT_SQL + " WITH CS";
	private static final String GET_LICENSE_ASSIGNMENTS_OLDEST_SQL = GET_LICENSE_ASSIGNMENTS_SQL + "ORDER BY LIC_LAST_ALLOCATE ASC";
	private static final String GET_LICENSE_ASSIGNMENTS_OLDEST_DB2_SQL = GET_LICENSE_ASSIGNMENTS_OLDEST_SQL + " WITH CS";
	private static final String[] GET_LICENSE_MOST_RECENTS;
	private static final String[] GET_LICENSE_OLDEST;

	private static final String MARK_LICENSE_ALLOCATED_SQL = "UPDATE RAMSCHEMA.LICENSE SET LIC_LAST_ALLOCATE = CURRENT_TIMESTAMP WHERE LIC_USER = ? AND LIC_LICENSE = ?";
	/**
	 * Oracle's CURRENT_TIMESTAMP carries a time zone, so LOCALTIMESTAMP is used there instead.
	 */
	private static final String MARK_LICENSE_ALLOCATED_ORACLE_SQL = "UPDATE RAMSCHEMA.LICENSE SET LIC_LAST_ALLOCATE = LOCALTIMESTAMP WHERE LIC_USER = ? AND LIC_LICENSE = ?";

	private static final String INSERT_ASSET_LIFECYCLE_SQL;
	private static final String INSERT_ASSET_LIFECYCLE_SQL_ORACLE;

	private static final String INSERT_COMMUNITY_LIFECYCLE_SQL = "INSERT INTO RAMSCHEMA.LIFECYCLE (LC_ID, LC_COMMUNITYID, LC_NAME, LC_LASTMOD, LC_MASTER, LC_KIND, LC_XML) VALUES(?, ?, ?, ?, ?, ?, '')";
	/**
	 * Oracle treats '' as NULL, so empty_clob() is used to leave a writable LOB in LC_XML for the
	 * later SELECT ... FOR UPDATE.
	 */
	private static final String INSERT_COMMUNITY_LIFECYCLE_SQL_ORACLE = "INSERT INTO RAMSCHEMA.LIFECYCLE (LC_ID, LC_COMMUNITYID, LC_NAME, LC_LASTMOD, LC_MASTER, LC_KIND, LC_XML) VALUES(?, ?, ?, ?, ?, ?, empty_clob())";

	private static final String UPDATE_LIFECYCLE_XMI_SQL = "SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";
	/**
	 * Despite the name, this is a SELECT. On DB2 and Oracle, FOR UPDATE locks the row so the
	 * caller can write LC_XML through the result.
	 */
	private static final String UPDATE_LIFECYCLE_XMI_DB2_ORACLE_SQL = UPDATE_LIFECYCLE_XMI_SQL + " FOR UPDATE";

	/**
	 * Sets the lifecycle only if the asset has none yet. If one is already set, zero rows are
	 * updated.
	 */
	private static final String SET_ASSET_LIFECYCLE_ID_SQL = "UPDATE RAMSCHEMA.ASSET SET A_LCID = ? WHERE ID = ? AND A_LCID IS NULL";
	private static final String DELETE_LIFECYCLE_SQL = "DELETE FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";
	/**
	 * Clears the asset's A_LCID only while it still points at this lifecycle. The subquery finds
	 * the asset through the lifecycle row, so this must run before DELETE_LIFECYCLE_SQL, or it
	 * updates nothing.
	 */
	private static final String DELETE_ASSET_LIFECYCLE_SQL = "UPDATE RAMSCHEMA.ASSET SET A_LCID = NULL WHERE ID = (SELECT LC_ASSET FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?) AND A_LCID = ?";

	private static final String DELETE_MASTER_LIFECYCLE_SQL = "UPDATE RAMSCHEMA.LIFECYCLE SET LC_MASTER = NULL WHERE LC_MASTER = ?";
	public static final String REMASTER_LIFECYCLE_CHILDREN_SQL = "UPDATE RAMSCHEMA.LIFECYCLE SET LC_MASTER = ? WHERE LC_MASTER = ?";
	public static final String GET_COMMUNITY_LIFECYCLES_USING_MASTER_LIFECYCLE_ID_SQL = "SELECT LC_ID, LC_NAME, LC_COMMUNITYID FROM RAMSCHEMA.LIFECYCLE WHERE LC_MASTER = ?";
	/**
	 * GROUP BY returns at most one row, so any row means the lifecycle is used as a master.
	 */
	public static final String GET_LIFECYCLE_IN_USE = "SELECT LC_MASTER FROM RAMSCHEMA.LIFECYCLE WHERE LC_MASTER = ? GROUP BY LC_MASTER";

	private static final String GET_LIFECYCLES_DATA_BASE_SQL = "SELECT LC_ID, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ? ";
	private static final String GET_LIFECYCLES_BASE_SQL = "SELECT LC_ID, LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ? ";
	/**
	 * The base query ends with a space, and this filter must be placed before the ORDER BY clause.
	 */
	private static final String GET_LIFECYCLES_KIND = " AND LC_KIND = ? ";
	private static final String GET_LIFECYLES_ORDER_BY = " ORDER BY LC_COMM_ORDER DESC";

	// order by LC_COMM_ORDER;
	private static final String GET_LIFECYCLES_KIND_DATA_SQL = GET_LIFECYCLES_DATA_BASE_SQL
			+ GET_LIFECYCLES_KIND
			+ GET_LIFECYLES_ORDER_BY;

	// order by LC_COMM_ORDER;
	private static final String GET_LIFECYCLES_KIND_DATA_DB2_SQL = GET_LIFECYCLES_KIND_DATA_SQL + " WITH CS";

	// order by LC_COMM_ORDER;
	private static final String GET_LIFECYCLES_DATA_SQL = GET_LIFECYCLES_DATA_BASE_SQL
			+ GET_LIFECYLES_ORDER_BY;

	// order by LC_COMM_ORDER
	private static final String GET_LIFECYCLES_DATA_DB2_SQL = GET_LIFECYCLES_DATA_SQL + " WITH CS";

	// order by LC_COMM_ORDER;
	private static final String GET_LIFECYCLES_KIND_SQL = GET_LIFECYCLES_BASE_SQL
			+ GET_LIFECYCLES_KIND
			+ GET_LIFECYLES_ORDER_BY;

	// order by LC_COMM_ORDER;
	private static final String GET_LIFECYCLES_KIND_DB2_SQL = GET_LIFECYCLES_KIND_SQL + " WITH CS";

	// order by LC_COMM_ORDER
	private static final String GET_LIFECYCLES_SQL = GET_LIFECYCLES_BASE_SQL
			+ GET_LIFECYLES_ORDER_BY;

	// order by LC_COMM_ORDER
	private static final String GET_LIFECYCLES_DB2_SQL = GET_LIFECYCLES_SQL + " WITH CS";

	private static final String GET_LIFECYCLE_COMMUNITY_ID = "SELECT LC_COMMUNITYID FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";
	private static final String GET_LIFECYCLE_NAME = "SELECT LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";

	// order by LC_COMM_ORDER;
	private static final String GET_LIFECYCLE_IDS_SQL = "SELECT LC_ID, LC_COMM_ORDER FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ? ORDER BY LC_COMM_ORDER DESC";
	private static final String GET_LIFECYCLEIDS_DB2_SQL = GET_LIFECYCLE_IDS_SQL + " WITH CS";

	/**
	 * The literals -1 and -2 are hard-coded in RESET_LIFECYCLE_ORDER_SQL and must stay equal to
	 * these constants. With ORDER BY ... DESC, unordered rows (-1) come before implicit ones (-2).
	 */
	protected static final int COMMUNITY_UNORDERED_LIFECYCLE_ORDERID = -1;
	protected static final int COMMUNITY_IMPLICIT_LIFECYCLE_ORDERID = -2;

	// implicit lifecycles get COMMUNITY_IMPLICIT_LIFECYCLE_ORDERID, all others COMMUNITY_UNORDERED_LIFECYCLE_ORDERID
	private static final String RESET_LIFECYCLE_ORDER_SQL = "UPDATE RAMSCHEMA.LIFECYCLE SET LC_COMM_ORDER = CASE WHEN LC_ID LIKE 'cc_com.ibm.ram.internal.lifecycle.implicit%' THEN -2 ELSE -1 END WHERE LC_COMMUNITYID = ?";
	/**
	 * Restricting by community means an ID from another community updates nothing.
	 */
	private static final String SET_LIFECYCLE_ORDER_SQL = "UPDATE RAMSCHEMA.LIFECYCLE SET LC_COMM_ORDER = ?  WHERE LC_ID = ? AND LC_COMMUNITYID = ?";

	private static final String GET_LIFECYCLE_DATA_SQL = "SELECT LC_LASTMOD, LC_COLLISION, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";
	private static final String GET_LIFECYCLE_SQL = "SELECT LC_LASTMOD, LC_COLLISION FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";

	/**
	 * This is an optimistic update. The last parameter is the LC_COLLISION value read earlier, and
	 * the third is the new one. Zero rows updated means another writer changed the row in between.
	 */
	private static final String UPDATE_LIFECYCLE_SQL = "UPDATE RAMSCHEMA.LIFECYCLE SET LC_NAME = ?, LC_LASTMOD = ?, LC_COLLISION = ? , LC_MASTER = ? WHERE LC_ID = ? AND LC_COLLISION = ?";

	private static final String CURRENT_KIND_SQL = "SELECT LC_KIND FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?";

	protected static final String MARK_ASSETS_IN_TYPE_DIRTY_SQL = "UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ASSETTYPEID = ?";
	protected static final String MARK_ASSETS_IN_RESOURCE_GROUP_DIRTY_SQL = "UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE RESOURCEGROUP = ?";

	//
	// JOB_QUEUE STATEMENTS
	//

	private static final String UPDATE_JOBQ_BASE_SQL = "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_COLLISION = ?";
	private static final String UPDATE_JOBQ_SHORTDATA_SQL = ", JQ_SHORT = ? ";
	/**
	 * Requeuing clears the owning server and progress time so the job can be started again.
	 */
	private static final String UPDATE_JOBQ_QUEUE_SQL = ", JQ_SERVER = NULL, JQ_PROGRESS = NULL";
	/**
	 * Ends with "JQ_RUN_AFTER = ", so a date-add clause from the DB2, Oracle or SQL Server set
	 * must follow, then UPDATE_JOBQ_TAIL_SQL.
	 */
	private static final String UPDATE_JOBQ_QUEUE_AFTER_BASE_SQL = ", JQ_SERVER = NULL, JQ_PROGRESS = NULL, JQ_RUN_AFTER = ";
	private static final String UPDATE_JOBQ_QUEUE_IMMEDIATE_SQL = UPDATE_JOBQ_QUEUE_SQL
			+ ", JQ_RUN_AFTER = CURRENT_TIMESTAMP";
	private static final String UPDATE_JOBQ_QUEUE_IMMEDIATE_ORACLE_SQL = UPDATE_JOBQ_QUEUE_SQL
			+ ", JQ_RUN_AFTER = LOCALTIMESTAMP";
	private static final String UPDATE_JOBQ_QUEUE_EXACT_SQL = UPDATE_JOBQ_QUEUE_SQL
			+ ", JQ_RUN_AFTER = ?";
	private static final String UPDATE_JOBQ_START_SQL = ", JQ_SERVER = ?, JQ_PROGRESS = CURRENT_TIMESTAMP";
	private static final String UPDATE_JOBQ_START_ORACLE_SQL = ", JQ_SERVER = ?, JQ_PROGRESS = LOCALTIMESTAMP";
	private static final String UPDATE_JOBQ_PROGRESS_SQL = ", JQ_PROGRESS = CURRENT_TIMESTAMP";
	private static final String UPDATE_JOBQ_PROGRESS_ORACLE_SQL = ", JQ_PROGRESS = LOCALTIMESTAMP";
	/**
	 * Every job-queue update ends with this tail. It matches on the expected JQ_COLLISION, while
	 * the base sets the new value.
	 */
	private static final String UPDATE_JOBQ_TAIL_SQL = " WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? AND JQ_COLLISION = ?";

	private static final String READ_JOBQ_LONG_DATA_SQL = "SELECT JQ_COLLISION, JQ_LONGDATA FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? ";

	private static final String UPDATE_JOBQ_LONG_DATA_SQL = "SELECT JQ_LONGDATA FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?";
	private static final String UPDATE_JOBQ_LONG_DATA_DB2_ORACLE_SQL = UPDATE_JOBQ_LONG_DATA_SQL + " FOR UPDATE";
	/**
	 * Only a NULL JQ_LONGDATA is replaced with EMPTY_CLOB(), so existing content is kept. Oracle
	 * then has a LOB to write through the FOR UPDATE select.
	 */
	private static final String CREATE_JOBQ_LONG_DATA_EMPTY_ORACLE_SQL = "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_LONGDATA = EMPTY_CLOB() WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? AND JQ_LONGDATA IS NULL";

	private static final String QUEUE_NEW_JOB_SQL = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT) VALUES(?, ?)";
	/**
	 * Oracle takes JQ_NUMBER from a sequence. Other databases omit the column, so the database
	 * must supply it.
	 */
	private static final String QUEUE_NEW_JOB_ORACLE_SQL = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_NUMBER, JQ_CATEGORY, JQ_SHORT) VALUES(RAMSCHEMA.JQ_NUMBER_SEQ.NEXTVAL, ?, ?)";

	/**
	 * A singleton job always uses JQ_NUMBER 0, so (category, 0) identifies it.
	 */
	private static final String QUEUE_NEW_SINGLETON_JOB_SQL = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES(?, 0, ?)";

	/**
	 * The bound parameter is the count of units added to the current time.
	 */
	private static final String DATEADD_DB2_SECONDS_CLAUSE_SQL = "CURRENT TIMESTAMP + ? SECONDS";
	private static final String DATEADD_DB2_MINUTES_CLAUSE_SQL = "CURRENT TIMESTAMP + ? MINUTES";
	private static final String DATEADD_DB2_HOURS_CLAUSE_SQL = "CURRENT TIMESTAMP + ? HOURS";
	private static final String DATEADD_DB2_DAYS_CLAUSE_SQL = "CURRENT TIMESTAMP + ? DAYS";
	private static final String DATEADD_DB2_MONTHS_CLAUSE_SQL = "CURRENT TIMESTAMP + ? MONTHS";
	private static final String DATEADD_DB2_YEARS_CLAUSE_SQL = "CURRENT TIMESTAMP + ? YEARS";

	private static final Map<IRepositoryAccess.JobTimeUnit, String> DATEADD_DB2_CLAUSES_SQL;

	/**
	 * Takes two parameters, the amount and an interval unit name. This form is for units from
	 * seconds through days.
	 */
	private static final String DATEADD_ORACLE_DAYS_DOWN_CLAUSE_SQL = "LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?)";
	/**
	 * Month and year amounts need NUMTOYMINTERVAL, since day-second intervals cannot express them.
	 */
	private static final String DATEADD_ORACLE_YEARS_DOWN_CLAUSE_SQL = "LOCALTIMESTAMP + NUMTOYMINTERVAL(?, ?)";

	private static final Map<IRepositoryAccess.JobTimeUnit, String> DATEADD_ORACLE_CLAUSES_SQL;

	private static final String DATE_ADD_SQLSERVER_SECONDS_CLAUSE_SQL = "DATEADD(second, ?, CURRENT_TIMESTAMP)";
	private static final String DATE_ADD_SQLSERVER_MINUTES_CLAUSE_SQL = "DATEADD(minute, ?, CURRENT_TIMESTAMP)";
	private static final String DATE_ADD_SQLSERVER_HOURS_CLAUSE_SQL = "DATEADD(hour, ?, CURRENT_TIMESTAMP)";
	private static final String DATE_ADD_SQLSERVER_DAYS_CLAUSE_SQL = "DATEADD(day, ?, CURRENT_TIMESTAMP)";
	private static final String DATE_ADD_SQLSERVER_MONTH_CLAUSE_SQL = "DATEADD(month, ?, CURRENT_TIMESTAMP)";
}
