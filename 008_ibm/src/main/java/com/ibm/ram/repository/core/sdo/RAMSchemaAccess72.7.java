package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.NotFoundException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.List;
import org.melmezo.asset.internal.ResourceRef;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {

	/**
	 * Returns false when the existing restriction already matches, and true when the row was
	 * updated or an insert was queued. State 8 needs 9208 and every other state needs 512. The
	 * result set must be updatable in column 4.
	 */
	private boolean processTestFix7b(PreparedStatement relStmt, int id, int kind, int state,
			PreparedStatement insertRelStmt) throws SQLException {
		relStmt.setInt(1, id);
		relStmt.setInt(2, kind);
		ResultSet relRset = relStmt.executeQuery();
		try {
			if (relRset.next()) {
				// if the relationship already exists verify the restriction is proper and only update a row when necessary
				switch (state) {
				case 8:
					if (relRset.getLong(4) == 9208L) {
						return false; // already correct so skip everything
					}
					relRset.updateLong(4, 9208L);
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 13:
				default:
					if (relRset.getLong(4) == 512L) {
						return false; // already correct so skip everything
					}
					relRset.updateLong(4, 512L);
					break;
				}
				relRset.updateRow();
			} else {
				// if the relationship doesn't exist yet we need to add it in
				long restrictions = 0L;
				switch (state) {
				case 8:
					restrictions = 9208L;
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 13:
				default:
					restrictions = 512L;
					break;
				}
				insertRelStmt.setInt(1, id);
				insertRelStmt.setInt(2, kind);
				insertRelStmt.setLong(3, restrictions);
				// The insert is only added to the batch and is not run here.
				insertRelStmt.addBatch();
			}
		} finally {
			closeAll(relRset, null, null, true);
			relRset = null;
		}
		// we handled this one
		return true;
	}

	@Override
	protected final boolean migrateAfter72(Configuration dbConfig, VersionInfo vi, boolean postMigration) {
		boolean migrationComplete = true;

		if (vi.options.contains(MigrateOptions.needQueueLongRunningAssetMigration)) {
			Job migrateJob;
			// If a conflicting singleton job is already queued, it is requeued with its short data
			// cleared. When requeueing collides, the loop creates a fresh job and tries again.
			for (;;) {
				// kick off a singleton job to migrate assets
				migrateJob = createJob("com.ibm.ram.migrate.assets.longrunning.job");

				Job conflict = migrateJob.queueSingletonJob();
				if (conflict == null) {
					break;
				}
				// requeue the conflicting job with its short data cleared
				conflict.setShortData(null);

				try {
					conflict.queueJob();
					break;
				} catch (CollisionDetectedException e) {
					LOGGER.warn("Tried to queue up migration of assets job but collided. Trying again.");
				}
			}

			// remove the need to migrate
			boolean commit = false;
			// Opening the connection first lets the version update below share it and be committed
			// when the wrapper closes.
			getConnectionWrapper().getConnection();
			try {
				// The option is removed in the same transaction as its work, so a failure leaves
				// it set and the step runs again on the next migration.
				vi.options.remove(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi);

				commit = true;
			} finally {
				closeConnectionWrapper(commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needJazzCommunityConnectionMigration)) {
			boolean commit = false;
			ConnectionWrapper cw = getConnectionWrapper();
			try {
				migrateJazzCommunity(cw);

				vi.options.remove(MigrateOptions.needJazzCommunityConnectionMigration);
				setNewVersion(dbConfig, vi);
				commit = true;
			} finally {
				closeConnectionWrapper(commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needMarkCommunityAssetsDirtyMigration)) {
			boolean commit = false;
			ConnectionWrapper cw = getConnectionWrapper();
			Statement stmt = null;
			try {
				stmt = cw.getConnection().createStatement();
				stmt.executeUpdate("UPDATE RAMSCHEMA.ASSET SET LAST_DIRTY = DEFAULT WHERE MANAGEMENT_STYLE = 3");
				vi.options.remove(MigrateOptions.needMarkCommunityAssetsDirtyMigration);
				setNewVersion(dbConfig, vi);
				commit = true;
			} catch (SQLException e) {
				// wrap and chuck the exception
				throw new RepositoryException(e);
			} finally {
				closeConnectionWrapper(null, stmt, commit);
			}
		}

		if (vi.options.contains(MigrateOptions.needLifecycleDeltaMigration)) {
			// This step only runs during post-migration; until then the migration reports itself
			// incomplete.
			if (!postMigration)
				migrationComplete = false;
			else {

				boolean commit = false;
				ConnectionWrapper cw = getConnectionWrapper();
				Statement stmt = null;
				PreparedStatement pstmt = null;
				ResultSet rset = null;
				try {
					List<Link<Lifecycle>> repoLCs = getRepositoryLifecycles(LifecycleKind.asset, true);

					if (!repoLCs.isEmpty()) {
						// master conversion
						PreparedStatement reIDStmt = cw.getConnection().prepareStatement(
								"UPDATE RAMSCHEMA.LIFECYCLE SET LC_ID = ? WHERE LC_ID = ?");
						try {
							for (Link<Lifecycle> lclink : repoLCs) {
								Lifecycle lc = lclink.getValue();
								String id = lc.getIdentifier();
								// Lifecycles that already have the mc_ prefix are skipped, so
								// running this again is harmless. cc_foo becomes mc_foo and foo
								// becomes mc_foo.
								if (id.startsWith("mc_"))
									continue;
								if (id.startsWith("cc_")) {
									lc.setIdentifier("mc_" + id.substring("cc_".length()));
								} else {
									lc.setIdentifier("mc_" + id);
								}
								reIDStmt.setString(1, lc.getIdentifier());
								reIDStmt.setString(2, id);
								reIDStmt.executeUpdate();

								JAXBLinksUtil.getMasterLifecycleLink(lc);
								lc.setKind(LifecycleKind.asset);
								lc.setScope(LifecycleScope.REPOSITORY);
								lc.setMaster(null);
								lc.setCommunity(null);
								lc.setCommunityLifecycle(null);

								updateLifecycle(lc);
								// Each renamed lifecycle is committed on its own.
								commitConnectionWrapper();
							}
						} finally {
							closeAll(null, reIDStmt, null, commit);
							reIDStmt = null;
						}
					}

					LifecycleManager lm = new LifecycleManager();

					User repoUser = RestUtils.getUser(
							com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
									"ram.repositoryprocess"), RestUtils.getServerBaseURL());

					Lifecycle masterImplicitLC;
					try {
						// The shared implicit master lifecycle is reused if it exists and created
						// from the simple asset workflow otherwise.
						masterImplicitLC = primGetLifecycleAsIs("mc_com.ibm.ram.internal.lifecycle.implicit");
					} catch (LifecycleNotFoundException e) {
						masterImplicitLC = lm.defaultMasterLifecycle(lm.getWorkflow("com.ibm.ram.type.simpleAsset"));
						masterImplicitLC.setName("Implicit Asset Lifecycle");
						masterImplicitLC.setDescription("Implicit Lifecycle for communities when an asset does not match any community or legacy review process");
						masterImplicitLC.setIdentifier("mc_com.ibm.ram.internal.lifecycle.implicit");

						JAXBLinksUtil.getMasterLifecycleLink(masterImplicitLC);

						// create it
						createRepositoryLifecycle(masterImplicitLC);
					}

					// every community other than 1 gets its own implicit lifecycle, created only where missing
					pstmt = cw.getConnection().prepareStatement(
							"UPDATE RAMSCHEMA.LIFECYCLE SET LC_COMM_ORDER = -2 WHERE LC_ID = ?");

					// The cursor is held over commits because the loop commits after each
					// community.
					stmt = cw.getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
					// Community 1 is left out. Every other community gets a cc_ implicit lifecycle
					// ending in its ID, for example "...implicit.42".
					rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE ID <> 1");
					while (rset.next()) {
						int community = rset.getInt(1);
						String id = "cc_com.ibm.ram.internal.lifecycle.implicit." + community;
						try {
							// A community that already has its implicit lifecycle is skipped, so a
							// rerun creates nothing twice.
							getLifecycle(id, false, RequestStatus.ALWAYS_RETURN_STATUS);
							continue; // no need to do setup work :)
						} catch (LifecycleNotFoundException e) {
							// fallthrough
						}

						Link<Community> comRef = JAXBLinksUtil.getLink(RestUtils.getCommunity(
								new CommunityInformation(community), RestUtils.getServerBaseURL()));

						Lifecycle impLC = lm.defaultLifecycle(comRef, masterImplicitLC);
						impLC.setIdentifier(id);

						// On a name clash a dot is appended to the name and the create is retried
						// until it succeeds. Any other RAMRuntimeException is rethrown.
						for (;;) {
							try {
								lm.createCommunityLifecycle(impLC, repoUser);
								// The comm order of -2 is set only after the create succeeds.
								pstmt.setString(1, id);
								pstmt.executeUpdate();
								break;
							} catch (RAMRuntimeException e) {
								// all we need to do is add a . on the end of the name and go again
								if (e.getMessage() != null
										&& e.getMessage().startsWith("There is already a lifecycle named")) {
									impLC.setName(impLC.getName() + '.');
									continue;
								}

								throw e; // not a naming conflict
							}
						}

						commitConnectionWrapper();
					}

					// The first cursor and the update statement are closed before the second query
					// reuses these variables.
					closeAll(rset, stmt, null, commit);
					closeAll(null, pstmt, null, commit);
					rset = null;
					stmt = null;
					pstmt = null;

					commitConnectionWrapper();

					// now point the community lifecycles at the renamed master lifecycles
					stmt = connectionWrapper.getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
					rset = stmt
							.executeQuery("SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_COMMUNITYID IS NOT NULL AND LC_COMMUNITYID <> 1");
					while (rset.next()) {
						Lifecycle lc = loadLifecycleAsIs(rset.getCharacterStream(1));
						lc.setKind(LifecycleKind.asset);
						lc.setScope(LifecycleScope.COMMUNITY);
						// A master without the mc_ prefix is repointed to the mc_ form of its ID,
						// so cc_foo becomes mc_foo. If that master does not exist, the master is
						// cleared and the lifecycle is saved through the LifecycleManager.
						if (lc.getMaster() != null) {
							String masterId = getMaster(lc);
							if (masterId.startsWith("mc_"))
								continue; // we only care about the ones that need to be migrated
							try {
								String newMasterId = "mc_" + masterId.substring("cc_".length());

								Lifecycle master = getLifecycle(newMasterId, true,
										RequestStatus.ALWAYS_RETURN_STATUS);
								ResourceRef masterRef = new ResourceRef(master.getHref());
								masterRef.setValue(master.getName());
								lc.setMaster(masterRef);

								updateLifecycle(lc);
								commitConnectionWrapper();
								continue; // next lc please!
							} catch (LifecycleNotFoundException e) {
								lc.setMaster(null);
							}
						}

						lm.updateLifecycle(lc, repoUser);

						commitConnectionWrapper();
					}

					closeAll(rset, stmt, null, commit);
					closeAll(null, pstmt, null, commit);
					rset = null;
					stmt = null;
					pstmt = null;

					commitConnectionWrapper();

					vi.options.remove(MigrateOptions.needLifecycleDeltaMigration);
					setNewVersion(dbConfig, vi);

					commit = true;
				} catch (SQLException e) {
					// wrap and chuck the exception
					throw new RepositoryException(e);
				} catch (JazzClientException e) {
					throw new RepositoryException(e);
				} catch (NotFoundException e) {
					throw new RepositoryException(e);
				} catch (CloneNotSupportedException e) {
					throw new RepositoryException(e);
				} catch (CollisionDetectedException e) {
					throw new RepositoryException("Failure to migrate.", e);
				} finally {
					closeAll(null, pstmt, null, commit);
					closeConnectionWrapper(rset, stmt, commit);
				}
			}
		}

		// The later steps always run, and their result is combined with this one, so any
		// incomplete step marks the whole migration incomplete.
		migrationComplete &= migrateAfter751(dbConfig, vi, postMigration);

		return migrationComplete;
	}

	protected abstract void migrate751(Configuration dbConfig, VersionInfo vi);

	protected abstract boolean migrateAfter751(Configuration dbConfig, VersionInfo vi, boolean postMigration);

	@Override
	protected Lifecycle primGetLifecycleAsIs(String lifecycleId) throws LifecycleNotFoundException {
		ConnectionWrapper cw = getConnectionWrapper();
		Connection connection = cw.getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = connection.prepareStatement("SELECT LC_XML FROM RAMSCHEMA.LIFECYCLE WHERE LC_ID = ?");
			stmt.setString(1, lifecycleId);
			rset = stmt.executeQuery();
			// A missing row is reported as LifecycleNotFoundException, which callers rely on to
			// decide whether to create the lifecycle.
			if (!rset.next()) {
				throw new LifecycleNotFoundException(
						"Lifecycle for id \"" + lifecycleId + "\" not found."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return loadLifecycleAsIs(rset.getCharacterStream(1));
		} catch (SQLException e) {
			// wrap and chuck the exception
			throw new RepositoryException(e);
		} finally {
			closeConnectionWrapper(rset, stmt, true);
		}
	}

	private void migrateJazzCommunity(ConnectionWrapper cw) {
		JazzCommunityMigration.migrate(cw, (RAMSchemaAccess) this);
	}

	public ClosableIterator<AssetQueryResult> getMigrationIterator() {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		boolean failed = true;
		try {
			stmt = cw.getConnection().prepareStatement(
					"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
					+ " FROM RAMSCHEMA.ASSET ASSET "
					+ " WHERE (ASSET.ROW_VERSION/65536) < 4 ORDER BY ASSET.ID"
							+ (DB_TYPE == DbType.db2 || DB_TYPE == DbType.derby ? " WITH CS" : ""),
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			// from here on stmt and rset stay open for the iterator
			rset = stmt.executeQuery();

			// On success the statement and result set belong to the returned iterator; they are
			// only closed here if opening them failed.
			failed = false;
			return new AssetIterator(rset, stmt);
		} catch (SQLException e) {
			// wrap and chuck the exception
			throw new RepositoryException(e);
		} finally {
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}

	public ClosableIterator<AssetQueryResult> getMigrationIterator(int assetid) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		boolean failed = true;
		try {
			boolean db2 = DB_TYPE == DbType.db2 || DB_TYPE == DbType.derby;
			stmt = cw.getConnection().prepareStatement(
					"SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION"
					+ " FROM RAMSCHEMA.ASSET ASSET "
					+ " WHERE (ASSET.ROW_VERSION/65536) < 4 AND " + "ASSET.ID >= ? " + " ORDER BY ASSET.ID"
							+ (db2 ? " WITH CS" : ""),
							ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt.setInt(1, assetid);
			// from here on stmt and rset stay open for the iterator
			rset = stmt.executeQuery();

			failed = false;
			return new AssetIterator(rset, stmt);
		} catch (SQLException e) {
			// wrap and chuck the exception
			throw new RepositoryException(e);
		} finally {
			if (failed) {
				closeConnectionWrapper(rset, stmt, true);
			}
		}
	}

	public boolean migrateAsset(Asset_sdo asset) throws DeadlockException, CollisionDetectedException,
			AssetLockedException, AssetNotFoundException {
		boolean success = false;
		boolean changeLastDirty = false;
		ChangeRevisionCount changeRevision = ChangeRevisionCount.keep;
		// the high bits hold the long running migration version
		int rowVersion = (asset.getRowVersion() & ~0xFFFF) >> 16;
		ManifestBuilder manifestBuilderFromAsset = null;
		// The cases deliberately fall through, so an asset at version 0 runs every step from 0 to
		// 3 in order, and one at version 3 runs only step 4.
		switch (rowVersion) {
		case 0:
			manifestBuilderFromAsset = getManifestBuilderFromAsset(asset, 0);
			success = true;
		case 1:
			// usage deserves own step
			success = true;
			migrateUsage(asset);
		case 2:
			// use the low bits to determine if the short migration succeeded
			if ((asset.getRowVersion() & 0x0000FFFF) < 3) {
				throw new RepositoryException("Asset " + asset.getId()
						+ " could not be migrated to long run version 3 because it was not successfully migrated to short running version 3");
			}
			success = true;
		case 3:
			// step 4 has to migrate assets that rely on migration 3
			try {
				migrateAssetLong4(asset);
				success = true;
			} catch (AssetNotFoundException e) {
				throw new RepositoryException("Shouldn't of happened for asset " + asset.getId(), e);
			} catch (SQLException e) {
				throw new RepositoryException("Shouldn't of happened for asset " + asset.getId(), e);
			}
		case 4:
			// no step for 4
			break;
		default:
			throw new RepositoryException(MessageFormat.format(
					CoreMessages.getString("RAMSchemaAccess71.nomigrateunknownversion"), rowVersion,
					asset.getId(), asset.getName()));
		}

		if (success) {
			try {
				if (manifestBuilderFromAsset == null) {
					// easy update only case
					rowVersion = (asset.getRowVersion() & 0xFFFF) | 0x40000;

					ConnectionWrapper cw = getConnectionWrapper();
					PreparedStatement stmt = null;
					boolean commit = false;
					try {
						// need to copy the last_dirty
						Timestamp originalLastDirty = asset.getLastDirty();
						// Outside SQL Server the row is first written with LAST_DIRTY 10 ms later
						// and then written again with the original value, so LAST_DIRTY ends
						// unchanged; SQL Server gets a single write with the original value.
						Timestamp newTimestamp;
						if (DB_TYPE == DbType.sqlServer) {
							newTimestamp = originalLastDirty;
						} else {
							newTimestamp = new Timestamp(asset.getLastDirty().getTime() + 10);
						}

						stmt = cw.getConnection().prepareStatement(
								changeLastDirty ? "UPDATE RAMSCHEMA.ASSET SET ROW_VERSION = ? WHERE ID = ?"
										: "UPDATE RAMSCHEMA.ASSET SET ROW_VERSION = ?, LAST_DIRTY = ? WHERE ID = ?");
						stmt.setInt(1, rowVersion);
						// The ID parameter sits at index 2 without the LAST_DIRTY column and at
						// index 3 with it.
						int qi = 2;
						if (!changeLastDirty) {
							stmt.setTimestamp(2, newTimestamp);
							qi = 3;
						}
						stmt.setInt(qi, asset.getId());

						stmt.executeUpdate();
						if (!changeLastDirty && DB_TYPE != DbType.sqlServer) {
							stmt.setTimestamp(2, originalLastDirty);
							stmt.executeUpdate();
						}

						commitConnectionWrapper();

						asset.setRowVersion(rowVersion);

						commit = true;
					} catch (SQLException e) {
						throw new RepositoryException(e);
					} finally {
						closeConnectionWrapper(null, stmt, commit);
					}
				} else {
					// pass the new row version negated to the save
					asset.setRowVersion(-((asset.getRowVersion() & 0xFFFF) | 0x40000));
					// apply the manifest builder
					asset = saveAsset(SaveAssetType.updateAsset, getRAMDataRoot(asset), manifestBuilderFromAsset,
							null, asset.getManagementStyle(), false, null, new AccessContext(), changeRevision, false,
							changeLastDirty);
				}
			} catch (AssetAlreadyExistsException e) {
				throw new RepositoryException("Shouldn't of happened for asset " + asset.getId(), e);
			}
		}

		return success;
	}
}
