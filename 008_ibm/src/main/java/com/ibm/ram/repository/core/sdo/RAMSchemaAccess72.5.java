package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.core.sdo.BaseRAMSchemaAccess.TimestampStyle;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

/**
 * Static SQL statement tables and related constants used for job queueing, stale
 * job queries, OAuth request cleanup and user-enrolled feed queries, for each supported database.
 */
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
	private static final Timestamp OLDEST;

	static {
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are set; hour, minute, second and millisecond keep the values
		// from getInstance, so OLDEST is 2 January 1990 at the time of day the class was loaded,
		// in the default time zone.
		cal.set(1990, Calendar.JANUARY, 2);
		OLDEST = new Timestamp(cal.getTimeInMillis());
	}
	
	

	/**
	 * Index 0 is the plain statement and index 1 adds DB2's WITH CS clause; the caller picks the
	 * index. Rows come newest allocation first here and oldest first in GET_LICENSE_OLDEST.
	 */
	private static final String[] GET_LICENSE_MOST_RECENTS = {
		"SELECT LIC_USER, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = ? ORDER BY LIC_LAST_ALLOCATE DESC",
		"SELECT LIC_USER, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = ? ORDER BY LIC_LAST_ALLOCATE DESC WITH CS"};
	
	private static final String[] GET_LICENSE_OLDEST = {
		"SELECT LIC_USER, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = ? ORDER BY LIC_LAST_ALLOCATE ASC",
		"SELECT LIC_USER, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = ? ORDER BY LIC_LAST_ALLOCATE ASC WITH CS"};
	
	private static final String INSERT_ASSET_LIFECYCLE_SQL;
	private static final String INSERT_ASSET_LIFECYCLE_SQL_ORACLE;
	
	static {
		StringBuilder builder = new StringBuilder("INSERT INTO ");
		builder.append("RAMSCHEMA");
		builder.append(".LIFECYCLE (LC_ID, LC_ASSET, LC_NAME, LC_LASTMOD, LC_MASTER, LC_KIND, LC_XML) ");
		builder.append("VALUES(?, ?, ?, ?, ?, ");
		// LC_KIND is written into the text as the ordinal of LifecycleKind.asset, so reordering
		// that enum's constants changes the stored value. The five parameters are LC_ID, LC_ASSET,
		// LC_NAME, LC_LASTMOD and LC_MASTER.
		builder.append(LifecycleKind.asset.ordinal());
		builder.append(", '')");
		INSERT_ASSET_LIFECYCLE_SQL = builder.toString();

		builder = new StringBuilder("INSERT INTO ");
		builder.append("RAMSCHEMA");
		builder.append(".LIFECYCLE (LC_ID, LC_ASSET, LC_NAME, LC_LASTMOD, LC_MASTER, LC_KIND, LC_XML) ");
		builder.append("VALUES(?, ?, ?, ?, ?, ");
		builder.append(LifecycleKind.asset.ordinal());
		// Oracle gets empty_clob() for LC_XML instead of '', giving an empty CLOB rather than the
		// NULL Oracle stores for an empty string.
		builder.append(", empty_clob())");
		INSERT_ASSET_LIFECYCLE_SQL_ORACLE = builder.toString();
	}
	
	/* Expressions that add a number of time units to the current timestamp, per database.
	 */
	private static final Map<JobTimeUnit, String> DATEADD_DB2_CLAUSES_SQL;
	private static final Map<JobTimeUnit, String> DATEADD_ORACLE_CLAUSES_SQL;
	private static final Map<JobTimeUnit, String> DATEADD_SQLSERVER_CLAUSES_SQL;

	static {
		// Each DB2 clause takes one parameter, the amount.
		DATEADD_DB2_CLAUSES_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		DATEADD_DB2_CLAUSES_SQL.put(JobTimeUnit.seconds, "CURRENT TIMESTAMP + ? SECONDS");
		DATEADD_DB2_CLAUSES_SQL.put(JobTimeUnit.minutes, "CURRENT TIMESTAMP + ? MINUTES");
		DATEADD_DB2_CLAUSES_SQL.put(JobTimeUnit.hours, "CURRENT TIMESTAMP + ? HOURS");
		DATEADD_DB2_CLAUSES_SQL.put(JobTimeUnit.days, "CURRENT TIMESTAMP + ? DAYS");
		DATEADD_DB2_CLAUSES_SQL.put(JobTimeUnit.months, "CURRENT TIMESTAMP + ? MONTHS");
		DATEADD_DB2_CLAUSES_SQL.put(JobTimeUnit.years, "CURRENT TIMESTAMP + ? YEARS");
		
		DATEADD_ORACLE_CLAUSES_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// Oracle clauses take two parameters, the amount and then the unit name for
		// NUMTODSINTERVAL (DAY, HOUR, MINUTE, SECOND) or NUMTOYMINTERVAL (YEAR, MONTH), so one
		// text serves several units. DB2 and SQL Server name the unit in the text and take only
		// the amount.
		DATEADD_ORACLE_CLAUSES_SQL.put(JobTimeUnit.seconds, "LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?)");
		DATEADD_ORACLE_CLAUSES_SQL.put(JobTimeUnit.minutes, "LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?)");
		DATEADD_ORACLE_CLAUSES_SQL.put(JobTimeUnit.hours, "LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?)");
		DATEADD_ORACLE_CLAUSES_SQL.put(JobTimeUnit.days, "LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?)");
		DATEADD_ORACLE_CLAUSES_SQL.put(JobTimeUnit.months, "LOCALTIMESTAMP + NUMTOYMINTERVAL(?, ?)");
		DATEADD_ORACLE_CLAUSES_SQL.put(JobTimeUnit.years, "LOCALTIMESTAMP + NUMTOYMINTERVAL(?, ?)");		

		DATEADD_SQLSERVER_CLAUSES_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		DATEADD_SQLSERVER_CLAUSES_SQL.put(JobTimeUnit.seconds, "DATEADD(second, ?, CURRENT_TIMESTAMP)");
		DATEADD_SQLSERVER_CLAUSES_SQL.put(JobTimeUnit.minutes, "DATEADD(minute, ?, CURRENT_TIMESTAMP)");
		DATEADD_SQLSERVER_CLAUSES_SQL.put(JobTimeUnit.hours, "DATEADD(hour, ?, CURRENT_TIMESTAMP)");
		DATEADD_SQLSERVER_CLAUSES_SQL.put(JobTimeUnit.days, "DATEADD(day, ?, CURRENT_TIMESTAMP)");
		DATEADD_SQLSERVER_CLAUSES_SQL.put(JobTimeUnit.months, "DATEADD(month, ?, CURRENT_TIMESTAMP)");
		DATEADD_SQLSERVER_CLAUSES_SQL.put(JobTimeUnit.years, "DATEADD(year, ?, CURRENT_TIMESTAMP)");
	}	
	
	
	/* Inserts of a new job, or of the singleton job (JQ_NUMBER 0), that runs after a delay
	 * given as a number of time units.
	 */
	private static final Map<JobTimeUnit, String> QUEUE_NEW_JOB_RUNAFTER_DB2_SQL;
	private static final Map<JobTimeUnit, String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL;
	private static final Map<JobTimeUnit, String> QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL;
	private static final Map<JobTimeUnit, String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL;
	
	static {
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// JQ_NUMBER is left out, so on DB2 and SQL Server the database supplies it; the singleton
		// statements instead set it to 0.
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.seconds, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, CURRENT TIMESTAMP + ? SECONDS)");
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.minutes, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, CURRENT TIMESTAMP + ? MINUTES)");
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.hours, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, CURRENT TIMESTAMP + ? HOURS)");
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.days, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, CURRENT TIMESTAMP + ? DAYS)");
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.months, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, CURRENT TIMESTAMP + ? MONTHS)");
		QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.years, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, CURRENT TIMESTAMP + ? YEARS)");
		
		// First parameter is category, second is short, and third is the delay amount
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.seconds, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, CURRENT TIMESTAMP + ? SECONDS)");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.minutes, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, CURRENT TIMESTAMP + ? MINUTES)");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.hours, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, CURRENT TIMESTAMP + ? HOURS)");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.days, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, CURRENT TIMESTAMP + ? DAYS)");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.months, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, CURRENT TIMESTAMP + ? MONTHS)");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.put(JobTimeUnit.years, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, CURRENT TIMESTAMP + ? YEARS)");

		/* Oracle: NUMTODSINTERVAL covers seconds through days,
		 * NUMTOYMINTERVAL covers months and years
		 */
		
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// JQ_NUMBER is listed first but comes from the sequence, so the parameters are still
		// category, short, amount and unit name.
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.seconds, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_NUMBER, JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(RAMSCHEMA.JQ_NUMBER_SEQ.NEXTVAL, ?, ?, LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?))");
		// Minutes, hours and days copy the seconds text, so the seconds entry must be put first;
		// otherwise get returns null and these units map to null.
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.minutes, QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.seconds));
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.hours, QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.seconds));
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.days, QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.seconds));
		
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.months, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_NUMBER, JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(RAMSCHEMA.JQ_NUMBER_SEQ.NEXTVAL, ?, ?, LOCALTIMESTAMP + NUMTOYMINTERVAL(?, ?))");
		// Years copies the months text, so months must be put first.
		QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.years, QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.months));
		
		// First parameter is category, second is short, third is the delay amount, fourth is unit
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.seconds, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, LOCALTIMESTAMP + NUMTODSINTERVAL(?, ?))");
		// Same reuse as above; the seconds entry must exist before these copies.
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.minutes, QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.seconds));
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.hours, QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.seconds));
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.days, QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.seconds));
		
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.months, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, LOCALTIMESTAMP + NUMTOYMINTERVAL(?, ?))");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.put(JobTimeUnit.years, QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.get(JobTimeUnit.months));
	}
	
	private static final Map<JobTimeUnit, String> QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL;
	private static final Map<JobTimeUnit, String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL;
	
	static {
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.seconds, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, DATEADD(second, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.minutes, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, DATEADD(minute, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.hours, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, DATEADD(hour, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.days, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, DATEADD(day, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.months, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, DATEADD(month, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.years, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, DATEADD(year, ?, CURRENT_TIMESTAMP))");
		
		// First parameter is category, second is short, and third is the delay amount
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.seconds, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, DATEADD(second, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.minutes, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, DATEADD(minute, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.hours, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, DATEADD(hour, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.days, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, DATEADD(day, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.months, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, DATEADD(month, ?, CURRENT_TIMESTAMP))");
		QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.put(JobTimeUnit.years, "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, DATEADD(year, ?, CURRENT_TIMESTAMP))");
	}	

	/**
	 * Only seconds through days are mapped in these SQL Server tables and in
	 * CLEAR_OAUTHREQ_SQLSERVER_SQL, so get returns null for months and years.
	 */
	private static final Map<JobTimeUnit, String> QUERY_JOB_STALE_SQLSERVER_SQL;
	private static final Map<JobTimeUnit, String> QUERY_JOBLIKE_STALE_SQLSERVER_SQL;
	private static final Map<JobTimeUnit, String> QUERY_JOBS_STALE_SQLSERVER_SQL;
	private static final Map<JobTimeUnit, String> QUERY_SINGLETON_STALE_SQLSERVER_SQL;
	private static final Map<JobTimeUnit, String> QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL;

	static {
		/* Microsoft SQL Server: a job in progress is stale once the DATEDIFF from its progress
		 * timestamp to the current timestamp reaches the given number of units
		 */
		QUERY_JOB_STALE_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// DATEDIFF counts unit boundaries crossed, not whole units elapsed: progress at 10:59:59
		// and a current time of 11:00:00 give DATEDIFF(hour) = 1, so a threshold of 1 hour is met
		// after one second. A null JQ_PROGRESS makes a due job eligible at once. TOP(1) with ORDER
		// BY JQ_RUN_AFTER returns the job that became due earliest. Parameters are category, then
		// threshold.
		QUERY_JOB_STALE_SQLSERVER_SQL.put(JobTimeUnit.seconds, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(second, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");
		QUERY_JOB_STALE_SQLSERVER_SQL.put(JobTimeUnit.minutes, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(minute, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");
		QUERY_JOB_STALE_SQLSERVER_SQL.put(JobTimeUnit.hours, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(hour, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");
		QUERY_JOB_STALE_SQLSERVER_SQL.put(JobTimeUnit.days, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(day, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");

		// Same as above except the category is matched with LIKE
		QUERY_JOBLIKE_STALE_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		QUERY_JOBLIKE_STALE_SQLSERVER_SQL.put(JobTimeUnit.seconds, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(second, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");
		QUERY_JOBLIKE_STALE_SQLSERVER_SQL.put(JobTimeUnit.minutes, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(minute, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");
		QUERY_JOBLIKE_STALE_SQLSERVER_SQL.put(JobTimeUnit.hours, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(hour, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");
		QUERY_JOBLIKE_STALE_SQLSERVER_SQL.put(JobTimeUnit.days, "SELECT TOP(1) JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND (JQ_PROGRESS IS NULL OR DATEDIFF(day, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? ) ORDER BY JQ_RUN_AFTER");

		QUERY_JOBS_STALE_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// Unlike the other stale queries, the threshold is the first parameter and the category
		// the second, because the CASE in the select list comes before the WHERE clause. The
		// eighth column is 'STALE' when progress is at least that many units old and NULL
		// otherwise, including for jobs never started. There is no JQ_RUN_AFTER filter, so every
		// job of the category is returned.
		QUERY_JOBS_STALE_SQLSERVER_SQL.put(JobTimeUnit.seconds, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(second, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER");
		QUERY_JOBS_STALE_SQLSERVER_SQL.put(JobTimeUnit.minutes, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(minute, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER");
		QUERY_JOBS_STALE_SQLSERVER_SQL.put(JobTimeUnit.hours, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(hour, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER");
		QUERY_JOBS_STALE_SQLSERVER_SQL.put(JobTimeUnit.days, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(day, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER");

		QUERY_SINGLETON_STALE_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// No JQ_RUN_AFTER filter, so the singleton row is returned whether due or not; as above,
		// the threshold binds before the category.
		QUERY_SINGLETON_STALE_SQLSERVER_SQL.put(JobTimeUnit.seconds, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(second, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0");
		QUERY_SINGLETON_STALE_SQLSERVER_SQL.put(JobTimeUnit.minutes, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(minute, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0");
		QUERY_SINGLETON_STALE_SQLSERVER_SQL.put(JobTimeUnit.hours, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(hour, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0");
		QUERY_SINGLETON_STALE_SQLSERVER_SQL.put(JobTimeUnit.days, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, CASE WHEN JQ_PROGRESS IS NOT NULL AND DATEDIFF(day, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? " + " THEN 'STALE' END FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0");

		QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// Returns the singleton only when it is due and either never started or stale; there is no
		// TOP or ORDER BY here.
		QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL.put(JobTimeUnit.seconds, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND JQ_NUMBER = 0 AND (JQ_PROGRESS IS NULL OR DATEDIFF(second, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? )");
		QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL.put(JobTimeUnit.minutes, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND JQ_NUMBER = 0 AND (JQ_PROGRESS IS NULL OR DATEDIFF(minute, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? )");
		QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL.put(JobTimeUnit.hours, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND JQ_NUMBER = 0 AND (JQ_PROGRESS IS NULL OR DATEDIFF(hour, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? )");
		QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL.put(JobTimeUnit.days, "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT_TIMESTAMP AND JQ_NUMBER = 0 AND (JQ_PROGRESS IS NULL OR DATEDIFF(day, JQ_PROGRESS, CURRENT_TIMESTAMP) >= ? )");
	}	

	private static final Map<JobTimeUnit, String> CLEAR_OAUTHREQ_SQLSERVER_SQL;
	
	static {
		CLEAR_OAUTHREQ_SQLSERVER_SQL = new EnumMap<JobTimeUnit, String>(JobTimeUnit.class);
		// Deletes requests whose CREATED is at least ? units old by DATEDIFF boundaries: with days
		// and a threshold of 1, a request created at 23:59 is deleted from 00:00 on.
		CLEAR_OAUTHREQ_SQLSERVER_SQL.put(JobTimeUnit.seconds, "DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE DATEDIFF(second, CREATED, CURRENT_TIMESTAMP) >= ? ");
		CLEAR_OAUTHREQ_SQLSERVER_SQL.put(JobTimeUnit.minutes, "DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE DATEDIFF(minute, CREATED, CURRENT_TIMESTAMP) >= ? ");
		CLEAR_OAUTHREQ_SQLSERVER_SQL.put(JobTimeUnit.hours, "DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE DATEDIFF(hour, CREATED, CURRENT_TIMESTAMP) >= ? ");
		CLEAR_OAUTHREQ_SQLSERVER_SQL.put(JobTimeUnit.days, "DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE DATEDIFF(day, CREATED, CURRENT_TIMESTAMP) >= ? ");
	}
	
	private static Random TOKEN_SEED_RANDOM = new SecureRandom();

	private static final Map<TimestampStyle, String> USER_ENROLLED_FEED_DB2;
	
	private static final Map<TimestampStyle, String> USER_ENROLLED_FEED_ORACLE;
	
	private static final Map<TimestampStyle, String> USER_ENROLLED_FEED_SQLSERVER;
	
	static {
		// Time stamp filters appended to a feed query for each style other than "all"
		String fromFilter = " AND  MT.TIME_STAMP >= ?";
		// BETWEEN includes both bounds. Each filter starts with AND and is placed after the
		// trailing "METRICTYPE = ? " and before ORDER BY.
		String betweenFilter = " AND  MT.TIME_STAMP BETWEEN ? AND ?";
		String uptoFilter = " AND  MT.TIME_STAMP <= ?";
		
		USER_ENROLLED_FEED_DB2 = new EnumMap<TimestampStyle, String>(TimestampStyle.class);
		// Parameters bind in the same order for all three databases: user id for subscriptions,
		// user id for direct relationships, user id for group relationships, metric type, then one
		// or two time stamp bounds for the from, between and upto styles.
		StringBuilder builder = new StringBuilder("SELECT MT.ID, MT.METRICTYPE, MT.ASSETID, MT.USERID, MT.TIME_STAMP, MT.NUMBER_DATA, MT.STRING_DATA, MT.LARGE_STRING_DATA, MT.COLLISION, ");
		builder.append("AST.SUBSCRIBER, AST.OWNER, AST.COLLABORATOR, AST.REVIEWER ");
		builder.append("FROM ").append("RAMSCHEMA").append(".REPOSITORYMETRIC AS MT, (");
		// Per asset, the highest of each relationship flag over all union rows
		builder.append("SELECT ASSETID, MAX(SUBSCRIBER), MAX(OWNER), MAX(COLLABORATOR), MAX(REVIEWER) FROM (");
		// Subscriptions set only the subscriber flag
		builder.append("SELECT DBID, 1, 0, 0, 0").append(" FROM ").append("RAMSCHEMA").append(".SUBSCRIPTION");
		builder.append(" WHERE USERID = ?");
		// Only subscriptions of type 1 count, and their DBID supplies the asset id.
		builder.append(" AND SUBSCRIPTION_TYPE = ").append(1);
		builder.append(" UNION ALL ");
		// KIND 0 sets the owner flag; KIND 1 sets collaborator or reviewer depending on bit 128 of
		// the restriction; other kinds are excluded by KIND IN (0, 1).
		builder.append("SELECT ASSETID, 0, CASE WHEN KIND = 0 THEN 1 ELSE 0 END,");
		// Bit 128 of the restriction, tested with MOD, separates collaborators from reviewers
		builder.append("CASE WHEN KIND = 1 AND MOD(UR_RESTRICT/128, 2) = 1 THEN 1 ELSE 0 END,");
		// With integer division, 130/128 = 1 and MOD gives 1, a collaborator; 100/128 = 0, a
		// reviewer; 384/128 = 3 and MOD gives 1, a collaborator.
		builder.append("CASE WHEN KIND = 1 AND MOD(UR_RESTRICT/128, 2) = 0 THEN 1 ELSE 0 END");
		builder.append(" FROM ").append("RAMSCHEMA").append(".USERRELATIONSHIP WHERE USERID = ? AND KIND IN (0, 1)");
		builder.append(" UNION ALL ");
		builder.append("SELECT ASSETID, 0, CASE WHEN KIND = 0 THEN 1 ELSE 0 END,");		
		// Same flags for the relationships of the user's groups
		builder.append("CASE WHEN KIND = 1 AND MOD(UGR_RESTRICT/128, 2) = 1 THEN 1 ELSE 0 END,");
		builder.append("CASE WHEN KIND = 1 AND MOD(UGR_RESTRICT/128, 2) = 0 THEN 1 ELSE 0 END");
		// A user in several groups related to one asset yields several rows; UNION ALL keeps them
		// and MAX with GROUP BY folds them into one row per asset, so each metric row is joined to
		// at most one AST row.
		builder.append(" FROM ").append("RAMSCHEMA").append(".UGRP_RELATIONSHIP AS UGR ");
		builder.append(",").append("RAMSCHEMA").append(".USERGROUP_USER AS UGU ");
		builder.append(" WHERE KIND IN (0, 1)");
		builder.append(" AND UGR.USERGROUPID = UGU.USERGROUPID");
		builder.append(" AND UGU.USERID = ? ");
		// The union selects literals without names, so DB2 names the columns through correlation
		// lists; Oracle uses AS aliases instead, and SQL Server uses column lists as here.
		builder.append(") AS ASTUNION(ASSETID, SUBSCRIBER, OWNER, COLLABORATOR, REVIEWER)");
		builder.append(" GROUP BY ASSETID");
		builder.append(") AS AST(ASSETID, SUBSCRIBER, OWNER, COLLABORATOR, REVIEWER) ");
		builder.append("WHERE MT.ASSETID = AST.ASSETID AND METRICTYPE = ? ");
		String feedQuery = builder.toString();
		String order = " ORDER BY MT.TIME_STAMP DESC WITH CS";
		USER_ENROLLED_FEED_DB2.put(TimestampStyle.all, feedQuery + order);		
		USER_ENROLLED_FEED_DB2.put(TimestampStyle.from, feedQuery + fromFilter + order);
		USER_ENROLLED_FEED_DB2.put(TimestampStyle.between, feedQuery + betweenFilter + order);
		USER_ENROLLED_FEED_DB2.put(TimestampStyle.upto, feedQuery + uptoFilter + order);
				
		USER_ENROLLED_FEED_ORACLE = new EnumMap<TimestampStyle, String>(TimestampStyle.class);
		builder = new StringBuilder("SELECT MT.ID, MT.METRICTYPE, MT.ASSETID, MT.USERID, MT.TIME_STAMP, MT.NUMBER_DATA, MT.STRING_DATA, MT.LARGE_STRING_DATA, MT.COLLISION, ");
		builder.append("AST.SUBSCRIBER, AST.OWNER, AST.COLLABORATOR, AST.REVIEWER ");
		// The Oracle form uses aliases instead of derived column lists, BITAND instead of division
		// and MOD to test bit 128, and no WITH CS.
		builder.append("FROM ").append("RAMSCHEMA").append(".REPOSITORYMETRIC MT, (SELECT ASSETID, MAX(ASU_SUBSCRIBER) AS SUBSCRIBER, MAX(ASU_OWNER) AS OWNER, MAX(ASU_COLLABORATOR) AS COLLABORATOR, MAX(ASU_REVIEWER) AS REVIEWER FROM (");
		builder.append("SELECT DBID AS ASSETID, 1 AS ASU_SUBSCRIBER, 0 AS ASU_OWNER, 0 AS ASU_COLLABORATOR, 0 AS ASU_REVIEWER FROM ").append("RAMSCHEMA").append(".SUBSCRIPTION");
		builder.append(" WHERE USERID = ? AND SUBSCRIPTION_TYPE = ").append(1);
		builder.append(" UNION ALL SELECT ASSETID, 0, CASE WHEN KIND = 0 THEN 1 ELSE 0 END,CASE WHEN KIND = 1 AND BITAND(UR_RESTRICT, 128) <> 0 THEN 1 ELSE 0 END," +
				"CASE WHEN KIND = 1 AND BITAND(UR_RESTRICT, 128) = 0 THEN 1 ELSE 0 END FROM ").append("RAMSCHEMA").append(".USERRELATIONSHIP WHERE USERID = ? AND KIND IN (0, 1)");
		builder.append(" UNION ALL SELECT ASSETID, 0, CASE WHEN KIND = 0 THEN 1 ELSE 0 END,CASE WHEN KIND = 1 AND BITAND(UGR_RESTRICT, 128) <> 0 THEN 1 ELSE 0 END," +
				"CASE WHEN KIND = 1 AND BITAND(UGR_RESTRICT, 128) = 0 THEN 1 ELSE 0 END FROM ").append("RAMSCHEMA").append(".UGRP_RELATIONSHIP UGR ,").append("RAMSCHEMA").append(".USERGROUP_USER UGU ");
		builder.append(" WHERE KIND IN (0, 1) AND UGR.USERGROUPID = UGU.USERGROUPID AND UGU.USERID = ? ) GROUP BY ASSETID) AST WHERE MT.ASSETID = AST.ASSETID AND METRICTYPE = ? "); 
		feedQuery = builder.toString();
		order = " ORDER BY MT.TIME_STAMP DESC";
		USER_ENROLLED_FEED_ORACLE.put(TimestampStyle.all, feedQuery + order);		
		USER_ENROLLED_FEED_ORACLE.put(TimestampStyle.from, feedQuery + fromFilter + order);
		USER_ENROLLED_FEED_ORACLE.put(TimestampStyle.between, feedQuery + betweenFilter + order);
		USER_ENROLLED_FEED_ORACLE.put(TimestampStyle.upto, feedQuery + uptoFilter + order);
		
		USER_ENROLLED_FEED_SQLSERVER = new EnumMap<TimestampStyle, String>(TimestampStyle.class);
		builder = new StringBuilder("SELECT MT.ID, MT.METRICTYPE, MT.ASSETID, MT.USERID, MT.TIME_STAMP, MT.NUMBER_DATA, MT.STRING_DATA, MT.LARGE_STRING_DATA, MT.COLLISION, ");
		builder.append("AST.SUBSCRIBER, AST.OWNER, AST.COLLABORATOR, AST.REVIEWER ");
		builder.append("FROM ").append("RAMSCHEMA").append(".REPOSITORYMETRIC AS MT, ");
		builder.append("(SELECT ASSETID, MAX(ASU_SUBSCRIBER), MAX(ASU_OWNER), MAX(ASU_COLLABORATOR), MAX(ASU_REVIEWER) FROM (");
		builder.append("SELECT DBID, 1, 0, 0, 0 FROM ").append("RAMSCHEMA").append(".SUBSCRIPTION");
		builder.append(" WHERE USERID = ? AND SUBSCRIPTION_TYPE = ").append(1);
		// SQL Server tests bit 128 with the & operator; a result other than 0 means collaborator.
		builder.append(" UNION ALL SELECT ASSETID, 0, CASE WHEN KIND = 0 THEN 1 ELSE 0 END,CASE WHEN KIND = 1 AND UR_RESTRICT & 128 <> 0 THEN 1 ELSE 0 END," +
				"CASE WHEN KIND = 1 AND UR_RESTRICT & 128 = 0 THEN 1 ELSE 0 END FROM ").append("RAMSCHEMA").append(".USERRELATIONSHIP WHERE USERID = ? AND KIND IN (0, 1)");
		builder.append(" UNION ALL SELECT ASSETID, 0, CASE WHEN KIND = 0 THEN 1 ELSE 0 END,CASE WHEN KIND = 1 AND UGR_RESTRICT & 128 <> 0 THEN 1 ELSE 0 END," +
				"CASE WHEN KIND = 1 AND UGR_RESTRICT & 128 = 0 THEN 1 ELSE 0 END FROM ").append("RAMSCHEMA").append(".UGRP_RELATIONSHIP UGR ,").append("RAMSCHEMA").append(".USERGROUP_USER UGU ");
		builder.append(" WHERE KIND IN (0, 1) AND UGR.USERGROUPID = UGU.USERGROUPID AND UGU.USERID = ? ) AS ASTUNION(ASSETID, ASU_SUBSCRIBER, ASU_OWNER, ASU_COLLABORATOR, ASU_REVIEWER) GROUP BY ASSETID) AS AST(ASSETID, SUBSCRIBER, OWNER, COLLABORATOR, REVIEWER) "); 
		builder.append("WHERE MT.ASSETID = AST.ASSETID AND METRICTYPE = ? "); 
		feedQuery = builder.toString();
		// These SQL Server statements reuse the order string last assigned for Oracle, which has
		// no WITH CS; moving these blocks or changing order in between changes the SQL Server text
		// too.
		USER_ENROLLED_FEED_SQLSERVER.put(TimestampStyle.all, feedQuery + order);
		USER_ENROLLED_FEED_SQLSERVER.put(TimestampStyle.from, feedQuery + fromFilter + order);
		USER_ENROLLED_FEED_SQLSERVER.put(TimestampStyle.between, feedQuery + betweenFilter + order);
		USER_ENROLLED_FEED_SQLSERVER.put(TimestampStyle.upto, feedQuery + uptoFilter + order);				
	}	
	
	
	RAMSchemaAccess72(){
		
	}

	
}
