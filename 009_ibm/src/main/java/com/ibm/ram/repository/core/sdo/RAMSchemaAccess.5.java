package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import commonj.sdo.DataObject;
import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;

public final class RAMSchemaAccess extends BaseRAMSchemaAccess {

    /**
     * Returns the row only while PERSIST_COUNT still equals the expected value, which makes the
     * count an optimistic version check. Callers read and update the columns by position: 1
     * STORAGE_URI, 2 PERSIST_COUNT, 3 LAST_DIRTY.
     */
    private static String COMMIT_MERGE_SQL = "SELECT STORAGE_URI, PERSIST_COUNT, LAST_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ? AND PERSIST_COUNT = ?";

    public InputStreamInformation downloadAsset(final Asset_sdo asset) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetNotFoundException {
        int currentVersion = SDOPackage.eINSTANCE.getCurrentAssetRowVersion();
        Asset_sdo assetsdo;
        // A row version other than the current one causes a reload by id, and the first asset of
        // the result is used instead of the one passed in.
        if (asset.getRowVersion() != currentVersion) {
            RAMDataRoot dataRoot = getAssetForId(asset.getId());
            assetsdo = (Asset_sdo) dataRoot.getAssets().get(0);
        } else {
            assetsdo = asset;
        }
        final Asset_sdo finalAsset = assetsdo;
        // Captured once here. Any change to the count after this point makes aboutToCommit() find
        // no row and return false.
        final int persistCount = assetsdo.getPersistCount();
        java.net.URI storageURI = null;
        try {
            storageURI = new java.net.URI(assetsdo.getStorageURI());
        } catch (URISyntaxException ex) {
            throw new IRepositoryAccess.AssetNotFoundException("Invalid storage URI for asset " + assetsdo.getId());
        }
        try {
            return new RepositoryStorageAccess().downloadAsset(storageURI, new MergeRASController() {

                private Connection connection;

                private PreparedStatement stmt;

                private ResultSet rset;

                private Timestamp originalLastDirty;

                private int assetPersistCount = persistCount;

                public Asset mergeRequired() {
                    return getManifestFromDatabase(finalAsset);
                }

                // Runs on the connection left open by aboutToCommit(). commit becomes true only
                // after the row is found and updated, so an SQL error or a missing row reaches
                // closeAll with the commit flag false.
                public void committed(java.net.URI storageURI) {
                    boolean commit = false;
                    try {
                        stmt = connection.prepareStatement(COMMIT_MERGE_SQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
                        stmt.setInt(1, finalAsset.getId());
                        stmt.setInt(2, assetPersistCount);
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            String currentURI = rset.getString(1);
                            String newURI = storageURI.toString();
                            // The storage URI column is written only when the download stored the
                            // asset under a different URI.
                            if (!newURI.equals(currentURI)) {
                                rset.updateString(1, newURI);
                            }
                            // Writes back the LAST_DIRTY value read in aboutToCommit(), so this
                            // merge leaves LAST_DIRTY as it was before the commit began.
                            rset.updateTimestamp(3, originalLastDirty);
                            rset.updateRow();
                            commit = true;
                        } else {
                            LOGGER.error("Error committing change: couldn't find the asset again with current persist count.");
                        }
                    } catch (SQLException e) {
                        LOGGER.error("Error commiting change", e);
                    } finally {
                        RAMSchemaAccess.closeAll(rset, stmt, connection, commit);
                    }
                }

                // Only closes the handles with the commit flag false. After a successful
                // aboutToCommit(), rset and stmt are already null, so only the connection is left
                // open at this point.
                public void backout() {
                    RAMSchemaAccess.closeAll(rset, stmt, connection, false);
                }

                // Opens a connection that stays open until committed() or backout(). The row
                // matching both the id and the captured persist count is locked by bumping
                // PERSIST_COUNT. Returns false when no row matches because another writer already
                // changed the count.
                public boolean aboutToCommit() {
                    connection = createJDBCConnection("RAM_Con");
                    try {
                        stmt = connection.prepareStatement(COMMIT_MERGE_SQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
                        stmt.setInt(1, finalAsset.getId());
                        stmt.setInt(2, assetPersistCount);
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            originalLastDirty = rset.getTimestamp(3);
                            // Increments the field as well as the column, so committed() must look
                            // the row up by the new value. For example, a count of 5 is written as
                            // 6, and committed() then queries for 6.
                            rset.updateInt(2, ++assetPersistCount);
                            rset.updateRow();
                            // leave the locks until committed() has been called
                            closeAll(rset, stmt, null, false);
                            // Cleared so that committed() and backout() later pass null for these
                            // handles instead of the ones already closed here.
                            rset = null;
                            stmt = null;
                            return true;
                        }
                        closeAll(rset, stmt, connection, false);
                    } catch (SQLException e) {
                        LOGGER.error("Error preparing to commit a merge.", e);
                        closeAll(rset, stmt, connection, false);
                    }
                    return false;
                }
            }, new AccessContext());
                        
        } catch (IOException exc) {
            throw new IRepositoryAccess.RepositoryException(exc);
        }
    }

