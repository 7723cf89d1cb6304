package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetDeleteActivity;
import com.ibm.ram.repository.sdo.AssetPendingControl;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.SubscriptionFrequencyRetrievalType;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.storage.IAccessContext;
import com.ibm.ram.repository.storage.PersistAssetDescriptor;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.LogLine;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.repository.configuration.ServerPathConfiguration;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import com.ibm.websphere.sdo.mediator.jdbc.exception.OCCException;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import commonj.sdo.DataObject;
import java.text.MessageFormat;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.EDataGraph;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.impl.ClassificationSchema_sdoImpl;
import com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import java.io.FilterInputStream;
import java.io.FileNotFoundException;
import java.io.ByteArrayOutputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URISyntaxException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.xml.sax.InputSource;

/**
 * The base of the repository's database access (RAMSCHEMA): the database's type and its error
 * reading, and the one connection that the calls of a repository access share. Each
 * getConnectionWrapper() is matched by a closeConnectionWrapper(...); the outermost close commits,
 * or rolls back when a call closed without commit, and gives the connection back.
 */
public abstract class BaseRAMSchemaAccess implements IRepositoryAccess {

	/**
	 * The databases that the repository runs on.
	 */
	public enum DbType {
		db2("DB2"), db2on390("DB2 for z/OS"), oracle("Oracle"), sqlServer("SQL Server"), derby("Derby"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		private final String displayName;

		private DbType(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	protected static final Logger LOGGER = Logger.getLogger(BaseRAMSchemaAccess.class);

	/**
	 * The data source's JNDI name under java:comp/env/jdbc.
	 */
	private static final String DATA_SOURCE = "RAM_Con"; //$NON-NLS-1$

	protected static DbType DB_TYPE;

	private static String DB_URL;

	/**
	 * The database's and its JDBC driver's versions as major * 100 + minor, 905 for 9.5.
	 */
	protected static int DB_VERSION;

	protected static int DB_JDBC_DRIVER_VERSION;

	static GetDatabaseSpecificInfo DB_SPECIFIC_INFO;

	protected ConnectionWrapper connectionWrapper;

	/**
	 * The open getConnectionWrapper() calls.
	 */
	protected int connectionUsageCnt;

	/**
	 * Above 0, the connection stays open after the last close.
	 */
	protected int maintainConnectionCnt;

	/**
	 * Release fails loudly while a connection is open (for tests).
	 */
	protected boolean testRelease;

	/**
	 * What a collision test hands this access through JUnitRAMSchemaAccess: its steps, whether a
	 * save is to fail as in a crash, and the persist descriptor of such a save. The saves here run
	 * none of them.
	 */
	Runnable step1, step2, step3, step4;

	boolean simulateCrash;

	PersistAssetDescriptor crashedPad;

	/**
	 * The ids of the simple asset workflow's states, once read or made.
	 */
	protected static int SUBMITTED_STATE_DBID = -1;

	protected static int APPROVED_STATE_DBID = -1;

	protected static int RETIRED_STATE_DBID = -1;

	private UniqueKeyMediator stateUniqueKeyMediator;

	private static final String SERVER_PATH_KEY = "ram.serverPath"; //$NON-NLS-1$

	private static Configuration serverPathConfig;

	private static final List<ServerPathConfiguration.ServerPathChangeListener> SERVER_PATH_LISTENERS = new CopyOnWriteArrayList<ServerPathConfiguration.ServerPathChangeListener>();

	private Connection connection;

	private boolean rollbackOnly;

	protected BaseRAMSchemaAccess() {
		synchronized (BaseRAMSchemaAccess.class) {
			if (DB_TYPE == null) {
				Connection con = createJDBCConnection(DATA_SOURCE);
				try {
					DatabaseMetaData meta = con.getMetaData();
					DB_URL = meta.getURL();
					DB_VERSION = meta.getDatabaseMajorVersion() * 100 + meta.getDatabaseMinorVersion();
					DB_JDBC_DRIVER_VERSION = meta.getDriverMajorVersion() * 100 + meta.getDriverMinorVersion();
					DB_TYPE = getDbType(meta.getDatabaseProductName(), meta.getDatabaseProductVersion());
				} catch (SQLException e) {
					throw new IRepositoryAccess.RepositoryException(e);
				} finally {
					closeAll(null, null, con, true);
				}
			}
		}
	}

	/**
	 * The type of the database that the product name and version tell.
	 */
	static DbType getDbType(String product, String version) {
		DbType type;
		if (product.startsWith("DB2")) { //$NON-NLS-1$
			type = version != null && version.startsWith("DSN") ? DbType.db2on390 : DbType.db2; //$NON-NLS-1$
		} else if (product.startsWith("Oracle")) { //$NON-NLS-1$
			type = DbType.oracle;
		} else if (product.startsWith("Microsoft SQL Server")) { //$NON-NLS-1$
			type = DbType.sqlServer;
		} else if (product.startsWith("Apache Derby")) { //$NON-NLS-1$
			type = DbType.derby;
		} else {
			throw new IRepositoryAccess.RepositoryException("Unsupported database: " + product); //$NON-NLS-1$
		}
		switch (type) {
			case oracle:
				DB_SPECIFIC_INFO = new OracleGetDatabaseSpecificInfo();
				break;
			case sqlServer:
				DB_SPECIFIC_INFO = new SQLServerGetDatabaseSpecificInfo();
				break;
			default:
				DB_SPECIFIC_INFO = new GetDatabaseSpecificInfo();
				break;
		}
		return type;
	}

	public static DbType getDBType() {
		return DB_TYPE;
	}

	public static String getDBURL() {
		return DB_URL;
	}

	/**
	 * A new connection of the data source java:comp/env/jdbc/NAME, not in auto-commit.
	 */
	public static Connection createJDBCConnection(String name) {
		try {
			DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/" + name); //$NON-NLS-1$
			Connection con = ds.getConnection();
			con.setAutoCommit(false);
			return con;
		} catch (NamingException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * The database that the repository uses, as lines of a report at the given level.
	 */
	public static List<LogLine> printDBInfo(Level level) {
		List<LogLine> lines = new ArrayList<LogLine>();
		if (DB_TYPE == null) {
			lines.add(new LogLine("Database: not connected yet", level)); //$NON-NLS-1$
			return lines;
		}
		lines.add(new LogLine("Database: " + DB_TYPE.getDisplayName() + " " + (DB_VERSION / 100) + "." + (DB_VERSION % 100), level)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		lines.add(new LogLine("Database URL: " + DB_URL, level)); //$NON-NLS-1$
		lines.add(new LogLine("JDBC driver: " + (DB_JDBC_DRIVER_VERSION / 100) + "." + (DB_JDBC_DRIVER_VERSION % 100), level)); //$NON-NLS-1$ //$NON-NLS-2$
		return lines;
	}

	/**
	 * The shared connection, opened on first use; each call is matched by a close.
	 */
	protected ConnectionWrapper getConnectionWrapper() {
		if (connectionWrapper == null) {
			final Connection con = createJDBCConnection(DATA_SOURCE);
			connection = con;
			rollbackOnly = false;
			connectionWrapper = new ConnectionWrapper() {
				public Connection getConnection() {
					return con;
				}
			};
		}
		connectionUsageCnt++;
		return connectionWrapper;
	}

	/**
	 * Ends one use of the shared connection. The last use commits, unless a use ended without
	 * commit, and gives the connection back.
	 */
	protected void closeConnectionWrapper(boolean commit) {
		if (!commit) {
			rollbackOnly = true;
		}
		if (--connectionUsageCnt > 0 || maintainConnectionCnt > 0 || connectionWrapper == null) {
			return;
		}
		connectionUsageCnt = 0;
		Connection con = connection;
		connection = null;
		connectionWrapper = null;
		closeAll(null, null, con, !rollbackOnly);
	}

	protected void closeConnectionWrapper(ResultSet rset, Statement stmt, boolean commit) {
		closeAll(rset, stmt, null, commit);
		closeConnectionWrapper(commit);
	}

	protected void commitConnectionWrapper() throws SQLException {
		connection.commit();
	}

	protected void rollbackConnectionWrapper() {
		try {
			connection.rollback();
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Closes what is given; a connection is committed (or rolled back) first.
	 */
	public static void closeAll(ResultSet rset, Statement stmt, Connection con, boolean commit) {
		try {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				if (commit) {
					con.commit();
				} else {
					con.rollback();
				}
			}
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					LOGGER.warn("Could not close the connection.", e); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Streams what the writer writes into a CLOB column of an updatable result set's row and
	 * updates the row; onRow tells that the result set already stands on it, else its next row is
	 * taken.
	 */
	protected void writeClob(ResultSet rset, boolean onRow, int column, ParallelWriterReader.WriterRunnable writer) throws SQLException {
		if (!onRow) {
			rset.next();
		}
		ParallelWriterReader reader = new ParallelWriterReader(writer);
		try {
			rset.updateCharacterStream(column, reader);
			rset.updateRow();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
	}

	/**
	 * Loads the XML that the reader gives into the resource, or into a new one of the resource
	 * set at the URI; the reader is closed.
	 */
	protected XMLResource createLoadResource(URI uri, Reader reader, XMLResource resource, ResourceSet resSet) throws IOException {
		try {
			if (resource == null) {
				resource = (XMLResource) resSet.createResource(uri);
			}
			resource.load(new InputSource(reader), null);
			return resource;
		} finally {
			reader.close();
		}
	}

	protected UniqueKeyMediator getStateUniqueKeyMediator() {
		if (stateUniqueKeyMediator == null) {
			stateUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getStateUniqueKey());
		}
		return stateUniqueKeyMediator;
	}

	protected int getSubmitStateId() {
		if (SUBMITTED_STATE_DBID < 0) {
			SUBMITTED_STATE_DBID = getStateId("com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.submitted"); //$NON-NLS-1$
		}
		return SUBMITTED_STATE_DBID;
	}

	protected int getApprovedStateId() {
		if (APPROVED_STATE_DBID < 0) {
			APPROVED_STATE_DBID = getStateId("com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.approved"); //$NON-NLS-1$
		}
		return APPROVED_STATE_DBID;
	}

	/**
	 * The id of the workflow state; -1 while the schema step that makes it has not run.
	 */
	private int getStateId(String workflowStateId) {
		Connection con = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = con.prepareStatement("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID = ?"); //$NON-NLS-1$
			stmt.setString(1, workflowStateId);
			rset = stmt.executeQuery();
			return rset.next() ? rset.getInt(1) : -1;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * Ends a mediator's use of the shared connection.
	 */
	protected void closeMediator(JDBCMediator mediator, boolean closeConnection, boolean commit) {
		if (mediator != null) {
			mediator.setConnectionWrapper(null);
		}
		if (closeConnection) {
			closeConnectionWrapper(commit);
		}
	}

	/**
	 * Throws the mediator's failure as a RepositoryException, a DeadlockException when the
	 * database rolled back for a deadlock.
	 */
	protected void throwRepositoryException(MediatorException e) {
		Exception orig = e.getOriginalException();
		if (orig instanceof QueryEngineException && ((QueryEngineException) orig).getException() instanceof SQLException
				&& isDeadlockError((SQLException) ((QueryEngineException) orig).getException())) {
			throw new IRepositoryAccess.DeadlockException(0, e.getMessage(), e);
		}
		throw new IRepositoryAccess.RepositoryException(e);
	}

	protected boolean isDuplicateKeyError(SQLException e) {
		return DB_SPECIFIC_INFO.isDuplicateKeyError(e);
	}

	protected boolean isDeadlockError(SQLException e) {
		return DB_SPECIFIC_INFO.isDeadlockError(e);
	}

	/**
	 * The columns whose size handleTruncation knows.
	 */
	public enum ColumnId {
		LiborarVC_ID, ClassSchemaURI, AssetTypeURI
	}

	/**
	 * The text cut to at most maxLength characters, the last three of them "..." when asked for.
	 */
	protected String handleTruncation(String s, boolean addElipses, int maxLength) {
		if (s == null || s.length() <= maxLength) {
			return s;
		}
		if (addElipses && maxLength > 3) {
			return s.substring(0, maxLength - 3) + "..."; //$NON-NLS-1$
		}
		return s.substring(0, maxLength);
	}

	/**
	 * Which of the two times bound a query: none, the start, both or the end.
	 */
	public enum TimestampStyle {
		all, from, between, upto
	}

	protected static TimestampStyle getTimestampStyle(Timestamp from, Timestamp to) {
		if (from == null) {
			return to == null ? TimestampStyle.all : TimestampStyle.upto;
		}
		return to == null ? TimestampStyle.from : TimestampStyle.between;
	}

	/**
	 * Whether saving an asset counts a new revision: only when its contents changed, or always.
	 */
	public enum ChangeRevisionCount {
		keep, force
	}

	/**
	 * What a save of an asset does: create a submitted asset or update one.
	 */
	public enum SaveAssetType {
		createSubmissionAsset, updateAsset
	}

	/**
	 * The data moves that a schema step leaves for after it, done once the server runs.
	 */
	public enum MigrateOptions {
		needLifecycleAssetRestrictionsMigration, needLifecycleRoleMigration, needLifecycleAssetReviewBoardMigration,
		needQueueLongRunningAssetMigration, needJazzCommunityConnectionMigration, needMarkCommunityAssetsDirtyMigration,
		needLifecycleDeltaMigration
	}

	/**
	 * The schema's version as the configuration keeps it, "VERSION[ options NAME...]": the
	 * version of the last schema step done, and the data moves that steps left for later, which
	 * stay stored until they are done. Unknown option names are passed over.
	 */
	public static class VersionInfo {
		public String dbVersion;
		public final EnumSet<MigrateOptions> options = EnumSet.noneOf(MigrateOptions.class);
		/**
		 * The statements of an Oracle step done so far, as the step counts them.
		 */
		public int oracleStep;

		public VersionInfo(String storedVersion) {
			int ndx = storedVersion.indexOf(" options "); //$NON-NLS-1$
			dbVersion = ndx < 0 ? storedVersion : storedVersion.substring(0, ndx);
			if (ndx >= 0) {
				StringTokenizer parser = new StringTokenizer(storedVersion.substring(ndx + " options ".length())); //$NON-NLS-1$
				while (parser.hasMoreTokens()) {
					try {
						options.add(MigrateOptions.valueOf(parser.nextToken()));
					} catch (IllegalArgumentException e) {
						// not an option of these steps
					}
				}
			}
		}

		/**
		 * The next step's version; its Oracle statements start from the first.
		 */
		public VersionInfo setBaseVersion(String version) {
			dbVersion = version;
			oracleStep = 0;
			return this;
		}

		@Override
		public String toString() {
			StringBuilder buf = new StringBuilder(dbVersion);
			if (!options.isEmpty()) {
				buf.append(" options"); //$NON-NLS-1$
				for (MigrateOptions option : options) {
					buf.append(' ').append(option.name());
				}
			}
			return buf.toString();
		}
	}

	/**
	 * Stores the schema's version in its configuration row, in the transaction of the step.
	 */
	protected void setNewVersion(Configuration dbConfig, VersionInfo vi) {
		setNewVersion(dbConfig, vi.toString());
	}

	/**
	 * The same, for the configuration row of the root that the step read.
	 */
	protected void setNewVersion(RAMDataRoot dbVersionRoot, Configuration dbConfig, String version) {
		setNewVersion(dbConfig, version);
	}

	protected void setNewVersion(Configuration dbConfig, String version) {
		Connection con = getConnectionWrapper().getConnection();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			stmt = con.prepareStatement("UPDATE RAMSCHEMA.CONFIGURATION SET VALUE = ? WHERE CONFIG_KEY = ?"); //$NON-NLS-1$
			stmt.setString(1, version);
			stmt.setString(2, dbConfig.getKey());
			stmt.executeUpdate();
			dbConfig.setValue(version);
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	/**
	 * The rows of a query, one result a row. Unless local, the iterator holds one use of the
	 * shared connection and ends it when closed; a local one closes its result set and statement
	 * only, as its caller holds the connection. It closes itself after the last row.
	 */
	protected abstract class ResultIteratorImpl<T> implements ClosableIterator<T> {
		protected final ResultSet resultSet;
		protected final Statement statement;
		private final boolean local;
		private Boolean nextRow;
		private boolean lastRow;
		private boolean closed;

		protected ResultIteratorImpl(ResultSet resultSet, Statement statement) {
			this(resultSet, statement, false);
		}

		protected ResultIteratorImpl(ResultSet resultSet, Statement statement, boolean local) {
			this.resultSet = resultSet;
			this.statement = statement;
			this.local = local;
		}

		/**
		 * The result of the current row.
		 */
		protected abstract T processResultSetRow();

		protected abstract void aboutToClose(boolean commit);

		public boolean hasNext() {
			if (nextRow == null && !closed) {
				try {
					nextRow = resultSet.next();
				} catch (SQLException e) {
					close(false);
					throw new IRepositoryAccess.RepositoryException(e);
				}
			}
			if (nextRow == null || !nextRow) {
				close(true);
				return false;
			}
			return true;
		}

		/**
		 * For a row that reads ahead (several rows make one result): moves to the next row,
		 * false at the end.
		 */
		protected boolean needMoreRows() throws SQLException {
			lastRow = resultSet.next();
			return lastRow;
		}

		/**
		 * Hands back the row that needMoreRows moved to, so that the next result starts from it
		 * instead of reading on.
		 */
		protected void returnLastRow() {
			nextRow = lastRow;
		}

		public T next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			nextRow = null;
			return processResultSetRow();
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public void close() {
			close(true);
		}

		protected void close(boolean commit) {
			if (closed) {
				return;
			}
			closed = true;
			aboutToClose(commit);
			if (local) {
				closeAll(resultSet, statement, null, commit);
			} else {
				closeConnectionWrapper(resultSet, statement, commit);
			}
		}
	}

	/**
	 * The assets of a query that selects ID, STATEID, LAST_MODIFIED, LAST_DIRTY,
	 * LAST_ARTIFACTS_DIRTY, EXTERNALID, VERSION and PENDING_STATUS, in that order.
	 */
	protected class AssetIterator extends ResultIteratorImpl<IRepositoryAccess.AssetQueryResult> {

		public AssetIterator(ResultSet resultSet, Statement statement) {
			super(resultSet, statement);
		}

		@Override
		protected IRepositoryAccess.AssetQueryResult processResultSetRow() {
			IRepositoryAccess.AssetQueryResult result = new IRepositoryAccess.AssetQueryResult();
			try {
				result.assetId = resultSet.getInt(1);
				result.stateId = resultSet.getInt(2);
				result.lastModified = resultSet.getTimestamp(3);
				result.lastDirty = resultSet.getTimestamp(4);
				result.lastArtifactsDirty = resultSet.getTimestamp(5);
				result.externalId = resultSet.getString(6);
				result.version = resultSet.getString(7);
				// the submitted copy of an asset stands beside its approved one
				result.isSubmissionAsset = resultSet.getInt(8) == AssetPendingStatus.PENDING_COPY;
				return result;
			} catch (SQLException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}

		@Override
		protected void aboutToClose(boolean commit) {
		}
	}

	/**
	 * The rows of a metrics query, which selects ID, METRICTYPE, ASSETID, USERID, TIME_STAMP,
	 * NUMBER_DATA, STRING_DATA, LARGE_STRING_DATA and COLLISION of RAMSCHEMA.REPOSITORYMETRIC in
	 * that order, one result a row.
	 */
	protected abstract class MetricsIterator<T extends IRepositoryAccess.MetricsQueryResult> extends ResultIteratorImpl<T> {

		protected MetricsIterator(ResultSet resultSet, Statement statement) {
			super(resultSet, statement);
		}

		/**
		 * An empty result of the kind that the database's rows fill.
		 */
		protected abstract AbstractMetricsQueryResult<T> createQueryResult();

		@SuppressWarnings("unchecked")
		@Override
		protected T processResultSetRow() {
			AbstractMetricsQueryResult<T> result = createQueryResult();
			result.processNewRow();
			return (T) result;
		}

		@Override
		protected void aboutToClose(boolean commit) {
		}

		/**
		 * Ends the query on a failure to read its row.
		 */
		protected void processSQLException(SQLException e) {
			close(false);
			throw new IRepositoryAccess.RepositoryException(e);
		}

		/**
		 * One row of the query. The asset's name, GUID, version, pending status and management
		 * style are those that the query selected (wasAssetQuery), else those of the asset read by its id.
		 */
		protected abstract class AbstractMetricsQueryResult<R> implements IRepositoryAccess.MetricsQueryResult {
			protected boolean wasAssetQuery;
			protected String assetName;
			protected String assetGUID;
			protected String assetVersion;
			protected AssetPendingStatus assetPendingStatus;
			protected ManagementStyle assetStyle;
			private boolean set;
			private long metricId;
			private int metricType;
			private int assetId;
			private int userId;
			private Timestamp timestamp;
			private long numberData;
			private String stringData;
			private String longStringData;
			private int collisionCount;

			/**
			 * Reads the current row.
			 */
			protected void processNewRow() {
				try {
					metricId = resultSet.getLong(1);
					metricType = resultSet.getInt(2);
					assetId = resultSet.getInt(3);
					userId = resultSet.getInt(4);
					timestamp = resultSet.getTimestamp(5);
					numberData = resultSet.getLong(6);
					stringData = resultSet.getString(7);
					longStringData = resultSet.getString(8);
					collisionCount = resultSet.getInt(9);
					set = true;
				} catch (SQLException e) {
					processSQLException(e);
				}
			}

			public long getMetricId() {
				return metricId;
			}

			public int getMetricType() {
				return metricType;
			}

			public int getAssetID() {
				return assetId;
			}

			public String getAssetName() {
				return wasAssetQuery ? assetName : asset() == null ? null : asset().getName();
			}

			public String getAssetGUID() {
				return wasAssetQuery ? assetGUID : asset() == null ? null : asset().getExternalId();
			}

			public String getAssetVersion() {
				return wasAssetQuery ? assetVersion : asset() == null ? null : asset().getVersion();
			}

			public AssetPendingStatus getAssetPendingStatus() {
				return wasAssetQuery ? assetPendingStatus : asset() == null ? null : asset().getPending();
			}

			public ManagementStyle getAssetStyle() {
				return wasAssetQuery ? assetStyle : asset() == null ? null : asset().getManagementStyle();
			}

			private Asset_sdo asset;

			private boolean assetRead;

			/**
			 * The asset of a query that selects its id only, read by it once; null when it is gone.
			 */
			private Asset_sdo asset() {
				if (!assetRead && assetId != 0) {
					assetRead = true;
					try {
						asset = getAssetForId(assetId).getAssets().get(0);
					} catch (IRepositoryAccess.AssetNotFoundException e) {
						// none
					}
				}
				return asset;
			}

			public int getUserId() {
				return userId;
			}

			/**
			 * The query selects the user's id only: the user is read by it, null when it is gone.
			 */
			public User getUser() {
				try {
					return BaseRAMSchemaAccess.this.getUser(userId);
				} catch (IRepositoryAccess.UserNotFoundException e) {
					return null;
				}
			}

			public Timestamp getTimestamp() {
				return timestamp;
			}

			public long getNumberData() {
				return numberData;
			}

			public String getStringData() {
				return stringData;
			}

			public String getLongStringData() {
				return longStringData;
			}

			public int getCollisionCount() {
				return collisionCount;
			}

			public boolean wasSet() {
				return set;
			}
		}

		protected class MetricsQueryResultRegular<R> extends AbstractMetricsQueryResult<R> {
		}

		/**
		 * A row of the Oracle form of a query, which its subclass reads on in extendProcessNewRow.
		 */
		protected class MetricsQueryResultOracle<R> extends AbstractMetricsQueryResult<R> {
			@Override
			protected void processNewRow() {
				super.processNewRow();
				extendProcessNewRow();
			}

			protected void extendProcessNewRow() {
			}
		}
	}

	/**
	 * The users of a query that selects ID, NAME, EMAIL, PHONE, USERID, EMAIL_FORMAT,
	 * SUBSCRIPTION_FREQUENCY and UID_STATUS of RAMSCHEMA.USERID, in that order.
	 */
	protected class UsersIterator extends ResultIteratorImpl<IRepositoryAccess.UserQueryResult> {

		public UsersIterator(ResultSet resultSet, Statement statement) {
			super(resultSet, statement);
		}

		@Override
		protected IRepositoryAccess.UserQueryResult processResultSetRow() {
			try {
				final User user = SDOFactory.eINSTANCE.createUser();
				user.setId(resultSet.getInt(1));
				user.setName(resultSet.getString(2));
				user.setEmail(resultSet.getString(3));
				user.setPhone(resultSet.getString(4));
				user.setUserid(resultSet.getString(5));
				user.setEmailFormatId(resultSet.getInt(6));
				user.setSubscriptionFrequencyId(resultSet.getInt(7));
				user.setUserStatusId(resultSet.getShort(8));
				user.setLoginid(resultSet.getString(9));
				return new IRepositoryAccess.UserQueryResult() {
					public int getUserDBId() {
						return user.getId();
					}

					public String getUserId() {
						return user.getUserid();
					}

					public String getName() {
						return user.getName();
					}

					public String getEMail() {
						return user.getEmail();
					}

					public String getLoginID() {
						return user.getLoginid();
					}

					public User getUser() {
						return user;
					}
				};
			} catch (SQLException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}

		@Override
		protected void aboutToClose(boolean commit) {
		}
	}

	/**
	 * A column's bytes; closing it closes the result set and statement and ends the use of the
	 * shared connection that read them.
	 */
	protected class ResultSetInputStream extends FilterInputStream {
		private final ResultSet resultSet;
		private final Statement statement;
		private boolean closed;

		public ResultSetInputStream(InputStream in, ResultSet resultSet, Statement statement) {
			super(in);
			this.resultSet = resultSet;
			this.statement = statement;
		}

		@Override
		public void close() throws IOException {
			if (closed) {
				return;
			}
			closed = true;
			try {
				super.close();
			} finally {
				closeConnectionWrapper(resultSet, statement, true);
			}
		}
	}

	/**
	 * Reads the characters of a buffer.
	 */
	protected static class StringBufferReader extends Reader {
		private final StringBuffer buffer;
		private int next;

		public StringBufferReader(StringBuffer buffer) {
			this.buffer = buffer;
		}

		@Override
		public int read(char[] cbuf, int off, int len) {
			if (next >= buffer.length()) {
				return -1;
			}
			int count = Math.min(len, buffer.length() - next);
			buffer.getChars(next, next + count, cbuf, off);
			next += count;
			return count;
		}

		@Override
		public void close() {
		}
	}

	/**
	 * Supplies the values that the repository's objects load only when read: an asset type's,
	 * and an asset type's in a community, configuration and a classification schema's XMI, from
	 * the database of the access that the settings are made for.
	 */
	protected abstract static class RAMLazyLoadSettings extends LazyLoadFeatureResourceSetAdapter {
		private BaseRAMSchemaAccess repo;

		protected BaseRAMSchemaAccess getRepo() {
			return repo;
		}

		@Override
		public String getAssetType_Configuration(AssetType assetType) {
			return repo.readString("SELECT CONFIGURATION FROM RAMSCHEMA.ASSETTYPE WHERE ID = ?", assetType.getId()); //$NON-NLS-1$
		}

		@Override
		public String getAssetTypeCommunityRelationship_Configuration(AssetTypeCommunityRelationship atcr) {
			return repo.readString("SELECT ATCM_CONFIGURATION FROM RAMSCHEMA.ASSETTYPE_COMMUN WHERE ATCM_ASSETTYPEID = ? AND ATCM_COMMUNID = ?", //$NON-NLS-1$
					atcr.getAssetTypeId(), atcr.getCommunityId());
		}

		@Override
		public String getClassificationSchemaString(ClassificationSchema_sdo schema) {
			return repo.readString("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?", schema.getURI()); //$NON-NLS-1$
		}
	}

	/**
	 * The settings whose lazy loads adaptSDOObjectForLazyLoad hands to a root's resource set.
	 */
	protected abstract RAMLazyLoadSettings createLazyLoadSettings();

	/**
	 * Puts the root into a resource of the access's resource set, when it is in none, and gives
	 * the set this access's lazy loads.
	 */
	protected RAMDataRoot adaptSDOObjectForLazyLoad(RAMDataRoot root) {
		if (root.eResource() == null) {
			Resource resource = new ResourceImpl(URI.createURI("RAM:/root")); //$NON-NLS-1$
			getResourceSet().getResources().add(resource);
			resource.getContents().add(root);
		}
		if (root.eResource().getResourceSet() != null) {
			adaptSDOResourceSetForLazyLoad(root.eResource().getResourceSet());
		}
		return root;
	}

	/**
	 * Gives the resource set this access's lazy loads, unless it has some.
	 */
	public void adaptSDOResourceSetForLazyLoad(ResourceSet resourceSet) {
		RAMLazyLoadSettings settings = createLazyLoadSettings();
		settings.repo = this;
		LazyLoadFeatureResourceSetAdapter.addToResourceSet(settings, resourceSet);
	}

	/**
	 * The configuration row of the server's path (ram.serverPath), read once and kept until a
	 * refresh or a reset.
	 */
	public Configuration getCurrentServerPathConfig(boolean refresh) {
		synchronized (BaseRAMSchemaAccess.class) {
			if (refresh || serverPathConfig == null) {
				Configuration config = SDOFactory.eINSTANCE.createConfiguration();
				config.setKey(SERVER_PATH_KEY);
				config.setValue(readString("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = ?", SERVER_PATH_KEY)); //$NON-NLS-1$
				serverPathConfig = config;
			}
			return serverPathConfig;
		}
	}

	public boolean isServerPathInfoSet() {
		return getCurrentServerPathConfig(false).getValue() != null;
	}

	/**
	 * Forgets the kept path, whose configuration changed, and tells the listeners.
	 */
	public void resetServerPathInfo() {
		synchronized (BaseRAMSchemaAccess.class) {
			serverPathConfig = null;
		}
		for (ServerPathConfiguration.ServerPathChangeListener listener : SERVER_PATH_LISTENERS) {
			listener.invalidated(true);
		}
	}

	public void addServerPathListener(ServerPathConfiguration.ServerPathChangeListener listener) {
		SERVER_PATH_LISTENERS.add(listener);
	}

	public void removeServerPathListener(ServerPathConfiguration.ServerPathChangeListener listener) {
		SERVER_PATH_LISTENERS.remove(listener);
	}

	public String getServer() {
		return getCurrentServerPathConfig(false).getValue();
	}

	/**
	 * Stores the server's path (none for null); the kept path is reset.
	 */
	public boolean setServer(String newServer) {
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			Connection con = getConnectionWrapper().getConnection();
			stmt = con.prepareStatement("UPDATE RAMSCHEMA.CONFIGURATION SET VALUE = ? WHERE CONFIG_KEY = ?"); //$NON-NLS-1$
			stmt.setString(1, newServer);
			stmt.setString(2, SERVER_PATH_KEY);
			if (stmt.executeUpdate() == 0) {
				stmt.close();
				stmt = con.prepareStatement("INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES (?, ?)"); //$NON-NLS-1$
				stmt.setString(1, SERVER_PATH_KEY);
				stmt.setString(2, newServer);
				stmt.executeUpdate();
			}
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
		resetServerPathInfo();
		return true;
	}

	/**
	 * The first column of the query's first row, null without a row.
	 */
	protected String readString(String sql, Object... params) {
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = getConnectionWrapper().getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rset = stmt.executeQuery();
			return rset.next() ? rset.getString(1) : null;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * The data root that holds the object.
	 */
	public RAMDataRoot getRAMDataRoot(EObject object) {
		return (RAMDataRoot) EcoreUtil.getRootContainer(object);
	}

	/**
	 * The manifest that the asset's row keeps, loaded into the access's resource set; null when
	 * the row keeps none.
	 */
	protected Asset getManifestFromDatabase(Asset_sdo asset) {
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = getConnectionWrapper().getConnection().prepareStatement("SELECT MANIFEST FROM RAMSCHEMA.ASSET WHERE ID = ?"); //$NON-NLS-1$
			stmt.setInt(1, asset.getId());
			rset = stmt.executeQuery();
			Reader manifest = rset.next() ? rset.getCharacterStream(1) : null;
			if (manifest == null) {
				return null;
			}
			// a manifest's schemas resolve against it to the repository's schema URIs (ram:/classif/..., as
			// getAllClassificationSchemaURI names them to the clients), which its URI converter reads
			Resource resource = new XMIResourceImpl(URI.createURI("ram:/manifest.rmd")); //$NON-NLS-1$
			getResourceSet().getResources().add(resource);
			// the manifest's package is registered before the manifest is read (first in a new server)
			EClass manifestClass = DefaultprofilePackage.eINSTANCE.getAsset();
			return (Asset) EcoreUtil.getObjectByType(createLoadResource(null, manifest, (XMLResource) resource, null).getContents(), manifestClass);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * What a removal of assets does to the assets that relate to them: it looks at each asset
	 * removed first, then changes the related assets.
	 */
	protected abstract class RemoveRelatedAssetsData {
		private final boolean communityBeingDeleted;

		protected RemoveRelatedAssetsData(boolean communityBeingDeleted) {
			this.communityBeingDeleted = communityBeingDeleted;
		}

		/**
		 * Whether the assets go with the removal of their community.
		 */
		protected boolean isCommunityBeingDeleted() {
			return communityBeingDeleted;
		}

		protected abstract void preprocessForRemoveRelatedAssets(Asset_sdo assetFrom);

		protected abstract void postProcess(User requestingUser);
	}

	/**
	 * Whether the schema is at the given version or later, as the dates of the versions
	 * ("...vYYYYMMDD") order them; the schema's version is the configuration's
	 * ram.repositoryVersion.
	 */
	protected boolean testServerVersion(String version) {
		String stored = readString("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = ?", "ram.repositoryVersion"); //$NON-NLS-1$ //$NON-NLS-2$
		return stored != null && versionDate(new VersionInfo(stored).dbVersion).compareTo(versionDate(version)) >= 0;
	}

	private static String versionDate(String version) {
		return version.substring(version.lastIndexOf(".v") + 2); //$NON-NLS-1$
	}

	/**
	 * Brings the schema from its stored version (the configuration's ram.repositoryVersion) to
	 * the current one, step by step: the steps up to 7.1 (migrateCurrent), then those from 7.2
	 * on, the build's version after the last, then the data moves that the steps left for after them.
	 */
	public void migrateRepository() {
		RAMDataRoot dbVersionRoot = SDOFactory.eINSTANCE.createRAMDataRoot();
		Configuration dbConfig = SDOFactory.eINSTANCE.createConfiguration();
		dbConfig.setKey("ram.repositoryVersion"); //$NON-NLS-1$
		dbConfig.setValue(readString("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = ?", dbConfig.getKey())); //$NON-NLS-1$
		if (dbConfig.getValue() == null) {
			throw new IRepositoryAccess.RepositoryException("The database holds no repository version"); //$NON-NLS-1$
		}
		dbVersionRoot.getConfigurations().add(dbConfig);
		migrateCurrent(dbVersionRoot, dbConfig, dbConfig.getValue(), false);
		VersionInfo vi = new VersionInfo(dbConfig.getValue());
		migrate72(dbConfig, vi);
		if ("7.5.1.0.v20110824a".equals(vi.dbVersion)) {
			// the builds after the last schema step change no schema: the schema is this build's
			setNewVersion(dbConfig, vi.setBaseVersion(getBuildVersion()));
		}
		migrateAfter72(dbConfig, vi, false);
	}

	/**
	 * The steps up to 7.1; true when one ran, so that the later ones run too.
	 */
	protected abstract boolean migrateCurrent(RAMDataRoot dbVersionRoot, Configuration dbConfig, String dbVersion, boolean migrate);

	/**
	 * The steps from 7.2 on.
	 */
	protected abstract void migrate72(Configuration dbConfig, VersionInfo vi);

	/**
	 * The data moves left for after the steps; true when all are done.
	 */
	protected abstract boolean migrateAfter72(Configuration dbConfig, VersionInfo vi, boolean postMigration);

	/**
	 * Brings the asset's row to the row version of this server; true when it had to.
	 */
	protected abstract boolean migrateAssetIfNecessary(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException;

	/**
	 * What a submitted asset's change does to its relations.
	 */
	public enum RelationProcessType {
		newAsset, versionChange, nameChange, moveToMain, fromRetired, toRetired, legacyApprovedChanged
	}

	/**
	 * Brings the relations to and from the asset up to the changes of its submission.
	 */
	protected abstract void processAssetSubmitRelationChanges(Asset_sdo asset, Set<RelationProcessType> processTypes, ManifestAccessor accessor,
			IUserInformation submitter) throws IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException;

	/**
	 * Writes the changes that were marked on the asset's row to be made later (its inline changes).
	 */
	protected abstract void processInline(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException;

	/**
	 * The lifecycle of the id as its row keeps it.
	 */
	protected abstract Lifecycle primGetLifecycleAsIs(String lifecycleId) throws IRepositoryAccess.LifecycleNotFoundException;

	/**
	 * Sets the row version that the assets' rows get when made from now on.
	 */
	protected void migrateNewRowVersion(int rowVersion) throws SQLException {
		Statement stmt = getConnectionWrapper().getConnection().createStatement();
		ResultSet rset = null;
		try {
			switch (DB_TYPE) {
			case oracle:
				stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSET MODIFY (ROW_VERSION DEFAULT " + rowVersion + ")"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case sqlServer:
				// the existing default constraint has a generated name
				rset = stmt.executeQuery("SELECT d.name FROM sys.default_constraints d INNER JOIN sys.columns c ON d.parent_column_id = c.column_id WHERE d.parent_object_id = OBJECT_ID(N'RAMSCHEMA.ASSET', N'U') AND c.name = 'ROW_VERSION'"); //$NON-NLS-1$
				String name = rset.next() ? rset.getString(1) : null;
				rset.close();
				if (name != null) {
					stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSET DROP CONSTRAINT " + name); //$NON-NLS-1$
				}
				stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSET ADD DEFAULT " + rowVersion + " FOR ROW_VERSION"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			default:
				stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSET ALTER COLUMN ROW_VERSION SET DEFAULT " + rowVersion); //$NON-NLS-1$
			}
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	/**
	 * A column's characters; closing it closes the result set and statement and ends the use of
	 * the shared connection that read them.
	 */
	protected class ResultSetReader extends FilterReader {
		private final ResultSet resultSet;
		private final Statement statement;
		private boolean closed;

		public ResultSetReader(Reader reader, ResultSet resultSet, Statement statement) {
			super(reader);
			this.resultSet = resultSet;
			this.statement = statement;
		}

		@Override
		public void close() throws IOException {
			if (closed) {
				return;
			}
			closed = true;
			try {
				super.close();
			} finally {
				closeConnectionWrapper(resultSet, statement, true);
			}
		}
	}

	/**
	 * Hands out the unique keys of one kind of object from the key table that its metadata names
	 * (RAMSCHEMA.AUTOKEYGEN: one row, IDENTIFIER 1, a counter column a kind). It takes a block of
	 * keys from the table at a time and hands them out one by one.
	 */
	public class UniqueKeyMediator {
		private final String table;
		private final String identifier;
		private final String counter;
		private final int bufferSize;
		private long next;
		private long end;

		public UniqueKeyMediator(Metadata uniqueKey) {
			this(uniqueKey, uniqueKey.getUniqueKeyBufferSize());
		}

		public UniqueKeyMediator(Metadata uniqueKey, int bufferSize) {
			Table keyTable = uniqueKey.getUniqueKeyTable();
			Column id = (Column) keyTable.getPrimaryKey().getColumns().get(0);
			Column count = null;
			for (Object column : keyTable.getColumns()) {
				if (column != id) {
					count = (Column) column;
				}
			}
			this.table = keyTable.getFullName();
			this.identifier = id.getName();
			this.counter = count.getName();
			this.bufferSize = bufferSize;
		}

		public long getKey() throws SQLException {
			return getKey(BaseRAMSchemaAccess.this, bufferSize);
		}

		public long getKey(BaseRAMSchemaAccess repo) throws SQLException {
			return getKey(repo, bufferSize);
		}

		/**
		 * The next key; when the block is used up, a new one of count keys is taken, in a
		 * transaction of its own that is committed at once.
		 */
		public synchronized long getKey(BaseRAMSchemaAccess repo, int count) throws SQLException {
			if (next >= end) {
				count = Math.max(count, 1);
				Connection con = createJDBCConnection(DATA_SOURCE);
				PreparedStatement stmt = null;
				ResultSet rset = null;
				boolean commit = false;
				try {
					stmt = con.prepareStatement("UPDATE " + table + " SET " + counter + " = " + counter + " + ? WHERE " + identifier + " = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					stmt.setInt(1, count);
					stmt.setInt(2, 1);
					stmt.executeUpdate();
					stmt.close();
					stmt = con.prepareStatement("SELECT " + counter + " FROM " + table + " WHERE " + identifier + " = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					stmt.setInt(1, 1);
					rset = stmt.executeQuery();
					if (!rset.next()) {
						throw new IRepositoryAccess.RepositoryException("No row of unique keys in " + table); //$NON-NLS-1$
					}
					end = rset.getLong(1);
					next = end - count;
					commit = true;
				} finally {
					closeAll(rset, stmt, con, commit);
				}
			}
			return next++;
		}
	}

	/**
	 * A query of one table, its rows those that the predicate lets through; the arguments of the
	 * predicate's markers, in order, each a name and a type (0 integer, 4 string, 6 long).
	 */
	protected static Metadata filteredQuery(Table table, String predicate, Object... arguments) {
		Metadata md = MetadataFactory.eINSTANCE.createMetadata();
		md.getTables().add(table);
		md.setRootTable(table);
		withFilter(table, predicate, arguments);
		return md;
	}

	/**
	 * Gives the table a filter: the predicate, its markers' arguments each a name and a type.
	 */
	protected static void withFilter(Table table, String predicate, Object... arguments) {
		MetadataFactory mdf = MetadataFactory.eINSTANCE;
		Filter filter = mdf.createFilter();
		filter.setPredicate(predicate);
		for (int i = 0; i < arguments.length; i += 2) {
			FilterArgument arg = mdf.createFilterArgument();
			arg.setName((String) arguments[i]);
			arg.setType(((Integer) arguments[i + 1]).intValue());
			filter.getFilterArguments().add(arg);
		}
		table.setFilter(filter);
	}

	/**
	 * The graph that the metadata reads, its filters' arguments the values in order.
	 */
	protected RAMDataRoot readGraph(Metadata metadata, Object... values) {
		JDBCMediator mediator = null;
		try {
			mediator = JDBCMediatorFactory.soleInstance.createMediator(metadata, SDOPackage.eINSTANCE.getRAMDataRoot(), getConnectionWrapper());
			DataObject paramDO = mediator.getParameterDataObject();
			for (int i = 0; i < values.length; i++) {
				paramDO.set(i, values[i]);
			}
			return adaptSDOObjectForLazyLoad((RAMDataRoot) mediator.getGraph(paramDO));
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null; // unreachable
		} finally {
			closeMediator(mediator, true, true);
		}
	}

	/**
	 * Writes the changes that a graph logged to the tables that the metadata names; a row changed
	 * by another since it was read is a collision.
	 */
	protected void applyGraphChanges(Metadata metadata, DataObject root) throws IRepositoryAccess.CollisionDetectedException {
		JDBCMediator mediator = null;
		boolean commit = false;
		try {
			mediator = JDBCMediatorFactory.soleInstance.createMediator(metadata, SDOPackage.eINSTANCE.getRAMDataRoot(), getConnectionWrapper());
			mediator.applyChanges(root);
			commit = true;
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (OCCException e) {
			throw new IRepositoryAccess.CollisionDetectedException("Collision in apply of changes.", e); //$NON-NLS-1$
		} catch (MediatorException e) {
			throwRepositoryException(e);
		} finally {
			closeMediator(mediator, true, commit);
		}
	}

	/**
	 * applyGraphChanges for the changes that no other can have made (new and owned rows).
	 */
	protected void applyGraphChangesNoCollision(Metadata metadata, DataObject root) {
		try {
			applyGraphChanges(metadata, root);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Deletes an object of a graph and writes that change.
	 */
	protected void deleteFromGraph(Metadata metadata, EObject object) {
		DataObject root = (DataObject) EcoreUtil.getRootContainer(object);
		EcoreUtil.delete(object);
		applyGraphChangesNoCollision(metadata, root);
	}

	public RAMDataRoot createEmptyDataRoot() {
		RAMDataRoot root = SDOFactory.eINSTANCE.createRAMDataRoot();
		EDataGraph graph = org.eclipse.emf.ecore.sdo.SDOFactory.eINSTANCE.createEDataGraph();
		graph.setERootObject(root);
		EChangeSummary changes = org.eclipse.emf.ecore.sdo.SDOFactory.eINSTANCE.createEChangeSummary();
		graph.setEChangeSummary(changes);
		changes.beginLogging();
		return adaptSDOObjectForLazyLoad(root);
	}

	public void clearDataRoot(RAMDataRoot target) {
		AddToRootSwitch.stopLogging(target, false);
		for (EReference list : target.eClass().getEAllContainments()) {
			((List<?>) target.eGet(list)).clear();
		}
	}

	/**
	 * The object of the root with the object's id: one already there, else a copy added without
	 * counting as a change to apply.
	 */
	public Object addToRoot(RAMDataRoot root, Object obj) {
		return new AddToRootSwitch().addToRoot(root, (EObject) obj);
	}

	public User addUserToRoot(RAMDataRoot ram, User user) {
		return (User) addToRoot(ram, user);
	}

	public ResourceGroup addGroupToRoot(RAMDataRoot ram, ResourceGroup resourceGroup) {
		return (ResourceGroup) addToRoot(ram, resourceGroup);
	}

	public UserGroup addUserGroupToRoot(RAMDataRoot ram, UserGroup userGroup) {
		return (UserGroup) addToRoot(ram, userGroup);
	}

	public Asset_sdo addAssetToRoot(RAMDataRoot ram, Asset_sdo assetObj) {
		return (Asset_sdo) addToRoot(ram, assetObj);
	}

	public RepositoryRole addRoleToRoot(RAMDataRoot ram, RepositoryRole role) {
		return (RepositoryRole) addToRoot(ram, role);
	}

	public AssetType addAssetTypeToRoot(RAMDataRoot root, AssetType assetTypeObj) {
		return (AssetType) addToRoot(root, assetTypeObj);
	}

	/**
	 * The calls up to stopTransaction share one connection and commit together.
	 */
	public void startTransaction() {
		getConnectionWrapper();
	}

	public void stopTransaction(boolean doCommit) {
		closeConnectionWrapper(doCommit);
	}

	public Timestamp getCurrentRepositoryTime() {
		return readTimestamp(DB_TYPE == DbType.oracle ? "SELECT LOCALTIMESTAMP FROM DUAL" //$NON-NLS-1$
				: DB_TYPE == DbType.sqlServer ? "SELECT CURRENT_TIMESTAMP" : "VALUES CURRENT_TIMESTAMP"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// Users

	public User getUser(int userDBId) throws IRepositoryAccess.UserNotFoundException {
		return firstUser(readGraph(filteredQuery(JDBCMetaData.createUserTable(MetadataFactory.eINSTANCE, false), "ID = ?", "ID", 0), userDBId), //$NON-NLS-1$ //$NON-NLS-2$
				Integer.valueOf(userDBId));
	}

	public User getUser(String userId) throws IRepositoryAccess.UserNotFoundException {
		return firstUser(readGraph(filteredQuery(JDBCMetaData.createUserTable(MetadataFactory.eINSTANCE, false), "USERID = ?", "USERID", 4), userId), //$NON-NLS-1$ //$NON-NLS-2$
				userId);
	}

	private User firstUser(RAMDataRoot root, Object id) throws IRepositoryAccess.UserNotFoundException {
		if (root.getUsers().isEmpty()) {
			throw new IRepositoryAccess.UserNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.user_not_found"), id)); //$NON-NLS-1$
		}
		return root.getUsers().get(0);
	}

	public ClosableIterator<IRepositoryAccess.UserQueryResult> getUsers() {
		return getUsers(0);
	}

	/**
	 * The users from this id on, in id order (a long read resumes after the last user it read).
	 */
	public ClosableIterator<IRepositoryAccess.UserQueryResult> getUsers(int startAtId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT ID, NAME, EMAIL, PHONE, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID FROM RAMSCHEMA.USERID WHERE ID >= ? ORDER BY ID"); //$NON-NLS-1$
			stmt.setInt(1, startAtId);
			return new UsersIterator(stmt.executeQuery(), stmt);
		} catch (SQLException e) {
			closeConnectionWrapper(null, stmt, false);
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	public void applyUserChanges(RAMDataRoot userChanges, UserPreference[] userPrefs) throws IRepositoryAccess.CollisionDetectedException {
		// a new user (one that the graph created; ram.anyuser has the id 0) gets its id here
		EChangeSummary changes = userChanges.getDataGraph() == null ? null : (EChangeSummary) userChanges.getDataGraph().getChangeSummary();
		if (changes != null) {
			changes.summarize();
		}
		for (User user : userChanges.getUsers()) {
			if (changes != null && changes.isCreated(user)) {
				if (userUniqueKeyMediator == null) {
					userUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getUserUniqueKey());
				}
				user.setId((int) nextKey(userUniqueKeyMediator));
			}
		}
		applyGraphChanges(JDBCMetaData.getUsersQuery(), userChanges);
		if (userPrefs != null) {
			applyUserPreferences(userPrefs);
		}
	}

	private UniqueKeyMediator userUniqueKeyMediator;

	public void deleteUser(User user) {
		deleteFromGraph(JDBCMetaData.getUsersQuery(), user);
	}

	public RAMDataRoot getUserGroup(int userGroupId) throws IRepositoryAccess.UserGroupNotFoundException {
		RAMDataRoot root = readGraph(JDBCMetaData.getUserGroupQuery(), userGroupId);
		if (root.getUsergroups().isEmpty()) {
			throw new IRepositoryAccess.UserGroupNotFoundException("User group not found: " + userGroupId); //$NON-NLS-1$
		}
		return root;
	}

	public RAMDataRoot getUserGroups() {
		return readGraph(JDBCMetaData.getUserGroupsQuery());
	}

	public void deleteUserGroup(UserGroup userGroup) {
		deleteFromGraph(JDBCMetaData.getUserGroupQuery(), userGroup);
	}

	// Configuration

	public RAMDataRoot getConfiguration(String key) {
		return readGraph(JDBCMetaData.getConfigurationQuery(), key);
	}

	public void applyConfigurationChanges(RAMDataRoot configuration) {
		primApplyConfigurationChanges(configuration);
	}

	protected void primApplyConfigurationChanges(RAMDataRoot configuration) {
		applyGraphChangesNoCollision(JDBCMetaData.getConfigurationQuery(), configuration);
	}

	// Asset types, states, relation types, roles, communities

	public RAMDataRoot getAssetType(String name) throws IRepositoryAccess.AssetTypeNotFoundException {
		RAMDataRoot root = readGraph(JDBCMetaData.getAssetTypeExternalIdQuery(), name);
		if (root.getAssetTypes().isEmpty()) {
			throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), name)); //$NON-NLS-1$
		}
		return root;
	}

	public RAMDataRoot getAssetTypes() {
		return readGraph(JDBCMetaData.getAssetTypesQuery());
	}

	public RAMDataRoot getAssetState(int stateId) throws IRepositoryAccess.StateNotFoundException {
		RAMDataRoot root = readGraph(JDBCMetaData.getStateQuery(), stateId);
		if (root.getStates().isEmpty()) {
			throw new IRepositoryAccess.StateNotFoundException("State not found: " + stateId); //$NON-NLS-1$
		}
		return root;
	}

	public List<State> getAssetStates() {
		return readGraph(JDBCMetaData.getStatesQuery()).getStates();
	}

	public void applyAssetStateChanges(RAMDataRoot assetStates) {
		// new states get their ids here, from the states' key
		EChangeSummary changes = assetStates.getDataGraph() == null ? null : (EChangeSummary) assetStates.getDataGraph().getChangeSummary();
		if (changes != null) {
			changes.summarize();
		}
		for (State state : assetStates.getStates()) {
			if (changes != null && changes.isCreated(state)) {
				state.setId((int) nextKey(getStateUniqueKeyMediator()));
			}
		}
		applyGraphChangesNoCollision(JDBCMetaData.getStatesQuery(), assetStates);
	}

	public RAMDataRoot getAssetRelationTypes() {
		return readGraph(JDBCMetaData.getAssetRelationTypeQuery());
	}

	public void applyAssetRelationTypeChanges(RAMDataRoot relationTypes) {
		// A type new to the root whose name is stored updates the stored type (AssetRelationshipManager.addRelationType).
		EChangeSummary changes = (EChangeSummary) relationTypes.getDataGraph().getChangeSummary();
		changes.summarize();
		RAMDataRoot stored = getAssetRelationTypes();
		for (AssetRelationType type : new ArrayList<AssetRelationType>(relationTypes.getAssetRelationTypes())) {
			if (!changes.isCreated(type)) {
				continue;
			}
			for (AssetRelationType old : stored.getAssetRelationTypes()) {
				if (old.getName().equals(type.getName())) {
					old.setDisplayName(type.getDisplayName());
					old.setReverseName(type.getReverseName());
					relationTypes.getAssetRelationTypes().remove(type);
					break;
				}
			}
		}
		applyGraphChangesNoCollision(JDBCMetaData.getAssetRelationTypeQuery(), stored);
		applyGraphChangesNoCollision(JDBCMetaData.getAssetRelationTypeQuery(), relationTypes);
	}

	public RAMDataRoot getAllRoles() {
		return readGraph(JDBCMetaData.getAllRolesQuery());
	}

	public void deleteRepositoryRole(RepositoryRole role) {
		deleteFromGraph(JDBCMetaData.getAllRolesQuery(), role);
	}

	public RAMDataRoot getResourceGroup(int resourceGroupId, boolean includeGroups) throws IRepositoryAccess.ResourceGroupNotFoundException {
		RAMDataRoot root = readGraph(includeGroups ? JDBCMetaData.getResourceGroupWithUsersQuery() : JDBCMetaData.getResourceGroupQuery(), resourceGroupId);
		if (root.getResourceGroups().isEmpty()) {
			throw new IRepositoryAccess.ResourceGroupNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.teamspace_not_found"), //$NON-NLS-1$
					Integer.valueOf(resourceGroupId)));
		}
		return root;
	}

	public List<ResourceGroup> getResourceGroups() {
		return readGraph(JDBCMetaData.getResourceGroupsQuery()).getResourceGroups();
	}

	public void applyResourceGroupChanges(RAMDataRoot resourceGroups) {
		// The communities, users, roles and user groups that the security code adds are written
		// with the others: new ones (the console community has id 0) get their ids here.
		EChangeSummary changes = resourceGroups.getDataGraph() == null ? null : (EChangeSummary) resourceGroups.getDataGraph().getChangeSummary();
		if (changes != null) {
			changes.summarize();
		}
		for (ResourceGroup group : resourceGroups.getResourceGroups()) {
			if (changes != null && changes.isCreated(group)) {
				if (resourceGroupUniqueKeyMediator == null) {
					resourceGroupUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getResourceGroupUniqueKey());
				}
				group.setId((int) nextKey(resourceGroupUniqueKeyMediator));
			}
		}
		for (User user : resourceGroups.getUsers()) {
			if (changes != null && changes.isCreated(user)) {
				if (userUniqueKeyMediator == null) {
					userUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getUserUniqueKey());
				}
				user.setId((int) nextKey(userUniqueKeyMediator));
			}
		}
		for (RepositoryRole role : resourceGroups.getRepositoryRoles()) {
			if (changes != null && changes.isCreated(role)) {
				if (roleUniqueKeyMediator == null) {
					roleUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getRepositoryRoleUniqueKey());
				}
				role.setId((int) nextKey(roleUniqueKeyMediator));
			}
		}
		for (UserGroup userGroup : resourceGroups.getUsergroups()) {
			if (changes != null && changes.isCreated(userGroup)) {
				if (userGroupUniqueKeyMediator == null) {
					userGroupUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getUserGroupUniqueKey());
				}
				userGroup.setId((int) nextKey(userGroupUniqueKeyMediator));
			}
		}
		applyGraphChangesNoCollision(getSecurityChangesQuery(), resourceGroups);
	}

	private UniqueKeyMediator roleUniqueKeyMediator;

	private UniqueKeyMediator userGroupUniqueKeyMediator;

	private static Metadata securityChangesQuery;

	/**
	 * The tables of the security data under their own names: users, communities, roles and their
	 * entitlements, user groups and the links between them.
	 */
	private static synchronized Metadata getSecurityChangesQuery() {
		if (securityChangesQuery == null) {
			securityChangesQuery = JDBCMetaData.createEntitlementsMetaData(MetadataFactory.eINSTANCE, false, true);
		}
		return securityChangesQuery;
	}

	private UniqueKeyMediator resourceGroupUniqueKeyMediator;

	public RAMDataRoot getReviewProcesses(ResourceGroup resourceGroup) {
		return readGraph(JDBCMetaData.getReviewProcessQuery(), resourceGroup.getId());
	}

	public void applyReviewProcessChanges(RAMDataRoot reviewProcesses) {
		// New review processes (a library import adds them) get their ids here.
		EChangeSummary changes = reviewProcesses.getDataGraph() == null ? null : (EChangeSummary) reviewProcesses.getDataGraph().getChangeSummary();
		if (changes != null) {
			changes.summarize();
		}
		for (ReviewProcess process : reviewProcesses.getReviewProcesses()) {
			if (changes != null && changes.isCreated(process)) {
				if (reviewProcessUniqueKeyMediator == null) {
					reviewProcessUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getReviewProcessUniqueKey());
				}
				process.setId((int) nextKey(reviewProcessUniqueKeyMediator));
			}
		}
		applyGraphChangesNoCollision(JDBCMetaData.getReviewProcessQuery(), reviewProcesses);
	}

	private UniqueKeyMediator reviewProcessUniqueKeyMediator;

	// Classification schemas

	public RAMDataRoot getAllClassificationSchemas() {
		return readGraph(JDBCMetaData.getAllClassificationSchemasQuery());
	}

	// Subscriptions, tags, to-dos

	public RAMDataRoot getSubscriptions() {
		return readGraph(JDBCMetaData.getAllSubscriptionQuery());
	}

	public RAMDataRoot getSubscriptions(User subscriber) {
		return readGraph(JDBCMetaData.getSubscriptionsQuery(), subscriber.getId());
	}

	public void applySubscriptionChanges(RAMDataRoot subscriptions) {
		// new subscriptions take their ids from their key generator
		for (Subscription subscription : subscriptions.getSubscriptions()) {
			if (subscription.getId() == -1) {
				subscription.setId((int) nextKey(subscriptionUniqueKeyMediator));
			}
		}
		applyGraphChangesNoCollision(JDBCMetaData.getAllSubscriptionQuery(), subscriptions);
	}

	public RAMDataRoot getTagsForAsset(Asset_sdo asset) {
		return readGraph(JDBCMetaData.getTagsForAssetQuery(), asset.getId());
	}

	public RAMDataRoot getTagsForUserAndTag(User user, String prefix) {
		return readGraph(JDBCMetaData.getTagsForUserAndTagQuery(), user.getId(), prefix);
	}

	public void applyTagChanges(RAMDataRoot changes) {
		// new tags take their ids from their key generator; the tag metadata with its asset, so a
		// new tag takes ASSET_ID from the asset it names
		for (Tag tag : changes.getTags()) {
			if (tag.getId() == 0) {
				tag.setId((int) nextKey(tagUniqueKeyMediator));
			}
		}
		applyGraphChangesNoCollision(JDBCMetaData.getTagsForUserAndTagQuery(), changes);
	}

	private final UniqueKeyMediator subscriptionUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getSubscriptionUniqueKey());

	private final UniqueKeyMediator tagUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getTagUniqueKey());

	public RAMDataRoot getToDoRequestedByUser(User requestor) {
		return readGraph(JDBCMetaData.getUserRequestedToDos(), requestor.getId());
	}

	public void applyToDoChanges(RAMDataRoot toDoChanges) {
		applyGraphChangesNoCollision(JDBCMetaData.getUserRequestedToDos(), toDoChanges);
	}

	// Assets

	public RAMDataRoot getAssetForId(int assetId) throws IRepositoryAccess.AssetNotFoundException {
		return assetRoot(readGraph(JDBCMetaData.getAssetWithoutManifestQuery(), assetId), String.valueOf(assetId));
	}

	public RAMDataRoot getAssetForExternalId(String externalId, String version) throws IRepositoryAccess.AssetNotFoundException {
		return assetRoot(readGraph(JDBCMetaData.getAssetExternalId(), externalId, version), externalId + ' ' + version);
	}

	/**
	 * The mediator that reads an asset by its external id and version on the connection.
	 */
	JDBCMediator getAssetForExternalIDMediator(ConnectionWrapper cw) throws InvalidMetadataException {
		return JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetExternalId(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
	}

	public RAMDataRoot getAssetForExternalIdPending(String externalId, String version) throws IRepositoryAccess.AssetNotFoundException {
		return assetRoot(readGraph(JDBCMetaData.getAssetExternalIdPending(), externalId, version), externalId + ' ' + version);
	}

	private RAMDataRoot assetRoot(RAMDataRoot root, String id) throws IRepositoryAccess.AssetNotFoundException {
		if (root.getAssets().isEmpty()) {
			throw new IRepositoryAccess.AssetNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_not_found_internal"), id)); //$NON-NLS-1$
		}
		return root;
	}

	public boolean applyAssetRelationshipChanges(RAMDataRoot changes) {
		EChangeSummary summary = (EChangeSummary) changes.getDataGraph().getChangeSummary();
		summary.summarize();
		boolean changed = !summary.getChangedDataObjects().isEmpty();
		applyGraphChangesNoCollision(JDBCMetaData.getAssetWithoutManifestQuery(), changes);
		return changed;
	}

	public void markAssetDirty(int assetId) throws IRepositoryAccess.AssetNotFoundException {
		markDirty("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = CURRENT_TIMESTAMP WHERE ID = ?", assetId); //$NON-NLS-1$
	}

	public void markArtifactsDirty(int assetId) throws IRepositoryAccess.AssetNotFoundException {
		markDirty("UPDATE RAMSCHEMA.ASSET SET LAST_ARTIFACTS_DIRTY = CURRENT_TIMESTAMP WHERE ID = ?", assetId); //$NON-NLS-1$
	}

	private void markDirty(String sql, int assetId) throws IRepositoryAccess.AssetNotFoundException {
		if (update(sql, assetId) == 0) {
			throw new IRepositoryAccess.AssetNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_not_found_internal"), //$NON-NLS-1$
					String.valueOf(assetId)));
		}
	}

	/**
	 * The assets of a community (the id that the index jobs give: a role's community) changed
	 * before a time become dirty, to be indexed again.
	 */
	public void markAssetsDirty(int externalId, Timestamp mustBeBefore) {
		update("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = CURRENT_TIMESTAMP WHERE RESOURCEGROUP = ? AND LAST_DIRTY < ?", externalId, mustBeBefore); //$NON-NLS-1$
	}

	/**
	 * Runs a statement with its parameters, on the shared connection; the count of rows changed.
	 */
	protected int update(String sql, Object... params) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			int count = stmt.executeUpdate();
			commit = true;
			return count;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(null, stmt, commit);
		}
	}

	public void deleteAsset(Asset_sdo asset, User deletedBy) {
		// the asset's tags go with it (their key to the asset does not cascade)
		update("DELETE FROM RAMSCHEMA.TAG WHERE ASSET_ID = ?", Integer.valueOf(asset.getId())); //$NON-NLS-1$
		// its deletion (activity 690), by which the index jobs take it out of the indexes
		addMetric(690, null, (Integer) null, deletedBy == null ? null : Integer.valueOf(deletedBy.getId()), asset.getId(), null, AssetDeleteActivity.createLongStringData(
				asset.getName(), asset.getExternalId(), asset.getVersion(), asset.getResourceGroupId(), Collections.<Integer> emptyList(), Collections.<Integer> emptyList()));
		deleteFromGraph(JDBCMetaData.getAssetWithoutManifestQuery(), asset);
	}

	public URI createManifestURI(String externalID, String version) {
		return URI.createURI("ram:/" + URI.encodeSegment(externalID, false) + '/' + URI.encodeSegment(version, false) + "/manifest.rmd"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public RAMDataRoot getRole(int roleId) throws IRepositoryAccess.RoleNotFoundException {
		return getRole(roleId, true, true);
	}

	/**
	 * The role, with or without its users and user groups.
	 */
	public abstract RAMDataRoot getRole(int roleId, boolean includeUsers, boolean includeUsergroups) throws IRepositoryAccess.RoleNotFoundException;

	// Metrics (RAMSCHEMA.REPOSITORYMETRIC)

	private static final String METRICS_SELECT = "SELECT ID, METRICTYPE, ASSETID, USERID, TIME_STAMP, NUMBER_DATA, STRING_DATA, LARGE_STRING_DATA, COLLISION FROM RAMSCHEMA.REPOSITORYMETRIC"; //$NON-NLS-1$

	private UniqueKeyMediator metricsUniqueKeyMediator;

	public long addMetric(int metricType, Timestamp timestamp, Asset_sdo asset, User user, long numberData, String stringData, String longStringData) {
		return addMetric(metricType, timestamp, asset == null ? null : Integer.valueOf(asset.getId()), user == null ? null : Integer.valueOf(user.getId()), numberData,
				stringData, longStringData);
	}

	/**
	 * A new metric of the asset and user of these ids (either may be null); at the current time
	 * when no time is given.
	 */
	protected long addMetric(int metricType, Timestamp timestamp, Integer assetId, Integer userId, long numberData, String stringData, String longStringData) {
		if (metricsUniqueKeyMediator == null) {
			metricsUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getMetricsUniqueKey(), 100);
		}
		long id = nextKey(metricsUniqueKeyMediator);
		update("INSERT INTO RAMSCHEMA.REPOSITORYMETRIC (ID, METRICTYPE, ASSETID, USERID, TIME_STAMP, NUMBER_DATA, STRING_DATA, LARGE_STRING_DATA, COLLISION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0)", //$NON-NLS-1$
				Long.valueOf(id), Integer.valueOf(metricType), assetId, userId, timestamp == null ? new Timestamp(System.currentTimeMillis()) : timestamp,
				numberData(numberData), handleTruncation(stringData, false, JDBCMetaData.METRICS_STRINGDATA_MAX_LENGTH), longStringData);
		return id;
	}

	/**
	 * A metric's number as its column keeps it: none for Long.MIN_VALUE, which the activities pass
	 * when they have no number.
	 */
	private static Long numberData(long numberData) {
		return numberData == Long.MIN_VALUE ? null : Long.valueOf(numberData);
	}

	public void updateMetric(long metricId, int metricType, Timestamp timestamp, Asset_sdo asset, User user, long numberData, String stringData, String longStringData) {
		update("UPDATE RAMSCHEMA.REPOSITORYMETRIC SET METRICTYPE = ?, ASSETID = ?, USERID = ?, TIME_STAMP = ?, NUMBER_DATA = ?, STRING_DATA = ?, LARGE_STRING_DATA = ?, COLLISION = COLLISION + 1 WHERE ID = ?", //$NON-NLS-1$
				Integer.valueOf(metricType), asset == null ? null : Integer.valueOf(asset.getId()), user == null ? null : Integer.valueOf(user.getId()), timestamp,
				numberData(numberData), handleTruncation(stringData, false, JDBCMetaData.METRICS_STRINGDATA_MAX_LENGTH), longStringData, Long.valueOf(metricId));
	}

	public void deleteMetric(long metricId) {
		update("DELETE FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ID = ?", Long.valueOf(metricId)); //$NON-NLS-1$
	}

	public IRepositoryAccess.MetricsQueryResult getMetric(long metricId) throws IRepositoryAccess.MetricNotFoundException {
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> it = metricsQuery(METRICS_SELECT + " WHERE ID = ?", Long.valueOf(metricId)); //$NON-NLS-1$
		try {
			if (!it.hasNext()) {
				throw new IRepositoryAccess.MetricNotFoundException("Metric not found: " + metricId); //$NON-NLS-1$
			}
			return it.next();
		} finally {
			it.close();
		}
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to) {
		return metricsQuery(METRICS_SELECT + " WHERE TIME_STAMP >= ? AND TIME_STAMP <= ? ORDER BY TIME_STAMP", from, to); //$NON-NLS-1$
	}

	/**
	 * The metrics of a query whose markers take the parameters in order.
	 */
	protected ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsQuery(String sql, Object... params) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		try {
			stmt = cw.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			return new MetricsIterator<IRepositoryAccess.MetricsQueryResult>(stmt.executeQuery(), stmt) {
				@Override
				protected AbstractMetricsQueryResult<IRepositoryAccess.MetricsQueryResult> createQueryResult() {
					return new MetricsQueryResultRegular<IRepositoryAccess.MetricsQueryResult>();
				}
			};
		} catch (SQLException e) {
			closeConnectionWrapper(null, stmt, false);
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	// Discussions

	public RAMDataRoot getForum(int ID) throws IRepositoryAccess.ForumNotFoundException {
		// the forum with its topics, assets and problem configuration, as the forum page lists them
		Metadata forum = JDBCMetaData.getForumMetadata();
		synchronized (forum) {
			if (forum.getRootTable().getFilter() == null) {
				withFilter(forum.getRootTable(), "F_ID = ?", "F_ID", 0); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		RAMDataRoot root = readGraph(forum, ID);
		if (root.getForums().isEmpty()) {
			throw new IRepositoryAccess.ForumNotFoundException("Forum not found: " + ID); //$NON-NLS-1$
		}
		return root;
	}

	public RAMDataRoot getTopic(int ID) throws IRepositoryAccess.TopicNotFoundException {
		// the topic with its forum, posts and attachments, as the topic page shows them
		Metadata topic = JDBCMetaData.getTopicOrPostMetadata();
		synchronized (topic) {
			if (topic.getRootTable().getFilter() == null) {
				withFilter(topic.getRootTable(), "T_ID = ?", "T_ID", 0); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		RAMDataRoot root = readGraph(topic, ID);
		if (root.getTopics().isEmpty()) {
			throw new IRepositoryAccess.TopicNotFoundException("Topic not found: " + ID); //$NON-NLS-1$
		}
		return root;
	}

	public RAMDataRoot getPost(long ID) throws IRepositoryAccess.PostNotFoundException {
		// the topic-or-post graph of getTopic, its topic the post's and its post the one: the post with its topic, forum, author and attachment
		Metadata post = JDBCMetaData.createDiscussionMetaData(MetadataFactory.eINSTANCE, 10351);
		post.setRootTable(post.getTable("TOPIC")); //$NON-NLS-1$
		withFilter(post.getRootTable(), "T_ID IN (SELECT P_TOPIC FROM RAMSCHEMA.POST WHERE P_ID = ?)", "POST_ID", 6); //$NON-NLS-1$ //$NON-NLS-2$
		withFilter(post.getTable("POST"), "P_ID = ?", "P_ID", 6); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		RAMDataRoot root = readGraph(post, ID, ID);
		if (root.getPosts().isEmpty()) {
			throw new IRepositoryAccess.PostNotFoundException("Post not found: " + ID); //$NON-NLS-1$
		}
		return root;
	}

	public RAMDataRoot getAttachment(long ID) throws IRepositoryAccess.AttachmentNotFoundException {
		RAMDataRoot root = readGraph(filteredQuery(JDBCMetaData.createAttachmentTable(MetadataFactory.eINSTANCE), "A_ID = ?", "A_ID", 6), ID); //$NON-NLS-1$ //$NON-NLS-2$
		if (root.getAttachments().isEmpty()) {
			throw new IRepositoryAccess.AttachmentNotFoundException("Attachment not found: " + ID); //$NON-NLS-1$
		}
		// in the root of the asset of the forum whose topic or post holds it, whose rights its
		// download takes
		String asset = readString("SELECT FA_ASSET FROM RAMSCHEMA.FORUM_ASSET, RAMSCHEMA.TOPIC WHERE FA_FORUM = T_FORUMID" //$NON-NLS-1$
				+ " AND (T_ATTACHMENT = ? OR T_ID IN (SELECT P_TOPIC FROM RAMSCHEMA.POST WHERE P_ATTACHMENT = ?))", Long.valueOf(ID), Long.valueOf(ID)); //$NON-NLS-1$
		try {
			if (asset != null) {
				RAMDataRoot assetRoot = getAssetForId(Integer.parseInt(asset));
				assetRoot.getAttachments().addAll(root.getAttachments());
				return assetRoot;
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// an attachment of no asset
		}
		return root;
	}

	public void applyDiscussionChanges(RAMDataRoot ramDataRoot) throws IRepositoryAccess.CollisionDetectedException {
		// created forums, topics, posts and attachments take their ids from their key generators
		EChangeSummary changes = ramDataRoot.getDataGraph() == null ? null : (EChangeSummary) ramDataRoot.getDataGraph().getChangeSummary();
		if (changes != null) {
			changes.summarize();
			for (Forum forum : ramDataRoot.getForums()) {
				if (changes.isCreated(forum)) {
					forum.setId((int) nextKey(forumUniqueKeyMediator));
				}
			}
			for (Topic topic : ramDataRoot.getTopics()) {
				if (changes.isCreated(topic)) {
					topic.setId((int) nextKey(topicUniqueKeyMediator));
				}
			}
			for (Post post : ramDataRoot.getPosts()) {
				if (changes.isCreated(post)) {
					post.setId(nextKey(postUniqueKeyMediator));
				}
			}
			for (Attachment attachment : ramDataRoot.getAttachments()) {
				if (changes.isCreated(attachment)) {
					attachment.setId(nextKey(attachmentUniqueKeyMediator));
				}
				// its file goes to the storage, whence its download reads it
				if (attachment.getFileInputStream() != null) {
					try {
						String old = attachment.getFileURI();
						attachment.setFileURI(new RepositoryStorageAccess().persistAttachmentFile(attachment.getId(), old == null ? null : new java.net.URI(old),
								attachment.getFileInputStream()).toString());
					} catch (IOException | URISyntaxException e) {
						throw new IRepositoryAccess.RepositoryException(e);
					}
				}
			}
		}
		applyGraphChanges(JDBCMetaData.getDiscussionUpdateMetadata(), ramDataRoot);
	}

	private final UniqueKeyMediator forumUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getForumUniqueKey());

	private final UniqueKeyMediator topicUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getTopicUniqueKey());

	private final UniqueKeyMediator postUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getPostUniqueKey());

	private final UniqueKeyMediator attachmentUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getAttachmentUniqueKey());

	public void deleteForum(Forum forum) {
		deleteFromGraph(JDBCMetaData.getDiscussionUpdateMetadata(), forum);
	}

	public void deleteTopic(Topic topic) {
		deleteFromGraph(JDBCMetaData.getDiscussionUpdateMetadata(), topic);
	}

	public void deletePost(Post post) {
		deleteFromGraph(JDBCMetaData.getDiscussionUpdateMetadata(), post);
	}

	public void deleteAttachment(Attachment attachment) {
		deleteFromGraph(JDBCMetaData.getDiscussionUpdateMetadata(), attachment);
	}

	// Tags

	public List<String> getAllTags() {
		return readStrings("SELECT DISTINCT TAG FROM RAMSCHEMA.TAG ORDER BY TAG"); //$NON-NLS-1$
	}

	/**
	 * The first column of a query's rows.
	 */
	protected List<String> readStrings(String sql, Object... params) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rset = stmt.executeQuery();
			List<String> result = new ArrayList<String>();
			while (rset.next()) {
				result.add(rset.getString(1));
			}
			commit = true;
			return result;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	/**
	 * The metrics of the metric types (none: all) in a time range (either end may be null), of
	 * the assets named (null: all), with or without those of unauthenticated users (no user).
	 */
	protected ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsQuery(Timestamp from, Timestamp to, Integer userDBId, int[] assetIds,
			boolean includeUnauthenticated, int[] metricTypes) {
		return metricsQuery(from, to, userDBId, assetIds, includeUnauthenticated, metricTypes, false);
	}

	private ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsQuery(Timestamp from, Timestamp to, Integer userDBId, int[] assetIds,
			boolean includeUnauthenticated, int[] metricTypes, boolean newestFirst) {
		StringBuilder sql = new StringBuilder(METRICS_SELECT).append(" WHERE 1 = 1"); //$NON-NLS-1$
		List<Object> params = new ArrayList<Object>();
		if (from != null) {
			sql.append(" AND TIME_STAMP >= ?"); //$NON-NLS-1$
			params.add(from);
		}
		if (to != null) {
			sql.append(" AND TIME_STAMP <= ?"); //$NON-NLS-1$
			params.add(to);
		}
		if (userDBId != null) {
			sql.append(" AND USERID = ?"); //$NON-NLS-1$
			params.add(userDBId);
		} else if (!includeUnauthenticated) {
			// the anonymous user's metrics are left out; those of no user (a review instance) stay
			sql.append(" AND (USERID IS NULL OR USERID <> ?)"); //$NON-NLS-1$
			params.add(Integer.valueOf(com.ibm.ram.repository.security.SecurityManager.ANYUSER_ID));
		}
		appendIn(sql, params, "ASSETID", assetIds); //$NON-NLS-1$
		appendIn(sql, params, "METRICTYPE", metricTypes); //$NON-NLS-1$
		sql.append(newestFirst ? " ORDER BY TIME_STAMP DESC, ID DESC" : " ORDER BY TIME_STAMP, ID"); //$NON-NLS-1$ //$NON-NLS-2$
		return metricsQuery(sql.toString(), params.toArray());
	}

	private static void appendIn(StringBuilder sql, List<Object> params, String column, int[] values) {
		if (values == null || values.length == 0) {
			return;
		}
		sql.append(" AND ").append(column).append(" IN (?"); //$NON-NLS-1$ //$NON-NLS-2$
		params.add(Integer.valueOf(values[0]));
		for (int i = 1; i < values.length; i++) {
			sql.append(", ?"); //$NON-NLS-1$
			params.add(Integer.valueOf(values[i]));
		}
		sql.append(')');
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, int assetId, boolean includeUnauthenticated,
			int[] metricTypes) {
		return metricsQuery(from, to, null, new int[] { assetId }, includeUnauthenticated, metricTypes, true);
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, int[] assetIds, boolean includeUnauthenticated,
			int[] metricTypes) {
		return metricsQuery(from, to, null, assetIds, includeUnauthenticated, metricTypes, true);
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, boolean includeUnauthenticated, int[] metricTypes) {
		return metricsQuery(from, to, null, null, includeUnauthenticated, metricTypes);
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, boolean includeUnauthenticated, boolean newestFirst,
			int[] metricTypes) {
		return metricsQuery(from, to, null, null, includeUnauthenticated, metricTypes, newestFirst);
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(int userDBId, Timestamp from, Timestamp to, boolean includeUnauthenticated,
			int[] metricTypes) {
		return metricsQuery(from, to, Integer.valueOf(userDBId), null, includeUnauthenticated, metricTypes, true);
	}

	public ClosableIterator<IRepositoryAccess.MetricsQueryResult> getMetricsQueryIterator(int userDBId, Timestamp from, Timestamp to, int assetId,
			int metricType, String stringData) {
		StringBuilder sql = new StringBuilder(METRICS_SELECT).append(" WHERE USERID = ? AND ASSETID = ? AND METRICTYPE = ?"); //$NON-NLS-1$
		List<Object> params = new ArrayList<Object>(Arrays.asList(Integer.valueOf(userDBId), Integer.valueOf(assetId), Integer.valueOf(metricType)));
		if (from != null) {
			sql.append(" AND TIME_STAMP >= ?"); //$NON-NLS-1$
			params.add(from);
		}
		if (to != null) {
			sql.append(" AND TIME_STAMP <= ?"); //$NON-NLS-1$
			params.add(to);
		}
		if (stringData != null) {
			sql.append(" AND STRING_DATA = ?"); //$NON-NLS-1$
			params.add(stringData);
		}
		return metricsQuery(sql.append(" ORDER BY TIME_STAMP, ID").toString(), params.toArray()); //$NON-NLS-1$
	}

	public ClosableIterator<IRepositoryAccess.MetricCountByAssetResult> getMetricCountByAsset(int metricType, Timestamp fromTime) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT ASSETID, COUNT(*) FROM RAMSCHEMA.REPOSITORYMETRIC WHERE METRICTYPE = ? AND TIME_STAMP >= ? GROUP BY ASSETID"); //$NON-NLS-1$
			stmt.setInt(1, metricType);
			stmt.setTimestamp(2, fromTime);
			return new ResultIteratorImpl<IRepositoryAccess.MetricCountByAssetResult>(stmt.executeQuery(), stmt) {
				@Override
				protected IRepositoryAccess.MetricCountByAssetResult processResultSetRow() {
					try {
						final int assetId = resultSet.getInt(1);
						final long count = resultSet.getLong(2);
						return new IRepositoryAccess.MetricCountByAssetResult() {
							public int getAssetId() {
								return assetId;
							}

							public long getCount() {
								return count;
							}
						};
					} catch (SQLException e) {
						close(false);
						throw new IRepositoryAccess.RepositoryException(e);
					}
				}

				@Override
				protected void aboutToClose(boolean commit) {
				}
			};
		} catch (SQLException e) {
			closeConnectionWrapper(null, stmt, false);
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Downloads (610), the users that downloaded, artifact browses (608) and, by the search text,
	 * the views from each search (560) and the downloads from it (none: a download is recorded
	 * without the search).
	 */
	public IRepositoryAccess.AssetMetricCounts getAssetMetrics(int assetId) {
		Integer id = Integer.valueOf(assetId);
		int downloads = Integer.parseInt(readString("SELECT COUNT(*) FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ASSETID = ? AND METRICTYPE = 610", id)); //$NON-NLS-1$
		int users = Integer.parseInt(readString("SELECT COUNT(DISTINCT USERID) FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ASSETID = ? AND METRICTYPE = 610", id)); //$NON-NLS-1$
		int browses = Integer.parseInt(readString("SELECT COUNT(*) FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ASSETID = ? AND METRICTYPE = 608", id)); //$NON-NLS-1$
		Map<String, int[]> views = new HashMap<String, int[]>();
		for (String search : readStrings("SELECT STRING_DATA FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ASSETID = ? AND METRICTYPE = 560", id)) { //$NON-NLS-1$
			int[] count = views.get(search);
			if (count == null) {
				views.put(search, count = new int[2]);
			}
			count[0]++;
		}
		return new IRepositoryAccess.AssetMetricCounts(downloads, users, browses, views);
	}

	/**
	 * The average of the ratings (310, 350 of a user who is no reviewer, and 380 anonymous) and their count.
	 */
	public IRepositoryAccess.AssetRating getAssetRating(int assetId) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT AVG(CAST(NUMBER_DATA AS DOUBLE PRECISION)), COUNT(*) FROM RAMSCHEMA.REPOSITORYMETRIC WHERE ASSETID = ? AND METRICTYPE IN (310, 350, 380)"); //$NON-NLS-1$
			stmt.setInt(1, assetId);
			rset = stmt.executeQuery();
			rset.next();
			IRepositoryAccess.AssetRating rating = new IRepositoryAccess.AssetRating(rset.getDouble(1), rset.getInt(2));
			commit = true;
			return rating;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	// Tags

	public List<String> getRecentTags(int limit) {
		List<String> tags = readStrings("SELECT TAG, MAX(CREATED) AS LATEST FROM RAMSCHEMA.TAG GROUP BY TAG ORDER BY LATEST DESC"); //$NON-NLS-1$
		return tags.size() > limit ? new ArrayList<String>(tags.subList(0, limit)) : tags;
	}

	public List<IRepositoryAccess.UserTag> getUserTagsForUser(User user) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT TAG, COUNT(*) FROM RAMSCHEMA.TAG WHERE USER_ID = ? GROUP BY TAG ORDER BY TAG"); //$NON-NLS-1$
			stmt.setInt(1, user.getId());
			rset = stmt.executeQuery();
			List<IRepositoryAccess.UserTag> tags = new ArrayList<IRepositoryAccess.UserTag>();
			while (rset.next()) {
				tags.add(new IRepositoryAccess.UserTag(rset.getString(1), rset.getInt(2)));
			}
			commit = true;
			return tags;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	public Timestamp mostRecentUniqueTagCreatedTimestamp() {
		return readTimestamp("SELECT MAX(CREATED) FROM RAMSCHEMA.TAG"); //$NON-NLS-1$
	}

	/**
	 * The time of the last change of a classification schema; the start of time while the
	 * repository has none.
	 */
	public Timestamp mostRecentClassificationSchemaChangeTimestamp() {
		Timestamp changed = readTimestamp("SELECT MAX(LAST_MODIFIED) FROM RAMSCHEMA.CLASSIFSCHEMA"); //$NON-NLS-1$
		return changed != null ? changed : new Timestamp(0);
	}

	private Timestamp readTimestamp(String sql) {
		ConnectionWrapper cw = getConnectionWrapper();
		Statement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().createStatement();
			rset = stmt.executeQuery(sql);
			Timestamp result = rset.next() ? rset.getTimestamp(1) : null;
			commit = true;
			return result;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	// User preferences (RAMSCHEMA.USER_PREFERENCES)

	/**
	 * A user's preference as the database holds it.
	 */
	private static class StoredUserPreference extends IRepositoryAccess.UserPreference {
		StoredUserPreference(User user, int key) {
			super(user, key, null, null, null);
		}

		void load(Timestamp lastModified, String stringData, byte[] byteData) {
			reinit(lastModified, stringData, byteData);
		}
	}

	public IRepositoryAccess.UserPreference getUserPreference(User owningUser, int preferenceKey) {
		StoredUserPreference pref = new StoredUserPreference(owningUser, preferenceKey);
		getUserPreference(pref);
		return pref;
	}

	public void getUserPreference(IRepositoryAccess.UserPreference pref) throws IllegalStateException {
		if (pref.isDirty()) {
			throw new IllegalStateException("The user preference has changes that are not applied."); //$NON-NLS-1$
		}
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT LAST_MODIFIED, STRINGDATA, BINARYDATA FROM RAMSCHEMA.USER_PREFERENCES WHERE USERID = ? AND PREF_KEY = ?"); //$NON-NLS-1$
			stmt.setInt(1, pref.getUserDBId());
			stmt.setInt(2, pref.getKey());
			rset = stmt.executeQuery();
			if (rset.next()) {
				((StoredUserPreference) pref).load(rset.getTimestamp(1), rset.getString(2), rset.getBytes(3));
			} else {
				((StoredUserPreference) pref).load(null, null, null);
			}
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	public void applyUserPreferences(IRepositoryAccess.UserPreference[] userPrefs) throws IRepositoryAccess.CollisionDetectedException {
		for (IRepositoryAccess.UserPreference pref : userPrefs) {
			applyUserPreference(pref);
		}
	}

	/**
	 * Writes a changed preference: a new row, the row changed where no other changed it since it
	 * was read, or the row deleted when both its parts were set to null.
	 */
	public void applyUserPreference(IRepositoryAccess.UserPreference pref) throws IRepositoryAccess.CollisionDetectedException {
		if (!pref.isDirty()) {
			return;
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Integer user = Integer.valueOf(pref.getUserDBId()), key = Integer.valueOf(pref.getKey());
		if (pref.isNotExist()) {
			update("INSERT INTO RAMSCHEMA.USER_PREFERENCES (USERID, PREF_KEY, LAST_MODIFIED, STRINGDATA, BINARYDATA) VALUES (?, ?, ?, ?, ?)", user, key, now, //$NON-NLS-1$
					pref.getStringData(), pref.getByteData());
		} else if (pref.getStringData() == null && pref.getByteData() == null) {
			if (update("DELETE FROM RAMSCHEMA.USER_PREFERENCES WHERE USERID = ? AND PREF_KEY = ? AND LAST_MODIFIED = ?", user, key, pref.getLastModified()) == 0) { //$NON-NLS-1$
				throw new IRepositoryAccess.CollisionDetectedException("Collision in delete of user preference " + key); //$NON-NLS-1$
			}
			now = null;
		} else if (update("UPDATE RAMSCHEMA.USER_PREFERENCES SET LAST_MODIFIED = ?, STRINGDATA = ?, BINARYDATA = ? WHERE USERID = ? AND PREF_KEY = ? AND LAST_MODIFIED = ?", //$NON-NLS-1$
				now, pref.getStringData(), pref.getByteData(), user, key, pref.getLastModified()) == 0) {
			throw new IRepositoryAccess.CollisionDetectedException("Collision in update of user preference " + key); //$NON-NLS-1$
		}
		((StoredUserPreference) pref).load(now, pref.getStringData(), pref.getByteData());
	}

	// Stale cache data (RAMSCHEMA.STALECACHE)

	/**
	 * A stale cache entry as the database holds it.
	 */
	private static class StoredStaleData implements IRepositoryAccess.StaleData {
		private final String key;
		private Timestamp timestamp;
		private String shortData;
		private String longData;
		private int collision;

		StoredStaleData(String key, Timestamp timestamp, String shortData, String longData, int collision) {
			this.key = key;
			this.timestamp = timestamp;
			this.shortData = shortData;
			this.longData = longData;
			this.collision = collision;
		}

		@Override
		public Object clone() {
			return new StoredStaleData(key, timestamp, shortData, longData, collision);
		}

		public String getLongData() {
			return longData;
		}

		public void setLongData(String longData) {
			this.longData = longData;
		}

		public String getShortData() {
			return shortData;
		}

		public void setShortData(String shortData) {
			this.shortData = shortData;
		}

		public int getCollision() {
			return collision;
		}

		public String getKey() {
			return key;
		}

		public Timestamp getTimestamp() {
			return timestamp;
		}
	}

	public IRepositoryAccess.StaleData createStaleData(String key, String longData, String shortData) throws IRepositoryAccess.EntryAlreadyExistsException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try {
			update("INSERT INTO RAMSCHEMA.STALECACHE (STALE_KEY, STALE_TIMESTAMP, SHORTDATA, LONGDATA, COLLISION) VALUES (?, ?, ?, ?, 0)", key, now, shortData, longData); //$NON-NLS-1$
		} catch (IRepositoryAccess.RepositoryException e) {
			if (e.getCause() instanceof SQLException && isDuplicateKeyError((SQLException) e.getCause())) {
				throw new IRepositoryAccess.EntryAlreadyExistsException(key);
			}
			throw e;
		}
		return new StoredStaleData(key, now, shortData, longData, 0);
	}

	public IRepositoryAccess.StaleData getStaleCacheData(String key) throws IRepositoryAccess.StaleDataNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT STALE_TIMESTAMP, SHORTDATA, LONGDATA, COLLISION FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = ?"); //$NON-NLS-1$
			stmt.setString(1, key);
			rset = stmt.executeQuery();
			commit = true;
			if (!rset.next()) {
				throw new IRepositoryAccess.StaleDataNotFoundException(key);
			}
			return new StoredStaleData(key, rset.getTimestamp(1), rset.getString(2), rset.getString(3), rset.getInt(4));
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	/**
	 * Writes the entry where no other changed it since it was read, and counts the change.
	 */
	public void applyStaleCacheData(IRepositoryAccess.StaleData data) throws IRepositoryAccess.CollisionDetectedException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (update("UPDATE RAMSCHEMA.STALECACHE SET STALE_TIMESTAMP = ?, SHORTDATA = ?, LONGDATA = ?, COLLISION = COLLISION + 1 WHERE STALE_KEY = ? AND COLLISION = ?", now, //$NON-NLS-1$
				data.getShortData(), data.getLongData(), data.getKey(), Integer.valueOf(data.getCollision())) == 0) {
			throw new IRepositoryAccess.CollisionDetectedException("Collision in update of stale data " + data.getKey()); //$NON-NLS-1$
		}
		if (data instanceof StoredStaleData) {
			((StoredStaleData) data).timestamp = now;
			((StoredStaleData) data).collision++;
		}
	}

	public void deleteStaleCacheData(IRepositoryAccess.StaleData data) throws IRepositoryAccess.CollisionDetectedException {
		if (update("DELETE FROM RAMSCHEMA.STALECACHE WHERE STALE_KEY = ? AND COLLISION = ?", data.getKey(), Integer.valueOf(data.getCollision())) == 0) { //$NON-NLS-1$
			throw new IRepositoryAccess.CollisionDetectedException("Collision in delete of stale data " + data.getKey()); //$NON-NLS-1$
		}
	}

	// Asset relationships and states, as the 7.1, 7.2 and 7.5.1 accesses use them

	/**
	 * The users of the root for the users' information, each read once and added to the root.
	 */
	protected User[] setupForAssetUserRelationshipChange(RAMDataRoot root, IUserInformation[] users) {
		User[] result = new User[users.length];
		for (int i = 0; i < users.length; i++) {
			try {
				result[i] = users[i] == null ? null : addUserToRoot(root, getUser(users[i].getUid()));
			} catch (IRepositoryAccess.UserNotFoundException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
		return result;
	}

	/**
	 * The user groups of the root for the groups' information (by name), each added to the root.
	 */
	protected UserGroup[] setupForAssetUserGroupRelationshipChange(RAMDataRoot root, IUserGroupInformation[] usergroups) {
		UserGroup[] result = new UserGroup[usergroups.length];
		for (int i = 0; i < usergroups.length; i++) {
			if (usergroups[i] != null) {
				RAMDataRoot groups = readGraph(filteredQuery(JDBCMetaData.createUserGroupTable(MetadataFactory.eINSTANCE, false), "NAME = ?", "NAME", 4), //$NON-NLS-1$ //$NON-NLS-2$
						usergroups[i].getName());
				if (groups.getUsergroups().isEmpty()) {
					throw new IRepositoryAccess.RepositoryException("User group not found: " + usergroups[i].getName()); //$NON-NLS-1$
				}
				result[i] = addUserGroupToRoot(root, groups.getUsergroups().get(0));
			}
		}
		return result;
	}

	/**
	 * Makes the users the asset's owners: the owner relationships of others are removed, those of
	 * new owners added. The asset, or null when its owners were these already.
	 */
	protected Asset_sdo updateOwnerRelationships(RAMDataRoot root, Asset_sdo asset, User[] owners) {
		boolean changed = false;
		Set<Integer> ownerIds = new HashSet<Integer>();
		for (User owner : owners) {
			if (owner != null) {
				ownerIds.add(Integer.valueOf(owner.getId()));
			}
		}
		Iterator<UserRelationship> itr = asset.getUserRelationships().iterator();
		while (itr.hasNext()) {
			UserRelationship ur = itr.next();
			if (ur.getKind() == AssetRelationshipKind.OWNER && !ownerIds.remove(Integer.valueOf(ur.getUserId()))) {
				itr.remove();
				((DataObject) ur).delete();
				changed = true;
			}
		}
		for (User owner : owners) {
			if (owner != null && ownerIds.remove(Integer.valueOf(owner.getId()))) {
				UserRelationship ur = SDOFactory.eINSTANCE.createUserRelationship();
				ur.setAsset_UserRelationship(asset);
				ur.setAssetId(asset.getId());
				ur.setUser(owner);
				ur.setUserId(owner.getId());
				ur.setRelationship(AssetRelationshipKind.OWNER_LITERAL);
				root.getUserRelationships().add(ur);
				changed = true;
			}
		}
		return changed ? asset : null;
	}

	/**
	 * The relation type at the other end of a related asset's relation, null for an unknown type.
	 */
	protected AssetRelationType getOtherEnd(RelatedAsset relation, AssetRelationshipManager.AssetRelationTypesLookup lookup) {
		AssetRelationType fromType = lookup.getFromName(relation.getRelationshipType());
		return fromType != null ? fromType.getOtherEnd() : null;
	}

	/**
	 * Whether the state is the retired one, which the retirement workflow sets.
	 */
	public static boolean isRetiredStyleStateId(int stateId) {
		return stateId == RETIRED_STATE_DBID;
	}

	/**
	 * Whether a range may reach a target: a versioned (not legacy) asset that is not deleted.
	 */
	protected static boolean isValidForRangeTarget(boolean legacy, int stateId) {
		return !legacy && stateId != DELETED_STATE_DBID;
	}

	/**
	 * The state that a deleted asset is in (the 7.5.1 schema step makes it).
	 */
	protected static final int DELETED_STATE_DBID = 102;

	// Manifests

	public Asset getManifestFromAsset(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException {
		return getManifestFromDatabase(asset);
	}

	/**
	 * The details of an asset's artifacts as its row keeps them, null when none are kept.
	 */
	protected ArtifactDetails getArtifactDetailsFromDatabase(Asset_sdo asset) {
		String details = readString("SELECT ARTIFACT_DETAILS FROM RAMSCHEMA.ASSET WHERE ID = ?", Integer.valueOf(asset.getId())); //$NON-NLS-1$
		if (details == null) {
			return null;
		}
		try {
			Resource resource = new XMIResourceImpl(URI.createURI("RAM:/" + asset.getId() + "/artifactDetails.xmi")); //$NON-NLS-1$ //$NON-NLS-2$
			getResourceSet().getResources().add(resource);
			return (ArtifactDetails) EcoreUtil.getObjectByType(createLoadResource(null, new StringReader(details), (XMLResource) resource, null).getContents(),
					EMFPackage.eINSTANCE.getArtifactDetails());
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	public ManifestAccessor getManifestAccessorFromAsset(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException {
		return new ManifestAccessor(getManifestFromAsset(asset), getArtifactDetailsFromDatabase(asset));
	}

	/**
	 * A builder over the asset's manifest and artifact details as its row keeps them, freshly
	 * read, so that its changes stay apart until the asset is saved; with lock, the row stays
	 * locked until the caller's transaction ends.
	 */
	public ManifestBuilder getManifestBuilderFromAsset(Asset_sdo asset, boolean lock) throws IRepositoryAccess.CollisionDetectedException {
		if (lock) {
			update("UPDATE RAMSCHEMA.ASSET SET ID = ID WHERE ID = ?", Integer.valueOf(asset.getId())); //$NON-NLS-1$
		}
		return new ManifestBuilder(getManifestFromAsset(asset), getArtifactDetailsFromDatabase(asset));
	}

	public ManifestBuilder getManifestBuilderFromAsset(Asset_sdo asset, int updateType) throws IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.AssetNotFoundException {
		if (getManifestFromAsset(asset) == null) {
			throw new IRepositoryAccess.AssetNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_not_found_internal"), //$NON-NLS-1$
					String.valueOf(asset.getId())));
		}
		return getManifestBuilderFromAsset(asset, false);
	}

	// Saving assets

	/**
	 * Saves an asset from its manifest (71's form: the revision counted anew or kept).
	 */
	protected Asset_sdo saveAsset(SaveAssetType type, RAMDataRoot root, ManifestBuilder bldr, ManagementStyle style, boolean delta, InputStream contents,
			IAccessContext context, boolean changeRevision, boolean updateModified, boolean changeLastDirty) throws IRepositoryAccess.AssetAlreadyExistsException,
			IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
		return saveAsset(type, root, bldr, style, delta, contents, context, changeRevision ? ChangeRevisionCount.force : ChangeRevisionCount.keep, updateModified,
				changeLastDirty);
	}

	/**
	 * Saves an asset from its manifest: the root's asset (updateAsset) or a new pending copy of it
	 * (createSubmissionAsset) takes the manifest's id, version, name, state, type and community,
	 * and its contents when given go to the storage; then the row, its manifest and artifact
	 * details are written. A negative row version is the one to write, negated.
	 */
	protected Asset_sdo saveAsset(SaveAssetType type, RAMDataRoot root, ManifestBuilder bldr, ManagementStyle style, boolean delta, InputStream contents,
			IAccessContext context, ChangeRevisionCount changeRevision, boolean updateModified, boolean changeLastDirty)
			throws IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
		Asset_sdo asset = root.getAssets().get(0);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (type == SaveAssetType.createSubmissionAsset) {
			Asset_sdo main = asset;
			asset = SDOFactory.eINSTANCE.createAsset_sdo();
			// a copy's id is its asset's negated (RAMAsset.getMainAssetIdentification, the audit's dbid < 0)
			asset.setId(-main.getId());
			asset.setAssetTypeId(main.getAssetTypeId());
			asset.setStateId(main.getStateId());
			asset.setResourceGroupId(main.getResourceGroupId());
			asset.setRevisionCount(main.getRevisionCount());
			asset.setPendingId((short) AssetPendingStatus.PENDING_COPY);
			// the unique index ASSET_EXTID tells the copy from its asset by the control flag
			asset.setPendingControl(AssetPendingControl.PENDING_SAME_LITERAL);
			asset.setRowVersion(main.getRowVersion());
			root.getAssets().add(asset);
		}
		asset.setExternalId(bldr.getId());
		asset.setVersion(bldr.getVersion());
		asset.setName(handleTruncation(bldr.getName(), true, JDBCMetaDataNames.SIZE_ASSET_NAME));
		asset.setManagementStyle(style);
		if (bldr.getState() != null) {
			try {
				// of the states with the manifest's state name, the one that the asset is in stays
				List<State> named = getAssetState(bldr.getState()).getStates();
				State next = named.get(0);
				for (State state : named) {
					next = state.getId() == asset.getStateId() ? state : next;
				}
				asset.setStateId(next.getId());
				if (asset.getState() != null && asset.getState().getId() != next.getId()) {
					asset.setState(next);
				}
			} catch (IRepositoryAccess.StateNotFoundException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
		if (bldr.getAssetTypeURI() != null) {
			try {
				asset.setAssetTypeId(getAssetType(bldr.getAssetTypeLocalized()).getAssetTypes().get(0).getId());
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
		if (bldr.getCommunity() != null) {
			asset.setResourceGroupId(bldr.getCommunity().getId());
		}
		if (changeRevision == ChangeRevisionCount.force || contents != null) {
			asset.setRevisionCount(asset.getRevisionCount() + 1);
			bldr.setRevisionCount(asset.getRevisionCount());
		}
		if (asset.getRowVersion() < 0) {
			asset.setRowVersion(-asset.getRowVersion());
		}
		if (updateModified || asset.getLastModified() == null) {
			asset.setLastModified(now);
		}
		if (changeLastDirty || asset.getLastDirty() == null) {
			asset.setLastDirty(now);
		}
		// stored contents are artifacts for the artifact index to take
		if (contents != null || asset.getLastArtifactsDirty() == null) {
			asset.setLastArtifactsDirty(now);
		}
		RepositoryStorageAccess storage = new RepositoryStorageAccess();
		PersistAssetDescriptor persisted = null;
		boolean commit = false;
		getConnectionWrapper();
		try {
			// a second copy is refused before the storage: the folder that its id names is the first copy's
			if (type == SaveAssetType.createSubmissionAsset && readString("SELECT ID FROM RAMSCHEMA.ASSET WHERE ID = ?", Integer.valueOf(asset.getId())) != null) { //$NON-NLS-1$
				throw new IRepositoryAccess.AssetAlreadyExistsException(asset.getExternalId() + ' ' + asset.getVersion(), asset.getId(), new AssetIdentification(
						asset.getExternalId(), asset.getVersion(), true));
			}
			// a new asset without contents is stored as its manifest alone
			if (contents != null || asset.getStorageURI() == null) {
				persisted = storage.persistAsset(asset.getId(), bldr.getManifest(),
						type == SaveAssetType.createSubmissionAsset || asset.getStorageURI() == null ? null : new java.net.URI(asset.getStorageURI()), null,
						contents, delta, context);
				asset.setStorageURI(storage.commitAsset(persisted).toString());
			}
			applyGraphChanges(JDBCMetaData.getAssetWithoutManifestQuery(), root);
			update("UPDATE RAMSCHEMA.ASSET SET MANIFEST = ?, ARTIFACT_DETAILS = ? WHERE ID = ?", saveToString(bldr.getManifest()), //$NON-NLS-1$
					bldr.getArtifactDetails() == null ? null : saveToString(bldr.getArtifactDetails()), Integer.valueOf(asset.getId()));
			if (type == SaveAssetType.createSubmissionAsset) {
				// the new copy as stored, with its community, state and type, as a new asset is returned
				asset = getAssetForId(asset.getId()).getAssets().get(0);
			}
			commit = true;
			return asset;
		} catch (IRepositoryAccess.RepositoryException e) {
			// a repository exception holds the SQL failure itself, or within the mediator's
			SQLException sqlError = sqlCause(e.getCause());
			if (sqlError != null && isDuplicateKeyError(sqlError)) {
				String existing = readString("SELECT ID FROM RAMSCHEMA.ASSET WHERE EXTERNALID = ? AND VERSION = ? AND PENDING_STATUS = ?", asset.getExternalId(), //$NON-NLS-1$
						asset.getVersion(), Short.valueOf(asset.getPendingId()));
				throw new IRepositoryAccess.AssetAlreadyExistsException(asset.getExternalId() + ' ' + asset.getVersion(), existing == null ? -1
						: Integer.parseInt(existing), new AssetIdentification(asset.getExternalId(), asset.getVersion(),
						asset.getPendingId() == AssetPendingStatus.PENDING_COPY));
			}
			throw e;
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (URISyntaxException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			if (!commit && persisted != null) {
				storage.backoutAsset(persisted);
			}
			closeConnectionWrapper(commit);
		}
	}

	/**
	 * The SQL failure that the cause is or that the mediator's failure holds, else null.
	 */
	private static SQLException sqlCause(Throwable cause) {
		if (cause instanceof MediatorException) {
			Exception orig = ((MediatorException) cause).getOriginalException();
			cause = orig instanceof QueryEngineException ? ((QueryEngineException) orig).getException() : orig;
		}
		return cause instanceof SQLException ? (SQLException) cause : null;
	}

	private UniqueKeyMediator assetUniqueKeyMediator;

	/**
	 * The row version of a new asset row, the one that the newest schema step (7.5.2) makes the
	 * column's default.
	 */
	protected static final int NEW_ASSET_ROW_VERSION = 262147;

	protected UniqueKeyMediator getAssetUniqueKeyMediator() {
		if (assetUniqueKeyMediator == null) {
			assetUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getAssetUniqueKey());
		}
		return assetUniqueKeyMediator;
	}

	/**
	 * The next key of the mediator, its failure a repository error.
	 */
	protected long nextKey(UniqueKeyMediator mediator) {
		try {
			return mediator.getKey(this);
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Writes the builder's manifest into the asset's row on the connection.
	 */
	void saveManifest(Asset_sdo asset, ManifestBuilder bldr, Connection conn) throws SQLException {
		saveAssetColumn("UPDATE RAMSCHEMA.ASSET SET MANIFEST = ? WHERE ID = ?", bldr.getManifest(), asset, conn); //$NON-NLS-1$
	}

	/**
	 * Writes the builder's artifact details into the asset's row on the connection.
	 */
	void saveArtifactDetails(Asset_sdo asset, ManifestBuilder bldr, Connection conn) throws SQLException {
		saveAssetColumn("UPDATE RAMSCHEMA.ASSET SET ARTIFACT_DETAILS = ? WHERE ID = ?", bldr.getArtifactDetails(), asset, conn); //$NON-NLS-1$
	}

	private void saveAssetColumn(String sql, EObject value, Asset_sdo asset, Connection conn) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			stmt.setString(1, value == null ? null : saveToString(value));
			stmt.setInt(2, asset.getId());
			stmt.executeUpdate();
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			stmt.close();
		}
	}

	/**
	 * Makes the database type be read again from the next connection.
	 */
	static void resetDBType() {
		DB_TYPE = null;
	}

	/**
	 * An object of a manifest as the XMI text that the asset's row keeps.
	 */
	protected static String saveToString(EObject object) throws IOException {
		XMIResourceImpl resource = new XMIResourceImpl(URI.createURI("RAM:/save.xmi")); //$NON-NLS-1$
		resource.getContents().add(EcoreUtil.copy(object));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		resource.save(out, options);
		return new String(out.toByteArray(), "UTF-8"); //$NON-NLS-1$
	}

	/**
	 * A new asset: a row of its own, the manifest's fields and the archive's contents.
	 */
	public Asset_sdo uploadAsset(ManifestBuilder manifestBuilder, ManagementStyle managementStyle, InputStream archiveInputStream, IAccessContext creator)
			throws IRepositoryAccess.AssetAlreadyExistsException {
		RAMDataRoot root = createEmptyDataRoot();
		Asset_sdo asset = SDOFactory.eINSTANCE.createAsset_sdo();
		asset.setId((int) nextKey(getAssetUniqueKeyMediator()));
		asset.setPendingId((short) AssetPendingStatus.NOT_PENDING);
		asset.setRowVersion(NEW_ASSET_ROW_VERSION);
		root.getAssets().add(asset);
		try {
			saveAsset(SaveAssetType.updateAsset, root, manifestBuilder, managementStyle, false, archiveInputStream, creator, ChangeRevisionCount.keep, true, true);
			// the owners that the submitter names in the access context
			if (creator != null && creator.getAssetOwners() != null && creator.getAssetOwners().length > 0) {
				changeAssetOwner(asset.getId(), creator.getAssetOwners());
			}
			// the asset as stored, with its community, state and type
			return getAssetForId(asset.getId()).getAssets().get(0);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IRepositoryAccess.AssetLockedException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	public Asset_sdo updateAsset(int assetId, ManifestBuilder manifestBuilder, boolean isFileManaged, InputStream archiveInputStream, IAccessContext owner)
			throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.AssetLockedException {
		RAMDataRoot root = getAssetForId(assetId);
		Asset_sdo asset = root.getAssets().get(0);
		return saveAsset(SaveAssetType.updateAsset, root, manifestBuilder, asset.getManagementStyle(), isFileManaged, archiveInputStream, owner,
				ChangeRevisionCount.keep, true, true);
	}

	// Problem tracking

	public RAMDataRoot getProblemTrackingRepositoryById(int repositoryId) throws IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		RAMDataRoot root = readGraph(JDBCMetaData.getProblemTrackingRepositoryQuery(), repositoryId);
		if (root.getProblemTrackingRepositories().isEmpty()) {
			throw new IRepositoryAccess.ProblemTrackingRepositoryNotFoundException("Problem tracking repository not found: " + repositoryId); //$NON-NLS-1$
		}
		return root;
	}

	public ProblemTrackingRepository getProblemTrackingSync(int repositoryId) throws IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		RAMDataRoot root = readGraph(JDBCMetaData.getProblemTrackingSyncQuery(), repositoryId);
		if (root.getProblemTrackingRepositories().isEmpty()) {
			throw new IRepositoryAccess.ProblemTrackingRepositoryNotFoundException("Problem tracking repository not found: " + repositoryId); //$NON-NLS-1$
		}
		return root.getProblemTrackingRepositories().get(0);
	}

	public RAMDataRoot getProblemTrackingRepositoriesByTeamspace(int teamspaceId) {
		return readGraph(JDBCMetaData.getProblemTrackingRepositoriesByTeamspaceQuery(), teamspaceId);
	}

	public RAMDataRoot getProblemTrackingConfigurationById(int configId) throws IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		RAMDataRoot root = readGraph(DB_TYPE == DbType.oracle ? JDBCMetaData.getProblemTrackingConfigurationByIdOracleQuery()
				: JDBCMetaData.getProblemTrackingConfigurationByIdQuery(), configId);
		if (root.getProblemTrackingConfigurations().isEmpty()) {
			throw new IRepositoryAccess.ProblemTrackingConfigurationNotFoundException("Problem tracking configuration not found: " + configId); //$NON-NLS-1$
		}
		return root;
	}

	public RAMDataRoot getProblemQueryById(int queryId) throws IRepositoryAccess.ProblemTrackingQueryNotFoundException {
		RAMDataRoot root = readGraph(filteredQuery(JDBCMetaData.createProblemTrackingQueryTable(MetadataFactory.eINSTANCE), "PTQ_ID = ?", "PTQ_ID", 0), queryId); //$NON-NLS-1$ //$NON-NLS-2$
		if (root.getProblemTrackingQueries().isEmpty()) {
			throw new IRepositoryAccess.ProblemTrackingQueryNotFoundException("Problem tracking query not found: " + queryId); //$NON-NLS-1$
		}
		return root;
	}

	/**
	 * Writes the changes of repositories, configurations (with their users and groups) and queries.
	 */
	public void applyProblemTrackingUpdates(RAMDataRoot systemChanges) {
		// created connections, their configurations and queries take their ids from their key generators
		EChangeSummary changes = systemChanges.getDataGraph() == null ? null : (EChangeSummary) systemChanges.getDataGraph().getChangeSummary();
		if (changes != null) {
			changes.summarize();
			for (ProblemTrackingRepository repository : systemChanges.getProblemTrackingRepositories()) {
				if (changes.isCreated(repository)) {
					repository.setId((int) nextKey(ptrRepoUniqueKeyMediator));
				}
			}
			for (ProblemTrackingConfiguration configuration : systemChanges.getProblemTrackingConfigurations()) {
				if (changes.isCreated(configuration)) {
					configuration.setId((int) nextKey(ptrConfigUniqueKeyMediator));
				}
			}
			for (ProblemTrackingQuery query : systemChanges.getProblemTrackingQueries()) {
				if (changes.isCreated(query)) {
					query.setId((int) nextKey(ptrQueryUniqueKeyMediator));
				}
			}
		}
		applyGraphChangesNoCollision(JDBCMetaData.getProblemTrackingConfigurationByIdQuery(), systemChanges);
	}

	private final UniqueKeyMediator ptrRepoUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getProblemTrackingRepositoryUniqueKey());

	private final UniqueKeyMediator ptrConfigUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getProblemTrackingConfigurationUniqueKey());

	private final UniqueKeyMediator ptrQueryUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getProblemTrackingQueryUniqueKey());

	public void deleteProblemTrackingRepository(ProblemTrackingRepository repository) {
		deleteFromGraph(JDBCMetaData.getProblemTrackingSyncQuery(), repository);
	}

	public void deleteProblemTrackingConfiguration(ProblemTrackingConfiguration configuration) {
		deleteFromGraph(JDBCMetaData.getProblemTrackingConfigurationByIdQuery(), configuration);
	}

	public void deleteProblemTrackingQuery(ProblemTrackingQuery query) {
		deleteFromGraph(JDBCMetaData.getProblemTrackingConfigurationByIdQuery(), query);
	}

	// Forums, subscriptions, to-dos, communities

	/**
	 * The forums of the asset of this id (as the callers pass it), newest first.
	 */
	public RAMDataRoot getForums(int teamspaceId) {
		return readGraph(JDBCMetaData.getForumsByAssetMetadata(), teamspaceId);
	}

	public RAMDataRoot getSubscriptions(SubscriptionType type, long id, SubscriptionFrequencyRetrievalType retrievalType) {
		Metadata query = retrievalType.getValue() == SubscriptionFrequencyRetrievalType.IMMEDIATE_ONLY ? JDBCMetaData.getSubscriptionsTypeImmediateFreqQuery()
				: retrievalType.getValue() == SubscriptionFrequencyRetrievalType.NON_IMMEDIATE_ONLY ? JDBCMetaData.getSubscriptionsTypeNotImmediateFreqQuery()
						: JDBCMetaData.getSubscriptionsTypeAllFreqQuery();
		return readGraph(query, type.getValue(), id);
	}

	/**
	 * The to-do that the user requested, of this type (the to-do id) and action link (the group's
	 * name).
	 */
	public RAMDataRoot getToDo(User requestor, int toDoId, String userGroupName) throws IRepositoryAccess.ToDoNotFoundException {
		RAMDataRoot root = readGraph(JDBCMetaData.getToDoQuery(), requestor.getId(), toDoId, userGroupName);
		if (root.getToDos().isEmpty()) {
			throw new IRepositoryAccess.ToDoNotFoundException("To do not found: " + toDoId); //$NON-NLS-1$
		}
		return root;
	}

	/**
	 * The to-dos that target the user or one of the groups, oldest first.
	 */
	public RAMDataRoot getToDoTargetedToUserAndUserGroups(User target, UserGroup... userGroups) {
		Metadata md = JDBCMetaData.createToDoMetaData(MetadataFactory.eINSTANCE);
		md.getOrderBys().addAll(JDBCMetaData.getUserTargetedToDos().getOrderBys());
		StringBuilder predicate = new StringBuilder("EXISTS (SELECT 1 FROM RAMSCHEMA.TODO_TARGET_USER TU WHERE TU.TODO_TU_REQ_USER = REQUESTING_USER" //$NON-NLS-1$
				+ " AND TU.TODO_TU_TYPE = TYPE AND TU.TODO_TU_LINK = ACTION_LINK AND TU.TU_USERID = ?)"); //$NON-NLS-1$
		List<Object> arguments = new ArrayList<Object>(Arrays.asList("USERID", Integer.valueOf(0))); //$NON-NLS-1$
		List<Object> values = new ArrayList<Object>(Arrays.asList(Integer.valueOf(target.getId())));
		if (userGroups != null && userGroups.length > 0) {
			predicate.append(" OR EXISTS (SELECT 1 FROM RAMSCHEMA.TODO_TARGET_UGRP TG WHERE TG.TODO_TG_REQ_USER = REQUESTING_USER" //$NON-NLS-1$
					+ " AND TG.TODO_TG_TYPE = TYPE AND TG.TODO_TG_LINK = ACTION_LINK AND TG.TG_USERGROUP IN (?"); //$NON-NLS-1$
			for (int i = 0; i < userGroups.length; i++) {
				predicate.append(i == 0 ? "" : ", ?"); //$NON-NLS-1$ //$NON-NLS-2$
				arguments.addAll(Arrays.asList("GROUP" + i, Integer.valueOf(0))); //$NON-NLS-1$
				values.add(Integer.valueOf(userGroups[i].getId()));
			}
			predicate.append("))"); //$NON-NLS-1$
		}
		withFilter(md.getRootTable(), predicate.toString(), arguments.toArray());
		return readGraph(md, values.toArray());
	}

	/**
	 * Deletes a community with what belongs to it: its roles and their grants, its user groups, its
	 * review processes, and its assets (moved to the other community when one is given); its
	 * connections and lifecycles go by the schema's cascades.
	 */
	public void deleteResourceGroup(ResourceGroup resourceGroup, ResourceGroup parentResourceGroup, User deletedBy) {
		Integer id = Integer.valueOf(resourceGroup.getId());
		getConnectionWrapper();
		boolean commit = false;
		try {
			String roles = "(SELECT ID FROM RAMSCHEMA.REPOSITORYROLE WHERE RESOURCEGROUPID = ?)"; //$NON-NLS-1$
			String userGroups = "(SELECT ID FROM RAMSCHEMA.USERGROUP WHERE RESOURCEGROUPID = ?)"; //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.GROUPUSERROLE WHERE REPOSITORYROLEID IN " + roles, id); //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.REPOSROLEENTITLEMENT WHERE REPOSROLEID IN " + roles, id); //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.USERGROUP_ROLE WHERE ROLEID IN " + roles + " OR USERGROUPID IN " + userGroups, id, id); //$NON-NLS-1$ //$NON-NLS-2$
			update("DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID IN " + userGroups, id); //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE USERGROUPID IN " + userGroups, id); //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.USERGROUP WHERE RESOURCEGROUPID = ?", id); //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.REPOSITORYROLE WHERE RESOURCEGROUPID = ?", id); //$NON-NLS-1$
			update("DELETE FROM RAMSCHEMA.REVIEW_PROCESS WHERE GROUPID = ?", id); //$NON-NLS-1$
			if (parentResourceGroup != null) {
				update("UPDATE RAMSCHEMA.ASSET SET RESOURCEGROUP = ?, LAST_DIRTY = CURRENT_TIMESTAMP WHERE RESOURCEGROUP = ?", Integer.valueOf(parentResourceGroup.getId()), id); //$NON-NLS-1$
			}
			for (String asset; (asset = readString("SELECT MIN(ID) FROM RAMSCHEMA.ASSET WHERE RESOURCEGROUP = ?", id)) != null;) { //$NON-NLS-1$
				deleteAsset(getAssetForId(Integer.parseInt(asset)).getAssets().get(0), deletedBy);
			}
			deleteFromGraph(JDBCMetaData.getResourceGroupQuery(), resourceGroup);
			commit = true;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(commit);
		}
	}

	/**
	 * Writes the asset types (new ones get their ids), the classification schema that holds them,
	 * and marks the library entries that changed with their change.
	 */
	public void applyAssetTypeChanges(RAMDataRoot primaryAssetTypesRAMRoot, RAMDataRoot libraryRAMRoot,
			List<? extends IRepositoryAccess.ChangedStringLibraryEntry> changesToLibraryEntries) throws IRepositoryAccess.CollisionDetectedException {
		for (AssetType type : primaryAssetTypesRAMRoot.getAssetTypes()) {
			if (!((EObject) type).eIsSet(SDOPackage.eINSTANCE.getAssetType_Id())) {
				if (assetTypeUniqueKeyMediator == null) {
					assetTypeUniqueKeyMediator = new UniqueKeyMediator(JDBCMetaData.getAssetTypeUniqueKey());
				}
				type.setId((int) nextKey(assetTypeUniqueKeyMediator));
			}
		}
		getConnectionWrapper();
		boolean commit = false;
		try {
			applyGraphChanges(JDBCMetaData.getAssetTypeUpdatesQuery(), primaryAssetTypesRAMRoot);
			if (libraryRAMRoot != null) {
				applyClassificationSchemaSDOChanges(libraryRAMRoot);
			}
			for (IRepositoryAccess.ChangedStringLibraryEntry change : changesToLibraryEntries) {
				update("UPDATE RAMSCHEMA.LIBRARY SET L_MODIFIED = ?, L_MODTIMESTAMP = CURRENT_TIMESTAMP WHERE L_DBVCID = ?", Short.valueOf(change.changeType), //$NON-NLS-1$
						change.changeID);
			}
			commit = true;
		} finally {
			closeConnectionWrapper(commit);
		}
	}

	private UniqueKeyMediator assetTypeUniqueKeyMediator;

	// Classification schemas (RAMSCHEMA.CLASSIFSCHEMA)

	/**
	 * The URI of the schema that holds the asset types.
	 */
	protected static final String ASSET_TYPE_SCHEMA_URI = "classif/assetTypesSchema.xmi"; //$NON-NLS-1$

	public boolean isAssetTypeClassificationSchema(ClassificationSchema_sdo schema_sdo) {
		return ASSET_TYPE_SCHEMA_URI.equals(schema_sdo.getURI());
	}

	/**
	 * The assets that an export of the repository takes: those of the communities in their
	 * approved and published states.
	 */
	public RAMDataRoot getAssetsForExport() {
		return readGraph(JDBCMetaData.getAssetsForExport());
	}

	public ClassificationSchema_sdo getClassificationSchema(String name) throws FileNotFoundException {
		// its callers name the schema by its URI ("classif/...xmi")
		RAMDataRoot root = readGraph(JDBCMetaData.getClassificationSchemasQuery(), name);
		if (root.getClassificationSchemas().isEmpty()) {
			throw new FileNotFoundException(name);
		}
		return root.getClassificationSchemas().get(0);
	}

	public void applyClassificationSchemaSDOChanges(RAMDataRoot classificationSchemas) throws IRepositoryAccess.CollisionDetectedException {
		applyGraphChanges(JDBCMetaData.getClassificationSchemasFullQuery(), classificationSchemas);
		// a schema's model (setSchema) as its XMI, which the graph's columns leave out
		for (Object schema : classificationSchemas.getClassificationSchemas()) {
			String xmi = ((ClassificationSchema_sdoImpl) schema).getSchemaXMIGen();
			if (xmi != null) {
				update("UPDATE RAMSCHEMA.CLASSIFSCHEMA SET CL_SCHEMA = ? WHERE URI = ?", xmi, ((ClassificationSchema_sdo) schema).getURI()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * The schema's XMI as its row keeps it; a collision when the row changed since the schema was
	 * read.
	 */
	public Reader getClassificationSchemaXMI(ClassificationSchema_sdo schema_sdo) throws FileNotFoundException, IRepositoryAccess.CollisionDetectedException {
		String collision = readString("SELECT CL_COLLISION FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?", schema_sdo.getURI()); //$NON-NLS-1$
		if (collision == null) {
			throw new FileNotFoundException(schema_sdo.getURI());
		}
		if (Integer.parseInt(collision) != schema_sdo.getCollisionCount()) {
			throw new IRepositoryAccess.CollisionDetectedException("Collision in read of classification schema " + schema_sdo.getURI()); //$NON-NLS-1$
		}
		String xmi = readString("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?", schema_sdo.getURI()); //$NON-NLS-1$
		if (xmi == null) {
			throw new FileNotFoundException(schema_sdo.getURI());
		}
		return new StringReader(xmi);
	}

	/**
	 * The schema that the XMI holds, loaded into the access's resource set; when it may be out of
	 * sync, a changed row is read as it stands now.
	 */
	public ClassificationSchema getClassificationSchemaFromSchemaXMI(ClassificationSchema_sdo schema_sdo, boolean throwIfOutOfSync) throws FileNotFoundException,
			IRepositoryAccess.CollisionDetectedException {
		Reader xmi;
		try {
			xmi = getClassificationSchemaXMI(schema_sdo);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			if (throwIfOutOfSync) {
				throw e;
			}
			xmi = new StringReader(readString("SELECT CL_SCHEMA FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = ?", schema_sdo.getURI())); //$NON-NLS-1$
		}
		try {
			XMLResource resource = createLoadResource(URI.createURI(schema_sdo.getURI()), xmi, null, getResourceSet());
			return (ClassificationSchema) EcoreUtil.getObjectByType(resource.getContents(), DefaultprofilePackage.eINSTANCE.getClassificationSchema());
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * The file path as the schemas name it: relative to the server's path.
	 */
	public String getLocalClassificationSchemaURIString(String filePath) {
		String server = getServer();
		if (server != null && filePath.startsWith(server)) {
			filePath = filePath.substring(server.length());
			return filePath.startsWith("/") ? filePath.substring(1) : filePath; //$NON-NLS-1$
		}
		return filePath;
	}

	public String getLocalClassificationSchemaURIString(URI filePathURI) {
		return getLocalClassificationSchemaURIString(filePathURI.toString());
	}

	// Entitlements, asset history, indexing, database setup

	public RAMDataRoot getEntitlementsForUserid(String userid) throws IRepositoryAccess.UserNotFoundException {
		Metadata entitlements = JDBCMetaData.createEntitlementsMetaData(MetadataFactory.eINSTANCE, false, true);
		withFilter(entitlements.getTable("USERID"), "USERID = ?", "USERID", 4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		RAMDataRoot root = readGraph(entitlements, userid);
		if (root.getUsers().isEmpty()) {
			throw new IRepositoryAccess.UserNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.user_not_found"), userid)); //$NON-NLS-1$
		}
		return root;
	}

	/**
	 * The current version of the asset that had this version: the asset row that the version
	 * history names, unless it is a submission or deleted and those are not wanted.
	 */
	public IRepositoryAccess.CurrentAssetFromHistory getAssetCurrentVersionFromHistory(String externalId, String version, boolean includeSubmission,
			boolean includeDeleted) throws IRepositoryAccess.AssetNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean commit = false;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT A.ID, A.VERSION, A.PENDING_STATUS, A.NAME, A.RESOURCEGROUP, A.STATEID" //$NON-NLS-1$
					+ " FROM RAMSCHEMA.ASSETVERSIONHISTORY H, RAMSCHEMA.ASSET A WHERE H.ASSETID = A.ID AND H.EXTERNALID = ? AND H.VERSION = ?"); //$NON-NLS-1$
			stmt.setString(1, externalId);
			stmt.setString(2, version);
			rset = stmt.executeQuery();
			commit = true;
			while (rset.next()) {
				boolean submission = rset.getShort(3) == AssetPendingStatus.PENDING_COPY;
				if ((includeSubmission || !submission) && (includeDeleted || rset.getInt(6) != DELETED_STATE_DBID)) {
					return new IRepositoryAccess.CurrentAssetFromHistory(rset.getInt(1), rset.getString(2), submission, rset.getString(4), rset.getInt(5));
				}
			}
			throw new IRepositoryAccess.AssetNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_not_found_internal"), //$NON-NLS-1$
					externalId + ' ' + version));
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, commit);
		}
	}

	/**
	 * Every asset, as the indexer reads them (its files aside).
	 */
	public ClosableIterator<IRepositoryAccess.AssetQueryResult> getIndexingQueryIterator() {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		try {
			stmt = cw.getConnection().prepareStatement("SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY," //$NON-NLS-1$
					+ " ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET ORDER BY ASSET.ID"); //$NON-NLS-1$
			return new AssetIterator(stmt.executeQuery(), stmt);
		} catch (SQLException e) {
			closeConnectionWrapper(null, stmt, false);
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * What the database lacks that only its administrator can add: DB2's 16K table spaces and
	 * UTF-8 code set, Oracle's AL32UTF8 character set. The other databases need none.
	 */
	public EnumSet<IRepositoryAccess.ManualConfigurationStatus> getDBManualConfiguration(boolean checkAllDBSetup) {
		EnumSet<IRepositoryAccess.ManualConfigurationStatus> missing = EnumSet.noneOf(IRepositoryAccess.ManualConfigurationStatus.class);
		if (DB_TYPE == DbType.db2) {
			String spaces = "SELECT COUNT(*) FROM SYSCAT.TABLESPACES WHERE PAGESIZE >= 16384 AND DATATYPE = ?"; //$NON-NLS-1$
			if ("0".equals(readString(spaces, "T"))) { //$NON-NLS-1$ //$NON-NLS-2$
				missing.add(IRepositoryAccess.ManualConfigurationStatus.dbMissing_SYSTEM_TEMPSPACE16K);
			}
			if (checkAllDBSetup && "0".equals(readString(spaces, "U"))) { //$NON-NLS-1$ //$NON-NLS-2$
				missing.add(IRepositoryAccess.ManualConfigurationStatus.dbMissing_USER_TEMPSPACE16K);
			}
			if (checkAllDBSetup && "0".equals(readString(spaces, "A"))) { //$NON-NLS-1$ //$NON-NLS-2$
				missing.add(IRepositoryAccess.ManualConfigurationStatus.dbMissing_USER_SPACE16K);
			}
			if (!"UTF-8".equalsIgnoreCase(readString("SELECT VALUE FROM SYSIBMADM.DBCFG WHERE NAME = ?", "codeset"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				missing.add(IRepositoryAccess.ManualConfigurationStatus.dbMissing_UTF8_DB2);
			}
		} else if (DB_TYPE == DbType.oracle
				&& !"AL32UTF8".equals(readString("SELECT VALUE FROM NLS_DATABASE_PARAMETERS WHERE PARAMETER = ?", "NLS_CHARACTERSET"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			missing.add(IRepositoryAccess.ManualConfigurationStatus.dbMissing_AL32UTF8_Oracle);
		}
		return missing;
	}

	// Metrics updated field by field

	public void updateMetric(ActivityManager.UpdateMetricFields fieldsToUpdate) {
		try {
			updateMetricWithCollision(fieldsToUpdate);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Writes the fields that were set (a reset one becomes null, a reset time stamp the current time, as a
	 * replaced rating or policy result is dated when it is replaced); with collision checking, only
	 * where the metric was not changed since it was read.
	 */
	public void updateMetricWithCollision(ActivityManager.UpdateMetricFields fieldsToUpdate) throws IRepositoryAccess.CollisionDetectedException {
		ActivityManager.UpdateMetricFields f = fieldsToUpdate;
		StringBuilder sql = new StringBuilder("UPDATE RAMSCHEMA.REPOSITORYMETRIC SET COLLISION = COLLISION + 1"); //$NON-NLS-1$
		List<Object> params = new ArrayList<Object>();
		setField(sql, params, "METRICTYPE", f.isMetricTypeUpdated(), false, Integer.valueOf(f.getMetricType())); //$NON-NLS-1$
		setField(sql, params, "TIME_STAMP", f.isTimestampUpdated() || f.isTimestampReset(), false, //$NON-NLS-1$
				f.isTimestampReset() ? new Timestamp(System.currentTimeMillis()) : f.getTimestamp());
		setField(sql, params, "ASSETID", f.isAssetUpdated(), f.isAssetReset(), f.getAsset() == null ? null : Integer.valueOf(f.getAsset().getId())); //$NON-NLS-1$
		setField(sql, params, "USERID", f.isUserUpdated(), f.isUserReset(), f.getUser() == null ? null : Integer.valueOf(f.getUser().getId())); //$NON-NLS-1$
		setField(sql, params, "NUMBER_DATA", f.isNumberDataUpdated(), f.isNumberDataReset(), Long.valueOf(f.getNumberData())); //$NON-NLS-1$
		setField(sql, params, "STRING_DATA", f.isStringDataUpdated(), f.isStringDataReset(), //$NON-NLS-1$
				handleTruncation(f.getStringData(), false, JDBCMetaData.METRICS_STRINGDATA_MAX_LENGTH));
		setField(sql, params, "LARGE_STRING_DATA", f.isLongStringDataUpdated(), f.isLongStringDataReset(), f.getLongStringData()); //$NON-NLS-1$
		sql.append(" WHERE ID = ?"); //$NON-NLS-1$
		params.add(Long.valueOf(f.getMetricId()));
		if (f.isCollisionEnabled()) {
			sql.append(" AND COLLISION = ?"); //$NON-NLS-1$
			params.add(Integer.valueOf(f.getCollisionCount()));
		}
		if (update(sql.toString(), params.toArray()) == 0 && f.isCollisionEnabled()) {
			throw new IRepositoryAccess.CollisionDetectedException("Collision in update of metric " + f.getMetricId()); //$NON-NLS-1$
		}
	}

	private static void setField(StringBuilder sql, List<Object> params, String column, boolean updated, boolean reset, Object value) {
		if (updated || reset) {
			sql.append(", ").append(column).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$
			params.add(reset ? null : value);
		}
	}
}
