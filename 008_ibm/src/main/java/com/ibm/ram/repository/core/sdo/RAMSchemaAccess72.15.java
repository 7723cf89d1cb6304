package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Map;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
	/**
	 * Insert SQL for a new job whose run-after is a relative offset, one statement per time unit,
	 * looked up by the unit passed to queueJob.
	 */
	private static final Map<JobTimeUnit,String> QUEUE_NEW_JOB_RUNAFTER_DB2_SQL;
	private static final Map<JobTimeUnit,String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_DB2_SQL;
	private static final Map<JobTimeUnit,String> QUEUE_NEW_JOB_RUNAFTER_ORACLE_SQL;
	private static final Map<JobTimeUnit,String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_ORACLE_SQL;
	private static final Map<JobTimeUnit,String> QUEUE_NEW_JOB_RUNAFTER_SQLSERVER_SQL;
	private static final Map<JobTimeUnit,String> QUEUE_NEW_SINGLETON_JOB_RUNAFTER_SQLSERVER_SQL;

	/**
	 * Tells update() which state change is being written: a plain progress update, a requeue, or a
	 * start.
	 */
	private enum UpdateFlag {
		update,
		queue,
		start,
	}

	/**
	 * The in-memory collision count cc must equal JQ_COLLISION for reads and deletes to succeed; a
	 * mismatch means another writer changed the row.
	 */
	private class RepoJob extends Job {
		private int cc;
		private boolean stale;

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
	}
}
