package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationPropOptions;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.core.RelationTarget;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.InlineChange;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import commonj.sdo.DataObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * RAM database API implemented using flat relational database access and SDO mediator.
 */
public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {
  private static final String MARK_ENTITLE_DIRTY_MASTER_SQL;
  private static final String MARK_ENTITLE_DIRTY_MASTER_ORACLE_SQL;
  private static final String MARK_ENTITLE_DIRTY_MASTER_SQL_SERVER_SQL;
  private static final String MARK_ENTITLE_DIRTY_COMMUNITY_SQL;
  private static final String MARK_ENTITLE_DIRTY_COMMUNITY_ORACLE_SQL;
  private static final String MARK_ENTITLE_DIRTY_COMMUNITY_SQL_SERVER_SQL;
  private static final String MARK_ENTITLE_DIRTY_ASSET_SQL;
  private static final String MARK_ENTITLE_DIRTY_ASSET_ORACLE_SQL;
  private static final String MARK_ENTITLE_DIRTY_ASSET_SQL_SERVER_SQL;
  
  private JDBCMediator getAssetTypeByIDCommunityMediator;
  
  public void markEntitlementsDirty(String lifecycleId) {
    final String sql; 

    // The prefix picks the scope whose entitlements are marked dirty: "mc_" uses the master
    // statements, "cc_" the community ones, and any other id the asset ones. A null id throws
    // NullPointerException here.
    if (lifecycleId.startsWith("mc_")) {
      // The default case is listed first but only runs for a database type with no case of its
      // own. Derby shares the DB2 statement.
      switch(DB_TYPE) {
        default: throw new IllegalStateException("Invalid database type: "+DB_TYPE);
        case derby:
        case db2: sql = MARK_ENTITLE_DIRTY_MASTER_SQL; break;
        case oracle: sql = MARK_ENTITLE_DIRTY_MASTER_ORACLE_SQL; break;
        case sqlServer: sql = MARK_ENTITLE_DIRTY_MASTER_SQL_SERVER_SQL; break;
      }
    } else if (lifecycleId.startsWith("cc_")) {
      switch(DB_TYPE) {
        default: throw new IllegalStateException("Invalid database type: "+DB_TYPE);
        case derby:
        case db2: sql = MARK_ENTITLE_DIRTY_COMMUNITY_SQL; break;
        case oracle: sql = MARK_ENTITLE_DIRTY_COMMUNITY_ORACLE_SQL; break;
        case sqlServer: sql = MARK_ENTITLE_DIRTY_COMMUNITY_SQL_SERVER_SQL; break;
      }
    } else {
      switch(DB_TYPE) {
        default: throw new IllegalStateException("Invalid database type: "+DB_TYPE);
        case derby:
        case db2: sql = MARK_ENTITLE_DIRTY_ASSET_SQL; break;
        case oracle: sql = MARK_ENTITLE_DIRTY_ASSET_ORACLE_SQL; break;
        case sqlServer: sql = MARK_ENTITLE_DIRTY_ASSET_SQL_SERVER_SQL; break;
      }
    }
    
    final Connection conn = getConnectionWrapper().getConnection();;
    PreparedStatement updateStmt = null;
    // The flag stays false when prepare or executeUpdate throws, so closeConnectionWrapper is told
    // not to commit in that case.
    boolean commit = false;
    try {
      updateStmt = conn.prepareStatement(sql);
      updateStmt.setString(1, lifecycleId);
      updateStmt.executeUpdate();
      commit = true;
    } catch(SQLException e) {
      throw new IRepositoryAccess.RepositoryException(e);
    } finally {
      closeConnectionWrapper(null, updateStmt, commit);
    }
    
  }

  public RAMDataRoot getAssetType(int typeId, int community) throws IRepositoryAccess.AssetTypeNotFoundException {
    try {
      ConnectionWrapper cw = getConnectionWrapper();
      // The mediator is built once and cached in the field. Later calls only rebind it to the
      // current connection wrapper.
      if (getAssetTypeByIDCommunityMediator == null) {
        getAssetTypeByIDCommunityMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetTypeIdCommunityQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
      } else {
        getAssetTypeByIDCommunityMediator.setConnectionWrapper(cw);
      }
      final DataObject paramDO = getAssetTypeByIDCommunityMediator.getParameterDataObject();
      paramDO.setInt("ASSETTYPE_ID", typeId);
      paramDO.setInt("GROUPID", community);
      
      final RAMDataRoot assetTypeRoot = adaptSDOObjectForLazyLoad((RAMDataRoot) getAssetTypeByIDCommunityMediator.getGraph(paramDO));
      
      // An empty graph means no asset type with this id exists in this community. The message
      // names only the type id.
      if(assetTypeRoot.getAssetTypes().isEmpty())
        throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), new Integer(typeId))); //$NON-NLS-1$
      
      return assetTypeRoot;
    } catch (InvalidMetadataException e) {
      throw new IRepositoryAccess.RepositoryException(e);
    } catch (MediatorException e) {
      throwRepositoryException(e);
      // This line satisfies the compiler, because throwRepositoryException is not declared to end
      // the method.
      return null;
    } finally {
      // The mediator is closed on every path, including success, but the field keeps it for reuse.
      closeMediator(getAssetTypeByIDCommunityMediator, true, true);
    }
  }

  private enum RelEndpoint {
    none, targetAsset, sourceAsset, bothAssets
  }

  /* Lazily prepared statements used when adding relation targets. */
  protected class AddToRelDynaStmts {
    public final DynaStmt markApprovedStmt;
    public final DynaStmt addTargetRelStmt;
    public final DynaStmt touchStmt;
    
    public AddToRelDynaStmts(Connection connection) {
      // Bind order is new state, relation id, new state again. A row already in that state is not
      // touched, so its AR_CC is not bumped and the update count is 0.
      markApprovedStmt = new DynaStmt("UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_STATE = ?, AR_CC = AR_CC+1 "+
          " WHERE AR_ID = ? AND AR_STATE <> ?"
          , connection);
      addTargetRelStmt = new DynaStmt("INSERT INTO RAMSCHEMA.ASSETRELATION_TARGET (ART_ID, ART_ASSET) "+
          " VALUES(?, ?)"
          , connection);
      
      final String sql;
      switch (DB_TYPE) {
      // An unlisted database type leaves the SQL null. Because DynaStmt prepares lazily, this
      // fails only when touchStmt is first used.
      default:
        sql = null;
        break;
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
      }
      touchStmt = new DynaStmt(sql, connection);
    }
    
    public void closeAll() {
      markApprovedStmt.close();
      addTargetRelStmt.close();
      touchStmt.close();
    }
  }

  protected class AssetRelationsIterator extends BaseRAMSchemaAccess.ResultIteratorImpl<RelationSource> {
    private final RelationPropOptions propOptions;
    private final RelEndpoint endpoint;
    
    public AssetRelationsIterator(ResultSet resultSet, Statement statement, RelationPropOptions propOptions, boolean local, RelEndpoint endpoint) {
      super(resultSet, statement, local);
      this.propOptions = propOptions;
      this.endpoint = endpoint;
    }
    
    @Override
    protected RelationSource processResultSetRow(){
      try {
        final RelationSource queryResult = new RelationSource();
        queryResult.setDbid(resultSet.getInt(1));
        queryResult.setSourceAssetDbid(resultSet.getInt(2));
        queryResult.setTargetTypeId(resultSet.getString(3)); 
        queryResult.setTargetExternalId(resultSet.getString(4));
        queryResult.setTargetVersion(resultSet.getString(5));
        
        // getBoolean returns false for SQL NULL, so wasNull keeps a NULL column from setting
        // rangeHighest to false.
        final boolean highest = resultSet.getBoolean(6);
        if (!resultSet.wasNull()) {
          queryResult.setRangeHighest(highest);
        }
        
        queryResult.setCreatedByDbid(resultSet.getInt(7));
        queryResult.setCreated(resultSet.getTimestamp(8));
        queryResult.setStateDbid(resultSet.getInt(9));
        queryResult.setCc(resultSet.getInt(10));
        queryResult.setModified(resultSet.getTimestamp(11));
        // Columns 14 to 17 hold source details only for the targetAsset query shape. For
        // sourceAsset, addToAssets reads the same positions as target details with different
        // types.
        if (endpoint == RelEndpoint.targetAsset && propOptions.loadToAssetManifestInfo()) {
          queryResult.sourceVersion = resultSet.getString(14);
          queryResult.sourceName = resultSet.getString(15);
          queryResult.sourceExternalId = resultSet.getString(16);
          queryResult.sourceStateId = resultSet.getInt(17);          
        }
        
        addToAssets(queryResult);
      
        return queryResult;
      } catch (SQLException e) {
        close(false);
        throw new IRepositoryAccess.RepositoryException(e);
      }
    }
    
    /**
     * Rows come one per target, and consecutive rows with the same relation id in column 1 fold
     * into this one RelationSource. This requires the query to return each relation's rows
     * together. A relation without targets has NULL in column 12 and gets an empty target list.
     */
    private void addToAssets(RelationSource result) throws SQLException {
      final int relid = result.getDbid();
      
      do {
        final int targetAssetDbId = resultSet.getInt(12);
        if (!resultSet.wasNull()) {
          final RelationTarget relTarget = new RelationTarget();
          relTarget.setTargetAsset(targetAssetDbId);
          relTarget.setTargetEstablished(resultSet.getBoolean(13));
          
          if (endpoint == RelEndpoint.sourceAsset && propOptions.loadToAssetManifestInfo()) {
            relTarget.targetVersion = resultSet.getString(14);
            relTarget.targetName = resultSet.getString(15);
            relTarget.targetStateId = resultSet.getInt(16);          
            relTarget.targetLegacy = resultSet.getBoolean(17);
          }
        
          result.getRelationsTargets().add(relTarget);
        }
      } while (advance(relid));

      // advance stops on a row of another relation, or at the end. That row is handed back so the
      // next processResultSetRow call starts from it.
      returnLastRow();
    }
    
    private boolean advance(int relid) throws SQLException {
      // Returns true only when another row exists and it belongs to the same relation.
      if (needMoreRows()) {
        if (resultSet.getInt(1) == relid) {
          return true;
        }
      }
      
      return false;
    }
  
    @Override
    protected void aboutToClose(boolean commit) {
    }    
  };

  /**
   * Used when no manifest is kept. The list is always empty, added assets are built but never
   * stored, and relChanged does nothing.
   */
  private class DeadProcessRelationsManifestBldr implements ProcessRelationsManifestBldr {
    public List<RelatedAsset> getRelatedAssets() {
      return Collections.emptyList();
    }

    public RelatedAsset addRelatedAsset(String assetName, String assetId, String version, String relationshipType, String description) {
      final RelatedAsset ra = DefaultprofileFactory.eINSTANCE.createRelatedAsset();
      ra.setName(assetName);
      ra.setAssetId(assetId);
      ra.setAssetVersion(version);
      ra.setRelationshipType(relationshipType);
      // A description element is attached only for a non-empty description.
      if (!UtilitiesCommon.isEmptyString(description)) {
        final Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
        desc.setValue(description);
        ra.setDescription(desc);
      }
      return ra;
    }

    public void relChanged() {
    }
  }
  
  
  /***
   * Dyna stmt that prepares its statement on first use and keeps it until closed.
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
     * Once prepared, the same statement is returned until close.
     */
    public PreparedStatement getStmt() throws SQLException {
      if (pstmt == null) {
        pstmt = conn.prepareStatement(sql);
      }
      
      return pstmt;
    }
    
    /**
     * The type, concurrency and holdability arguments apply only to the first preparation. If
     * plain getStmt ran first, they are ignored.
     */
    public PreparedStatement getStmt(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      if (pstmt == null) {
        pstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
      }
      
      return pstmt;
    }
    
    public void close() {
      closeAll(null, pstmt, null, true);
      // Clearing the field makes isActive false, and the next getStmt prepares a fresh statement.
      pstmt = null;
    }
    
    public boolean isActive() {
      if (pstmt != null)
        return true;
      
      return false;
    }
  }

  private class LiveProcessRelationsManifestBldr implements ProcessRelationsManifestBldr {
    private final ManifestBuilder bldr;
    /* null when no activity is to be recorded */
    private Boolean relChanges;

    LiveProcessRelationsManifestBldr(ManifestBuilder bldr, boolean doMessages) {
      this.bldr = bldr;
      // relChanges is left null without messages, so relChanged then records nothing.
      if (doMessages) {
        relChanges = false;
      }
    }

    public List<RelatedAsset> getRelatedAssets() {
      return bldr.getRelatedAssets();
    }

    public RelatedAsset addRelatedAsset(String assetName, String assetId, String version, String relationshipType, String description) {
      return bldr.addRelatedAsset(assetName, assetId, version, relationshipType, description);
    }

    public void relChanged() {
      if (relChanges != null) {
        relChanges = true;
      }
    }

    /**
     * Order matters: the asset is saved, then its relations inline flag is marked clean, then the
     * activity is recorded only if some relation changed. The statements are closed on every path.
     */
    public void saveManifest(ConnectionWrapper cw, Asset_sdo asset, boolean markAssetDirty)
        throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException {
      final MarkCleanDynaStmts stmts = new MarkCleanDynaStmts(cw.getConnection());
      try {
        RAMSchemaAccess751.this.saveAsset(BaseRAMSchemaAccess.SaveAssetType.updateAsset,
            RAMSchemaAccess751.this.getRAMDataRoot(asset), bldr, null, asset.getManagementStyle(), false,
            null, new AccessContext(), BaseRAMSchemaAccess.ChangeRevisionCount.force, false, markAssetDirty);
        RAMSchemaAccess751.this.markClean(stmts, asset, EnumSet.of(InlineChange.relations), null);
        if (relChanges != null && relChanges) {
          // record the relation change as done by the repository process user
          ActivityManager.getInstance().recordActivitySDO(680, null, asset,
              ((IInternalUserInformation) com.ibm.ram.repository.security.SecurityManager.getManager()
                  .getUser("ram.repositoryprocess")).getDBUser(), 2L, null, null);
        }
      } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
        // The update save type is not expected to report an existing asset, so this is treated as
        // a repository error.
        throw new IRepositoryAccess.RepositoryException("Shouldn't of happened.", e);
      } catch (SQLException e) {
        throw new IRepositoryAccess.RepositoryException(e);
      } finally {
        stmts.close();
      }
    }
  }

  class MarkCleanDynaStmts {
    public final DynaStmt markCleanStmt;
    public final DynaStmt getTimestampsStmt;
    
    public MarkCleanDynaStmts(Connection conn) {
      // The update applies only while A_INLINE_CC still holds the bound value. A concurrent change
      // leaves 0 rows updated.
      markCleanStmt = new DynaStmt(
        "UPDATE RAMSCHEMA.ASSET SET A_INLINE_FLAGS = ? WHERE ID = ? AND A_INLINE_CC = ?"
          , conn);
      getTimestampsStmt = new DynaStmt(
        "SELECT LAST_DIRTY, LAST_ARTIFACTS_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ?"
          , conn);
    }
    
    public void close() {
      markCleanStmt.close();
      getTimestampsStmt.close();
    }
  }

  private interface ProcessRelationsManifestBldr {
    List<RelatedAsset> getRelatedAssets();
    RelatedAsset addRelatedAsset(String assetName, String assetId, String version, String relationshipType, String description);
    void relChanged();
  }
  
  /**
   * An exception indicating that the operation needs to be restarted. 
   */
  private static class RestartException extends Exception {
    private static final long serialVersionUID = 1L;

    public RestartException() {
    }
  }

  private static class RAInfo {
    public final RelatedAsset ra;
    public final RelationshipInfo ri;
    
    public RAInfo(RelatedAsset ra, RelationshipInfo ri) {
      this.ra = ra;
      this.ri = ri;
    }

    /** Checks if this association is a valid target for the relation. **/
    public boolean isValidTarget() {
      // Only the target side with a non-zero to-asset id qualifies. A value of 0 means no target
      // asset.
      if (!ri.isSource() && ri.getToAssetId() != 0)
        return true;
      
      return false;
    }
    
    /** Checks if this info matches the given relation source and target. */
    public boolean matchesTarget(RelationSource source, RelationTarget target, boolean sourced) {
      // The side must match first. Then both the relation id and the target asset's database id
      // must be equal.
      if (ri.isSource() != sourced)
        return false;
      
      if (ri.getId() == source.getDbid()) {
        if (ri.getToAssetId() == target.getTargetAssetDBid()) {
          return true;
        }
      }
        
      return false;
    }
  }
}
