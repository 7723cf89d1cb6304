package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Map;
import net.oauth.OAuthConsumer;

/**
 * Job-queue and OAuth consumer storage in RAMSCHEMA, with SQL chosen per database type.
 */
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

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
            case sqlserver:
                // On SQL Server the time unit is written into the statement text, so each unit has
                // its own prepared SQL and only the stale count is bound.
                sql = QUERY_JOBS_STALE_SQLSERVER_SQL.get(staleUnit);
                break;
            default:
                break;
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
                case sqlserver:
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
            case sqlserver:
                sql = QUERY_SINGLETON_STALE_SQLSERVER_SQL.get(staleUnit);
                break;
            default:
                break;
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
                case sqlserver:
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
            case sqlserver:
                sql = QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL.get(staleUnit);
                break;
            default:
                break;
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
                case sqlserver:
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
            if (commit) {
                closeConnectionWrapper(rset, stmt, true);
            }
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
            if (commit) {
                closeConnectionWrapper(rset, stmt, true);
            }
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

    private static final Map<JobTimeUnit, String> QUERY_JOBS_STALE_SQLSERVER_SQL;
    private static final Map<JobTimeUnit, String> QUERY_SINGLETON_STALE_SQLSERVER_SQL;
    private static final Map<JobTimeUnit, String> QUERY_JOB_SINGLETON_NEXT_SQLSERVER_SQL;
}
