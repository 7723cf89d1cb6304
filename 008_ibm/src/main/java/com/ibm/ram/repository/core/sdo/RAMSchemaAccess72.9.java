package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import org.melmezo.asset.internal.ResourceRef;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

	public void createRepositoryLifecycle(Lifecycle lifecycle) throws IRepositoryAccess.CollisionDetectedException {
		
		// An id is derived from the name only when no identifier is set. A supplied identifier
		// must already carry the "mc_" prefix.
		final boolean nameId = (UtilitiesCommon.isEmptyStringTrimmed(lifecycle.getIdentifier()));
		
		final StringBuilder sb;
		if (nameId) {
			sb = new StringBuilder("mc_").append(Utilities.encodePath(lifecycle.getName(), false, null, "nonascii")); //$NON-NLS-1$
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
}
