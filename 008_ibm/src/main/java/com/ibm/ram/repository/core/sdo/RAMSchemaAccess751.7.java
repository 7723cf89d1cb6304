package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationPropOptions;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.core.RelationTarget;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

	private static enum RelEndpoint { none, targetAsset, sourceAsset, bothAssets };

	/**
	 * Prepares its statement lazily on first use, so a statement that is never needed is never
	 * prepared. Once prepared, later getStmt calls ignore their arguments.
	 */
	private final class DynaStmt {
		private PreparedStatement pstmt;
		private final String sql;
		private final Connection conn;
		
		public DynaStmt(String sql, Connection conn) {
			this.sql = sql;
			this.conn = conn;
		}
		
		public PreparedStatement getStmt() throws SQLException {
			if (pstmt == null) {
				pstmt = conn.prepareStatement(sql);
			}
			return pstmt;
		}

		public PreparedStatement getStmt(int resultSetType,
				int resultSetConcurrency, int resultSetHoldability) throws SQLException {
			if (pstmt == null) {
				pstmt = conn.prepareStatement(sql,
						resultSetType, resultSetConcurrency, resultSetHoldability);
			}
			return pstmt;
		}
		
		public void close() {
			closeAll(null, pstmt, null, true);
			pstmt = null;
		}
		
		/**
		 * True once the statement has been prepared, which means a batch may be pending.
		 */
		public boolean isActive() {
			return pstmt != null ? true : false;
		}
	}

	private interface ProcessRelationsManifestBldr {
		List<RelatedAsset> getRelatedAssets();
		RelatedAsset addRelatedAsset(String paramString1,
				String paramString2, String paramString3, String paramString4,
				String paramString5);
		void relChanged();
	}

	private static class RAInfo {
		public final RelationshipInfo ri;
		public final RelatedAsset ra;
		public RAInfo(RelatedAsset ra, RelationshipInfo ri) {
			this.ra = ra; this.ri = ri;
		}
		/**
		 * An outgoing entry that points to a real target asset.
		 */
		public boolean isValidTarget() {
			return !ri.isSource() && ri.getToAssetId() != 0;
		}
		
		/**
		 * Direction, relationship id and target asset id must all match.
		 */
		public boolean matchesTarget(RelationSource source, RelationTarget target, boolean sourced) {
			return ri.isSource() == sourced
					&& ri.getId() == source.getDbid()
					&& ri.getToAssetId() == target.getTargetAssetDBid();
		}
	}
	
	private void processRelations(Asset_sdo asset, Collection<Integer> relationIds, final ProcessRelationsManifestBldr bldr, final ConnectionWrapper cw) {
		final boolean currentRetired = isRetiredStyleStateId(asset.getStateId());
		
		// get lookup table for reverse relation name
		final AssetRelationshipManager.AssetRelationTypesLookup lookup = AssetRelationshipManager.getInstance().getLookupTables();
				
		// first, process existing range related assets
		List<RelatedAsset> rels = bldr.getRelatedAssets();
		// Map from relationship id to the manifest entries that were there before. Entries are
		// removed as they are matched again; whatever is left at the end counts as a change.
		final Map<Integer,List<RAInfo>> wasRAs = new HashMap<Integer,List<RAInfo>>(rels.size());
		for (RelatedAsset ra : rels) {
			RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
			if (info != null && info.getId() != 0) {
				Integer id = Integer.valueOf(info.getId());
				List<RAInfo> infos = wasRAs.get(id);
				if (infos == null) {
					wasRAs.put(id, infos = new ArrayList<RAInfo>(1));
				}
				infos.add(new RAInfo(ra, info));
			}
		}
		
		// Delete all related assets in manifest
		rels.clear();
		
		Connection conn = cw.getConnection();
		// Retry after a deadlock is allowed only when connectionUsageCnt is exactly 1; otherwise a
		// deadlock is rethrown at once as DeadlockException.
		final boolean safeForRetry = connectionUsageCnt == 1;
		class DynaStmts {
			public final DynaStmt setTargetEstablishedStmt;
			public final DynaStmt markAssetRelDirtyStmt;
			DynaStmts(Connection conn) {
				setTargetEstablishedStmt = new DynaStmt(
						"UPDATE RAMSCHEMA.ASSETRELATION_TARGET SET ART_ESTABLISHED = ? " +
						" WHERE ART_ID = ? AND ART_ASSET = ?", conn);
				
				String sql;
				// The dirty-mark statement depends on the database dialect.
				switch (DB_TYPE) {
				case db2:
				case derby:
					sql = MARK_ASSET_REL_DIRTY_SQL;
					break;
				case oracle:
					sql = MARK_ASSET_REL_DIRTY_ORACLE_SQL;
					break;
				case sqlServer:
					sql = MARK_ASSET_REL_DIRTY_SQL_SERVER_SQL;
					break;
				default:
					sql = null;
				}
				markAssetRelDirtyStmt = new DynaStmt(sql, conn);
			}
			
			public void closeAll() {
				setTargetEstablishedStmt.close();
				markAssetRelDirtyStmt.close();
			}
			
			/**
			 * Writes only when the flag actually changes. The target row update and the dirty mark
			 * on the target asset are batched together, and the in-memory target is updated at the
			 * same time.
			 */
			public void  setEstablished(RelationSource src, RelationTarget trgt, boolean established) throws SQLException {
				if (trgt.isTargetEstablished() != established) {
					trgt.setTargetEstablished(established);
					PreparedStatement establishStmt = setTargetEstablishedStmt.getStmt();
					establishStmt.setBoolean(1, established);
					establishStmt.setInt(2, src.getDbid());
					establishStmt.setInt(3, trgt.getTargetAssetDBid());
					establishStmt.addBatch();
					PreparedStatement touchStmt = markAssetRelDirtyStmt.getStmt();
					touchStmt.setInt(1, trgt.getTargetAssetDBid());
					touchStmt.addBatch();
				}
			}
			
			/**
			 * Nothing is sent to the database until this runs. Statements that were never prepared
			 * are skipped.
			 */
			public void executeEstablished() throws SQLException {
				if (setTargetEstablishedStmt.isActive()) {
					setTargetEstablishedStmt.getStmt().executeBatch();
					setTargetEstablishedStmt.getStmt().clearBatch();
				}
				if (markAssetRelDirtyStmt.isActive()) {
					markAssetRelDirtyStmt.getStmt().executeBatch();
					markAssetRelDirtyStmt.getStmt().clearBatch();
				}
			}
			
			public void clearEstablished() throws SQLException {
				if (setTargetEstablishedStmt.isActive()) {
					setTargetEstablishedStmt.getStmt().clearBatch();
				}
				if (markAssetRelDirtyStmt.isActive()) {
					markAssetRelDirtyStmt.getStmt().clearBatch();
				}
			}
		}
		DynaStmts stmts = new DynaStmts(conn);
		try {
			// Commit earlier work before the loop, so a rollback from a deadlock can only undo
			// work done for the current relationship.
			commitConnectionWrapper();
			
			// If we are processing all RRs, simply pick a value that is boundary to do loop below one time
			final boolean doAll;
			// An empty id list means all relationships. A single 0 makes each loop below run once,
			// over the id range 0 to Integer.MAX_VALUE.
			if ((doAll = relationIds.isEmpty())) {
				relationIds = Collections.singleton(0);
			}
			for (Integer fromRelId :  relationIds) {
				int deadlockCnt = 0;
				// retried from the last relationship id after a deadlock
				while (true) {
					ClosableIterator<RelationSource> relations = getAssetRelations(asset.getId(), RelationPropOptions.MANIFEST_INFO, RelEndpoint.sourceAsset, fromRelId, doAll ? Integer.MAX_VALUE : fromRelId.intValue(), true);
					int lastRelId = -1; // For better error handling
					boolean removeRelation;
					try {
						for (RelationSource nextRelSrc : relations) {
							lastRelId = nextRelSrc.getDbid();
							
							removeRelation = false;
							// Only an approved, non-range relationship with no targets left is
							// deleted.
							if (nextRelSrc.getRelationsTargets().isEmpty() && nextRelSrc.getStateDbid() == getApprovedStateId()) {
								// No targets left on an approved non-range relationship, can delete relationship
								removeRelation = nextRelSrc.getRangeHighest() == null;
							}
							
							if (removeRelation) {
								deleteAssetRelations(Collections.singleton(nextRelSrc));
								// since this relationship WAS there but is no longer there,
								// increment the asset's inline in/out collection count
								asset.setInlineCC(asset.getInlineCC() + 1);
								// as well as make sure we remember we found one
								List<RAInfo> infos = wasRAs.remove(Integer.valueOf(nextRelSrc.getDbid()));
								if (infos != null) {
									for (RAInfo raInfo : infos) {
										if (raInfo.isValidTarget()) {
											bldr.relChanged();
										}
									}
								}
							} else {
								RelationshipRange rrange;
								if (nextRelSrc.getRangeHighest() == null) {
									rrange = null;
								} else {
									rrange = new RelationshipRange(
											new RelationshipRangeUtility.RangeInfo(
													nextRelSrc.getTargetVersion()), 
											nextRelSrc.getRangeHighest());
								}
								String description = RelationshipRangeUtility.convertToString(new RelationshipInfo(
										nextRelSrc.getDbid(),
										nextRelSrc.getStateDbid(),
										0,
										rrange,
										false, false));
								// The "?" name, and for range relationships the "?" version, are
								// placeholders. They are overwritten once a target is chosen.
								RelatedAsset ra = bldr.addRelatedAsset("?", nextRelSrc.getTargetExternalId(), nextRelSrc.getRangeHighest() == null ? nextRelSrc.getTargetVersion() : "?", nextRelSrc.getTargetTypeId(), description);
								
								if (!nextRelSrc.getRelationsTargets().isEmpty()) {
									if (rrange != null && rrange.isHighestVersionRangeRelationship()) {
										RelationTarget highestTarget;
										Object[] highestVersion;
										highestTarget = null;
										highestVersion = null;
										// Keep the highest in-range visible target and unestablish
										// all others. Example: in-range targets 1.0, 2.0 and 1.5
										// keep 2.0, while 1.0 and 1.5 are set to not established.
										for (RelationTarget rtgt : nextRelSrc.getRelationsTargets()) {
											if (isValidForRangeTarget(rtgt)
													&& (currentRetired || !isRetiredStyleStateId(rtgt.targetStateId))) {
												Object[] vA = Utilities.getVersionArray(rtgt.targetVersion);
												if (rrange.getRangeInfo().isInRange(vA)) {
													if (Utilities.compareVersions(highestVersion, vA) < 0) {
														if (highestTarget != null) {
															stmts.setEstablished(nextRelSrc, highestTarget, false);
														}
														highestTarget = rtgt;
														highestVersion = vA;
													} else {
														stmts.setEstablished(nextRelSrc, rtgt, false);
													}
												} else {
													stmts.setEstablished(nextRelSrc, rtgt, false);
												}
											} else {
												stmts.setEstablished(nextRelSrc, rtgt, false);
											}
										}
										
										if (highestTarget != null) {
											ra.setAssetVersion(highestTarget.targetVersion);
											ra.setName(highestTarget.targetName);
											ra.getDescription().setValue(RelationshipRangeUtility.convertToString(new RelationshipInfo(
													nextRelSrc.getDbid(),
													nextRelSrc.getStateDbid(),
													highestTarget.getTargetAssetDBid(),
													rrange,
													false,false))); 
											// Established is false only when this asset is retired
											// and the chosen target is not.
											stmts.setEstablished(nextRelSrc, highestTarget, !currentRetired || isRetiredStyleStateId(highestTarget.targetStateId));
											
											List<RAInfo> infos = wasRAs.remove(Integer.valueOf(nextRelSrc.getDbid()));
											// the manifest changes once, either for an old valid target
											// replaced by this one or for the new target itself
											boolean found = false;
											// found only prevents a second call. Exactly one
											// change is reported in every case, even when the same
											// target was already present.
											if (infos != null && indexOfTarget(infos, nextRelSrc, highestTarget, false) == -1) {
												for (RAInfo oldRAI : infos) {
													if (oldRAI.isValidTarget()) {
														bldr.relChanged();
														found = true;
														break;
													}
												}
											}
											if (!found) {
												bldr.relChanged();
											}
										} else {
											ra.setName("<None of the assets are visible for the range>");
											List<RAInfo> infos = wasRAs.remove(Integer.valueOf(nextRelSrc.getDbid()));
											if (infos != null) {
												// since this relationship WAS there but is no longer there,
												// we have a change in the manifest (regardless if
												// the asset version CC has changed)
												for (RAInfo oldRAI : infos) {
													if (oldRAI.isValidTarget()) {
														bldr.relChanged();
													}
												}
											}
										}
									} else {
										List<RAInfo> oldRAIs = wasRAs.remove(Integer.valueOf(nextRelSrc.getDbid()));
										for (RelationTarget rtgt : nextRelSrc.getRelationsTargets()) {
											// With a range, targets that are not valid for the
											// range are unestablished and not shown.
											if (rrange != null && !isValidForRangeTarget(rtgt)) {
												stmts.setEstablished(nextRelSrc, rtgt, false);
											} else if (currentRetired || !isRetiredStyleStateId(rtgt.targetStateId)) {
												// The first visible target fills the placeholder
												// entry. Setting ra to null marks it as used, so
												// each later target gets its own entry.
												if (ra != null) {
													ra.setAssetVersion(rtgt.targetVersion);
													ra.setName(rtgt.targetName);
													ra.getDescription().setValue(RelationshipRangeUtility.convertToString(new RelationshipInfo(
															nextRelSrc.getDbid(),
															nextRelSrc.getStateDbid(),
															rtgt.getTargetAssetDBid(),
															rrange,
															false, false))); 
													ra = null;
												} else {
													bldr.addRelatedAsset(rtgt.targetName, nextRelSrc.getTargetExternalId(), rtgt.targetVersion, nextRelSrc.getTargetTypeId(), RelationshipRangeUtility.convertToString(
														new RelationshipInfo(
																nextRelSrc.getDbid(),
																nextRelSrc.getStateDbid(),
																rtgt.getTargetAssetDBid(),
																rrange,
																false, false)));
												}
												stmts.setEstablished(nextRelSrc, rtgt, !currentRetired || isRetiredStyleStateId(rtgt.targetStateId));
												// see if we are changing an existing target and remove old one
												// from list of old targets since it is fine
												int n = indexOfTarget(oldRAIs, nextRelSrc, rtgt, false);
												if (n != -1) {
													oldRAIs.remove(n);
												}
											} else {
												// retired target is not shown but stays established
												stmts.setEstablished(nextRelSrc, rtgt, true);
											}
										}
										
										// If ra is still set, no target was shown. Without a
										// range, that means every target is retired and hidden.
										if (ra != null) {
											// there are no targets in the manifest, either because all the targets
											// are retired and the build is being done in a mode where retired targets
											// are NOT shown or because there are legitimately no targets
											if (rrange == null) {
												ra.setName("<Retired>");
												// get(0) is safe because this branch requires a
												// non-empty target list.
												RelationTarget retiredTarget = (RelationTarget) nextRelSrc.getRelationsTargets().get(0);
												ra.getDescription().setValue(RelationshipRangeUtility.convertToString(new RelationshipInfo(
														nextRelSrc.getDbid(),
														nextRelSrc.getStateDbid(),
														retiredTarget.getTargetAssetDBid(),
														rrange,
														false, false))); 
											} else {
												ra.setName("<None of the assets are visible for the range>");
											}
										}
										
										if (oldRAIs != null) {
											// the above loop removed the targets still present from the
											// list of old RA infos; every remaining old target is a change
											// to this asset.
											for (RAInfo raInfo : oldRAIs) {
												// Only old incoming entries (non-source) that were
												// not matched again count as changes.
												if (!raInfo.ri.isSource()) {
													bldr.relChanged();
												}
											}
										}
									}
								}
							}
							
							stmts.executeEstablished();
							// Each relationship is committed on its own, which keeps a deadlock
							// retry down to a single relationship.
							commitConnectionWrapper();
							deadlockCnt = 0;
						}
					} catch (SQLException e) {
						if (isDeadlockError(e)) {
							// At most one retry per relationship. deadlockCnt goes back to zero
							// after each committed relationship.
							if (++deadlockCnt <= 1 && safeForRetry) {
								// Restart the query at the relationship that failed. Earlier ones
								// were already committed one by one, so only that relationship is
								// redone. If the deadlock came before any row was read, lastRelId
								// is still -1.
								fromRelId = Integer.valueOf(lastRelId);
								// Drop updates that were batched for the failed relationship but
								// never executed, so they are not sent twice.
								stmts.clearEstablished();
								try {
									Thread.sleep(1000L);
								} catch (InterruptedException e1) {
									// ignore
								}
								continue;
							} else {
								throw new IRepositoryAccess.DeadlockException(deadlockCnt, "Deadlock on updating relationship id " + lastRelId, e);
							}
						} else {
							throw e;
						}
					} finally {
						// The finally block also runs on the retry continue, so every iteration
						// closes its cursor before a new one is opened.
						relations.close();
						relations = null;
					}
					// Leave the retry loop once every relationship in the range has been handled.
					break;
				}
			}
				
			// Add all target relationships
			for (Integer fromRelId : relationIds) {
				ClosableIterator<RelationSource> relations = getAssetRelations(asset.getId(), RelationPropOptions.MANIFEST_INFO, RelEndpoint.targetAsset, fromRelId, doAll ? Integer.MAX_VALUE : fromRelId.intValue(), true);
				try {
					for (RelationSource nextRelation : relations) {
						// Only the first target of each incoming relationship is checked. Targets
						// that are not established are left out of the manifest.
						if (((RelationTarget) nextRelation.getRelationsTargets().get(0)).isTargetEstablished()) {
							String description = RelationshipRangeUtility.convertToString(new RelationshipInfo(
									nextRelation.getDbid(),
									nextRelation.getStateDbid(),
									nextRelation.getSourceAssetDbid(),
									null,	// no range
									true, nextRelation.getRangeHighest() != null));
							String revName = lookup.getReverseName(nextRelation.getTargetTypeId());
							// Relationship types with no reverse name are neither added nor
							// reported as changes.
							if (!UtilitiesCommon.isEmptyString(revName)) {
								bldr.addRelatedAsset(nextRelation.sourceName, nextRelation.sourceExternalId, nextRelation.sourceVersion, revName, description);
								// get rather than remove, so unmatched entries stay in the map for
								// the leftover check below.
								List<RAInfo> oldRAIs = wasRAs.get(Integer.valueOf(nextRelation.getDbid()));
								int n = indexOfTarget(oldRAIs, nextRelation, (RelationTarget) nextRelation.getRelationsTargets().get(0), true);
								if (n != -1) {
									oldRAIs.remove(n);
								} else {
									bldr.relChanged();
								}
							}
						}
					}
				} finally {
					relations.close();
					relations = null;
				}
			}
			// This loop has no deadlock retry. Any SQLException here becomes a
			// RepositoryException.
			stmts.executeEstablished();
			commitConnectionWrapper();
			
			// any left over relationship with a target is a change in the manifest
			for (List<RAInfo> rai : wasRAs.values()) {
				for (RAInfo raInfo : rai) {
					// Leftover entries with no target asset (id 0) are not changes.
					if (raInfo.ri.getToAssetId() != 0) {
						bldr.relChanged();
					}
				}
			}
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			// Prepared statements are closed on every path, including errors.
			stmts.closeAll();
		}
	}
	
	@Override
	protected void migrateAssetShort3(Asset_sdo asset, RAMSchemaAccess71.ShortMigrateData migrateData) throws IRepositoryAccess.CollisionDetectedException,
	IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException {
		// Use the builder already on the migrate data if there is one, otherwise build it from the
		// asset.
		ManifestBuilder bldr = migrateData.manifestBuilderFromAsset;
		if (bldr == null) {
			bldr = getManifestBuilderFromAsset(asset, 0);
		}
		// No relationships means nothing to migrate here. Migration, row version and last-dirty
		// changes are flagged directly.
		if (bldr.getRelatedAssets().isEmpty()) {
			// since there are no relationships represented in this asset,
			// force the migration and the row version change here.
			migrateData.migrated = true;
			migrateData.changeRowVersion = true;
			migrateData.changeLastDirty = true;
			return;
		} else if (asset.getPending() != AssetPendingStatus.PENDING_COPY_LITERAL) {
			// normal processing of main asset
			migrateAssetShort3Main(asset, bldr, migrateData);
		} else {
			// processing special pending copied asset
			migrateAssetShort3Pending(asset, bldr, migrateData);
		}
	}
}
