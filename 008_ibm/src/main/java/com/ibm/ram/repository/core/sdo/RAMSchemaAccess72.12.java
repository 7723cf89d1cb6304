package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.io.IOException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Random;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Interface to the RAM database using plain JDBC calls.
 */
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
	/**
	 * SQL Server delete statements keyed by time unit. The unit is part of each statement, so only
	 * the interval is bound.
	 */
	private static final Map<JobTimeUnit, String> CLEAR_OAUTHREQ_SQLSERVER_SQL;
	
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
			case derby:
				// The cast gives the parameter marker a declared type so LEFT can be applied to
				// it.
				sql = "SELECT CC, PENDING, FRIEND_URL, CONSUMER FROM RAMSCHEMA.OAUTH_CONSUMER WHERE LEFT(CAST(? AS VARCHAR(400)), LENGTH(FRIEND_URL)) = FRIEND_URL AND PENDING <> 1 ORDER BY LENGTH(FRIEND_URL) DESC FETCH FIRST ROW ONLY";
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

	private static Random TOKEN_SEED_RANDOM;
	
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
}
