package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ClosableIterator;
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
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.XMLGregorianCalendar;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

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

	private static final String[] GET_LICENSE_MOST_RECENTS;
	private static final String[] GET_LICENSE_OLDEST;
	private static final Timestamp OLDEST;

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

	private static final String INSERT_ASSET_LIFECYCLE_SQL;
	private static final String INSERT_ASSET_LIFECYCLE_SQL_ORACLE;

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
					JDBCMetaDataNames.SIZE_LIFECYCLE_NAME, true));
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
				int assetDbid = ((Asset) assetLink.getValue()).getDbid();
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
			sb = new StringBuilder("cc_").append(Utilities.encodePath(lifecycle.getName(), false,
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
				internalCreateLifecycle(lifecycle, ((Community) communityLink.getValue())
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

}
