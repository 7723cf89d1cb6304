package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.EnumSet;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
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
	 * The ids of the simple asset workflow's states, once read or made.
	 */
	protected static int SUBMITTED_STATE_DBID = -1;

	protected static int APPROVED_STATE_DBID = -1;

	protected static int RETIRED_STATE_DBID = -1;

	private UniqueKeyMediator stateUniqueKeyMediator;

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
	protected static Connection createJDBCConnection(String name) {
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

	protected void commitConnectionWrapper() {
		try {
			connection.commit();
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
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
	protected static void closeAll(ResultSet rset, Statement stmt, Connection con, boolean commit) {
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

		public long getKey() {
			return getKey(BaseRAMSchemaAccess.this, bufferSize);
		}

		public long getKey(BaseRAMSchemaAccess repo) {
			return getKey(repo, bufferSize);
		}

		/**
		 * The next key; when the block is used up, a new one of count keys is taken, in the
		 * repository's transaction.
		 */
		public synchronized long getKey(BaseRAMSchemaAccess repo, int count) {
			if (next >= end) {
				count = Math.max(count, 1);
				Connection con = repo.getConnectionWrapper().getConnection();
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
				} catch (SQLException e) {
					throw new IRepositoryAccess.RepositoryException(e);
				} finally {
					repo.closeConnectionWrapper(rset, stmt, commit);
				}
			}
			return next++;
		}
	}
}
