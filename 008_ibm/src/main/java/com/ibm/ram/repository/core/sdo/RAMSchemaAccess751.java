package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.sdo.InlineChange;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import java.util.Map;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

  private static enum RelEndpoint {
	  none,
	  targetAsset,
	  sourceAsset,
	  bothAssets
  };

  private static final String ADD_ASSET_REL_SRC_SQL = "INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE (AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) " +
        " VALUES(?, ?, ?, ?, ?, ?, ?)";
  /**
   * Oracle takes AR_ID from the RAMSCHEMA.AR_ID_SEQ sequence. The generic insert above leaves
   * AR_ID out, so its value comes from the table definition.
   */
  private static final String ADD_ASSET_REL_SRC_ORACLE_SQL = "INSERT INTO RAMSCHEMA.ASSETRELATION_SOURCE"
      + " (AR_ID, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_SRC_ASSET, AR_USER, AR_STATE) "
      + " VALUES(RAMSCHEMA.AR_ID_SEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * The last parameter skips rows already in that state, so a zero update count means nothing
   * changed. AR_CC counts each change.
   */
  private static final String SET_ASSET_REL_STATE_SQL = "UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_STATE = ?, AR_CC = AR_CC+1 " +
        " WHERE AR_ID = ? AND AR_STATE <> ?";

  private static final String ADD_TARGET_ASSET_REL_SQL = "INSERT INTO RAMSCHEMA.ASSETRELATION_TARGET (ART_ID, ART_ASSET) " +
        " VALUES(?, ?)";

  /**
   * Each dialect ORs the relations bit into A_INLINE_FLAGS its own way. The mask is fixed when the
   * class loads. A_INLINE_CC is bumped so a pending clean of the flags fails.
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
   * FOR UPDATE keeps the asset row locked until the transaction ends. SQL Server gets the same
   * effect from the UPDLOCK hint below.
   */
  private static final String IS_ASSET_LOCKED_SQL =
      "SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE ID = ? FOR UPDATE";
  
  private static final String IS_ASSET_LOCKED_SQL_SERVER_SQL =
      "SELECT PENDING_STATUS FROM RAMSCHEMA.ASSET (UPDLOCK) WHERE ID = ? ";
  
  /**
   * Marker texts in angle brackets.
   */
  public static final String ALL_ARE_RANGE_INVALID = "<None of the assets are visible for the range>";
  public static final String RETIRED = "<Retired>";

  /**
   * Readers may pick columns by position, so keep this column order. The data variants append
   * their extra columns after ART_ESTABLISHED.
   */
  private static final String GET_ASSET_RELATIONS_BASE_SQL =
	  "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED FROM RAMSCHEMA.ASSET_RELATIONS";

  /**
   * The AR_ID bounds with ORDER BY AR_ID let callers read a source asset's relations one id range
   * at a time.
   */
  private static final String GET_ASSET_RELATIONS_SOURCE_ASSET_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID";

  
  /**
   * WITH CS makes DB2 read at cursor stability isolation.
   */
  private static final String GET_ASSET_RELATIONS_SOURCE_ASSET_DB2_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS";

  /**
   * The outer join keeps relations whose target has no asset row, with null asset columns. The
   * CASE then yields '1', the same as for an asset with a null A_LCID.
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

  private static final String GET_ASSET_RELATIONS_TARGET_ASSET_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID";
  
  private static final String GET_ASSET_RELATIONS_TARGET_ASSET_DB2_SQL =
	  GET_ASSET_RELATIONS_BASE_SQL + " WHERE ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS";

  /**
   * This is an inner join, so relations whose source asset row is missing are not returned.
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


  private static final Map<RelEndpoint, Map<BaseRAMSchemaAccess.DbType, String>> GET_ASSET_RELATIONS_SQL;

  
  private static final Map<RelEndpoint, Map<BaseRAMSchemaAccess.DbType, String>> GET_ASSET_RELATIONS_DATA_SQL;

  /**
   * Deletes only while the source asset has PENDING_STATUS = 0; otherwise no row is removed and
   * the update count is zero.
   */
  private static final String DELETE_RELATIONS_SQL = "DELETE FROM RAMSCHEMA.ASSETRELATION_SOURCE" +
  		        " WHERE AR_ID = ? AND EXISTS (SELECT 1 FROM RAMSCHEMA.ASSET WHERE ID = AR_SRC_ASSET AND"
  		        + " PENDING_STATUS = 0)";

  private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL;
  private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL;
  private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL;

  private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL;

  private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL;
  private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL;
  private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL_SERVER_SQL;

  private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL;
  private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL;

  /**
   * Paging is by key: pass the last AR_ID seen, or a value below all ids for the first page.
   */
  private static final String GET_ASSET_RELATIONS_BY_GUID_SQL =
      GET_ASSET_RELATIONS_BASE_SQL +" WHERE AR_EXTERNALID = ? AND AR_ID > ? ORDER BY AR_ID";

  private static final String GET_ASSET_RELATIONS_BY_GUID_DB2_SQL =
	      GET_ASSET_RELATIONS_BASE_SQL +" WHERE AR_EXTERNALID = ? AND AR_ID > ? ORDER BY AR_ID WITH CS";

  private static final String DELETE_ASSET_RELATION_TO_SQL =
      "DELETE FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE ART_ID = ? AND ART_ASSET = ?";

  private static final String CHANGE_TARGET_VERSION_SQL =
      "UPDATE RAMSCHEMA.ASSETRELATION_SOURCE SET AR_VERSION = ?, AR_CC = AR_CC+1 WHERE " +
      "AR_ID = ? ";

  /**
   * Clears the flags only while A_INLINE_CC still equals the value read earlier with
   * MS3_GET_INLINE_SQL. A concurrent mark-dirty bumps the counter, so this update then matches no
   * row and the newly set flag survives.
   */
  private static final String MARK_ASSET_INLINE_CLEAN_SQL =
      "UPDATE RAMSCHEMA.ASSET SET A_INLINE_FLAGS = ? WHERE ID = ? AND A_INLINE_CC = ?";

  private static final String SET_TGT_ESTABLISHED_SQL =
    "UPDATE RAMSCHEMA.ASSETRELATION_TARGET SET ART_ESTABLISHED =" +
    " ?  WHERE ART_ID = ? AND ART_ASSET = ?";

  /**
   * Matches only relations without a range type.
   */
  private static final String MS3_ASSET_RELATION_SRC_TGT_SQL =
      "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED" +
      " FROM RAMSCHEMA.ASSET_RELATIONS WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND " +
      "ART_ASSET = ? AND AR_RANGETYPE IS NULL";

  /**
   * Existence test. Each dialect stops after the first matching row.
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
  
  private static final Map<BaseRAMSchemaAccess.DbType, String> MS3_ASSET_RELATION_SRC_RANGE_SQL;

  private static final String MS3_GET_INLINE_SQL = "SELECT A_INLINE_CC, A_INLINE_FLAGS FROM RAMSCHEMA.ASSET WHERE " +
                "ID = ?";

  private static final String VALID_SOURCE_RELATIONSHIP_SQL = "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE " +
  		        "AR_ID = ? AND AR_SRC_ASSET = ?";

  private static final String VALID_TARGET_RELATIONSHIP_SQL = "SELECT 1 FROM RAMSCHEMA.ASSETRELATION_TARGET WHERE " +
		        "ART_ID = ? AND ART_ASSET = ?";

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
  
}
