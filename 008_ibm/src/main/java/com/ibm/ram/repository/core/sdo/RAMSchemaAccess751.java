/*
 * Extends the schema-access chain with two kinds of work: a stepwise migration of the database to
 * the 7.5.1 schema, and runtime upkeep of asset-to-asset relations. Relations live in
 * ASSETRELATION_SOURCE, with one row per relation, and in ASSETRELATION_TARGET, with one row per
 * resolved target asset, and are read through the outer-join view ASSET_RELATIONS. A relation is
 * added against its source asset and then linked to target assets by exact version or by version
 * range. A later change to a target asset re-links every relation that names the target's external
 * id. Each change raises A_INLINE_CC on the affected asset and ORs a bit into A_INLINE_FLAGS;
 * processInline later rebuilds the asset's manifest of related assets from the tables and clears
 * the bits, checking A_INLINE_CC first. Most SQL exists in a DB2/Derby, an Oracle and a SQL Server
 * form chosen by DB_TYPE, and most steps commit through the shared connection wrapper as they go.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.data.RelationshipInfo;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute751Grouping;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RelationPropOptions;
import com.ibm.ram.repository.core.RelationSource;
import com.ibm.ram.repository.core.RelationTarget;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.InlineChange;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import commonj.sdo.DataObject;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Sits above RAMSchemaAccess72 and implements the migrate751 hook and the relation and
 * inline-change processing. It keeps one lazily created mediator for looking up asset types by id
 * and community.
 */
