package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import commonj.sdo.DataObject;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Map;
import net.oauth.OAuthConsumer;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

	private static final Map<BaseRAMSchemaAccess.TimestampStyle, String> USER_ENROLLED_FEED_DB2;
	private static final Map<BaseRAMSchemaAccess.TimestampStyle, String> USER_ENROLLED_FEED_ORACLE;
	private static final Map<BaseRAMSchemaAccess.TimestampStyle, String> USER_ENROLLED_FEED_SQLSERVER;

	/**
	 * Created lazily by getSubscription and kept for the life of this object. Later calls only
	 * swap in the current connection wrapper.
	 */
	private JDBCMediator getSubscriptionMediator;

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

	private static class RamOAuthConsumerInfo extends IRepositoryAccess.OAuthConsumerInfo {
		protected RamOAuthConsumerInfo(int cc, short pending, OAuthConsumer consumer) {
			// Only a stored value of exactly 1 means pending; 0 or any other value is reported as
			// not pending.
			super(cc, consumer, pending == 1);
		}
	}

	private static class RamOAuthFriendServerInfo extends IRepositoryAccess.OAuthFriendServerInfo {
		protected RamOAuthFriendServerInfo(int cc, short pending, String friendURL, OAuthConsumer consumer) {
			super(cc, consumer, pending == 1, friendURL);
		}
	}

	protected class LicenseAssignmentIterator extends BaseRAMSchemaAccess.ResultIteratorImpl<IRepositoryAccess.LicenseAssignment> {

		/**
		 * A single instance is refilled for every row, so each call returns the same object.
		 * Callers must copy the fields before advancing if they keep earlier rows.
		 */
		private final IRepositoryAccess.LicenseAssignment queryResult = new IRepositoryAccess.LicenseAssignment();

		public LicenseAssignmentIterator(ResultSet resultSet, Statement statement, LicenseManager.Feature license) {
			super(resultSet, statement);
			// The license is set once here and is the same for every row; only the user id and
			// allocation time change per row.
			queryResult.license = license;
		}

		protected void aboutToClose(boolean terminateNormally) {
		// Nothing to do here.
		}

		protected IRepositoryAccess.LicenseAssignment processResultSetRow() {

			try {
				queryResult.userDBID = resultSet.getInt(1);
				queryResult.lastAllocation = checkForOldest(resultSet.getTimestamp(2));
				return queryResult;
			} catch (SQLException e) {
				close(false);
				throw new IRepositoryAccess.RepositoryException(e);
			}
		}
	}

private class JobsIterator extends BaseRAMSchemaAccess.ResultIteratorImpl<IRepositoryAccess.Job> {

	public JobsIterator(ResultSet resultSet, Statement statement) {
		super(resultSet, statement);
	}

	protected void aboutToClose(boolean nt) {
		// nothing to do
	}

	protected IRepositoryAccess.Job processResultSetRow() {
		try {
			// Column 6 being non-null marks the job active, and column 8 being non-null marks it
			// stale. Column 7 is passed through as the run-after time, so arguments 7 and 8 are
			// read out of column order on purpose.
			return new RepoJob(resultSet.getString(1), resultSet.getLong(2), resultSet.getInt(3),
					resultSet.getString(4), resultSet.getString(5), resultSet.getTimestamp(6) != null,
					resultSet.getString(8) != null, resultSet.getTimestamp(7));
		} catch (SQLException e) {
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
			return (com.ibm.ram.repository.sdo.User) root.getUsers().get(0);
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
			return (Subscription) root.getSubscriptions().get(0);
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getSubscriptionMediator, true, true);
		}
	}
	
	
}
