package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.sdo.InlineChange;
import java.util.EnumMap;
import java.util.Map;

public abstract class RAMSchemaAccess751 extends RAMSchemaAccess72 {

    /**
     * Only sourceAsset and targetAsset are keys in the relation statement maps, so looking up none
     * or bothAssets returns null.
     */
    private enum RelEndpoint { none, targetAsset, sourceAsset, bothAssets };

    // statements that get a range of an asset's source or target relations, by endpoint and database type
    private static final Map<RelEndpoint, Map<DbType, String>> GET_ASSET_RELATIONS_SQL;
    
    // the same statements with additional columns of the asset at the other end of each relation
    private static final Map<RelEndpoint, Map<DbType, String>> GET_ASSET_RELATIONS_DATA_SQL;

    // mark the assets at the other end of an asset's relations as having changed relations
    private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL;
    private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL;
    private static final String TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL;

    private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL;
    private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_ORACLE_SQL;
    private static final String TOUCH_RELATIONS_TGT_NOTIFICATION_SQL_SERVER_SQL;

    private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL;
    private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_ORACLE_SQL;
    private static final String TOUCH_RELATIONS_SRC_LEGACY_RANGE_NOTIFICATION_SQL_SERVER_SQL;

    
    // checks whether a matching source relation with the given range type exists
    private static final Map<DbType, String> MS3_ASSET_RELATION_SRC_RANGE_SQL;
    
    // mark for entitlements the assets whose lifecycle master is mastered by the given lifecycle
    private static final String MARK_ENTITLE_DIRTY_MASTER_SQL;
    private static final String MARK_ENTITLE_DIRTY_MASTER_ORACLE_SQL;
    private static final String MARK_ENTITLE_DIRTY_MASTER_SQL_SERVER_SQL;

    // mark for entitlements the assets whose lifecycle has the given master
    private static final String MARK_ENTITLE_DIRTY_COMMUNITY_SQL;
    private static final String MARK_ENTITLE_DIRTY_COMMUNITY_ORACLE_SQL;
    private static final String MARK_ENTITLE_DIRTY_COMMUNITY_SQL_SERVER_SQL;
    
