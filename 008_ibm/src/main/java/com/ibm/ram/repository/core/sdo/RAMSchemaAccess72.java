package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.sdo.BaseRAMSchemaAccess.TimestampStyle;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.NotFoundException;
import com.ibm.ram.was.ServerAccess;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import commonj.sdo.DataObject;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.stream.StreamSource;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import org.apache.commons.codec.digest.DigestUtils;
import org.melmezo.asset.internal.ResourceRef;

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

	// ---- from RAMSchemaAccess72.2.java ----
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

	// ---- from RAMSchemaAccess72.3.java ----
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

	// ---- from RAMSchemaAccess72.4.java ----
	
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

	// ---- from RAMSchemaAccess72.6.java ----
	
	@Override
	protected final void migrate72(Configuration dbConfig, VersionInfo vi) {
		boolean migrate = false;
		// Entry point of this chain: the first step runs only from this exact version.
		if ("7.1.1.1.v20090303".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;

			try {
				stmt = connection.createStatement();
				
				switch(DB_TYPE) {
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD( RR_RELATE_KIND NUMBER(19,0) DEFAULT 8 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERRELATIONSHIP ADD( UR_RESTRICT NUMBER(19,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.UGRP_RELATIONSHIP ADD( UGR_RESTRICT NUMBER(19,0) DEFAULT 0 NOT NULL)");
					// Creates user -2, which the role and relationship migrations below attach
					// restrictions to.
					stmt.addBatch("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, UID_STATUS) VALUES (-2, 'Override user', 'ram.overrideuser', 1)");
					break;
				case db2:
				case derby:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD COLUMN RR_RELATE_KIND BIGINT DEFAULT 8 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERRELATIONSHIP ADD COLUMN UR_RESTRICT BIGINT DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.UGRP_RELATIONSHIP ADD COLUMN UGR_RESTRICT BIGINT DEFAULT 0 NOT NULL");
					stmt.addBatch("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, UID_STATUS) VALUES (-2, 'Override user', 'ram.overrideuser', 1)");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD RR_RELATE_KIND bigint DEFAULT 8 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERRELATIONSHIP ADD UR_RESTRICT bigint DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.UGRP_RELATIONSHIP ADD UGR_RESTRICT bigint DEFAULT 0 NOT NULL");
					stmt.addBatch("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, UID_STATUS) VALUES (-2, 'Override user', 'ram.overrideuser', 1)");
					break;
					// An unknown database type stops the first step before anything is executed.
					// Most later steps fall through their switch with no DDL instead.
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \""+DB_TYPE.getDisplayName()+"\"");
				}
				stmt.executeBatch();
				// These options queue follow-up data migrations. They are processed below in the
				// order role, review board, restrictions, not in the order added here.
				vi.options.add(MigrateOptions.needLifecycleAssetRestrictionsMigration);
				vi.options.add(MigrateOptions.needLifecycleRoleMigration);
				vi.options.add(MigrateOptions.needLifecycleAssetReviewBoardMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090403"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needLifecycleRoleMigration)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement roleUpdate = null;
			PreparedStatement clearEntitle = null;
			PreparedStatement addEntitle = null;
			ResultSet rolerset = null;
			
			try {
				// An updatable cursor lets each role row be rewritten in place.
				// HOLD_CURSORS_OVER_COMMIT keeps it open across the periodic commits below.
				roleUpdate = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				clearEntitle = connection.prepareStatement("DELETE FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID=?");
				addEntitle = connection.prepareStatement("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES(?, ?)");

				boolean oracle = DB_TYPE == DbType.oracle;
				
				// SQL Server relies on the updatable cursor alone; the other databases also take
				// row locks with FOR UPDATE.
				if (DB_TYPE != DbType.sqlServer)
					rolerset = roleUpdate.executeQuery("SELECT ID, ROLE_TYPE, RR_RELATE_KIND, TEST_DATA FROM RAMSCHEMA.REPOSITORYROLE WHERE ROLE_TYPE IN (2, 14) FOR UPDATE");
				else
					rolerset = roleUpdate.executeQuery("SELECT ID, ROLE_TYPE, RR_RELATE_KIND, TEST_DATA FROM RAMSCHEMA.REPOSITORYROLE WHERE ROLE_TYPE IN (2, 14)");
				int rolesUpdated = 0;
				while (rolerset.next()) {
					int id = rolerset.getInt(1);
					String td = rolerset.getString(4);
					// TEST_DATA is matched as an exact string. Any difference in whitespace or
					// attribute order leaves the row unconverted. Each match sets TEST_DATA to
					// NULL, so a converted row matches nothing on a rerun.
					if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:AssetOwnerTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"/>".equals(td)) {
						rolerset.updateLong(3, 129);
						rolerset.updateNull(4);
						rolerset.updateRow();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 9);
						addEntitle.execute();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:ReviewerTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"/>".equals(td)) {
						// Reviewer roles become type 14, which stays inside the IN (2, 14) filter
						// of the query.
						rolerset.updateInt(2, 14);
						rolerset.updateLong(3, 2);
						rolerset.updateNull(4);
						rolerset.updateRow();
						// Existing entitlements are deleted first, so the fixed set of six
						// inserted below does not duplicate rows already present.
						clearEntitle.setInt(1, id);
						clearEntitle.execute();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 3);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 4);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 6);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 7);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 8);
						addEntitle.addBatch();
						addEntitle.setInt(1, id);
						addEntitle.setInt(2, 13);
						addEntitle.addBatch();
						addEntitle.executeBatch();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:ReviewBoardTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"/>".equals(td)) {
						rolerset.updateLong(3, 4);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Search\"/>".equals(td)) {
						rolerset.updateLong(3, 34);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.repository.sdo:AggregationTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:com.ibm.ram.repository.sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" and=\"false\"><tests xsi:type=\"com.ibm.ram.repository.sdo:PublishedStateFixedTest\"><kinds>Read</kinds></tests><tests xsi:type=\"com.ibm.ram.repository.sdo:PublishedStateFixedTest\" onHasPending=\"true\"><kinds>PendingRead</kinds></tests></com.ibm.ram.repository.sdo:AggregationTest>".equals(td)) {
						rolerset.updateLong(3, 40);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					else if ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Download\"/>".equals(td)) {
						rolerset.updateLong(3, 328);
						rolerset.updateNull(4);
						rolerset.updateRow();
						rolesUpdated++;
					}
					
					// Commits every 50 converted roles except on Oracle. There, all work is
					// committed once by the finally block.
					if (rolesUpdated >= 50) {
						if (!oracle)
							commitConnectionWrapper();
						rolesUpdated = 0;
					}
				}
				
				// The option is removed and the version stored, so this role pass is not repeated
				// on a later call.
				vi.options.remove(MigrateOptions.needLifecycleRoleMigration);
				setNewVersion(dbConfig, vi);
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeAll(null, addEntitle, null, true);
                closeAll(null, clearEntitle, null, true);
                closeConnectionWrapper(rolerset, roleUpdate, true);
            }
		}

		if (vi.options.contains(MigrateOptions.needLifecycleAssetReviewBoardMigration)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement assetOwnerInsert = null;
			
			try {
				assetOwnerInsert = connection.createStatement();
				// Gives every asset a user -2 relationship with restriction 512 in one statement.
				// The option is removed right after, so this runs once.
				assetOwnerInsert.executeUpdate("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, UR_RESTRICT) SELECT ID, -2, 512 FROM RAMSCHEMA.ASSET");

				vi.options.remove(MigrateOptions.needLifecycleAssetReviewBoardMigration);
				setNewVersion(dbConfig, vi);
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(null, assetOwnerInsert, true);
            }
		}
		
		if (vi.options.contains(MigrateOptions.needLifecycleAssetRestrictionsMigration)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement getAssets = null;
			ResultSet assetsRSet = null;
			PreparedStatement markAssetDirty = null;
			PreparedStatement relStmt = null;
			ResultSet relRset = null;
			PreparedStatement insertRelStmt = null;
			boolean commit = false;
			
			try {
				markAssetDirty = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ID = ? ");
				relStmt = connection.prepareStatement(DB_TYPE != DbType.sqlServer ? "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ? FOR UPDATE" : "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ?",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				insertRelStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) VALUES (?, ?, ?, ?)");
				getAssets = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				boolean oracle = DB_TYPE == DbType.oracle;
				// Only assets outside states 5, 7, 9 and 10, or with a pending status, are
				// visited.
				assetsRSet = getAssets.executeQuery("SELECT ID, STATEID, PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE STATEID NOT IN (5, 7, 9, 10) OR PENDING_STATUS <> 0");
				int updateCnt = 0;
				while (assetsRSet.next()) {
					boolean changed = false;
					
					int id = assetsRSet.getInt(1);
					int state = assetsRSet.getInt(2);
					int pending = assetsRSet.getInt(3);
					
					// Not pending (pending != 1): an existing KIND 3 row for user -2 leaves the
					// asset untouched. Otherwise state 6 gets 64 and any other state 9208. States
					// 5, 7, 9 and 10 reach here only with a pending status other than 0 or 1, and
					// get nothing.
					if (pending != 1) {
						relStmt.setInt(1, id);
						relStmt.setInt(2, 3);
						relRset = relStmt.executeQuery();
						try {
							// continue still runs the finally block, so the result set is closed
							// before the next asset.
							if (relRset.next()) continue;
							long restrictions = 0;
							switch (state) {
								case 5:
								case 7:
								case 9:
								case 10:
									break;
								case 6:
									restrictions = 64;
									break;
								default:
									restrictions = 9208;
									break;
							}
							if (restrictions == 0) continue;
							insertRelStmt.setInt(1, id);
							insertRelStmt.setInt(2, -2);
							insertRelStmt.setInt(3, 3);
							insertRelStmt.setLong(4, restrictions);
							insertRelStmt.addBatch();
							changed = true;
						}
						finally {
							closeAll(relRset, null, null, true);
							relRset = null;
						}
					}
					else {
						relStmt.setInt(1, id);
						relStmt.setInt(2, 3);
						relRset = relStmt.executeQuery();
						try {
							if (!relRset.next()) {
								insertRelStmt.setInt(1, id);
								insertRelStmt.setInt(2, -2);
								insertRelStmt.setInt(3, 3);
								insertRelStmt.setLong(4, 48);
								insertRelStmt.addBatch();
								changed = true;
							}
						}
						finally {
							closeAll(relRset, null, null, true);
							relRset = null;
						}
						relStmt.setInt(1, id);
						relStmt.setInt(2, 0);
						relRset = relStmt.executeQuery();
						try {
							if (!relRset.next()) {
								insertRelStmt.setInt(1, id);
								insertRelStmt.setInt(2, -2);
								insertRelStmt.setInt(3, 0);
								insertRelStmt.setLong(4, 560);
								insertRelStmt.addBatch();
								changed = true;
							}
							else {
								// An existing KIND 0 row is rewritten through the updatable cursor
								// rather than batched. It still counts as a change, so the asset
								// is marked dirty.
								relRset.updateLong(4, 560);
								relRset.updateRow();
								changed = true;
							}
						}
						finally {
							closeAll(relRset, null, null, true);
							relRset = null;
						}
					}
					if (changed) {
						markAssetDirty.setInt(1, id);
						markAssetDirty.addBatch();
						updateCnt++;
						// Flushes every 11 changed assets. Both batches run before the commit so
						// that inserts and dirty marks are committed together. Oracle is not
						// committed until the end.
						if (updateCnt > 10) {
							markAssetDirty.executeBatch();
							insertRelStmt.executeBatch();
							if (!oracle)
								commitConnectionWrapper();
							updateCnt = 0;
						}
					}
				}
				// Flushes the final partial batch, which the loop left unexecuted.
				if (updateCnt > 0) {
					markAssetDirty.executeBatch();
					insertRelStmt.executeBatch();
				}
				
				vi.options.remove(MigrateOptions.needLifecycleAssetRestrictionsMigration);
				setNewVersion(dbConfig, vi);
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeAll(null, markAssetDirty, null, true);
                closeAll(null, insertRelStmt, null, true);
                closeAll(relRset, relStmt, null, true);
                closeConnectionWrapper(assetsRSet, getAssets, commit);
            }
		}
			
		if (migrate || "7.2.v20090403".equals(vi.dbVersion)) {
			migrate = true;
			// Opens the connection wrapper that migrateNewRowVersion and
			// closeConnectionWrapper(commit) operate on. The returned connection is not needed
			// here.
			getConnectionWrapper().getConnection();
			boolean commit = false;
			
			try {
				migrateNewRowVersion(65537);
				// Queues the long-running asset migration.
				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090623"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(commit);
            }
		}
		
		if (migrate || "7.2.v20090623".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					// The unique index on NAME is replaced by one on STATE_WF_ID, which is built
					// from NAME with spaces as underscores. For example, NAME 'In review' gives
					// 'com.ibm.ram.legacy/In_review'. Two names that differ only by space versus
					// underscore map to the same id, and the unique index then fails.
					stmt.addBatch("DROP INDEX RAMSCHEMA.STATE_NAME");
					// The ' ' default exists only to satisfy NOT NULL on existing rows; it is
					// dropped after the column is filled.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ADD COLUMN STATE_WF_ID VARCHAR(1000) DEFAULT ' ' NOT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy/'||REPLACE(NAME, ' ', '_')");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ALTER COLUMN STATE_WF_ID DROP DEFAULT");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.STATE_ID\tON RAMSCHEMA.STATE\t(STATE_WF_ID\t\tASC)");
					break;
				case oracle:
					stmt.addBatch("DROP INDEX RAMSCHEMA.STATE_NAME");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ADD (STATE_WF_ID VARCHAR2(1000) DEFAULT ' ' NOT NULL)");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy/'||REPLACE(NAME, ' ', '_')");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE MODIFY (STATE_WF_ID DEFAULT NULL)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.STATE_ID\tON RAMSCHEMA.STATE\t(STATE_WF_ID\t\tASC)");
					break;
				case sqlServer:
					stmt.addBatch("DROP INDEX STATE_NAME ON RAMSCHEMA.STATE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE ADD STATE_WF_ID nvarchar(450) DEFAULT ' ' NOT NULL");
					// SQL Server adds the column in its own batch, so it exists before the UPDATE
					// refers to it.
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy/'+REPLACE(NAME, ' ', '_')");
					stmt.executeBatch();
					stmt.clearBatch();
					rset = null;
					String defaultDefName = null;
					try {
						// SQL Server names the default constraint itself, so the name is looked up
						// and the constraint dropped by that name. No drop is issued if none is
						// found.
						rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.STATE', N'U') AND c.name = 'STATE_WF_ID';");
						if (rset.next())
							defaultDefName = rset.getString(1);
					}
					finally {
						closeAll(rset, null, null, true);
					}
					if (defaultDefName != null)
						stmt.addBatch("ALTER TABLE RAMSCHEMA.STATE DROP CONSTRAINT "+defaultDefName);
					stmt.addBatch("CREATE UNIQUE INDEX STATE_ID\tON RAMSCHEMA.STATE\t(STATE_WF_ID\t\tASC)");
					break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \""+DB_TYPE.getDisplayName()+"\"");
				}
				
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090708"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}

		// Records whether an earlier step already ran in this call, i.e. whether STATE_WF_ID was
		// built by the 20090623 step above. The repair and the workflow id renames below depend on
		// it.
		final boolean didCorrectv20090708Migrate = migrate;
		if (migrate || "7.2.v20090708".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					// The clause derived from the existing ASSET table is appended to the CREATE
					// TABLE statements on DB2 and Derby only.
					inClause = getCreateTableINClause(stmt, "ASSET");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LICENSE ("+
	           				"\t\tLIC_USER INTEGER NOT NULL,"+
	           				"\t\tLIC_LICENSE VARCHAR(100) NOT NULL,"+
	           				"\t\tLIC_LAST_ALLOCATE TIMESTAMP DEFAULT '1990-01-01-00.00.00' NOT NULL"+
	           				"\t)"+inClause);
					stmt.addBatch("CREATE TABLE RAMSCHEMA.COUNTS ("+
	           				"\t\tCNT_KEY VARCHAR(256) NOT NULL,"+
	           				"\t\tCNT_VALUE BIGINT DEFAULT 0 NOT NULL"+
	           				"\t)"+inClause);
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIC_LICENSE_NDX\tON RAMSCHEMA.LICENSE\t(LIC_LICENSE\t\tASC,\tLIC_LAST_ALLOCATE\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_PK PRIMARY KEY\t(LIC_USER,\t LIC_LICENSE)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.COUNTS ADD CONSTRAINT COUNTS_PK PRIMARY KEY\t(CNT_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_USERID_FK FOREIGN KEY\t(LIC_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					// The triggers keep COUNTS 'lic.<license>' in step with LICENSE rows. They
					// update only a key that already exists, which is why the 'lic.' keys are
					// inserted below.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_ADD \tAFTER INSERT ON RAMSCHEMA.LICENSE\tREFERENCING  NEW AS N\tFOR EACH ROW MODE DB2SQL\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE+1 WHERE CNT_KEY='lic.'||N.LIC_LICENSE");
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_REMOVE \tAFTER DELETE ON RAMSCHEMA.LICENSE\tREFERENCING  OLD AS O\tFOR EACH ROW MODE DB2SQL\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE-1 WHERE CNT_KEY='lic.'||O.LIC_LICENSE");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eeConsumerCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eePublisherCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.seAuthorizedUser')");
					// 'assets' counts only assets with ID greater than 0.
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY, CNT_VALUE) VALUES('assets', (SELECT COUNT(*) FROM RAMSCHEMA.ASSET WHERE ID > 0))");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LICENSE ("+
	           				"\t\tLIC_USER NUMBER(10,0) NOT NULL,"+
	           				"\t\tLIC_LICENSE VARCHAR2(100) NOT NULL,"+
	           				"\t\tLIC_LAST_ALLOCATE TIMESTAMP(6) DEFAULT TIMESTAMP '1990-01-01 00:00:00' NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.COUNTS ("+
	           				"\t\tCNT_KEY VARCHAR2(256) NOT NULL,"+
	           				"\t\tCNT_VALUE NUMBER(19,0) DEFAULT 0 NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIC_LICENSE_NDX\tON RAMSCHEMA.LICENSE\t(LIC_LICENSE\t\tASC,\t LIC_LAST_ALLOCATE\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_PK PRIMARY KEY\t(LIC_USER,\t LIC_LICENSE)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.COUNTS ADD CONSTRAINT COUNTS_PK PRIMARY KEY\t(CNT_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_USERID_FK FOREIGN KEY\t(LIC_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.LIC_COUNTS_ADD \tAFTER INSERT ON RAMSCHEMA.LICENSE\tREFERENCING  NEW AS N\tFOR EACH ROW BEGIN\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE+1 WHERE CNT_KEY='lic.'||:N.LIC_LICENSE;END;");
					stmt.addBatch("CREATE OR REPLACE TRIGGER RAMSCHEMA.LIC_COUNTS_REMOVE \tAFTER DELETE ON RAMSCHEMA.LICENSE\tREFERENCING  OLD AS O\tFOR EACH ROW BEGIN\t\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE-1 WHERE CNT_KEY='lic.'||:O.LIC_LICENSE;END;");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eeConsumerCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eePublisherCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.seAuthorizedUser')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY, CNT_VALUE) VALUES('assets', (SELECT COUNT(*) FROM RAMSCHEMA.ASSET WHERE ID > 0))");
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LICENSE ("+
	           				"\t\tLIC_USER int NOT NULL,"+
	           				"\t\tLIC_LICENSE nvarchar(100) NOT NULL,"+
	           				"\t\tLIC_LAST_ALLOCATE datetime DEFAULT CONVERT(datetime, '1990-01-01 00:00:00', 120) NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.COUNTS ("+
	           				"\t\tCNT_KEY nvarchar(256) NOT NULL,"+
	           				"\t\tCNT_VALUE bigint DEFAULT 0 NOT NULL"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX LIC_LICENSE_NDX\tON RAMSCHEMA.LICENSE\t(LIC_LICENSE\t\tASC,\t LIC_LAST_ALLOCATE\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_PK PRIMARY KEY\t(LIC_USER,\t LIC_LICENSE)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.COUNTS ADD CONSTRAINT COUNTS_PK PRIMARY KEY\t(CNT_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LICENSE ADD CONSTRAINT LICENSE_USERID_FK FOREIGN KEY\t(LIC_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.executeBatch();
					stmt.clearBatch();
					// CREATE TRIGGER is sent on its own because SQL Server requires it to be the
					// only statement in its batch.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_ADD ON RAMSCHEMA.LICENSE FOR INSERT AS\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE+1 WHERE CNT_KEY IN (SELECT 'lic.'+LIC_LICENSE FROM inserted)");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.LIC_COUNTS_REMOVE ON RAMSCHEMA.LICENSE FOR DELETE AS\tUPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=CNT_VALUE-1 WHERE CNT_KEY IN (SELECT 'lic.'+LIC_LICENSE FROM deleted)");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eeConsumerCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.eePublisherCAL')");
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.seAuthorizedUser')");
					// SQL Server inserts 0 and then sets the asset count with an UPDATE, ending
					// with the same value as the other databases.
					stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY, CNT_VALUE) VALUES('assets', 0)");
					stmt.addBatch("UPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=(SELECT COUNT(*) FROM RAMSCHEMA.ASSET WHERE ID > 0) WHERE CNT_KEY='assets'");
					break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \""+DB_TYPE.getDisplayName()+"\"");
				}
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090714"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		// Repair for databases that entered the chain at 20090708 or later. When the earlier steps
		// already ran in this call, it is skipped, and a database then reading 7.2.v20090714 is
		// moved straight to 7.2.v20090717.
		if (!didCorrectv20090708Migrate) {
			if (migrate || "7.2.v20090714".equals(vi.dbVersion) || "7.2.v20090716".equals(vi.dbVersion)) {
				migrate = true;
				Connection connection = getConnectionWrapper().getConnection();
				Statement stmt = null;
				ResultSet rset = null;
				boolean commit = false;
				
				try {
					stmt = connection.createStatement();
					// A database at 20090716 only needs spaces in STATE_WF_ID turned into
					// underscores. Others get ids that start with '/' rebuilt from NAME.
					if (!"7.2.v20090716".equals(vi.dbVersion)) {
						if (DB_TYPE != DbType.sqlServer)
							stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy'||REPLACE(NAME, ' ', '_') WHERE STATE_WF_ID LIKE '/%'");
						else
							stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.legacy'+REPLACE(NAME, ' ', '_') WHERE STATE_WF_ID LIKE '/%'");
					}
					else {
						stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = REPLACE(STATE_WF_ID, ' ', '_') WHERE STATE_WF_ID LIKE '% %'");
					}
					setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090717"));
					commit = true;
				}
				catch (SQLException e) {
					throw new IRepositoryAccess.RepositoryException(e);
				}
				finally {
					closeConnectionWrapper(rset, stmt, commit);
				}
			}
		}
		else if ("7.2.v20090714".equals(vi.dbVersion)) {
			setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090717"));
			migrate = true;
		}
		
		if (migrate || "7.2.v20090717".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				// The standardAssetWorkflow renames run only under the same condition as the
				// repair above.
				if (!didCorrectv20090708Migrate) { 
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.retire' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a1'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.restore' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a2'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.review' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a3'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.revertdraft' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a4'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.approve' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a7'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.asis' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a8'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.submitdraft' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a9'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.reject' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a10'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.action.archive' WHERE STATE_WF_ID = 'standardAssetWorkflow.action.a11'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.approved' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s1'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.archived' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s2'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.asis' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s3'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.draft' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s4'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.retired' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s7'");
					stmt.addBatch("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'standardAssetWorkflow.state.review' WHERE STATE_WF_ID = 'standardAssetWorkflow.state.s8'");
					
					stmt.executeBatch();
				}
				stmt.clearBatch();
				
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					inClause = getCreateTableINClause(stmt, "ASSET");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD COLUMN A_LCID VARCHAR(100)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIFECYCLE ("+
	           				"\t\tLC_ID VARCHAR(100) NOT NULL,"+
	           				"\t\tLC_XML CLOB(1 G) NOT NULL,"+
	           				"\t\tLC_ASSET INTEGER,"+
	           				"\t\tLC_LASTMOD TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL,"+
	           				"\t\tLC_NAME VARCHAR(1000) NOT NULL,"+
	           				"\t\tLC_COLLISION INTEGER DEFAULT 0 NOT NULL,"+
	           				"\t\tLC_COMMUNITYID INTEGER,"+
	           				"\t\tLC_COMM_ORDER INTEGER DEFAULT -1 NOT NULL"+
	           				"\t)"+inClause);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_PK PRIMARY KEY\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD CONSTRAINT ASSET_LIFECYCLE_FK FOREIGN KEY\t(A_LCID)\tREFERENCES RAMSCHEMA.LIFECYCLE\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_ASSET_FK FOREIGN KEY\t(LC_ASSET)\tREFERENCES RAMSCHEMA.ASSET\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.COMMUNITY_NDX\tON RAMSCHEMA.LIFECYCLE\t(LC_COMMUNITYID\t\tASC,\t LC_COMM_ORDER\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_COMMUNITY_FK FOREIGN KEY\t(LC_COMMUNITYID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP\t(ID)\tON DELETE CASCADE");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD (A_LCID VARCHAR2(100))");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIFECYCLE ("+
	           				"\t\tLC_ID VARCHAR2(100) NOT NULL,"+
	           				"\t\tLC_XML CLOB NOT NULL,"+
	           				"\t\tLC_ASSET NUMBER(10,0),"+
	           				"\t\tLC_LASTMOD TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
	           				"\t\tLC_NAME VARCHAR2(1000) NOT NULL,"+
	           				"\t\tLC_COLLISION NUMBER(10,0) DEFAULT 0 NOT NULL,"+
	           				"\t\tLC_COMMUNITYID NUMBER(10,0),"+
	           				"\t\tLC_COMM_ORDER NUMBER(10,0) DEFAULT -1 NOT NULL"+
	           				"\t)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_PK PRIMARY KEY\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD CONSTRAINT ASSET_LIFECYCLE_FK FOREIGN KEY\t(A_LCID)\tREFERENCES RAMSCHEMA.LIFECYCLE\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_ASSET_FK FOREIGN KEY\t(LC_ASSET)\tREFERENCES RAMSCHEMA.ASSET\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.COMMUNITY_NDX\tON RAMSCHEMA.LIFECYCLE\t(LC_COMMUNITYID\t\tASC,\t LC_COMM_ORDER\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_COMMUNITY_FK FOREIGN KEY\t(LC_COMMUNITYID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP\t(ID)\tON DELETE CASCADE");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD A_LCID nvarchar(100)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.LIFECYCLE ("+
	           				"\t\tLC_ID nvarchar(100) NOT NULL,"+
	           				"\t\tLC_XML nvarchar(max) NOT NULL,"+
	           				"\t\tLC_ASSET int,"+
	           				"\t\tLC_LASTMOD datetime DEFAULT CURRENT_TIMESTAMP NOT NULL,"+
	           				"\t\tLC_NAME nvarchar(1000) NOT NULL,"+
	           				"\t\tLC_COLLISION int DEFAULT 0 NOT NULL,"+
	           				"\t\tLC_COMMUNITYID int,"+
	           				"\t\tLC_COMM_ORDER int DEFAULT -1 NOT NULL"+
	           				"\t)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_PK PRIMARY KEY\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD CONSTRAINT ASSET_LIFECYCLE_FK FOREIGN KEY\t(A_LCID)\tREFERENCES RAMSCHEMA.LIFECYCLE\t(LC_ID)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LIFECYCLE_ASSET_FK FOREIGN KEY\t(LC_ASSET)\tREFERENCES RAMSCHEMA.ASSET\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("CREATE INDEX COMMUNITY_NDX\tON RAMSCHEMA.LIFECYCLE\t(LC_COMMUNITYID\t\tASC,\t LC_COMM_ORDER\t\tDESC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_COMMUNITY_FK FOREIGN KEY\t(LC_COMMUNITYID)\tREFERENCES RAMSCHEMA.RESOURCEGROUP\t(ID)\tON DELETE CASCADE");
					break;
					default:
						break;
				}
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090728"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.v20090728".equals(vi.dbVersion)) {
			migrate = true;
			getConnectionWrapper().getConnection();
			boolean commit = false;
			
			try {
				migrateNewRowVersion(131073);
				
				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.v20090813"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(commit);
            }
		}
		
		if (migrate || "7.2.v20090813".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.prepareStatement("UPDATE RAMSCHEMA.ASSETRELATIONTYPE SET DISPLAY_NAME=? WHERE NAME=?");
				stmt.setString(1, "Dependent");
				stmt.setString(2, "dependent");
				stmt.addBatch();
				stmt.clearParameters();
				stmt.setString(1, "Depends on");
				stmt.setString(2, "dependency");
				stmt.addBatch();
				
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091006"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.1.v20091006".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					// Existing users get login id '~' followed by USERID, e.g. 'abc' gives '~abc'.
					// The 'A' default only fills existing rows before the UPDATE and is then
					// dropped. The unique index requires USERID values to be distinct.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD COLUMN U_LOGINID VARCHAR(80) DEFAULT 'A' NOT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.USERID SET U_LOGINID='~'||USERID");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ALTER COLUMN U_LOGINID DROP DEFAULT");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.U_LOGINID_UNDX\tON RAMSCHEMA.USERID\t(U_LOGINID\t\tASC)");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID ADD( U_LOGINID VARCHAR2(80) DEFAULT 'A' NOT NULL)");
					stmt.addBatch("UPDATE RAMSCHEMA.USERID SET U_LOGINID='~'||USERID");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID MODIFY(U_LOGINID DEFAULT NULL)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.U_LOGINID_UNDX\tON RAMSCHEMA.USERID\t(U_LOGINID\t\tASC)");
					break;
				case sqlServer:
					stmt.execute("ALTER TABLE RAMSCHEMA.USERID ADD U_LOGINID nvarchar(80) DEFAULT 'A' NOT NULL");
					stmt.executeUpdate("UPDATE RAMSCHEMA.USERID SET U_LOGINID='~'+USERID");
					rset = null;
					String defaultDefName = null;
					try {
						rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.USERID', N'U') AND c.name = 'U_LOGINID';");
						if (rset.next())
							defaultDefName = rset.getString(1);
					}
					finally {
						closeAll(rset, null, null, true);
					}
					if (defaultDefName != null)
						stmt.addBatch("ALTER TABLE RAMSCHEMA.USERID DROP CONSTRAINT "+defaultDefName);
					stmt.addBatch("CREATE UNIQUE INDEX U_LOGINID_UNDX\tON RAMSCHEMA.USERID\t(U_LOGINID\t\tASC)");
					break;
				}
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091013"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.1.v20091013".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					inClause = getCreateTableINClause(stmt, "STALECACHE");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.JOB_QUEUE ("+
	           				"\t\tJQ_NUMBER BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY ,"+
	           				"\t\tJQ_RUN_AFTER TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL,"+
	           				"\t\tJQ_LONGDATA CLOB(1 G),"+
	           				"\t\tJQ_PROGRESS TIMESTAMP,"+
	           				"\t\tJQ_COLLISION INTEGER DEFAULT 1 NOT NULL,"+
	           				"\t\tJQ_CATEGORY VARCHAR(100) NOT NULL,"+
	           				"\t\tJQ_SERVER VARCHAR(500),"+
	           				"\t\tJQ_SHORT VARCHAR(1000)"+
	           				"\t)"+inClause);
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case oracle:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.JOB_QUEUE ("+
	           				"\t\tJQ_NUMBER NUMBER(19,0) NOT NULL  ,"+
	           				"\t\tJQ_RUN_AFTER TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
	           				"\t\tJQ_LONGDATA CLOB,"+
	           				"\t\tJQ_PROGRESS TIMESTAMP(6),"+
	           				"\t\tJQ_COLLISION NUMBER(10,0) DEFAULT 1 NOT NULL,"+
	           				"\t\tJQ_CATEGORY VARCHAR2(100) NOT NULL,"+
	           				"\t\tJQ_SERVER VARCHAR2(500),"+
	           				"\t\tJQ_SHORT VARCHAR2(1000)"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					// Oracle has no identity column here; JQ_NUMBER comes from this sequence.
					stmt.addBatch("CREATE SEQUENCE RAMSCHEMA.JQ_NUMBER_SEQ");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.JOB_QUEUE ("+
	           				"\t\tJQ_NUMBER bigint NOT NULL identity ,"+
	           				"\t\tJQ_RUN_AFTER datetime DEFAULT CURRENT_TIMESTAMP NOT NULL,"+
	           				"\t\tJQ_LONGDATA nvarchar(max),"+
	           				"\t\tJQ_PROGRESS datetime,"+
	           				"\t\tJQ_COLLISION int DEFAULT 1 NOT NULL,"+
	           				"\t\tJQ_CATEGORY nvarchar(100) NOT NULL,"+
	           				"\t\tJQ_SERVER nvarchar(500),"+
	           				"\t\tJQ_SHORT nvarchar(1000)"+
	           				"\t)");
					stmt.addBatch("CREATE INDEX JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091112"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		// a database at version 7.2.0.1.v20091104 gets its job queue brought up to 7.2.0.1.v20091112
		if ("7.2.0.1.v20091104".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD COLUMN JQ_RUN_AFTER TIMESTAMP DEFAULT CURRENT TIMESTAMP NOT NULL");
					stmt.addBatch("DROP INDEX RAMSCHEMA.JQ_PK_NDX");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD (JQ_RUN_AFTER TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL)");
					stmt.addBatch("DROP INDEX RAMSCHEMA.JQ_PK_NDX");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD JQ_RUN_AFTER datetime DEFAULT CURRENT_TIMESTAMP NOT NULL");
					stmt.addBatch("DROP INDEX JQ_PK_NDX ON RAMSCHEMA.JOB_QUEUE");
					stmt.addBatch("CREATE INDEX JQ_SEARCH_NDX\tON RAMSCHEMA.JOB_QUEUE\t(JQ_CATEGORY\t\tASC,\t  JQ_RUN_AFTER\t\tASC,\t  JQ_PROGRESS\t\tASC,\t  JQ_NUMBER\t\tASC)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.JOB_QUEUE ADD CONSTRAINT JOB_QUEUE_PK PRIMARY KEY\t(JQ_CATEGORY,\t JQ_NUMBER)");
					break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.1.v20091112"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		if (migrate || "7.2.0.1.v20091112".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD COLUMN RR_ENTITLEMENT BIGINT DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD COLUMN NEXT_PTREPOQQ INTEGER DEFAULT 1000 NOT NULL");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_PTREPOQQ = 1002");
					// Folds the entitlement rows into one bit mask per role; e.g. entitlements 3
					// and 4 give 8 + 16 = 24. A role with no rows gets 0 through VALUE/NVL/ISNULL.
					// A duplicated ENTITLEID adds its bit twice and corrupts the mask.
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = (SELECT VALUE(SUM(POWER(2,ENTITLEID)), 0) FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID = RAMSCHEMA.REPOSITORYROLE.ID)");
					// Roles of type 1 additionally get 131072, which is 2^17, added to the mask
					// just computed. This must run after the SUM update, or it would be
					// overwritten.
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT+131072 WHERE ROLE_TYPE = 1");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET ROLE_TYPE = 1+8 WHERE ID = 0");
					// The new role 9 gets mask 1 + 131072 = 131073.
					stmt.addBatch("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION) VALUES (9, 'Community Administrator', 0, 1+131072, 1, 'Has administration capability for community.')");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD (RR_ENTITLEMENT NUMBER(19,0) DEFAULT 0 NOT NULL)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD (NEXT_PTREPOQQ NUMBER(10,0) DEFAULT 1000 NOT NULL)");
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_PTREPOQQ = 1002");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = (SELECT NVL(SUM(POWER(2,ENTITLEID)), 0) FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID = RAMSCHEMA.REPOSITORYROLE.ID)");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT+131072 WHERE ROLE_TYPE = 1");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET ROLE_TYPE = 1+8 WHERE ID = 0");
					stmt.addBatch("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION) VALUES (9, 'Community Administrator', 0, 1+131072, 1, 'Has administration capability for community.')");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSITORYROLE ADD RR_ENTITLEMENT bigint DEFAULT 0 NOT NULL");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.AUTOKEYGEN ADD NEXT_PTREPOQQ int DEFAULT 1000 NOT NULL");
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.addBatch("UPDATE RAMSCHEMA.AUTOKEYGEN SET NEXT_PTREPOQQ = 1002");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = (SELECT ISNULL(SUM(POWER(2,ENTITLEID)), 0) FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID = RAMSCHEMA.REPOSITORYROLE.ID)");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT+131072 WHERE ROLE_TYPE = 1");
					stmt.addBatch("UPDATE RAMSCHEMA.REPOSITORYROLE SET ROLE_TYPE = 1+8 WHERE ID = 0");
					stmt.addBatch("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION) VALUES (9, 'Community Administrator', 0, 1+131072, 1, 'Has administration capability for community.')");
					break;
					default:
						break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.2.v20100201a"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.2.v20100201a".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
							
				switch(DB_TYPE) {
				case db2:
				case derby:
					// REPOSROLEENTITLEMENT is dropped only after the step above has copied its
					// contents into RR_ENTITLEMENT. The constraint names are fixed and must exist
					// as written, or the batch fails.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT SQL060302161908790");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT C4170611");
					stmt.addBatch("DROP TABLE RAMSCHEMA.REPOSROLEENTITLEMENT");
					break;
				case oracle:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT SQL060302161908790");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT C4170611");
					stmt.addBatch("DROP TABLE RAMSCHEMA.REPOSROLEENTITLEMENT CASCADE CONSTRAINTS");
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT SQL060302161908790");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.REPOSROLEENTITLEMENT DROP CONSTRAINT C4170611");
					stmt.addBatch("DROP TABLE RAMSCHEMA.REPOSROLEENTITLEMENT");
					break;
					default:
						break;
				}
				stmt.executeBatch();
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.2.0.2.v20100201"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.2.0.2.v20100201".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("DROP INDEX RAMSCHEMA.LIB_MODEL_IDX");
					stmt.addBatch("CREATE INDEX RAMSCHEMA.LIB_MODEL_IDX\tON RAMSCHEMA.LIBRARY\t(L_ITEMTYPE\t\tASC,\t  L_DBID\t\tASC,\t  L_DBVCID\t\tASC)");
					stmt.addBatch("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, STRINGDATA, LAST_MODIFIED) VALUES(2, 13, 'false', CURRENT TIMESTAMP)");
					stmt.executeBatch();
					break;
				case oracle:
					// Each Oracle statement is sent alone and its progress stored in
					// vi.oracleStep. The switch falls through, so a call with oracleStep already
					// set starts at that statement. Any unlisted value, including -1, starts from
					// the top, and -1 is set once all statements have run.
					switch (vi.oracleStep) {
					default:
						stmt.execute("DROP INDEX RAMSCHEMA.LIB_MODEL_IDX");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("CREATE INDEX RAMSCHEMA.LIB_MODEL_IDX\tON RAMSCHEMA.LIBRARY\t(L_ITEMTYPE\t\tASC,\t  L_DBID\t\tASC,\t  L_DBVCID\t\tASC)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, STRINGDATA, LAST_MODIFIED) VALUES(2, 13, 'false', LOCALTIMESTAMP)");
						vi.oracleStep = -1;
					}
					break;
				case sqlServer:
					stmt.addBatch("DROP INDEX LIB_MODEL_IDX ON RAMSCHEMA.LIBRARY");
					stmt.addBatch("CREATE INDEX LIB_MODEL_IDX\tON RAMSCHEMA.LIBRARY\t(L_ITEMTYPE\t\tASC,\t L_DBID\t\tASC,\t L_DBVCID\t\tASC)");
					// SQL Server runs the index rebuild and the preference insert as separate
					// batches.
					stmt.executeBatch();
					stmt.addBatch("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, STRINGDATA, LAST_MODIFIED) VALUES(2, 13, 'false', CURRENT_TIMESTAMP)");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100422"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.5.v20100422".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				String inClause;
				switch(DB_TYPE) {
				case db2:
				case derby:
					inClause = getCreateTableINClause(stmt, "USERID");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_ACCESSOR ("+			    
							"\t\tACCESS_TOKEN VARCHAR(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY VARCHAR(100) NOT NULL,"+		     
							"\t\tAUTHORIZED_FOR_USER INTEGER NOT NULL,"+		     
							"\t\tCREATED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP,"+ 
							"\t\tACCESSED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP,"+ 
							"\t\tACCESSOR VARCHAR (2000) FOR BIT DATA NOT NULL"+     
					"\t) "+inClause);

					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_CONSUMER ("+			    
							"\t\tCONSUMER_KEY VARCHAR(100) NOT NULL,"+		     
							"\t\tCC INTEGER DEFAULT 0,"+					
							"\t\tCONSUMER VARCHAR (2000) FOR BIT DATA NOT NULL"+
					"\t) "+inClause);
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_REQUESTER ("+			    
							"\t\tREQUEST_TOKEN VARCHAR(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY VARCHAR(100) NOT NULL,"+					
							"\t\tCREATED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP,"+ 
							"\t\tPROCESSED SMALLINT DEFAULT 0,"+ 
							"\t\tREQUESTOR VARCHAR (2000) FOR BIT DATA NOT NULL"+
					"\t) "+inClause);
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_PK PRIMARY KEY\t(ACCESS_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD CONSTRAINT OACONSUMER_PK PRIMARY KEY\t(CONSUMER_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_PK PRIMARY KEY\t(REQUEST_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_AUTHUSER_FK FOREIGN KEY\t(AUTHORIZED_FOR_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("CREATE TABLE RAMSCHEMA.OAUTH_ACCESSOR ("+			    
								"\t\tACCESS_TOKEN VARCHAR2(100) NOT NULL,"+		     
								"\t\tCONSUMER_KEY VARCHAR2(100) NOT NULL,"+		     
								"\t\tAUTHORIZED_FOR_USER NUMBER(10,0) NOT NULL,"+		     
								"\t\tCREATED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
								"\t\tACCESSED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
								"\t\tACCESSOR RAW(2000) NOT NULL"+     
						"\t)");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("CREATE TABLE RAMSCHEMA.OAUTH_CONSUMER ("+			    
								"\t\tCONSUMER_KEY VARCHAR2(100) NOT NULL,"+		     
								"\t\tCC NUMBER(10,0) DEFAULT 0,"+					
								"\t\tCONSUMER RAW(2000) NOT NULL"+
						"\t)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("CREATE TABLE RAMSCHEMA.OAUTH_REQUESTER ("+			    
								"\t\tREQUEST_TOKEN VARCHAR2(100) NOT NULL,"+		     
								"\t\tCONSUMER_KEY VARCHAR2(100) NOT NULL,"+					
								"\t\tCREATED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL,"+
								"\t\tPROCESSED NUMBER(5,0) DEFAULT 0,"+ 
								"\t\tREQUESTOR RAW(2000) NOT NULL"+
						"\t)");
						vi.oracleStep = 3;
					case 3:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_PK PRIMARY KEY\t(ACCESS_TOKEN)");
						vi.oracleStep = 4;
					case 4:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD CONSTRAINT OACONSUMER_PK PRIMARY KEY\t(CONSUMER_KEY)");
						vi.oracleStep = 5;
					case 5:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_PK PRIMARY KEY\t(REQUEST_TOKEN)");
						vi.oracleStep = 6;
					case 6:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_AUTHUSER_FK FOREIGN KEY\t(AUTHORIZED_FOR_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
						vi.oracleStep = 7;
					case 7:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
						vi.oracleStep = 8;
					case 9:
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
						vi.oracleStep = -1;
					}					
					break;
				case sqlServer:
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_ACCESSOR ("+			    
							"\t\tACCESS_TOKEN nvarchar(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY nvarchar(100) NOT NULL,"+		     
							"\t\tAUTHORIZED_FOR_USER int NOT NULL,"+		     
							"\t\tCREATED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,"+ 
							"\t\tACCESSED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,"+ 
							"\t\tACCESSOR varbinary(2000) NOT NULL"+     
					"\t)");

					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_CONSUMER ("+			    
							"\t\tCONSUMER_KEY nvarchar(100) NOT NULL,"+		     
							"\t\tCC int DEFAULT 0,"+					
							"\t\tCONSUMER varbinary(2000) NOT NULL"+
					"\t)");
					stmt.addBatch("CREATE TABLE RAMSCHEMA.OAUTH_REQUESTER ("+			    
							"\t\tREQUEST_TOKEN nvarchar(100) NOT NULL,"+		     
							"\t\tCONSUMER_KEY nvarchar(100) NOT NULL,"+					
							"\t\tCREATED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,"+ 
							"\t\tPROCESSED smallint DEFAULT 0,"+ 
							"\t\tREQUESTOR varbinary(2000) NOT NULL"+
					"\t)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_PK PRIMARY KEY\t(ACCESS_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD CONSTRAINT OACONSUMER_PK PRIMARY KEY\t(CONSUMER_KEY)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_PK PRIMARY KEY\t(REQUEST_TOKEN)");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_AUTHUSER_FK FOREIGN KEY\t(AUTHORIZED_FOR_USER)\tREFERENCES RAMSCHEMA.USERID\t(ID)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_ACCESSOR ADD CONSTRAINT OAACC_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_REQUESTER ADD CONSTRAINT OAREQ_CONSUMER_FK FOREIGN KEY\t(CONSUMER_KEY)\tREFERENCES RAMSCHEMA.OAUTH_CONSUMER\t(CONSUMER_KEY)\tON DELETE CASCADE");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100427"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.5.v20100427".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				
				stmt.addBatch("INSERT INTO RAMSCHEMA.COUNTS (CNT_KEY) VALUES('lic.authorizedPublisherCAL')");
				stmt.addBatch("DELETE FROM RAMSCHEMA.COUNTS WHERE CNT_KEY IN ('lic.eePublisherCAL', 'lic.seAuthorizedUser')");
				stmt.addBatch("UPDATE RAMSCHEMA.LICENSE SET LIC_LICENSE='authorizedPublisherCAL' WHERE LIC_LICENSE = 'eePublisherCAL'");
				// The order matters for the (LIC_USER, LIC_LICENSE) primary key. Publisher rows
				// are renamed first. Next, seAuthorizedUser rows are dropped for users who already
				// hold authorizedPublisherCAL or eeConsumerCAL. Only then are the remaining
				// seAuthorizedUser rows renamed, so no user ends up with two
				// authorizedPublisherCAL rows.
				stmt.addBatch("DELETE FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE = 'seAuthorizedUser' AND LIC_USER IN (SELECT LIC_USER FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE IN ('authorizedPublisherCAL', 'eeConsumerCAL'))");
				stmt.addBatch("UPDATE RAMSCHEMA.LICENSE SET LIC_LICENSE='authorizedPublisherCAL' WHERE LIC_LICENSE = 'seAuthorizedUser'");
				// The count is recomputed from LICENSE because the counting triggers fire only on
				// INSERT and DELETE. The renames above are UPDATEs, and the deletes decrement a
				// key that has just been removed.
				stmt.addBatch("UPDATE RAMSCHEMA.COUNTS SET CNT_VALUE=(SELECT COUNT(*) FROM RAMSCHEMA.LICENSE WHERE LIC_LICENSE='authorizedPublisherCAL') WHERE CNT_KEY='lic.authorizedPublisherCAL'");
				
				stmt.executeBatch();
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100514"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		boolean did610 = false;
		if (migrate || "7.5.v20100514".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					// Existing accessors are deleted so that no duplicate (CONSUMER_KEY,
					// AUTHORIZED_FOR_USER) pair can block the unique index created below.
					stmt.addBatch("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD COLUMN PENDING SMALLINT NOT NULL DEFAULT 0 ADD COLUMN FRIEND_URL VARCHAR(400) NOT NULL DEFAULT ''");
					// FRIEND_URL is derived from the primary key, e.g. 'k1' gives
					// 'DUMMYFRIEND:k1', so every row is distinct before the unique index on
					// FRIEND_URL is built.
					stmt.addBatch("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET FRIEND_URL = 'DUMMYFRIEND:'||CONSUMER_KEY");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.OACON_FRIENDURL ON RAMSCHEMA.OAUTH_CONSUMER  (FRIEND_URL\t\tASC)");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.OAACC_KEY_USER ON RAMSCHEMA.OAUTH_ACCESSOR  (CONSUMER_KEY\t\tASC,   AUTHORIZED_FOR_USER\t\tASC)");
					
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR");
						// Oracle uses ' ' as the temporary default because it stores '' as NULL,
						// which the NOT NULL column would reject.
						stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD( PENDING NUMBER(5,0) DEFAULT 0 NOT NULL, FRIEND_URL VARCHAR2(400) DEFAULT ' ' NOT NULL)");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET FRIEND_URL = 'DUMMYFRIEND:'||CONSUMER_KEY");
						stmt.execute("CREATE UNIQUE INDEX RAMSCHEMA.OACON_FRIENDURL ON RAMSCHEMA.OAUTH_CONSUMER  (FRIEND_URL\t\tASC)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("CREATE UNIQUE INDEX RAMSCHEMA.OAACC_KEY_USER ON RAMSCHEMA.OAUTH_ACCESSOR  (CONSUMER_KEY\t\tASC,   AUTHORIZED_FOR_USER\t\tASC)");
						vi.oracleStep = -1;
					}
					break;
				case sqlServer:
					stmt.execute("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR");
					stmt.execute("ALTER TABLE RAMSCHEMA.OAUTH_CONSUMER ADD PENDING smallint NOT NULL DEFAULT 0, FRIEND_URL nvarchar(400) NOT NULL DEFAULT ''");
					stmt.execute("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET FRIEND_URL = 'DUMMYFRIEND:'+CONSUMER_KEY");
					stmt.addBatch("CREATE UNIQUE INDEX OACON_FRIENDURL ON RAMSCHEMA.OAUTH_CONSUMER  (FRIEND_URL\t\tASC)");
					stmt.addBatch("CREATE UNIQUE INDEX OAACC_KEY_USER ON RAMSCHEMA.OAUTH_ACCESSOR  (CONSUMER_KEY\t\tASC,   AUTHORIZED_FOR_USER\t\tASC)");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				vi.options.add(MigrateOptions.needJazzCommunityConnectionMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100610a"));
				did610 = true;
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		// A database already at 20100610 skips the OAuth DDL and only gets the community option
		// and the 20100610a version.
		if (!did610 && "7.5.v20100610".equals(vi.dbVersion)) {
			vi.options.add(MigrateOptions.needJazzCommunityConnectionMigration);
			setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100610a"));
		}
		
		if (migrate || "7.5.v20100610a".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rset = null;
			boolean commit = false;
			
			try {
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
				case oracle:
					stmt.execute("CREATE INDEX RAMSCHEMA.ASSET_ART_LSTDIRTY ON RAMSCHEMA.ASSET (LAST_ARTIFACTS_DIRTY\t\tASC)");
					break;
				case sqlServer:
					stmt.execute("CREATE INDEX ASSET_ART_LSTDIRTY ON RAMSCHEMA.ASSET (LAST_ARTIFACTS_DIRTY\t\tASC)");
					break;
					default:
						break;
				}
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.v20100810"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
                closeConnectionWrapper(rset, stmt, commit);
            }
		}
		
		if (migrate || "7.5.v20100810".equals(vi.dbVersion) || "7.5.0.1.v20101007".equals(vi.dbVersion)) {
			migrate = true;
			Connection connection = getConnectionWrapper().getConnection();
			Statement getAssets = null;
			ResultSet assetsRSet = null;
			PreparedStatement markAssetDirty = null;
			PreparedStatement relStmt = null;
			ResultSet relRset = null;
			PreparedStatement insertRelStmt = null;
			boolean commit = false;
			
			try {
				markAssetDirty = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ID = ? ");
				relStmt = connection.prepareStatement(DB_TYPE != DbType.sqlServer ? "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ? FOR UPDATE" : "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ?",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				insertRelStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) VALUES (?, -2, ?, ?)");
				getAssets = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				boolean oracle = DB_TYPE == DbType.oracle;
				// Only assets in states 1 to 4, 6 or 8 are visited.
				assetsRSet = getAssets.executeQuery("SELECT ID, STATEID FROM RAMSCHEMA.ASSET WHERE STATEID BETWEEN 1 AND 4 OR STATEID IN (6, 8)");
				int updateCnt = 0;
				while (assetsRSet.next()) {
					boolean changed = false;
					
					int id = assetsRSet.getInt(1);
					int state = assetsRSet.getInt(2);
									
					// Uses |= rather than ||, so both kinds are processed even when the first one
					// reports a change.
					changed |= processTestFix7b(relStmt, id, 0, state, insertRelStmt);
					changed |= processTestFix7b(relStmt, id, 7, state, insertRelStmt);
					if (changed) {
						markAssetDirty.setInt(1, id);
						markAssetDirty.addBatch();
						updateCnt++;
						if (updateCnt > 10) {
							markAssetDirty.executeBatch();
							insertRelStmt.executeBatch();
							if (!oracle)
								commitConnectionWrapper();
							updateCnt = 0;
						}
					}
				}
				if (updateCnt > 0) {
					markAssetDirty.executeBatch();
					insertRelStmt.executeBatch();
				}
				
				// The 'ram.7202.7b' configuration key is removed once this pass has completed.
				final Statement remove7202_7b = connection.createStatement();
				try {
					remove7202_7b.executeUpdate("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = 'ram.7202.7b'");
				}
				finally {
					closeAll(null, remove7202_7b, null, true);
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.0.1.v20101012"));
				
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeAll(null, markAssetDirty, null, true);
                closeAll(null, insertRelStmt, null, true);
                closeAll(relRset, relStmt, null, true);
                closeConnectionWrapper(assetsRSet, getAssets, commit);
			}
		}
		// No schema change here; it only queues marking community assets dirty and moves the
		// version on.
		if (migrate || "7.5.0.1.v20101012".equals(vi.dbVersion)) {
			vi.options.add(MigrateOptions.needMarkCommunityAssetsDirtyMigration);
			setNewVersion(dbConfig, vi.setBaseVersion("7.5.0.2.v20110127"));
		}

		// Deduplicates subscriptions before DBID becomes NOT NULL and the unique index on (USERID,
		// SUBSCRIPTION_TYPE, DBID) is rebuilt. The ORDER BY puts the newest row of each key first,
		// so it is kept and later duplicates are deleted.
		if (migrate || "7.5.0.2.v20110127".equals(vi.dbVersion)) {
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
            ResultSet rSet = null;
			boolean commit = false;
			
			try {
				
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				String query = "SELECT USERID, SUBSCRIPTION_TYPE, DBID, PARAMETERS FROM RAMSCHEMA.SUBSCRIPTION ORDER BY USERID, SUBSCRIPTION_TYPE, DBID, CREATED DESC";
				switch (DB_TYPE) {
				case db2:
				case derby:
					query += " FOR UPDATE WITH CS";
					break;
				case oracle:
					query += " FOR UPDATE";
					break;
				case sqlServer:
					break;
				}
				
				Map<Long, String> searchesByHashcode = new HashMap<Long, String>();
				
				int currentUser = -1;
				int currentType = -1;
				Long currentDBID = -1L;
				boolean commitNeeded = false;
				rSet = stmt.executeQuery(query);
				while (rSet.next()) {
					boolean delete = false;
					
					int user = rSet.getInt(1);
					// A change of user commits the previous user's deletes and updates.
					// HOLD_CURSORS_OVER_COMMIT keeps this cursor open across those commits.
					if (user != currentUser) {
						if (currentUser != -1)
							commitNeeded = true;
						currentUser = user;
						searchesByHashcode.clear();
						currentType = -1;
						currentDBID = -1L;
					}
					
					int type = rSet.getInt(2);
					// The key map and last DBID are reset per type, so equal keys under different
					// types or users are not treated as duplicates.
					if (type != currentType) {
						currentType = type;
						currentDBID = -1L;
						searchesByHashcode.clear();
					}
					
					// DBID is read as a Number and converted, because the driver may return a
					// different numeric class for this column on each database.
					Number odbid = (Number)rSet.getObject(3);
					Long dbid;
					if (odbid == null)
						dbid = null;
					else if (odbid instanceof Long)
						dbid = (Long)odbid;
					else
						dbid = odbid.longValue();
					
					// Non-search types are deduplicated on DBID alone; a null DBID row is deleted
					// because it could not satisfy the NOT NULL column added below.
					if (type != 0) {
						if (dbid == null) {
							delete = true;
						}
						else if (currentDBID.equals(dbid)) {
							delete = true;
						}
						else {
							currentDBID = dbid;
						}
					}
					else {
						String parms = rSet.getString(4);
						if (UtilitiesCommon.isEmptyString(parms)) {
							delete = true;
						}
						else {
							// A search subscription keys on its stored DBID, or on the hash of its
							// parameters when DBID is null. The same key with the same parameters
							// is a duplicate. The same key with different parameters is moved to
							// the next unused key, e.g. 100 taken gives 101, then 102.
							Long hcode = dbid==null ? SubscriptionManager.getSearchHashcode(parms) : dbid;
							if (!searchesByHashcode.containsKey(hcode)) {
								searchesByHashcode.put(hcode, parms);
							}
							else {
								final String existingParm = searchesByHashcode.get(hcode);
								if (UtilitiesCommon.objectsEqual(parms, existingParm)) {
									delete = true;
								}
								else {
									// hash collision: move on to the next free hash code
									while (searchesByHashcode.containsKey(++hcode));
									searchesByHashcode.put(hcode, parms);
								}
							}
							// The final key is written back into DBID so that every surviving row
							// has a non-null DBID that is unique within its user and type.
							if (!delete) {
								// store the hash code when it differs from the stored id
								if (!hcode.equals(dbid)) {
									rSet.updateLong(3, hcode);
									rSet.updateRow();
								}
							}
						}
					}
					
					if (delete) {
						rSet.deleteRow();
					}
					
					if (commitNeeded) {
						commitNeeded = false;
						commitConnectionWrapper();
					}
				}
				// Commits the deletes and updates made for the last user.
				commitConnectionWrapper();
				
				closeAll(rSet, stmt, null, true);
				rSet = null;
				stmt = null;
				
				stmt = connection.createStatement();
				final String subScriptionQuery = "SELECT LONGDATA FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'";
				rSet = stmt.executeQuery(subScriptionQuery);
				String subData = null;
				if (rSet.next())
					subData = rSet.getString(1);
				// escape quotes for use inside an SQL string literal
				if (subData != null)
					subData = subData.replace("'", "''");
				
				closeAll(rSet, stmt, null, true);
				rSet = null;
				stmt = null;
				
				stmt = connection.createStatement();
				switch(DB_TYPE) {
				case db2:
				case derby:
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key.all'");
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'");
					// The saved subscription cache moves to the job queue as one immediate job
					// with JQ_NUMBER 0. The quotes in subData were doubled above so the value
					// stays inside the SQL literal.
					if (subData != null)
						stmt.addBatch("INSERT INTO RAMSCHEMA.JOB_QUEUE (JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES('com.ibm.ram.quartz.immediate.subscription.time', 0, '"+subData+"')");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ALTER COLUMN DBID SET NOT NULL");
					stmt.addBatch("DROP INDEX RAMSCHEMA.SUBSCRB_UID");
					// On DB2, altering a column to NOT NULL leaves the table needing a REORG
					// before the unique index can be built on it.
					stmt.addBatch("CALL SYSPROC.ADMIN_CMD ('REORG TABLE RAMSCHEMA.SUBSCRIPTION')");
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION  (USERID ASC,   SUBSCRIPTION_TYPE ASC,   DBID ASC)");
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key.all'");
						stmt.execute("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'");
						if (subData != null)
							stmt.execute("INSERT INTO RAMSCHEMA.JOB_QUEUE (JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES('com.ibm.ram.quartz.immediate.subscription.time', 0, '"+subData+"')");
						stmt.execute("ALTER TABLE RAMSCHEMA.SUBSCRIPTION MODIFY (DBID NOT NULL)");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("DROP INDEX RAMSCHEMA.SUBSCRB_UID");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("CREATE UNIQUE INDEX RAMSCHEMA.SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION  (USERID ASC,   SUBSCRIPTION_TYPE ASC,   DBID ASC)");
						vi.oracleStep = -1;
					}
					break;
				case sqlServer:
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key.all'");
					stmt.addBatch("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = 'ram.quartz.subscription.cache.key'");
					if (subData != null) {
						// JQ_NUMBER is an identity column on SQL Server, so an explicit value of 0
						// is only accepted while IDENTITY_INSERT is on.
						stmt.addBatch("SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE ON");
						stmt.addBatch("INSERT INTO RAMSCHEMA.JOB_QUEUE (JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES('com.ibm.ram.quartz.immediate.subscription.time', 0, '"+subData+"')");
						stmt.addBatch("SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE OFF");
					}
					stmt.executeBatch();
					// SQL Server refuses to alter a column that an index uses, so the index on
					// DBID is dropped first and recreated after the ALTER.
					stmt.addBatch("DROP INDEX SUBSCRB_TYP_ID_FRQ ON RAMSCHEMA.SUBSCRIPTION");
					stmt.addBatch("ALTER TABLE RAMSCHEMA.SUBSCRIPTION ALTER COLUMN DBID bigint NOT NULL");
					stmt.addBatch("DROP INDEX SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION");
					stmt.addBatch("CREATE UNIQUE INDEX SUBSCRB_UID ON RAMSCHEMA.SUBSCRIPTION  (USERID ASC,   SUBSCRIPTION_TYPE ASC,   DBID ASC)");
					stmt.addBatch("CREATE INDEX SUBSCRB_TYP_ID_FRQ ON RAMSCHEMA.SUBSCRIPTION  (DBID ASC,   SUBSCRIPTION_TYPE ASC,   FREQUENCY ASC)");
					stmt.executeBatch();
					break;
					default:
						break;
				}
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110322"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeConnectionWrapper(rSet, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110322".equals(vi.dbVersion)) {
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;
			
			try {
				
				stmt = connection.createStatement();

				switch (DB_TYPE) {
				case derby:
				case db2:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE "+
							" ADD COLUMN LC_KIND INTEGER NOT NULL DEFAULT 0 "+
							" ADD COLUMN LC_MASTER VARCHAR(100)");
					
					stmt.addBatch("CREATE INDEX RAMSCHEMA.MASTER_NDX "+
							"ON RAMSCHEMA.LIFECYCLE (LC_MASTER\t\tASC)");
					
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_MASTER_FK FOREIGN KEY (LC_MASTER) "+
							" REFERENCES RAMSCHEMA.LIFECYCLE (LC_ID)");
					stmt.executeBatch();
					break;
				case oracle:
					switch (vi.oracleStep) {
					default:
						stmt.execute("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD"+
								"(LC_KIND NUMBER(10,0) DEFAULT 0 NOT NULL, LC_MASTER VARCHAR2(100))");
						vi.oracleStep = 1;
					case 1:
						stmt.execute("CREATE INDEX RAMSCHEMA.MASTER_NDX ON RAMSCHEMA.LIFECYCLE "+
								" (LC_MASTER ASC)");
						vi.oracleStep = 2;
					case 2:
						stmt.execute("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_MASTER_FK FOREIGN KEY (LC_MASTER) "+
								"  REFERENCES RAMSCHEMA.LIFECYCLE (LC_ID)");
						vi.oracleStep = 3;
						break;
					case 3:
						break;
					}
					break;
				case sqlServer:
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD "+
							" LC_KIND int NOT NULL DEFAULT 0, LC_MASTER nvarchar(100)");
					
					stmt.addBatch("CREATE INDEX MASTER_NDX ON RAMSCHEMA.LIFECYCLE "+
							" (LC_MASTER ASC)");
					
					stmt.addBatch("ALTER TABLE RAMSCHEMA.LIFECYCLE ADD CONSTRAINT LC_MASTER_FK FOREIGN KEY "+
							" (LC_MASTER) REFERENCES RAMSCHEMA.LIFECYCLE "+
							" (LC_ID)");
					stmt.executeBatch();
					break;
				default:
					break;
				}
				// oracleStep 3 means all three Oracle statements completed, so on a rerun the
				// switch skips them. It is reset to -1 only after migrateNewRowVersion succeeds.
				migrateNewRowVersion(131074);
				vi.oracleStep = -1;
				vi.options.add(MigrateOptions.needLifecycleDeltaMigration);
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110401"));
				commit = true;
			}
			catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}
		
		// Continues with the 7.5.1 steps whatever happened above.
		migrate751(dbConfig, vi);
	}

	// ---- from RAMSchemaAccess72.7.java ----

	/**
	 * Gives the override user's relationships (kinds 0 and 7) of each archived asset (state 8) the
	 * restrictions of that state, as the 7.5.0.1 upgrade did for all assets (processTestFix7b); the
	 * assets changed are marked dirty for the indexers.
	 * 
	 * @return the number of archived assets whose relationships changed
	 */
	public int syncArchivedUserRelationships() {
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement getAssets = null;
		ResultSet assetsRSet = null;
		PreparedStatement markAssetDirty = null;
		PreparedStatement relStmt = null;
		PreparedStatement insertRelStmt = null;
		boolean commit = false;
		int changedCount = 0;
		try {
			markAssetDirty = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ID = ? ");
			relStmt = connection.prepareStatement(DB_TYPE != DbType.sqlServer ? "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ? FOR UPDATE" : "SELECT ASSETID, USERID, KIND, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE ASSETID = ? AND USERID = -2 AND KIND = ?",ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			insertRelStmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) VALUES (?, -2, ?, ?)");
			getAssets = connection.prepareStatement("SELECT ID, STATEID FROM RAMSCHEMA.ASSET WHERE STATEID = ?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			getAssets.setInt(1, 8);
			assetsRSet = getAssets.executeQuery();
			while (assetsRSet.next()) {
				int id = assetsRSet.getInt(1);
				int state = assetsRSet.getInt(2);
				boolean changed = processTestFix7b(relStmt, id, 0, state, insertRelStmt);
				changed |= processTestFix7b(relStmt, id, 7, state, insertRelStmt);
				if (changed) {
					markAssetDirty.setInt(1, id);
					markAssetDirty.addBatch();
					changedCount++;
				}
			}
			markAssetDirty.executeBatch();
			insertRelStmt.executeBatch();
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeAll(null, markAssetDirty, null, true);
			closeAll(null, insertRelStmt, null, true);
			closeAll(null, relStmt, null, true);
			closeConnectionWrapper(assetsRSet, getAssets, commit);
		}
		return changedCount;
	}

	/**
	 * Returns false when the existing restriction already matches, and true when the row was
	 * updated or an insert was queued. State 8 needs 9208 and every other state needs 512. The
	 * result set must be updatable in column 4.
	 */
	private boolean processTestFix7b(PreparedStatement relStmt, int id, int kind, int state,
			PreparedStatement insertRelStmt) throws SQLException {
		relStmt.setInt(1, id);
		relStmt.setInt(2, kind);
		ResultSet relRset = relStmt.executeQuery();
		try {
			if (relRset.next()) {
				// if the relationship already exists verify the restriction is proper and only update a row when necessary
				switch (state) {
				case 8:
					if (relRset.getLong(4) == 9208L) {
						return false; // already correct so skip everything
					}
					relRset.updateLong(4, 9208L);
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 13:
				default:
					if (relRset.getLong(4) == 512L) {
						return false; // already correct so skip everything
					}
					relRset.updateLong(4, 512L);
					break;
				}
				relRset.updateRow();
			} else {
				// if the relationship doesn't exist yet we need to add it in
				long restrictions = 0L;
				switch (state) {
				case 8:
					restrictions = 9208L;
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 13:
				default:
					restrictions = 512L;
					break;
				}
				insertRelStmt.setInt(1, id);
				insertRelStmt.setInt(2, kind);
				insertRelStmt.setLong(3, restrictions);
				// The insert is only added to the batch and is not run here.
				insertRelStmt.addBatch();
			}
		} finally {
			closeAll(relRset, null, null, true);
			relRset = null;
		}
		// we handled this one
		return true;
	}

	@Override
	protected final boolean migrateAfter72(Configuration dbConfig, VersionInfo vi, boolean postMigration) {
		boolean migrationComplete = true;

		if (vi.options.contains(MigrateOptions.needQueueLongRunningAssetMigration)) {
			Job migrateJob;
			// If a conflicting singleton job is already queued, it is requeued with its short data
			// cleared. When requeueing collides, the loop creates a fresh job and tries again.
			for (;;) {
				// kick off a singleton job to migrate assets
				migrateJob = createJob("com.ibm.ram.migrate.assets.longrunning.job");

				Job conflict = migrateJob.queueSingletonJob();
				if (conflict == null) {
					break;
				}
				// requeue the conflicting job with its short data cleared
				conflict.setShortData(null);

				try {
					conflict.queueJob();
					break;
				} catch (CollisionDetectedException e) {
					LOGGER.warn("Tried to queue up migration of assets job but collided. Trying again.");
				}
			}

			// remove the need to migrate
			boolean commit = false;
			// Opening the connection first lets the version update below share it and be committed
			// when the wrapper closes.
			getConnectionWrapper().getConnection();
			try {
				// The option is removed in the same transaction as its work, so a failure leaves
				// it set and the step runs again on the next migration.
				vi.options.remove(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi);

				commit = true;
			} finally {
				closeConnectionWrapper(commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needJazzCommunityConnectionMigration)) {
			boolean commit = false;
			ConnectionWrapper cw = getConnectionWrapper();
			try {
				migrateJazzCommunity(cw);

				vi.options.remove(MigrateOptions.needJazzCommunityConnectionMigration);
				setNewVersion(dbConfig, vi);
				commit = true;
			} finally {
				closeConnectionWrapper(commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needMarkCommunityAssetsDirtyMigration)) {
			boolean commit = false;
			ConnectionWrapper cw = getConnectionWrapper();
			Statement stmt = null;
			try {
				stmt = cw.getConnection().createStatement();
				stmt.executeUpdate("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE MANAGEMENT_STYLE = 3");
				vi.options.remove(MigrateOptions.needMarkCommunityAssetsDirtyMigration);
				setNewVersion(dbConfig, vi);
				commit = true;
			} catch (SQLException e) {
				// wrap and chuck the exception
				throw new RepositoryException(e);
			} finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needLifecycleDeltaMigration)) {
			// This step only runs during post-migration; until then the migration reports itself
			// incomplete.
			if (!postMigration)
				migrationComplete = false;
			else {

				boolean commit = false;
				ConnectionWrapper cw = getConnectionWrapper();
				Statement stmt = null;
				PreparedStatement pstmt = null;
				ResultSet rset = null;
				try {
					List<Link<Lifecycle>> repoLCs = getRepositoryLifecycles(LifecycleKind.asset, true);

					if (!repoLCs.isEmpty()) {
						// master conversion
						PreparedStatement reIDStmt = cw.getConnection().prepareStatement(
								"UPDATE RAMSCHEMA.LIFECYCLE SET LC_ID = ? WHERE LC_ID = ?");
						try {
							for (Link<Lifecycle> lclink : repoLCs) {
								Lifecycle lc = lclink.getValue();
								String id = lc.getIdentifier();
								// Lifecycles that already have the mc_ prefix are skipped, so
								// running this again is harmless. cc_foo becomes mc_foo and foo
								// becomes mc_foo.
								if (id.startsWith("mc_"))
									continue;
								if (id.startsWith("cc_")) {
									lc.setIdentifier("mc_" + id.substring("cc_".length()));
								} else {
									lc.setIdentifier("mc_" + id);
								}
								reIDStmt.setString(1, lc.getIdentifier());
								reIDStmt.setString(2, id);
								reIDStmt.executeUpdate();

								JAXBLinksUtil.getMasterLifecycleLink(lc);
								lc.setKind(LifecycleKind.asset);
								lc.setScope(LifecycleScope.REPOSITORY);
								lc.setMaster(null);
								lc.setCommunity(null);
								lc.setCommunityLifecycle(null);

								updateLifecycle(lc);
								// Each renamed lifecycle is committed on its own.
								commitConnectionWrapper();
							}
						} finally {
							closeAll(null, reIDStmt, null, commit);
							reIDStmt = null;
						}
					}

					LifecycleManager lm = new LifecycleManager();

					User repoUser = RestUtils.getUser(
							com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
									"ram.repositoryprocess"), RestUtils.getServerBaseURL());

					Lifecycle masterImplicitLC;
					try {
						// The shared implicit master lifecycle is reused if it exists and created
						// from the simple asset workflow otherwise.
						masterImplicitLC = primGetLifecycleAsIs("mc_com.ibm.ram.internal.lifecycle.implicit");
					} catch (LifecycleNotFoundException e) {
						masterImplicitLC = lm.defaultMasterLifecycle(lm.getWorkflow("com.ibm.ram.type.simpleAsset"));
						masterImplicitLC.setName("Implicit Asset Lifecycle");
						masterImplicitLC.setDescription("Implicit Lifecycle for communities when an asset does not match any community or legacy review process");
						masterImplicitLC.setIdentifier("mc_com.ibm.ram.internal.lifecycle.implicit");

						JAXBLinksUtil.getMasterLifecycleLink(masterImplicitLC);

						// create it
						createRepositoryLifecycle(masterImplicitLC);
					}

					// every community other than 1 gets its own implicit lifecycle, created only where missing
					pstmt = cw.getConnection().prepareStatement(
							"UPDATE RAMSCHEMA.LIFECYCLE SET LC_COMM_ORDER = -2 WHERE LC_ID = ?");

					// The cursor is held over commits because the loop commits after each
					// community.
					stmt = cw.getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
					// Community 1 is left out. Every other community gets a cc_ implicit lifecycle
					// ending in its ID, for example "...implicit.42".
					rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE ID <> 1");
					while (rset.next()) {
						int community = rset.getInt(1);
						String id = "cc_com.ibm.ram.internal.lifecycle.implicit." + community;
						try {
							// A community that already has its implicit lifecycle is skipped, so a
							// rerun creates nothing twice.
							getLifecycle(id, false, RequestStatus.ALWAYS_RETURN_STATUS);
							continue; // no need to do setup work :)
						} catch (LifecycleNotFoundException e) {
							// fallthrough
						}

						Link<Community> comRef = JAXBLinksUtil.getLink(RestUtils.getCommunity(
								new CommunityInformation(community), RestUtils.getServerBaseURL()));

						Lifecycle impLC = lm.defaultLifecycle(comRef, masterImplicitLC);
						impLC.setIdentifier(id);

						// On a name clash a dot is appended to the name and the create is retried
						// until it succeeds. Any other RAMRuntimeException is rethrown.
						for (;;) {
							try {
								lm.createCommunityLifecycle(impLC, repoUser);
								// The comm order of -2 is set only after the create succeeds.
								pstmt.setString(1, id);
								pstmt.executeUpdate();
								break;
							} catch (RAMRuntimeException e) {
								// all we need to do is add a . on the end of the name and go again
								if (e.getMessage() != null
										&& e.getMessage().startsWith("There is already a lifecycle named")) {
									impLC.setName(impLC.getName() + '.');
									continue;
								}

								throw e; // not a naming conflict
							}
						}

						commitConnectionWrapper();
					}

					// The first cursor and the update statement are closed before the second query
					// reuses these variables.
					closeAll(rset, stmt, null, commit);
					closeAll(null, pstmt, null, commit);
					rset = null;
					stmt = null;
					pstmt = null;

					commitConnectionWrapper();

					// now point the community lifecycles at the renamed master lifecycles
					stmt = connectionWrapper.getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
					rset = stmt
							.executeQuery("SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID IS NOT NULL AND LC_COMMUNITYID <> 1");
					while (rset.next()) {
						Lifecycle lc = loadLifecycleAsIs(rset.getCharacterStream(1));
						lc.setKind(LifecycleKind.asset);
						lc.setScope(LifecycleScope.COMMUNITY);
						// A master without the mc_ prefix is repointed to the mc_ form of its ID,
						// so cc_foo becomes mc_foo. If that master does not exist, the master is
						// cleared and the lifecycle is saved through the LifecycleManager.
						if (lc.getMaster() != null) {
							String masterId = getMaster(lc);
							if (masterId.startsWith("mc_"))
								continue; // we only care about the ones that need to be migrated
							try {
								String newMasterId = masterId.startsWith("cc_")
										? "mc_" + masterId.substring("cc_".length())
										: "mc_" + masterId;

								Lifecycle master = getLifecycle(newMasterId, true,
										RequestStatus.ALWAYS_RETURN_STATUS);
								ResourceRef masterRef = new ResourceRef(master.getHref());
								masterRef.setValue(master.getName());
								lc.setMaster(masterRef);

								updateLifecycle(lc);
								commitConnectionWrapper();
								continue; // next lc please!
							} catch (LifecycleNotFoundException e) {
								lc.setMaster(null);
							}
						}

						lm.updateLifecycle(lc, repoUser);

						commitConnectionWrapper();
					}

					closeAll(rset, stmt, null, commit);
					closeAll(null, pstmt, null, commit);
					rset = null;
					stmt = null;
					pstmt = null;

					commitConnectionWrapper();

					vi.options.remove(MigrateOptions.needLifecycleDeltaMigration);
					setNewVersion(dbConfig, vi);

					commit = true;
				} catch (SQLException e) {
					// wrap and chuck the exception
					throw new RepositoryException(e);
				} catch (JazzClientException e) {
					throw new RepositoryException(e);
				} catch (NotFoundException e) {
					throw new RepositoryException(e);
				} catch (CloneNotSupportedException e) {
					throw new RepositoryException(e);
				} catch (CollisionDetectedException e) {
					throw new RepositoryException("Failure to migrate.", e);
				} finally {
					closeAll(null, pstmt, null, commit);
					closeConnectionWrapper(rset, stmt, commit);
				}
			}
		}

		// The later steps always run, and their result is combined with this one, so any
		// incomplete step marks the whole migration incomplete.
		migrationComplete &= migrateAfter751(dbConfig, vi, postMigration);

		return migrationComplete;
	}

	protected abstract void migrate751(Configuration dbConfig, VersionInfo vi);

	protected abstract boolean migrateAfter751(Configuration dbConfig, VersionInfo vi, boolean postMigration);

	@Override
	protected Lifecycle primGetLifecycleAsIs(String lifecycleId) throws LifecycleNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
			stmt.setString(1, lifecycleId);
			rset = stmt.executeQuery();
			// A missing row is reported as LifecycleNotFoundException, which callers rely on to
			// decide whether to create the lifecycle.
			if (!rset.next()) {
				throw new LifecycleNotFoundException(
						"Lifecycle for id \"" + lifecycleId + "\" not found."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return loadLifecycleAsIs(rset.getCharacterStream(1));
		} catch (SQLException e) {
			// wrap and chuck the exception
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	private void migrateJazzCommunity(ConnectionWrapper cw) {
		JazzCommunityMigration.migrate(cw, (RAMSchemaAccess) this);
	}

	public ClosableIterator<AssetQueryResult> getMigrationIterator() {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		boolean failed = true;
		try {
			stmt = cw.getConnection().prepareStatement(
					"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
					+ " FROM RAMSCHEMA.ASSET ASSET "
					+ " WHERE (ASSET.ROW_VERSION/65536) < 4 ORDER BY ASSET.ID"
							+ (DB_TYPE == DbType.db2 || DB_TYPE == DbType.derby ? " WITH CS" : ""),
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			// from here on stmt and rset stay open for the iterator
			rset = stmt.executeQuery();

			// On success the statement and result set belong to the returned iterator; they are
			// only closed here if opening them failed.
			failed = false;
			return new AssetIterator(rset, stmt);
		} catch (SQLException e) {
			// wrap and chuck the exception
			throw new RepositoryException(e);
		} finally {
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}

	public ClosableIterator<AssetQueryResult> getMigrationIterator(int assetid) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		boolean failed = true;
		try {
			boolean db2 = DB_TYPE == DbType.db2 || DB_TYPE == DbType.derby;
			stmt = cw.getConnection().prepareStatement(
					"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
					+ " FROM RAMSCHEMA.ASSET ASSET "
					+ " WHERE (ASSET.ROW_VERSION/65536) < 4 AND " + "ASSET.ID >= ? " + " ORDER BY ASSET.ID"
							+ (db2 ? " WITH CS" : ""),
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt.setInt(1, assetid);
			// from here on stmt and rset stay open for the iterator
			rset = stmt.executeQuery();

			failed = false;
			return new AssetIterator(rset, stmt);
		} catch (SQLException e) {
			// wrap and chuck the exception
			throw new RepositoryException(e);
		} finally {
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}

	public boolean migrateAsset(Asset_sdo asset) throws DeadlockException, CollisionDetectedException,
			AssetLockedException, AssetNotFoundException {
		boolean success = false;
		boolean changeLastDirty = false;
		ChangeRevisionCount changeRevision = ChangeRevisionCount.keep;
		// the high bits hold the long running migration version
		int rowVersion = (asset.getRowVersion() & ~0xFFFF) >> 16;
		ManifestBuilder manifestBuilderFromAsset = null;
		// The cases deliberately fall through, so an asset at version 0 runs every step from 0 to
		// 3 in order, and one at version 3 runs only step 4.
		switch (rowVersion) {
		case 0:
			manifestBuilderFromAsset = getManifestBuilderFromAsset(asset, 0);
			success = true;
		case 1:
			// usage deserves own step
			success = true;
			migrateUsage(asset);
		case 2:
			// use the low bits to determine if the short migration succeeded
			if ((asset.getRowVersion() & 0x0000FFFF) < 3) {
				throw new RepositoryException("Asset " + asset.getId()
						+ " could not be migrated to long run version 3 because it was not successfully migrated to short running version 3");
			}
			success = true;
		case 3:
			// step 4 has to migrate assets that rely on migration 3
			try {
				migrateAssetLong4(asset);
				success = true;
			} catch (AssetNotFoundException e) {
				throw new RepositoryException("Shouldn't of happened for asset " + asset.getId(), e);
			} catch (SQLException e) {
				throw new RepositoryException("Shouldn't of happened for asset " + asset.getId(), e);
			}
		case 4:
			// no step for 4
			break;
		default:
			throw new RepositoryException(MessageFormat.format(
					CoreMessages.getString("RAMSchemaAccess71.nomigrateunknownversion"), rowVersion,
					asset.getId(), asset.getName()));
		}

		if (success) {
			try {
				if (manifestBuilderFromAsset == null) {
					// easy update only case
					rowVersion = (asset.getRowVersion() & 0xFFFF) | 0x40000;

					ConnectionWrapper cw = getConnectionWrapper();
					PreparedStatement stmt = null;
					boolean commit = false;
					try {
						// need to copy the last_dirty
						Timestamp originalLastDirty = asset.getLastDirty();
						// Outside SQL Server the row is first written with LAST_DIRTY 10 ms later
						// and then written again with the original value, so LAST_DIRTY ends
						// unchanged; SQL Server gets a single write with the original value.
						Timestamp newTimestamp;
						if (DB_TYPE == DbType.sqlServer) {
							newTimestamp = originalLastDirty;
						} else {
							newTimestamp = new Timestamp(asset.getLastDirty().getTime() + 10);
						}

						stmt = cw.getConnection().prepareStatement(
								changeLastDirty ? "UPDATE RAMSCHEMA.ASSET SET ROW_VERSION = ? WHERE ID = ?"
										: "UPDATE RAMSCHEMA.ASSET SET ROW_VERSION = ?, LAST_DIRTY = ? WHERE ID = ?");
						stmt.setInt(1, rowVersion);
						// The ID parameter sits at index 2 without the LAST_DIRTY column and at
						// index 3 with it.
						int qi = 2;
						if (!changeLastDirty) {
							stmt.setTimestamp(2, newTimestamp);
							qi = 3;
						}
						stmt.setInt(qi, asset.getId());

						stmt.executeUpdate();
						if (!changeLastDirty && DB_TYPE != DbType.sqlServer) {
							stmt.setTimestamp(2, originalLastDirty);
							stmt.executeUpdate();
						}

						commitConnectionWrapper();

						asset.setRowVersion(rowVersion);

						commit = true;
					} catch (SQLException e) {
						throw new RepositoryException(e);
					} finally {
						closeConnectionWrapper(null, stmt, commit);
					}
				} else {
					// pass the new row version negated to the save
					asset.setRowVersion(-((asset.getRowVersion() & 0xFFFF) | 0x40000));
					// apply the manifest builder
					asset = saveAsset(SaveAssetType.updateAsset, getRAMDataRoot(asset), manifestBuilderFromAsset,
							asset.getManagementStyle(), false, null, new AccessContext(), changeRevision, false,
							changeLastDirty);
				}
			} catch (AssetAlreadyExistsException e) {
				throw new RepositoryException("Shouldn't of happened for asset " + asset.getId(), e);
			}
		}

		return success;
	}

	// ---- from RAMSchemaAccess72.8.java ----

	protected abstract void migrateAssetLong4(Asset_sdo asset) throws AssetNotFoundException,
			SQLException, CollisionDetectedException;

	private void migrateUsage(Asset_sdo asset) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			stmt = cw
					.getConnection()
					.prepareStatement(
							"DELETE FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ASSETID = ? AND METRICTYPE = 615");
			stmt.setInt(1, asset.getId());
			stmt.executeUpdate();

			// The delete statement is closed and nulled here, so the finally block does not close
			// it a second time.
			closeAll(null, stmt, null, true);
			stmt = null;
			ClosableIterator<MetricsQueryResult> actIterator = getMetricsQueryIterator(null, null,
					asset.getId(), false, new int[] { 610, 650 });
			try {
				Map<Integer, Long> userMap = new HashMap<Integer, Long>();
				for (MetricsQueryResult act : actIterator) {
					Long lastUsed = userMap.get(act.getUserId());
					Timestamp actTime = act.getTimestamp();
					if (lastUsed == null
							|| ((lastUsed != null) && (((lastUsed) - actTime.getTime()) >= 1000 * 60 * 60))) {
						addMetric(615, actTime, asset.getId(),
								act.getUserId(), Long.MIN_VALUE, null, null);
						// Each added row is committed as it is written, while the metrics iterator
						// is still open.
						commitConnectionWrapper();
						userMap.put(act.getUserId(), actTime.getTime());
					}
				}
			} finally {
				actIterator.close();
			}

			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	public int getAssetId(AssetIdentification ai) throws AssetNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = cw
					.getConnection()
					.prepareStatement(
							ai.isPendingAsset() ? "SELECT ID FROM RAMSCHEMA.ASSET WHERE EXTERNALID = ? AND VERSION = ? AND PENDING_STATUS = 2"
									: "SELECT ID FROM RAMSCHEMA.ASSET WHERE EXTERNALID = ? AND VERSION = ? AND PENDING_STATUS <> 2");
			stmt.setString(1, ai.getGUID());
			stmt.setString(2, ai.getVersion());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return rset.getInt(1);
			}
			throw new AssetNotFoundException(ai.getGUID(), ai.getVersion());
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	public Map<LicenseManager.Feature, IRepositoryAccess.LicenseAssignment> getLicenseAssignments(int userDBID) {
		// Servers older than this version have no license support here, so an empty map is
		// returned without querying.
		if (!testServerVersion("7.2.v20090714")) {
			return Collections.emptyMap(); // this isn't supported on this back
											// version of the repository
		}
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = cw.getConnection().prepareStatement(
					"SELECT LIC_LICENSE, LIC_LAST_ALLOCATE FROM RAMSCHEMA.LICENSE WHERE LIC_USER = ?");
			stmt.setInt(1, userDBID);
			rset = stmt.executeQuery();
			if (rset.next()) {
				Map<LicenseManager.Feature, IRepositoryAccess.LicenseAssignment> assignments = new EnumMap<LicenseManager.Feature, IRepositoryAccess.LicenseAssignment>(
						LicenseManager.Feature.class);
				do {
					try {
						// Names in the table that match no Feature constant are dropped rather
						// than failing the whole lookup.
						LicenseManager.Feature license = LicenseManager.Feature.valueOf(rset.getString(1));
						assignments.put(license, new IRepositoryAccess.LicenseAssignment(userDBID, license,
								checkForOldest(rset.getTimestamp(2))));
					} catch (IllegalArgumentException e) {
						// skip unknown licenses
					}
				} while (rset.next());
				return assignments;
			}
			return Collections.emptyMap();
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	public boolean isLicenseAssigned(int userDBID, LicenseManager.Feature license) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = cw
					.getConnection()
					.prepareStatement(
							"SELECT COUNT(*) FROM RAMSCHEMA.LICENSE WHERE LIC_USER = ? AND LIC_LICENSE = ?");
			stmt.setInt(1, userDBID);
			stmt.setString(2, license.name());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return rset.getInt(1) > 0;
			}
			return false;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	public void assignLicenses(int userDBID, LicenseManager.Feature... licenses) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement(
					"INSERT INTO RAMSCHEMA.LICENSE (LIC_USER, LIC_LICENSE) VALUES(?, ?)");
			for (LicenseManager.Feature license : licenses) {
				stmt.setInt(1, userDBID);
				stmt.setString(2, license.name());
				try {
					// A duplicate-key failure skips that one license and the loop goes on. Any
					// other SQL error stops the loop, and nothing is committed.
					stmt.executeUpdate();
				} catch (SQLException e) {
					// a license that is already assigned is ignored
					if (!isDuplicateKeyError(e)) {
						throw e;
					}
				}
				stmt.clearParameters();
			}
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	public void removeLicenses(int userDBID, LicenseManager.Feature... licenses) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			stmt = cw
					.getConnection()
					.prepareStatement(
							"DELETE FROM RAMSCHEMA.LICENSE WHERE LIC_USER = ? AND LIC_LICENSE = ?");
			for (LicenseManager.Feature license : licenses) {
				stmt.setInt(1, userDBID);
				stmt.setString(2, license.name());
				// All deletes run as a single batch. An empty licenses argument executes an empty
				// batch.
				stmt.addBatch();
				stmt.clearParameters();
			}
			stmt.executeBatch();
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	public long getAssignedLicenseCounts(LicenseManager.Feature license) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = cw.getConnection().prepareStatement(
					"SELECT CNT_VALUE FROM RAMSCHEMA.COUNTS WHERE CNT_KEY = ? ");
			// The counter key is "lic." followed by the feature name. A missing row counts as 0.
			stmt.setString(1, new StringBuilder("lic.").append(
					license.name()).toString());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return rset.getLong(1);
			}
			return 0;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	protected Timestamp checkForOldest(Timestamp timestamp) {
		// A timestamp strictly before OLDEST is reported as null, meaning no allocation. A null
		// timestamp stays null.
		if (timestamp != null && timestamp.before(OLDEST)) {
			return null;
		}
		return timestamp;
	}

	protected class LicenseAssignmentIterator extends
			ResultIteratorImpl<IRepositoryAccess.LicenseAssignment> {

		/**
		 * The same LicenseAssignment instance is refilled and returned for every row, so a caller
		 * must copy its fields before advancing the iterator.
		 */
		private final IRepositoryAccess.LicenseAssignment queryResult = new IRepositoryAccess.LicenseAssignment();

		public LicenseAssignmentIterator(ResultSet resultSet, Statement statement, LicenseManager.Feature license) {
			super(resultSet, statement);
			queryResult.license = license;
		}

		@Override
		protected IRepositoryAccess.LicenseAssignment processResultSetRow() {
			try {
				queryResult.userDBID = resultSet.getInt(1);
				queryResult.lastAllocation = checkForOldest(resultSet.getTimestamp(2));
				return queryResult;
			} catch (SQLException e) {
				close(false);
				throw new RepositoryException(e);
			}
		}

		@Override
		protected void aboutToClose(boolean commit) {
			// nothing to do
		}
	}

	public ClosableIterator<IRepositoryAccess.LicenseAssignment> getLicenseAssignments(
			LicenseManager.Feature license, boolean mostRecentFirst) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean failed = true;
		try {
			String[] stmts = mostRecentFirst ? GET_LICENSE_MOST_RECENTS : GET_LICENSE_OLDEST;
			String sql;
			// Index 1 of each statement pair is used for Oracle and SQL Server, and index 0 for
			// every other database.
			switch (DB_TYPE) {
			case oracle:
			case sqlServer:
				sql = stmts[1];
				break;

			default:
				sql = stmts[0];
				break;
			}
			// HOLD_CURSORS_OVER_COMMIT keeps the cursor open if the connection commits while the
			// caller is still iterating.
			stmt = cw.getConnection().prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt.setString(1, license.name());
			rset = stmt.executeQuery();
			failed = false;
			return new LicenseAssignmentIterator(rset, stmt, license);
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			// On success the statement and result set belong to the returned iterator, so they are
			// closed here only if the query failed.
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}

	public void markLicenseAllocated(int userDBID, LicenseManager.Feature license) {
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		boolean failed = true;
		try {
			try {
				// Oracle uses LOCALTIMESTAMP, and the others use CURRENT_TIMESTAMP. Nothing is
				// inserted when the user has no row for this license.
				stmt = connection.prepareStatement(DB_TYPE != DbType.oracle ? "UPDATE RAMSCHEMA.LICENSE SET LIC_LAST_ALLOCATE = CURRENT_TIMESTAMP WHERE LIC_USER = ? AND LIC_LICENSE = ?"
						: "UPDATE RAMSCHEMA.LICENSE SET LIC_LAST_ALLOCATE = LOCALTIMESTAMP WHERE LIC_USER = ? AND LIC_LICENSE = ?");
				stmt.setInt(1, userDBID);
				stmt.setString(2, license.name());
				stmt.execute();
				failed = false;
			} catch (SQLException e) {
				throw new RepositoryException(e);
			}
		} finally {
			closeConnectionWrapper(null, stmt, !failed);
		}
	}

	protected Timestamp truncateTimeToSeconds(Timestamp before) {
		// Milliseconds are dropped by integer division: 1234567 becomes 1234000. Pre-epoch values
		// move toward zero, so -1500 becomes -1000.
		return new Timestamp((before.getTime() / 1000L) * 1000L);
	}

	String getMaster(Lifecycle lifecycle) {
		// Returns null when there is no master or the master has no resource.
		if (lifecycle.getMaster() != null && lifecycle.getMaster().getResource() != null) {
			return JAXBLinksUtil.getLifecycleIdentifier(lifecycle.getMaster().getResource());
		}
		return null;
	}

	protected void internalCreateLifecycle(Lifecycle lifecycle, final int dbid)
			throws CollisionDetectedException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		LifecycleKind kind = lifecycle.getKind();
		// A null kind defaults to asset and is written back into the lifecycle before it is
		// marshalled.
		if (kind == null) {
			lifecycle.setKind(kind = LifecycleKind.asset);
		}
		final boolean assetInstance = lifecycle.getScope() == LifecycleScope.INSTANCE
				&& lifecycle.getKind() == LifecycleKind.asset;
		boolean commit = false;
		try {
			// The time is truncated to whole seconds before use, so the column value and the
			// last-modified time written into the XML agree.
			Timestamp lastmodified = truncateTimeToSeconds(getCurrentRepositoryTime());
			XMLGregorianCalendar newLastModified = JAXButil.getXMLCalendar(lastmodified);
			final String newETag = "0"; // new etag is always zero for insert
			lifecycleFixup(lifecycle, newLastModified, newETag);
			if (DB_TYPE != DbType.oracle) {
				stmt = connection
						.prepareStatement(assetInstance ? INSERT_ASSET_LIFECYCLE_SQL
								: "INSERT INTO RAMSCHEMA.LIFECYCLE (LC_ID, LC_COMMUNITYID, LC_NAME, LC_LASTMOD, LC_MASTER, LC_KIND, LC_XML) VALUES(?, ?, ?, ?, ?, ?, '')");
			} else {
				stmt = connection
						.prepareStatement(assetInstance ? INSERT_ASSET_LIFECYCLE_SQL_ORACLE
								: "INSERT INTO RAMSCHEMA.LIFECYCLE (LC_ID, LC_COMMUNITYID, LC_NAME, LC_LASTMOD, LC_MASTER, LC_KIND, LC_XML) VALUES(?, ?, ?, ?, ?, ?, empty_clob())");
			}
			stmt.setString(1, lifecycle.getIdentifier());
			stmt.setInt(2, dbid);
			stmt.setString(3, handleTruncation(lifecycle.getName(),
					true, JDBCMetaDataNames.SIZE_LIFECYCLE_NAME));
			stmt.setTimestamp(4, lastmodified);
			String master = getMaster(lifecycle);
			stmt.setString(5, master);
			// The asset-instance insert statements take only five parameters, so the kind is bound
			// only for the other form.
			if (!assetInstance) {
				stmt.setInt(6, kind.ordinal());
			}
			stmt.executeUpdate();
			closeAll(null, stmt, null, commit);

			// The row is inserted with an empty LC_XML first, then reselected with an updatable
			// cursor so the XML can be streamed into the column. SQL Server gets no FOR UPDATE
			// clause and relies on CONCUR_UPDATABLE alone.
			stmt = connection
					.prepareStatement(
							DB_TYPE != DbType.sqlServer ? "SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ? FOR UPDATE"
									: "SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?",
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			stmt.setString(1, lifecycle.getIdentifier());
			rset = stmt.executeQuery();
			writeClob(rset, false, 1, new ParallelWriterReader.WriterRunnable() {

				public void run(Writer writer) throws IOException {
					Marshaller m;
					try {
						m = JAXButil.getXMLMarshaller("http://jazz.net/xmlns/ecalm/ram/internal/v7.2");
						JAXBElement<Lifecycle> lc = new ObjectFactory().createLifecyle(lifecycle);
						m.marshal(lc, writer);
					} catch (JAXBException e) {
						LOGGER.error("Error marshelling lifecycle to XML", e);
						// run may only throw IOException, so marshalling errors are logged and
						// rethrown in that form.
						throw new IOException("Error marshelling lifecycle to XML");
					}
				}

				public String getThreadName() {
					return "Create Lifecycle XML in database";
				}
			});
			commit = true;
		} catch (SQLException e) {
			// A duplicate LC_ID becomes a CollisionDetectedException. For asset instances the
			// message also names the asset dbid.
			if (isDuplicateKeyError(e)) {
				if (!assetInstance) {
					throw new CollisionDetectedException("Collision detected on insert of lifecycle "
							+ lifecycle.getIdentifier(), null);
				}
				throw new CollisionDetectedException(
						"Collision detected on insert of lifecycle " + lifecycle.getIdentifier()
								+ " for asset " + dbid, null);
			}
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	public void createAssetLifecycle(Link<Asset> assetLink, Lifecycle lifecycle)
			throws CollisionDetectedException {
		if (UtilitiesCommon.isEmptyString(lifecycle.getIdentifier())) {
			throw new IllegalArgumentException(
					"Lifecycle for asset must have id set for it to be created.");
		}
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		boolean commit = false;
		// Scope, kind, community and href are forced onto the caller's lifecycle before the
		// insert, overwriting any values it had.
		lifecycle.setScope(LifecycleScope.INSTANCE);
		lifecycle.setKind(LifecycleKind.asset);
		lifecycle.setCommunity(null);
		lifecycle.setHref(JAXBLinksUtil.getLifecyleLink(assetLink).getHref());
		try {
			int cnt;
			try {
				int assetDbid = assetLink.getValue().getDbid();
				internalCreateLifecycle(lifecycle, assetDbid);
				// then we need to update the lifecycle status on the asset
				stmt = connection
						.prepareStatement("UPDATE RAMSCHEMA.ASSET SET A_LCID = ? WHERE ID = ? AND A_LCID IS NULL");
				stmt.setString(1, lifecycle.getIdentifier());
				stmt.setInt(2, assetDbid);
				cnt = stmt.executeUpdate();
			} catch (SQLException e) {
				throw new RepositoryException(e);
			}
			if (cnt != 1) {
				throw new CollisionDetectedException("The asset with db id " + assetLink
						+ " does not exist or already has a lifecycle set on it.");
			}
			commit = true;
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	public void createCommunityLifecycle(Link<Community> communityLink, Lifecycle lifecycle)
			throws CollisionDetectedException {
		// A null scope is accepted and set to COMMUNITY below.
		if (lifecycle.getScope() != null && lifecycle.getScope() != LifecycleScope.COMMUNITY) {
			throw new IllegalArgumentException(
					"A non-community scope is not permitted in create community lifecycle.");
		}
		boolean nameId = UtilitiesCommon.isEmptyStringTrimmed(lifecycle.getIdentifier());
		final StringBuilder sb;
		// Without an identifier, one is derived as "cc_" plus the encoded name. An explicit
		// identifier must already start with "cc_".
		if (nameId) {
			sb = new StringBuilder("cc_").append(AssetTypeManager.encodePath(lifecycle.getName(), false,
					null, "nonascii"));
		} else {
			if (!lifecycle.getIdentifier().startsWith("cc_")) {
				throw new IllegalArgumentException(
						"Community lifecycle with a set identifier this is invalid. It must start with \"cc_\". Identifier=\""
								+ lifecycle.getIdentifier() + "\"");
			}
			sb = new StringBuilder(lifecycle.getIdentifier());
		}
		int sbl = sb.length();
		// A derived identifier is cut to one below the column size, so the single-digit retry
		// suffix still fits.
		if (nameId && sbl >= JDBCMetaDataNames.SIZE_LIFECYCLE_ID.getSize(DB_TYPE)) {
			sb.setLength(sbl = JDBCMetaDataNames.SIZE_LIFECYCLE_ID.getSize(DB_TYPE) - 1);
		}
		int cnt = 0;
		lifecycle.setCommunity(communityLink);
		lifecycle.setScope(LifecycleScope.COMMUNITY);
		while (true) {
			String id = sb.toString();
			lifecycle.setIdentifier(id);
			lifecycle.setHref(JAXBLinksUtil.getLink(communityLink, lifecycle).getHref());
			try {
				internalCreateLifecycle(lifecycle, communityLink.getValue()
						.getDbid());
				return;
			} catch (CollisionDetectedException e) {
				// Only derived identifiers are retried, with suffixes 1 to 9; an explicit
				// identifier, or a tenth collision, is rethrown.
				if (!nameId || ++cnt > 9) {
					throw e;
				}
				// Resetting to the base length first keeps suffixes from piling up: "cc_x" becomes
				// "cc_x1", then "cc_x2", never "cc_x12".
				sb.setLength(sbl);
				sb.append(cnt);
			}
		}
	}

	// ---- from RAMSchemaAccess72.9.java ----

	public void createRepositoryLifecycle(Lifecycle lifecycle) throws IRepositoryAccess.CollisionDetectedException {
		
		// An id is derived from the name only when no identifier is set. A supplied identifier
		// must already carry the "mc_" prefix.
		final boolean nameId = (UtilitiesCommon.isEmptyStringTrimmed(lifecycle.getIdentifier()));
		
		final StringBuilder sb;
		if (nameId) {
			sb = new StringBuilder("mc_").append(AssetTypeManager.encodePath(lifecycle.getName(), false, null, "nonascii")); //$NON-NLS-1$
		} else if (!lifecycle.getIdentifier().startsWith("mc_")) {
			throw new IllegalArgumentException("Repository lifecycle with a set identifier this is invalid. "
					+ "It must start with \"mc_\". Identifier=\"" + lifecycle.getIdentifier() + "\"");
		} else {
			sb = new StringBuilder(lifecycle.getIdentifier());
		}

		int sbl = sb.length();
		
		// A derived id at or above the column size is cut to size - 1, leaving room for exactly
		// one retry digit. For example, with a size of 64, a 70-character id becomes 63
		// characters, and "mc_...1" through "mc_...9" are 64. An id of exactly size - 1 is kept
		// whole, and its suffixed retries still fit.
		if (nameId && (sbl >= JDBCMetaDataNames.SIZE_LIFECYCLE_ID.getSize(DB_TYPE))) {
			sb.setLength(sbl = JDBCMetaDataNames.SIZE_LIFECYCLE_ID.getSize(DB_TYPE) - 1); // strip id to accommodate retry in
																		// case of collision
		}
		
		int cnt = 0;
		
		// Repository lifecycles have no master and no community lifecycle, and they always belong
		// to the resource group with dbid 1.
		lifecycle.setScope(LifecycleScope.REPOSITORY);
		lifecycle.setMaster(null);
		lifecycle.setCommunityLifecycle(null);
		
		Community resourceGroup = new Community();
		resourceGroup.setIdentifier(String.valueOf(1));
		resourceGroup.setDbid(1);
		resourceGroup.setName("Repository Resource Group");
		Link<Community> resourceLink = JAXBLinksUtil.getLink(resourceGroup);
		lifecycle.setCommunity(resourceLink);
		
		for (;;) {
			final String id = sb.toString();
			lifecycle.setIdentifier(id);
			// The href depends on the identifier, so it is rebuilt on every attempt.
			lifecycle.setHref(JAXBLinksUtil.getMasterLifecycleLink(lifecycle).getHref());
			try {
				internalCreateLifecycle(lifecycle, resourceLink.getValue().getDbid());
				return;
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				// Only an id derived from the name is retried, up to 9 times with suffixes 1..9.
				// An explicit identifier that collides is rethrown on the first attempt.
				if (nameId && (++cnt <= 9)) {
					// Cutting back to the base length first keeps suffixes from piling up, so
					// retries give "mc_x2" rather than "mc_x12".
					sb.setLength(sbl);
					sb.append(cnt);
					continue;
				}
				throw e;
			}
		}
	}

	public void deleteLifecycle(String lifecycleId) {
		final ConnectionWrapper cw = getConnectionWrapper();
		final Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			// "cc_" lifecycles skip the asset update. Other lifecycles have the owning asset's
			// reference cleared, but only if it still points at this id.
			if (!lifecycleId.startsWith("cc_")) {
				try {
					// break the reference to the lifecycle from the asset that owns it
					stmt = connection
							.prepareStatement("UPDATE RAMSCHEMA.ASSET SET A_LCID = NULL WHERE ID = (SELECT LC_ASSET FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?) AND A_LCID = ?");
					stmt.setString(1, lifecycleId);
					stmt.setString(2, lifecycleId);
					stmt.executeUpdate();
				} finally {
					closeAll(null, stmt, null, true);
					stmt = null;
				}
			}
			// References to this lifecycle are cleared before the row is deleted, so no master
			// column is left naming a missing id.
			try {
				// break references from lifecycles that use this lifecycle as their master
				stmt = connection.prepareStatement("UPDATE RAMSCHEMA.LIFECYCLE SET LC_MASTER = NULL WHERE LC_MASTER = ?");
				stmt.setString(1, lifecycleId);
				stmt.executeUpdate();
			} finally {
				closeAll(null, stmt, null, true);
				stmt = null;
			}
			stmt = connection.prepareStatement("DELETE FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
			stmt.setString(1, lifecycleId);
			stmt.executeUpdate();
			// Set only after all statements have run. It is the flag handed to
			// closeConnectionWrapper, so an exception passes false.
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}
	
	public int remasterChildrenOfLifecycle(final String currentLifecycle, final String newMasterLifecycle) {
		int rowsUpdated = 0;
		// A null or empty id on either side skips the database and returns 0.
		if (currentLifecycle != null && currentLifecycle.length() > 0 && newMasterLifecycle != null
				&& newMasterLifecycle.length() > 0) {
			final ConnectionWrapper cw = getConnectionWrapper();
			final Connection connection = cw.getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;

			try {
				stmt = connection.prepareStatement("UPDATE RAMSCHEMA.LIFECYCLE SET LC_MASTER = ? WHERE LC_MASTER = ?");
				stmt.setString(1, newMasterLifecycle);
				stmt.setString(2, currentLifecycle);
				rowsUpdated = stmt.executeUpdate();
			} catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			} finally {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
		return rowsUpdated;
	}

	public List<Link<Lifecycle>> getCommunityLifecyclesUsingMasterLifecycle(String masterLifecycleId) {
		final ConnectionWrapper cw = getConnectionWrapper();
		final Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT LC_ID, LC_NAME, LC_COMMUNITYID FROM RAMSCHEMA.LIFECYCLE WHERE LC_MASTER = ?");
			stmt.setString(1, masterLifecycleId);
			rset = stmt.executeQuery();
			// No matches return the shared empty list, which cannot be added to.
			List<Link<Lifecycle>> lifecycleList = Collections.emptyList();
			if (rset.next()) {
				lifecycleList = new ArrayList<Link<Lifecycle>>();
				do {
					final Lifecycle lifecycle = new Lifecycle();
					final String id = rset.getString(1);
					final String name = rset.getString(2);
					final int communityId = rset.getInt(3);
					lifecycle.setIdentifier(id);
					lifecycle.setName(name);
					Community community = new Community();
					community.setDbid(communityId);
					community.setIdentifier(Integer.toString(community.getDbid().intValue()));
					Link<Community> communityLink = JAXBLinksUtil.getLink(community);
					final Link<Lifecycle> link = JAXBLinksUtil.getLink(communityLink, lifecycle);
					lifecycleList.add(link);
				} while (rset.next());
			}
			return lifecycleList;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}
	
	public boolean isLifecycleInUse(String lifecycleId) {
		final ConnectionWrapper cw = getConnectionWrapper();
		final Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// GROUP BY collapses the matches to at most one row, so this is true when any
			// lifecycle uses the id as its master.
			stmt = connection.prepareStatement("SELECT LC_MASTER FROM RAMSCHEMA.LIFECYCLE WHERE LC_MASTER = ? GROUP BY LC_MASTER");
			stmt.setString(1, lifecycleId);
			rset = stmt.executeQuery();
			return rset.next();
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}
	
	public List<Link<Lifecycle>> getCommunityLifecycles(final Link<Community> community, final LifecycleKind kind, final boolean data) {
		return getCommunityLifecycles(community, kind, data, false);
	}
	
	private List<Link<Lifecycle>> getCommunityLifecycles(final Link<Community> community, final LifecycleKind kind, final boolean data, final boolean includeMasterLifecycles) {
		
		final ConnectionWrapper cw = getConnectionWrapper();
		final Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			
			// DB2 statements add WITH CS (cursor stability)
			if (data) {
				if (kind != null) {
					stmt = connection
							.prepareStatement(DB_TYPE == BaseRAMSchemaAccess.DbType.db2 ?
									"SELECT LC_ID, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  AND LC_KIND = ?  ORDER BY LC_COMM_ORDER DESC WITH CS" :
									"SELECT LC_ID, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  AND LC_KIND = ?  ORDER BY LC_COMM_ORDER DESC"
							);
				} else {
					stmt = connection
							.prepareStatement(DB_TYPE == BaseRAMSchemaAccess.DbType.db2 ?
									"SELECT LC_ID, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  ORDER BY LC_COMM_ORDER DESC WITH CS" :
									"SELECT LC_ID, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  ORDER BY LC_COMM_ORDER DESC"
							);
				}
			} else {
				if (kind != null) {
					stmt = connection
							.prepareStatement(DB_TYPE == BaseRAMSchemaAccess.DbType.db2 ?
									"SELECT LC_ID, LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  AND LC_KIND = ?  ORDER BY LC_COMM_ORDER DESC WITH CS" :
									"SELECT LC_ID, LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  AND LC_KIND = ?  ORDER BY LC_COMM_ORDER DESC"
							);
				} else {
					stmt = connection
							.prepareStatement(DB_TYPE == BaseRAMSchemaAccess.DbType.db2 ?
									"SELECT LC_ID, LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  ORDER BY LC_COMM_ORDER DESC WITH CS" :
									"SELECT LC_ID, LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ?  ORDER BY LC_COMM_ORDER DESC"
							);
				}
			}
			stmt.setInt(1, community.getValue().getDbid());
			// The kind is bound as its ordinal, and only when the query variant above has the
			// second placeholder.
			if (kind != null) {
				stmt.setInt(2, kind.ordinal());
			}
			rset = stmt.executeQuery();
			if (rset.next()) {
				final List<Link<Lifecycle>> communityLifecycles = new ArrayList<Link<Lifecycle>>();
				Lifecycle tlc = null;
				if (!data) {
					// Without data, one Lifecycle is reused for every row just to build its link.
					tlc = new Lifecycle();
				}
				do {
					final String id = rset.getString(1);
					final boolean masterLifecycle = id != null && id.startsWith("mc_");
					// Master ("mc_") lifecycles are left out unless includeMasterLifecycles is
					// set. The public overload never sets it, and getRepositoryLifecycles always
					// does.
					if (!masterLifecycle || includeMasterLifecycles) {
						if (data) {
							final String masterId = rset.getString(2);
							// This may write the lifecycle back while the result set is being read
							// (see loadLifecycle).
							final Lifecycle lc = loadLifecycle(rset.getCharacterStream(3), masterId);
							final Link<Lifecycle> link;
							if (lc.getIdentifier() != null && lc.getIdentifier().startsWith("mc_"))
								link = JAXBLinksUtil.getMasterLifecycleLink(lc);
							else
								link = JAXBLinksUtil.getLink(community, lc);
							communityLifecycles.add(link);
						} else {
							final String name = rset.getString(2);
							tlc.setIdentifier(id);
							tlc.setName(name);
							final Link<Lifecycle> link;
							if (tlc.getIdentifier() != null && tlc.getIdentifier().startsWith("mc_"))
								link = JAXBLinksUtil.getMasterLifecycleLink(tlc);
							else
								link = JAXBLinksUtil.getLink(community, tlc);
							// The value is cleared so that no returned link refers to the reused
							// object.
							link.setValue(null);
							communityLifecycles.add(link);
						}
					}
				} while (rset.next());
				return communityLifecycles;
			}
			return Collections.emptyList();
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}
	
	public List<Link<Lifecycle>> getRepositoryLifecycles(final LifecycleKind kind, final boolean data) {
		
		// This is the same fixed resource group (dbid 1) that createRepositoryLifecycle assigns.
		Community resourceGroup = new Community();
		resourceGroup.setIdentifier(String.valueOf(1));
		resourceGroup.setDbid(1);
		resourceGroup.setName("Repository Resource Group");
		
		return getCommunityLifecycles(JAXBLinksUtil.getLink(resourceGroup), kind, data, true);
	}

	/**
	 * Loads the specified lifecycle Reader and returns a Lifecycle JAXB object. Closes the reader.
	 */
	private Lifecycle loadLifecycleAsIs(final Reader rdr) {
		Lifecycle lc;
		try {
			final Unmarshaller m = JAXButil.getXMLunMarshaller();
			lc = m.unmarshal(new StreamSource(rdr), Lifecycle.class).getValue();
			return lc;
		} catch (JAXBException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			try {
				rdr.close();
			} catch (IOException e) {
				LOGGER.warn("Error closing a reader.", e);
			}
		}
	}

	/**
	 * Loads the specified lifecycle Reader and returns a Lifecycle JAXB object, bringing its master
	 * reference in line with the given master id. Closes the reader.
	 */
	private Lifecycle loadLifecycle(final Reader rdr, final String masterId) {
		try {
			final Unmarshaller m = JAXButil.getXMLunMarshaller();
			final Lifecycle lc = m.unmarshal(new StreamSource(rdr), Lifecycle.class).getValue();
			final ResourceRef existingMasterRef = lc.getMaster();
			// Reconciliation only runs when the stored XML already has a master. A lifecycle
			// without one is returned as stored, even if the row has a master id.
			if (existingMasterRef != null) {
				try {
					// An empty master id from the row means the master is gone. The master
					// reference is dropped, INSTANCE lifecycles lose their community lifecycle,
					// and the change is written back while reading.
					if (UtilitiesCommon.isEmptyString(masterId)) {
						lc.setMaster(null);
						/*
						 * Should clear community lifecycle if it's scope is INSTANCE because its associated master lifecycle no
						 * longer exists.
						 */
						if (LifecycleScope.INSTANCE.equals(lc.getScope())) {
							lc.setCommunityLifecycle(null);
						}
						updateLifecycle(lc);
					} else if (!UtilitiesCommon.isEmptyString(existingMasterRef.getResource()) && existingMasterRef.getResource().endsWith(masterId)) {
						// don't need to do anything
					} else {
						final int communityId = getLifecycleCommunityId(masterId);
						// -1 means no row exists for the master id. The lifecycle is then returned
						// unchanged and nothing is written.
						if (communityId > -1) {
							final String masterLifecycleName = getLifecycleName(masterId);
							final String masterLifecycleHref = JAXBLinksUtil.getLifecycleAbout(communityId, masterId);
							final ResourceRef masterLifecycleRef = JAXBLinksUtil.getResourceRef(masterLifecycleHref,
									masterLifecycleName);
							lc.setMaster(masterLifecycleRef);
							// The lifecycle takes the master's name as well as its reference.
							lc.setName(masterLifecycleName);
							/*
							 * For coherency ensure that an INSTANCE lifecycle also points its community lifecycle at the master.
							 */
							if (LifecycleScope.INSTANCE.equals(lc.getScope())) {
								lc.setCommunityLifecycle(JAXBLinksUtil.getLink(masterLifecycleName, masterLifecycleHref, null));
							}
							updateLifecycle(lc);
						}
					}
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// A collision on write-back is only logged. The caller still gets the
					// lifecycle with the in-memory changes.
					LOGGER.info("Collision updating lifecycle with new master lifecycle", e);
				}
			}
			
			return lc;
		} catch (JAXBException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			try {
				rdr.close();
			} catch (IOException e) {
				LOGGER.warn("Error closing a reader.", e);
			}
		}
	}

	public int getLifecycleCommunityId(String lifecycleId) {
		// Returns -1 for an empty id or when no row matches.
		int id = -1;
		if (!UtilitiesCommon.isEmptyString(lifecycleId)) {
			final ConnectionWrapper cw = getConnectionWrapper();
			final Connection connection = cw.getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			try {
				stmt = connection.prepareStatement("SELECT LC_COMMUNITYID FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
				stmt.setString(1, lifecycleId);
				rset = stmt.executeQuery();
				if (rset.next()) {
					id = rset.getInt(1);
				}
			} catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			} finally {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
		return id;
	}

	public String getLifecycleName(String lifecycleId) {
		// Returns "" for an empty id or when no row matches.
		String name = "";
		if (!UtilitiesCommon.isEmptyString(lifecycleId)) {
			final ConnectionWrapper cw = getConnectionWrapper();
			final Connection connection = cw.getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			try {
				stmt = connection.prepareStatement("SELECT LC_NAME FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
				stmt.setString(1, lifecycleId);
				rset = stmt.executeQuery();
				if (rset.next()) {
					name = rset.getString(1);
				}
			} catch (SQLException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			} finally {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
		return name;
	}

	/**
	 * Returns the ids in descending LC_COMM_ORDER, the same order getCommunityLifecycles uses.
	 */
	@SuppressWarnings("restriction")
	public List<IRepositoryAccess.LifecycleOrder> getLifecycleIdsOrdered(final int communityid) {
		final ConnectionWrapper cw = getConnectionWrapper();
		final Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// DB2 statement adds WITH CS (cursor stability)
			stmt = connection.prepareStatement(
					DB_TYPE == BaseRAMSchemaAccess.DbType.db2 ?
						"SELECT LC_ID, LC_COMM_ORDER FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ? ORDER BY LC_COMM_ORDER DESC WITH CS" :
						"SELECT LC_ID, LC_COMM_ORDER FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID = ? ORDER BY LC_COMM_ORDER DESC"
					);
			stmt.setInt(1, communityid);
			rset = stmt.executeQuery();
			if (rset.next()) {
				final List<IRepositoryAccess.LifecycleOrder> communityIds = new ArrayList<IRepositoryAccess.LifecycleOrder>();
				do {
					communityIds.add(new IRepositoryAccess.LifecycleOrder(rset.getString(1), rset.getInt(2)));
				} while (rset.next());
				return communityIds;
			} 
			return Collections.emptyList();
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}
	
	public void setLifecycleOrder(final int communityid, List<String> lifecycleIds) {
		ConnectionWrapper cw = getConnectionWrapper();
		java.sql.Connection connection = cw.getConnection();
		boolean commit = false;
		PreparedStatement stmt = null;
		try {
			
			// set the LC_COMM_ORDER column to -1 for any 
			// lifecycles that belong to the specified community, except for 
			// -2 for implicit lifecycles, so they sort last 
			// when ordered in descending order
			stmt = connection.prepareStatement(
				"UPDATE RAMSCHEMA.LIFECYCLE SET LC_COMM_ORDER = "
				+ "CASE WHEN LC_ID LIKE 'cc_com.ibm.ram.internal.lifecycle.implicit%' THEN -2 ELSE -1 END"
				+ " WHERE LC_COMMUNITYID = ?");
			stmt.setInt(1, communityid);		
			stmt.executeUpdate();
			closeAll(null, stmt, null, commit);
			stmt=null;
			stmt = connection.prepareStatement("UPDATE RAMSCHEMA.LIFECYCLE SET LC_COMM_ORDER = ? "
					+ " WHERE LC_ID = ? AND LC_COMMUNITYID = ?");
			// The first id in the list gets the largest value (the list size), so it sorts first
			// under the DESC ordering. For example, [a, implicit, b] gives a=3 and b=2, while the
			// implicit entry keeps -2. Ids that are not listed, or that belong to another
			// community, stay at -1.
			int highest = lifecycleIds.size();
			for (final String lcid : lifecycleIds) {
				if (lcid.startsWith("cc_com.ibm.ram.internal.lifecycle.implicit")) {
					continue; // ignore implicit lifecycles, as they are restricted to be in bottom-most position 
				}
				stmt.setInt(1, highest--);
				stmt.setString(2, lcid);
				stmt.setInt(3, communityid);
				stmt.addBatch();
				stmt.clearParameters();
			}
			stmt.executeBatch();
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}
	
	public Lifecycle getLifecycle(final String lifecycleId, final boolean data, RequestStatus requestStatus) throws IRepositoryAccess.LifecycleNotFoundException {
		final ConnectionWrapper cw = getConnectionWrapper();
		final Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement(data ? "SELECT LC_LASTMOD, LC_COLLISION, LC_MASTER, LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?" : "SELECT LC_LASTMOD, LC_COLLISION FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
			stmt.setString(1, lifecycleId);
			rset = stmt.executeQuery();
			if (!rset.next()) {
				// A missing row throws, whether or not data was requested.
				throw new IRepositoryAccess.LifecycleNotFoundException("Lifecycle for id \"" + lifecycleId + "\" not found.");
			}
			final Timestamp lcTime = rset.getTimestamp(1);
			// The collision counter acts as the entity tag. Together with the last-modified time,
			// it lets requestStatus skip sending content.
			final String lceTag = String.valueOf(rset.getInt(2));
			if(requestStatus.shouldReturnContent(lcTime, lceTag)) {
				// Null comes back when content is not to be returned, and always when data is
				// false. Columns 3 and 4 exist only in the data query.
				if (data) {
					final String masterId = rset.getString(3);
					return loadLifecycle(rset.getCharacterStream(4), masterId);
				} else {
					return null;
				}
			}
			return null;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	// ---- from RAMSchemaAccess72.10.java ----

	/**
	 * Returns null for a null ordinal or one outside 0..length-1, rather than throwing.
	 */
	protected <T extends Enum<T>> T toEnum(Number ordinal, Class<T> enumType) {
		T returnValue = null;

		if (ordinal != null) {
			T[] constants = enumType.getEnumConstants();
			if (ordinal.intValue() >= 0 && ordinal.intValue() < constants.length) {
				returnValue = constants[ordinal.intValue()];
			}
		}
		return returnValue;
	}

	public void updateLifecycle(Lifecycle lifecycle) throws CollisionDetectedException {
		// The etag must be the decimal text of the integer collision counter. An empty or
		// non-numeric etag is treated as a collision.
		String etagText = lifecycle.getEtag();
		if (UtilitiesCommon.isEmptyString(etagText)) {
			throw new CollisionDetectedException("Lifecycle etag sent in is not set.");
		}

		int oldCC;

		try {
			oldCC = Integer.parseInt(etagText);
		} catch (NumberFormatException e) {
			throw new CollisionDetectedException("Lifecycle etag sent in to update is invalid. Cannot do update. \"" + etagText + "\"");
		}

		// This is truncated to whole seconds. The one value goes to both the LC_LASTMOD column and
		// every timestamp in the XML.
		Timestamp lastmodified = truncateTimeToSeconds(getCurrentRepositoryTime());
		XMLGregorianCalendar newLastModified = JAXButil.getXMLCalendar(lastmodified);

		// The identifier prefix decides the scope: "mc_" is repository-wide, "cc_" is community,
		// and anything else is a single instance.
		if (lifecycle.getIdentifier().startsWith("mc_")) {
			lifecycle.setScope(LifecycleScope.REPOSITORY);
			JAXBLinksUtil.getMasterLifecycleLink(lifecycle);
		} else if (lifecycle.getIdentifier().startsWith("cc_")) {
			lifecycle.setScope(LifecycleScope.COMMUNITY);
			JAXBLinksUtil.getCommunityLifecycleLink(lifecycle);
		} else {
			lifecycle.setScope(LifecycleScope.INSTANCE);
		}

		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();

		PreparedStatement stmt = null;
		ResultSet rset = null;

		boolean commit = false;
		try {
			stmt = connection.prepareStatement("SELECT LC_KIND FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
			stmt.setString(1, lifecycle.getIdentifier());
			rset = stmt.executeQuery();

			if (rset.next()) {
				// The stored kind overrides whatever the caller sent. A null or out-of-range
				// ordinal sets the kind to null.
				LifecycleKind kind = toEnum((Number) rset.getObject(1), LifecycleKind.class);
				if (lifecycle.getKind() != kind) {
					lifecycle.setKind(kind);
				}
			}
			closeAll(rset, stmt, null, commit);
			stmt = null;
			rset = null;

			// The new etag is set on the object before the XML is marshalled, so the stored XML
			// carries the same counter as LC_COLLISION.
			int newcc = oldCC + 1;
			String newETag = String.valueOf(newcc);
			lifecycle.setEtag(newETag);

			lifecycleFixup(lifecycle, newLastModified, newETag);

			// Optimistic lock: the row changes only if LC_COLLISION still equals the etag the
			// caller read. For example, etag "5" becomes 6 only while the stored counter is 5.
			stmt = connection.prepareStatement("UPDATE RAMSCHEMA.LIFECYCLE SET LC_NAME = ?, LC_LASTMOD = ?, LC_COLLISION = ? , LC_MASTER = ? WHERE LC_ID = ? AND LC_COLLISION = ?");

			stmt.setString(1, handleTruncation(lifecycle.getName(), true, JDBCMetaDataNames.SIZE_LIFECYCLE_NAME));
			stmt.setTimestamp(2, lastmodified);
			stmt.setInt(3, newcc);
			stmt.setString(4, getMaster(lifecycle));
			stmt.setString(5, lifecycle.getIdentifier());
			stmt.setInt(6, oldCC);

			int cnt = stmt.executeUpdate();
			closeAll(null, stmt, null, commit);
			stmt = null;

			// Zero rows means another writer already bumped the counter or the identifier has no
			// row. Nothing is committed because commit is still false.
			if (cnt == 0) {
				// there was an optimistic lock issue that should be handled.
				throw new CollisionDetectedException("Collision detected on update of lifecycle " + lifecycle.getIdentifier(), null);
			}

			// SQL Server gets no FOR UPDATE clause; the row lock there relies on the updatable,
			// forward-only cursor alone.
			stmt = connection.prepareStatement((DB_TYPE == DbType.sqlServer) ? "SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?" : "SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ? FOR UPDATE", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			stmt.setString(1, lifecycle.getIdentifier());
			rset = stmt.executeQuery();

			writeClob(rset, false, 1, new ParallelWriterReader.WriterRunnable() {
				public void run(Writer writer) throws IOException {

					try {
						//
						// This will need to be updated for Lifecycle version
						// changes
						Marshaller m = JAXButil.getXMLMarshaller("http://jazz.net/xmlns/ecalm/ram/internal/v7.2");
						JAXBElement<Lifecycle> lc = new ObjectFactory().createLifecyle(lifecycle);
						m.marshal(lc, writer);
					} catch (JAXBException e) {
						LOGGER.error("Error marshelling lifecycle to XML", e);
						throw new IOException("Error marshelling lifecycle to XML");
					}
				}

				public String getThreadName() {
					return "Update Lifecycle XML in database";
				}
			});

			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	/**
	 * Go through the lifecycle and set the last modifed date of each and
	 * every item.
	 * 
	 * @param lifecycle
	 * @param newLastModified -
	 *            the new time to set, so we do not have to
	 *            compute it each time
	 * @param newETag -
	 *            the new etag for each object, so we do not have to compute
	 *            it each time
	 */
	protected void lifecycleFixup(Lifecycle lifecycle, XMLGregorianCalendar newLastModified, String newETag) {
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
		
		lifecycle.setLastModified(newLastModified);
		lifecycle.setEtag(newETag);
		
		for (StateConfiguration config : lifecycle.getStateConfigurations()) {
			Link<StateConfiguration> sConfigRef = JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, config);
			
			config.setLastModified(newLastModified);
			config.setEtag(newETag);
			
			for (PolicyConfiguration pConfig : config.getPolicyConfigurations()) {
				JAXBLinksUtil.getPolicyConfigurationLink(sConfigRef, pConfig);
				
				pConfig.setLastModified(newLastModified);				
				pConfig.setEtag(newETag);				
			}
		}
	}
	
	public void markAssetsInTypeDirty(int typeId) {
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;

		boolean commit = false;
		try {
			// LAST_DIRTY is reset to the column default for every asset of the type.
			stmt = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE ASSETTYPEID = ?");
			stmt.setInt(1, typeId);
			stmt.execute();
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}
	
	public void markAssetsInResourceGroupDirty(int resourceGroupId) {
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;

		boolean commit = false;
		try {
			stmt = connection.prepareStatement("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE RESOURCEGROUP = ?");
			stmt.setInt(1, resourceGroupId);
			stmt.execute();
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}	
	
	public Job createJob(String category) {

		return new RepoJob(category);
	}
	
	/**
	 * Only SECONDS through DAYS pass. Any other unit throws before a query is built.
	 */
	private void assertTimeUnit(JobTimeUnit staleUnit) {
		switch (staleUnit) {
			case seconds:
			case minutes:
			case hours:
			case days:
				break;
			default:
				throw new IllegalArgumentException("Time unit invalid for stale unit: " + staleUnit); 
		}		
	}
	
	/**
	 * The result is bound as the first TIMESTAMPDIFF argument. The job is stale once the
	 * difference in that unit reaches staleTime.
	 */
	private int getDB2TimeUnitSetting(JobTimeUnit unit) {
		switch (unit) {
			case seconds:
				return 2;
			case minutes:
				return 4;
			case hours:
				return 8;
			case days:
				return 0x10;
			case months:
				return 0x40;
			case years:
				return 0x100;
		}
		return -1;
	}
	
	/**
	 * The result is the unit argument of NUMTODSINTERVAL, for example NUMTODSINTERVAL(30,
	 * 'MINUTE').
	 */
	private String getOracleTimeUnitSetting(JobTimeUnit unit) {
		switch (unit) {
			case seconds:
				return "SECOND";
			case minutes:
				return "MINUTE";
			case hours:
				return "HOUR";
			case days:
				return "DAY";
			case months:
				return "MONTH";
			case years:
				return "YEAR";
		}
		return "";
	}

	/**
	 * Derby reads neither DB2's TIMESTAMPDIFF of a character duration nor its labelled durations
	 * (CURRENT TIMESTAMP + ? SECONDS), and its TIMESTAMPDIFF and TIMESTAMPADD take the unit as a
	 * keyword. So, as on SQL Server, each unit gets its own statement, made from the DB2 one, and
	 * only the amount is bound.
	 */
	private static String getDerbySQL(String db2Sql, JobTimeUnit unit) {
		String interval = "SQL_TSI_" + unit.name().substring(0, unit.name().length() - 1).toUpperCase();
		return db2Sql.replaceAll("TIMESTAMPDIFF\\(CAST\\(\\? AS INT\\), CHAR\\(CURRENT TIMESTAMP - (\\w+)\\)\\)",
				"{fn TIMESTAMPDIFF(" + interval + ", $1, CURRENT_TIMESTAMP)}").replaceAll("CURRENT TIMESTAMP \\+ \\? [A-Z]+",
				"{fn TIMESTAMPADD(" + interval + ", ?, CURRENT_TIMESTAMP)}");
	}

	/**
	 * Picks the earliest-due job in the category whose run-after time has passed. The job must
	 * never have been started, or its progress must be at least staleTime units old. Returns null
	 * if none matches.
	 */
	public Job getNextWaitingJob(String category, int staleTime,
			JobTimeUnit staleUnit) {
		assertTimeUnit(staleUnit);
		
		String sql = null;
		
		switch (DB_TYPE) {
			
			case derby:
			case db2:
				// In DB2, the first element is the time unit, and the second is the diff.
				sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE " +
					  "WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT TIMESTAMP AND (JQ_PROGRESS IS NULL OR TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - JQ_PROGRESS)) >= ?) " +
					  "ORDER BY JQ_RUN_AFTER FETCH FIRST ROW ONLY";
				break;
			case oracle:
				sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE " +
					  "WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < LOCALTIMESTAMP AND (JQ_PROGRESS IS NULL OR (LOCALTIMESTAMP - JQ_PROGRESS) >= NUMTODSINTERVAL(?, ?)) " +
					  "ORDER BY JQ_RUN_AFTER";
				break;
			case sqlServer:
				sql = QUERY_JOB_STALE_SQLSERVER_SQL.get(staleUnit);
				break;
		}
		
		if (DB_TYPE == DbType.derby) {
			sql = getDerbySQL(sql, staleUnit);
		}
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		Job returnedJob = null;

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, category);
			
			switch (DB_TYPE) {
				case db2:
					stmt.setInt(2, getDB2TimeUnitSetting(staleUnit));
					stmt.setInt(3, staleTime);
					break;
				case oracle:
					stmt.setInt(2, staleTime);
					stmt.setString(3, getOracleTimeUnitSetting(staleUnit));
					break;
				case derby:
				case sqlServer:					
					stmt.setInt(2, staleTime);
					break;
			}
			
			rset = stmt.executeQuery();

			if (rset.next()) {
				// Arguments evaluate left to right, so wasNull() refers to column 6. Both flags
				// are true only when JQ_PROGRESS is set.
				returnedJob = new RepoJob(rset.getString(1), rset.getLong(2), rset.getInt(3), rset.getString(4), rset.getString(5), rset.getTimestamp(6) != null, !rset.wasNull(), rset.getTimestamp(7));
			}

		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			// This always passes true, so the read ends with a commit.
			closeConnectionWrapper(rset, stmt, true);
		}

		return returnedJob;
	}
	
	/**
	 * Same as getNextWaitingJob, but the category is a LIKE pattern.
	 */
	public Job getNextWaitingJobLike(String category, int staleTime,
			JobTimeUnit staleUnit) {
		assertTimeUnit(staleUnit);
		
		String sql = null;
		
		switch (DB_TYPE) {
			
			case derby:
			case db2:
				// In DB2, the first element is the time unit, and the second is the diff.
				sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE " +
					  "WHERE JQ_CATEGORY LIKE ? AND JQ_RUN_AFTER < CURRENT TIMESTAMP AND (JQ_PROGRESS IS NULL OR TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - JQ_PROGRESS)) >= ?) " +
					  "ORDER BY JQ_RUN_AFTER FETCH FIRST ROW ONLY";
				break;
			case oracle:
				sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE " +
					  "WHERE JQ_CATEGORY LIKEC ? AND JQ_RUN_AFTER < LOCALTIMESTAMP AND (JQ_PROGRESS IS NULL OR (LOCALTIMESTAMP - JQ_PROGRESS) >= NUMTODSINTERVAL(?, ?)) " +
					  "ORDER BY JQ_RUN_AFTER";
				break;
			case sqlServer:
				sql = QUERY_JOBLIKE_STALE_SQLSERVER_SQL.get(staleUnit);
				break;
		}
		
		if (DB_TYPE == DbType.derby) {
			sql = getDerbySQL(sql, staleUnit);
		}
		Connection connection = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		Job returnedJob = null;

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, category);
			
			switch (DB_TYPE) {
				case db2:
					stmt.setInt(2, getDB2TimeUnitSetting(staleUnit));
					stmt.setInt(3, staleTime);
					break;
				case oracle:
					stmt.setInt(2, staleTime);
					stmt.setString(3, getOracleTimeUnitSetting(staleUnit));
					break;
				case derby:
				case sqlServer:					
					stmt.setInt(2, staleTime);
					break;
			}
			
			rset = stmt.executeQuery();

			if (rset.next()) {
				returnedJob = new RepoJob(rset.getString(1), rset.getLong(2), rset.getInt(3), rset.getString(4), rset.getString(5), rset.getTimestamp(6) != null, !rset.wasNull(), rset.getTimestamp(7));
			}

		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}

		return returnedJob;
	}
	
	@Override
	public void startupCleanup(String server) {
		super.startupCleanup(server);
		
		// Cleanup is skipped unless the server version check passes.
		if (!testServerVersion("7.2.0.1.v20091104")) {
			return;
		}

		ConnectionWrapper cw = getConnectionWrapper();

		PreparedStatement qStmt = null;
		boolean commit = false;

		try {
			String serverName = null;

			// With a server name, only jobs held by this server or by no server are reset.
			// Standalone with no name resets every in-progress job.
			if (UtilitiesCommon.isEmptyString(server)) {
				if (ServerAccess.INSTANCE.isNetworkEnvironment()) {
					serverName = ServerAccess.INSTANCE.getFullServerName();
				} else {
					serverName = null;
				}
			} else {
				serverName = server;
			}

			// Clearing JQ_PROGRESS makes these jobs eligible again for getNextWaitingJob.
			qStmt = cw.getConnection().prepareStatement((serverName != null) ? "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_SERVER = NULL, JQ_PROGRESS = NULL WHERE JQ_PROGRESS IS NOT NULL AND (JQ_SERVER = ? OR JQ_SERVER IS NULL)"
																			: "UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_SERVER = NULL, JQ_PROGRESS = NULL WHERE JQ_PROGRESS IS NOT NULL");

			if (serverName != null) {
				qStmt.setString(1, serverName);
			}

			qStmt.executeUpdate();

			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, qStmt, commit);
		}
	}

	// ---- from RAMSchemaAccess72.11.java ----

    /**
     * Builds consumer info from a stored row, converting the stored short PENDING flag to a
     * boolean.
     */
    private static class RamOAuthConsumerInfo extends OAuthConsumerInfo {
        protected RamOAuthConsumerInfo(int cc, short pending, OAuthConsumer consumer) {
            // Any pending value other than 1, including 0, maps to false.
            super(cc, consumer, pending == 1);
        }
    }

    public ClosableIterator<Job> getJobs(String category, int staleTime, JobTimeUnit staleUnit) {
        // The unit is checked before any SQL is chosen or bound.
        assertTimeUnit(staleUnit);

        String sql = null;
        switch (DB_TYPE) {
            case derby:
            case db2:
                // Rows come earliest run-after first. WITH CS asks DB2 for cursor-stability
                // isolation.
                sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, " //$NON-NLS-1$
                        + "CASE WHEN JQ_PROGRESS IS NOT NULL AND TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - JQ_PROGRESS)) >= ? THEN 'STALE' END " //$NON-NLS-1$
                        + "FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER WITH CS"; //$NON-NLS-1$
                break;
            case oracle:
                sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, " //$NON-NLS-1$
                        + "CASE WHEN JQ_PROGRESS IS NOT NULL AND (LOCALTIMESTAMP - JQ_PROGRESS) >= NUMTODSINTERVAL(?, ?) THEN 'STALE' END " //$NON-NLS-1$
                        + "FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? ORDER BY JQ_RUN_AFTER"; //$NON-NLS-1$
                break;
            case sqlServer:
                // On SQL Server the time unit is written into the statement text, so each unit has
                // its own prepared SQL and only the stale count is bound.
                sql = QUERY_JOBS_STALE_SQLSERVER_SQL.get(staleUnit);
                break;
            default:
                break;
        }
        if (DB_TYPE == DbType.derby) {
        	sql = getDerbySQL(sql, staleUnit);
        }
        Connection con = getConnectionWrapper().getConnection();

        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean close = true;
        try {
            stmt = con.prepareStatement(sql);

            // Placeholder order differs per database. On Oracle, NUMTODSINTERVAL takes the count
            // and then the unit name. On DB2, the unit code comes first for TIMESTAMPDIFF and the
            // count is the compared value. SQL Server has only the count before the category.
            switch (DB_TYPE) {
                case oracle:
                    stmt.setInt(1, staleTime);
                    stmt.setString(2, getOracleTimeUnitSetting(staleUnit));
                    stmt.setString(3, category);
                    break;
                case db2:
                    stmt.setInt(1, getDB2TimeUnitSetting(staleUnit));
                    stmt.setInt(2, staleTime);
                    stmt.setString(3, category);
                    break;
                case derby:
                case sqlServer:
                    stmt.setInt(1, staleTime);
                    stmt.setString(2, category);
                    break;
                default:
                    break;
            }

            rset = stmt.executeQuery();

            // From here the returned JobsIterator owns the result set and statement, so the
            // finally block must not close them. The caller has to close the iterator.
            close = false;

            return new JobsIterator(rset, stmt);
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } finally {
            if (close) {
                // Reached only when the iterator was not created, so the result set and statement
                // are released here.
                closeConnectionWrapper(rset, stmt, true);
            }
        }
    }

    public Job getSingletonJob(String category, int staleTime, JobTimeUnit staleUnit) {
        assertTimeUnit(staleUnit);
        String sql = null;
        switch (DB_TYPE) {
            case derby:
            case db2:
                sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, " //$NON-NLS-1$
                        + "CASE WHEN JQ_PROGRESS IS NOT NULL AND TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - JQ_PROGRESS)) >= ? THEN 'STALE' END " //$NON-NLS-1$
                        + "FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0"; //$NON-NLS-1$
                break;
            case oracle:
                sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER, " //$NON-NLS-1$
                        + "CASE WHEN JQ_PROGRESS IS NOT NULL AND (LOCALTIMESTAMP - JQ_PROGRESS) >= NUMTODSINTERVAL(?, ?) THEN 'STALE' END " //$NON-NLS-1$
                        + "FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = 0"; //$NON-NLS-1$
                break;
            case sqlServer:
                sql = QUERY_SINGLETON_STALE_SQLSERVER_SQL.get(staleUnit);
                break;
            default:
                break;
        }
        if (DB_TYPE == DbType.derby) {
        	sql = getDerbySQL(sql, staleUnit);
        }
        Connection con = getConnectionWrapper().getConnection();

        PreparedStatement stmt = null;
        ResultSet rset = null;

        try {
            stmt = con.prepareStatement(sql);

            switch (DB_TYPE) {
                case oracle:
                    stmt.setInt(1, staleTime);
                    stmt.setString(2, getOracleTimeUnitSetting(staleUnit));
                    stmt.setString(3, category);
                    break;
                case db2:
                    stmt.setInt(1, getDB2TimeUnitSetting(staleUnit));
                    stmt.setInt(2, staleTime);
                    stmt.setString(3, category);
                    break;
                case derby:
                case sqlServer:
                    stmt.setInt(1, staleTime);
                    stmt.setString(2, category);
                    break;
                default:
                    break;
            }

            rset = stmt.executeQuery();

            // Returns null when the category has no singleton row.
            if (!rset.next()) {
                return null;
            }
            // Column 8 is the CASE expression, which is non-null only when it yields 'STALE'. A
            // non-null column 6 (JQ_PROGRESS) marks the job as in progress.
            return new RepoJob(rset.getString(1), rset.getLong(2), rset.getInt(3),
                    rset.getString(4), rset.getString(5), rset.getTimestamp(6) != null,
                    rset.getString(8) != null,
                    rset.getTimestamp(7));
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }

    public Job getSingletonWaitingJob(String category, int staleTime, JobTimeUnit staleUnit) {
        assertTimeUnit(staleUnit);
        String sql = null;
        switch (DB_TYPE) {
            case derby:
            case db2:
                // A job is waiting when its run-after time has passed and it is either not in
                // progress or stale. JQ_NUMBER = 0 selects the singleton row.
                sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER " //$NON-NLS-1$
                        + "FROM RAMSCHEMA.JOB_QUEUE " + //$NON-NLS-1$
                        "WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < CURRENT TIMESTAMP AND " + //$NON-NLS-1$
                        "(JQ_PROGRESS IS NULL OR TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - JQ_PROGRESS)) >= ?) " + //$NON-NLS-1$
                        " AND JQ_NUMBER = 0"; //$NON-NLS-1$
                break;
            case oracle:
                sql = "SELECT JQ_CATEGORY, JQ_NUMBER, JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER " //$NON-NLS-1$
                        + "FROM RAMSCHEMA.JOB_QUEUE " + //$NON-NLS-1$
                        "WHERE JQ_CATEGORY = ? AND JQ_RUN_AFTER < LOCALTIMESTAMP AND " + //$NON-NLS-1$
                        "(JQ_PROGRESS IS NULL OR (LOCALTIMESTAMP - JQ_PROGRESS) >= NUMTODSINTERVAL(?, ?)) " + //$NON-NLS-1$
                        " AND JQ_NUMBER = 0"; //$NON-NLS-1$
                break;
            case sqlServer:
                sql = QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL.get(staleUnit);
                break;
            default:
                break;
        }
        if (DB_TYPE == DbType.derby) {
        	sql = getDerbySQL(sql, staleUnit);
        }
        Connection con = getConnectionWrapper().getConnection();

        PreparedStatement stmt = null;
        ResultSet rset = null;

        try {
            stmt = con.prepareStatement(sql);

            // In this query the category is the first placeholder for every database, and the
            // stale-time parameters follow it.
            stmt.setString(1, category);
            switch (DB_TYPE) {
                case oracle:
                    stmt.setInt(2, staleTime);
                    stmt.setString(3, getOracleTimeUnitSetting(staleUnit));
                    break;
                case db2:
                    stmt.setInt(2, getDB2TimeUnitSetting(staleUnit));
                    stmt.setInt(3, staleTime);
                    break;
                case derby:
                case sqlServer:
                    stmt.setInt(2, staleTime);
                    break;
                default:
                    break;
            }

            rset = stmt.executeQuery();

            // Returns null when no singleton job is currently due.
            if (!rset.next()) {
                return null;
            }
            // the stale flag reflects whether the progress column read just before was non-null
            return new RepoJob(rset.getString(1), rset.getLong(2), rset.getInt(3),
                    rset.getString(4), rset.getString(5), rset.getTimestamp(6) != null,
                    !rset.wasNull(),
                    rset.getTimestamp(7));
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }

    /**
     * Builds one Job per row of the getJobs query, reading columns in the same order as the
     * single-row readers.
     */
    private class JobsIterator extends ResultIteratorImpl<Job> {
        public JobsIterator(ResultSet resultSet, Statement stmt) {
            super(resultSet, stmt);
        }

        @Override
        protected void aboutToClose(boolean commit) {
        }

        @Override
        protected Job processResultSetRow() {
            try {
                return new RepoJob(resultSet.getString(1), resultSet.getLong(2), resultSet.getInt(3),
                        resultSet.getString(4), resultSet.getString(5), resultSet.getTimestamp(6) != null,
                        resultSet.getString(8) != null,
                        resultSet.getTimestamp(7));
            } catch (SQLException e) {
                // Closes the iterator with false, releasing its statement before the error is
                // rethrown.
                close(false);
                throw new RepositoryException(e);
            }
        }
    }

    public void deleteJobs(String category) {
        Connection con = getConnectionWrapper().getConnection();

        PreparedStatement stmt = null;
        ResultSet rset = null;

        boolean commit = false;
        try {
            stmt = con.prepareStatement("DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ?"); //$NON-NLS-1$

            stmt.setString(1, category);

            // Deleting a category with no rows is not an error.
            stmt.executeUpdate();

            commit = true;
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, commit);
        }
    }

    public void deleteJobsLike(String category) {
        Connection con = getConnectionWrapper().getConnection();

        PreparedStatement stmt = null;
        ResultSet rset = null;

        boolean commit = false;
        try {
            stmt = con
                    .prepareStatement(DB_TYPE != DbType.oracle ? 
                                      "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKE ?"  //$NON-NLS-1$
                                    : "DELETE FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY LIKEC ?"); //$NON-NLS-1$
            stmt.setString(1, category);

            stmt.executeUpdate();

            commit = true;
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, commit);
        }
    }
    
    public String handleTruncation(String s, ColumnId col, boolean addElipses, int leaveRoom) {
        // leaveRoom is subtracted from the column size. For a column size of 256 and leaveRoom 3,
        // the limit passed on is 253.
        if (leaveRoom < 0) throw new IllegalArgumentException("LeaveRoom must be non-negative"); //$NON-NLS-1$
        int len; 
        switch (col) {
            case LiborarVC_ID:
                len = JDBCMetaDataNames.SIZE_LIBRARY_VC_ID.getSize(getDBType());
                break;
            case ClassSchemaURI:
                len = JDBCMetaDataNames.SIZE_CLASS_SCHEMA_URI.getSize(getDBType());
                break;
            case AssetTypeURI:
                len = JDBCMetaDataNames.SIZE_ASSETTYPE_URI.getSize(getDBType());
                break;
            default:
                // Columns without a known size are effectively unlimited. Since leaveRoom is
                // non-negative, subtracting it cannot overflow.
                len = Integer.MAX_VALUE;
        }
        return handleTruncation(s, addElipses, len - leaveRoom);
    }

    public <CI extends OAuthConsumerInfoBase> CI createOAuthConsumer(CI consumerOrFriendInfo)
    throws EntryAlreadyExistsException {
        // A cc of -1 marks info that has never been stored. It becomes 0 once the insert succeeds.
        if (consumerOrFriendInfo.cc != -1) throw new IllegalArgumentException("Consumer info not a brand new one."); //$NON-NLS-1$
        boolean friend = (consumerOrFriendInfo instanceof OAuthFriendServerInfo);
        ConnectionWrapper cw = getConnectionWrapper();
        Connection con = cw.getConnection();
        PreparedStatement stmt = null;
        boolean commit = false;
        try {
            stmt = con.prepareStatement("INSERT INTO RAMSCHEMA.OAUTH_CONSUMER(CONSUMER_KEY, PENDING, FRIEND_URL, CONSUMER) VALUES(?, ?, ?, ?)"); //$NON-NLS-1$
            stmt.setString(1, consumerOrFriendInfo.getConsumerKey());
            stmt.setShort(2, (short) (consumerOrFriendInfo.pending ? 1 : 0));
            if (friend) {
                stmt.setString(3, ((OAuthFriendServerInfo) consumerOrFriendInfo).getFriendURL());
            }
            else {
                // plain consumers get a unique placeholder friend URL
                stmt.setString(3,  "DUMMYFRIEND" + ":" + consumerOrFriendInfo.getConsumerKey()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            stmt.setBytes(4, serialize(consumerOrFriendInfo.consumer));
            stmt.executeUpdate();
            commit = true;
            consumerOrFriendInfo.cc = 0;
            return consumerOrFriendInfo;
        } catch (SQLException e) {
            if (isDuplicateKeyError(e)) {
                try {
                    // For a friend server, a duplicate on any index other than the primary key is
                    // reported as a friend URL clash. Otherwise the consumer key is reported.
                    // Looking up the index name can itself fail and is wrapped.
                    if (friend && !"RAMSCHEMA.OACONSUMER_PK" //$NON-NLS-1$
                    .equals(DB_SPECIFIC_INFO.getIndexNameForDuplicateKeyError(e, this, con))) {
                        throw new EntryAlreadyExistsException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthfriend_exists"),  //$NON-NLS-1$
                            ((OAuthFriendServerInfo) consumerOrFriendInfo).getFriendURL()));
                    }
                    throw new EntryAlreadyExistsException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_exists"),  //$NON-NLS-1$
                            consumerOrFriendInfo.getConsumerKey()));
                }
                catch(SQLException sqle) {
                    throw new RepositoryException(sqle);
                }
            }
            else {
                throw new RepositoryException(e);
            }
        } catch (IOException e) {
            throw new RepositoryException(e);
        } finally {
            // The commit flag is false if anything failed before the insert completed.
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    private byte[] serialize(Serializable s) throws IOException {
        // 1000 is only the starting capacity, and the buffer grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(s);
        // Closing flushes the object stream's buffered data. Without it, toByteArray could return
        // an incomplete serialization.
        oos.close();
        return bos.toByteArray();
    }

    private <T extends Serializable> T deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        // The cast is unchecked, so a stored object of another type only fails where the caller
        // uses it.
        return (T) ois.readObject();
    }

    public void deleteOAuthConsumer(String consumerKey) {
        ConnectionWrapper cw = getConnectionWrapper();
        Connection con = cw.getConnection();
        PreparedStatement stmt = null;
        boolean commit = true;
        try {
            stmt = con.prepareStatement("DELETE FROM RAMSCHEMA.OAUTH_CONSUMER WHERE CONSUMER_KEY = ?"); //$NON-NLS-1$
            stmt.setString(1, consumerKey);
            stmt.executeUpdate();
            commit = true;
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    public <CI extends OAuthConsumerInfoBase> CI  updateOAuthConsumer(CI consumerOrFriendInfo)
    throws CollisionDetectedException {
        ConnectionWrapper cw = getConnectionWrapper();
        Connection con = cw.getConnection();
        PreparedStatement stmt = null;
        boolean commit = false;
        boolean friend = (consumerOrFriendInfo instanceof OAuthFriendServerInfo);
        try {
            // Optimistic concurrency. The row changes only if its CC still equals the caller's
            // value, and CC is incremented in the same statement.
            stmt = con.prepareStatement("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET CC = CC+1, FRIEND_URL = ?, CONSUMER = ? WHERE CONSUMER_KEY = ? AND CC = ?"); //$NON-NLS-1$
            stmt.setString(3, consumerOrFriendInfo.getConsumerKey());
            if (friend) {
                stmt.setString(1, ((OAuthFriendServerInfo) consumerOrFriendInfo).getFriendURL());
            }
            else {
                // Plain consumers store this placeholder, and getOAuthConsumer relies on its
                // prefix to tell them apart from friend servers.
                stmt.setString(1,  "DUMMYFRIEND" + ":" + consumerOrFriendInfo.getConsumerKey()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            stmt.setBytes(2, serialize(consumerOrFriendInfo.consumer));
            stmt.setInt(4, consumerOrFriendInfo.cc);
            int cnt = stmt.executeUpdate();
            // A count other than 1 means the row is gone or another writer already bumped CC.
            if (cnt != 1) {
                throw new CollisionDetectedException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_collide"),  //$NON-NLS-1$
                        consumerOrFriendInfo.getConsumerKey()));
            }
            commit = true;
            // Keeps the in-memory counter equal to the stored CC, so the next update from this
            // object matches.
            consumerOrFriendInfo.cc++;
            return consumerOrFriendInfo;
        } catch (SQLException e) {
            if (isDuplicateKeyError(e)) {
                try {
                    // Same duplicate-key reporting as createOAuthConsumer, here for an update that
                    // changes FRIEND_URL.
                    if (friend && !"RAMSCHEMA.OACONSUMER_PK" //$NON-NLS-1$
                    .equals(DB_SPECIFIC_INFO.getIndexNameForDuplicateKeyError(e, this, con))) {
                        throw new EntryAlreadyExistsException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthfriend_exists"),  //$NON-NLS-1$
                            ((OAuthFriendServerInfo) consumerOrFriendInfo).getFriendURL()));
                    }
                    throw new EntryAlreadyExistsException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_exists"),  //$NON-NLS-1$
                            consumerOrFriendInfo.getConsumerKey()));
                }
                catch(SQLException sqle) {
                    throw new RepositoryException(sqle);
                }
            }
            else {
                throw new RepositoryException(e);
            }
        } catch (IOException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    public OAuthConsumerInfo getOAuthConsumer(String consumerKey)
    throws OAuthNotFoundException {
        ConnectionWrapper cw = getConnectionWrapper();
        Connection con = cw.getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Only rows with the placeholder friend URL match, so a friend server's key is not
            // found here.
            stmt = con.prepareStatement("SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE CONSUMER_KEY = ? AND FRIEND_URL LIKE 'DUMMYFRIEND:%'"); //$NON-NLS-1$
            stmt.setString(1, consumerKey);
            rset = stmt.executeQuery();
            if (!rset.next()) {
                throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_not_found"),  //$NON-NLS-1$
                        consumerKey));
            }
            // PENDING is stored as a short, and RamOAuthConsumerInfo treats only 1 as pending.
            return new RamOAuthConsumerInfo(rset.getInt(1), rset.getShort(2), (OAuthConsumer) deserialize(rset.getBytes(3)));
        } catch (SQLException e) {
            throw new RepositoryException(e);
        } catch (IOException e) {
            throw new RepositoryException(e);
        } catch (ClassNotFoundException e) {
            throw new RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }

	/**
	 * Maps a PENDING column value to the pending flag: only 1 counts as pending, and any other
	 * value is treated as approved.
	 */
	private static class RamOAuthFriendServerInfo extends OAuthFriendServerInfo {

		protected RamOAuthFriendServerInfo(int cc, short pending, String friendURL, OAuthConsumer consumer) {
			super(cc, consumer, pending == 1, friendURL);
		}
		
	}

	/**
	 * Consumers are the rows whose FRIEND_URL starts with "DUMMYFRIEND:". When approved is true,
	 * rows with PENDING = 1 are left out.
	 */
	@Override
	public ClosableIterator<OAuthConsumerInfo> getOAuthConsumers(boolean approved) {
		final ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean failed = true;
		try {
			String sql;
			switch (DB_TYPE) {
				case db2:
				case derby:
					sql = approved ?
							"SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL LIKE 'DUMMYFRIEND:%' AND PENDING <> 1 WITH CS" :
							"SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL LIKE 'DUMMYFRIEND:%' WITH CS";
					break;
				default:
					sql = approved ?
							"SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL LIKE 'DUMMYFRIEND:%' AND PENDING <> 1" :
							"SELECT CC, PENDING, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL LIKE 'DUMMYFRIEND:%'";
			}
			// Cursors are held over commit so the returned iterator can keep reading if the
			// connection commits while it is open.
			stmt = cw.getConnection().prepareStatement(sql,
					ResultSet.TYPE_FORWARD_ONLY,       // Sequential, 1-way cursor.
					ResultSet.CONCUR_READ_ONLY,        // Read-only.
					ResultSet.HOLD_CURSORS_OVER_COMMIT);
			rset = stmt.executeQuery();

			// Set only after the query succeeds. Once the iterator is returned it owns the result
			// set and statement and must be closed by the caller, and the finally block releases
			// them only on failure.
			failed = false;
			return new OAuthConsumerIterator(rset, stmt);
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}
	
	@Override
	public OAuthFriendServerInfo getOAuthFriend(String consumerKey) throws OAuthNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE CONSUMER_KEY = ? AND FRIEND_URL NOT LIKE 'DUMMYFRIEND:%'");
			stmt.setString(1, consumerKey);
			rset = stmt.executeQuery();
			if (!rset.next()) {
				throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_not_found"), consumerKey));
			}
			return new RamOAuthFriendServerInfo(rset.getInt(1), rset.getShort(2), rset.getString(3), (OAuthConsumer) deserialize(rset.getBytes(4)));
	    } catch (SQLException e) {
	      throw new RepositoryException(e);
	    } catch (IOException e) {
		      throw new RepositoryException(e);
	    } catch (ClassNotFoundException e) {
		      throw new RepositoryException(e);
	    } finally {
	    	closeConnectionWrapper(rset, stmt, true);
	    }
	}
	
	@Override
	public ClosableIterator<OAuthFriendServerInfo> getOAuthFriends(boolean approved) {
		final ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean failed = true;
		try {
			String sql;
			switch (DB_TYPE) {
				case db2:
				case derby:
					sql = approved ?
							"SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL NOT LIKE 'DUMMYFRIEND:%' AND PENDING <> 1 WITH CS" :
							"SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL NOT LIKE 'DUMMYFRIEND:%' WITH CS";
					break;
				default:
					sql = approved ?
							"SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL NOT LIKE 'DUMMYFRIEND:%' AND PENDING <> 1" :
							"SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE FRIEND_URL NOT LIKE 'DUMMYFRIEND:%'";

			}
			stmt = cw.getConnection().prepareStatement(sql,
					ResultSet.TYPE_FORWARD_ONLY,       // Sequential, 1-way cursor.
					ResultSet.CONCUR_READ_ONLY,        // Read-only.
					ResultSet.HOLD_CURSORS_OVER_COMMIT);
			rset = stmt.executeQuery();

			failed = false;
			return new OAuthFriendIterator(rset, stmt);
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}

	@Override
	public OAuthFriendServerInfo getOAuthFriendByURL(String url) throws OAuthNotFoundException {
		// A null or empty url is reported as not found without touching the database.
		if (UtilitiesCommon.isEmptyString(url)) {
			throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_not_found"), url));
		}
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String sql;
			switch (DB_TYPE) {
			case db2:
				// The cast gives the parameter marker a declared type so LEFT can be applied to
				// it.
				sql = "SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE LEFT(CAST(? AS VARCHAR(400)), LENGTH(FRIEND_URL)) = FRIEND_URL AND PENDING <> 1 ORDER BY LENGTH(FRIEND_URL) DESC FETCH FIRST ROW ONLY";
				break;
			case derby:
				// Derby has no LEFT: the friend URL begins the given URL
				sql = "SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE LOCATE(FRIEND_URL, CAST(? AS VARCHAR(4000))) = 1 AND PENDING <> 1 ORDER BY LENGTH(FRIEND_URL) DESC FETCH FIRST ROW ONLY";
				break;
			case oracle:
				sql = "SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE ? LIKE FRIEND_URL||'%' AND PENDING <> 1 ORDER BY LENGTH(FRIEND_URL) DESC";
				break;
			case sqlServer:
				sql = "SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE LEFT(?, LEN(FRIEND_URL)) = FRIEND_URL AND PENDING <> 1 ORDER BY LEN(FRIEND_URL) DESC OPTION(FAST 1)";
				break;
			default:
				sql = null;
				break;
			}
			stmt = cw.getConnection().prepareStatement(
					sql,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY,
					ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt.setString(1, url);
			rset = stmt.executeQuery();
			
			if (!rset.next()) {
				throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_not_found"), url));
			}
			return new RamOAuthFriendServerInfo(rset.getInt(1), rset.getShort(2), rset.getString(3), (OAuthConsumer) deserialize(rset.getBytes(4)));
	    } catch (SQLException e) {
	      throw new RepositoryException(e);
	    } catch (IOException e) {
		      throw new RepositoryException(e);
	    } catch (ClassNotFoundException e) {
		      throw new RepositoryException(e);
	    } finally {
	    	closeConnectionWrapper(rset, stmt, true);
	    }
	}

	@Override
	public void cleanupOAuthRequester(int interval, JobTimeUnit unit) {
		assertTimeUnit(unit);
		String sql = null;
		switch (DB_TYPE) {
			case db2:
			case derby:
				sql = "DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE TIMESTAMPDIFF(CAST(? AS INT), CHAR(CURRENT TIMESTAMP - CREATED)) >= ?";
				break;
			case oracle:
				sql = "DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE (LOCALTIMESTAMP - CREATED) >= NUMTODSINTERVAL(?, ?)";
				break;
			case sqlServer:
				sql = CLEAR_OAUTHREQ_SQLSERVER_SQL.get(unit);
		}
		if (DB_TYPE == DbType.derby) {
			sql = getDerbySQL(sql, unit);
		}
		Connection connection = getConnectionWrapper().getConnection();
		boolean commit = false;
	    PreparedStatement stmt = null;

		try {
	    	stmt = connection.prepareStatement(sql);

			// Parameter order differs by database: DB2 binds the unit code, then the interval;
			// Oracle binds the interval, then the unit name.
			switch (DB_TYPE) {
				case db2:
					stmt.setInt(1, getDB2TimeUnitSetting(unit));
					stmt.setInt(2, interval);
					break;
				case oracle:
					stmt.setInt(1, interval);
					stmt.setString(2, getOracleTimeUnitSetting(unit));
					break;
				case derby:
				case sqlServer:
					stmt.setInt(1, interval);
					break;
			}
			
			stmt.executeUpdate();
			// Only a successful delete is committed.
			commit = true;
	    } catch (SQLException e) {
	      throw new RepositoryException(e);
	    } finally {
	    	closeConnectionWrapper(null, stmt, commit);
	    }
	}
	
	@Override
	public void createOAuthRequester(OAuthAccessor requester) throws EntryAlreadyExistsException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		boolean commit = false;
		PreparedStatement stmt = null;
		try {
			stmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.OAUTH_REQUESTER(REQUEST_TOKEN, CONSUMER_KEY, REQUESTOR) VALUES(?, ?, ?)");
			stmt.setString(1, requester.requestToken);
			stmt.setString(2, requester.consumer.consumerKey);
			stmt.setBytes(3, serialize(requester));
			stmt.executeUpdate();
			commit = true;
		} catch (SQLException e) {
			if (isDuplicateKeyError(e)) {
				throw new EntryAlreadyExistsException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthrequester_exists"), requester.requestToken));
			} else {
				throw new RepositoryException(e);
			}
		} catch (IOException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	@Override
	public void deleteOAuthRequester(String requestToken) {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		boolean commit = true;
		PreparedStatement stmt = null;
		try {
			stmt = connection.prepareStatement("DELETE FROM RAMSCHEMA.OAUTH_REQUESTER WHERE REQUEST_TOKEN = ?");
			stmt.setString(1, requestToken);
			stmt.executeUpdate();
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	@Override
	public OAuthAccessor getOAuthRequester(String requestToken) throws OAuthNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT REQUESTOR FROM RAMSCHEMA.OAUTH_REQUESTER WHERE REQUEST_TOKEN = ?");
			stmt.setString(1, requestToken);
			rset = stmt.executeQuery();
			if (!rset.next()) {
				throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthrequester_not_found"), requestToken));
			}
			return (OAuthAccessor) deserialize(rset.getBytes(1));
		} catch (SQLException e) {
		      throw new RepositoryException(e);
		} catch (IOException e) {
		      throw new RepositoryException(e);
		} catch (ClassNotFoundException e) {
		      throw new RepositoryException(e);
		 } finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * Marks a request token as processed exactly once, moving PROCESSED from 0 to 1 and storing
	 * the updated serialized requester. A missing token gives OAuthNotFoundException, and any
	 * nonzero PROCESSED gives OAuthRequesterProcessedException.
	 */
	@Override
	public void processOAuthRequester(OAuthAccessor requester) throws OAuthNotFoundException, OAuthRequesterProcessedException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt1 = null;
		PreparedStatement stmt2 = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			// Outside SQL Server the row is locked with FOR UPDATE. On SQL Server there is no
			// lock, so the PROCESSED = 0 guard in the UPDATE below is what stops two workers from
			// both succeeding.
			stmt1 = connection.prepareStatement(
					(DB_TYPE != DbType.sqlServer) ?
							"SELECT PROCESSED FROM RAMSCHEMA.OAUTH_REQUESTER WHERE REQUEST_TOKEN = ? FOR UPDATE" :
							"SELECT PROCESSED FROM RAMSCHEMA.OAUTH_REQUESTER WHERE REQUEST_TOKEN = ?",
					ResultSet.TYPE_FORWARD_ONLY,       // Sequential, 1-way cursor.
					ResultSet.CONCUR_UPDATABLE, 
					ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt1.setString(1, requester.requestToken);
			rset = stmt1.executeQuery();
			if (!rset.next()) {
				throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthrequester_not_found"), requester.requestToken));
			}
			if (rset.getShort(1) != 0) { // already processed
				throw new OAuthRequesterProcessedException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthrequester_processed"), requester.requestToken));
			}
			stmt2 = connection.prepareStatement("UPDATE RAMSCHEMA.OAUTH_REQUESTER SET REQUESTOR = ?, PROCESSED = 1 WHERE REQUEST_TOKEN = ? AND PROCESSED = 0");
			stmt2.setBytes(1, serialize(requester));
			stmt2.setString(2, requester.requestToken);
			// An update count of 0 means the row changed between the SELECT and this UPDATE, so
			// this worker lost the race.
			if (stmt2.executeUpdate() == 0) {
				// Another worker processed the request before this worker was able to.
				throw new OAuthRequesterProcessedException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthrequester_processed"), requester.requestToken));
			}
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} catch (IOException e) {
			throw new RepositoryException(e);
		} finally {
			// The first statement's resources are closed first. The wrapper is closed last with
			// the commit decision, so the lock and update are committed or rolled back together.
			closeAll(rset, stmt1, null, commit);
			closeConnectionWrapper(null, stmt2, commit);
		}
	}

	@Override
	public OAuthAccessor createOAuthAccessor(OAuthAccessor requester, int authorizedUserDBID) {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			// Check if an OAuthAccessor has already been created for this user, and use it
			// if it has.
			OAuthAccessor existing = getOAuthAccessor(requester.consumer.consumerKey, authorizedUserDBID);
			if (existing != null) {
				return existing;
			}
			String consumerKey = (String) requester.consumer.getProperty("name");
			OAuthAccessor accessor = requester.clone();
			// Retry with a new token on duplicate key errors.
			while (true) {
				// Token input is the "name" property followed by the decimal sum of nanoTime and a
				// random long. The sum may wrap, giving for example "app-4611686018427387904".
				// md5Hex turns it into 32 lowercase hex characters.
				String tokenData = consumerKey + (System.nanoTime() + new SecureRandom().nextLong());
				String token = DigestUtils.md5Hex(tokenData);
				accessor.requestToken = null;
				accessor.accessToken = token;

				stmt = connection.prepareStatement("INSERT INTO RAMSCHEMA.OAUTH_ACCESSOR (ACCESS_TOKEN, CONSUMER_KEY, AUTHORIZED_FOR_USER, ACCESSOR) VALUES(?, ?, ?, ?)");
				stmt.setString(1, accessor.accessToken);
				stmt.setString(2, accessor.consumer.consumerKey);
				stmt.setInt(3, authorizedUserDBID);
				stmt.setBytes(4, serialize(accessor));
				try {
					stmt.executeUpdate();
					commit = true;
					break;
				} catch (SQLException e) {
					if (!isDuplicateKeyError(e)) {
						throw e;
					}
				}
			}
			return accessor;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} catch (IOException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	/**
	 * @param consumerToken
	 * @param userdbid
	 * @return An existing OAuthAccessor object, if it has been created for user with dbid
	 * 		<code>userdbid</code> and will not require subsequent user authorization, or
	 * 		<code>null</code> otherwise.
	 */
	private OAuthAccessor getOAuthAccessor(String consumerToken, int userdbid) {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT ACCESSOR FROM RAMSCHEMA.OAUTH_ACCESSOR " +
					"WHERE CONSUMER_KEY = ? AND AUTHORIZED_FOR_USER = ?");
			stmt.setString(1, consumerToken);
			stmt.setInt(2, userdbid);
			rset = stmt.executeQuery();
			if (!rset.next()) {
				// Could not find an accessor object; return null.
				return null;
			}
			return (OAuthAccessor) deserialize(rset.getBytes(1));
		} catch (SQLException e) {
		      throw new RepositoryException(e);
		} catch (IOException e) {
		      throw new RepositoryException(e);
		} catch (ClassNotFoundException e) {
		      throw new RepositoryException(e);
		 } finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	@Override
	public void deleteOAuthAccessor(String accessorToken) {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		boolean commit = true;
		PreparedStatement stmt = null;
		try {
			stmt = connection.prepareStatement("DELETE FROM RAMSCHEMA.OAUTH_ACCESSOR WHERE ACCESS_TOKEN = ?");
			stmt.setString(1, accessorToken);
			stmt.executeUpdate();
			commit = true;
		} catch (SQLException e) {
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	@Override
	public OAuthAccessorInfo getOAuthAccessorInfo(String accessorToken) throws OAuthNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT AUTHORIZED_FOR_USER, USERID, CREATED, ACCESSED, ACCESSOR " +
					"FROM RAMSCHEMA.OAUTH_ACCESSOR, RAMSCHEMA.USERID " +
					"WHERE ACCESS_TOKEN = ? AND AUTHORIZED_FOR_USER = ID");
			stmt.setString(1, accessorToken);
			rset = stmt.executeQuery();
			if (!rset.next()) {
				throw new OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthaccess_not_found"), accessorToken));
			}
			return new OAuthAccessorInfo(
				rset.getInt(1), 
				rset.getString(2), 
				rset.getTimestamp(3), 
				rset.getTimestamp(4), 
				(OAuthAccessor) deserialize(rset.getBytes(5)));
		} catch (SQLException e) {
		      throw new RepositoryException(e);
		} catch (IOException e) {
		      throw new RepositoryException(e);
		} catch (ClassNotFoundException e) {
		      throw new RepositoryException(e);
		 } finally {
			 closeConnectionWrapper(rset, stmt, true);
		 }
	}

    /**
     * Resets the access timestamp of the OAuth accessor with the given token.
     */
	public void markOAuthAccessorUsed(String accessorToken) throws IRepositoryAccess.OAuthNotFoundException {
		
        ConnectionWrapper cw = getConnectionWrapper();
        Connection connection = cw.getConnection();

        PreparedStatement stmt = null;
        boolean commit = true;
        try {
            // update the usage timestamp
    		stmt = connection.prepareStatement("UPDATE RAMSCHEMA.OAUTH_ACCESSOR SET ACCESSED = DEFAULT WHERE ACCESS_TOKEN = ?"); //$NON-NLS-1$
            stmt.setString(1, accessorToken);
            // An update count of zero means no accessor has this token. It is reported as not
            // found rather than as success.
            if (stmt.executeUpdate() <= 0) {
				throw new IRepositoryAccess.OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthaccess_not_found"), accessorToken)); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            // Only SQL failures are wrapped here. The not found exception thrown above is not a
            // SQLException and reaches the caller unchanged.
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // commit is always true. When no row matched there is nothing to commit, and the not
            // found exception still passes through here so the statement is closed.
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    /**
     * Clears the pending flag of the OAuth consumer with the given key.
     */
	public void approveOAuthConsumer(String consumerKey) throws IRepositoryAccess.OAuthNotFoundException {

        ConnectionWrapper cw = getConnectionWrapper();
        Connection connection = cw.getConnection();

        PreparedStatement stmt = null;
        boolean commit = true;
        try {
            // mark the consumer as approved
    		stmt = connection.prepareStatement("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET PENDING = DEFAULT WHERE CONSUMER_KEY = ?"); //$NON-NLS-1$
            stmt.setString(1, consumerKey);
            // An update count of zero means no consumer has this key. A key that is already
            // approved still matches, so it counts as found.
            if (stmt.executeUpdate() <= 0) {
				throw new IRepositoryAccess.OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_not_found"), consumerKey)); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // Closes the statement and commits on both success and not found.
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    /**
     * Loads a role, optionally with its users or with its user groups, users and resource group.
     */
	public RAMDataRoot getRole(int roleId, boolean includeUsers, boolean includeUsergroups) throws IRepositoryAccess.RoleNotFoundException {
        JDBCMediator mediator = null;
        try {
            ConnectionWrapper cw = getConnectionWrapper();

            DataObject paramDO;
            // includeUsergroups takes precedence, and that query also returns the users, so
            // includeUsers is ignored when both are true.
            if (includeUsergroups) {
                // Each mediator is created on first use and then reused. A later call only rebinds
                // it to the current connection wrapper.
                if (getFullRoleMediator == null) {
                    // Each UNION ALL branch selects the same role and returns 32 columns: 8 role
                    // columns, 9 user group columns, 11 user columns and 4 resource group columns.
                    // The slots a branch does not fill are typed NULL casts so the branches line
                    // up by position and type. Keep all three branches and the column list in step
                    // when adding a column. Example: a role with 2 user groups and 3 users yields
                    // 2 + 3 + 1 = 6 rows. A role with none of them still yields 3 rows through the
                    // outer joins.
                    getFullRoleMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFullRoleQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(),
                        (DB_TYPE != BaseRAMSchemaAccess.DbType.oracle ?
            "SELECT * FROM (" + //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID, " + //$NON-NLS-1$
            "ROLE.NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
            "UGR.USERGROUPID, " + //$NON-NLS-1$
            "UGR.ROLEID, " + //$NON-NLS-1$
            "UG.ID, " + //$NON-NLS-1$
            "UG.NAME, " + //$NON-NLS-1$
            "UG.DESCRIPTION, " + //$NON-NLS-1$
            "UG.TYPE, " + //$NON-NLS-1$
            "UG.BINDINGID, " + //$NON-NLS-1$
            "UG.RESOURCEGROUPID, " + //$NON-NLS-1$
            "UG.UG_COLLISION, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS SMALLINT), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER) " + //$NON-NLS-1$
            "FROM (RAMSCHEMA.REPOSITORYROLE AS ROLE " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.USERGROUP_ROLE AS UGR " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "ROLE.ID = UGR.ROLEID) " + //$NON-NLS-1$
            " LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.USERGROUP AS UG ON " + //$NON-NLS-1$
            "UGR.USERGROUPID = UG.ID " + //$NON-NLS-1$
        	"WHERE ROLE.ID = ? " + //$NON-NLS-1$
            "UNION ALL " + //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID, " + //$NON-NLS-1$
            "ROLE.NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "USR.ID, " + //$NON-NLS-1$
            "USR.NAME, " + //$NON-NLS-1$
            "USR.EMAIL, " + //$NON-NLS-1$
            "USR.PHONE, " + //$NON-NLS-1$
            "USR.USERID, " + //$NON-NLS-1$
            "USR.EMAIL_FORMAT, " + //$NON-NLS-1$
            "USR.SUBSCRIPTION_FREQUENCY, " + //$NON-NLS-1$
            "USR.UID_STATUS, " + //$NON-NLS-1$
            "USR.U_LOGINID, " + //$NON-NLS-1$
            "GUR.USERID, " + //$NON-NLS-1$
            "GUR.REPOSITORYROLEID, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER) " + //$NON-NLS-1$
            "FROM (RAMSCHEMA.REPOSITORYROLE AS ROLE " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.GROUPUSERROLE AS GUR " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "ROLE.ID = GUR.REPOSITORYROLEID) " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.USERID AS USR " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "USR.ID = GUR.USERID " + //$NON-NLS-1$
    		"WHERE ROLE.ID = ? " + //$NON-NLS-1$
            "UNION ALL " + //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID, " + //$NON-NLS-1$
            "ROLE.NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS SMALLINT), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "RSGRP.ID, " + //$NON-NLS-1$
            "RSGRP.NAME, " + //$NON-NLS-1$
            "RSGRP.DESCRIPTION, " + //$NON-NLS-1$
            "RSGRP.COMMUNITY_ASSETID " + //$NON-NLS-1$
            "FROM RAMSCHEMA.REPOSITORYROLE AS ROLE " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.RESOURCEGROUP AS RSGRP " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID = RSGRP.ID " + //$NON-NLS-1$
            "WHERE ROLE.ID = ?) AS RES(ROLE_ID, ROLE_NAME, ROLE_RESOURCEGROUPID, TEST_DATA, ROLE_TYPE, ROLE_DESCRIPTION, RR_RELATE_KIND, RR_ENTITLEMENT, UGR_USERGROUPID, UGR_ROLEID, UG_ID, UG_NAME, UG_DESCRIPTION, TYPE, BINDINGID, UG_RESOURCEGROUPID, UG_COLLISION, USERID_ID, USERID_NAME, EMAIL, PHONE, USERID_USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID, GUR_USERID, REPOSITORYROLEID, RESGRP_ID, RESGRP_NAME, RESGRP_DESCRIPTION, RESGRP_COMMUNITY_ASSETID )" : //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID AS ROLE_ID, " + //$NON-NLS-1$
            "ROLE.NAME AS ROLE_NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID AS ROLE_RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA AS TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE AS ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION AS ROLE_DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND AS RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT AS RR_ENTITLEMENT, " + //$NON-NLS-1$
            "UGR.USERGROUPID AS UGR_USERGROUPID, " + //$NON-NLS-1$
            "UGR.ROLEID AS UGR_ROLEID, " + //$NON-NLS-1$
            "UG.ID AS UG_ID, " + //$NON-NLS-1$
            "UG.NAME AS UG_NAME, " + //$NON-NLS-1$
            "UG.DESCRIPTION AS UG_DESCRIPTION, " + //$NON-NLS-1$
            "UG.TYPE AS TYPE, " + //$NON-NLS-1$
            "UG.BINDINGID AS BINDINGID, " + //$NON-NLS-1$
            "UG.RESOURCEGROUPID AS UG_RESOURCEGROUPID, " + //$NON-NLS-1$
            "UG.UG_COLLISION AS UG_COLLISION, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS USERID_ID, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS USERID_NAME, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS EMAIL, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS PHONE, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS USERID_USERID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS EMAIL_FORMAT, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS SUBSCRIPTION_FREQUENCY, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(5,0)) AS UID_STATUS, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS U_LOGINID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS GUR_USERID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS REPOSITORYROLEID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS RESGRP_ID, "+ //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS RESGRP_NAME, "+ //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS RESGRP_DESCRIPTION, "+ //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS RESGRP_COMMUNITY_ASSETID "+ //$NON-NLS-1$
        	"FROM (RAMSCHEMA.REPOSITORYROLE ROLE " + //$NON-NLS-1$
        	"LEFT OUTER JOIN RAMSCHEMA.USERGROUP_ROLE UGR ON " + //$NON-NLS-1$
            "ROLE.ID = UGR.ROLEID) " + //$NON-NLS-1$
            " LEFT OUTER JOIN RAMSCHEMA.USERGROUP UG ON " + //$NON-NLS-1$
            "UGR.USERGROUPID = UG.ID " + //$NON-NLS-1$
    		"WHERE ROLE.ID = ? " + // 1
        	"UNION ALL " + //$NON-NLS-1$
        	"SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, " + //$NON-NLS-1$
        	"ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"USR.ID, USR.NAME, USR.EMAIL, USR.PHONE, USR.USERID, USR.EMAIL_FORMAT, " + //$NON-NLS-1$
        	"USR.SUBSCRIPTION_FREQUENCY, USR.UID_STATUS, USR.U_LOGINID, " + //$NON-NLS-1$
        	"GUR.USERID, GUR.REPOSITORYROLEID, CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)) " + //$NON-NLS-1$
        	"FROM (RAMSCHEMA.REPOSITORYROLE ROLE " + //$NON-NLS-1$
        	" LEFT OUTER JOIN " + //$NON-NLS-1$
        	"RAMSCHEMA.GROUPUSERROLE GUR ON " + //$NON-NLS-1$
        	"ROLE.ID = GUR.REPOSITORYROLEID) " + //$NON-NLS-1$
        	"LEFT OUTER JOIN " + //$NON-NLS-1$
        	"RAMSCHEMA.USERID USR ON " + //$NON-NLS-1$
        	"USR.ID = GUR.USERID " + //$NON-NLS-1$
        	"WHERE ROLE.ID = ? " + //$NON-NLS-1$ 2
        	"UNION ALL " + //$NON-NLS-1$
        	"SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, " + //$NON-NLS-1$
        	"ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(5,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), RGRP.ID, RGRP.NAME, RGRP.DESCRIPTION, " + //$NON-NLS-1$
        	"RGRP.COMMUNITY_ASSETID " + //$NON-NLS-1$
        	"FROM " + //$NON-NLS-1$
        	"RAMSCHEMA.REPOSITORYROLE ROLE " + //$NON-NLS-1$
        	"LEFT OUTER JOIN " + //$NON-NLS-1$
        	"RAMSCHEMA.RESOURCEGROUP RGRP ON " + //$NON-NLS-1$
        	"ROLE.RESOURCEGROUPID = RGRP.ID " + //$NON-NLS-1$
        	"WHERE ROLE.ID = ?"), cw);
                } else {
                    getFullRoleMediator.setConnectionWrapper(cw);
                }
                mediator = getFullRoleMediator;
                paramDO = mediator.getParameterDataObject();
                // The full role query has one placeholder per branch, three in all, and they are
                // filled by position. Each one must get the same roleId.
                paramDO.setInt(0, roleId);
                paramDO.setInt(1, roleId);
                paramDO.setInt(2, roleId);
            }
            else if (includeUsers) {
                if (getRoleEntitlementsMediator == null) {
                    getRoleEntitlementsMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getEntitlementsForRoleQuery(), SDOPackage.eINSTANCE
                            .getRAMDataRoot(), cw);

                } else {
                    getRoleEntitlementsMediator.setConnectionWrapper(cw);
                }
                mediator = getRoleEntitlementsMediator;
                paramDO = mediator.getParameterDataObject();
                // The entitlements and plain role queries bind their single parameter by the name
                // ROLE_ID, while the full role query binds by index.
                paramDO.setInt("ROLE_ID", roleId); //$NON-NLS-1$
            } else {
                if (getRoleMediator == null) {
                    getRoleMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getRoleQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
                } else {
                    getRoleMediator.setConnectionWrapper(cw);
                }
                mediator = getRoleMediator;
                paramDO = mediator.getParameterDataObject();
                paramDO.setInt("ROLE_ID", roleId); //$NON-NLS-1$
            }
            RAMDataRoot root = (RAMDataRoot) mediator.getGraph(paramDO);
            // An unknown roleId matches no rows in any branch. That leaves the graph without
            // roles, and it is reported as not found instead of being returned.
            if (root.getRepositoryRoles().isEmpty()) {
                // The role id is boxed so MessageFormat can substitute it into the message.
                throw new IRepositoryAccess.RoleNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.role_not_found"), new Integer(roleId))); //$NON-NLS-1$
            }
            return root;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // Java requires a return on this path because the signature of
            // throwRepositoryException does not show that it always throws.
            return null;
        } finally {
            // Runs on every path, including not found. mediator is still null if the failure came
            // before one was chosen.
            closeMediator(mediator, true, true);
        }
    }

    /**
     * Returns an iterator over all assets, ordered by their artifacts dirty timestamp.
     */
	public ClosableIterator<IRepositoryAccess.AssetQueryResult> getArtifactIndexingQueryIterator() {

        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Starts true so that any exception thrown while preparing or executing releases the
        // statement and result set in the finally block.
        boolean failed = true;
        try {

            stmt = cw.getConnection().prepareStatement("SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY" + //$NON-NLS-1$
                    ", ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM " + //$NON-NLS-1$
                    "RAMSCHEMA.ASSET ASSET ORDER BY ASSET.LAST_ARTIFACTS_DIRTY" + //$NON-NLS-1$
                    (DB_TYPE == BaseRAMSchemaAccess.DbType.db2 || DB_TYPE == BaseRAMSchemaAccess.DbType.derby ? // DB2 and Derby get an isolation clause
                     			" WITH CS" // cursor stability //$NON-NLS-1$
                                				: ""), //$NON-NLS-1$
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);

            rset = stmt.executeQuery();
            // Past this point the result set and statement belong to the returned iterator, so the
            // finally block must leave them open.
            failed = false;
            // Rows come in LAST_ARTIFACTS_DIRTY order, and every asset is included because there
            // is no filter.
            return new BaseRAMSchemaAccess.AssetIterator(rset, stmt);
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            if (failed)
                closeConnectionWrapper(rset, stmt, true);
        }
    }

	protected class OAuthConsumerIterator extends BaseRAMSchemaAccess.ResultIteratorImpl<IRepositoryAccess.OAuthConsumerInfo> {
		public OAuthConsumerIterator(ResultSet resultSet, Statement statement) {
			super(resultSet, statement);
		}

		@Override
		protected void aboutToClose(boolean normalTerminate) {
		// Nothing to do here.
		}

		@Override
		protected IRepositoryAccess.OAuthConsumerInfo processResultSetRow() {
			try {
				// Columns are read by position: 1 is cc, 2 is the pending flag, 3 is the
				// serialized consumer. The SELECT feeding this iterator must keep that order.
				return new RamOAuthConsumerInfo(resultSet.getInt(1), resultSet.getShort(2),
						(OAuthConsumer) deserialize(resultSet.getBytes(3)));
			} catch (SQLException e) {
				// The iterator is closed abnormally before rethrowing so the result set and
				// statement are released even though the caller never reaches the end.
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			} catch (IOException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			} catch (ClassNotFoundException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
	}

	protected class OAuthFriendIterator extends BaseRAMSchemaAccess.ResultIteratorImpl<IRepositoryAccess.OAuthFriendServerInfo> {
		public OAuthFriendIterator(ResultSet resultSet, Statement statement) {
			super(resultSet, statement);
		}

		@Override
		protected void aboutToClose(boolean normalTerminate) {
		// Nothing to do here.
		}

		@Override
		protected IRepositoryAccess.OAuthFriendServerInfo processResultSetRow() {
			try {
				// Same positional layout as the consumer iterator, with the friend URL inserted as
				// column 3 and the consumer moved to column 4.
				return new RamOAuthFriendServerInfo(resultSet.getInt(1), resultSet.getShort(2),
						resultSet.getString(3), (OAuthConsumer) deserialize(resultSet.getBytes(4)));
			} catch (SQLException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			} catch (IOException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			} catch (ClassNotFoundException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
	}

private class RepoJob extends IRepositoryAccess.Job {
	private int cc;
	private boolean stale = false;
	
	private RepoJob(String category) {
		super(category);
	}

	private RepoJob(String category, long number, int cc, String server, String shortData, boolean active,
			boolean stale, Timestamp runAfter) {
		// an active job without a recorded server is reported as "<serverND>"
		super(category, number, active ? (server == null ? "<serverND>" : server) : null, shortData, runAfter);
		this.cc = cc; 
		this.stale = stale;
	}

	public boolean isStale() {
		return stale;
	}

		@Override
		public Reader getLongData() throws JobNotFoundException, JobCollisionDetectedException {
			// A new job has no row yet, so there is no long data to read.
			if (isNew())
				return null;
			return getRepoDataReader();
		}

		private int getCollisionCount() {
			return cc;
		}

		private void setCollisionCount(int cc) {
			this.cc = cc;
		}

		@Override
		protected void reset() {
			super.reset();
			stale = false;
		}

		private Reader getRepoDataReader() throws JobNotFoundException, JobCollisionDetectedException {
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			boolean closeOnReturn = true;
			try {
				stmt = connection.prepareStatement("SELECT JQ_COLLISION, JQ_LONGDATA FROM RAMSCHEMA.JOB_QUEUE"
						+ " WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? ");
				stmt.setString(1, getCategory());
				stmt.setLong(2, getNumber());
				rset = stmt.executeQuery();
				if (rset.next()) {
					int cc = rset.getInt(1);
					// Refuses to hand out long data if the row changed since this job was loaded
					// or last written.
					if (cc != getCollisionCount()) {
						throw new JobCollisionDetectedException(MessageFormat.format(
								"Collision detected on Job. Job cc={0} and database cc={1} for job ({2}, {3})",
								getCollisionCount(), cc, getCategory(), getNumber()));
					}
					Reader rdr = rset.getCharacterStream(2);
					// A null column returns null here, and the finally block closes the result set
					// and statement.
					if (rset.wasNull())
						return null;
					// The reader closes the result set and statement when it is closed.
					closeOnReturn = false;
					return new ResultSetReader(rdr, rset, stmt);
				} else {
					throw new JobNotFoundException(MessageFormat.format("Job ({0}, {1}) not found.",
							getCategory(), getNumber()));
				}
			} catch (SQLException e) {
				throw new RepositoryException(e);
			} finally {
				if (closeOnReturn)
					closeConnectionWrapper(rset, stmt, true);
			}
		}

		@Override
		public void queueJob() throws JobCollisionDetectedException {
			primQueueJob(0, null, null);
		}

		@Override
		public void queueJob(int runAfter, JobTimeUnit runInterval) throws JobCollisionDetectedException {
			if (runInterval == null)
				throw new IllegalArgumentException("Queue run interval unit cannot be null.");
			primQueueJob(runAfter, runInterval, null);
		}

		@Override
		public void queueJob(Timestamp after) throws JobCollisionDetectedException {
			if (after == null)
				throw new IllegalArgumentException("Queue after time cannot be null.");
			primQueueJob(0, null, after);
		}

		/**
		 * An absolute time wins over a relative one: when after is set, runAfterUnit is ignored.
		 * On any failure the job number, collision count and server are put back as they were.
		 */
		private void primQueueJob(int runAfter, JobTimeUnit runAfterUnit, Timestamp after) throws JobCollisionDetectedException {
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			boolean isnew = isNew();
			int oldcc = getCollisionCount();
			String oldServer = getServer();
			// A queued job has no server; cleared before the write and restored only if the commit
			// does not happen.
			setServer(null);
			try {
				if (isnew) {
					String sql = null;
					if (after != null) {
						// Cleared so the parameter binding below binds the timestamp and not a
						// relative offset.
						runAfterUnit = null;
						switch (DB_TYPE) {
						case derby:
						case db2:
						case db2on390:
							sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, ?)";
							break;
						case oracle:
							// Oracle takes JQ_NUMBER from a sequence; the other databases generate
							// it, which is why the DB2 and SQL Server inserts omit it.
							sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_NUMBER, JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(RAMSCHEMA.JQ_NUMBER_SEQ.NEXTVAL, ?, ?, ?)";
							break;
						case sqlServer:
							sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, ?, ?)";
							break;
						}
					} else if (runAfterUnit == null) {
						switch (DB_TYPE) {
						case derby:
						case db2:
						case db2on390:
							sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT) VALUES(?, ?)";
							break;
						case oracle:
							sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_NUMBER, JQ_CATEGORY, JQ_SHORT) VALUES(RAMSCHEMA.JQ_NUMBER_SEQ.NEXTVAL, ?, ?)";
							break;
						case sqlServer:
							sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_SHORT) VALUES(?, ?)";
							break;
						}
					} else {
						switch (DB_TYPE) {
						case derby:
							sql = getDerbySQL(QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.get(runAfterUnit), runAfterUnit);
							break;
						case db2:
						case db2on390:
							sql = QUEUE_NEW_JOB_RUNAFTER_DB2_SQL.get(runAfterUnit);
							break;
						case oracle:
							sql = QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL.get(runAfterUnit);
							break;
						case sqlServer:
							sql = QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL.get(runAfterUnit);
							break;
						}
					}
					// Asks the driver to return the generated JQ_NUMBER, which becomes this job's
					// number.
					stmt = connection.prepareStatement(sql, new String[] { "JQ_NUMBER" });
					// Incremented before the insert; if the commit does not happen, the finally
					// block restores the old value.
					++oldcc;
					setCollisionCount(oldcc);
					stmt.setString(1, getCategory());
					if (UtilitiesCommon.isEmptyString(getShortData())) {
						stmt.setNull(2, java.sql.Types.VARCHAR);
					} else {
						stmt.setString(2, getShortData());
					}
					if (after != null) {
						stmt.setTimestamp(3, after);
					} else if (runAfterUnit != null) {
						switch (DB_TYPE) {
						case derby:
						case db2:
						case db2on390:
							stmt.setInt(3, runAfter);
							break;
						case oracle:
							stmt.setInt(3, runAfter);
							// Only Oracle's relative-time SQL takes the unit as a fourth
							// parameter; the DB2 and SQL Server statements are picked per unit
							// instead.
							stmt.setString(4, getOracleTimeUnitSetting(runAfterUnit));
							break;
						case sqlServer:
							stmt.setInt(3, runAfter);
							break;
						}
					}
					if (stmt.executeUpdate() == 1 && (rset = stmt.getGeneratedKeys()).next()) {
						setNumber(rset.getLong(1));
						// Closed and nulled before updateLongData so the finally block does not
						// close them a second time.
						closeAll(rset, stmt, null, true);
						rset = null;
						stmt = null;
						updateLongData(connection);
					} else {
						throw new RepositoryException(MessageFormat.format("Could not create new job of category {0}.", getCategory()));
					}
				} else {
					update(connection, UpdateFlag.queue, runAfter, runAfterUnit, after);
				}
				commit = true;
			} catch (SQLException e) {
				throw new RepositoryException(e);
			} finally {
				if (!commit) {
					if (isnew) {
						// A new job whose insert did not commit goes back to having no number.
						setNumber(-1L);
					}
					setCollisionCount(oldcc);
					setServer(oldServer);
				}
				reset();
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		@Override
		public Job queueSingletonJob(int runAfter, JobTimeUnit runAfterUnit) {
			if (runAfterUnit == null)
				throw new IllegalArgumentException("Queue run interval unit cannot be null.");
			return primQueueSingletonJob(runAfter, runAfterUnit, null);
		}

		@Override
		public Job queueSingletonJob() {
			return primQueueSingletonJob(0, null, null);
		}

		@Override
		public Job queueSingletonJob(Timestamp after) throws JobCollisionDetectedException {
			if (after == null)
				throw new IllegalArgumentException("Queue after time cannot be null.");
			return primQueueSingletonJob(0, null, after);
		}

		/**
		 * A singleton always uses JQ_NUMBER 0, so at most one can exist per category. Returns null
		 * when this job was queued, or the already queued job when one exists.
		 */
		private Job primQueueSingletonJob(int runAfter, JobTimeUnit runAfterUnit, Timestamp after) {
			if (!isNew())
				throw new IllegalStateException("Only new jobs can be queued as a singleton job.");
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			PreparedStatement pstmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try {
				if (DB_TYPE == DbType.sqlServer) {
					stmt = connection.createStatement();
					// SQL Server rejects an explicit value for an identity column unless
					// IDENTITY_INSERT is on for the table.
					stmt.execute("SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE ON");
				}
				try {
					String sql = null;
					if (after != null) {
						runAfterUnit = null;
						sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT, JQ_RUN_AFTER) VALUES(?, 0, ?, ?)";
					} else if (runAfterUnit == null) {
						sql = "INSERT INTO RAMSCHEMA.JOB_QUEUE(JQ_CATEGORY, JQ_NUMBER, JQ_SHORT) VALUES(?, 0, ?)";
					} else {
						switch (DB_TYPE) {
						case derby:
							sql = getDerbySQL(QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.get(runAfterUnit), runAfterUnit);
							break;
						case db2:
						case db2on390:
							sql = QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL.get(runAfterUnit);
							break;
						case oracle:
							sql = QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL.get(runAfterUnit);
							break;
						case sqlServer:
							sql = QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL.get(runAfterUnit);
							break;
						}
					}
					pstmt = connection.prepareStatement(sql);
					setCollisionCount(1);
					setNumber(0L);
					pstmt.setString(1, getCategory());
					if (UtilitiesCommon.isEmptyString(getShortData())) {
						pstmt.setNull(2, java.sql.Types.VARCHAR);
					} else {
						pstmt.setString(2, getShortData());
					}
					if (after != null) {
						pstmt.setTimestamp(3, after);
					} else if (runAfterUnit != null) {
						switch (DB_TYPE) {
						case derby:
						case db2:
						case db2on390:
							pstmt.setInt(3, runAfter);
							break;
						case oracle:
							pstmt.setInt(3, runAfter);
							pstmt.setString(4, getOracleTimeUnitSetting(runAfterUnit));
							break;
						case sqlServer:
							pstmt.setInt(3, runAfter);
							break;
						}
					}
					if (pstmt.executeUpdate() == 1) {
						closeAll(rset, pstmt, null, true);
						rset = null;
						pstmt = null;
					} else {
						throw new RepositoryException(MessageFormat.format("Could not create new singleton job of category {0}.", getCategory()));
					}
				} finally {
					// Turned off before updateLongData runs, whether or not the insert worked.
					if (DB_TYPE == DbType.sqlServer) {
						stmt.execute("SET IDENTITY_INSERT RAMSCHEMA.JOB_QUEUE OFF");
						closeAll(null, stmt, null, true);
						stmt = null;
					}
				}
				updateLongData(connection);
				commit = true;
				return null;
			} catch (SQLException e) {
				// A singleton job always has number 0, so a duplicate key means one is already queued.
				if (isDuplicateKeyError(e)) {
					closeAll(rset, pstmt, null, true);
					rset = null;
					pstmt = null;

					RepoJob job;
					try {
						pstmt = connection.prepareStatement("SELECT JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE" +
								" WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?");

						pstmt.setString(1, getCategory());
						pstmt.setLong(2, 0L);
						rset = pstmt.executeQuery();
						if (rset.next()) {
							// The job is active when JQ_PROGRESS is not null.
							job = new RepoJob(getCategory(), 0L, rset.getInt(1), rset.getString(2), rset.getString(3),
									rset.getTimestamp(4) != null, false, rset.getTimestamp(5));
						} else {
							throw new RepositoryException(MessageFormat.format("Job ({0}, 0) not found.", getCategory()));
						}
					} catch (SQLException e2) {
						throw new RepositoryException(e2);
					}
					return job;
				} else {
					throw new RepositoryException(e);
				}
			} finally {
				reset();
				// Closes the SQL Server statement on the path where the inner finally did not
				// already close it.
				closeAll(null, stmt, null, true);
				closeConnectionWrapper(rset, pstmt, commit);
			}
		}

		@Override
		public void startJob(String server) throws JobCollisionDetectedException {
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			int oldcc = getCollisionCount();
			String oldServer = getServer();
			try {
				// A new job is queued first, and that queue is committed on its own. The saved
				// count is then taken again so a failed start rolls back only to the queued state.
				if (isNew()) {
					queueJob();
					oldcc = getCollisionCount();
				}
				if (UtilitiesCommon.isEmptyString(server)) {
					// An empty server name is stored as "<serverND>", the same marker refreshTo
					// uses for an active job with no server.
					setServer("<serverND>");
				} else {
					setServer(server);
				}
				updateNoQueue(connection, UpdateFlag.start);
				commit = true;
			} catch (SQLException e) {
				throw new RepositoryException(e);
			} finally {
				if (!commit) {
					setCollisionCount(oldcc);
					setServer(oldServer);
				}
				reset();
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		@Override
		public void markProgressing() throws JobCollisionDetectedException {
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			int oldcc = getCollisionCount();
			String oldServer = getServer();
			try {
				if (isNew()) {
					queueJob();
					oldcc = getCollisionCount();
				}
				updateNoQueue(connection, UpdateFlag.update);
				commit = true;
			} catch (SQLException e) {
				throw new RepositoryException(e);
			} finally {
				if (!commit) {
					setCollisionCount(oldcc);
					setServer(oldServer);
				}
				reset();
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		@Override
		public void refresh() throws JobNotFoundException {
			if (isNew()) {
				reset();
				return;
			}
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			try {
				stmt = connection.prepareStatement("SELECT JQ_COLLISION, JQ_SERVER, JQ_SHORT, JQ_PROGRESS, JQ_RUN_AFTER FROM RAMSCHEMA.JOB_QUEUE" +
						" WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?");
				stmt.setString(1, getCategory());
				stmt.setLong(2, getNumber());
				rset = stmt.executeQuery();
				if (rset.next()) {
					refreshTo(rset.getInt(1), rset.getString(2), rset.getString(3), rset.getTimestamp(4) != null, rset.getTimestamp(5));
				} else {
					throw new JobNotFoundException(MessageFormat.format("Job ({0}, {1}) not found.", getCategory(), getNumber()));
				}
			} catch (SQLException e) {
				throw new RepositoryException(e);
			} finally {
				closeConnectionWrapper(rset, stmt, true);
			}
		}

		protected void refreshTo(int cc, String server, String shortData, boolean active, Timestamp runAfter) {
			// An inactive job always has a null server. An active one without a stored server gets
			// "<serverND>".
			super.refreshTo(active ? (server == null ? "<serverND>" : server) : null, shortData, runAfter);
			this.cc = cc;
			this.stale = false;
		}

		/**
		 * A new job has no row, so it counts as already complete.
		 */
		@Override
		public boolean completeJob() {
			if (isNew())
				return true;
			Connection connection = getConnectionWrapper().getConnection();
			PreparedStatement stmt = null;
			boolean commit = false;
			try {
				stmt = connection.prepareStatement("DELETE FROM RAMSCHEMA.JOB_QUEUE"
						+ " WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? AND JQ_COLLISION = ?");
				stmt.setString(1, getCategory());
				stmt.setLong(2, getNumber());
				stmt.setInt(3, getCollisionCount());
				boolean r = stmt.executeUpdate() == 1;
				commit = true;
				return r;
			} catch (SQLException e) {
				throw new RepositoryException(e);
			} finally {
				reset();
				closeConnectionWrapper(null, stmt, commit);
			}
		}

		/**
		 * A requeue is never done here: the run-after offset, unit and time are always zero or
		 * null.
		 */
		private void updateNoQueue(Connection conn, UpdateFlag flag) throws SQLException, JobCollisionDetectedException {
			update(conn, flag, 0, null, null);
		}

		/**
		 * Writes the job row with optimistic locking: the WHERE clause matches the old collision
		 * count and the SET clause stores that count plus one. Placeholders are numbered in build
		 * order, so the binding below must follow the same order. Example: short data set, queue
		 * with a time unit on Oracle gives short=2, amount=3, unit=4, category=5, number=6, old
		 * count=7.
		 */
		private void update(Connection conn, UpdateFlag updFlag, int runAfter, IRepositoryAccess.JobTimeUnit jtu, Timestamp after) throws SQLException, IRepositoryAccess.JobCollisionDetectedException {
			// prepare the update statement
			// in all versions, collisiom count, short data needs to be updated.  set that up now
			StringBuilder ubuf = new StringBuilder("UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_COLLISION = ?");
			int nxtParm = 2;
			int sdParm = -1;
			if (isShortDataSet()) {
				sdParm = nxtParm++;
				ubuf.append(", JQ_SHORT = ? ");   // NB:  always 1st in list of "extra" parms
			}
			// now for the "variable" information
			int serverParm = -1;
			int runAfterParm = -1;
			int runAfterOracleUnitParm = -1;
			int runAtParm = -1;
			switch (updFlag) {
			case update:
				if (isActive()) 
					ubuf.append( DB_TYPE != DbType.oracle ? ", JQ_PROGRESS = CURRENT_TIMESTAMP" : ", JQ_PROGRESS = LOCALTIMESTAMP");
				break;
				
			case queue:
				if (after != null) {
					// An explicit timestamp takes precedence, and dropping the unit keeps the
					// Oracle unit parameter unbound.
					jtu = null;
					ubuf.append(", JQ_SERVER = NULL, JQ_PROGRESS = NULL, JQ_RUN_AFTER = ?");
					runAtParm = nxtParm++;
				} else if (jtu == null) {
					switch (DB_TYPE) {
					case db2:
					case derby:
					case sqlServer:
						ubuf.append(", JQ_SERVER = NULL, JQ_PROGRESS = NULL, JQ_RUN_AFTER = CURRENT_TIMESTAMP");
						break;
					case oracle:
						ubuf.append(", JQ_SERVER = NULL, JQ_PROGRESS = NULL, JQ_RUN_AFTER = LOCALTIMESTAMP");
						break;
					}
				} else {
					ubuf.append(", JQ_SERVER = NULL, JQ_PROGRESS = NULL, JQ_RUN_AFTER = ");
					switch (DB_TYPE) {
					case derby:
						ubuf.append(getDerbySQL(DATEADD_DB2_CLAUSES_SQL.get(jtu), jtu));
						runAfterParm = nxtParm++;
						break;
					case db2:
						ubuf.append(DATEADD_DB2_CLAUSES_SQL.get(jtu));
						runAfterParm = nxtParm++;
						break;
					case oracle:
						ubuf.append(DATEADD_ORACLE_CLAUSES_SQL.get(jtu));
						runAfterParm = nxtParm++;
						runAfterOracleUnitParm = nxtParm++;
						break;
					case sqlServer:
						ubuf.append(DATEADD_SQLSERVER_CLAUSES_SQL.get(jtu));
						runAfterParm = nxtParm++;
						break;
					}
				}
				break;
				
			case start:
				ubuf.append( DB_TYPE != DbType.oracle ? ", JQ_SERVER = ?, JQ_PROGRESS = CURRENT_TIMESTAMP" : ", JQ_SERVER = ?, JQ_PROGRESS = LOCALTIMESTAMP");
				serverParm = nxtParm++; 
				break;
			}
			ubuf.append(" WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? AND JQ_COLLISION = ?");
			
			PreparedStatement ubStmt = null;
			try {
				ubStmt = conn.prepareStatement(ubuf.toString());
				int oldcc = getCollisionCount();
				// The in-memory count is raised before the statement runs, so it stays raised even
				// when the collision exception is thrown.
				setCollisionCount(oldcc + 1);
				ubStmt.setInt(1, getCollisionCount());
				if (sdParm != -1) {
					// Empty short data is stored as NULL rather than as an empty string.
					if (UtilitiesCommon.isEmptyString(getShortData())) 
						ubStmt.setNull(sdParm, java.sql.Types.VARCHAR);
					else 
						ubStmt.setString(sdParm, getShortData());
				}
				if (runAtParm != -1) ubStmt.setTimestamp(runAtParm, after);
				if (runAfterParm != -1) ubStmt.setInt(runAfterParm, runAfter);
				// Oracle date arithmetic takes the unit as a second bound value, after the amount.
				if (runAfterOracleUnitParm != -1) ubStmt.setString(runAfterOracleUnitParm, getOracleTimeUnitSetting(jtu));
				if (serverParm != -1) {
					// A null server and "<serverND>" are both stored as NULL.
					if (getServer() == null || "<serverND>".equals(getServer())) 
						ubStmt.setNull(serverParm, java.sql.Types.VARCHAR);
					else
						ubStmt.setString(serverParm, getServer());
				}
				// nxtParm now points just past the last SET placeholder, which is the first WHERE
				// placeholder.
				ubStmt.setString(nxtParm++, getCategory());
				ubStmt.setLong(nxtParm++, getNumber());
				ubStmt.setInt(nxtParm, oldcc);
				// Zero rows means the stored collision count no longer equals oldcc, or the row is
				// gone.
				if (ubStmt.executeUpdate() == 0) 
					throw new IRepositoryAccess.JobCollisionDetectedException(MessageFormat.format("Collision detected on Job. Job cc={0} for job ({1}, {2})", getCollisionCount(), getCategory(), getNumber()));
				// Long data is written only after the main row update has matched.
				updateLongData(conn);
			} finally {
				closeAll(null, ubStmt, null, true);
			}
		}

		private void updateLongData(Connection conn) throws SQLException {
			if (isLongDataSet()) {
				PreparedStatement ubStmt = null;
				ResultSet rs = null;
				ParallelWriterReader.WriterRunnable ldwrtr = getLongDataWriter();
				
				if ((ldwrtr != null) && (DB_TYPE == DbType.oracle)) {
					// First, make sure that the row in the JOB_QUEUE table has an empty CLOB (if needed) for the write
					ubStmt = conn.prepareStatement("UPDATE RAMSCHEMA.JOB_QUEUE SET JQ_LONGDATA = EMPTY_CLOB() WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? AND JQ_LONGDATA IS NULL");
					try {										
						ubStmt.setString(1, getCategory());
						ubStmt.setLong(2, getNumber());
						ubStmt.executeUpdate();			
					} finally {
						closeAll(null, ubStmt, null, true);
						ubStmt = null;
					}					
				}
		
				try {
					String sql  = null;
					// SQL Server gets no FOR UPDATE clause, while the other databases lock the row
					// for the write.
					switch(DB_TYPE){
					    case sqlServer:
							sql = "SELECT JQ_LONGDATA FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ?";
					    	break;
					   default:
							sql = "SELECT JQ_LONGDATA FROM RAMSCHEMA.JOB_QUEUE WHERE JQ_CATEGORY = ? AND JQ_NUMBER = ? FOR UPDATE";
					}
					// An updatable cursor is required by writeClob and by updateNull/updateRow
					// below.
					ubStmt = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
					ubStmt.setString(1, getCategory());
					ubStmt.setLong(2, getNumber());
					rs = ubStmt.executeQuery();
					if (ldwrtr != null) {
						writeClob(rs, false, 1, ldwrtr);
					} else if (rs.next()) {
						// no long data any more: NULL out the stored value
						rs.updateNull(1);
						rs.updateRow();
					} else {
						LOGGER.warn("Couldn't find long data row for (" + getCategory() + ", " + getNumber() + ")");
					}
				} finally {
					closeAll(rs, ubStmt, null, true);
				}
			}
		}
	}

	public ClosableIterator<IRepositoryAccess.AssetQueryResult> getArtifactIndexingQueryIterator(Timestamp from,
			Timestamp to) {
		// With no bounds at all, the unrestricted indexing iterator is used instead of a range
		// query.
		if (from == null && to == null)
			return getIndexingQueryIterator();
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// the connection is only released here when the iterator could not be created
		boolean failed = true;
		try {
			// Derby shares the DB2 query text, including the WITH CS isolation clause that the
			// other databases do not accept.
			boolean db2 = DB_TYPE == BaseRAMSchemaAccess.DbType.db2 || DB_TYPE == BaseRAMSchemaAccess.DbType.derby;
			if (from == null) {
				stmt = cw.getConnection().prepareStatement(db2
						? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY <= ? ORDER BY ASSET.LAST_ARTIFACTS_DIRTY WITH CS"
						: "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY <= ? ORDER BY ASSET.LAST_ARTIFACTS_DIRTY",
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				stmt.setTimestamp(1, to);
			} else if (to == null) {
				stmt = cw.getConnection().prepareStatement(db2
						? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY >= ? ORDER BY ASSET.LAST_ARTIFACTS_DIRTY WITH CS"
						: "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY >= ? ORDER BY ASSET.LAST_ARTIFACTS_DIRTY",
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				stmt.setTimestamp(1, from);
			} else {
				// BETWEEN includes both ends, so rows dirtied exactly at from or to are returned.
				// The single-bound queries are inclusive as well.
				stmt = cw.getConnection().prepareStatement(db2
						? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_ARTIFACTS_DIRTY WITH CS"
						: "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_ARTIFACTS_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_ARTIFACTS_DIRTY",
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				stmt.setTimestamp(1, from);
				stmt.setTimestamp(2, to);
			}
			rset = stmt.executeQuery();
			failed = false;
			// From here on the iterator owns the statement and connection and releases them when
			// it is closed.
			return new BaseRAMSchemaAccess.AssetIterator(rset, stmt);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			if (failed)
				closeConnectionWrapper(rset, stmt, true);
		}
	}
	
	public com.ibm.ram.repository.sdo.User getUserByLogin(String loginID)
			throws IRepositoryAccess.UserNotFoundException {

		JDBCMediator getUserMediator = null;	
		try {
			ConnectionWrapper cw = getConnectionWrapper();
			getUserMediator = JDBCMediatorFactory.soleInstance.createMediator(
					JDBCMetaData.getUsersQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), 
					"SELECT * FROM RAMSCHEMA.USERID WHERE U_LOGINID = ?",
					cw);
			DataObject userIDArg = getUserMediator.getParameterDataObject();
			userIDArg.setString(0, loginID);
			RAMDataRoot root = (RAMDataRoot) getUserMediator.getGraph(userIDArg);
			if (root.getUsers().isEmpty())
				throw new IRepositoryAccess.UserNotFoundException(MessageFormat.format(
					CoreMessages.getString("exp_ramschemaAccess.user_not_found"), //$NON-NLS-1$
					new Object[] { loginID }));
			// If several users share the login, only the first one in the graph is returned.
			return root.getUsers().get(0);
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			// If throwRepositoryException returns without throwing, the caller receives null.
			throwRepositoryException(e);
			return null;
		} finally {
			// The per-call mediator is always closed, on success, not-found and error alike.
			closeMediator(getUserMediator, true, true);
		}
	}

	public ClosableIterator<IRepositoryAccess.UserEnrolledFeedResult> getMetricsUserEnrolledFeedQueryIterator(int user,
			Timestamp sinceTime, Timestamp upToTime, int metricType) {
		BaseRAMSchemaAccess.TimestampStyle timestampStyle = getTimestampStyle(sinceTime, upToTime);
		ConnectionWrapper cw = getConnectionWrapper();
		Statement stmt = null;
		ResultSet rset = null;
		boolean failed = true;
		try {
			String query;
			switch (DB_TYPE) {
				case db2:
				case derby:
					query = USER_ENROLLED_FEED_DB2.get(timestampStyle);
					break;
				case oracle:
					query = USER_ENROLLED_FEED_ORACLE.get(timestampStyle);
					break;
				case sqlServer:
					query = USER_ENROLLED_FEED_SQLSERVER.get(timestampStyle);
					break;
				default:
					throw new IllegalStateException("Unsupported database: " + DB_TYPE);
			}
			PreparedStatement pstmt;
			// Derby uses the DB2 text. Each map is keyed by the timestamp style, so the chosen
			// text must match the parameters bound below.
			stmt = pstmt = cw.getConnection().prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			// The user id is bound three times because the query text uses it in three places,
			// followed by the metric type in slot 4.
			pstmt.setInt(1, user);
			pstmt.setInt(2, user);
			pstmt.setInt(3, user);
			pstmt.setInt(4, metricType);
			// Timestamp slots start at 5. The between style binds 5 and 6, a single bound uses
			// only 5, and any other style binds no timestamp.
			switch (timestampStyle) {
				case from:
					pstmt.setTimestamp(5, sinceTime);
					break;
				case between:
					pstmt.setTimestamp(5, sinceTime);
					pstmt.setTimestamp(6, upToTime);
					break;
				case upto:
					pstmt.setTimestamp(5, upToTime);
					break;
				default:
					break;
			}
			rset = pstmt.executeQuery();
			failed = false;
			// The iterator takes over the statement and result set; the connection is only
			// released in finally when this point was not reached.
			return new UserEnrolledFeedResultIterator(rset, stmt);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			if (failed)
				closeConnectionWrapper(rset, stmt, true);
		}
	}

	public Subscription getSubscription(com.ibm.ram.repository.sdo.User user, SubscriptionType type, long dbid)
			throws IRepositoryAccess.SubscriptionNotFoundException {
		try {
			ConnectionWrapper cw = getConnectionWrapper();
			// the mediator is created once and reused with the current connection
			if (getSubscriptionMediator == null)
				getSubscriptionMediator = JDBCMediatorFactory.soleInstance.createMediator(
						JDBCMetaData.getSubscriptionUserTypeDBIDQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			else
				getSubscriptionMediator.setConnectionWrapper(cw);
			DataObject paramDO = getSubscriptionMediator.getParameterDataObject();
			paramDO.setInt("USERID", user.getId());
			paramDO.setInt("SUBTYPE", type.getValue());
			paramDO.setLong("SUBTYPEDBID", dbid);
			// Parameters are bound by name, so they must match the names in the subscription query
			// metadata.
			RAMDataRoot root = (RAMDataRoot) getSubscriptionMediator.getGraph(paramDO);
			if (root.getSubscriptions().isEmpty())
				throw new IRepositoryAccess.SubscriptionNotFoundException("Subscription for user/type/dbid "
						+ user.getId() + "/" + type + "/" + dbid + " not found");
			// When more than one subscription matches user, type and dbid, the first in the graph
			// is returned.
			return root.getSubscriptions().get(0);
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getSubscriptionMediator, true, true);
		}
	}

	/**
	 * Tells update() which state change is being written: a plain progress update, a requeue, or a
	 * start.
	 */
	private enum UpdateFlag {
		update,
		queue,
		start,
	}

	protected class UserEnrolledFeedResultIterator extends MetricsIterator<IRepositoryAccess.UserEnrolledFeedResult> {
		// result set columns holding the enrollment flags
		private static final int SUBSCRIBER_NDX = 10;
		private static final int OWNER_NDX = 11;
		private static final int COLLABORATOR_NDX = 12;		
		private static final int REVIEWER_NDX = 13;
		
		public UserEnrolledFeedResultIterator(ResultSet rs, Statement s) {
			super(rs, s);
		}

		@Override
		protected MetricsIterator<IRepositoryAccess.UserEnrolledFeedResult>.AbstractMetricsQueryResult<IRepositoryAccess.UserEnrolledFeedResult> createQueryResult() {
			// Oracle rows use a separate result class, which fills the enroll types in
			// extendProcessNewRow.
			switch (DB_TYPE){
				case oracle: return new UserEnrolledFeedResultOracle();
				default:  return new UserEnrolledFeedResultRegular();
			}
		}
		
		private class UserEnrolledFeedResultRegular extends MetricsQueryResultRegular<IRepositoryAccess.UserEnrolledFeedResult> implements IRepositoryAccess.UserEnrolledFeedResult {
			
			private Set<IRepositoryAccess.EnrollType> enrolledTypes = EnumSet.noneOf(IRepositoryAccess.EnrollType.class);
			
			@Override
			protected void processNewRow() {
				super.processNewRow();
				wasAssetQuery = false;
				// additional information is placed into the user enrolled feed result
				enrolledTypes.clear();
				try {
					if (resultSet.getInt(SUBSCRIBER_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.subscriber);
					if (resultSet.getInt(OWNER_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.owner);
					if (resultSet.getInt(COLLABORATOR_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.collaborator);
					if (resultSet.getInt(REVIEWER_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.reviewer);
				} catch (SQLException e) {
					processSQLException(e);
				}
			}
			
			public Set<IRepositoryAccess.EnrollType> getEnrolledTypes() {
				return enrolledTypes;
			}
		}

		// Oracle based result set
		private class UserEnrolledFeedResultOracle extends MetricsQueryResultOracle<IRepositoryAccess.UserEnrolledFeedResult> implements IRepositoryAccess.UserEnrolledFeedResult {

			private Set<IRepositoryAccess.EnrollType> enrolledTypes = EnumSet.noneOf(IRepositoryAccess.EnrollType.class);
			
			@Override
			protected void extendProcessNewRow() {
				// additional information is placed into the user enrolled feed result
				enrolledTypes.clear();
				try {
					if (resultSet.getInt(SUBSCRIBER_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.subscriber);
					if (resultSet.getInt(OWNER_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.owner);
					if (resultSet.getInt(COLLABORATOR_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.collaborator);
					if (resultSet.getInt(REVIEWER_NDX) != 0) 
						enrolledTypes.add(IRepositoryAccess.EnrollType.reviewer);
				} catch (SQLException e) {
					processSQLException(e);
				}
			}
						
			public Set<IRepositoryAccess.EnrollType> getEnrolledTypes() {
				return enrolledTypes;
			}
		}		
	}
}
