package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.core.IRepositoryAccess;
import java.util.Map;

/**
 * Holds SQL text constants for job queue and OAuth consumer statements, including the
 * per-database variants used for queueing, querying, stale-job detection and cleanup.
 */
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
	private static final String DATE_ADD_SQLSERVER_YEARS_CLAUSE_SQL = "DATEADD(year, ?, CURRENT_TIMESTAMP)";
	
	private final static Map<IRepositoryAccess.JobTimeUnit, String> DATEADD_SQLSERVER_CLAUSES_SQL;
	
	/**
	 * This prefix stops after the second placeholder, leaving JQ_RUN_AFTER open. It is closed
	 * either by "?)" for an exact timestamp or by a database-specific date expression. JQ_NUMBER
	 * is not listed, so the database must generate it.
	 */
	private static final String QUEUE_NEW_JOB_RUNAFTER_BASE_SQL = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, ";
	/**
	 * Oracle gets JQ_NUMBER from the JQ_NUMBER_SEQ sequence instead of a generated column.
	 */
	private static final String QUEUE_NEW_JOB_RUNAFTER_ORACLE_BASE_SQL = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_NUMBER, JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(RAMSCHEMA.JQ_NUMBER_SEQ.NEXTVAL, ?, ?, ";
	/**
	 * Singleton jobs always use JQ_NUMBER 0. The singleton queries below find them by that value.
	 */
	private static final String QUEUE_NEW_SINGLETON_JOB_RUNAFTER_BASE_SQL = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, ";
	private static final String QUEUE_NEW_JOB_RUNAFTER_EXACT_SQL = QUEUE_NEW_JOB_RUNAFTER_BASE_SQL + "?)";
	private static final String QUEUE_NEW_SINGLETON_JOB_RUNAFTER_EXACT_SQL = QUEUE_NEW_SINGLETON_JOB_RUNAFTER_BASE_SQL + "?)";
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUEUE_NEW_JOB_RUNAFTER_DB2_SQL;
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL;
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL;
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL;
	private static final String QUEUE_NEW_JOB_RUNAFTER_EXACT_ORACLE_SQL = QUEUE_NEW_JOB_RUNAFTER_ORACLE_BASE_SQL + "?)";
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL;
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL;
	
	/**
	 * SQL Server rejects an explicit value for an identity column unless this setting is on. Turn
	 * it OFF again afterwards, because only one table per session may have it on.
	 */
	private static final String ALLOW_INSERT_IDENTITY_ON_JOB_SQLSERVER_SQL = "SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE ON";
	private static final String REVERT_INSERT_IDENTITY_ON_JOB_SQLSERVER_SQL = "SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE OFF";
	/**
	 * The row is deleted only while JQ_COLLISION still equals the value the caller read. If it
	 * changed in between, zero rows are affected.
	 */
	private static final String COMPLETE_JOB_SQL = "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? AND JQ_COLLISION = ?";
	private static final String QUERY_SPECIFIC_JOB_SQL = "SELECT JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?";
	private static final String QUERY_JOB_SELECT_CLAUSE_SQL = "JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER";
	/**
	 * Parameters are the DB2 interval-type code, then the threshold. The CAST gives the untyped
	 * marker the integer type that TIMESTAMPDIFF requires.
	 */
	private static final String DB2_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL = "TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - JQ_PROGRESS)) >= ?";
	/**
	 * Parameters are in the opposite order to the DB2 clause: the amount comes first, then the
	 * unit name.
	 */
	private static final String ORACLE_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL = "(LOCALTIMESTAMP - JQ_PROGRESS) >= NUMTODSINTERVAL(?, ?)";
	/**
	 * DATEDIFF cannot take its unit as a parameter, so each unit gets its own clause and the SQL
	 * Server statements are kept in maps keyed by JobTimeUnit. DATEDIFF counts boundaries crossed.
	 * For example, DATEDIFF(minute) from 12:00:59 to 12:01:00 returns 1.
	 */
	private static final String SQLSERVER_JOBQ_DATEDIFF_SECOND_CLAUSE_SQL = "DATEDIFF(second, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ";
	private static final String SQLSERVER_JOBQ_DATEDIFF_MINUTE_CLAUSE_SQL = "DATEDIFF(minute, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ";
	private static final String SQLSERVER_JOBQ_DATEDIFF_HOUR_CLAUSE_SQL = "DATEDIFF(hour, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ";
	private static final String SQLSERVER_JOBQ_DATEDIFF_DAY_CLAUSE_SQL = "DATEDIFF(day, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ";
	/**
	 * A job qualifies when its run-after time has passed and it is either unclaimed or its
	 * progress is at least the threshold old. The trailing space lets ORDER BY or AND be appended.
	 */
	private static final String QUERY_JOB_STALE_BASE_DB2_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT TIMESTAMP AND (JQ_PROGRESS IS NULL OR " + DB2_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL + ") ";
	private static final String QUERY_JOB_STALE_DB2_SQL = QUERY_JOB_STALE_BASE_DB2_SQL + "ORDER BY JQ_RUN_AFTER FETCH FIRST ROW ONLY";
	private static final String QUERY_JOBLIKE_STALE_DB2_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT TIMESTAMP AND (JQ_PROGRESS IS NULL OR " + DB2_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL + ") ORDER BY JQ_RUN_AFTER FETCH FIRST ROW ONLY";
	private static final String QUERY_JOB_STALE_BASE_ORACLE_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < LOCALTIMESTAMP AND (JQ_PROGRESS IS NULL OR " + ORACLE_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL + ") ";
	/**
	 * Unlike the DB2 form, this has no row limit, so every matching row comes back, oldest
	 * run-after first.
	 */
	private static final String QUERY_JOB_STALE_ORACLE_SQL = QUERY_JOB_STALE_BASE_ORACLE_SQL + "ORDER BY JQ_RUN_AFTER";
	private static final String QUERY_JOBLIKE_STALE_ORACLE_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKEC ? AND JQ_RUN_AFTER < LOCALTIMESTAMP AND (JQ_PROGRESS IS NULL OR " + ORACLE_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL + ") ORDER BY JQ_RUN_AFTER";
	/**
	 * This ends inside the open parenthesis, ready for a unit-specific DATEDIFF clause and a
	 * closing ")".
	 */
	private static final String QUERY_JOB_STALE_SQLSERVER_BASE_SQL = "SELECT TOP(1) " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR ";
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUERY_JOB_STALE_SQLSERVER_SQL;
	private static final String QUERY_JOBLIKE_STALE_SQLSERVER_BASE_SQL = "SELECT TOP(1) " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR ";
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUERY_JOBLIKE_STALE_SQLSERVER_SQL;
	
	/**
	 * 'STALE' appears only for claimed jobs past the threshold. Unclaimed jobs get NULL here, even
	 * though the stale queries above treat them as eligible.
	 */
	private static final String QUERY_JOBS_STALE_DB2_SELECT_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + ", CASE WHEN JQ_PROGRESS IS NOT NULL AND " + DB2_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL + " THEN 'STALE' END";
	private static final String QUERY_JOBS_STALE_ORACLE_SELECT_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + ", CASE WHEN JQ_PROGRESS IS NOT NULL AND " + ORACLE_JOBQ_TIMESTAMPDIFF_CLAUSE_SQL + " THEN 'STALE' END";
	private static final String QUERY_JOBS_STALE_SQLSERVER_SELECT_BASE_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + ", CASE WHEN JQ_PROGRESS IS NOT NULL AND ";
	private static final String QUERY_JOBS_STALE_FROM_WHERE_CLAUSE_SQL = " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER";
	private static final String QUERY_JOBS_STALE_DB2_SQL = QUERY_JOBS_STALE_DB2_SELECT_SQL + QUERY_JOBS_STALE_FROM_WHERE_CLAUSE_SQL + " WITH CS";
	private static final String QUERY_JOBS_STALE_ORACLE_SQL = QUERY_JOBS_STALE_ORACLE_SELECT_SQL + QUERY_JOBS_STALE_FROM_WHERE_CLAUSE_SQL;
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUERY_JOBS_STALE_SQLSERVER_SQL;
	
	private static final String QUERY_SINGLETON_FROM_WHERE_CLAUSE_SQL = " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0";
	private static final String QUERY_SINGLETON_STALE_DB2_SQL = QUERY_JOBS_STALE_DB2_SELECT_SQL + QUERY_SINGLETON_FROM_WHERE_CLAUSE_SQL;
	private static final String QUERY_SINGLETON_STALE_ORACLE_SQL = QUERY_JOBS_STALE_ORACLE_SELECT_SQL + QUERY_SINGLETON_FROM_WHERE_CLAUSE_SQL;
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUERY_SINGLETON_STALE_SQLSERVER_SQL;
	
	private static final String QUERY_JOB_SINGLETON_NEXT_DB2_SQL = QUERY_JOB_STALE_BASE_DB2_SQL + " AND JQ_NUMBER = 0";
	private static final String QUERY_JOB_SINGLETON_NEXT_ORACLE_SQL = QUERY_JOB_STALE_BASE_ORACLE_SQL + " AND JQ_NUMBER = 0";
	private final static Map<IRepositoryAccess.JobTimeUnit, String> QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL;
	private static final String QUERY_JOB_SINGLETON_NEXT_SQLSERVER_BASE_SQL = "SELECT " + QUERY_JOB_SELECT_CLAUSE_SQL + " FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND JQ_NUMBER = 0 AND (JQ_PROGRESS IS NULL OR ";
	
	private static final String CLEANUP_JOB_QUEUE_NOT_NETWORKED_SQL = "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_SERVER = NULL, JQ_PROGRESS = NULL WHERE JQ_PROGRESS IS NOT NULL";
	/**
	 * Only this server's claims and unowned claims are released, so jobs other servers are running
	 * keep their progress.
	 */
	private static final String CLEANUP_JOB_QUEUE_NETWORKED_SQL = "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_SERVER = NULL, JQ_PROGRESS = NULL WHERE JQ_PROGRESS IS NOT NULL AND (JQ_SERVER = ? OR JQ_SERVER IS NULL)";
	private static final String DELETE_JOBS_SQL = "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ?";
	private static final String DELETE_JOBSLIKE_SQL = "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ?";
	private static final String DELETE_JOBSLIKE_ORACLE_SQL = "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKEC ?";
	
	private static final String CREATE_OA_CONSUMER_SQL = "INSERT INTO RAMSCHEMA.OAUTH_CONSUMER(CONSUMER_KEY, PENDING, FRIEND_URL, CONSUMER) VALUES(?, ?, ?, ?)";
	/**
	 * The queries below repeat this literal rather than using the constant. Changing it means
	 * editing them as well. URLs with the prefix mark plain consumers, and all others mark
	 * friends.
	 */
	private static final String NOT_FRIEND_URL_PREFIX = "DUMMYFRIEND:";
	private static final String DELETE_OAUTH_CONSUMER_SQL = "DELETE FROM RAMSCHEMA.OAUTH_CONSUMER WHERE CONSUMER_KEY = ?";
	/**
	 * CC acts as an optimistic version counter. A stale CC matches no row, so zero rows are
	 * updated.
	 */
	private static final String UPDATE_OAUTH_CONSUMER_SQL = "UPDATE RAMSCHEMA.OAUTH_CONSUMER SET CC = CC+1, FRIEND_URL = ?, CONSUMER = ? WHERE CONSUMER_KEY = ? AND CC = ?";
	private static final String GET_OAUTH_CONSUMER_SQL = "SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE CONSUMER_KEY = ? AND FRIEND_URL LIKE 'DUMMYFRIEND:%'";
	private static final String GET_OAUTH_CONSUMERS_SQL = "SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL LIKE 'DUMMYFRIEND:%'";
	private static final String GET_OAUTH_CONSUMERS_DB2_SQL = GET_OAUTH_CONSUMERS_SQL + " WITH CS";
	// Same as above, restricted to consumers whose PENDING state is not 1.
	private static final String GET_OAUTH_CONSUMERS_APPROVED_SQL = GET_OAUTH_CONSUMERS_SQL + " AND PENDING <> 1";
	private static final String GET_OAUTH_CONSUMERS_APPROVED_DB2_SQL = GET_OAUTH_CONSUMERS_APPROVED_SQL + " WITH CS";
	private static final String GET_FRIEND_SELECT_SQL = "SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER";
	private static final String GET_OAUTH_FRIEND_SQL = GET_FRIEND_SELECT_SQL + " WHERE CONSUMER_KEY = ? AND FRIEND_URL NOT LIKE 'DUMMYFRIEND:%'";
	private static final String GET_OAUTH_FRIENDS_SQL = GET_FRIEND_SELECT_SQL + " WHERE FRIEND_URL NOT LIKE 'DUMMYFRIEND:%'";
	private static final String GET_OAUTH_FRIENDS_DB2_SQL = GET_OAUTH_FRIENDS_SQL + " WITH CS";
}