public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

  /**
   * Picks which side of a relation a query keys on, or which asset addToRel flags. none means no
   * flag is set. The query maps below only hold entries for sourceAsset and targetAsset.
   */
  private static enum RelEndpoint {
	  none,
	  targetAsset,
	  sourceAsset,
	  bothAssets
  };

  /**
   * Non-Oracle insert. AR_ID is left to the identity column created in migrate751 and is read back
   * as a generated key.
   */
  private static final String ADD_ASSET_REL_SRC_SQL = "INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE (AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) " +
        " VALUES(?, ?, ?, ?, ?, ?, ?)";
  /**
   * The Oracle variant takes AR_ID from the AR_ID_SEQ sequence, because the Oracle table is
   * created without an identity column.
   */
  private static final String ADD_ASSET_REL_SRC_ORACLE_SQL = "INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE"
      + " (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) "
      + " VALUES(RAMSCHEMA.AR_ID_SEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * Sets the relation state and bumps AR_CC. Because of the AR_STATE <> ? guard, a repeat call
   * with the same state updates no row, so AR_CC only counts real changes.
   */
  private static final String SET_ASSET_REL_STATE_SQL = "UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_STATE = ?, AR_CC = AR_CC+1 " +
        " WHERE AR_ID = ? AND AR_STATE <> ?";

  private static final String ADD_TARGET_ASSET_REL_SQL = "INSERT INTO RAMSCHEMA.ASSETRELATION_TARGET (ART_ID, ART_ASSET) " +
        " VALUES(?, ?)";

  /**
   * Flags one asset's relations as changed: A_INLINE_CC goes up by one and the relations bit is
   * ORed into A_INLINE_FLAGS. Raising the counter is what makes a pending markClean, which read
   * the old counter, fail with a collision. The three variants differ only in how they OR: BITOR,
   * the RAMSCHEMA.BITOR function created by the Oracle migration, or the SQL Server | operator.
   */
  private static final String MARK_ASSET_REL_DIRTY_SQL =
      "UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, " + UtilitiesCommon.getAsBits(InlineChange.relations) + ")" +
    " WHERE ID = ?";

  private static final String MARK_ASSET_REL_DIRTY_ORACLE_SQL =
      "UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, " + UtilitiesCommon.getAsBits(InlineChange.relations) + ")" +
    " WHERE ID = ?";
  
  private static final String MARK_ASSET_REL_DIRTY_SQL_SERVER_SQL =
      "UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | " + UtilitiesCommon.getAsBits(InlineChange.relations) +
    " WHERE ID = ?";

  /**
   * Reads the pending status and locks the asset row until the transaction ends. SQL Server takes
   * the lock with the UPDLOCK table hint instead of FOR UPDATE.
   */
  private static final String IS_ASSET_LOCKED_SQL =
      "SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE ID = ? FOR UPDATE";
  
  private static final String IS_ASSET_LOCKED_SQL_SERVER_SQL =
      "SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET (UPDLOCK) WHERE ID = ? ";
  
  /**
   * Placeholder names written into a manifest entry. The first is used when a range relation has
   * no visible target; the second when the only targets of a non-range relation are retired and
   * hidden.
   */
  public static final String ALL_ARE_RANGE_INVALID = "<None of the assets are visible for the range>";
  public static final String RETIRED = "<Retired>";

  /**
   * Column order shared by every relation read. AssetRelationsIterator reads columns 1 to 13 by
   * position, so any new column must go after them. The view yields one row per target, or a
   * single row with a null ART_ASSET for a relation that has no targets.
   */
  private static final String GET_ASSET_RELATIONS_BASE_SQL =
	  "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS";

  private static final String GET_ASSET_RELATIONS_SOURCE_ASSET_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID";

  /**
   * The WITH CS suffix asks DB2 for cursor-stability isolation on this read.
   */
  private static final String GET_ASSET_RELATIONS_SOURCE_ASSET_DB2_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS";

  /**
   * Adds the target asset's version, name, state and a legacy flag as columns 14 to 17; the flag
   * is '1' when the target has no A_LCID. The outer join keeps relations that have no target row.
   */
  private static final String GET_ASSET_RELATIONS_SOURCE_ASSET_TARGET_DATA_SQL =
	  "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED"
	  + ", AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END"
	  + " FROM RAMSCHEMA.ASSET_RELATIONS"
		+ " LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID"
	    + " WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID";

  private static final String GET_ASSET_RELATIONS_SOURCE_ASSET_TARGET_DATA_DB2_SQL =
	  "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED"
	  + ", AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END"
	  + " FROM RAMSCHEMA.ASSET_RELATIONS"
		+ " LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID"
	    + " WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS";

  /**
   * Same column list keyed on the target side: returns every relation that has a target row for
   * the given asset.
   */
  private static final String GET_ASSET_RELATIONS_TARGET_ASSET_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID";
  
  private static final String GET_ASSET_RELATIONS_TARGET_ASSET_DB2_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS";

  /**
   * Adds the source asset's version, name, external id and state as columns 14 to 17. The inner
   * join on AR_SRC_ASSET means every returned row has a source asset.
   */
  private static final String GET_ASSET_RELATIONS_TARGET_ASSET_SOURCE_DATA_SQL =
	  "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED" +
	  ", AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST " +
	  " WHERE AR_SRC_ASSET = AST.ID" +
	    " AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID";

  private static final String GET_ASSET_RELATIONS_TARGET_ASSET_SOURCE_DATA_DB2_SQL =
	  "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED" +
	  ", AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST " +
	  " WHERE AR_SRC_ASSET = AST.ID" +
	    " AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS";

  /**
   * Maps endpoint, then database type, to query text. getAssetRelations uses
   * GET_ASSET_RELATIONS_DATA_SQL when manifest info is requested. A database type that has no
   * entry yields a null query.
   */
  private static final Map<RelEndpoint, Map<BaseRAMSchemaAccess.DbType, String>> GET_ASSET_RELATIONS_SQL;

  private static final Map<RelEndpoint, Map<BaseRAMSchemaAccess.DbType, String>> GET_ASSET_RELATIONS_DATA_SQL;

  /**
   * Deletes a relation only while its source asset has PENDING_STATUS 0. Its target rows go with
   * it through the cascading key on ART_ID.
   */
  private static final String DELETE_RELATIONS_SQL = "DELETE FROM RAMSCHEMA.ASSETRELATION_SOURCE" +
  		        " WHERE AR_ID = ? AND EXISTS (SELECT 1 FROM RAMSCHEMA.ASSET WHERE ID = AR_SRC_ASSET AND"
  		        + " PENDING_STATUS = 0)";

  /**
   * Assigned in the static block, because the text embeds the relations bit from
   * UtilitiesCommon.getAsBits.
   */
  private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL;
  private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL;
  private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL;

  private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL;

  /**
   * Same as the source notification, but limited to range relations, where AR_RANGETYPE is not
   * null. It is used when only an asset's legacy approval changed.
   */
  private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL;
  private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL;
  private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL_SERVER_SQL;

  private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL;
  private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL;

  /**
   * Pages through relations that name one external id. The caller passes the last AR_ID it
   * handled, so a restarted read continues after it.
   */
  private static final String GET_ASSET_RELATIONS_BY_GUID_SQL =
      GET_ASSET_RELATIONS_BASE_SQL +" WHERE AR_EXTERNALID = ? AND AR_ID > ? ORDER BY AR_ID";

  private static final String GET_ASSET_RELATIONS_BY_GUID_DB2_SQL =
	      GET_ASSET_RELATIONS_BASE_SQL +" WHERE AR_EXTERNALID = ? AND AR_ID > ? ORDER BY AR_ID WITH CS";

  /**
   * Unlinks one target asset from one relation while leaving the relation row in place.
   */
  private static final String DELETE_ASSET_RELATION_TO_SQL =
      "DELETE FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE ART_ID = ? AND ART_ASSET = ?";

  /**
   * Re-points a relation at a different version string and bumps AR_CC.
   */
  private static final String CHANGE_TARGET_VERSION_SQL =
      "UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_VERSION = ?, AR_CC = AR_CC+1 WHERE " +
      "AR_ID = ? ";

  /**
   * Writes new inline flags only if A_INLINE_CC still holds the value the caller read. This is the
   * optimistic check behind markClean.
   */
  private static final String MARK_ASSET_INLINE_CLEAN_SQL =
      "UPDATE RAMSCHEMA.ASSET SET A_INLINE_FLAGS = ? WHERE ID = ? AND A_INLINE_CC = ?";

  /**
   * Sets the established flag of one (relation, target) pair.
   */
  private static final String SET_TGT_ESTABLISHED_SQL =
    "UPDATE RAMSCHEMA.ASSETRELATION_TARGET SET ART_ESTABLISHED =" +
    " ?  WHERE ART_ID = ? AND ART_ASSET = ?";

  /**
   * Finds an existing non-range relation from one source to one concrete target asset with a given
   * relation type.
   */
  private static final String MS3_ASSET_RELATION_SRC_TGT_SQL =
      "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED" +
      " FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND " +
      "ART_ASSET = ? AND AR_RANGETYPE IS NULL";

  /**
   * Tests whether a range relation exists with a given source, type, target external id, range
   * text and highest flag. Each dialect stops after the first matching row.
   */
  private static final String MS3_ASSET_RELATION_SRC_RANGE_DB2_SQL =
    "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND " +
    "AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ? FETCH FIRST ROW ONLY";

  private static final String MS3_ASSET_RELATION_SRC_RANGE_ORACLE_SQL =
    "SELECT /*+ FIRST_ROWS(1) */ 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND " +
    "AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?";

  private static final String MS3_ASSET_RELATION_SRC_RANGE_SQLSERVER_SQL =
	  "SELECT TOP(1) 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND " +
	  "AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?";
  
  /**
   * Dialect map for the range existence test, filled in the static block. Derby shares the DB2
   * form.
   */
  private static final Map<BaseRAMSchemaAccess.DbType, String> MS3_ASSET_RELATION_SRC_RANGE_SQL;

  /**
   * Inline counter and flags of one asset, reread after relation changes have raised them in the
   * database.
   */
  private static final String MS3_GET_INLINE_SQL = "SELECT A_INLINE_CC, A_INLINE_FLAGS FROM RAMSCHEMA.ASSET WHERE " +
                "ID = ?";

  /**
   * Tells whether a relation id belongs to an asset on the source side. The next query is the same
   * check on the target side.
   */
  private static final String VALID_SOURCE_RELATIONSHIP_SQL = "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE " +
  		        "AR_ID = ? AND AR_SRC_ASSET = ?";

  private static final String VALID_TARGET_RELATIONSHIP_SQL = "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE " +
		        "ART_ID = ? AND ART_ASSET = ?";

  /**
   * Entitlement-dirty updates for markEntitlementsDirty, one per kind of lifecycle id and per
   * dialect. Each bumps A_INLINE_CC and ORs in the entitlements bit.
   */
  private static final String MARK_ENTITLE_DIRTY_MASTER_SQL;
  private static final String MARK_ENTITLE_DIRTY_MASTER_ORACLE_SQL;
  private static final String MARK_ENTITLE_DIRTY_MASTER_SQL_SERVER_SQL;

  private static final String MARK_ENTITLE_DIRTY_COMMUNITY_SQL;
  private static final String MARK_ENTITLE_DIRTY_COMMUNITY_ORACLE_SQL;
  private static final String MARK_ENTITLE_DIRTY_COMMUNITY_SQL_SERVER_SQL;

  private static final String MARK_ENTITLE_DIRTY_ASSET_SQL;
  private static final String MARK_ENTITLE_DIRTY_ASSET_ORACLE_SQL;
  private static final String MARK_ENTITLE_DIRTY_ASSET_SQL_SERVER_SQL;

  /**
   * Created on the first getAssetType call and reused afterwards. Each call binds it to the
   * current connection wrapper.
   */
  private JDBCMediator getAssetTypeByIDCommunityMediator;

    static {
        {
            // Both query maps are EnumMaps keyed by endpoint and then by database type. Only
            // sourceAsset and targetAsset are filled, and db2on390 has no entry.
            Map<RelEndpoint, Map<DbType, String>> getAR = new EnumMap<RelEndpoint, Map<DbType, String>>(RelEndpoint.class);

            Map<DbType, String> sql = new EnumMap<DbType, String>(DbType.class);
            // Derby gets the same WITH CS suffix as DB2.
            sql.put(DbType.derby, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.db2, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.oracle, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            sql.put(DbType.sqlServer, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            getAR.put(RelEndpoint.sourceAsset, sql);
            
            sql = new EnumMap<DbType, String>(DbType.class);
            sql.put(DbType.derby, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.db2, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.oracle, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            sql.put(DbType.sqlServer, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            getAR.put(RelEndpoint.targetAsset, sql);

            GET_ASSET_RELATIONS_SQL = getAR;
        }

        {
            Map<RelEndpoint, Map<DbType, String>> getAR = new EnumMap<RelEndpoint, Map<DbType, String>>(RelEndpoint.class);

            Map<DbType, String> sql = new EnumMap<DbType, String>(DbType.class);
            // Manifest-data form for the source endpoint. The target asset columns 14 to 17 come
            // from an outer join, so a relation with no target still returns one row.
            sql.put(DbType.derby, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.db2, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.oracle, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            sql.put(DbType.sqlServer, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            getAR.put(RelEndpoint.sourceAsset, sql);
            
            sql = new EnumMap<DbType, String>(DbType.class);
            // Manifest-data form for the target endpoint. The source asset columns 14 to 17 come
            // from an inner join on AR_SRC_ASSET.
            sql.put(DbType.derby, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.db2, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.oracle, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            sql.put(DbType.sqlServer, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            getAR.put(RelEndpoint.targetAsset, sql);

            GET_ASSET_RELATIONS_DATA_SQL = getAR;
        }

        // Flags every asset that is the source of a relation targeting the given asset, so their
        // manifests are rebuilt when this target changes.
        TOUCH_RELATIONS_SRC_NOTIFICATION_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ?)";
        
        TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ?)";
        
        // SQL Server has no BITOR here, so the bit is ORed in with the | operator.
        TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.relations)
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ?)";

        // Flags every asset that is targeted by a relation whose source is the given asset.
        TOUCH_RELATIONS_TGT_NOTIFICATION_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT ART_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ?)";
        
        TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT ART_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ?)";
        
        TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.relations)
                + " WHERE ID IN (SELECT ART_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ?)";

        TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_RANGETYPE IS NOT NULL)";
        
        TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_RANGETYPE IS NOT NULL)";
        
        TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL_SERVER_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.relations)
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ? AND AR_RANGETYPE IS NOT NULL)";

        {
            // DB2 and Derby end with FETCH FIRST ROW ONLY, Oracle uses a FIRST_ROWS(1) hint and
            // SQL Server uses TOP(1). Each returns a single 1 when a match exists.
            MS3_ASSET_RELATION_SRC_RANGE_SQL = new EnumMap<DbType, String>(DbType.class);
            String genericSql =
                    "SELECT 1"
                    + " FROM RAMSCHEMA.ASSETRELATION_SOURCE"
                    + " WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?";
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.db2, genericSql+" FETCH FIRST ROW ONLY");
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.derby, genericSql+" FETCH FIRST ROW ONLY");
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.oracle, "SELECT /*+ FIRST_ROWS(1) */ 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?");
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.sqlServer, "SELECT TOP(1) 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?");
        }

        // Master form: flags the assets whose lifecycle's master is itself a lifecycle mastered by
        // the given id, that is two levels below the id.
        String masterOrCommunitySQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements) + ")"
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_MASTER IN ("
                +         "SELECT LC_ID"
                +         " FROM RAMSCHEMA.LIFECYCLE"
                +         " WHERE LC_MASTER = ?"
                +     ")"
                + ")";
        MARK_ENTITLE_DIRTY_MASTER_SQL = masterOrCommunitySQL;
        
        masterOrCommunitySQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements) + ")"
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_MASTER IN ("
                +         "SELECT LC_ID"
                +         " FROM RAMSCHEMA.LIFECYCLE"
                +         " WHERE LC_MASTER = ?"
                +     ")"
                + ")";
        MARK_ENTITLE_DIRTY_MASTER_ORACLE_SQL = masterOrCommunitySQL;
        
        masterOrCommunitySQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements)
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_MASTER IN ("
                +         "SELECT LC_ID"
                +         " FROM RAMSCHEMA.LIFECYCLE"
                +         " WHERE LC_MASTER = ?"
                +     ")"
                + ")";
        MARK_ENTITLE_DIRTY_MASTER_SQL_SERVER_SQL = masterOrCommunitySQL;
        
        // Community form: flags the assets whose lifecycle's master is the given id, one level
        // below it.
        masterOrCommunitySQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements) + ")"
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_MASTER = ?"
                + ")";
        MARK_ENTITLE_DIRTY_COMMUNITY_SQL = masterOrCommunitySQL;
        
        masterOrCommunitySQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements) + ")"
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_MASTER = ?"
                + ")";
        MARK_ENTITLE_DIRTY_COMMUNITY_ORACLE_SQL = masterOrCommunitySQL;
        
        masterOrCommunitySQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements)
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_MASTER = ?"
                + ")";
        MARK_ENTITLE_DIRTY_COMMUNITY_SQL_SERVER_SQL = masterOrCommunitySQL;
        
        // Single form: flags the asset of the one lifecycle whose LC_ID is the given id.
        String singleSQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements) + ")"
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_ID = ?"
                + ")";
        MARK_ENTITLE_DIRTY_ASSET_SQL = singleSQL;
        
        singleSQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements) + ")"
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_ID = ?"
                + ")";
        MARK_ENTITLE_DIRTY_ASSET_ORACLE_SQL = singleSQL;
        
        singleSQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.entitlements)
                + " WHERE ID IN ("
                +     "SELECT LC_ASSET"
                +     " FROM RAMSCHEMA.LIFECYCLE"
                +     " WHERE LC_ID = ?"
                + ")";
        MARK_ENTITLE_DIRTY_ASSET_SQL_SERVER_SQL = singleSQL;
    }

    /**
     * The constructor is package-private, so only classes in this package can subclass.
     */
    RAMSchemaAccess751() {}

	// ---- from RAMSchemaAccess751.3.java ----
	@Override
	protected final void migrate751(Configuration dbConfig, VersionInfo vi)
	{
		// Runs the 7.5.1 migration as a chain of steps. Each step is keyed on the stored database
		// version, and each commits and sets a new base version when it succeeds. migrate becomes
		// true after a step, so every later step runs in the same call; blocks guarded by !migrate
		// only run when the database starts at exactly that version. For example, a database at
		// v20110510 skips the first block, runs the block that only handles the deleted state,
		// then runs the v20110510 step. A database at v20110401 runs the first step, which calls
		// fixUpDeletedState itself, and skips that block.
		boolean migrate = false;
		
		if (migrate || "7.5.1.0.v20110401".equals(vi.dbVersion))
		{
			// Each step takes the wrapper's connection and hands it back in its finally through
			// closeConnectionWrapper, which commits only if commit was set.
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try
			{
				stmt = connection.createStatement();
				rset =
					stmt
						.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.submitted'"); //$NON-NLS-1$
				// The submitted, approved and retired states are looked up by workflow id and
				// created when absent. The id found or created is kept in the matching state-id
				// field for later use.
				boolean hasState = rset.next();
				if (!hasState)
				{
					// A new state id comes from the state key generator rather than being fixed.
					SUBMITTED_STATE_DBID = (int) getStateUniqueKeyMediator().getKey();
					
					String sql =
							"INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(" //$NON-NLS-1$
									+ SUBMITTED_STATE_DBID + ", 'Submitted', 'com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.submitted')"; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}
				else
				{
					SUBMITTED_STATE_DBID = rset.getInt(1);
				}
				// The result set is closed before the same Statement runs its next query.
				closeAll(rset, null, null, commit);
				rset= null;

				rset =
						stmt
								.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.approved'"); //$NON-NLS-1$
				hasState = rset.next();
				if (!hasState)
				{
					APPROVED_STATE_DBID = (int) getStateUniqueKeyMediator().getKey();
					final String sql =
						"INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(" //$NON-NLS-1$
						+ APPROVED_STATE_DBID + ", 'Approved', 'com.ibm.ram.type.simpleAsset/simpleAssetWorkflow.state.approved')"; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}
				else
				{
					APPROVED_STATE_DBID = rset.getInt(1);
				}
				closeAll(rset, null, null, commit);
				rset= null;

				// Makes the deleted-workflow state own id 102 before the retired state is looked
				// up.
				fixUpDeletedState(connection);

				rset =
						stmt
								.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.internal.type.retirement/com.ibm.ram.internal.retire.state.retired'"); //$NON-NLS-1$
				hasState = rset.next();
				if (!hasState)
				{
					RETIRED_STATE_DBID = (int) getStateUniqueKeyMediator().getKey();
					
					String sql =
						"INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(" //$NON-NLS-1$
						+ RETIRED_STATE_DBID + ", 'Retired', 'com.ibm.ram.internal.type.retirement/com.ibm.ram.internal.retire.state.retired')"; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}
				else
				{
					RETIRED_STATE_DBID = rset.getInt(1);
				}
				closeAll(rset, null, null, commit);
				rset= null;
				
				// On DB2 and Derby, whatever getCreateTableINClause returns is appended to both
				// CREATE TABLE statements. The other dialects do not use it.
				String oracleLOB= null;
				
				switch (DB_TYPE)
				{
				case db2:
				case derby:

					oracleLOB = getCreateTableINClause(stmt, "ASSET");									
					// DB2 and Derby run all the DDL as one batch: the new inline columns on ASSET,
					// both relation tables, the indexes, the keys with cascading deletes, the
					// ASSET_RELATIONS view and the delete triggers.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET " +//$NON-NLS-1$
										" ADD COLUMN A_INLINE_FLAGS BIGINT NOT NULL DEFAULT 0"+ //$NON-NLS-1$
										" ADD COLUMN A_INLINE_CC INTEGER NOT NULL DEFAULT 0"); //$NON-NLS-1$
					// Here the database generates AR_MODIFIED on every row change. Oracle gets the
					// same effect from the ASSETREL_UPDATED trigger, while SQL Server only gets a
					// default.
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_SOURCE ( AR_ID INTEGER NOT NULL GENERATED BY DEFAULT AS IDENTITY , AR_TGT_RELTYPE VARCHAR(128) NOT NULL, AR_EXTERNALID VARCHAR(80) NOT NULL, AR_VERSION VARCHAR(80), AR_RANGETYPE CHAR(1), AR_SRC_ASSET INTEGER NOT NULL, AR_USER INTEGER NOT NULL, AR_CREATED TIMESTAMP NOT NULL DEFAULT CURRENT TIMESTAMP, AR_STATE INTEGER NOT NULL, AR_CC INTEGER NOT NULL DEFAULT 0, AR_MODIFIED TIMESTAMP NOT NULL GENERATED ALWAYS FOR EACH ROW ON UPDATE AS ROW CHANGE TIMESTAMP)" //$NON-NLS-1$
							+ oracleLOB);
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_TARGET ( ART_ID INTEGER NOT NULL, ART_ASSET INTEGER NOT NULL, ART_ESTABLISHED CHAR(1) NOT NULL DEFAULT '0')" //$NON-NLS-1$
							+ oracleLOB);
					stmt.addBatch("CREATE INDEX RAMSCHEMA.AR_EXTID_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_EXTERNALID ASC,  AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE INDEX RAMSCHEMA.AR_SRC_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_SRC_ASSET ASC,  AR_ID ASC)"); //$NON-NLS-1$
					// Unique on (ART_ID, ART_ASSET), so inserting the same target twice for one
					// relation fails with a duplicate key. addToRel turns that error into a
					// RestartException.
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ART_ID_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ID ASC,  ART_ASSET ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX RAMSCHEMA.ART_TGT_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ASSET ASC,  ART_ID ASC)"); //$NON-NLS-1$
					// Deleting an asset cascades to the relations it is the source of, and
					// ART_SRC_REL_FK in the next statement carries that on to their target rows.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE  ADD CONSTRAINT AR_PK PRIMARY KEY (AR_ID) ADD CONSTRAINT AR_SRC_ASSET_FK FOREIGN KEY   (AR_SRC_ASSET)   REFERENCES RAMSCHEMA.ASSET   (ID)   ON DELETE CASCADE ADD CONSTRAINT AR_STATE_FK FOREIGN KEY   (AR_STATE)   REFERENCES RAMSCHEMA.STATE   (ID) ADD CONSTRAINT AR_USER_FK FOREIGN KEY   (AR_USER)   REFERENCES RAMSCHEMA.USERID   (ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_SRC_REL_FK FOREIGN KEY   (ART_ID)   REFERENCES RAMSCHEMA.ASSETRELATION_SOURCE   (AR_ID)   ON DELETE CASCADE ADD CONSTRAINT ART_TGT_ASSET_FK FOREIGN KEY   (ART_ASSET)   REFERENCES RAMSCHEMA.ASSET   (ID)   ON DELETE CASCADE"); //$NON-NLS-1$
					// The view outer-joins source rows to target rows: one row per target, or a
					// single row with null target columns for a relation that has none.
					stmt.addBatch("CREATE VIEW RAMSCHEMA.ASSET_RELATIONS  (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED)  AS  SELECT AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSETRELATION_SOURCE LEFT OUTER JOIN RAMSCHEMA.ASSETRELATION_TARGET ON AR_ID = ART_ID"); //$NON-NLS-1$
					// Statement-level triggers: deleting a relation flags its source asset, and
					// deleting a target row flags both the relation's source asset and the target
					// asset. Each flag bumps A_INLINE_CC and ORs 1 into A_INLINE_FLAGS.
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_SOURCE\tREFERENCING OLD TABLE AS O\tFOR EACH STATEMENT\t\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, 1) \t\tWHERE ID IN (SELECT AR_SRC_ASSET FROM O)"); //$NON-NLS-1$
					stmt.addBatch("CREATE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_TARGET\tREFERENCING OLD TABLE AS O\tFOR EACH STATEMENT\t\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, 1) \t\tWHERE ID IN (\t\t\tSELECT AR_SRC_ASSET FROM O, RAMSCHEMA.ASSETRELATION_SOURCE WHERE ART_ID = AR_ID\t\t\tUNION SELECT ART_ASSET FROM O)"); //$NON-NLS-1$
					stmt.executeBatch();
					break;

				case oracle:
					// Each step records its progress so an interrupted migration resumes where it stopped
					switch (vi.oracleStep)
					{
					// The cases have no break, so entering at case n runs step n and every step
					// after it. Any value not listed, such as that of a fresh run, enters at
					// default and runs from the first step.
					default:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSET ADD( " //$NON-NLS-1$
							+ "A_INLINE_FLAGS NUMBER(19,0) DEFAULT 0 NOT NULL, " //$NON-NLS-1$
							+ "A_INLINE_CC NUMBER(10,0) DEFAULT 0 NOT NULL" //$NON-NLS-1$
							+ ")"); //$NON-NLS-1$
						vi.oracleStep = 1;
					case 1:
						stmt.executeUpdate("CREATE TABLE RAMSCHEMA.ASSETRELATION_SOURCE (" //$NON-NLS-1$
							+ " AR_ID NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_TGT_RELTYPE VARCHAR2(128) NOT NULL," //$NON-NLS-1$
							+ " AR_EXTERNALID VARCHAR2(80) NOT NULL," //$NON-NLS-1$
							+ " AR_VERSION VARCHAR2(80)," //$NON-NLS-1$
							+ " AR_RANGETYPE CHAR(1)," //$NON-NLS-1$
							+ " AR_SRC_ASSET NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_USER NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_CREATED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL," //$NON-NLS-1$
							+ " AR_STATE NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " AR_CC NUMBER(10,0) DEFAULT 0 NOT NULL," //$NON-NLS-1$
							+ " AR_MODIFIED TIMESTAMP(6) DEFAULT LOCALTIMESTAMP NOT NULL" //$NON-NLS-1$
							+ ")"); //$NON-NLS-1$
						vi.oracleStep = 2;
					case 2:
						stmt.executeUpdate("CREATE TABLE RAMSCHEMA.ASSETRELATION_TARGET (" //$NON-NLS-1$
							+ " ART_ID NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " ART_ASSET NUMBER(10,0) NOT NULL," //$NON-NLS-1$
							+ " ART_ESTABLISHED CHAR(1) DEFAULT '0' NOT NULL" //$NON-NLS-1$
							+ ")"); //$NON-NLS-1$
						vi.oracleStep = 3;
					case 3:
						stmt.executeUpdate("CREATE INDEX RAMSCHEMA.AR_EXTID_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_EXTERNALID ASC,  "+ //$NON-NLS-1$
								"AR_ID ASC)"); //$NON-NLS-1$
						vi.oracleStep = 4;
					case 4:
						stmt.executeUpdate(
							"CREATE INDEX RAMSCHEMA.AR_SRC_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE (AR_SRC_ASSET ASC,  "+ //$NON-NLS-1$
								"AR_ID ASC)"); //$NON-NLS-1$
						vi.oracleStep = 5;
					case 5:
						stmt.executeUpdate("CREATE UNIQUE INDEX RAMSCHEMA.ART_ID_NDX ON RAMSCHEMA.ASSETRELATION_TARGET "+ //$NON-NLS-1$
								"(ART_ID ASC,  ART_ASSET ASC)"); //$NON-NLS-1$
						vi.oracleStep = 6;
					case 6:
						stmt.executeUpdate("CREATE UNIQUE INDEX RAMSCHEMA.ART_TGT_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_TARGET "+ //$NON-NLS-1$
							"(ART_ASSET ASC,  ART_ID ASC)"); //$NON-NLS-1$
						vi.oracleStep = 7;
					case 7:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE " + //$NON-NLS-1$
								"ADD CONSTRAINT AR_PK PRIMARY KEY (AR_ID)"); //$NON-NLS-1$
						vi.oracleStep = 8;
					case 8:
						stmt.executeUpdate(
							"ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE " + //$NON-NLS-1$
							"ADD CONSTRAINT AR_SRC_ASSET_FK FOREIGN KEY  (AR_SRC_ASSET)   " + //$NON-NLS-1$
							"REFERENCES RAMSCHEMA.ASSET (ID)   " + //$NON-NLS-1$
							"ON DELETE CASCADE"); //$NON-NLS-1$
						vi.oracleStep = 9;
					case 9:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE " + //$NON-NLS-1$
							"ADD CONSTRAINT AR_STATE_FK FOREIGN KEY  (AR_STATE)   " + //$NON-NLS-1$
							"REFERENCES RAMSCHEMA.STATE (ID)"); //$NON-NLS-1$
						vi.oracleStep = 10;
					case 10:
						stmt.executeUpdate(
							"ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_USER_FK " + //$NON-NLS-1$
							"FOREIGN KEY  (AR_USER)   REFERENCES RAMSCHEMA.USERID (ID)"); //$NON-NLS-1$
						vi.oracleStep = 11;
					case 11:
						stmt.executeUpdate("ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_SRC_REL_FK " + //$NON-NLS-1$
								"FOREIGN KEY  (ART_ID)   REFERENCES RAMSCHEMA.ASSETRELATION_SOURCE (AR_ID)   " + //$NON-NLS-1$
								"ON DELETE CASCADE"); //$NON-NLS-1$
						vi.oracleStep = 12;
					case 12:
						stmt.executeUpdate(
							"ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_TGT_ASSET_FK " + //$NON-NLS-1$
							"FOREIGN KEY  (ART_ASSET)   REFERENCES RAMSCHEMA.ASSET (ID)   " + //$NON-NLS-1$
							"ON DELETE CASCADE"); //$NON-NLS-1$
						vi.oracleStep = 13;
					case 13:
						try
						{
							// Oracle needs CREATE VIEW or CREATE ANY VIEW for this statement. The
							// catch turns a missing privilege into a message that names the
							// connecting user.
							stmt.executeUpdate("CREATE VIEW RAMSCHEMA.ASSET_RELATIONS " + //$NON-NLS-1$
								" (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, " + //$NON-NLS-1$
								"AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED) " + //$NON-NLS-1$
								"    AS  SELECT AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, " + //$NON-NLS-1$
								"AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED " + //$NON-NLS-1$
								"    FROM RAMSCHEMA.ASSETRELATION_SOURCE LEFT OUTER JOIN RAMSCHEMA.ASSETRELATION_TARGET ON AR_ID = ART_ID"); //$NON-NLS-1$
						}
						catch (SQLException sqle)
						{
							// Oracle error 1031: insufficient privileges
							if (1031 == sqle.getErrorCode())
							{
								// Both throws inside this try are RepositoryException, not
								// SQLException, so the empty handler does not catch them. Only a
								// failing metadata call falls through to the generic message
								// below.
								try
								{
									DatabaseMetaData dbMeta = connection.getMetaData();
									String userName = dbMeta.getUserName();
									String schemaTerm = dbMeta.getSchemaTerm();
									if ("RAMSCHEMA".equalsIgnoreCase(userName)) //$NON-NLS-1$
									{
										throw new IRepositoryAccess.RepositoryException("To complete migration the " + userName + " user in the Oracle RAMSCHEMA database must have the \"CREATE VIEW\" privilege granted to it. Assign the privilege and then try again."); //$NON-NLS-1$
									}
									else
									{
										throw new IRepositoryAccess.RepositoryException("To complete migration the " + userName + " user in the Oracle RAMSCHEMA database must have the \"CREATE ANY VIEW\" privilege granted to it so that it can create a view in the " + "RAMSCHEMA" + " " + schemaTerm + ". Assign the privilege and then try again."); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
									}
								}
								catch (SQLException ignore)
								{
								}
								throw new IRepositoryAccess.RepositoryException("The user assigned to RAM for connecting to the Oracle RAMSCHEMA database needs to have \"CREATE VIEW\" (if user is RAMSCHEMA) or \"CREATE ANY VIEW\" (if the user is not RAMSCHEMA) privilege granted to it to complete migration. Assign the privilege and try again."); //$NON-NLS-1$
							}
							
							// Any other SQL error is rethrown unchanged and reaches the step's
							// outer handler.
							throw sqle;
						}
						vi.oracleStep = 14;
					case 14:
						// Supplies AR_ID for the Oracle insert in primAddAssetRelations.
						stmt.executeUpdate("CREATE SEQUENCE RAMSCHEMA.AR_ID_SEQ"); //$NON-NLS-1$
						vi.oracleStep = 15;
					case 15:
						// Re-creates the forum trigger as part of this stepped sequence. The
						// trigger moves the ids collected in FORUM_ID_TEMP into FORUM.F_UPDATED
						// and then empties the temp table.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.TOPIC_AFTER_FORUM " + //$NON-NLS-1$
								"  AFTER INSERT OR UPDATE OR DELETE ON RAMSCHEMA.TOPIC " + //$NON-NLS-1$
								"BEGIN  " + //$NON-NLS-1$
								"UPDATE RAMSCHEMA.FORUM SET F_UPDATED = LOCALTIMESTAMP " + //$NON-NLS-1$
								"WHERE F_ID IN (    SELECT FT_ID FROM RAMSCHEMA.FORUM_ID_TEMP);  " + //$NON-NLS-1$
								"DELETE FROM RAMSCHEMA.FORUM_ID_TEMP; END;"); //$NON-NLS-1$ 
						vi.oracleStep = 16;
					case 16:
						// Defines a bitwise OR for Oracle as x + y - BITAND(x, y). For x = 5 and y
						// = 3, BITAND is 1, so the result is 7. The Oracle forms of the
						// inline-flag updates call it as RAMSCHEMA.BITOR.
						stmt.executeUpdate("CREATE OR REPLACE FUNCTION RAMSCHEMA.BITOR(x IN NUMBER, y IN NUMBER) RETURN NUMBER AS " + //$NON-NLS-1$
								"BEGIN    RETURN x + y - BITAND(x,y); END;"); //$NON-NLS-1$
						vi.oracleStep = 17;
					case 17:
						// Refreshes AR_MODIFIED on update unless the statement set that column
						// itself, matching the generated column used on DB2 and Derby.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.ASSETREL_UPDATED " + //$NON-NLS-1$
								"\tBEFORE UPDATE ON RAMSCHEMA.ASSETRELATION_SOURCE" + //$NON-NLS-1$
								"\tREFERENCING  NEW AS N OLD AS O" + //$NON-NLS-1$
								"\tFOR EACH ROW WHEN (O.AR_MODIFIED = N.AR_MODIFIED) " + //$NON-NLS-1$
								"BEGIN  :N.AR_MODIFIED := LOCALTIMESTAMP; END;"); //$NON-NLS-1$
						vi.oracleStep = 18;
					case 18:
						// Oracle row triggers cannot query the table being changed. So the per-row
						// delete triggers only record ids in these session-scoped temporary
						// tables, and statement-level triggers then update ASSET and empty the
						// tables. ON COMMIT DELETE ROWS also empties them at commit.
						stmt.executeUpdate("CREATE GLOBAL TEMPORARY TABLE RAMSCHEMA.ASSET_TEMP" + //$NON-NLS-1$
								" (" + //$NON-NLS-1$
								"  A_ID NUMBER(10, 0)" +  //$NON-NLS-1$
								") ON COMMIT DELETE ROWS");  //$NON-NLS-1$
						vi.oracleStep = 19;
					case 19:
						stmt.executeUpdate("CREATE GLOBAL TEMPORARY TABLE RAMSCHEMA.ASSET_SRC_TEMP" + //$NON-NLS-1$
								" (" + //$NON-NLS-1$
								"  AS_ID NUMBER(10, 0)" +  //$NON-NLS-1$
								") ON COMMIT DELETE ROWS");  //$NON-NLS-1$
						// There is no step 20: step 19 moves straight to 21.
						vi.oracleStep = 21;
					case 21:
						// Row trigger that records the source asset of each deleted relation.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL" + //$NON-NLS-1$
								"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_SOURCE" +  //$NON-NLS-1$
								"\tREFERENCING OLD AS O" +	//$NON-NLS-1$
								"\tFOR EACH ROW " + //$NON-NLS-1$
								"BEGIN" + //$NON-NLS-1$
								"\tINSERT INTO RAMSCHEMA.ASSET_TEMP (A_ID) VALUES(:O.AR_SRC_ASSET); END;"); //$NON-NLS-1$
						vi.oracleStep = 22;
					case 22:
						// Row trigger that records the target asset and the relation id of each
						// deleted target row. The final trigger later resolves the relation id to
						// its source asset.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL" + //$NON-NLS-1$
								"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_TARGET" +  //$NON-NLS-1$
								"\tREFERENCING OLD AS O" +	//$NON-NLS-1$
								"\tFOR EACH ROW BEGIN" + //$NON-NLS-1$
								"\tINSERT INTO RAMSCHEMA.ASSET_TEMP (A_ID) VALUES(:O.ART_ASSET);" + //$NON-NLS-1$
								"\tINSERT INTO RAMSCHEMA.ASSET_SRC_TEMP (AS_ID) VALUES(:O.ART_ID); END;"); //$NON-NLS-1$
						vi.oracleStep = 23;
					case 23:
						// Statement trigger that flags every recorded asset and then empties
						// ASSET_TEMP.
						stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL_FINAL" + //$NON-NLS-1$
								"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_SOURCE BEGIN" +  //$NON-NLS-1$
								"\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, 1) " + //$NON-NLS-1$
								"\t\tWHERE ID IN (SELECT A_ID FROM RAMSCHEMA.ASSET_TEMP);" + //$NON-NLS-1$
								"\tDELETE FROM RAMSCHEMA.ASSET_TEMP; END;"); //$NON-NLS-1$
						vi.oracleStep= 24;
					case 24:
						break;
					}
					// Runs outside the step counter on every Oracle pass; CREATE OR REPLACE lets
					// it run again on a resumed migration. It adds the source assets of the
					// recorded relation ids, flags all recorded assets and empties both temp
					// tables.
					stmt.executeUpdate("CREATE OR REPLACE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL_FINAL" + //$NON-NLS-1$
							"\tAFTER DELETE ON RAMSCHEMA.ASSETRELATION_TARGET BEGIN" +  //$NON-NLS-1$
							"\tINSERT INTO RAMSCHEMA.ASSET_TEMP (A_ID) SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_ID IN (SELECT AS_ID FROM RAMSCHEMA.ASSET_SRC_TEMP);" + //$NON-NLS-1$
							"\tUPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, 1) " + //$NON-NLS-1$
							"\t\tWHERE ID IN (SELECT A_ID FROM RAMSCHEMA.ASSET_TEMP);" + //$NON-NLS-1$
							"\tDELETE FROM RAMSCHEMA.ASSET_TEMP;" +  //$NON-NLS-1$
							"\tDELETE FROM RAMSCHEMA.ASSET_SRC_TEMP; END;"); //$NON-NLS-1$

					// -1 marks the stepped Oracle DDL as finished.
					vi.oracleStep= -1;
					break;
				case sqlServer:
					// SQL Server uses an identity column for AR_ID, so inserts read it back as a
					// generated key, as on DB2 and Derby.
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSET ADD A_INLINE_FLAGS bigint NOT NULL DEFAULT 0, A_INLINE_CC int NOT NULL DEFAULT 0"); //$NON-NLS-1$
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_SOURCE ( AR_ID int NOT NULL identity , AR_TGT_RELTYPE nvarchar(128) NOT NULL, AR_EXTERNALID nvarchar(80) NOT NULL, AR_VERSION nvarchar(80), AR_RANGETYPE nchar(1), AR_SRC_ASSET int NOT NULL, AR_USER int NOT NULL, AR_CREATED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP, AR_STATE int NOT NULL, AR_CC int NOT NULL DEFAULT 0, AR_MODIFIED datetime NOT NULL DEFAULT CURRENT_TIMESTAMP)"); //$NON-NLS-1$
					stmt.addBatch("CREATE TABLE RAMSCHEMA.ASSETRELATION_TARGET ( ART_ID int NOT NULL, ART_ASSET int NOT NULL, ART_ESTABLISHED nchar(1) NOT NULL DEFAULT '0')"); //$NON-NLS-1$
					stmt.addBatch("CREATE INDEX AR_EXTID_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE  (AR_EXTERNALID ASC,   AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE INDEX AR_SRC_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_SOURCE  (AR_SRC_ASSET ASC,   AR_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX ART_ID_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ID ASC,  ART_ASSET ASC)"); //$NON-NLS-1$
					stmt.addBatch("CREATE UNIQUE INDEX ART_TGT_ASSET_NDX ON RAMSCHEMA.ASSETRELATION_TARGET (ART_ASSET ASC,  ART_ID ASC)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_PK PRIMARY KEY (AR_ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_SRC_ASSET_FK FOREIGN KEY\r\n (AR_SRC_ASSET)\r\n  REFERENCES RAMSCHEMA.ASSET (ID)\r\n  ON DELETE CASCADE"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_STATE_FK FOREIGN KEY\r\n (AR_STATE)\r\n  REFERENCES RAMSCHEMA.STATE (ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_SOURCE ADD CONSTRAINT AR_USER_FK FOREIGN KEY\r\n (AR_USER)\r\n  REFERENCES RAMSCHEMA.USERID (ID)"); //$NON-NLS-1$
					stmt.addBatch("ALTER TABLE RAMSCHEMA.ASSETRELATION_TARGET ADD CONSTRAINT ART_SRC_REL_FK FOREIGN KEY\r\n (ART_ID)\r\n  REFERENCES RAMSCHEMA.ASSETRELATION_SOURCE (AR_ID)\r\n  ON DELETE CASCADE"); //$NON-NLS-1$
					// The batch of tables, indexes and keys runs first. The view and the triggers
					// follow as separate statements.
					stmt.executeBatch();
					stmt.clearBatch();
					stmt.executeUpdate("CREATE VIEW RAMSCHEMA.ASSET_RELATIONS (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED) AS\r\n SELECT AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSETRELATION_SOURCE LEFT OUTER JOIN RAMSCHEMA.ASSETRELATION_TARGET ON AR_ID = ART_ID"); //$NON-NLS-1$
					// SQL Server triggers read the removed rows from the deleted pseudo-table and
					// OR in 1 with the | operator.
					stmt.executeUpdate("CREATE TRIGGER RAMSCHEMA.AST_REL_SRC_DEL ON RAMSCHEMA.ASSETRELATION_SOURCE FOR DELETE AS\r\n UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | 1 \r\n   WHERE ID IN (SELECT AR_SRC_ASSET FROM deleted)"); //$NON-NLS-1$
					stmt.executeUpdate("CREATE TRIGGER RAMSCHEMA.AST_REL_TGT_DEL ON RAMSCHEMA.ASSETRELATION_TARGET FOR DELETE AS\r\n UPDATE RAMSCHEMA.ASSET SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | 1 \r\n   WHERE ID IN (\r\n     SELECT AR_SRC_ASSET FROM deleted, RAMSCHEMA.ASSETRELATION_SOURCE WHERE ART_ID = AR_ID\r\n     UNION SELECT ART_ASSET FROM deleted)"); //$NON-NLS-1$
					// On SQL Server the target table gets no foreign key to ASSET. Instead this
					// trigger deletes the target rows of deleted assets, which is what
					// ART_TGT_ASSET_FK with ON DELETE CASCADE does on the other databases.
					stmt.executeUpdate("CREATE TRIGGER RAMSCHEMA.ART_TGT_ASSET_FK ON RAMSCHEMA.ASSET FOR DELETE AS  DELETE FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE ART_ASSET IN (SELECT ID FROM deleted)"); //$NON-NLS-1$
					break;
				// Any other database type, such as db2on390, has no migration path and fails the
				// step.
				default:
					throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
							+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}

				migrateNewRowVersion(196611);

				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				// setBaseVersion and setNewVersion store the next version, and migrate then lets
				// the following step run in this same call.
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110510")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}

		// Alternate entry for a database already at v20110510. Only the deleted-state handling
		// runs here, and migrate stays false so the next block still runs on its version match.
		if (!migrate && "7.5.1.0.v20110510".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			boolean commit = false;
			try
			{
				fixUpDeletedState(connection);
				
				commit = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(commit);
			}
		}

		if (migrate || "7.5.1.0.v20110510".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			PreparedStatement pstmt = null, gurstmt = null, cstmt = null;
			boolean commit = false;
			
			try
			{
				/*
				 * Extend the entitlements of roles with relation kind 4
				 */
				String sql;
				switch (DB_TYPE)
				{
					case derby:
					case db2:
						// Roles whose RR_RELATE_KIND has bit value 4 set get entitlement 262144
						// ORed in. The test uses BITAND on DB2, Derby and Oracle and & on SQL
						// Server.
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 262144)  WHERE BITAND(RR_RELATE_KIND, 4) != 0"; //$NON-NLS-1$
						break;
					case oracle:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 262144)  WHERE BITAND(RR_RELATE_KIND, 4) != 0"; //$NON-NLS-1$
						break;
					case sqlServer:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 262144  WHERE (RR_RELATE_KIND & 4) != 0"; //$NON-NLS-1$
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}
				stmt = connection.createStatement();
				stmt.executeUpdate(sql);
				// Each sub-step of this migration commits on its own. The OR updates and the
				// existence-checked role inserts below can run again without duplicating their
				// effect.
				connection.commit();
				
				/*
				 * Now extend the entitlements of community administrator roles and of the administrator role
				 */
				String comAdminSql;
				String adminSql;
				switch (DB_TYPE)
				{
					case derby:
					case db2:
						// Community roles are picked by ROLE_TYPE bit 1, and the single
						// administrator role by ID 0.
						comAdminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 369532)  WHERE BITAND(ROLE_TYPE, 1) != 0"; //$NON-NLS-1$
						adminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 131072)  WHERE ID = 0"; //$NON-NLS-1$
						break;
					case oracle:
						comAdminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 369532)  WHERE BITAND(ROLE_TYPE, 1) != 0"; //$NON-NLS-1$
						adminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 131072)  WHERE ID = 0"; //$NON-NLS-1$
						break;
					case sqlServer:
						comAdminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 369532  WHERE (ROLE_TYPE & 1) != 0"; //$NON-NLS-1$
						adminSql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 131072  WHERE ID = 0"; //$NON-NLS-1$
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}

				closeAll(null, stmt, null, true);
				stmt = connection.createStatement();
				stmt.executeUpdate(comAdminSql);
				stmt.executeUpdate(adminSql);
				closeAll(null, stmt, null, true);
				stmt=null;
				connection.commit();
				
				// One insert template serves every new role. Only the role id and the resource
				// group vary; the entitlement, type and relate kind 512 are fixed in the SQL.
				sql = 
						"INSERT INTO RAMSCHEMA.REPOSITORYROLE " +  //$NON-NLS-1$
							"(ID, NAME, RESOURCEGROUPID, RR_ENTITLEMENT, ROLE_TYPE, DESCRIPTION, RR_RELATE_KIND)" +  //$NON-NLS-1$
						" VALUES (?, 'Permissions admin', ?, 8+64+256+8192+262144, 2+4+8, 'Assign permissions to an asset.', 512)";	 //$NON-NLS-1$
				pstmt = connection.prepareStatement(sql);
				
				/*
				 * Make the admin the role member
				 */
				gurstmt = connection.prepareStatement(
						"INSERT INTO RAMSCHEMA.GROUPUSERROLE " +  //$NON-NLS-1$
							"(USERID, REPOSITORYROLEID)" +  //$NON-NLS-1$
						" VALUES (1, ?)"); //$NON-NLS-1$
				
				/*
				 * Add a permissions admin role to the global group and to every community that lacks one
				 */
				UniqueKeyMediator keyGen = new UniqueKeyMediator(JDBCMetaData.getRepositoryRoleUniqueKey(), 10);
				// Relate kind 512 identifies an existing permissions-admin role, so a group that
				// already has one is skipped and the step can be rerun.
				sql = "SELECT 1 FROM RAMSCHEMA.REPOSITORYROLE WHERE RESOURCEGROUPID = ? AND RR_RELATE_KIND = 512"; //$NON-NLS-1$
				cstmt = connection.prepareStatement(sql); 
				ResultSet crs = null;
				
				// Resource group 0 is checked first. If it lacks the role, the role is added with
				// the fixed id 10 rather than a generated one.
				cstmt.setInt(1, 0);
				crs = cstmt.executeQuery();
				try {
					if (!crs.next()) {
						pstmt.setInt(1, 10);
						pstmt.setInt(2, 0);
						pstmt.addBatch();				// Add permissions admin for global
						
						gurstmt.setInt(1, 10);
						gurstmt.addBatch();				// Make admin a member of global role
					}
				} finally {
					closeAll(crs, null, null, true);
					crs=null;
				}

				// Now handle the communities
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = null;
				try
				{
					// Only ids above 1 are read, so groups 0 and 1 are not handled as communities
					// in this loop.
					if (DB_TYPE == DbType.db2) {
						rs =
							stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE ID > 1 WITH CS"); //$NON-NLS-1$
					} else {
						rs =
							stmt.executeQuery("SELECT ID FROM RAMSCHEMA.RESOURCEGROUP WHERE ID > 1"); //$NON-NLS-1$
					}
					
					while (rs.next())
					{
						int communityid = rs.getInt(1);
						cstmt.setInt(1, communityid);
						crs = cstmt.executeQuery();
						try {
							if (!crs.next()) {
								// Community roles take their ids from keyGen, a key mediator for
								// REPOSITORYROLE.
								int roleid = (int) keyGen.getKey();
								pstmt.setInt(1, roleid);
								pstmt.setInt(2, communityid);
								pstmt.addBatch();				// Add permissions admin for community
								
								gurstmt.setInt(1, roleid);
								gurstmt.addBatch();				// Make admin a member of community role
							}							
						} finally {
							closeAll(crs, null, null, true);
							crs=null;
						}
					}
				}
				finally
				{
					// The read cursors are closed before the batches run, and nulling them keeps
					// the outer finally from closing them again.
					closeAll(rs, stmt, null, true);
					rs= null;
					stmt=null;
					closeAll(crs, cstmt, null, true);
					crs=null;
					cstmt=null;
				}
			
				// Roles are inserted before memberships, so each GROUPUSERROLE row refers to a
				// role that already exists.
				pstmt.executeBatch();
				gurstmt.executeBatch();
				
				closeAll(null, pstmt, null, true);
				closeAll(null, gurstmt, null, true);
				pstmt = null;
				gurstmt = null;
				connection.commit();
				
				// Change USERRELATIONSHIP rows of kind 4 to kind 5 and mark their assets dirty
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				try {
					// The updatable, holdable cursor rewrites KIND from 4 to 5 in place and stays
					// open across the commits made inside the loop.
					rs = stmt.executeQuery("SELECT ASSETID, KIND FROM RAMSCHEMA.USERRELATIONSHIP WHERE KIND = 4"); //$NON-NLS-1$
					int rowCount = 0;
					while (rs.next()) {
						int assetid = rs.getInt(1);
						rs.updateInt(2, 5);
						rs.updateRow();
						try {
							// Each converted relationship also flags its asset. An asset that no
							// longer exists is skipped rather than failing the step.
							markAssetDirty(assetid);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							// a missing asset is skipped
						}
						// rowCount is never reset, so the first commit comes at row 10 and covers
						// rows 1 to 10; after that every row commits on its own. The commit after
						// the loop covers any remainder.
						if (++rowCount >= 10) {
							connection.commit();
						}
					}
					connection.commit();
				} finally {
					closeAll(rs, stmt, null, true);
					rs=null;
					stmt=null;
				}

				// Same for UGRP_RELATIONSHIP
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				try {
					rs = stmt.executeQuery("SELECT ASSETID, KIND FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE KIND = 4"); //$NON-NLS-1$
					int rowCount = 0;
					while (rs.next()) {
						int assetid = rs.getInt(1);
						rs.updateInt(2, 5);
						rs.updateRow();
						try {
							markAssetDirty(assetid);
						} catch (IRepositoryAccess.AssetNotFoundException e) {
							// a missing asset is skipped
						}
						if (++rowCount >= 10) {
							connection.commit();
						}
					}
					connection.commit();
				} finally {
					closeAll(rs, stmt, null, true);
					rs=null;
					stmt=null;
				}
				
				// Remove the repository roles of relation kind 24
				stmt = connection.createStatement();
				try {
					sql = "DELETE FROM RAMSCHEMA.REPOSITORYROLE WHERE RR_RELATE_KIND = 24";		//$NON-NLS-1$
					stmt.executeUpdate(sql);
				} finally {
					closeAll(null, stmt, null, true);
					stmt=null;
				}
				connection.commit();

                // Make the todo.description a bigger data type. 
				
                Statement allowAssetId = connection.createStatement();
                try {
                	switch (DB_TYPE)
                	{
                	case derby:
                	case db2:
                		sql = "ALTER TABLE RAMSCHEMA.TODO ALTER COLUMN DESCRIPTION SET DATA TYPE VARCHAR(4000)"; //$NON-NLS-1$
                		break;
                	case oracle:
                		sql = "ALTER TABLE RAMSCHEMA.TODO MODIFY (DESCRIPTION VARCHAR2(4000))"; //$NON-NLS-1$
                		break;
                	case sqlServer:
                		sql = "ALTER TABLE RAMSCHEMA.TODO ALTER COLUMN DESCRIPTION nvarchar(4000)"; //$NON-NLS-1$
                		break;
                	default:
            			throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
            					+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
                	}
                	allowAssetId.executeUpdate(sql);
                } finally {
                	closeAll(null, allowAssetId, null, true);
                }
 
                setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110627")); //$NON-NLS-1$ 
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeAll(null, gurstmt, null, true);
				closeAll(null, pstmt, null, true);
				closeAll(null, cstmt, null, true);
				closeConnectionWrapper(null, stmt, commit);
				// This step changes role entitlements, so the security manager's cache is cleared,
				// even when the step fails.
				clearSecurityCache();
			}
		}
		
		if (migrate || "7.5.1.0.v20110627".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			String sql;
			boolean commit = false;
			// -1 means no existing asset type carries the custom email URI.
			int oldEmailAssetType = -1;

			try
			{
				stmt= connection.createStatement();

				// Check to see if we've got a custom email asset type
				sql = "SELECT ID FROM RAMSCHEMA.ASSETTYPE WHERE URI = 'classif/assetTypesSchema.xmi#comibmramcustomemail'"; //$NON-NLS-1$
				rset = stmt.executeQuery(sql);
				if (rset.next())
				{
					oldEmailAssetType = rset.getInt(1);
				}
				closeAll(rset, null, null, true);
				rset = null;
				
				// Create an asset type under a temporary name
				sql = "INSERT INTO RAMSCHEMA.ASSETTYPE (ID, NAME, VERSION, DESCRIPTION, URI, RESTRICTED)" //$NON-NLS-1$
						+ " VALUES(23, 'Custom Email', '1.0', 'A built in asset type to manage custom emails.', 'classif/assetTypesSchema.xmi#comibmramcustomemailTEMPORATY', 'r')"; //$NON-NLS-1$
				// The new type always gets id 23. It is first given a URI with the TEMPORATY
				// suffix, so it does not share the regular URI with the old row while assets are
				// moved; the URI is switched once the old row is gone.
				stmt.executeUpdate(sql);
				
				sql = "INSERT INTO RAMSCHEMA.ASSETTYPE_COMMUN (ATCM_ASSETTYPEID, ATCM_COMMUNID)" //$NON-NLS-1$
						+ " VALUES(23, 1)"; //$NON-NLS-1$
				// Links type 23 to community 1.
				stmt.executeUpdate(sql);
					
				if (oldEmailAssetType != -1) {
					// Change all the assets to use the new asset type
					sql = "UPDATE RAMSCHEMA.ASSET" //$NON-NLS-1$
						+ " SET ASSETTYPEID=23" //$NON-NLS-1$
						+ " WHERE ASSETTYPEID=" + oldEmailAssetType; //$NON-NLS-1$
					// Moves every asset of the old type to type 23 before the old type row is
					// deleted.
					stmt.executeUpdate(sql);
					
					// Remove the old email asset type
					sql = "DELETE FROM RAMSCHEMA.ASSETTYPE" //$NON-NLS-1$
						+ " WHERE ID=" + oldEmailAssetType; //$NON-NLS-1$
					stmt.executeUpdate(sql);
				}

				// Give the new email asset type its regular URI
				sql = "UPDATE RAMSCHEMA.ASSETTYPE" //$NON-NLS-1$
					+ " SET URI='classif/assetTypesSchema.xmi#comibmramcustomemail'" //$NON-NLS-1$
					+ " WHERE ID=23"; //$NON-NLS-1$
				stmt.executeUpdate(sql);
				
				// fixUpEmailAssetType, which adds the classification node, runs only when no old
				// type existed. It returns early if the node is already present.
				if (oldEmailAssetType == -1) {
					fixUpEmailAssetType(connection);
				}
	
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110714a")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		// Alternate entry for a database at v20110714: only the classification node is added, then
		// the version jumps to v20110714a.
		if (!migrate && "7.5.1.0.v20110714".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			boolean commit = false;

			try
			{
				fixUpEmailAssetType(connection);

				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110714a"));
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110714a".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try
			{
				stmt = connection.createStatement();
				
				// This step changes no tables. It records a new row version and asks again for the
				// long-running asset migration.
				migrateNewRowVersion(262147);
				vi.options.add(MigrateOptions.needQueueLongRunningAssetMigration);
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110811")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110811".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			ResultSet rset = null;
			boolean commit = false;
			try
			{
				// The cursor is updatable because writeClob writes the schema text back into the
				// row the cursor is on.
				stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
				ResourceSet resSet= getResourceSet();

				String sql;
				// FOR UPDATE locks the row on DB2, Derby and Oracle. SQL Server runs the query
				// without it.
				sql = "SELECT  CL_SCHEMA"
					+ "    FROM RAMSCHEMA.CLASSIFSCHEMA"
					+ "    WHERE URI = 'classif/assetTypesSchema.xmi'"+(DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$
				rset = stmt.executeQuery(sql);

				if (!rset.next())
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema contents classif/assetTypesSchema.xmi"); //$NON-NLS-1$

				// Loads the stored XMI into an EMF resource in the shared resource set.
				XMLResource atypeRes = createLoadResource(URI.createURI("RAM:/at"), rset.getCharacterStream(1), null, resSet); //$NON-NLS-1$
			
				ClassificationSchema top= (ClassificationSchema)EcoreUtil.getObjectByType(atypeRes.getContents(), DefaultprofilePackage.eINSTANCE.getClassificationSchema());
				if (top==null)
					throw new IRepositoryAccess.RepositoryException("Couldn't find schema classif/assetTypesSchema.xmi"); //$NON-NLS-1$

				FreeFormDescriptor ff;

				// Add owners if not already existing
				if (atypeRes.getEObject("com.ram.owners") == null) { //$NON-NLS-1$
					// Each of the four descriptors is added only when its XMI id is missing, so a
					// rerun adds none of them twice. The id is set after adding, so getEObject
					// finds the descriptor on the next run.
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Owners"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Owners"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.owners"); //$NON-NLS-1$
				}

				// Add community if not already existing
				if (atypeRes.getEObject("com.ram.community") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Community"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Community"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.community"); //$NON-NLS-1$
				}

				// Add type if not already existing
				if (atypeRes.getEObject("com.ram.type") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Type"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Type"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.type"); //$NON-NLS-1$
				}

				// Add unique ID if not already existing
				if (atypeRes.getEObject("com.ram.guid") == null) { //$NON-NLS-1$
					ff= DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
					ff.setName("Unique ID"); //$NON-NLS-1$
					ff.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ff.getDescription().setValue("Unique ID"); //$NON-NLS-1$
					top.getDescriptor().add(ff);
					atypeRes.setID(ff, "com.ram.guid"); //$NON-NLS-1$
				}
				
				// Write the clob before the resource set is cleared
				writeClob(rset, true, 1, new ParallelWriterReader.XMLResourceWriterRunnable(atypeRes,
						"Save asset type resource for migration."));
				closeAll(rset, null, null, false);
				rset = null;

				// Clearing the resource set drops the schema resource before the attribute
				// container resource is loaded under a new URI.
				resSet.getResources().clear();

				// get attribute container asset type
				sql = "SELECT CONFIGURATION"
					+ "    FROM RAMSCHEMA.ASSETTYPE"
					+ "    WHERE ID = 20" + (DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$
				// Asset type 20 is the global attribute container, and its CONFIGURATION column
				// may be null.
				rset = stmt.executeQuery(sql);
				if (!rset.next())
					throw new IRepositoryAccess.RepositoryException("Couldn't find global attributes container asset type."); //$NON-NLS-1$

				XMLResource atcntrRes= null;
				AssetTypeConfiguration atcntrCfg= null;

				Reader rdr = rset.getCharacterStream(1);
				try
				{
					// wasNull reflects the getCharacterStream call just made, so a null column
					// takes the create path.
					if (rset.wasNull()) {
						// we need to create this config
						if (DB_TYPE == DbType.oracle)
						{
							// store an empty clob so that it can be written
							closeAll(rset, null, null, true);
							rset=null;
							
							// On Oracle the null column is first set to EMPTY_CLOB and then
							// reselected FOR UPDATE, which gives writeClob a CLOB in the current
							// row to write into.
							sql = "UPDATE RAMSCHEMA.ASSETTYPE SET CONFIGURATION = EMPTY_CLOB() WHERE ID = 20";
							stmt.executeUpdate( sql);
							
							sql = "SELECT CONFIGURATION"
									+ "    FROM RAMSCHEMA.ASSETTYPE"
									+ "    WHERE ID = 20 FOR UPDATE"; //$NON-NLS-1$
								rset = stmt.executeQuery(sql);
								rset.next();
						}

						// Builds an empty configuration in a new resource.
						atcntrRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/attrctr.xmi")); //$NON-NLS-1$

							atcntrCfg = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
							atcntrRes.getContents().add(atcntrCfg);						
					} else {
						atcntrRes= createLoadResource(URI.createURI("RAM:/attrctr.xmi"), rdr, null, resSet); //$NON-NLS-1$
						rdr= null;	// handed over to the load, not closed here

						atcntrCfg = (AssetTypeConfiguration)EcoreUtil.getObjectByType(atcntrRes.getContents(), EMFPackage.eINSTANCE.getAssetTypeConfiguration());
					}
				} finally
				{
					if (rdr != null)
						rdr.close();
					rdr= null;
				}

				// Also covers a stored resource that holds no AssetTypeConfiguration.
				if (atcntrCfg==null) {
					atcntrCfg = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
					atcntrRes.getContents().add(atcntrCfg);						
				}
				
				AttributeUnrestricted attr;
				// add owners attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.owners") == null) { //$NON-NLS-1$
					// Owners is a multi-valued user attribute, Community and Type are numbers, and
					// Unique ID keeps the default attribute type. Each is added only when its XMI
					// id is missing.
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.owners", "Owners", "Owners"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attr.setAttributeTypeId("user"); //$NON-NLS-1$
					attr.setSingleSetting(false);
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.owners"); //$NON-NLS-1$
				}
				// add community attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.community") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.community", "Community", "Community"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attr.setAttributeTypeId("number"); //$NON-NLS-1$
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.community"); //$NON-NLS-1$
				}
				// add type attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.type") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.type", "Type", "Type"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attr.setAttributeTypeId("number"); //$NON-NLS-1$
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.type"); //$NON-NLS-1$
				}

				// add unique ID attribute if not already existing			
				if (atcntrRes.getEObject("com.ram.guid") == null) { //$NON-NLS-1$
					attr= EMFFactory.eINSTANCE.createAttributeUnrestricted("classif/assetTypesSchema.xmi#com.ram.guid", "Unique ID", "Unique ID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					atcntrCfg.getAttributes().add(attr);
					atcntrRes.setID(attr, "com.ram.guid"); //$NON-NLS-1$
				}

				// Called to save the change
				writeClob(rset, true, 1, new ParallelWriterReader.XMLResourceWriterRunnable(atcntrRes,
						"Save attribute container resource for migration.")); 
				closeAll(rset, null, null, false);
				rset = null;

				// go through all the asset type configurations and migrate them
				resSet.getResources().clear();
				resSet.getResources().clear();

				try
				{
					// Every other asset type that has a configuration is migrated row by row. The
					// id string only appears in the warning logged if a row fails.
					sql = "SELECT ID, CONFIGURATION"
						+ " FROM RAMSCHEMA.ASSETTYPE"
						+ " WHERE ID <> 20 AND CONFIGURATION IS NOT NULL" + (DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$

					rset = stmt.executeQuery(sql);

					while (rset.next())
					{
						String id = String.valueOf(rset.getInt(1));
						migrateAssetTypeConfig(resSet, rset, id, 2);
					}
				}
				finally
				{
					closeAll(rset, null, null, false);
					rset = null;
				}

				// go through all the asset type per community configurations and migrate them
				resSet.getResources().clear();

				try
				{
					sql = "SELECT ATCM_ASSETTYPEID, ATCM_COMMUNID, ATCM_CONFIGURATION"
						+ " FROM RAMSCHEMA.ASSETTYPE_COMMUN"
						+ " WHERE ATCM_CONFIGURATION IS NOT NULL" + (DB_TYPE != DbType.sqlServer ? " FOR UPDATE": ""); //$NON-NLS-1$

					rset = stmt.executeQuery(sql);

					while (rset.next())
					{
						// Per-community rows are identified as typeId/communityId, for example
						// "5/3", and their configuration is in column 3.
						String id = String.valueOf(rset.getInt(1)) + '/' + String.valueOf(rset.getInt(2));
						migrateAssetTypeConfig(resSet, rset, id, 3);
					}
				}
				finally
				{
					closeAll(rset, null, null, false);
					rset = null;
				}

				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110817")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			catch (IOException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(rset, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110817".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;

			try
			{
				stmt = connection.createStatement();

				// Reset frequency default values for subscriptions
				String sql = "UPDATE RAMSCHEMA.SUBSCRIPTION SET FREQ_DEFAULTED = NULL WHERE SUBSCRIPTION_TYPE = 0 AND FREQUENCY = 3";
				
				// Clears FREQ_DEFAULTED on subscriptions of type 0 with frequency 3.
				stmt.executeUpdate(sql);
				
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110818")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(null, stmt, commit);
			}
		}
		
		if (migrate || "7.5.1.0.v20110818".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;

			try
			{
				stmt = connection.createStatement();

				// Extend role entitlements and user relationship restrictions
				String sql;
				
				switch (DB_TYPE) {
					case db2:
					case derby:
						// Kind-1 roles get entitlement bits 262656 ORed in, so a rerun leaves them
						// unchanged.
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = BITOR(RR_ENTITLEMENT, 262656)";
						sql += " WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);

						// USERRELATIONSHIP rows for user -2 and kind 0 whose UR_RESTRICT has 512
						// set also get 262144 ORed in.
						sql = "UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = BITOR(UR_RESTRICT, 262144)";
						sql += " WHERE BITAND(UR_RESTRICT, 512) != 0"+
							" AND USERID = -2 AND  KIND = 0";
						
						stmt.executeUpdate(sql);
						break;
					case oracle:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RAMSCHEMA.BITOR(RR_ENTITLEMENT, 262656)";
						sql += " WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);

						sql = "UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = RAMSCHEMA.BITOR(UR_RESTRICT, 262144)";
						sql += " WHERE BITAND(UR_RESTRICT, 512) != 0"+
							" AND USERID = -2 AND  KIND = 0";
						
						stmt.executeUpdate(sql);
						break;
					case sqlServer:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = RR_ENTITLEMENT | 262656"; 
						sql += " WHERE (RR_RELATE_KIND & 1) != 0";
						
						stmt.executeUpdate(sql);

						sql = "UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = UR_RESTRICT | 262144";
						sql += " WHERE (UR_RESTRICT & 512) != 0"+
							" AND USERID = -2 AND  KIND = 0";
						
						stmt.executeUpdate(sql);
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}
							
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110824a")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(null, stmt, commit);
				clearSecurityCache();
			}
		}
		
		// Alternate entry for v20110824. Kind-1 roles are set outright to the fixed entitlement
		// 271224 instead of having bits ORed in, and the version jumps to v20110824a.
		if (!migrate && "7.5.1.0.v20110824".equals(vi.dbVersion))
		{
			Connection connection = getConnectionWrapper().getConnection();
			Statement stmt = null;
			boolean commit = false;

			try
			{
				stmt = connection.createStatement();

				String sql;
				switch (DB_TYPE) {
					case db2:
					case derby:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = 271224";
						sql += "  WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);
						break;
					case oracle:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = 271224";
						sql += "  WHERE BITAND(RR_RELATE_KIND, 1) != 0";
						
						stmt.executeUpdate(sql);
						break;
					case sqlServer:
						sql = "UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = 271224"; 
						sql += "  WHERE (RR_RELATE_KIND & 1) != 0";
						
						stmt.executeUpdate(sql);
						break;
					default:
						throw new IRepositoryAccess.RepositoryException("Migration path cannot be found for the database type: \"" //$NON-NLS-1$
								+ DB_TYPE.getDisplayName() + "\""); //$NON-NLS-1$
				}
							
				setNewVersion(dbConfig, vi.setBaseVersion("7.5.1.0.v20110824a")); //$NON-NLS-1$
				commit = true;
				migrate = true;
			}
			catch (SQLException e)
			{
				throw new IRepositoryAccess.RepositoryException(e);
			}
			finally
			{
				closeConnectionWrapper(null, stmt, commit);
				clearSecurityCache();
			}
		}
	}

	/**
	 * A prepared statement that is only created when it is first requested.
	 */
	private final class DynaStmt {
		/**
		 * Null until the first getStmt call and again after close, which lets isActive tell
		 * whether the statement, and so any batch on it, was ever started.
		 */
		private PreparedStatement pstmt;
		private final String sql;
		private final Connection conn;

		public DynaStmt(String sql, Connection conn) {
			this.sql = sql;
			this.conn = conn;
		}

		/**
		 * Prepares the statement on first use and returns the same one afterwards, so parameters
		 * and batches carry over between calls.
		 */
		public PreparedStatement getStmt() throws SQLException {
			if (pstmt == null) {
				pstmt = conn.prepareStatement(sql);
			}
			return pstmt;
		}

		/**
		 * The result-set options only apply when this call prepares the statement. Once it is
		 * prepared, later calls return it unchanged whatever options they pass.
		 */
		public PreparedStatement getStmt(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
				throws SQLException {
			if (pstmt == null) {
				pstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
			}
			return pstmt;
		}

		/**
		 * Closes the statement if one was prepared; a later getStmt then prepares a new one.
		 */
		public void close() {
			RAMSchemaAccess751.closeAll(null, pstmt, null, true);
			pstmt = null;
		}

		public boolean isActive() {
			if (pstmt != null) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Signals that the current transaction has to be restarted.
	 */
	private static class RestartException extends Exception {
		@SuppressWarnings("hiding")
		private static final long serialVersionUID = 1L;

		/**
		 * Thrown by addToRel after a duplicate-key insert has been rolled back. Callers either
		 * skip that target or restart their scan.
		 */
		public RestartException() {}
	}

	/**
	 * Calls the security manager's private clearCache by reflection. Any reflection failure is
	 * logged as a warning and not thrown, so a migration step does not fail because of it.
	 */
	protected void clearSecurityCache() {
		try {
			Method method = com.ibm.ram.repository.security.SecurityManager.class.getDeclaredMethod("clearCache");
			method.setAccessible(true);
			method.invoke(com.ibm.ram.repository.security.SecurityManager.getManager());
		} catch (SecurityException e) {
			LOGGER.warn("During clear cache get method: " + e.getMessage());
		} catch (NoSuchMethodException e) {
			LOGGER.warn("During clear cache get method: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			LOGGER.warn("During clear cache invoke method: " + e.getMessage());
		} catch (IllegalAccessException e) {
			LOGGER.warn("During clear cache invoke method: " + e.getMessage());
		} catch (InvocationTargetException e) {
			LOGGER.warn("During clear cache invoke method: " + e.getMessage());
		}
	}
	
	/**
	 * Rewrites one asset type configuration held in the current row of an updatable result set.
	 * Each AttributeGrouping among the constraints is replaced by its migrated
	 * Attribute751Grouping, or removed when migration returns null. The row is written back only
	 * if at least one grouping was found. A resource that holds no configuration gets its column
	 * set to null. A load or write IOException is logged and the row is left as it was.
	 */
	private void migrateAssetTypeConfig(ResourceSet resSet, ResultSet rset, String id, int configCol) throws SQLException {
		Reader rdr = rset.getCharacterStream(configCol);
		try {
			XMLResource atRes = null;
			try {
				// Load the asset type configuration from the reader into
				// an EMF resource.
				atRes = createLoadResource(URI.createURI("RAM:/at.xmi"), rdr, atRes, resSet);
				// The reader now belongs to the load, so the outer finally closes it only when
				// createLoadResource failed before this line.
				rdr = null;
				AssetTypeConfiguration atconf = (AssetTypeConfiguration)EcoreUtil.getObjectByType(atRes.getContents(), EMFPackage.eINSTANCE.getAssetTypeConfiguration());
				if (atconf != null) {
					boolean madeChange = false;
					// A ListIterator lets the loop replace or remove the current grouping while it
					// walks the list.
					for (ListIterator<ConstraintGrouping> cgItr = atconf.getConstraints().listIterator(); cgItr.hasNext();) {
						ConstraintGrouping cg = cgItr.next();
						if (cg instanceof AttributeGrouping) {
							// replace the existing grouping with the migrated grouping
							Attribute751Grouping migrateAttributeGrouping = EMFFactory.eINSTANCE.migrateAttributeGrouping((AttributeGrouping)cg);
							if (migrateAttributeGrouping != null) {
								((ListIterator) cgItr).set(migrateAttributeGrouping);
							} else {
								cgItr.remove();
							}
							
							madeChange = true;
						}
					}
					
					if (madeChange) {
						// save the change back into this row
						ParallelWriterReader.XMLResourceWriterRunnable xwr =
							new ParallelWriterReader.XMLResourceWriterRunnable(atRes, "Save asset type configuration for migration."); 
						writeClob(rset, true, configCol, xwr);
					}
				} else {
					rset.updateNull(configCol);
					rset.updateRow();
				}
			} catch (final IOException e) {
				LOGGER.warn("Migration of asset type id=" + id + " for 751 failed. Was skipped.", e);
			} finally {
				if (atRes != null) {
					// The resource is removed from the shared set even on failure, so the set does
					// not keep one resource per migrated row.
					resSet.getResources().remove(atRes);
					atRes = null;
				}
			}
		} finally {
			if (rdr != null) {
				try {
					rdr.close();
					rdr = null;
				} catch (final IOException e) {
				}					
			}
		}
	}

	/**
	 * Adds a Custom Email type node, with one version node 1.0, under the asset type top node of
	 * the classification schema, unless an object with the id comibmramcustomemail already exists.
	 * The id is set on the version node, not on the type node.
	 */
	private void fixUpEmailAssetType(Connection connection) throws SQLException {
		Statement stmt = null;
		ResultSet rset = null;
		try {
			ResourceSet resSet = getResourceSet();
			stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			rset = stmt.executeQuery("SELECT  CL_SCHEMA    FROM RAMSCHEMA.CLASSIFSCHEMA    WHERE URI = 'classif/assetTypesSchema.xmi'"
					+ (DB_TYPE != DbType.sqlServer ? " FOR UPDATE" : ""));
			if (!rset.next())
				throw new IRepositoryAccess.RepositoryException(
						"Couldn't find schema contents classif/assetTypesSchema.xmi");
			XMLResource atypeRes = createLoadResource(URI.createURI("RAM:/at"), rset.getCharacterStream(1), null, resSet);
			NodeDescriptor emType = (NodeDescriptor)atypeRes.getEObject("comibmramcustomemail");
			if (emType != null) {
				return;
			}
			NodeDescriptor atTopNode = (NodeDescriptor) atypeRes.getEObject("comibmramassettypenode");
			emType = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
			emType.setName("Custom Email");
			emType.setExclusive(true);
			Description emTypedesc = DefaultprofileFactory.eINSTANCE.createDescription();
			emTypedesc.setValue("A built in asset type to manage custom emails.");
			emType.setDescription(emTypedesc);
			NodeDescriptor emTypever = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
			emTypever.setName("1.0");
			emType.getSpecific().add(emTypever);
			atTopNode.getSpecific().add(emType);
			atypeRes.setID(emTypever, "comibmramcustomemail");

			writeClob(rset, true,  1, new ParallelWriterReader.XMLResourceWriterRunnable(atypeRes, "Save Classification Schema for creating custom email type in migration."));
		} catch (IOException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			closeAll(rset, stmt, null, true);
		}
	}

	/**
	 * Makes the deleted-workflow state own id 102. If it already holds 102, nothing changes. If
	 * another state holds 102, that row becomes the deleted state, and its previous state is
	 * re-inserted under a new id with its assets moved there. If 102 is free, a new row is
	 * inserted. A deleted-state row found under any other id is removed first.
	 */
	private void fixUpDeletedState(Connection conn) throws SQLException {
		Statement stmt = null;
		ResultSet rset = null;
 		try {
 			stmt = conn.createStatement();

 			// Look for the deleted state by its workflow id
 			rset = stmt.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted'");
 			if(rset.next()) {
 				// Check the id
 				int id = rset.getInt(1);
 				if (id == 102) {
 					// The deleted state is already there with the expected id
 					return;
 				} else {
 					// Removes the deleted-state row that has the wrong id before 102 is claimed.
 					stmt.executeUpdate("DELETE FROM RAMSCHEMA.STATE WHERE STATE_WF_ID='com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted'");
 				}
 			}
 			closeAll( rset, null, null, true);
 			rset = null;
 			// Check if there is a state with that id
 			rset = stmt.executeQuery("SELECT STATE_WF_ID, NAME FROM RAMSCHEMA.STATE WHERE ID = 102");
 			if (rset.next()) {
 				// Take over the id for the deleted state and move the existing state to a new id
 				String wasId = rset.getString(1);
 				String wasName = rset.getString(2);
 				closeAll( rset, null, null, true);
 				rset = null;
 				// Row 102 keeps its id and becomes the deleted state; the state it held is
 				// re-created below.
 				stmt.executeUpdate("UPDATE RAMSCHEMA.STATE SET STATE_WF_ID = 'com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted', NAME = 'Deleted' WHERE ID = 102");
 				int newid = (int)(getStateUniqueKeyMediator().getKey());
 				PreparedStatement insertStmt = conn.prepareStatement("INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(?, ?, ?)");
 				try {
 					insertStmt.setInt(1, newid);
 					insertStmt.setString(2, wasName);
 					insertStmt.setString(3, wasId);
 					insertStmt.executeUpdate();
 				} finally {
 					insertStmt.close();
 				}
				// Assets that were in the displaced state follow it to its new id.
				stmt.executeUpdate("UPDATE RAMSCHEMA.ASSET SET STATEID=" + newid + " WHERE STATEID=102");
				
 				return;
 			}
 			closeAll( rset, null, null, true);
 			rset = null;
 			
 			// Create a new deleted state with id 102
 			stmt.executeUpdate("INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES(102, 'Deleted', 'com.ibm.ram.internal.type.deleted/deletedAssetWorkflow.state.deleted')");
 		}finally {
 			closeAll( rset, stmt, null, true);
 		}
 		
	}

	/**
	 * Called to migrate the given base to 751.
	 * 
	 * @param dbConfig
	 *            The database configuration.
	 * @param vi
	 *            The version info that is being migrated.
	 * @param postMigration
	 *            Is the 751 migration being executed post base migration?
	 * @return Always true.
	 */
	@Override
	protected final boolean migrateAfter751(Configuration dbConfig,
			BaseRAMSchemaAccess.VersionInfo vi, boolean postMigration) {
		return true;
	}

	/**
	 * Long migration step 4 only synchronizes entitlements. The empty set passed in collects the
	 * cleared inline flag and is then discarded.
	 */
	@Override
	protected void migrateAssetLong4(Asset_sdo asset) throws
			IRepositoryAccess.AssetNotFoundException, SQLException,
			IRepositoryAccess.CollisionDetectedException {
		processEntitlements(asset, EnumSet.noneOf(InlineChange.class));
	}

	/**
	 * Adds new relation(s) for an asset. The addition of a relation causes the
	 * asset to be modified. This is not allowed for submission assets.
	 * 
	 * @param assetDbid
	 *            The dbid of the asset to add a relation to. Cannot be a
	 *            submission asset.
	 * @param relations
	 *            The new relations. The dbid and the source asset dbid of
	 *            each relation are set on return.
	 * @throws AssetNotFoundException
	 *             The asset can't be found.
	 * @throws IllegalArgumentException
	 *             If a relation has neither a range highest nor a target
	 *             version, or if the asset is a submission asset.
	 * @throws AssetLockedException
	 *             Cannot work on a locked asset.
	 */
	public void addAssetRelations(int assetDbid,
			Collection<? extends RelationSource> relations)
			throws IRepositoryAccess.AssetLockedException,
			IRepositoryAccess.AssetNotFoundException, IllegalArgumentException {
		primAddAssetRelations(assetDbid, relations, false);
	}

	/**
	 * Inserts each relation row, commits it, then links it to target assets. With no range, it
	 * links the current revision of the named version and re-points AR_VERSION if that revision
	 * has another version string. With a range, it links every non-submission asset whose version
	 * is in range and approves the first. If linking fails, every relation added in this call so
	 * far is deleted. update lets a locked asset (pending status 1) through. Last, the asset's
	 * relations are flagged as changed.
	 */
	protected void primAddAssetRelations(int assetDbid,
			Collection<? extends RelationSource> relations, boolean update)
			throws IRepositoryAccess.AssetLockedException,
			IRepositoryAccess.AssetNotFoundException, IllegalArgumentException {
		// An empty collection returns before any connection is taken.
		if (relations.isEmpty())
			return;
		final Connection connection = getConnectionWrapper().getConnection();

		PreparedStatement addRelationSourceStmt = null;
		ResultSet rset = null;
	    // The lock check and the version change share the connection with the target-link
	    // statements inherited from AddToRelDynaStmts, and closeAll closes all of them.
	    class DynaStmts extends AddToRelDynaStmts {
	    	
	    public final DynaStmt isAssetLockedStmt;
	    public final DynaStmt changeTargetVersion;
	    
	    public DynaStmts(Connection connection, Connection dynaConnection) {
	    	super(connection);
	    	isAssetLockedStmt = new DynaStmt((DB_TYPE != DbType.sqlServer) ? "SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE ID = ? FOR UPDATE" : 
	         		"SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET (UPDLOCK) WHERE ID = ? ", dynaConnection);
	    	changeTargetVersion = new DynaStmt("UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_VERSION = ?, AR_CC = AR_CC+1 WHERE AR_ID = ? ", dynaConnection);
	    }
	    
	    @Override
	    public void closeAll() {
	    	super.closeAll();
	    	isAssetLockedStmt.close();
	    	changeTargetVersion.close();	    	
	    }
	    };
		DynaStmts stmts = new DynaStmts(connection, connection);
		ResultSet lockRset = null;
		int lockedCol = 1;
		boolean commit = false;
		try {				
			// The lock row is read FOR UPDATE, or with UPDLOCK on SQL Server, and stays locked
			// until the transaction ends.
			PreparedStatement islockedStmt = stmts.isAssetLockedStmt.getStmt();
			islockedStmt.setInt(1, assetDbid);
			lockRset = islockedStmt.executeQuery();
			if (lockRset.next()) {
				// check if the asset is locked (1) or a submission asset (2)
				switch (AssetPendingStatus.get(lockRset.getInt(lockedCol)).getValue()) {
				// Status 1 is refused unless update is set, status 2 is always refused, and any
				// other status passes.
				case 1:
					if (!update)
						throw new IRepositoryAccess.AssetLockedException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_locked_internal"), assetDbid));
					break;
				case 2:
					throw new IllegalArgumentException("Cannot update relations directly on a submission asset");					
				default:
					break;
				}
			} else
				throw new IRepositoryAccess.AssetNotFoundException(assetDbid);		

			// Passing the generated-key column name AR_ID makes every driver return the new id,
			// including the Oracle sequence value.
			addRelationSourceStmt = connection.prepareStatement(
					(DB_TYPE != DbType.oracle) ? 
							"INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE (AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) "
							+  " VALUES(?, ?, ?, ?, ?, ?, ?)"
							: "INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) "
									+  " VALUES(RAMSCHEMA.AR_ID_SEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?)"
							,new String[]{"AR_ID"}
					);

			// Ids of the relations inserted so far in this call. A failure deletes all of them, so
			// if three relations are added and linking the third fails, the first two are removed
			// as well.
			List<Integer> added = new ArrayList<Integer>(relations.size());

			for (final RelationSource relationSource : relations) {
				// Each relation needs either a range flag or a concrete target version.
				if ((relationSource.getRangeHighest() == null)
						&& (UtilitiesCommon.isEmptyString(relationSource.getTargetVersion()))) {
					throw new IllegalArgumentException("Relation invalid. Either range highest must be set or there must be a to version");
				}
				addRelationSourceStmt.clearParameters();
				addRelationSourceStmt.setString(1, relationSource.getTargetTypeId());
				addRelationSourceStmt.setString(2, relationSource.getTargetExternalId());
				addRelationSourceStmt.setString(3, relationSource.getTargetVersion());
				// A null range flag stores SQL NULL in AR_RANGETYPE, true stores '1' and false
				// stores '0'; AssetRelationsIterator reads these back with getBoolean. Only range
				// relations have their target version parsed as range text.
				Boolean rangeHigh = relationSource.getRangeHighest();
				RelationshipRangeUtility.RangeInfo ri = null;
				if (rangeHigh == null)
					addRelationSourceStmt.setNull(4, Types.CHAR);
				else {
					ri = new RelationshipRangeUtility.RangeInfo(relationSource.getTargetVersion());
					if (rangeHigh) {
						addRelationSourceStmt.setString(4, "1");
					} else {
						addRelationSourceStmt.setString(4, "0");
					}
				}
				addRelationSourceStmt.setInt(5, assetDbid);
				addRelationSourceStmt.setInt(6, relationSource.getCreatedByDbid());
				addRelationSourceStmt.setInt(7, getSubmitStateId());

				try {
					if ((addRelationSourceStmt.executeUpdate() != 1)
							|| !(rset = addRelationSourceStmt.getGeneratedKeys()).next())
						throw new IRepositoryAccess.RepositoryException("Could not create new relationship of asset.");
	
					relationSource.setDbid(rset.getInt(1));
					relationSource.setSourceAssetDbid(assetDbid);
					added.add(relationSource.getDbid());
				} catch (SQLException sqlex) {
					// A NOT NULL violation is reported as an IllegalArgumentException that names
					// the column.
					if (DB_SPECIFIC_INFO.isColumnMustNotBeNullError(sqlex)) {
						String col = DB_SPECIFIC_INFO.getColumnNameForNullNotAllowedError(sqlex, this, connection);
						throw new IllegalArgumentException("Column ("+col+") must have a value. It cannot be null.", sqlex);
					}
					throw sqlex;
				}

				closeAll(rset, null, null, commit);
				rset = null;
				closeAll(lockRset, null, null, commit);
				lockRset = null;
				// The lock result set and statement are closed and the new relation row is
				// committed before target linking, since addToRel commits after each target it
				// adds.
				stmts.isAssetLockedStmt.close();
				// commit the new relation source row before linking it to assets
				commitConnectionWrapper();
				boolean backout = true;
				try {
					if (ri == null) {
						// No range: link the relation to the current asset of the
						// target version. This could point the relation at a different
						// revision than was passed in.
						try {
							// Resolves the named version to its current revision. If none exists,
							// the relation stays without targets.
							IRepositoryAccess.CurrentAssetFromHistory assetinfo = this.getAssetCurrentVersionFromHistory(relationSource.getTargetExternalId(), 
										relationSource.getTargetVersion(), false, true);
							int toasset = assetinfo.getDbid();
							// Set the target to the identified asset.
							try {
								// A RestartException here means the target row already exists, so
								// it is ignored.
								addToRel(relationSource, toasset, stmts, true, RelEndpoint.none, RelEndpoint.none);
							} catch (RestartException efwd) {}
							// When the current revision's version differs from the stored one,
							// AR_VERSION is updated to it.
							if (!relationSource.getTargetVersion().equals(assetinfo.getVersion())) {
								// Set the target version to the new revision of the asset.
								PreparedStatement cvstmt = stmts.changeTargetVersion.getStmt();
								cvstmt.setString(1, assetinfo.getVersion());
								cvstmt.setInt(2, relationSource.getDbid());
								cvstmt.executeUpdate();
							}
						} catch (IRepositoryAccess.AssetNotFoundException enf) {
							// There was no asset with that version.
						}
					} else {
						List<Integer> toAssets = new ArrayList<Integer>();
						// There is a range specified, see about finding all of the ones that are in that range
						// and then associate all of those trying to mark one of them as the approved version. 
						
						ClosableIterator<IRepositoryAccess.AssetQueryResult> assets = this.getAssetsForExternalIdIterator(relationSource.getTargetExternalId());
						try {
							while (assets.hasNext()) {
								IRepositoryAccess.AssetQueryResult next = assets.next();
								// Submission assets and assets whose version falls outside the
								// range are not linked.
								if (next.isSubmissionAsset)
									continue;
								Object[] v = Utilities.getVersionArray(next.version);
								if (!ri.isInRange(v))
									continue;
								toAssets.add(next.assetId);
							}
						} finally {
							assets.close();
							assets = null;
						}
						if (!toAssets.isEmpty()) {
							// Create the relation for all of the assets in range,
							// marking the first one as approved.
							boolean markApproved = true;
							// markApproved only turns false after a link succeeds, so if the first
							// target hits a duplicate key, the next target is the one approved.
							for (Integer toAsset : toAssets) {
								try {
									addToRel(relationSource, toAsset, stmts, markApproved, RelEndpoint.none, RelEndpoint.none);
									markApproved = false;
								} catch (RestartException efwd) {}
							}
						}
						toAssets = null;
					}
					// Success commits the links and disarms the backout.
					commitConnectionWrapper();
					backout = false;
				} finally {
					if (backout) {
						try {
							rollbackConnectionWrapper();
							// The backout runs in a new transaction after the rollback.
							// deleteAssetRelationsById only removes relations while the source
							// asset's pending status is 0.
							this.deleteAssetRelationsById(added);
							commitConnectionWrapper();
						} catch (Exception ef2) {
							LOGGER.error("Error happened while backing out the add of asset relations.", ef2);
							rollbackConnectionWrapper();
						}
					}
				}
			}
			
			// After all the relations, the source asset itself is flagged as relations-changed.
			stmts.touchStmt.getStmt().setInt(1, assetDbid);
			stmts.touchStmt.getStmt().executeUpdate();

			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {

			closeAll(lockRset, null, null, commit);
			stmts.closeAll();
			closeConnectionWrapper(rset, addRelationSourceStmt, commit);
		}
	}

	/**
	 * Get the asset relations for an asset by its source asset. These relations
	 * represent relationships from this asset.
	 * 
	 * @param sourceAssetDBID
	 *            The dbid val of the source asset.
	 * @param relProps
	 *            Which relation info should be loaded.
	 * @return An iterator over the possible values.
	 */
	public ClosableIterator<RelationSource> getAssetRelationsBySource(
			int sourceAssetDBID, RelationPropOptions relProps) {
		return getAssetRelations(sourceAssetDBID, relProps, RelEndpoint.sourceAsset, 0, Integer.MAX_VALUE, false);
	}
	
	/**
	 * Get the asset relations for an asset by its target.
	 * 
	 * @param targetAssetDBID
	 *            The dbid of the asset being targetted.
	 * @param relProps
	 *            Which relation info should be loaded.
	 * @return An iterator over the possible values.
	 */
	public ClosableIterator<RelationSource> getAssetRelationsByTarget(
			int targetAssetDBID, RelationPropOptions relProps) {
		return getAssetRelations(targetAssetDBID, relProps, RelEndpoint.targetAsset, 0, Integer.MAX_VALUE, false);
	}

	/**
	 * Returns an iterator over one asset's relations with AR_ID between startingRelId and
	 * endingRelId inclusive. The query is chosen by endpoint, by the manifest option and by
	 * DB_TYPE.
	 */
	private AssetRelationsIterator getAssetRelations(int assetDBID, RelationPropOptions relProps, RelEndpoint endpoint,
			int startingRelId, int endingRelId, boolean local) {
		ConnectionWrapper cw = getConnectionWrapper();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean failed = true;
		try {
			String query;
			if (relProps.loadToAssetManifestInfo())
				query= GET_ASSET_RELATIONS_DATA_SQL.get(endpoint).get(DB_TYPE);
			else
				query= GET_ASSET_RELATIONS_SQL.get(endpoint).get(DB_TYPE);
			
			// For example, db2on390 has no entry in the EnumMaps, so its query is null and this
			// exception is thrown.
			if (query == null)
				throw new IllegalArgumentException("The combination of database("+DB_TYPE+"), endpoint("+endpoint+") and manifest data("+relProps.loadToAssetManifestInfo()+") is invalid.");
			
			// The cursor is holdable, so the caller can commit between rows while iterating.
			stmt = cw.getConnection().prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			stmt.setInt(1, assetDBID);
			stmt.setInt(2, startingRelId);
			stmt.setInt(3, endingRelId);
			rset = stmt.executeQuery();
			failed = false;
			return new AssetRelationsIterator(rset, stmt, relProps, local, endpoint);
		} catch (SQLException sqlex) {
			throw new IRepositoryAccess.RepositoryException(sqlex);
		} finally {
			// On failure everything is closed here. For a local iterator, this method's hold on
			// the wrapper is released now while the result set stays open; otherwise the wrapper
			// is left open.
			if (failed)
				closeConnectionWrapper(rset, stmt, true);
			else if (local)
				closeConnectionWrapper(true);
		}
	}

	// ---- from RAMSchemaAccess751.5.java ----

    private class DeadProcessRelationsManifestBldr implements ProcessRelationsManifestBldr {

        /**
         * Returns an empty list, so processRelations finds no old entries and clears nothing, and
         * the entries addRelatedAsset builds are kept by nothing. Only the database-side changes
         * of processRelations take effect with this builder.
         */
        public List<RelatedAsset> getRelatedAssets() {
            return Collections.emptyList();
        }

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

        /**
         * This builder does not track changes.
         */
        @Override
        public void relChanged() {
            // nothing to do here.
        }

    }

    /**
     * Batch-deletes relations by id, each only while its source asset has pending status 0. Target
     * rows go by cascade, and the delete triggers flag the affected assets.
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
            closeConnectionWrapper(null, delRelStmt, commit);
        }
    }
    /**
     * Same as deleteAssetRelationsById, but takes the ids from the given relations.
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

    /**
     * Applies relation changes after an asset submit. On moveToMain, the manifest's related assets
     * become added or deleted relation rows. On a new asset, or a version, retirement or
     * legacy-approval change, relations that name this asset's external id are re-linked. Finally,
     * assets on both sides are flagged so their manifests get rebuilt.
     */
    @Override
  protected void processAssetSubmitRelationChanges(Asset_sdo asset, Set<RelationProcessType> processTypes, ManifestAccessor accessor, IUserInformation submitter) throws IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException {
        if (processTypes.isEmpty()) {
            return;
        }

        // only assets with a current row version are handled here
        if ((asset.getRowVersion() & 0xffff) < 3) {
            // Only the low 16 bits count: a row version of 0x50002 masks to 2 and returns here.
            return;
        }
        final ConnectionWrapper cw = getConnectionWrapper();
        Connection conn = cw.getConnection();
        boolean commit = false;
        try {
            if (processTypes.contains(RelationProcessType.moveToMain)) {
                // apply the relation changes of the manifest as the asset moves to Main

                int submitterId = submitter != null ? ((IInternalUserInformation) submitter).getDBUserId() : 2;

                // deletes maps a relation id to whether the relation should go: true deletes,
                // false keeps, and once false is set it stays. Take relation 42 with two ranged
                // entries, one live and one in state 102. If the live one comes first it puts
                // false, and the deleted one then sees FALSE and leaves it. If the deleted one
                // comes first, its true is overwritten by the live false.
                Map<Integer, Boolean> deletes = new HashMap<Integer, Boolean>(0);
                List<RelationSource> adds = new ArrayList<RelationSource>(0);

                List<RelatedAsset> ras = accessor.getRelatedAssets();
                Set<RelationshipRangeUtility.RelatedRangeInfoKey> ranges = new HashSet<RelationshipRangeUtility.RelatedRangeInfoKey>();

                for (RelatedAsset ra : ras) {
                    RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
                    boolean addit = false;
                    if (info != null) {
                        // Reverse-range entries describe relations owned by another asset and are
                        // left alone.
                        if (info.isReverseRange()) {
                            continue;
                        }
                        else if (info.getId() != 0) {
                            final Integer id = info.getId();
                            // 102 is the id fixUpDeletedState gives the deleted-workflow state.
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
                            // An entry with id 0 that is not an incoming (isSource) entry is new,
                            // and so is an entry without relationship info.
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
                            // Ranged entries are deduplicated by RelatedRangeInfoKey, so the same
                            // range listed twice adds only one relation.
                            if (!ranges.add(new RelationshipRangeUtility.RelatedRangeInfoKey(ra, info))) {
                                continue;
                            }
                            RelationshipRange range = info.getRange();
                            RelationshipRangeUtility.RangeInfo ri = range.getRangeInfo();
                            String s = ri.toString();
                            rel.setTargetVersion(s);
                            // The range text goes into AR_VERSION, and its highest flag into
                            // AR_RANGETYPE.
                            rel.setRangeHighest(range.isHighestVersionRangeRelationship());
                        }
                        else {
                            rel.setTargetVersion(ra.getAssetVersion());
                        }
                        adds.add(rel);
                    }
                }

                if (!adds.isEmpty()) {
                    // Goes through addAssetRelations, so a locked asset throws here rather than
                    // being let through.
                    this.addAssetRelations(asset.getId(), adds);
                }
                if (!deletes.isEmpty()) {
                    // keep only the relations marked for deletion
                    for (final Iterator<Boolean> delItr = deletes.values().iterator(); delItr.hasNext();) {
                        // Entries marked false are dropped, leaving only the ids to delete.
                        if (!delItr.next().booleanValue()) {
                            delItr.remove();
                        }
                    }
                    if (!deletes.isEmpty()) {
                        this.deleteAssetRelationsById(deletes.keySet());
                    }
                }
                try {
                    commitConnectionWrapper();
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);
                }
            }

            final boolean versionChange = processTypes.contains(RelationProcessType.versionChange);
            final boolean newAsset = processTypes.contains(RelationProcessType.newAsset);
            boolean retirementChange = processTypes.contains(RelationProcessType.fromRetired)
                                           || processTypes.contains(RelationProcessType.toRetired);
            // A new asset, or a version, retirement or legacy-approval change, means relations
            // aimed at this external id may now resolve differently.
            if (newAsset || versionChange ||
                retirementChange ||
                processTypes.contains(RelationProcessType.legacyApprovedChanged)) {
                // resolve the relations of other assets that refer to this asset by its external id

                PreparedStatement relationsStmt = null;
                ResultSet relationsRset = null;
                Set<String> versionHistory = Collections.emptySet();

                if (versionChange) {
                    // get version history
                    versionHistory = getAssetVersionHistory(asset.getId());
                }

                // Adds statements to remove one target row and to re-point AR_VERSION; they share
                // the connection with addToRel's statements.
                final class DynaStmts extends AddToRelDynaStmts {

                    public final DynaStmt delRelToStmt;

                    public final DynaStmt changeTargetVersionStmt;

                    public DynaStmts(Connection conn, Connection transactionalConn) {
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
                    switch (DB_TYPE) {
                    case db2:
                    case derby:
                    case db2on390:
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

                    // Source assets whose relations gained or changed a target. Each one has those
                    // relations reprocessed after the scan.
                    final Map<Integer, Collection<Integer>> srcAssetToRels = new HashMap<Integer, Collection<Integer>>();

                    // lastRel is the last AR_ID handled, and each restart requeries AR_ID >
                    // lastRel. After a deadlock, deadlockLimit is set to loopCnt + 1, so a second
                    // deadlock on the very next relation read is rethrown. For example, a first
                    // deadlock at loopCnt 4 sets the limit to 5; if the retried relation deadlocks
                    // again, loopCnt is 5 and the error is rethrown.
                    boolean restart = true;
                    int deadlockLimit = 0;
                    int loopCnt = 0;
                    int lastRel = 0;

                    restartLoop: while (restart) {
                        restart = false;
                        relationsStmt = conn.prepareStatement(query,
                                                              ResultSet.TYPE_FORWARD_ONLY,
                                                              ResultSet.CONCUR_READ_ONLY,
                                                              ResultSet.HOLD_CURSORS_OVER_COMMIT);
                        relationsStmt.setString(1, asset.getExternalId());
                        relationsStmt.setInt(2, lastRel);
                        relationsRset = relationsStmt.executeQuery();
                        // Read with DEFAULT options, so targets carry no manifest columns; the
                        // iterator is local.
                        AssetRelationsIterator relations = new AssetRelationsIterator(relationsRset, relationsStmt, RelationPropOptions.DEFAULT, true, RelEndpoint.sourceAsset);
                        try {
                            // The asset's version is parsed once for all the range tests.
                            Object[] v = Utilities.getVersionArray(asset.getVersion());
                            relationLoop: while (relations.hasNext()) {
                                loopCnt++;

                                // Commits before each relation, so the work on earlier relations
                                // is kept if a later one fails.
                                commitConnectionWrapper();
                                RelationSource nextRel = relations.next();
                                // Set before any work is done, so a restart after a duplicate key
                                // resumes after this relation instead of repeating it.
                                lastRel = nextRel.getDbid();

                                Boolean rangeHigh = nextRel.getRangeHighest();
                                RelationshipRangeUtility.RangeInfo ri = null;
                                // Range relation: this asset is linked and approved when its
                                // version is in range.
                                if (rangeHigh != null) {
                                    ri = new RelationshipRangeUtility.RangeInfo(nextRel.getTargetVersion());
                                    if (ri.isInRange(v)) {
                                        try {
                                            addToRel(nextRel, asset.getId(), stmts, true, RelEndpoint.none, RelEndpoint.none);
                                        } catch (RestartException e) {
                                            restart = true;
                                            // addToRel has rolled back, and the scan restarts
                                            // after lastRel. srcAssetToRels keeps its entries,
                                            // because the follow-up processing only runs after a
                                            // scan completes.
                                            continue restartLoop;
                                        }
                                        addRelForSourceAsset(srcAssetToRels, nextRel.getSourceAssetDbid(), nextRel.getDbid());
                                        continue relationLoop;
                                    }
                                }
                                else {

                                    // Version change where the relation names another version:
                                    // only a version found in this asset's history is re-pointed
                                    // to the current version.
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

                                            // All other targets of the re-pointed relation are
                                            // removed in one batch; the target for this asset
                                            // stays.
                                            for (RelationTarget relTo: nextRel.getRelationsTargets()) {
                                                if (relTo.getTargetAssetDBid() == asset.getId()) {
                                                    continue;
                                                }
                                                stmts.delRelToStmt.getStmt().setInt(1, nextRel.getDbid());
                                                stmts.delRelToStmt.getStmt().setInt(2, relTo.getTargetAssetDBid());
                                                stmts.delRelToStmt.getStmt().addBatch();
                                            }
                                            stmts.delRelToStmt.getStmt().executeBatch();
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
                                    // Reached by a relation that no longer applies, such as a
                                    // range the new version has left or a version string naming
                                    // another revision. Only this asset's target row is removed.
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
                            // Only deadlocks are retried; any other SQL error ends the step.
                            if (!isDeadlockError(e)) {
                                throw e;
                            }
                            if (loopCnt == deadlockLimit) {
                                throw e;
                            }
                            LOGGER.debug("Got a deadlock on updating relations.", e);

                            deadlockLimit = loopCnt + 1;
                            try {
                                Thread.sleep(1000 * 5);
                            } catch (InterruptedException ienore) {
                                // no op
                            }

                            // we try it again
                            lastRel -= 1;
                            // Because lastRel was lowered by one, the query AR_ID > lastRel
                            // includes the relation that was in progress.
                            restart = true;
                            continue;
                        } finally {
                            // The iterator closes its statement and result set, and the locals are
                            // nulled so the outer finally does not close them again.
                            relations.close();
                            relationsStmt = null;
                            relationsRset = null;
                        }

                        // A retirement change flags this asset's own relations as changed.
                        if (retirementChange) {
                            PreparedStatement touch = stmts.touchStmt.getStmt();
                            touch.setInt(1, asset.getId());
                            touch.executeUpdate();
                        }

                        // Each affected source asset is reprocessed with
                        // DeadProcessRelationsManifestBldr, which only updates established flags
                        // and dirty marks. Failures are logged at debug level and do not stop the
                        // other assets.
                        for (Map.Entry<Integer, Collection<Integer>> entry : srcAssetToRels.entrySet()) {
                            commitConnectionWrapper();
                            try {
                                Asset_sdo sAsset = getAssetForId(entry.getKey().intValue()).getAssets().get(0);
                                processRelations(sAsset, entry.getValue(), new DeadProcessRelationsManifestBldr(), cw);
                            } catch (Exception e) {
                                LOGGER.debug("Error getting asset for post-processing", e);
                            }
                        }
                        srcAssetToRels.clear();
                    }
                    commit = true;
                } catch (SQLException e) {
                    throw new IRepositoryAccess.RepositoryException(e);

                } finally {
                    stmts.closeAll();
                    closeAll(relationsRset, relationsStmt, null, commit);
                }
            }
            // The two updates flag the assets that point at this asset and the assets this asset
            // points at.
            if (newAsset ||
                processTypes.contains(RelationProcessType.nameChange) ||
                versionChange ||
                retirementChange) {
                // touch the relations that refer to this asset
                PreparedStatement touchFromsStmt = null;
                try {
                    final String sql;
                    switch (DB_TYPE) {
                    case db2:
                    case derby:
                    case db2on390:
                        sql = TOUCH_RELATIONS_SRC_NOTIFICATION_SQL;
                        break;
                    case oracle:
                        sql = TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL;
                        break;
                    case sqlServer:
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
                    switch (DB_TYPE) {
                    case db2:
                    case derby:
                    case db2on390:
                        sql = TOUCH_RELATIONS_TGT_NOTIFICATION_SQL;
                        break;
                    case oracle:
                        sql = TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL;
                        break;
                    case sqlServer:
                        sql = TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL;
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
            else if (processTypes.contains(RelationProcessType.legacyApprovedChanged)) {
                PreparedStatement touchFromsStmt = null;
                try {
                    final String sql;
                    switch (DB_TYPE) {
                    case db2:
                    case derby:
                    case db2on390:
                        // For a legacy-approval change alone, only the sources of range relations
                        // targeting this asset are flagged.
                        sql = TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL;
                        break;
                    case oracle:
                        sql = TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL;
                        break;
                    case sqlServer:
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
            // Releases the wrapper held since the start, committing if the last stage set commit.
            closeConnectionWrapper(commit);
        }
    }

	// ---- from RAMSchemaAccess751.6.java ----

	class MarkCleanDynaStmts {
		/**
		 * Clears inline flags optimistically, keyed on A_INLINE_CC.
		 */
		public final DynaStmt markCleanStmt;
		public final DynaStmt getTimestampsStmt;
		
		public MarkCleanDynaStmts(Connection conn) {
			markCleanStmt = new DynaStmt("UPDATE RAMSCHEMA.ASSET SET A_INLINE_FLAGS = ? WHERE ID = ? AND A_INLINE_CC = ?", conn); //$NON-NLS-1$
			// Reads LAST_DIRTY and LAST_ARTIFACTS_DIRTY. Callers prepare it as updatable so
			// LAST_DIRTY can be written back.
			getTimestampsStmt = new DynaStmt("SELECT LAST_DIRTY, LAST_ARTIFACTS_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ?", conn); //$NON-NLS-1$
		}
		
		public void close() {
			markCleanStmt.close();
			getTimestampsStmt.close();
		}
	}
	
	/**
	 * Pairs a manifest related-asset entry with its parsed relationship info, kept while
	 * processRelations rebuilds the manifest.
	 */
	private static class RAInfo {
		public final RelationshipInfo ri;
		public final RelatedAsset ra;
		
		public RAInfo(RelatedAsset ra, RelationshipInfo ri) {
			this.ra = ra;
			this.ri = ri;
		}
		
		/**
		 * True for an outgoing entry with a resolved target asset; only such entries count as a
		 * manifest change when they disappear.
		 */
		public boolean isValidTarget() {
			if (ri.isSource() || ri.getToAssetId() == 0)
				return false;
			return true;
		}
		
		/**
		 * Matches on direction, relation id and target asset id.
		 */
		public boolean matchesTarget(RelationSource source, RelationTarget target, boolean sourced) {
			if (ri.isSource() == sourced
					&& ri.getId() == source.getDbid()
					&& ri.getToAssetId() == target.getTargetAssetDBid())
				return true;
			return false;
		}
	}

	/**
	 * Groups relation ids by source asset, creating the list on first use.
	 */
	private void addRelForSourceAsset(Map<Integer, Collection<Integer>> srcAssetToRels, int srcAsset, int rel) {
		Integer iSrc = srcAsset;
		Collection<Integer> rels = srcAssetToRels.get(iSrc);
		if (rels == null)
			srcAssetToRels.put(iSrc, rels = new ArrayList<>(1));
		rels.add(rel);
	}

	/**
	 * Links a relation to one target asset unless rel's in-memory target list already has it. It
	 * inserts the target row, optionally approves the relation, appends the target locally, flags
	 * assets as the touch arguments say, and commits. touchAssetType applies when a link was added
	 * and touchIfNoChangeType when none was. A duplicate key rolls back and throws
	 * RestartException; other SQL errors become RepositoryException. Returns whether a link was
	 * added.
	 */
	private boolean addToRel(RelationSource rel, int targetAssetDBID,
				final AddToRelDynaStmts stmts, boolean markApproved, 
				RelEndpoint touchAssetType, RelEndpoint touchIfNoChangeType) throws SQLException, RestartException {
		boolean added = false;

		try {
			RelEndpoint touchType = touchIfNoChangeType;
			boolean found = false;
			// Only checks the targets already loaded into rel. A row that exists in the table but
			// not in that list is caught by the unique index instead.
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
					// Parameters 1 and 3 carry the same approved id, so a relation that is already
					// approved is left unchanged, with no AR_CC bump.
					stmts.markApprovedStmt.getStmt().setInt(1, getApprovedStateId());
					stmts.markApprovedStmt.getStmt().setInt(2, rel.getDbid());
					stmts.markApprovedStmt.getStmt().setInt(3, getApprovedStateId());
					stmts.markApprovedStmt.getStmt().executeUpdate();
				}
				//*** Update our collections
				RelationTarget newTarget = new RelationTarget();
				// Keeps rel in step with the row just inserted, so a later call in the same scan
				// does not insert it again.
				newTarget.setTargetAsset(targetAssetDBID);
				rel.getRelationsTargets().add(newTarget);
				//*** At this point we know there was a change
				added = true;
			}

			if (touchType != RelEndpoint.none) {
				final PreparedStatement touchStmt = stmts.touchStmt.getStmt();
				// Starts from an empty batch, so the executeBatch below carries only this call's
				// one or two asset ids.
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

			// Each link commits on its own.
			commitConnectionWrapper();

		} catch (SQLException e) {
			// A duplicate (ART_ID, ART_ASSET) means the target row already exists. The rollback
			// undoes this call's work before the caller restarts.
			if (isDuplicateKeyError(e)) {
				rollbackConnectionWrapper();
				// Duplicate row - restart request
				throw new RestartException();
			}
			throw new IRepositoryAccess.RepositoryException(e);
		}
		return added;
	}

	/**
	 * Reads the target's legacy flag and state from the manifest columns, which are only filled
	 * when relations are read with manifest info.
	 */
	protected static boolean isValidForRangeTarget(RelationTarget rtgt) {
		return isValidForRangeTarget(rtgt.targetLegacy, rtgt.targetStateId);
	}

	/**
	 * Index of the first entry that matches the target, or -1 when none does or the list is null.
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
		// Relations are rebuilt and have their flag cleared inside processRelations. Entitlements
		// add their flag to remove, and markClean then clears whatever remove holds.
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
			// A missing asset during entitlement processing is logged and skipped. remove may
			// already hold the entitlements flag, because processEntitlements adds it before
			// synchronizing.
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
			commit = true;
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			if (stmts != null)
				stmts.close();
			closeConnectionWrapper(commit);
		}
	}
	
	/**
	 * Returns the asset row's current LAST_DIRTY, or the repository time when the row is gone.
	 */
	private Timestamp getCurrentAssetLastDirty(MarkCleanDynaStmts stmts, Asset_sdo asset) throws SQLException {
		PreparedStatement gettimesStmt = stmts.getTimestampsStmt.getStmt(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);
		ResultSet rset = null;
		try {
			gettimesStmt.setInt(1, asset.getId());
			rset = gettimesStmt.executeQuery();
			if (rset.next()) 
				return rset.getTimestamp(1);
			else
				// No asset row found, fall back to the current repository time
				return getCurrentRepositoryTime();
		} finally {
			closeAll(rset, null, null, true);
		}
	}
	
	/**
	 * Copies the stored timestamps into the asset. With resetTime given, LAST_DIRTY is written
	 * back to resetTime through the updatable cursor whenever it differs, undoing any change made
	 * in the meantime.
	 */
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
				if (resetTime != null && !current.equals(resetTime)) {
					rset.updateTimestamp(1, resetTime);
					rset.updateRow();
				}
			}
		} finally {
			closeAll(rset, null, null, true);
		}
	}
	
	/**
	 * Clears the flags in remove from the asset row with an optimistic check: the UPDATE only
	 * matches while A_INLINE_CC equals the asset's inlineCC. If another writer has bumped it, say
	 * from the 7 read here to 8, no row matches and CollisionDetectedException is thrown. On
	 * success, the asset's flags and timestamps are refreshed and LAST_DIRTY keeps its earlier
	 * value.
	 */
	private boolean markClean(MarkCleanDynaStmts stmts, Asset_sdo asset, Set<InlineChange> remove, Timestamp resetTime) throws SQLException, IRepositoryAccess.CollisionDetectedException {
		PreparedStatement markCleanStmt = stmts.markCleanStmt.getStmt();
		Set<InlineChange> changes = asset.getInlineChanges();
		
		changes.removeAll(remove);
		// Returns false without touching the database when removing the flags leaves the set equal
		// to what getInlineChanges reports.
		if (changes.equals(asset.getInlineChanges()))
			return false;
	
		if (resetTime == null)
			resetTime = getCurrentAssetLastDirty(stmts, asset);
		
		// The remaining flags are written as a bitmap.
		markCleanStmt.setLong(1, UtilitiesCommon.getBitmap(changes));
		markCleanStmt.setInt(2, asset.getId());
		markCleanStmt.setInt(3, asset.getInlineCC());
		if (markCleanStmt.executeUpdate() != 0) {
			asset.setInlineChanges(changes);
			
			retrieveAssetTimestamps(stmts, asset, resetTime);

			return true;
		}
		throw new IRepositoryAccess.CollisionDetectedException(MessageFormat.format(CoreMessages.getString("BaseRAMSchemaAccess.20"), asset.getExternalId(), asset.getVersion(), asset.getInlineCC(), "?")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Synchronizes the asset's roles with its lifecycle roles and records the entitlements flag in
	 * remove. LAST_DIRTY is read first and restored afterwards, so the synchronization does not
	 * leave the asset looking edited.
	 */
	private void processEntitlements(Asset_sdo assetSDO, Set<InlineChange> remove) throws IRepositoryAccess.AssetNotFoundException, SQLException, IRepositoryAccess.CollisionDetectedException {
		ConnectionWrapper cw = getConnectionWrapper();
		MarkCleanDynaStmts stmts = null;
		boolean commit = false;
		try {
			stmts = new MarkCleanDynaStmts(cw.getConnection());
			//retrieve last dirty timestamp
			Timestamp currentTime = getCurrentAssetLastDirty(stmts, assetSDO);
			
			AssetLifecycleManager alm = new AssetLifecycleManager();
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
		// Pending copies and assets below row version 3 are not processed.
		if (asset.getPending() == AssetPendingStatus.PENDING_COPY_LITERAL)
			return;
		
		if ((asset.getRowVersion() & 0xffff) < 3)
			return;
		
		ConnectionWrapper cw = getConnectionWrapper();
		boolean commit = false;
		try {
			ManifestBuilder bldr = getManifestBuilderFromAsset(asset, 0);
			// true: manifest changes found here are recorded as an activity when the manifest is
			// saved.
			LiveProcessRelationsManifestBldr liveBldr = new LiveProcessRelationsManifestBldr(bldr, true);
	
			// An empty id set means every relation of the asset.
			processRelations(asset, Collections.<Integer>emptySet(), liveBldr, connectionWrapper);
	
			// Saves the rebuilt manifest and clears the relations flag.
			liveBldr.saveManifest(cw, asset, false);
	
			commit = true;
		} finally {
			closeConnectionWrapper(commit);
		}
	}

	/**
	 * Receives the rebuilt related-asset list. The live form writes into a ManifestBuilder and the
	 * dead form discards entries; relChanged reports that the manifest differs from before.
	 */
	private interface ProcessRelationsManifestBldr {
		List<RelatedAsset> getRelatedAssets();
		RelatedAsset addRelatedAsset(String paramString1,
				String paramString2, String paramString3, String paramString4,
				String paramString5);
		void relChanged();
	}

	/**
	 * Rebuilds the related-asset list from the relation tables. Old entries are saved by relation
	 * id and the list is cleared. Outgoing relations are then resolved target by target, setting
	 * ART_ESTABLISHED and flagging each target asset whose flag changes. Incoming relations with
	 * an established target and a reverse name are added as reverse entries. Any old entry left
	 * unmatched calls relChanged. Work commits per relation, and a deadlock is retried once from
	 * the failed relation when safeForRetry allows it.
	 */
	private void processRelations(Asset_sdo asset, Collection<Integer> relationIds, final ProcessRelationsManifestBldr bldr, final ConnectionWrapper cw) {
		// Retired targets are shown and established normally only when this asset is itself
		// retired.
		final boolean currentRetired = isRetiredStyleStateId(asset.getStateId());
		
		// get lookup table for reverse relation name
		final AssetRelationshipManager.AssetRelationTypesLookup lookup = AssetRelationshipManager.getInstance().getLookupTables();
				
		// first, process existing range related assets
		List<RelatedAsset> rels = bldr.getRelatedAssets();
		// Old entries by relation id. A list is needed because one relation can produce several
		// entries, one per target.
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
		// A retry after a deadlock is only allowed when connectionUsageCnt is 1 at this point.
		final boolean safeForRetry = connectionUsageCnt == 1;
		// Batches the established-flag updates together with a relations-changed flag on each
		// affected target asset. executeEstablished runs both batches, and clearEstablished drops
		// them before a retry.
		class DynaStmts {
			public final DynaStmt setTargetEstablishedStmt;
			public final DynaStmt markAssetRelDirtyStmt;
			DynaStmts(Connection conn) {
				setTargetEstablishedStmt = new DynaStmt(
						"UPDATE RAMSCHEMA.ASSETRELATION_TARGET SET ART_ESTABLISHED = ? " +
						" WHERE ART_ID = ? AND ART_ASSET = ?", conn);
				
				String sql;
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
			 * Does nothing when the flag already has the wanted value, so an unchanged target
			 * costs no update and flags no asset.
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
			commitConnectionWrapper();
			
			// If we are processing all RRs, simply pick a value that is boundary to do loop below one time
			final boolean doAll;
			// With no ids, the loop runs once for id 0 over the range 0 to Integer.MAX_VALUE.
			// Otherwise each id is read alone, as the range from that id to itself.
			if ((doAll = relationIds.isEmpty())) {
				relationIds = Collections.singleton(0);
			}
			for (Integer fromRelId :  relationIds) {
				int deadlockCnt = 0;
				// retried from the last relationship id after a deadlock
				while (true) {
					// A local iterator with manifest info, so each target carries its version,
					// name, state and legacy flag.
					ClosableIterator<RelationSource> relations = getAssetRelations(asset.getId(), RelationPropOptions.MANIFEST_INFO, RelEndpoint.sourceAsset, fromRelId, doAll ? Integer.MAX_VALUE : fromRelId.intValue(), true);
					int lastRelId = -1; // For better error handling
					boolean removeRelation;
					try {
						for (RelationSource nextRelSrc : relations) {
							lastRelId = nextRelSrc.getDbid();
							
							removeRelation = false;
							// An approved non-range relation with no targets left is deleted
							// outright.
							if (nextRelSrc.getRelationsTargets().isEmpty() && nextRelSrc.getStateDbid() == getApprovedStateId()) {
								// No targets left on an approved non-range relationship, can delete relationship
								removeRelation = nextRelSrc.getRangeHighest() == null;
							}
							
							if (removeRelation) {
								// The delete trigger bumps A_INLINE_CC on this asset's row, so the
								// in-memory inlineCC is raised to match. Without that, the later
								// markClean check would report a collision.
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
								// Placeholder description with target id 0, replaced once a target
								// is chosen.
								String description = RelationshipRangeUtility.convertToString(new RelationshipInfo(
										nextRelSrc.getDbid(),
										nextRelSrc.getStateDbid(),
										0,
										rrange,
										false, false));
								// The name stays "?" until a target fills it, and a range relation
								// also uses "?" as its version.
								RelatedAsset ra = bldr.addRelatedAsset("?", nextRelSrc.getTargetExternalId(), nextRelSrc.getRangeHighest() == null ? nextRelSrc.getTargetVersion() : "?", nextRelSrc.getTargetTypeId(), description);
								
								if (!nextRelSrc.getRelationsTargets().isEmpty()) {
									// Highest-version range: only the highest valid, visible,
									// in-range target is shown and established, and every other
									// target is marked not established. With in-range targets 1.0
									// then 2.0, 2.0 replaces 1.0 as highest and 1.0 is marked not
									// established.
									if (rrange != null && rrange.isHighestVersionRangeRelationship()) {
										RelationTarget highestTarget;
										Object[] highestVersion;
										highestTarget = null;
										highestVersion = null;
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
											// established is true unless this asset is retired and
											// the target is not.
											stmts.setEstablished(nextRelSrc, highestTarget, !currentRetired || isRetiredStyleStateId(highestTarget.targetStateId));
											
											List<RAInfo> infos = wasRAs.remove(Integer.valueOf(nextRelSrc.getDbid()));
											// the manifest changes once, either for an old valid target
											// replaced by this one or for the new target itself
											boolean found = false;
											// Exactly one relChanged call results once a target is
											// chosen. It is made inside the loop, for the first
											// valid old entry, when no old entry matches this
											// target; otherwise it is made after the loop.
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
											// Every target was filtered out, so the entry keeps a
											// placeholder name, and each valid old entry counts as
											// a change.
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
										// Non-range or non-highest range: every visible target
										// gets an entry, the first one reusing ra, and each
										// matched old entry is removed from oldRAIs.
										List<RAInfo> oldRAIs = wasRAs.remove(Integer.valueOf(nextRelSrc.getDbid()));
										for (RelationTarget rtgt : nextRelSrc.getRelationsTargets()) {
											// For a range relation, a target that fails
											// isValidForRangeTarget is hidden and marked not
											// established.
											if (rrange != null && !isValidForRangeTarget(rtgt)) {
												stmts.setEstablished(nextRelSrc, rtgt, false);
											} else if (currentRetired || !isRetiredStyleStateId(rtgt.targetStateId)) {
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
										
										if (ra != null) {
											// there are no targets in the manifest, either because all the targets
											// are retired and the build is being done in a mode where retired targets
											// are NOT shown or because there are legitimately no targets
											if (rrange == null) {
												ra.setName("<Retired>");
												// The first target supplies the target id written
												// into the description.
												RelationTarget retiredTarget = nextRelSrc.getRelationsTargets().get(0);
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
										
										// Old outgoing entries still left in oldRAIs lost their
										// target, and each one is a change.
										if (oldRAIs != null) {
											// the above loop removed the targets still present from the
											// list of old RA infos; every remaining old target is a change
											// to this asset.
											for (RAInfo raInfo : oldRAIs) {
												if (!raInfo.ri.isSource()) {
													bldr.relChanged();
												}
											}
										}
									}
								}
							}
							
							// The batched updates run and commit after each relation, and a
							// successful relation resets deadlockCnt.
							stmts.executeEstablished();
							commitConnectionWrapper();
							deadlockCnt = 0;
						}
					} catch (SQLException e) {
						if (isDeadlockError(e)) {
							// One retry per relation: fromRelId moves to the failed relation and
							// its pending batches are dropped. With doAll, the requery runs from
							// lastRelId to Integer.MAX_VALUE and so re-reads that relation.
							if (++deadlockCnt <= 1 && safeForRetry) {
								fromRelId = Integer.valueOf(lastRelId);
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
						relations.close();
						relations = null;
					}
					// Leaves the retry loop once the iterator is exhausted without a deadlock.
					break;
				}
			}
				
			// Add all target relationships
			for (Integer fromRelId : relationIds) {
				// Incoming relations. The query filters on ART_ASSET, so each relation here
				// carries exactly one target: this asset.
				ClosableIterator<RelationSource> relations = getAssetRelations(asset.getId(), RelationPropOptions.MANIFEST_INFO, RelEndpoint.targetAsset, fromRelId, doAll ? Integer.MAX_VALUE : fromRelId.intValue(), true);
				try {
					for (RelationSource nextRelation : relations) {
						// Only established targets produce a reverse entry.
						if (nextRelation.getRelationsTargets().get(0).isTargetEstablished()) {
							// Reverse description: the source asset's id as the other end,
							// isSource set to true, and the reverse-range flag set for range
							// relations.
							String description = RelationshipRangeUtility.convertToString(new RelationshipInfo(
									nextRelation.getDbid(),
									nextRelation.getStateDbid(),
									nextRelation.getSourceAssetDbid(),
									null,	// no range
									true, nextRelation.getRangeHighest() != null));
							// Relation types that have no reverse name are not listed in this
							// asset's manifest.
							String revName = lookup.getReverseName(nextRelation.getTargetTypeId());
							if (!UtilitiesCommon.isEmptyString(revName)) {
								bldr.addRelatedAsset(nextRelation.sourceName, nextRelation.sourceExternalId, nextRelation.sourceVersion, revName, description);
								List<RAInfo> oldRAIs = wasRAs.get(Integer.valueOf(nextRelation.getDbid()));
								// An old incoming entry for this relation counts as unchanged and
								// is removed; otherwise the entry is a change.
								int n = indexOfTarget(oldRAIs, nextRelation, nextRelation.getRelationsTargets().get(0), true);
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
			// Flushes any batched flags still pending from the last relation.
			stmts.executeEstablished();
			commitConnectionWrapper();
			
			// any left over relationship with a target is a change in the manifest
			for (List<RAInfo> rai : wasRAs.values()) {
				for (RAInfo raInfo : rai) {
					// Old entries still left here with a target id had no counterpart in the new
					// list.
					if (raInfo.ri.getToAssetId() != 0) {
						bldr.relChanged();
					}
				}
			}
		} catch (SQLException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} finally {
			stmts.closeAll();
		}
	}
	
	/**
	 * Short migration to row version 3. An asset whose manifest lists no related assets only needs
	 * its row version changed. Main assets go through migrateAssetShort3Main and pending copies
	 * through migrateAssetShort3Pending.
	 */
	@Override
	protected void migrateAssetShort3(Asset_sdo asset, RAMSchemaAccess71.ShortMigrateData migrateData) throws IRepositoryAccess.CollisionDetectedException,
	IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException, IRepositoryAccess.AssetNotFoundException {
		ManifestBuilder bldr = migrateData.manifestBuilderFromAsset;
		if (bldr == null) {
			bldr = getManifestBuilderFromAsset(asset, 0);
		}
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

	/**
	 * Creates relation rows from a legacy manifest. Entries without relationship info are resolved
	 * to the current revision and, at the preferred end, become non-range relations unless one
	 * already exists. Ranged entries become range relations unless the existence query finds one.
	 * Assets at the other end of reverse entries are collected and migrated next. Finally, this
	 * asset's manifest is rebuilt from the tables and saved.
	 */
	private void migrateAssetShort3Main(final Asset_sdo asset, final ManifestBuilder bldr, final RAMSchemaAccess71.ShortMigrateData migrateData) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
		final ConnectionWrapper cw = getConnectionWrapper();
		
		// Statements for the existence checks and for rereading inline state, each prepared on the
		// wrapper's connection on first use.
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
			
			/**
			 * Reloads A_INLINE_CC and A_INLINE_FLAGS, which primAddAssetRelations and the delete
			 * triggers raise in the database, so that markClean during saveManifest compares
			 * against the current value.
			 */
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
			// Ids of the assets holding the reverse end. Each is migrated after this asset's
			// relations exist.
			final Set<Integer> pendingAssets = new HashSet<Integer>();
			// Deduplicates range entries across the manifest. It is cleared again for each pending
			// asset.
			final Set<RelationshipRangeUtility.RelatedRangeInfoKey> ranges = new HashSet<RelationshipRangeUtility.RelatedRangeInfoKey>();
			List<RelatedAsset> rels;
			final List<RelationSource> newRelations;
			rels = bldr.getRelatedAssets();
			newRelations = new ArrayList<RelationSource>(rels.size());
			for (final RelatedAsset ra : rels) {
				// Entries whose relationship type name the lookup does not know are skipped.
				final AssetRelationType relType = lookup.getFromName(ra.getRelationshipType());
				if (relType == null) continue; // don't know what to do with these
				RelationshipInfo info = RelationshipRangeUtility.getInfo(ra);
				if (info == null) {
					try {
						final IRepositoryAccess.CurrentAssetFromHistory other = getAssetCurrentVersionFromHistory(ra.getAssetId(), ra.getAssetVersion(), false, true);
						// Only the preferred end owns the relation row; the other end is left to
						// that asset.
						if (relType.isPreferredEnd()) {
							final PreparedStatement grStmt = stmts.getSrcTgtRelation.getStmt();
							grStmt.setInt(1, asset.getId());
							grStmt.setString(2, ra.getRelationshipType());
							grStmt.setInt(3, other.getDbid());
							final ResultSet relationsRset = grStmt.executeQuery();
							boolean relationExists = false;
							// A null statement is passed, so the prepared statement stays with the
							// DynaStmt and is reused.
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
								// Relations created by this migration use creator id 2.
								relSrc.setCreatedByDbid(2);
								newRelations.add(relSrc);
							}
						} else { // reverse end
							pendingAssets.add(other.getDbid());
						}
					} catch (IRepositoryAccess.AssetNotFoundException e1) {
						// related asset is missing, skip it
					}
				} else {
					if (info.getRange() != null) {
						if (ranges.add(new RelationshipRangeUtility.RelatedRangeInfoKey(ra, info))) { // see if this one is a duplicate
							// Parameters are the source asset, the type, the target external id,
							// the range text as AR_VERSION and the highest flag as AR_RANGETYPE.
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
						// The asset holding a reverse-range entry is queued for migration.
						try {
							final IRepositoryAccess.CurrentAssetFromHistory other = getAssetCurrentVersionFromHistory(ra.getAssetId(), ra.getAssetVersion(), false, true);
							pendingAssets.add(other.getDbid());
						} catch (IRepositoryAccess.AssetNotFoundException e1) {}
					}
				}
			}
			try {
				// update is true, so a locked asset still gets its relations.
				primAddAssetRelations(asset.getId(), newRelations, true);
				commitConnectionWrapper();
				newRelations.clear();
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			
			for (final Integer pendingid : pendingAssets) {
				try {
					final Asset_sdo pendingAsset = getAssetForId(pendingid).getAssets().get(0);
					// Pending assets already at row version 3 or above keep their relations and
					// are only reprocessed.
					final int shortRowVersion = pendingAsset.getRowVersion()&0xFFFF; // Make sure this is an integer >= 0
					if (shortRowVersion < 3) { // only pending assets below row version 3 get their relations migrated here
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
						primAddAssetRelations(pendingid, newRelations, true);
						commitConnectionWrapper();
						newRelations.clear();
					}
					// Inline state is reread before processing, because adding relations has just
					// raised it.
					stmts.fixupInline(pendingAsset);
					// Dead builder: only the established flags and dirty marks change on the other
					// asset.
					processRelations(pendingAsset, Collections.emptySet(), new DeadProcessRelationsManifestBldr(), cw);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					// asset has already been deleted so nothing to worry about
				}
			}
			try {
				stmts.fixupInline(asset);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				throw new IRepositoryAccess.RepositoryException(e);
			}
			// false: the changes made by this migration are not recorded as an activity.
			final LiveProcessRelationsManifestBldr liveBldr = new LiveProcessRelationsManifestBldr(bldr, false);
			processRelations(asset, Collections.emptySet(), liveBldr, cw);
			// true asks saveAsset to mark the asset dirty.
			liveBldr.saveManifest(cw, asset, true);
			// changeRevision keep: rewriting the manifest does not count as a new revision.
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
			stmts.close();
			closeConnectionWrapper(commit);
		}
	}
	
	/**
	 * Pending copy: copies descriptions from the main asset's manifest onto the matching entries
	 * of the pending manifest, then forces a new revision. The main asset is the one whose id is
	 * the negation of this asset's id.
	 */
	private void migrateAssetShort3Pending(final Asset_sdo asset, final ManifestBuilder bldr, final RAMSchemaAccess71.ShortMigrateData migrateData) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.CollisionDetectedException {
		try {
			final Asset_sdo main = getAssetForId(-asset.getId()).getAssets().get(0);
			final ManifestAccessor mainAcc = getManifestAccessorFromAsset(main);
			// Import the descriptions from the main asset
			final class RelatedInfoNoSourceKey extends RelationshipRangeUtility.RelatedInfoKey {
				/**
				 * The key is built with relation id 0 while keeping the target, version, type,
				 * range and reverse flag, so entries match even though relation ids differ between
				 * the copy and the main asset.
				 */
				public RelatedInfoNoSourceKey(final RelationshipRangeUtility.RelatedInfoKey info) {
					super(info.getToGuid(), info.getToVersion(), info.getRelTypeId(), new RelationshipInfo(0, info.getInfo().getRange(), false, info.getInfo().isReverseRange()));
				}
			}
			final Map<RelatedInfoNoSourceKey, RelatedAsset> mainRels = new HashMap<RelatedInfoNoSourceKey, RelatedAsset>(mainAcc.getRelatedAssets().size());
			for (final RelatedAsset ra : mainAcc.getRelatedAssets()) {
				mainRels.put(new RelatedInfoNoSourceKey(new RelationshipRangeUtility.RelatedInfoKey(ra)), ra);
			}
			for (final RelatedAsset ra : bldr.getRelatedAssets()) {
				final RelatedInfoNoSourceKey info = new RelatedInfoNoSourceKey(new RelationshipRangeUtility.RelatedInfoKey(ra));
				// Reverse-range entries are not copied.
				if (info.getInfo().isReverseRange()) continue;
				final RelatedAsset mainRA = mainRels.get(info);
				if (mainRA != null && mainRA.getDescription() != null) {
					if (ra.getDescription() == null) ra.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
					ra.getDescription().setValue(mainRA.getDescription().getValue());
				}
			}
			migrateData.changeLastDirty = true;
			migrateData.changeRevision = BaseRAMSchemaAccess.ChangeRevisionCount.force;
			migrateData.changeRowVersion = true;
			// Keeps a builder the caller has already set.
			if (migrateData.manifestBuilderFromAsset == null) migrateData.manifestBuilderFromAsset = bldr;
			migrateData.migrated = true;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}
	
	/**
	 * True when the relation id belongs to the asset on the given side: as source in
	 * ASSETRELATION_SOURCE, or as target in ASSETRELATION_TARGET.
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
			closeConnectionWrapper(rset, testRelStmt, true);
		}
	}

  /**
   * Flags entitlements as changed on the assets governed by a lifecycle id. The prefix picks the
   * scope: mc_ reaches assets two master levels below the id, cc_ reaches one level below, and any
   * other id only its own lifecycle's asset. Database types other than DB2, Derby, Oracle and SQL
   * Server throw IllegalStateException.
   */
  public void markEntitlementsDirty(String lifecycleId) {
    final String sql; 

    if (lifecycleId.startsWith("mc_")) {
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
    
    final Connection conn = getConnectionWrapper().getConnection();
    PreparedStatement updateStmt = null;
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

  /**
   * Loads one asset type as seen by one community, through an SDO mediator. An empty result throws
   * AssetTypeNotFoundException, and the mediator is closed in finally whatever happens.
   */
  public RAMDataRoot getAssetType(int typeId, int community) throws IRepositoryAccess.AssetTypeNotFoundException {
    try {
      ConnectionWrapper cw = getConnectionWrapper();
      // The first call creates the mediator; later calls only bind it to the current connection
      // wrapper.
      if (getAssetTypeByIDCommunityMediator == null) {
        getAssetTypeByIDCommunityMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetTypeIdCommunityQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
      } else {
        getAssetTypeByIDCommunityMediator.setConnectionWrapper(cw);
      }
      final DataObject paramDO = getAssetTypeByIDCommunityMediator.getParameterDataObject();
      paramDO.setInt("ASSETTYPE_ID", typeId);
      paramDO.setInt("GROUPID", community);
      
      final RAMDataRoot assetTypeRoot = adaptSDOObjectForLazyLoad((RAMDataRoot) getAssetTypeByIDCommunityMediator.getGraph(paramDO));
      
      if(assetTypeRoot.getAssetTypes().isEmpty())
        throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), new Integer(typeId))); //$NON-NLS-1$
      
      return assetTypeRoot;
    } catch (InvalidMetadataException e) {
      throw new IRepositoryAccess.RepositoryException(e);
    } catch (MediatorException e) {
      throwRepositoryException(e);
      // Reached only if throwRepositoryException returns; the compiler needs a return value here.
      return null;
    } finally {
      closeMediator(getAssetTypeByIDCommunityMediator, true, true);
    }
  }

  /* Lazily prepared statements used when adding relation targets. */
  protected class AddToRelDynaStmts {
    /**
     * Statements that addToRel needs. They are prepared lazily, so a caller that adds no target
     * never prepares them.
     */
    public final DynaStmt markApprovedStmt;
    public final DynaStmt addTargetRelStmt;
    public final DynaStmt touchStmt;
    
    public AddToRelDynaStmts(Connection connection) {
      markApprovedStmt = new DynaStmt("UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_STATE = ?, AR_CC = AR_CC+1 "+
          " WHERE AR_ID = ? AND AR_STATE <> ?"
          , connection);
      addTargetRelStmt = new DynaStmt("INSERT INTO RAMSCHEMA.ASSETRELATION_TARGET (ART_ID, ART_ASSET) "+
          " VALUES(?, ?)"
          , connection);
      
      final String sql;
      // touchStmt gets null SQL for database types outside the four listed.
      switch (DB_TYPE) {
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

  /**
   * Turns ASSET_RELATIONS rows into RelationSource objects, one per AR_ID, collecting the
   * relation's target rows into its target list.
   */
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
        
        // A null AR_RANGETYPE leaves rangeHighest null, which marks a non-range relation; '1' and
        // '0' read as true and false.
        final boolean highest = resultSet.getBoolean(6);
        if (!resultSet.wasNull()) {
          queryResult.setRangeHighest(highest);
        }
        
        queryResult.setCreatedByDbid(resultSet.getInt(7));
        queryResult.setCreated(resultSet.getTimestamp(8));
        queryResult.setStateDbid(resultSet.getInt(9));
        queryResult.setCc(resultSet.getInt(10));
        queryResult.setModified(resultSet.getTimestamp(11));
        // Source-asset columns 14 to 17 exist only in the target-side manifest query.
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
     * Collects targets from the rows that share this AR_ID; every query orders by AR_ID, so those
     * rows are adjacent. A null ART_ASSET means a relation without targets and adds none.
     */
    private void addToAssets(RelationSource result) throws SQLException {
      final int relid = result.getDbid();
      
      do {
        final int targetAssetDbId = resultSet.getInt(12);
        if (!resultSet.wasNull()) {
          final RelationTarget relTarget = new RelationTarget();
          relTarget.setTargetAsset(targetAssetDbId);
          relTarget.setTargetEstablished(resultSet.getBoolean(13));
          
          // Target-asset columns 14 to 17 exist only in the source-side manifest query.
          if (endpoint == RelEndpoint.sourceAsset && propOptions.loadToAssetManifestInfo()) {
            relTarget.targetVersion = resultSet.getString(14);
            relTarget.targetName = resultSet.getString(15);
            relTarget.targetStateId = resultSet.getInt(16);          
            relTarget.targetLegacy = resultSet.getBoolean(17);
          }
        
          result.getRelationsTargets().add(relTarget);
        }
      } while (advance(relid));

      // Called when the loop stops, with the cursor on a row of another relation or past the last
      // row.
      returnLastRow();
    }
    
    /**
     * Continues only while needMoreRows reports a row and that row has the same AR_ID.
     */
    private boolean advance(int relid) throws SQLException {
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
   * Builder for processRelations that writes into a real ManifestBuilder and remembers whether the
   * manifest changed.
   */
  private class LiveProcessRelationsManifestBldr implements ProcessRelationsManifestBldr {
    private final ManifestBuilder bldr;
    /* null when no activity is to be recorded */
    private Boolean relChanges;

    /**
     * Without messages, relChanges stays null, so relChanged records nothing.
     */
    LiveProcessRelationsManifestBldr(ManifestBuilder bldr, boolean doMessages) {
      this.bldr = bldr;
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
     * Saves the asset with the rebuilt manifest, forcing a revision, then clears the relations
     * flag through markClean. When a change was recorded, logs activity 680 under the
     * ram.repositoryprocess user.
     */
    public void saveManifest(ConnectionWrapper cw, Asset_sdo asset, boolean markAssetDirty)
        throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetLockedException {
      final MarkCleanDynaStmts stmts = new MarkCleanDynaStmts(cw.getConnection());
      try {
        RAMSchemaAccess751.this.saveAsset(BaseRAMSchemaAccess.SaveAssetType.updateAsset,
            RAMSchemaAccess751.this.getRAMDataRoot(asset), bldr, asset.getManagementStyle(), false,
            null, new AccessContext(), BaseRAMSchemaAccess.ChangeRevisionCount.force, false, markAssetDirty);
        RAMSchemaAccess751.this.markClean(stmts, asset, EnumSet.of(InlineChange.relations), null);
        if (relChanges != null && relChanges) {
          // record the relation change as done by the repository process user
          ActivityManager.getInstance().recordActivitySDO(680, null, asset,
              ((IInternalUserInformation) com.ibm.ram.repository.security.SecurityManager.getManager()
                  .getUser("ram.repositoryprocess")).getDBUser(), 2L, null, null);
        }
      } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
        throw new IRepositoryAccess.RepositoryException("Shouldn't of happened.", e);
      } catch (SQLException e) {
        throw new IRepositoryAccess.RepositoryException(e);
      } finally {
        stmts.close();
      }
    }
  }

}
