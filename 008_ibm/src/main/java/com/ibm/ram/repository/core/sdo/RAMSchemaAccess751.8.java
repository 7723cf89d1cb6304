package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationPropOptions;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {
	
	/**
	 * Range lookup SQL is chosen per database type through DB_TYPE. Its parameters follow the
	 * getSrcRangeRelation description.
	 */
	private static final Map<BaseRAMSchemaAccess.DbType, String> MS3_ASSET_RELATION_SRC_RANGE_SQL;
	
	private class DeadProcessRelationsManifestBldr implements ProcessRelationsManifestBldr {
		public List<RelatedAsset> getRelatedAssets() {
			return Collections.emptyList();
		}
		
		public RelatedAsset addRelatedAsset(final String assetName, final String srcGuid, final String assetVersion, final String relType, final String relDescr) {
			final RelatedAsset ra = DefaultprofileFactory.eINSTANCE.createRelatedAsset();
			ra.setName(assetName);
			ra.setAssetId(srcGuid);
			ra.setAssetVersion(assetVersion);
			ra.setRelationshipType(relType);
			// A Description is attached only when relDescr is non-empty.
			if (!UtilitiesCommon.isEmptyString(relDescr)) {
				final Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
				desc.setValue(relDescr);
				ra.setDescription(desc);
			}
			return ra;
		}
		
		public void relChanged() {
		}
	}	
	
	/**
	 * Prepares its statement lazily on first use.
	 */
	private final class DynaStmt {
		private PreparedStatement pstmt;
		private final String sql;
		private final Connection conn;
		
		public DynaStmt(final String sql, final Connection conn) {
			this.sql = sql;
			this.conn = conn;
		}
		
		public PreparedStatement getStmt() throws SQLException {
			if (pstmt == null) pstmt = conn.prepareStatement(sql);
			return pstmt;
		}
		
		/**
		 * The result-set options apply only to the first prepare. Once a statement exists it is
		 * returned unchanged and the arguments are ignored.
		 */
		public PreparedStatement getStmt(final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
			if (pstmt == null) pstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
			return pstmt;
		}
		
		public void close() {
			closeAll(null, pstmt, null, true);
			pstmt = null;
		}
		
		public boolean isActive() {
			if (pstmt != null) return true;
			return false;
		}
	}
	
	private enum RelEndpoint {
		none, targetAsset, sourceAsset, bothAssets;
	}
	
	private void migrateAssetShort3Main(final Asset_sdo asset, final ManifestBuilder bldr, final RAMSchemaAccess71.ShortMigrateData migrateData) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
		final ConnectionWrapper cw = getConnectionWrapper();
		
		// Holds the three lookups shared by the main-asset and pending-asset passes, all on the
		// same connection.
		class DynaStmts {
			/**
			 * Results: AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED<br>
			 * params: AR_SRC_ASSET, AR_TGT_RELTYPE, ART_ASSET
			 */
			public final DynaStmt getSrcTgtRelation;
			/**
			 * Results: AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED<br>
			 * params: AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_RANGETYPE, AR_RANGEHIGHEST
			 */
			public final DynaStmt getSrcRangeRelation;
			/**
			 * Results: A_INLINE_CC, A_INLINE_FLAGS<br>
			 * params: ID
			 */
			public final DynaStmt getInlineCC;
			
			DynaStmts(final ConnectionWrapper wrapper) {
				getSrcTgtRelation = new DynaStmt(
						"SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE,"+
								" AR_EXTERNALID, AR_VERSION, AR_RANGETYPE,"+
								" AR_USER, AR_CREATED,"+
								" AR_STATE, AR_CC,"+
								" AR_MODIFIED, ART_ASSET, ART_ESTABLISHED"+
								" FROM RAMSCHEMA.ASSET_RELATIONS"+
								" WHERE AR_SRC_ASSET = ?"+
								" AND AR_TGT_RELTYPE = ?"+
								" AND ART_ASSET = ?"+
								" AND AR_RANGETYPE IS NULL",
								wrapper.getConnection()
						);
				getSrcRangeRelation = new DynaStmt(
						MS3_ASSET_RELATION_SRC_RANGE_SQL.get(DB_TYPE),
						wrapper.getConnection()
						);
				getInlineCC = new DynaStmt(
						"SELECT A_INLINE_CC, A_INLINE_FLAGS"+
								" FROM RAMSCHEMA.ASSET"+
								" WHERE ID = ?",
								wrapper.getConnection()
						);
			}
			
			public void close() {
				getSrcTgtRelation.close();
				getSrcRangeRelation.close();
				getInlineCC.close();
			}
			
			public void fixupInline(final Asset_sdo asset) throws SQLException, IRepositoryAccess.AssetNotFoundException {
				final PreparedStatement inlineStmt = getInlineCC.getStmt();
				inlineStmt.setInt(1, asset.getId());
				final ResultSet inlineRset = inlineStmt.executeQuery();
				try {
					if (inlineRset.next()) {
						asset.setInlineCC(inlineRset.getInt(1));
						asset.setInlineFlags(inlineRset.getLong(2));
					} else {
						throw new IRepositoryAccess.AssetNotFoundException("Asset with dbid "+asset.getId()+" disappeared during migration");
					}
				} finally {
					closeAll(inlineRset, null, null, true);
				}
			}
		}
		final DynaStmts stmts = new DynaStmts(cw);
		boolean commit = false;
		try {
			final AssetRelationshipManager.AssetRelationTypesLookup lookup = AssetRelationshipManager.getInstance().getLookupTables();
			final Set<Integer> pendingAssets = new HashSet<Integer>();
			final Set<RelationshipRangeUtility.RelatedRangeInfoKey> ranges = new HashSet<RelationshipRangeUtility.RelatedRangeInfoKey>();
			List<RelatedAsset> rels;
			final List<RelationSource> newRelations;
			rels = bldr.getRelatedAssets();
			newRelations = new ArrayList<RelationSource>(rels.size());
			for (final RelatedAsset ra : rels) {
				final AssetRelationType relType = lookup.getFromName(ra.getRelationshipType());
				// Relation types missing from the lookup tables are skipped entirely.
				if (relType == null) continue; // don't know what to do with these
				RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
				if (info == null) {
					try {
						// A related asset that cannot be found is skipped without creating any
						// relation.
						final IRepositoryAccess.CurrentAssetFromHistory other = getAssetCurrentVersionFromHistory(ra.getAssetId(), ra.getAssetVersion(), false, true);
						if (relType.isPreferredEnd()) {
							final PreparedStatement grStmt = stmts.getSrcTgtRelation.getStmt();
							grStmt.setInt(1, asset.getId());
							grStmt.setString(2, ra.getRelationshipType());
							grStmt.setInt(3, other.getDbid());
							final ResultSet relationsRset = grStmt.executeQuery();
							boolean relationExists = false;
							AssetRelationsIterator relations = new AssetRelationsIterator(relationsRset, null, RelationPropOptions.DEFAULT, true, RelEndpoint.none);
							try {
								for (final RelationSource relSrc : relations) {
									// Only a row with no highest-version flag counts as an
									// existing plain relation. The first such row ends the scan.
									if (relSrc.getRangeHighest() == null) {
										relationExists = true;
										break;
									}
								}
							} finally {
								relations.close();
								relations = null;
							}
							if (!relationExists) {
								final RelationSource relSrc = new RelationSource();
								relSrc.setTargetExternalId(ra.getAssetId());
								relSrc.setTargetVersion(other.getVersion());
								relSrc.setTargetTypeId(ra.getRelationshipType());
								relSrc.setCreatedByDbid(2);
								newRelations.add(relSrc);
							}
						} else { // reverse end
							// The other asset is queued, and the set collapses repeats. Each
							// pending asset is therefore handled once, in no fixed order, after
							// the main asset's relations are committed.
							pendingAssets.add(other.getDbid());
						}
					} catch (IRepositoryAccess.AssetNotFoundException e1) {
						// related asset is missing, skip it
					}
				} else {
					if (info.getRange() != null) {
						// Set.add returns false for a key already seen, so each range relation is
						// looked up and added at most once per asset.
						if (ranges.add(new RelationshipRangeUtility.RelatedRangeInfoKey(ra, info))) { // see if this one is a duplicate
							final PreparedStatement grangeStmt = stmts.getSrcRangeRelation.getStmt();
							grangeStmt.setInt(1, asset.getId());
							grangeStmt.setString(2, ra.getRelationshipType());
							grangeStmt.setString(3, ra.getAssetId());
							grangeStmt.setString(4, info.getRange().getRangeInfo().toString());
							grangeStmt.setBoolean(5, info.getRange().isHighestVersionRangeRelationship());
							final ResultSet relationsRset = grangeStmt.executeQuery();
							try {
								if (!relationsRset.next()) { // no existing results means no unique relationship was found
									final RelationSource relSrc = new RelationSource();
									relSrc.setTargetExternalId(ra.getAssetId());
									relSrc.setTargetVersion(info.getRange().getRangeInfo().toString());
									relSrc.setTargetTypeId(ra.getRelationshipType());
									relSrc.setRangeHighest(info.getRange().isHighestVersionRangeRelationship());
									relSrc.setCreatedByDbid(2);
									newRelations.add(relSrc);
								}
							} finally {
								closeAll(relationsRset, null, null, true);
							}
						}
					} else if (info.isReverseRange()) {
						try {
							final IRepositoryAccess.CurrentAssetFromHistory other = getAssetCurrentVersionFromHistory(ra.getAssetId(), ra.getAssetVersion(), false, true);
							pendingAssets.add(other.getDbid());
						} catch (IRepositoryAccess.AssetNotFoundException e1) {}
					}
				}
			}
			try {
				primAddAssetRelations(asset.getId(), newRelations, true);
				// Relations for the main asset are committed before any pending asset is touched.
				// newRelations is then cleared so the same list can be reused for each pending
				// asset.
				commitConnectionWrapper();
				newRelations.clear();
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// primAddAssetRelations reports a missing asset as AssetNotFoundException, which
				// is rethrown as a RepositoryException.
				throw new IRepositoryAccess.RepositoryException(e);
			}
			
			// The relations of each pending asset are committed separately, so a failure on a
			// later pending asset leaves earlier ones committed.
			for (final Integer pendingid : pendingAssets) {
				try {
					final Asset_sdo pendingAsset = (Asset_sdo)getAssetForId(pendingid, false, false).getAssets().get(0);
					// Keeps only the low 16 bits of the row version, so the value lies in
					// 0..65535. For example, 0x00010002 gives 2, and a row version of -1 gives
					// 65535, which is not treated as below 3.
					final int shortRowVersion = pendingAsset.getRowVersion()&0xFFFF; // Make sure this is an integer >= 0
					if (shortRowVersion < 3) { // only pending assets below row version 3 get their relations migrated here
						// Duplicate detection is per asset, so range keys seen on the main asset
						// must not suppress the same keys on a pending asset.
						ranges.clear();
						rels = getManifestAccessorFromAsset(pendingAsset).getRelatedAssets();
						for (final RelatedAsset ra : rels) {
							final AssetRelationType relType = lookup.getFromName(ra.getRelationshipType());
							if (relType == null) continue; // don't know what to do with these
							RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
							if (info == null) {
								// only preferred-end relations without range info are created here
								try {
									final IRepositoryAccess.CurrentAssetFromHistory other = getAssetCurrentVersionFromHistory(ra.getAssetId(), ra.getAssetVersion(), false, true);
									if (relType.isPreferredEnd()) {
										final PreparedStatement grStmt = stmts.getSrcTgtRelation.getStmt();
										grStmt.setInt(1, pendingAsset.getId());
										grStmt.setString(2, ra.getRelationshipType());
										grStmt.setInt(3, other.getDbid());
										final ResultSet relationsRset = grStmt.executeQuery();
										boolean relationExists = false;
										AssetRelationsIterator relations = new AssetRelationsIterator(relationsRset, null, RelationPropOptions.DEFAULT, true, RelEndpoint.none);
										try {
											for (final RelationSource relSrc : relations) {
												if (relSrc.getRangeHighest() == null) {
													relationExists = true;
													break;
												}
											}
										} finally {
											relations.close();
											relations = null;
										}
										if (!relationExists) {
											final RelationSource relSrc = new RelationSource();
											relSrc.setTargetExternalId(ra.getAssetId());
											relSrc.setTargetVersion(other.getVersion());
											relSrc.setTargetTypeId(ra.getRelationshipType());
											relSrc.setCreatedByDbid(2);
											newRelations.add(relSrc);
										}
									}
								} catch (IRepositoryAccess.AssetNotFoundException e1) {
									// related asset is missing, skip it
								}
							} else {
								if (info.getRange() != null) {
									if (ranges.add(new RelationshipRangeUtility.RelatedRangeInfoKey(ra, info))) { // see if this one is a duplicate
										final PreparedStatement grangeStmt = stmts.getSrcRangeRelation.getStmt();
										grangeStmt.setInt(1, pendingAsset.getId());
										grangeStmt.setString(2, ra.getRelationshipType());
										grangeStmt.setString(3, ra.getAssetId());
										grangeStmt.setString(4, info.getRange().getRangeInfo().toString());
										grangeStmt.setBoolean(5, info.getRange().isHighestVersionRangeRelationship());
										final ResultSet relationsRset = grangeStmt.executeQuery();
										try {
											if (!relationsRset.next()) { // no existing results means no unique relationship was found
												final RelationSource relSrc = new RelationSource();
												relSrc.setTargetExternalId(ra.getAssetId());
												relSrc.setTargetVersion(info.getRange().getRangeInfo().toString());
												relSrc.setTargetTypeId(ra.getRelationshipType());
												relSrc.setRangeHighest(info.getRange().isHighestVersionRangeRelationship());
												relSrc.setCreatedByDbid(2);
												newRelations.add(relSrc);
											}
										} finally {
											closeAll(relationsRset, null, null, true);
										}
									}
								} else if (info.isReverseRange()) {
									// this is already established so there's no need to re-create it
								}
							}
						}
						// Runs even when newRelations is empty.
						primAddAssetRelations(pendingid, newRelations, true);
						commitConnectionWrapper();
						newRelations.clear();
					}
					// Reloads A_INLINE_CC and A_INLINE_FLAGS after the commits above. This runs
					// for every pending asset, including those at row version 3 or above. If the
					// row is gone, the asset is skipped like any other missing pending asset.
					stmts.fixupInline(pendingAsset);
					// The dead builder reports no related assets and keeps nothing it creates, so
					// processing a pending asset never alters that asset's manifest.
					processRelations(pendingAsset, Collections.emptySet(), new DeadProcessRelationsManifestBldr(), cw);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					// asset has already been deleted so nothing to worry about
				}
			}
			try {
				// For the main asset, a missing row is fatal rather than skipped.
				stmts.fixupInline(asset);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			final LiveProcessRelationsManifestBldr liveBldr = new LiveProcessRelationsManifestBldr(bldr, false);
			processRelations(asset, Collections.emptySet(), liveBldr, cw);
			liveBldr.saveManifest(cw, asset, true);
			// The main asset keeps its revision count and last-dirty value, whereas the pending
			// path forces both to change.
			migrateData.changeRowVersion = true;
			migrateData.changeLastDirty = false;
			migrateData.changeRevision = BaseRAMSchemaAccess.ChangeRevisionCount.keep;
			migrateData.migrated = true;
			migrateData.manifestBuilderFromAsset = null; // the manifest was already saved above
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IllegalArgumentException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			// Statements are closed before the wrapper. commit is true only if every step above
			// completed.
			stmts.close();
			closeConnectionWrapper(commit);
		}
	}
	
	private void migrateAssetShort3Pending(final Asset_sdo asset, final ManifestBuilder bldr, final RAMSchemaAccess71.ShortMigrateData migrateData) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.CollisionDetectedException {
		try {
			// The main asset is read under this asset's id negated. For example, id -42 reads
			// asset 42.
			final Asset_sdo main = (Asset_sdo)getAssetForId(-asset.getId()).getAssets().get(0);
			final ManifestAccessor mainAcc = getManifestAccessorFromAsset(main);
			// Import the descriptions from the main asset
			final class RelatedInfoNoSourceKey extends RelationshipRangeUtility.RelatedInfoKey {
				public RelatedInfoNoSourceKey(final RelationshipRangeUtility.RelatedInfoKey info) {
					// The key is rebuilt with 0 and false in place of those two RelationshipInfo
					// fields, keeping only range and reverse-range. Entries from the main and
					// pending manifests then compare equal whenever target, version, type and
					// range agree.
					super(info.getToGuid(), info.getToVersion(), info.getRelTypeId(), new RelationshipInfo(0, info.getInfo().getRange(), false, info.getInfo().isReverseRange()));
				}
			}
			final Map<RelatedInfoNoSourceKey, RelatedAsset> mainRels = new HashMap<RelatedInfoNoSourceKey, RelatedAsset>(mainAcc.getRelatedAssets().size());
			for (final RelatedAsset ra : mainAcc.getRelatedAssets()) {
				mainRels.put(new RelatedInfoNoSourceKey(new RelationshipRangeUtility.RelatedInfoKey(ra)), ra);
			}
			for (final RelatedAsset ra : bldr.getRelatedAssets()) {
				final RelatedInfoNoSourceKey info = new RelatedInfoNoSourceKey(new RelationshipRangeUtility.RelatedInfoKey(ra));
				// Reverse-range entries never take a description from the main asset.
				if (info.getInfo().isReverseRange()) continue;
				final RelatedAsset mainRA = mainRels.get(info);
				if (mainRA != null && mainRA.getDescription() != null) {
					if (ra.getDescription() == null) ra.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					// A description on the main asset replaces any description already on the
					// pending entry.
					ra.getDescription().setValue(mainRA.getDescription().getValue());
				}
			}
			migrateData.changeLastDirty = true;
			migrateData.changeRevision = BaseRAMSchemaAccess.ChangeRevisionCount.force;
			migrateData.changeRowVersion = true;
			// A builder set earlier by the caller is kept. This one is used only when none is
			// present.
			if (migrateData.manifestBuilderFromAsset == null) migrateData.manifestBuilderFromAsset = bldr;
			migrateData.migrated = true;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}
	
	/**
	 * Returns true when at least one row links relationId to assetId. source selects the source
	 * table over the target table.
	 */
	public boolean isValidAssetRelation(final int relationId, final int assetId, final boolean source) {
		final ConnectionWrapper connWrapper = getConnectionWrapper();
		final Connection conn = connWrapper.getConnection();
		PreparedStatement testRelStmt = null;
		ResultSet rset = null;
		try {
			testRelStmt = conn.prepareStatement(source ? "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_ID = ? AND AR_SRC_ASSET = ?" : "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE ART_ID = ? AND ART_ASSET = ?");
			testRelStmt.setInt(1, relationId);
			testRelStmt.setInt(2, assetId);
			rset = testRelStmt.executeQuery();
			return rset.next();
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			// The result set, the statement and the connection wrapper are closed on both the
			// success and failure paths.
			closeConnectionWrapper(rset, testRelStmt, true);
		}
	}

}