    // mark for entitlements the asset of the given lifecycle
    private static final String MARK_ENTITLE_DIRTY_ASSET_SQL;
    private static final String MARK_ENTITLE_DIRTY_ASSET_ORACLE_SQL;
    private static final String MARK_ENTITLE_DIRTY_ASSET_SQL_SERVER_SQL;

    
    static {
        {
            Map<RelEndpoint, Map<DbType, String>> getAR = new EnumMap<RelEndpoint, Map<DbType, String>>(RelEndpoint.class);

            Map<DbType, String> sql = new EnumMap<DbType, String>(DbType.class);
            // WITH CS requests cursor stability and appears only in the Derby and DB2 forms; the
            // Oracle and SQL Server forms omit the clause. BETWEEN includes both ends of the id
            // range, and rows come back in ascending AR_ID order within it.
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
            // The outer join keeps relations whose target has no ASSET row. Their AST columns come
            // back null, and the CASE yields '1', the same as for a target whose A_LCID is null.
            sql.put(DbType.derby, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.db2, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.oracle, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            sql.put(DbType.sqlServer, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.STATEID, CASE WHEN AST.A_LCID IS NULL THEN '1' ELSE '0' END FROM RAMSCHEMA.ASSET_RELATIONS LEFT OUTER JOIN RAMSCHEMA.ASSET AST ON ART_ASSET = AST.ID WHERE AR_SRC_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            getAR.put(RelEndpoint.sourceAsset, sql);
            
            sql = new EnumMap<DbType, String>(DbType.class);
            // Unlike the source-side statement, this is an inner join on the source asset, so a
            // relation whose source has no ASSET row is not returned. Column 16 here is
            // AST.EXTERNALID and column 17 is AST.STATEID. The source-side form has STATEID at 16
            // and the lifecycle flag at 17, so readers of these rows must pick columns by
            // endpoint.
            sql.put(DbType.derby, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.db2, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID WITH CS");
            sql.put(DbType.oracle, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            sql.put(DbType.sqlServer, "SELECT AR_ID, AR_SRC_ASSET, AR_TGT_RELTYPE, AR_EXTERNALID, AR_VERSION, AR_RANGETYPE, AR_USER, AR_CREATED, AR_STATE, AR_CC, AR_MODIFIED, ART_ASSET, ART_ESTABLISHED, AST.VERSION, AST.NAME, AST.EXTERNALID, AST.STATEID FROM RAMSCHEMA.ASSET_RELATIONS, RAMSCHEMA.ASSET AST  WHERE AR_SRC_ASSET = AST.ID AND ART_ASSET = ? AND AR_ID BETWEEN ? AND ? ORDER BY AR_ID");
            getAR.put(RelEndpoint.targetAsset, sql);

            GET_ASSET_RELATIONS_DATA_SQL = getAR;
        }

        // This touches the sources of relations whose target is the bound asset. Because of the IN
        // subquery, an asset with several such relations is updated once per execution, so its
        // counter rises by one. OR-ing the flag leaves it set on repeats while A_INLINE_CC keeps
        // increasing.
        TOUCH_RELATIONS_SRC_NOTIFICATION_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ?)";
        
        // The Oracle form calls RAMSCHEMA.BITOR and the SQL Server form uses the | operator in
        // place of a function. The three variants of each touch must keep the same WHERE clause.
        TOUCH_RELATIONS_SRC_NOTIFICATION_ORACLE_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = RAMSCHEMA.BITOR(A_INLINE_FLAGS, "
                + UtilitiesCommon.getAsBits(InlineChange.relations) + ")"
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ?)";
        
        TOUCH_RELATIONS_SRC_NOTIFICATION_SQL_SERVER_SQL = "UPDATE RAMSCHEMA.ASSET"
                + " SET A_INLINE_CC = A_INLINE_CC+1, A_INLINE_FLAGS = A_INLINE_FLAGS | "
                + UtilitiesCommon.getAsBits(InlineChange.relations)
                + " WHERE ID IN (SELECT AR_SRC_ASSET FROM RAMSCHEMA.ASSET_RELATIONS WHERE ART_ASSET = ?)";

        // This mirrors the source touch: the bound value is a source asset, and the targets of its
        // relations are updated.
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


        // This matches the source touch but only follows relations that carry a range type. A
        // source whose relations to the bound asset all have a null AR_RANGETYPE is left
        // untouched.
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
            MS3_ASSET_RELATION_SRC_RANGE_SQL = new EnumMap<DbType, String>(DbType.class);
            // Every key column is compared with =, so a null range type, stored or bound, never
            // matches.
            String genericSql =
                    "SELECT 1"
                    + " FROM RAMSCHEMA.ASSETRELATION_SOURCE"
                    + " WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?";
            // DB2 and Derby append FETCH FIRST ROW ONLY so the scan stops after one match.
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.db2, genericSql+" FETCH FIRST ROW ONLY");
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.derby, genericSql+" FETCH FIRST ROW ONLY");
            // The hint only guides the optimizer and does not cap the result, so this form can
            // return more than one row. Only whether any row comes back matters.
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.oracle, "SELECT /*+ FIRST_ROWS(1) */ 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?");
            // TOP(1) limits the SQL Server result to a single row.
            MS3_ASSET_RELATION_SRC_RANGE_SQL.put(DbType.sqlServer, "SELECT TOP(1) 1 FROM RAMSCHEMA.ASSETRELATION_SOURCE WHERE AR_SRC_ASSET = ? AND AR_TGT_RELTYPE = ? AND AR_EXTERNALID = ? AND AR_VERSION = ? AND AR_RANGETYPE = ?");
        }

        // This reaches two levels down from the bound lifecycle. If L2 has LC_MASTER = L1 and L3
        // has LC_MASTER = L2, binding L1 marks L3's asset but not L2's. The community statement
        // bound to L1 is what marks L2's asset.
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
        
        // The same local is reused for every variant, and each constant keeps the string it held
        // when it was assigned.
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
        
        // This reaches one level down: it marks the assets of lifecycles whose LC_MASTER is the
        // bound id, not the asset of the bound lifecycle itself.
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
        
        // This marks only the asset of the lifecycle whose LC_ID is bound. An id with no lifecycle
        // updates no rows.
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
}
