package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.was.ServerAccess;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Base schema access for the 7.2 repository schema.
 */
public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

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

			stmt.setString(1, handleTruncation(lifecycle.getName(), JDBCMetaDataNames.SIZE_LIFECYCLE_NAME, true));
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
			case SECONDS:
			case MINUTES:
			case HOURS:
			case DAYS:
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
			case SECONDS:
				return 2;
			case MINUTES:
				return 4;
			case HOURS:
				return 8;
			case DAYS:
				return 0x10;
			case MONTHS:
				return 0x40;
			case YEARS:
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
			case SECONDS:
				return "SECOND";
			case MINUTES:
				return "MINUTE";
			case HOURS:
				return "HOUR";
			case DAYS:
				return "DAY";
			case MONTHS:
				return "MONTH";
			case YEARS:
				return "YEAR";
		}
		return "";
	}
	
	private final static Map<JobTimeUnit, String> QUERY_JOB_STALE_SQLSERVER_SQL;
	private final static Map<JobTimeUnit, String> QUERY_JOBLIKE_STALE_SQLSERVER_SQL;
	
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
}