    private JDBCMediator getAllAssetTypesForCommunityQuery;

    /**
     * The mediator is built on the first call and rebound to a fresh connection wrapper on later
     * calls. It is closed in finally on every path.
     */
    public RAMDataRoot getAssetTypes(ResourceGroup community) {
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getAllAssetTypesForCommunityQuery == null) {
                switch (DB_TYPE) {
                    case 3:
                    case 4:
                        // Same query as the default branch, except that the resource group columns
                        // carry RESGRP_ aliases; it is paired with
                        // getAssetTypeByCommunityQuery(true).
                        getAllAssetTypesForCommunityQuery = JDBCMediatorFactory.soleInstance.createMediator(
                                JDBCMetaData.getAssetTypeByCommunityQuery(true), SDOPackage.eINSTANCE.getRAMDataRoot(), 
                                  "SELECT ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER, ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER, RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID FROM (RAMSCHEMA.ASSETTYPE ATYPE LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?) LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL",
                                cw);
                        break;
                    default:
                        getAllAssetTypesForCommunityQuery = JDBCMediatorFactory.soleInstance.createMediator(
                            JDBCMetaData.getAssetTypeByCommunityQuery(false), SDOPackage.eINSTANCE.getRAMDataRoot(), 
                              "SELECT ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER, ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER, RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID FROM (RAMSCHEMA.ASSETTYPE ATYPE LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?) LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL",
                            cw);
                        break;
                }
            } else {
                getAllAssetTypesForCommunityQuery.setConnectionWrapper(cw);
            }
            DataObject parmDO = getAllAssetTypesForCommunityQuery.getParameterDataObject();
            // Index 0 is the single ? in the join condition. The community id sits in the ON
            // clause rather than WHERE, so every unrestricted asset type stays in the result.
            // Restricted types appear only when linked to this community.
            parmDO.setInt(0, community.getId());            
            return adaptSDOObjectForLazyLoad((RAMDataRoot) getAllAssetTypesForCommunityQuery.getGraph(parmDO));
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getAllAssetTypesForCommunityQuery, true, true);
        }       
    }

    /**
     * Returns a new converter on every call.
     */
    public RAMURIConverter getRAMURIConverter() {
        return new RAMURIConverterImpl(this);
    }

    private JDBCMediator getStateByNameMediator;

    public RAMDataRoot getAssetState(String stateName) throws IRepositoryAccess.StateNotFoundException {
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getStateByNameMediator == null) {
                getStateByNameMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getStateExternalIdQuery(),
                        SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getStateByNameMediator.setConnectionWrapper(cw);
            }
            DataObject paramDO = getStateByNameMediator.getParameterDataObject();
            paramDO.setString("STATENAME", stateName);
            RAMDataRoot root = (RAMDataRoot) getStateByNameMediator.getGraph(paramDO);
            // An empty state list means no state has this name.
            if (root.getStates().isEmpty()) {
                throw new IRepositoryAccess.StateNotFoundException(MessageFormat.format(CoreMessages
                        .getString("exp_ramschemaAccess.state_not_found"), stateName));
            }
            return root;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getStateByNameMediator, true, true);
        }
    }

    private JDBCMediator getAssetTypeByIDMediator;

    public RAMDataRoot getAssetType(int dbid)
            throws IRepositoryAccess.AssetTypeNotFoundException {
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getAssetTypeByIDMediator == null) {
                getAssetTypeByIDMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetTypeIdQuery(),
                        SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getAssetTypeByIDMediator.setConnectionWrapper(cw);
            }
            DataObject paramDO = getAssetTypeByIDMediator.getParameterDataObject();
            paramDO.setInt("ASSETTYPE_ID", dbid);
            RAMDataRoot assetTypeRoot = adaptSDOObjectForLazyLoad((RAMDataRoot) getAssetTypeByIDMediator.getGraph(paramDO));
            if (assetTypeRoot.getAssetTypes().isEmpty()) {
                throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), new Integer(dbid)));
            }
            return assetTypeRoot;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getAssetTypeByIDMediator, true, true);
        }
        
    }

    private JDBCMediator getAssetTypeByNameMediator;

    public RAMDataRoot getAssetTypesByName(String name)
            throws IRepositoryAccess.AssetTypeNotFoundException {
        // Normalized before the lookup, and the not-found message reports the normalized name, not
        // the one passed in.
        name = Utilities.normalizeString(name);
        try {
            ConnectionWrapper cw = getConnectionWrapper();
            if (getAssetTypeByNameMediator == null) {
                getAssetTypeByNameMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getAssetTypesByNameQuery(DB_TYPE),
                        SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getAssetTypeByNameMediator.setConnectionWrapper(cw);
            }
            DataObject paramDO = getAssetTypeByNameMediator.getParameterDataObject();
            paramDO.setString("ASSETTYPE_NAME", name);
            RAMDataRoot assetTypeRoot = adaptSDOObjectForLazyLoad((RAMDataRoot) getAssetTypeByNameMediator.getGraph(paramDO));
            if (assetTypeRoot.getAssetTypes().isEmpty()) {
                throw new IRepositoryAccess.AssetTypeNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.assettype_not_found"), name));
            }
            return assetTypeRoot;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // unreachable
            return null;
        } finally {
            closeMediator(getAssetTypeByNameMediator, true, true);
        }
    }

    /**
     * Keyset paging: pass the last user id already read to fetch the next batch in id order. WITH
     * CS asks DB2 for cursor-stability isolation.
     */
    private static final String GET_USERS_FOR_USERGROUP_ITERATOR_SQL_DB2 = "SELECT US.ID, US.NAME, US.EMAIL, US.PHONE, US.USERID, US.EMAIL_FORMAT, US.SUBSCRIPTION_FREQUENCY, US.UID_STATUS"
            + " FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US"
            + " WHERE US.ID = UGU.USERID AND UGU.USERGROUPID = ?"
            + " AND UGU.USERID > ? ORDER BY ID WITH CS";

    private static final String GET_USER_FROM_USERGROUP_SQL = "SELECT ID, NAME, EMAIL, PHONE, US.USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS"
            + " FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US "
            + " WHERE ID = UGU.USERID AND UGU.USERGROUPID = ? AND US.USERID = ?";

    private static final String DELETE_ALL_USERS_FROM_USERGROUP = "DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ?";

    /**
     * Removes only memberships whose control counter is at or below the given value, keeping rows
     * with a higher counter.
     */
    private static final String DELETE_ALL_UNSYNCHRONIZED_USERS_FROM_USERGROUP = "DELETE FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ? AND UGU_CONTROL_COUNTER <= ?";

    private UniqueKeyMediator favoriteUniqueKeyMediator;
    
    private JDBCMediator getFavoriteByIdMediator;
    
    private static final String UPDATE_FAVORITE_DATA_SQL = "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?";

    /**
     * FOR UPDATE locks the row while its LOB is rewritten.
     */
    private static final String UPDATE_FAVORITE_DATA_DB2_ORACLE_SQL = "SELECT FV_DATA FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE";

    /**
     * Oracle needs a non-null LOB locator before data can be written through it, so a null column
     * is first set to an empty CLOB. The null check leaves existing data untouched.
     */
    private static final String UPDATE_FAVORITE_DATA_EMPTYCLOB_ORACLE_SQL = "UPDATE RAMSCHEMA.FAVORITE SET FV_DATA = EMPTY_CLOB() WHERE FV_ID = ? AND FV_DATA IS NULL";

    private static final String UPDATE_FAVORITE_IMAGE_SQL = "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ?";

    private static final String UPDATE_FAVORITE_IMAGE_DB2_ORACLE_SQL = "SELECT FV_IMAGE FROM RAMSCHEMA.FAVORITE WHERE FV_ID = ? FOR UPDATE";

    /**
     * Same as for FV_DATA, applied to the image BLOB.
     */
    private static final String UPDATE_FAVORITE_IMAGE_EMPTYBLOB_ORACLE_SQL = "UPDATE RAMSCHEMA.FAVORITE SET FV_IMAGE = EMPTY_BLOB() WHERE FV_ID = ? AND FV_IMAGE IS NULL";


    private JDBCMediator getFavoriteById;

    private JDBCMediator getFavoritesByUser;

    private JDBCMediator getFavoritesByUserAndType;
    
    private static final String GET_ASSET_BY_EXTERNAL_ID_SQL = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS"
            + " FROM RAMSCHEMA.ASSET ASSET  WHERE EXTERNALID = ? ";

    private static final String GET_ASSET_BY_EXTERNAL_ID_DB2_SQL = GET_ASSET_BY_EXTERNAL_ID_SQL + " WITH CS";

        
    private static final String GET_ASSET_IDENTIFICATION_SQL = "SELECT EXTERNALID, VERSION, PENDING_STATUS"
        + " FROM RAMSCHEMA.ASSET WHERE ID = ?";

    
    private final static String USER_GROUPS_FOR_USER_SQL = " SELECT USERGROUPID"
        + " FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?";
    
    
    //-- Lastly, the "busy asset" table.
	private final static String IS_BUSY_SQL = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_SERVER" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";

    private final static String IS_BUSY_ORACLE_SQL = "SELECT BA_TIME, LOCALTIMESTAMP BA_SERVER" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";

    /**
     * CURRENT_TIMESTAMP comes from the database, so BA_TIME is compared against the database clock
     * rather than the application server's.
     */
    private final static String GET_BUSY_URL_SQL = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";

    /**
     * SQL Server variant without FOR UPDATE, which that database does not accept on a plain
     * SELECT.
     */
    private final static String GET_BUSY_URL_SQLSERVER_SQL = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";

    private final static String GET_BUSY_URL_ORACLE_SQL = "SELECT BA_TIME, LOCALTIMESTAMP, BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";

    private final static String GET_BUSY_URL_STARTUP_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ? FOR UPDATE";

    private final static String GET_BUSY_URL_STARTUP_SQLSERVER_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ?";

    /**
     * Needs its own query because BA_SERVER = ? never matches a NULL column.
     */
    private final static String GET_BUSY_URL_STARTUP_NULL_SERVER_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL FOR UPDATE";

    private final static String GET_BUSY_URL_STARTUP_NULL_SERVER_SQLSERVER_SQL = "SELECT BA_URI, BA_TYPE" + " FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL";

}
