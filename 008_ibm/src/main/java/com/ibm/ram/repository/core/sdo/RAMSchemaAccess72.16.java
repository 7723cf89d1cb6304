package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.repository.core.IRepositoryAccess;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

	private static final Map<IRepositoryAccess.JobTimeUnit, String> DATEADD_DB2_CLAUSES_SQL;
	private static final Map<IRepositoryAccess.JobTimeUnit, String> DATEADD_ORACLE_CLAUSES_SQL;
	private static final Map<IRepositoryAccess.JobTimeUnit, String> DATEADD_SQLSERVER_CLAUSES_SQL;
	
	private class RepoJob extends IRepositoryAccess.Job {
		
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
					case db2:
					case derby:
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
						LOGGER.warn(new StringBuilder("Couldn't find long data row for (").append(getCategory()).append(", ").append(getNumber()).append(")").toString());
					}
				} finally {
					closeAll(rs, ubStmt, null, true);
				}
			}
		}
	}
	
	
	/**
	 * update refreshes progress, queue clears the server and sets the run-after time, and start
	 * records the server.
	 */
	private enum UpdateFlag {
		update, queue, start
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
