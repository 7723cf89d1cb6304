package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationPropOptions;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.core.RelationTarget;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

    /**
     * A builder that keeps nothing: getRelatedAssets is always empty, and relChanged does nothing.
     */
    private class DeadProcessRelationsManifestBldr implements ProcessRelationsManifestBldr {

        public List<RelatedAsset> getRelatedAssets() {
            return Collections.emptyList();
        }

        /**
         * The asset is built but not stored, so later getRelatedAssets calls still return an empty
         * list. A description is attached only when it is non-empty.
         */
        public RelatedAsset addRelatedAsset(String assetName, String assetId, String version, String relationshipType, String description) {
            RelatedAsset ra = DefaultprofileFactory.eINSTANCE.createRelatedAsset();
            ra.setName(assetName);
            ra.setAssetId(assetId);
            ra.setAssetVersion(version);
            ra.setRelationshipType(relationshipType);
            if (!UtilitiesCommon.isEmptyString(description)) {
                Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
                desc.setValue(description);
                ra.setDescription(desc);
            }
            return ra;
        }

        @Override
        public void relChanged() {
            // nothing to do here.
        }

    }

    /**
     * Lazily prepared statement for a fixed SQL text on a given connection.
     */
    private final class DynaStmt {
        private PreparedStatement pstmt;

        private final String sql;

        private final Connection conn;

        public DynaStmt(String sql, Connection conn) {
            this.sql = sql;
            this.conn = conn;
        }

        /**
         * The statement is prepared on the first call and then reused until close().
         */
        public PreparedStatement getStmt() throws SQLException {
            if (pstmt == null) {
                pstmt = conn.prepareStatement(sql);
            }
            return pstmt;
        }

        /**
         * The result set options apply only if this call prepares the statement. An existing
         * statement is returned unchanged, whatever the arguments.
         */
        public PreparedStatement getStmt(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
            if (pstmt == null) {
                pstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
            }
            return pstmt;
        }

        public void close() {
            RAMSchemaAccess751.closeAll(null, pstmt, null, true);
            // Resetting to null lets the next getStmt prepare a new statement, and makes isActive
            // report false.
            pstmt = null;
        }

        public boolean isActive() {
            return pstmt != null;
        }
    }

    private enum RelEndpoint {
        none, targetAsset, sourceAsset, bothAssets
    }

    private final static String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL;

    private final static String TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL;

    private final static String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL;

    private final static String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL;

    private final static String TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL;

    private final static String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL;

    private final static String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL;

    private final static String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL;

    private final static String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL_SERVER_SQL;

    private static int[] $SWITCH_TABLE$com$ibm$ram$repository$core$sdo$BaseRAMSchemaAccess$DbType;


    /**
     * A relation is deleted only while its source asset has PENDING_STATUS 0. Other ids in the
     * batch delete nothing and raise no error.
     */
    public void deleteAssetRelationsById(Collection<Integer> relationIds)
    {
        Connection conn = getConnectionWrapper().getConnection();
        PreparedStatement delRelStmt = null;
        boolean commit = false;
        try {
            delRelStmt = conn.prepareStatement("DELETE FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_ID = ? AND EXISTS (SELECT 1 FROM RAMSCHEMA.ASSET WHERE ID = AR_SRC_ASSET AND PENDING_STATUS = 0)");
            for (Integer relID : relationIds) {
                delRelStmt.setInt(1, relID);
                delRelStmt.addBatch();
            }
            delRelStmt.executeBatch();
            commit = true;
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // The work is committed only when the whole batch ran. A failure closes the statement
            // without commit.
            closeConnectionWrapper(null, delRelStmt, commit);
        }
    }
    /**
     * This is the same rule as deleteAssetRelationsById, keyed by each relation's database id.
     */
    public void deleteAssetRelations(Collection<? extends RelationSource> relations)
    {
        Connection conn = getConnectionWrapper().getConnection();
        PreparedStatement delRelStmt = null;
        boolean commit = false;
        try {
            delRelStmt = conn.prepareStatement("DELETE FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_ID = ? AND EXISTS (SELECT 1 FROM RAMSCHEMA.ASSET WHERE ID = AR_SRC_ASSET AND PENDING_STATUS = 0)");
            for (RelationSource relation : relations) {
                delRelStmt.setInt(1, relation.getDbid());
                delRelStmt.addBatch();
            }
            delRelStmt.executeBatch();
            commit = true;
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(null, delRelStmt, commit);
        }
    }

    private static class RestartException extends Exception {

        private static final long serialVersionUID = 1L;

        public RestartException() {
            // nothing to do
        }
    }

    @Override
  protected void processAssetSubmitRelationChanges(Asset_sdo asset, Set<RelationProcessType> processTypes, ManifestAccessor accessor, IUserInformation submitter) throws IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException {
        if (processTypes.isEmpty()) {
            return;
        }

        // only assets with a current row version are handled here
        if ((asset.getRowVersion() & 0xffff) < 3) {
            return;
        }
        final ConnectionWrapper cw = getConnectionWrapper();
        Connection conn = cw.getConnection();
        boolean commit = false;
        try {
            if (processTypes.contains(RelationProcessType.moveToMain)) {
                // apply the relation changes of the manifest as the asset moves to Main

                int submitterId = submitter != null ? ((IInternalUserInformation) submitter).getDBUserId() : 2;

                Map<Integer, Boolean> deletes = new HashMap<Integer, Boolean>(0);
                List<RelationSource> adds = new ArrayList<RelationSource>(0);

                List<RelatedAsset> ras = accessor.getRelatedAssets();
                Set<RelationshipRangeUtility.RelatedRangeInfoKey> ranges = new HashSet<RelationshipRangeUtility.RelatedRangeInfoKey>();

                for (RelatedAsset ra : ras) {
                    RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
                    boolean addit = false;
                    if (info != null) {
                        // Reverse-range entries never create, keep or delete a relation here.
                        if (info.isReverseRange()) {
                            continue;
                        }
                        else if (info.getId() != 0) {
                            // Entries that share an id are merged here: true means delete and
                            // false means keep. A ranged entry not in state 102 always keeps the
                            // relation, whatever the order of the entries. A ranged 102 entry
                            // cannot override an earlier keep, but an unranged 102 entry always
                            // marks the relation for deletion until a later ranged keep arrives.
                            final Integer id = info.getId();
                            if (info.getStateId() == 102) {
                                if (info.getRange() == null) {
                                    deletes.put(id, true);
                                }
                                else if (deletes.get(id) != Boolean.FALSE) {
                                    deletes.put(id, true);
                                }
                            }
                            else if (info.getRange() != null) {
                                deletes.put(id, false);
                            }
                        }
                        else if (!info.isSource()) {
                            addit = true;
                        }
                    }
                    else {
                        addit = true;
                    }

                    if (addit) {
                        RelationSource rel = new RelationSource();
                        rel.setTargetTypeId(ra.getRelationshipType());
                        rel.setTargetExternalId(ra.getAssetId());
                        rel.setCreatedByDbid(submitterId);
                        if (info != null && info.getRange() != null) {
                            // Ranged additions are deduplicated by their range key, so a repeated
                            // range yields only one new relation.
                            if (!ranges.add(new RelationshipRangeUtility.RelatedRangeInfoKey(ra, info))) {
                                continue;
                            }
                            RelationshipRange range = info.getRange();
                            RelationshipRangeUtility.RangeInfo ri = range.getRangeInfo();
                            String s = ri.toString();
                            rel.setTargetVersion(s);
                            rel.setRangeHighest(range.isHighestVersionRangeRelationship());
                        }
                        else {
                            rel.setTargetVersion(ra.getAssetVersion());
                        }
                        adds.add(rel);
                    }
                }

                if (!adds.isEmpty()) {
                    this.addAssetRelations(asset.getId(), adds);
                }
                if (!deletes.isEmpty()) {
                    // keep only the relations marked for deletion
                    for (final Iterator<Boolean> delItr = deletes.values().iterator(); delItr.hasNext();) {
                        if (!delItr.next().booleanValue()) {
                            delItr.remove();
                        }
                    }
                    // The filter may have removed every entry, and then there is nothing to
                    // delete.
                    if (!deletes.isEmpty()) {
                        this.deleteAssetRelationsById(deletes.keySet());
                    }
                }
                try {
                    // The move-to-Main changes are committed before the relation resolution below
                    // starts committing per relation.
                    commitConnectionWrapper();
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);
                }
            }

            final boolean versionChange = processTypes.contains(RelationProcessType.versionChange);
            final boolean newAsset = processTypes.contains(RelationProcessType.newAsset);
            boolean retirementChange = processTypes.contains(RelationProcessType.fromRetired)
                                           || processTypes.contains(RelationProcessType.toRetired);
            if (newAsset || versionChange ||
                retirementChange ||
                processTypes.contains(RelationProcessType.legacyApprovedChanged)) {
                // resolve the relations of other assets that refer to this asset by its external id

                PreparedStatement relationsStmt = null;
                ResultSet relationsRset = null;
                // Without a version change the history stays empty, so the history branch below is
                // never taken.
                Set<String> versionHistory = Collections.emptySet();

                if (versionChange) {
                    // get version history
                    versionHistory = getAssetVersionHistory(asset.getId());
                }

                final class DynaStmts extends AddToRelDynaStmts {

                    public final DynaStmt delRelToStmt;

                    public final DynaStmt changeTargetVersionStmt;

                    public DynaStmts(Connection conn, Connection transactionalConn) {
                        // Both statements are prepared on transactionalConn. The caller passes the
                        // same connection for both arguments.
                        super(conn);
                        this.delRelToStmt = new DynaStmt("DELETE FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE ART_ID = ? AND ART_ASSET = ?", transactionalConn);
                        this.changeTargetVersionStmt = new DynaStmt("UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_VERSION = ?, AR_CC = AR_CC+1 WHERE AR_ID = ? ", transactionalConn);
                    }

                    @Override
                    public void closeAll() {
                        super.closeAll();
                        delRelToStmt.close();
                        changeTargetVersionStmt.close();
                    }
                }

                DynaStmts stmts = new DynaStmts(conn, conn);
                try {
                    final String query;
                    switch ($SWITCH_TABLE$com$ibm$ram$repository$core$sdo$BaseRAMSchemaAccess$DbType()[DB_TYPE.ordinal()]) {
                    case 1:
                    case 2:
                        // read with cursor stability isolation
                        query = "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, "+
                                        "AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, " +
                                        "ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS " +
                                        "WHERE AR_EXTERNALID = ? AND AR_ID > ? ORDER BY AR_ID WITH CS";
                        break;
                    default:
                        query = "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, "+
                                        "AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, " +
                                        "ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS " +
                                        "WHERE AR_EXTERNALID = ? AND AR_ID > ? ORDER BY AR_ID";
                        break;
                    }

                    final Map<Integer, Collection<Integer>> srcAssetToRels = new HashMap<Integer, Collection<Integer>>();

                    boolean restart = true;
                    int deadlockLimit = 0;
                    int loopCnt = 0;
                    int lastRel = 0;

                    // Each pass reads relations in ascending AR_ID order after lastRel, which
                    // carries over between passes. Relations already handled are therefore not
                    // read again after a restart.
                    restartLoop: while (restart) {
                        restart = false;
                        srcAssetToRels.clear();
                        // HOLD_CURSORS_OVER_COMMIT is required because the loop below commits
                        // before every relation. A cursor closed on commit would end the iteration
                        // after the first row.
                        relationsStmt = conn.prepareStatement(query,
                                                              ResultSet.TYPE_FORWARD_ONLY,
                                                              ResultSet.CONCUR_READ_ONLY,
                                                              ResultSet.HOLD_CURSORS_OVER_COMMIT);
                        relationsStmt.setString(1, asset.getExternalId());
                        relationsStmt.setInt(2, lastRel);
                        relationsRset = relationsStmt.executeQuery();
                        AssetRelationsIterator relations = new AssetRelationsIterator(relationsRset, relationsStmt, RelationPropOptions.DEFAULT, true, RelEndpoint.sourceAsset);
                        try {
                            Object[] v = Utilities.getVersionArray(asset.getVersion());
                            relationLoop: while (relations.hasNext()) {
                                loopCnt++;

                                // Committing here makes the previous relation's changes durable,
                                // one relation at a time, before the next row is read. lastRel is
                                // then set straight away, so a restart never re-reads a relation
                                // that was already handled.
                                commitConnectionWrapper();
                                RelationSource nextRel = relations.next();
                                lastRel = nextRel.getDbid();

                                Boolean rangeHigh = nextRel.getRangeHighest();
                                RelationshipRangeUtility.RangeInfo ri = null;
                                if (rangeHigh != null) {
                                    ri = new RelationshipRangeUtility.RangeInfo(nextRel.getTargetVersion());
                                    // v is computed once per pass from the current version. A
                                    // ranged relation that does not cover it falls through to the
                                    // target removal below.
                                    if (ri.isInRange(v)) {
                                        try {
                                            addToRel(nextRel, asset.getId(), stmts, true, RelEndpoint.none, RelEndpoint.none);
                                        } catch (RestartException e) {
                                            // lastRel already holds this relation's id, so the
                                            // restarted query resumes with the relation after it.
                                            restart = true;
                                            continue restartLoop;
                                        }
                                        addRelForSourceAsset(srcAssetToRels, nextRel.getSourceAssetDbid(), nextRel.getDbid());
                                        continue relationLoop;
                                    }
                                }
                                else {

                                    // Without a version change, a different exact version skips
                                    // both branches and reaches the target removal below. The same
                                    // happens with a version change when the named version is not
                                    // in the history.
                                    if (versionChange && !UtilitiesCommon.objectsEqual(nextRel.getTargetVersion(), asset.getVersion())) {
                                        if (versionHistory.contains(nextRel.getTargetVersion())) {
                                            // the relation names an earlier version of this asset:
                                            // move it to the current version and drop its other targets

                                            try {
                                                addToRel(nextRel, asset.getId(), stmts, true, RelEndpoint.none, RelEndpoint.none);
                                            } catch (RestartException e) {
                                                restart = true;
                                                continue restartLoop;
                                            }

                                            PreparedStatement ctvStmt = stmts.changeTargetVersionStmt.getStmt();
                                            ctvStmt.setString(1, asset.getVersion());
                                            ctvStmt.setInt(2, nextRel.getDbid());
                                            ctvStmt.executeUpdate();

                                            for (RelationTarget relTo: nextRel.getRelationsTargets()) {
                                                // The target for this asset is kept, and every other
                                                // target of the relation is deleted in one batch.
                                                // That batch may be empty.
                                                if (relTo.getTargetAssetDBid() == asset.getId()) {
                                                    continue;
                                                }
                                                stmts.delRelToStmt.getStmt().setInt(1, nextRel.getDbid());
                                                stmts.delRelToStmt.getStmt().setInt(2, relTo.getTargetAssetDBid());
                                                stmts.delRelToStmt.getStmt().addBatch();
                                            }
                                            stmts.delRelToStmt.getStmt().executeBatch();
                                            // The statement is reused for later relations, so the
                                            // batch is cleared so that no stale rows get
                                            // re-executed.
                                            stmts.delRelToStmt.getStmt().clearBatch();
                                            addRelForSourceAsset(srcAssetToRels, nextRel.getSourceAssetDbid(), nextRel.getDbid());
                                            continue relationLoop;
                                        }
                                    }
                                    else if (UtilitiesCommon.objectsEqual(nextRel.getTargetVersion(), asset.getVersion())) {
                                        // exact version match -- mark approved

                                        try {
                                            addToRel(nextRel, asset.getId(), stmts, true, RelEndpoint.none, RelEndpoint.none);
                                        } catch (RestartException e) {
                                            restart = true;
                                            continue restartLoop;
                                        }
                                        addRelForSourceAsset(srcAssetToRels, nextRel.getSourceAssetDbid(), nextRel.getDbid());
                                        continue relationLoop;
                                    }
                                }
                                // the relation no longer matches this asset: remove it as a target
                                for (RelationTarget relTo: nextRel.getRelationsTargets()) {
                                    // Only the target row for this asset is deleted, and at most
                                    // one, because of the break. executeUpdate is used so that
                                    // this does not mix with the batch above.
                                    if (relTo.getTargetAssetDBid() != asset.getId()) {
                                        continue;
                                    }
                                    stmts.delRelToStmt.getStmt().setInt(1, nextRel.getDbid());
                                    stmts.delRelToStmt.getStmt().setInt(2, relTo.getTargetAssetDBid());
                                    stmts.delRelToStmt.getStmt().executeUpdate();
                                    break;
                                }
                                continue relationLoop;
                            }
                        } catch (SQLException e) {
                            if (!isDeadlockError(e)) {
                                throw e;
                            }
                            if (loopCnt == deadlockLimit) {
                                throw e;
                            }
                            LOGGER.debug("Got a deadlock on updating relations.", e);

                            deadlockLimit = loopCnt + 1;
                            try {
                                // A second deadlock while handling the very first relation after a
                                // retry is rethrown, because loopCnt then equals this limit. For
                                // example, a deadlock at loopCnt 7 sets the limit to 8. The retry
                                // handles one relation, which makes loopCnt 8, and a deadlock
                                // there fails. A retry that gets past that relation earns another
                                // retry.
                                Thread.sleep(1000 * 5);
                            } catch (InterruptedException ienore) {
                                // no op
                            }

                            // we try it again
                            lastRel -= 1;
                            // The query reads AR_ID > ?, so stepping back by one re-reads the
                            // relation that was being handled when the deadlock hit. For example,
                            // a deadlock on id 42 sets lastRel to 41, and the restart reads from
                            // 42.
                            restart = true;
                            continue;
                        } finally {
                            relations.close();
                            relationsStmt = null;
                            relationsRset = null;
                        }

                        if (retirementChange) {
                            // This touch runs after each completed pass, before post-processing.
                            PreparedStatement touch = stmts.touchStmt.getStmt();
                            touch.setInt(1, asset.getId());
                            touch.executeUpdate();
                        }

                        for (Map.Entry<Integer, Collection<Integer>> entry : srcAssetToRels.entrySet()) {
                            commitConnectionWrapper();
                            // A commit is made before each source asset is processed. A failure is
                            // logged and skipped, so one source asset that cannot be read does not
                            // stop the rest.
                            try {
                                Asset_sdo sAsset = (Asset_sdo) getAssetForId(entry.getKey().intValue(), false, false).getAssets().get(0);
                                // The builder reports no related assets and discards changes, so
                                // processRelations runs without a manifest to update.
                                processRelations(sAsset, entry.getValue(), new DeadProcessRelationsManifestBldr(), cw);
                            } catch (Exception e) {
                                LOGGER.debug("Error getting asset for post-processing", e);
                            }
                        }
                    }
                    commit = true;
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);

                } finally {
                    // This releases the lazily prepared statements, whether or not they were ever
                    // used.
                    stmts.closeAll();
                    closeAll(relationsRset, relationsStmt, null, commit);
                }
            }
            // When any of these types is present, the legacy touch in the else branch does not
            // run, even if legacyApprovedChanged is also set.
            if (newAsset ||
                processTypes.contains(RelationProcessType.nameChange) ||
                versionChange ||
                retirementChange) {
                // touch the relations that refer to this asset
                PreparedStatement touchFromsStmt = null;
                try {
                    final String sql;
                    switch ($SWITCH_TABLE$com$ibm$ram$repository$core$sdo$BaseRAMSchemaAccess$DbType()[DB_TYPE.ordinal()]) {
                    case 1:
                    case 2:
                        sql = TOUCH_RELATIONS_SRC_NOTIFICATION_SQL;
                        break;
                    case 3:
                        sql = TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL;
                        break;
                    case 4:
                        sql = TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL;
                        break;
                    default:
                        sql = null;
                        break;
                    }
                    touchFromsStmt = conn.prepareStatement(sql);
                    touchFromsStmt.setInt(1, asset.getId());
                    touchFromsStmt.executeUpdate();
                    commit = true;
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);
                } finally {
                    closeAll(null, touchFromsStmt, null, commit);
                }
                try {
                    final String sql;
                    switch ($SWITCH_TABLE$com$ibm$ram$repository$core$sdo$BaseRAMSchemaAccess$DbType()[DB_TYPE.ordinal()]) {
                    case 1:
                    case 2:
                        sql = TOUCH_RELATIONS_TGT_NOTIFICATION_SQL;
                        break;
                    case 3:
                        sql = TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL;
                        break;
                    case 4:
                        sql = TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL;
                        break;
                    default:
                        sql = null;
                        break;
                    }
                    // The statement variable is reused after the source touch closed it. The
                    // target touch runs only after the source touch has succeeded.
                    touchFromsStmt = conn.prepareStatement(sql);
                    touchFromsStmt.setInt(1, asset.getId());
                    touchFromsStmt.executeUpdate();
                    commit = true;
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);
                } finally {
                    closeAll(null, touchFromsStmt, null, commit);
                }
            }
            else if (processTypes.contains(RelationProcessType.legacyApprovedChanged)) {
                PreparedStatement touchFromsStmt = null;
                try {
                    final String sql;
                    switch ($SWITCH_TABLE$com$ibm$ram$repository$core$sdo$BaseRAMSchemaAccess$DbType()[DB_TYPE.ordinal()]) {
                    case 1:
                    case 2:
                        sql = TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL;
                        break;
                    case 3:
                        sql = TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL;
                        break;
                    case 4:
                        sql = TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL_SERVER_SQL;
                        break;
                    default:
                        sql = null;
                        break;
                    }
                    touchFromsStmt = conn.prepareStatement(sql);
                    touchFromsStmt.setInt(1, asset.getId());
                    touchFromsStmt.executeUpdate();
                    commit = true;
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);
                } finally {
                    closeAll(null, touchFromsStmt, null, commit);
                }
            }
        } finally {
            // The flag is true only if a touch or resolution block completed. When only moveToMain
            // applied, the work was already committed above.
            closeConnectionWrapper(commit);
        }
    }

}
