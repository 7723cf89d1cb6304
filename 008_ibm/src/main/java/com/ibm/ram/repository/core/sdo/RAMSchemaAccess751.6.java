package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.core.RelationTarget;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.InlineChange;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

	/**
	 * Holds the statements used to mark an asset clean and re-read its timestamps. close() closes
	 * both.
	 */
	class MarkCleanDynaStmts {
		public final DynaStmt markCleanStmt;
		public final DynaStmt getTimestampsStmt;
		
		public MarkCleanDynaStmts(Connection conn) {
			markCleanStmt = new DynaStmt("UPDATE RAMSCHEMA.ASSET SET A_INLINE_FLAGS = ? WHERE ID = ? AND A_INLINE_CC = ?", conn); //$NON-NLS-1$
			getTimestampsStmt = new DynaStmt("SELECT LAST_DIRTY, LAST_ARTIFACTS_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ?", conn); //$NON-NLS-1$
		}
		
		public void close() {
			markCleanStmt.close();
			getTimestampsStmt.close();
		}
	}
	
	private static class RAInfo {
		public final RelationshipInfo ri;
		public final RelatedAsset ra;
		
		public RAInfo(RelatedAsset ra, RelationshipInfo ri) {
			this.ra = ra;
			this.ri = ri;
		}
		
		public boolean isValidTarget() {
			// A source-side entry or a zero target asset id is never a valid target.
			if (ri.isSource() || ri.getToAssetId() == 0)
				return false;
			return true;
		}
		
		public boolean matchesTarget(RelationSource source, RelationTarget target, boolean sourced) {
			if (ri.isSource() == sourced
					&& ri.getId() == source.getDbid()
					&& ri.getToAssetId() == target.getTargetAssetDBid())
				return true;
			return false;
		}
	}
	
	private enum RelEndpoint {
		none, targetAsset, sourceAsset, bothAssets
	}
	
	/**
	 * Signals that the current request must be restarted after a rollback.
	 */
	private static class RestartException extends Exception {
		private static final long serialVersionUID = 1L;

		public RestartException() {
		}
	}

	private void addRelForSourceAsset(Map<Integer, Collection<Integer>> srcAssetToRels, int srcAsset, int rel) {
		Integer iSrc = srcAsset;
		Collection<Integer> rels = srcAssetToRels.get(iSrc);
		if (rels == null)
			srcAssetToRels.put(iSrc, rels = new ArrayList<>(1));
		rels.add(rel);
	}

	private boolean addToRel(RelationSource rel, int targetAssetDBID,
				final AddToRelDynaStmts stmts, boolean markApproved, 
				RelEndpoint touchAssetType, RelEndpoint touchIfNoChangeType) throws SQLException, RestartException {
		boolean added = false;

		try {
			// An existing target uses touchIfNoChangeType; a newly inserted one switches to
			// touchAssetType.
			RelEndpoint touchType = touchIfNoChangeType;
			boolean found = false;
			for (RelationTarget relTo : rel.getRelationsTargets()) {
				if (relTo.getTargetAssetDBid() == targetAssetDBID) {
					found = true;
					break;
				}
			}
			if (!found) {
				touchType = touchAssetType;
				//*** Add rel
				stmts.addTargetRelStmt.getStmt().setInt(1, rel.getDbid());
				stmts.addTargetRelStmt.getStmt().setInt(2, targetAssetDBID);
				stmts.addTargetRelStmt.getStmt().executeUpdate();
				//*** Approve it
				if (markApproved) {
					// The approved state id is bound twice, once as the new value and once in the
					// statement's condition.
					stmts.markApprovedStmt.getStmt().setInt(1, getApprovedStateId());
					stmts.markApprovedStmt.getStmt().setInt(2, rel.getDbid());
					stmts.markApprovedStmt.getStmt().setInt(3, getApprovedStateId());
					stmts.markApprovedStmt.getStmt().executeUpdate();
				}
				//*** Update our collections
				RelationTarget newTarget = new RelationTarget();
				newTarget.setTargetAsset(targetAssetDBID);
				rel.getRelationsTargets().add(newTarget);
				//*** At this point we know there was a change
				added = true;
			}

			if (touchType != RelEndpoint.none) {
				final PreparedStatement touchStmt = stmts.touchStmt.getStmt();
				// The batch is cleared before and after use, so rows left from an earlier call are
				// never executed again.
				touchStmt.clearBatch();
				switch (touchType) {
					case targetAsset:
						touchStmt.setInt(1, targetAssetDBID);
						touchStmt.addBatch();
						break;
					case sourceAsset:
						touchStmt.setInt(1, rel.getSourceAssetDbid());
						// Add this as part of our batch to update the source asset
						touchStmt.addBatch();
						break;
					case bothAssets:
						touchStmt.setInt(1, targetAssetDBID);
						touchStmt.addBatch();
						touchStmt.setInt(1, rel.getSourceAssetDbid());
						// Add this as part of our batch to update the source asset
						touchStmt.addBatch();
						break;
					default:
						break;
				}
				touchStmt.executeBatch();
				touchStmt.clearBatch();
			}

			// Each call commits its own insert, approval and touches.
			commitConnectionWrapper();

		} catch (SQLException e) {
			// A duplicate key means a concurrent insert of the same relation target. The work is
			// rolled back and RestartException tells the caller to redo the whole request.
			if (isDuplicateKeyError(e)) {
				rollbackConnectionWrapper();
				// Duplicate row - restart request
				throw new RestartException();
			}
			throw new IRepositoryAccess.RepositoryException(e);
		}
		return added;
	}

	protected static boolean isValidForRangeTarget(RelationTarget rtgt) {
		return isValidForRangeTarget(rtgt.targetLegacy, rtgt.targetStateId);
	}

	/**
	 * Returns -1 both for a null list and when nothing matches.
	 */
	private int indexOfTarget(List<RAInfo> ras, RelationSource source, RelationTarget target, boolean sourced) {
		if (ras != null) {
			for(int i = 0; i < ras.size(); i++)
			{
				RAInfo rai = ras.get(i);
				if (rai.matchesTarget(source, target, sourced))
					return i;
			}
			return -1;
		}
		return -1;
	}

	@Override
	protected void processInline(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException {
		// With no inline changes, the method returns without opening statements or a connection.
		Set<InlineChange> changes = asset.getInlineChanges();
		if (changes.isEmpty())
			return;
			
		Set<InlineChange> remove = EnumSet.noneOf(InlineChange.class);
		
		ConnectionWrapper cw = getConnectionWrapper();
		
		MarkCleanDynaStmts stmts = null;
		
		boolean commit = false;
		try {
			if (changes.contains(InlineChange.relations))
				processRelations(asset, remove);
			if (changes.contains(InlineChange.entitlements)) {
				try {
					processEntitlements(asset, remove);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					LOGGER.warn("Process inline failed due to "+e.getMessage());
					//ignore this exception
				}
			}
			
			if (!remove.isEmpty()) {
				stmts = new MarkCleanDynaStmts(cw.getConnection());
				markClean(stmts, asset, remove, null);
			}
			// commit stays false if any step throws, and closeConnectionWrapper receives that
			// value.
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			// Statements are closed before the connection wrapper is released.
			if (stmts != null)
				stmts.close();
			closeConnectionWrapper(commit);
		}
	}
	
	private Timestamp getCurrentAssetLastDirty(MarkCleanDynaStmts stmts, Asset_sdo asset) throws SQLException {
		PreparedStatement gettimesStmt = stmts.getTimestampsStmt.getStmt(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
		ResultSet rset = null;
		try {
			gettimesStmt.setInt(1, asset.getId());
			rset = gettimesStmt.executeQuery();
			// If the asset row is missing, the current repository time is used instead.
			if (rset.next()) 
				return rset.getTimestamp(1);
			else
				// No asset row found, fall back to the current repository time
				return getCurrentRepositoryTime();
		} finally {
			closeAll(rset, null, null, true);
		}
	}
	
	private void retrieveAssetTimestamps(MarkCleanDynaStmts stmts, Asset_sdo asset, Timestamp resetTime) throws SQLException {
		PreparedStatement gettimesStmt = stmts.getTimestampsStmt.getStmt(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
		ResultSet rset = null;
		try {
			gettimesStmt.setInt(1, asset.getId());
			rset = gettimesStmt.executeQuery();
			if (rset.next()) {
				Timestamp current = rset.getTimestamp(1);
				if (resetTime != null)
					asset.setLastDirty(resetTime);
				else
					asset.setLastDirty(current);
				asset.setLastArtifactsDirty(rset.getTimestamp(2));
				// The cursor is updatable, so LAST_DIRTY is written back only when it differs from
				// resetTime. This restores the value read before processing instead of keeping one
				// that processing moved forward.
				if (resetTime != null && !current.equals(resetTime)) {
					rset.updateTimestamp(1, resetTime);
					rset.updateRow();
				}
			}
		} finally {
			closeAll(rset, null, null, true);
		}
	}
	
	private boolean markClean(MarkCleanDynaStmts stmts, Asset_sdo asset, Set<InlineChange> remove, Timestamp resetTime) throws SQLException, IRepositoryAccess.CollisionDetectedException {
		PreparedStatement markCleanStmt = stmts.markCleanStmt.getStmt();
		Set<InlineChange> changes = asset.getInlineChanges();
		
		changes.removeAll(remove);
		if (changes.equals(asset.getInlineChanges()))
			return false;
	
		// When no reset time is given, the current LAST_DIRTY is captured first, so marking the
		// asset clean does not itself change that timestamp.
		if (resetTime == null)
			resetTime = getCurrentAssetLastDirty(stmts, asset);
		
		markCleanStmt.setLong(1, UtilitiesCommon.getBitmap(changes));
		markCleanStmt.setInt(2, asset.getId());
		markCleanStmt.setInt(3, asset.getInlineCC());
		// The UPDATE matches only while A_INLINE_CC still equals the asset's value, so zero rows
		// updated means another writer changed the counter or the row is gone, and that is
		// reported as a collision rather than silently skipped.
		if (markCleanStmt.executeUpdate() != 0) {
			asset.setInlineChanges(changes);
			
			retrieveAssetTimestamps(stmts, asset, resetTime);

			return true;
		}
		throw new IRepositoryAccess.CollisionDetectedException(MessageFormat.format(CoreMessages.getString("BaseRAMSchemaAccess.20"), asset.getExternalId(), asset.getVersion(), asset.getInlineCC(), "?")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void processEntitlements(Asset_sdo assetSDO, Set<InlineChange> remove) throws IRepositoryAccess.AssetNotFoundException, SQLException, IRepositoryAccess.CollisionDetectedException {
		ConnectionWrapper cw = getConnectionWrapper();
		MarkCleanDynaStmts stmts = null;
		boolean commit = false;
		try {
			stmts = new MarkCleanDynaStmts(cw.getConnection());
			//retrieve last dirty timestamp
			Timestamp currentTime = getCurrentAssetLastDirty(stmts, assetSDO);
			
			AssetLifecycleManager alm = new AssetLifecycleManager();
			// The flag is added before synchronizing, so an AssetNotFoundException from
			// synchronization, which processInline ignores, still leaves entitlements marked for
			// clearing.
			remove.add(InlineChange.entitlements);
			alm.synchronizeAssetRolesWithLifecycleRoles(assetSDO);

			// Restore the last dirty time if it was changed
			retrieveAssetTimestamps(stmts, assetSDO, currentTime);

			commit = true;
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			throw new IRepositoryAccess.CollisionDetectedException("Collision processing entitlements", e); //$NON-NLS-1$
		} finally {
			if (stmts != null)
				stmts.close();
			closeConnectionWrapper(commit);
		}
	}
	
	@SuppressWarnings("unused")
	private void processRelations(Asset_sdo asset, Set<InlineChange> remove) throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException {
		if (asset.getPending() == AssetPendingStatus.PENDING_COPY_LITERAL)
			return;
		
		// Only the low 16 bits of the row version are compared. For example, 0x10002 has a low
		// part of 2 and is skipped.
		if ((asset.getRowVersion() & 0xffff) < 3)
			return;
		
		ConnectionWrapper cw = getConnectionWrapper();
		boolean commit = false;
		try {
			ManifestBuilder bldr = getManifestBuilderFromAsset(asset, 0);
			LiveProcessRelationsManifestBldr liveBldr = new LiveProcessRelationsManifestBldr(bldr, true);
	
			processRelations(asset, Collections.<Integer>emptySet(), liveBldr, connectionWrapper);
	
			liveBldr.saveManifest(cw, asset, false);
	
			commit = true;
		} finally {
			closeConnectionWrapper(commit);
		}
	}
}
