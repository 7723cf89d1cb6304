package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.storage.IAccessContext;
import com.ibm.ram.was.ServerAccess;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import commonj.sdo.DataObject;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Favorite lookups, asset queries by external id, and the busy-asset status and
// cleanup routines that run against the database through JDBC mediators and statements.
public final class RAMSchemaAccess extends BaseRAMSchemaAccess {
    private JDBCMediator getFavoriteById;
    private JDBCMediator getFavoritesByUser;
    private JDBCMediator getFavoritesByUserAndType;

    public RAMDataRoot getFavorite(int favoriteId) throws IRepositoryAccess.FavoriteNotFoundException {
        try {
    
            ConnectionWrapper cw = getConnectionWrapper();
            
            // The mediator is created on first use and then kept. Later calls only attach the
            // current connection wrapper to it.
            if ( getFavoriteById == null ){
                getFavoriteById = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoriteByID(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getFavoriteById.setConnectionWrapper(cw);
            }
            
            DataObject paramDO = getFavoriteById.getParameterDataObject();
            paramDO.setInt(JDBCMetaData.FAVORITE_ID_PARM, favoriteId);
            RAMDataRoot result = (RAMDataRoot) getFavoriteById.getGraph(paramDO);
            // An id with no matching row yields an empty favorites list, which is reported as not
            // found.
            if ( result.getFavorites().isEmpty() ){
                throw new IRepositoryAccess.FavoriteNotFoundException(MessageFormat.format(CoreMessages.getString("RAMSchemaAccess.extPointNotFound"), favoriteId));
            }
            
            return adaptSDOObjectForLazyLoad( result );
            
        } catch ( InvalidMetadataException e ) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch ( MediatorException e ){
            throwRepositoryException(e);
            // Reached only if throwRepositoryException returns normally.
            return null;
        } finally {
            // Runs on success and on failure alike, so the cached mediator is closed after every
            // lookup.
            closeMediator(getFavoriteById, true, true);
        }
    }

    
    public RAMDataRoot getFavorites( User user ) {
        
        try { 
    
            ConnectionWrapper cw = getConnectionWrapper();
            
            // Created on first use and then reused; each call attaches the current connection
            // wrapper.
            if ( getFavoritesByUser == null ){
                getFavoritesByUser = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoritesByUserID(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getFavoritesByUser.setConnectionWrapper(cw);
            }
            
            DataObject paramDO = getFavoritesByUser.getParameterDataObject();
            paramDO.setInt(JDBCMetaData.FAVORITE_UID_PARM, user.getId());
            return adaptSDOObjectForLazyLoad( (RAMDataRoot) getFavoritesByUser.getGraph(paramDO) );
            
        } catch ( InvalidMetadataException e ) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch ( MediatorException e ){
            throwRepositoryException(e);
            return null;
        } finally {
            closeMediator(getFavoritesByUser, true, true);
        }
    }

    
    public RAMDataRoot getFavorites( User user, FavoriteType type ) {
        
        try { 
    
            ConnectionWrapper cw = getConnectionWrapper();
            
            // Created on first use and then reused; each call attaches the current connection
            // wrapper.
            if ( getFavoritesByUserAndType == null ){
                getFavoritesByUserAndType = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFavoritesByUserIDAndType(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
            } else {
                getFavoritesByUserAndType.setConnectionWrapper(cw);
            }
            
            DataObject paramDO = getFavoritesByUserAndType.getParameterDataObject();
            paramDO.setInt(JDBCMetaData.FAVORITE_UID_PARM, user.getId());
            paramDO.setInt(JDBCMetaData.FAVORITE_TYPE_PARM, type.getValue() );
            
            return adaptSDOObjectForLazyLoad( (RAMDataRoot) getFavoritesByUserAndType.getGraph(paramDO) );
            
        } catch ( InvalidMetadataException e ) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch ( MediatorException e ){
            throwRepositoryException(e);
            return null;
        } finally {
            closeMediator(getFavoritesByUserAndType, true, true);
        }
    }

    
    public ClosableIterator getAssetsForExternalIdIterator(String externalId) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean failed = true;
        try {
            String query = null;
            // DB_TYPE 1 and 2 are treated as DB2 and get the WITH CS clause. All other types run
            // the same query without it.
            boolean db2 = DB_TYPE == 1 || DB_TYPE == 2;
            if (db2)
                query = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE EXTERNALID = ?  WITH CS";
            else
                query = "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE EXTERNALID = ? ";

            // HOLD_CURSORS_OVER_COMMIT keeps the result set open across commits, because it is
            // read through the returned iterator after this method has returned.
            stmt = cw.getConnection().prepareStatement(query,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY,ResultSet.HOLD_CURSORS_OVER_COMMIT);
            stmt.setString(1, externalId);
            rset = stmt.executeQuery();
            // Cleared only once the query has run. From here the AssetIterator owns rset and stmt,
            // and the finally block leaves them open for it.
            failed = false;
            return new BaseRAMSchemaAccess.AssetIterator (rset, stmt);
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally{
            if ( failed ){
                closeConnectionWrapper(rset, stmt, true);
            }
        }
    }

    
    public Asset_sdo createSubmissionAsset(int mainAssetId, ManifestBuilder bldr, boolean delta,
            InputStream assetContents, IAccessContext context ) throws IRepositoryAccess.AssetAlreadyExistsException, 
            IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
        try {
            RAMDataRoot rootWithAssetForId = getAssetForId(mainAssetId);
            // Takes the first asset in the root returned for mainAssetId.
            Asset_sdo assetSDO = (Asset_sdo) rootWithAssetForId.getAssets().get(0);
            
            // The manifest id must equal the stored external id. An update may not move an asset
            // to another external id.
            if( !assetSDO.getExternalId().equals(bldr.getId()) ){
                throw new IRepositoryAccess.RepositoryException(new StringBuilder("Cannot change Asset's external id in an update. ")
                        .append( assetSDO.getExternalId() ).append('/').append(assetSDO.getVersion())
                        .toString());
            }
            
            return saveAsset( BaseRAMSchemaAccess.SaveAssetType.createSubmissionAsset, rootWithAssetForId, bldr, assetSDO.getManagementStyle(), delta, assetContents, context, true, true, true);
        } finally {
            // The contents stream is closed on every path, including when the id check throws. A
            // failure while closing is ignored, so it never hides the outcome of the save.
            try {
                if (assetContents != null)
                    assetContents.close();
            } catch(IOException e) {
                //ignore the exception.
            }
        }
    }

    
    public RAMDataRoot getAsset(AssetIdentification assetIdentification) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.DeadlockException {
       // Pending and non-pending assets with the same GUID and version are looked up by separate
       // queries.
       if (!assetIdentification.isPendingAsset()) {
           return getAssetForExternalId(assetIdentification.getGUID(), assetIdentification.getVersion());
       }
       else {
           return getAssetForExternalIdPending(assetIdentification.getGUID(), assetIdentification.getVersion());
       }
    }
    
    
    public AssetIdentification getAssetIdentification( int id ) throws IRepositoryAccess.AssetNotFoundException {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = cw.getConnection().prepareStatement("SELECT EXTERNALID, VERSION, PENDING_STATUS FROM RAMSCHEMA.ASSET WHERE ID = ?");
            stmt.setInt(1, id);
            rset = stmt.executeQuery();
            if ( rset.next() ){
                // pending status 2 marks a pending asset
                return new AssetIdentification( rset.getString(1), rset.getString(2), rset.getShort(3) == 2, null );
            }
            throw new IRepositoryAccess.AssetNotFoundException( MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.asset_not_found_internal"), id) );
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }
    
    
    public List<Integer> getUserGroupIdsForUser( int userDBID ) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            qStmt = cw.getConnection().prepareStatement(" SELECT USERGROUPID FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?");
            qStmt.setInt(1, userDBID);
            rset = qStmt.executeQuery();
            List<Integer> ugids;
            if ( rset.next() ){
                ugids = new ArrayList<Integer>(10);
                do {
                    ugids.add(rset.getInt(1));
                    
                } while ( rset.next() );
            } else {
                // No rows gives the shared immutable empty list, so callers must not add to the
                // returned list.
                ugids = Collections.emptyList();
            }
            return ugids;
            
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }
    
    
    public IRepositoryAccess.BusyUpdating getBusyUpdatingStatus( int assetID ){
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            // For DB_TYPE 3, LOCALTIMESTAMP is selected in place of CURRENT_TIMESTAMP. Either way,
            // the second column is the database's current time, which is compared with BA_TIME.
            qStmt = cw.getConnection().prepareStatement((DB_TYPE != 3)
                    ? "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_SERVER FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?"
                    : "SELECT BA_TIME, LOCALTIMESTAMP, BA_SERVER FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?");
            qStmt.setInt(1, assetID);
            rset = qStmt.executeQuery();
            if (!rset.next()) {
                // An asset with no BUSY_ASSET row is not busy.
                return IRepositoryAccess.BusyUpdating.notBusy;
            }
            
            Timestamp upTime = rset.getTimestamp(1);
            Timestamp currentTime = rset.getTimestamp(2);
            // 600000 ms is ten minutes. Both times come from the same database row, so the age is
            // measured on the database clock and not on this server's clock. An entry ten minutes
            // old or newer always counts as busy.
            if ((currentTime.getTime() - upTime.getTime()) <= 600000)
                return IRepositoryAccess.BusyUpdating.busy;
            
            if (!ServerAccess.INSTANCE.isNetworkEnvironment()) {
                // no server to notify so just return busy
                return IRepositoryAccess.BusyUpdating.busy;
            }
            
            try {
                // For an older entry, ask the server recorded in BA_SERVER, waiting up to 5
                // seconds. If it answers as active the asset stays busy; otherwise the entry may
                // be stale and the result is maybeBusy.
                return NotificationManager.INSTANCE.isServerActive(rset.getString(3), 5, TimeUnit.SECONDS) ? 
                        IRepositoryAccess.BusyUpdating.busy : IRepositoryAccess.BusyUpdating.maybeBusy;
            } catch (InterruptedException e) {
                // If we are interrupted, set the thread interrupted status and return that the asset is busy
                Thread.currentThread().interrupt();
                return IRepositoryAccess.BusyUpdating.busy;
            }
            
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }

    
    public void forceNotBusy(int assetId) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            String stmtsql = null;
            switch (DB_TYPE)
            {
            case 3:
                stmtsql = "SELECT BA_TIME, LOCALTIMESTAMP, BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";
                break;
            case 4:
                stmtsql = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ?";
                break;
            default:
                stmtsql = "SELECT BA_TIME, CURRENT_TIMESTAMP, BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_ASSETID = ? FOR UPDATE";
            }
            // CONCUR_UPDATABLE is required for rset.deleteRow(). In every case except 4, the
            // statement also carries FOR UPDATE, which locks the row while it is checked and
            // removed.
            qStmt = cw.getConnection().prepareStatement(stmtsql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE,ResultSet.HOLD_CURSORS_OVER_COMMIT);
            qStmt.setInt(1, assetId);
            rset = qStmt.executeQuery();
            if ( !rset.next() ){
                return;
            }
            
            Timestamp upTime = rset.getTimestamp(1);
            Timestamp currentTime = rset.getTimestamp(2);
            // Same ten-minute threshold as getBusyUpdatingStatus, so a newer entry is left in
            // place. Storage is cleaned up before the row is deleted, so if cleanUp throws
            // IOException the row remains and the cleanup can be tried again.
            if ((currentTime.getTime() - upTime.getTime()) > 600000) {
                String uri = rset.getString(3);
                String type = rset.getString(4);
                java.net.URI assetUri = new java.net.URI(uri);
                RepositoryStorageAccess storage = new RepositoryStorageAccess();
                storage.cleanUp(assetUri, type);
                rset.deleteRow();
            }

        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (URISyntaxException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (IOException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }

    
    public void startupCleanup(String server) {

        // This code relies on mechanisms provided by the 7.1.1.1 and higher level server
        // so test to see if we are in the correct stream and level
        boolean triggerAvailble = testServerVersion("7.1.1.1.v20090226");
        // Without the required server level, nothing is cleaned up and the BUSY_ASSET rows are
        // left untouched.
        if (!triggerAvailble)
            return;

        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement qStmt = null;
        ResultSet rset = null;
        try {
            String serverName = null;
            // With no server given outside a network environment, serverName stays null, and the
            // rows whose BA_SERVER is NULL are the ones cleaned up.
            if (Utilities.isEmptyString(server)) {
                if (ServerAccess.INSTANCE.isNetworkEnvironment() )
                    serverName = ServerAccess.INSTANCE.getFullServerName();
            } else {
                serverName = server;                
            }

            String stmtsql = null;
            switch (DB_TYPE) {
            case 4: {
                stmtsql = serverName != null ? "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ?" :
                                            "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL";
                break;
                }
            default: {
                // FOR UPDATE locks each selected row so it can be deleted through the cursor. Case
                // 4 uses the same selection without that clause.
                stmtsql = serverName != null ? "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER = ? FOR UPDATE" :
                                            "SELECT BA_URI, BA_TYPE FROM RAMSCHEMA.BUSY_ASSET WHERE BA_SERVER IS NULL FOR UPDATE";
                }
            }
            
            qStmt = cw.getConnection().prepareStatement(stmtsql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE,ResultSet.HOLD_CURSORS_OVER_COMMIT);
            // Only the "BA_SERVER = ?" form has a parameter to bind; the IS NULL form has none.
            if (serverName != null)
                qStmt.setString(1, serverName);
            
            rset = qStmt.executeQuery();
            RepositoryStorageAccess storage = new RepositoryStorageAccess();
            while ( rset.next() ){
                String uri = rset.getString(1);
                String type = rset.getString(2);
                java.net.URI assetUri = new java.net.URI(uri);
                storage.cleanUp(assetUri, type);
                rset.deleteRow();
                // Each deleted row is committed on its own, so rows already cleaned stay removed
                // if a later row fails. The loop can keep reading after the commit only because
                // the cursor was opened with HOLD_CURSORS_OVER_COMMIT.
                commitConnectionWrapper();
            }

        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (URISyntaxException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (IOException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            closeConnectionWrapper(rset, qStmt, true);
        }
    }

}
