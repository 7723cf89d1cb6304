package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Collections;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Data access against the RAMSCHEMA tables: asset queries, state, owner and permission changes,
 * and helpers for schema and data migration.
 */
public final class RAMSchemaAccess extends BaseRAMSchemaAccess {
	
	/**
	 * Remove a numbered option from the tag.
	 * 
	 * @param tag The tag to remove the option from
	 * @param option The option number to remove
	 * @return The tag without the option, or an empty string if no options remain
	 */
	private String removeOption(String tag, int option) {
		// The number is padded with a space on both sides so that removing 3 cannot cut into 13 or
		// 31. An option only matches when a space follows it. For example, removing 5 from
		// "options 3 5 " gives "options 3 ".
		String optionValue = new StringBuilder(" ").append(option).append(' ').toString(); //$NON-NLS-1$
		int optionNdx = tag.indexOf(optionValue);
		if(optionNdx != -1) {
			tag = new StringBuilder(String.valueOf(tag.substring(0, optionNdx))).append(tag.substring(optionNdx + optionValue.length())).toString();
			// When only the keyword is left, the tag is dropped entirely. For example, removing 3
			// from "options 3 " leaves "options ", which becomes "".
			if(tag.trim().equals("options")) { //$NON-NLS-1$
				tag = ""; //$NON-NLS-1$
			}
		}
		return tag;
	}
    
    /**
     * Get the table space for a table in the RAMSCHEMA.
     * 
     * @param stmt The statement to use
     * @param tableToCheckAgainst The table whose table spaces are looked up
     * @return The string to be appended to the create statement
     */
    private String getCreateTableINClause(Statement stmt, String tableToCheckAgainst) {
        ResultSet rset = null;
        try {
            rset = stmt.executeQuery(new StringBuilder("SELECT TBSPACE, INDEX_TBSPACE, LONG_TBSPACE FROM SYSCAT.TABLES WHERE TABSCHEMA = 'RAMSCHEMA' AND TABNAME = '").append(tableToCheckAgainst).append('\'').toString()); //$NON-NLS-1$
            // If no row describes the table, the result is "".
            if(rset.next()) {
                String tbSpace = rset.getString(1);
                // The INDEX IN and LONG IN parts are only added when the primary table space is
                // known. If TBSPACE is null, the result is "" even when the other two columns hold
                // values.
                if(!rset.wasNull()) {
                    StringBuffer sb = new StringBuffer(50);
                    sb.append(" IN "); //$NON-NLS-1$
                    sb.append(tbSpace);
                    
                    tbSpace = rset.getString(2);
                    if(!rset.wasNull()) {
                        sb.append(" INDEX IN "); //$NON-NLS-1$
                        sb.append(tbSpace);
                    }
                    tbSpace = rset.getString(3);
                    if(!rset.wasNull()) {
                        sb.append(" LONG IN "); //$NON-NLS-1$
                        sb.append(tbSpace);
                    }
                    return sb.toString();
                }
            }
        } catch (SQLException e) {
            // An SQLException is logged, not thrown. The method then returns "", so the caller's
            // create statement falls back to the database's default table space placement.
            LOGGER.info("DB2 version not support SYSCAT.TABLES in expected format.", e); //$NON-NLS-1$
        } finally {
            // Only the result set is closed here; the statement belongs to the caller and stays
            // open.
            closeAll(rset, null, null, false);
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Add the roles for the Published state.
     * 
     * @param roleStmt
     * @param entitleStmt
     * @param gurStmt
     * @param searchRoleId
     * @param readRoleId
     * @param downloadRoleId
     * @param groupId
     * @throws SQLException
     */
    private void addSpecialRoles20080220(PreparedStatement roleStmt, PreparedStatement entitleStmt, PreparedStatement gurStmt, int searchRoleId, int readRoleId, int downloadRoleId, int groupId) throws SQLException {
        roleStmt.setInt(1, searchRoleId);
        roleStmt.setString(2, "Search"); //$NON-NLS-1$
        roleStmt.setInt(3, groupId);
        roleStmt.setString(4, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Search\"/>"); //$NON-NLS-1$
        roleStmt.setString(5, "Search asset when in published state."); //$NON-NLS-1$
        roleStmt.addBatch();
        roleStmt.clearParameters();
        entitleStmt.setInt(1, searchRoleId);
        entitleStmt.setInt(2, 3);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        gurStmt.setInt(1, searchRoleId);
        gurStmt.addBatch();
        gurStmt.clearParameters();
        
        roleStmt.setInt(1, readRoleId);
        roleStmt.setString(2, "Read"); //$NON-NLS-1$
        roleStmt.setInt(3, groupId);
        roleStmt.setString(4, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Read\"/>"); //$NON-NLS-1$
        roleStmt.setString(5, "Read asset details when in published state."); //$NON-NLS-1$
        roleStmt.addBatch();
        roleStmt.clearParameters();
        entitleStmt.setInt(1, readRoleId);
        entitleStmt.setInt(2, 3);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, readRoleId);
        entitleStmt.setInt(2, 8);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, readRoleId);
        entitleStmt.setInt(2, 13);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        gurStmt.setInt(1, readRoleId);
        gurStmt.addBatch();
        gurStmt.clearParameters();
        
        roleStmt.setInt(1, downloadRoleId);
        roleStmt.setString(2, "Download"); //$NON-NLS-1$
        roleStmt.setInt(3, groupId);
        roleStmt.setString(4, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sdo:PublishedStateFixedTest xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sdo=\"http:///com/ibm/ram/repository/sdo.ecore\" kind=\"Download\"/>"); //$NON-NLS-1$
        roleStmt.setString(5, "Download asset when in published state."); //$NON-NLS-1$
        roleStmt.addBatch();
        roleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 3);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 6);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 8);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        entitleStmt.setInt(1, downloadRoleId);
        entitleStmt.setInt(2, 13);
        entitleStmt.addBatch();
        entitleStmt.clearParameters();
        gurStmt.setInt(1, downloadRoleId);
        gurStmt.addBatch();
        gurStmt.clearParameters();
    }

    
    /**
     * add the assettype configuration as part of the process.
     * 
     * @param resSet
     *                The resource set used when migrating the asset type
     *                configurations
     * @param rset
     *                The result set with the position on the asset type
     *                configuration
     * @param id
     *                The asset type id
     * @param configCol
     *                The column that the asset type configuration is in
     * @throws SQLException
     */
    private void migrateAssetTypeConfig(ResourceSet resSet, ResultSet rset, String id, int configCol) throws SQLException {
        // The stream must be read before wasNull(), because wasNull() reports on the last column
        // fetched.
        Reader rdr = rset.getCharacterStream(configCol);
        
        try {
            if (!rset.wasNull()) {
                XMLResource atRes = null;
                try {
                    atRes = (XMLResource) resSet.createResource(URI.createURI("RAM:/at")); //$NON-NLS-1$
                    try {
                        atRes.load(Utilities.createEMFInputSource(atRes, rdr), Collections.EMPTY_MAP);
                    } finally {
                        try {
                            // The reader is closed as soon as loading ends and set to null, so the
                            // outer finally block does not close it a second time.
                            rdr.close();
                            rdr = null;                                
                        } catch(IOException ex) {
                            ; // just proceed
                        }
                    }
                    
                    
                    // Only rows whose first root is not already an AssetTypeConfiguration are
                    // rewritten. Rows in the new format are left untouched, so running this again
                    // changes nothing.
                    if (atRes.getContents().isEmpty() || !(atRes.getContents().get(0) instanceof AssetTypeConfiguration)) {
                        AssetTypeConfiguration atconf = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
                        if (atRes.getContents().isEmpty()) {
                            atconf.getConstraints().clear();
                        } else {
                            // Adding the old roots to the containment list moves them out of the
                            // resource contents. After the next add, atconf is the resource's only
                            // root.
                            atconf.getConstraints().addAll(atRes.getContents());
                        }
                        atRes.getContents().add(atconf);
                        Writer clobOut;
                        
                        // When DB_TYPE is 3, the CLOB is rewritten in place. Other types replace
                        // the column through the result set, which needs an updatable cursor
                        // positioned on this row.
                        if (DB_TYPE != 3) {
                            clobOut = new StringWriter(10000);
                            atRes.save(clobOut, Collections.EMPTY_MAP);
                            clobOut.close();
                            rset.updateString(configCol, clobOut.toString());
                            rset.updateRow();
                            clobOut = null;
                        } else {
                            Clob mclob = rset.getClob(configCol);
                            // The CLOB is emptied first so that shorter new content does not leave
                            // the tail of the old text behind.
                            mclob.truncate(0);
                            clobOut = mclob.setCharacterStream(1);
                            atRes.save(clobOut, Collections.EMPTY_MAP);
                            clobOut.close();
                            mclob = null;
                            clobOut = null;
                        }
                    }
                } catch (IOException e) {
                    // An IOException while loading or saving skips only this asset type; an
                    // SQLException still propagates to the caller.
                    LOGGER.warn(new StringBuilder("Migration of asset type id=").append(id).append(" failed. Was skipped.").toString(), e); //$NON-NLS-1$ //$NON-NLS-2$
                } finally {
                    if (atRes != null) {
                        // The resource is removed so the set does not grow from row to row, and
                        // the same "RAM:/at" URI can be created again for the next row.
                        resSet.getResources().remove(atRes);
                        atRes = null;
                    }
                }
            }
        } finally {
            if(rdr != null) {
                try {
                    rdr.close();
                    rdr = null;                                
                } catch(IOException ex) {
                    ; // just proceed                                    
                }
            }
        }
    }

    /**
     * Iterate over the assets whose last dirty time lies in the given range.
     * A null bound leaves that side of the range open.
     */
    public ClosableIterator<IRepositoryAccess.AssetQueryResult> getIndexingQueryIterator(Timestamp from, Timestamp to) {
        // With both bounds null the range is fully open, so the unfiltered iterator is used.
        if (from == null && to == null) {
            return getIndexingQueryIterator();
        } else {
            ConnectionWrapper cw = getConnectionWrapper();
            PreparedStatement stmt = null;
            ResultSet rset = null;
            boolean failed = true;
            try {
                // DB_TYPE 1 and 2 get the WITH CS clause; other types run the plain query.
                boolean db2 = (DB_TYPE == 1 || DB_TYPE == 2);
                if (from == null) {
                    // Cursors are held over commit, so the returned iterator keeps reading even if
                    // work done during iteration commits.
                    stmt = cw.getConnection().prepareStatement(db2 ? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY WITH CS" : //$NON-NLS-1$
                        "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY <= ? ORDER BY ASSET.LAST_DIRTY", //$NON-NLS-1$
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                    stmt.setTimestamp(1, to);
                } else if (to == null) {
                    stmt = cw.getConnection().prepareStatement(db2 ? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY WITH CS" : //$NON-NLS-1$
                        "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY >= ? ORDER BY ASSET.LAST_DIRTY", //$NON-NLS-1$
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                    stmt.setTimestamp(1, from);
                } else {
                    // BETWEEN includes both bounds.
                    stmt = cw.getConnection().prepareStatement(db2 ? "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY WITH CS" : //$NON-NLS-1$
                        "SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY, ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS FROM RAMSCHEMA.ASSET ASSET  WHERE ASSET.LAST_DIRTY BETWEEN ? AND ? ORDER BY ASSET.LAST_DIRTY", //$NON-NLS-1$
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                    stmt.setTimestamp(1, from);
                    stmt.setTimestamp(2, to);
                }
                rset = stmt.executeQuery();
                // Once the iterator is built, it owns the statement and result set. They are only
                // closed here if building it failed.
                failed = false;
                return new AssetIterator(rset, stmt);
            } catch (SQLException e) {
                throw new IRepositoryAccess.RepositoryException(e);
            } finally {
                if (failed) {
                    closeConnectionWrapper(rset, stmt, true);
                }
            }
        }
    }
    
    public int[] getAssetsForUserWithRelationship(User user, AssetRelationshipKind relationship) {
        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // UNION removes duplicates, so an asset related both directly and through one or more
            // of the user's groups appears once.
            stmt = cw.getConnection().prepareStatement("SELECT ASSETID FROM RAMSCHEMA.USERRELATIONSHIP WHERE USERID = ? AND KIND = ? UNION SELECT ASSETID FROM RAMSCHEMA.UGRP_RELATIONSHIP WHERE USERGROUPID IN (SELECT USERGROUPID FROM RAMSCHEMA.USERGROUP_USER WHERE USERID = ?) AND KIND = ?"); //$NON-NLS-1$
            stmt.setInt(1, user.getId());
            stmt.setInt(2, relationship.getValue());
            stmt.setInt(3, user.getId());
            stmt.setInt(4, relationship.getValue());
            rset = stmt.executeQuery();
            // The buffer starts at 10 and doubles when full. For example, 13 rows grow it to 20,
            // and it is then cut down to 13.
            int[] tempRes = new int[10];
            int i = 0;
            while(rset.next()) {
                if(i >= tempRes.length) {
                    int[] ntempRes = new int[tempRes.length * 2];
                    System.arraycopy(tempRes, 0, ntempRes, 0, tempRes.length);
                    i = tempRes.length;
                    tempRes = ntempRes;
                }
                tempRes[i ++] = rset.getInt(1);
            }
            // The result is trimmed to the exact count; no rows gives an empty array, never null.
            if(i < tempRes.length) {
                int[] ntempRes = new int[i];
                System.arraycopy(tempRes, 0, ntempRes, 0, i);
                tempRes = ntempRes;
            }
            return tempRes;
        } catch (SQLException ex) {
            throw new IRepositoryAccess.RepositoryException(ex);
        } finally {
            closeConnectionWrapper(rset, stmt, true);
        }
    }
    
    public Asset_sdo changeAssetState(Asset_sdo currentAsset, State nextState, IUserInformation requestingUser) throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
        ManifestBuilder bldr = getManifestBuilderFromAsset(currentAsset, false);
        bldr.setState(nextState.getName());
        ConnectionWrapper cw = null;
        boolean commit = false;
        try {
            AccessContext context = new AccessContext();
            context.setUser(requestingUser);
            // A wrapper is opened only when an asset of type 22 moves to a state other than 9, and
            // its library entries are cleared first.
            if(currentAsset.getAssetTypeId() == 22 && nextState.getId() != 9) {
                cw = getConnectionWrapper();
                clearLibraryEntries(currentAsset.getId());
            }
            Asset_sdo result = saveAsset(SaveAssetType.updateAsset, getRAMDataRoot(currentAsset), bldr, currentAsset.getManagementStyle(), false, null, context, false, true, true);
            // commit becomes true only once the save returns, so a failed save closes the wrapper
            // with commit false.
            commit = true;
            return result;
        } catch (IRepositoryAccess.DeadlockException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // The wrapper is closed only if this method opened it.
            if(cw != null) {
                closeConnectionWrapper(commit);
            }
        }
    }

    public Asset_sdo changeAssetOwner(int assetId, IUserInformation... newOwners) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        RAMDataRoot root = getAssetForId(assetId);
        Asset_sdo asset = (Asset_sdo) root.getAssets().get(0);
        // A pending asset is rejected before any owner relationship is touched.
        if (asset.getPending() == AssetPendingStatus.PENDING_LITERAL) {
            throw new IRepositoryAccess.AssetLockedException(MessageFormat.format(CoreMessages.getString("BaseRAMSchemaAccess.69"), asset.getExternalId(), asset.getVersion())); //$NON-NLS-1$
        }
        User[] users = setupForAssetUserRelationshipChange(root, newOwners);

        // A null result from updateOwnerRelationships means nothing is applied and null is
        // returned.
        if(updateOwnerRelationships(root, asset, users) != null) {    
            applyAssetRelationshipChanges(root);
            return asset;
        } else {
            return null;
        }
    }

    public Asset_sdo changeAssetPermissions(int assetId, IUserInformation[] usersToChange, AssetRelationshipKind[] userKindsToChange, IUserGroupInformation[] usergroupsToChange, AssetRelationshipKind[] usergroupKindsToChange) throws IRepositoryAccess.AssetNotFoundException {
        // Kinds are matched to users by index, so both arrays must have the same length. The same
        // rule holds for user groups.
        if(usersToChange != null) {
            if(userKindsToChange == null || userKindsToChange.length != usersToChange.length) {
                throw new IllegalArgumentException("The user kinds to change array does not match in size to the users to change array.");
            }
        }
        if(usergroupsToChange != null) {
            if(usergroupKindsToChange == null || usergroupKindsToChange.length != usergroupsToChange.length) {
                throw new IllegalArgumentException("The user groups kinds to change array does not match in size to the user groups to change array.");
            }
        }
        // With nothing to change, null is returned without loading the asset.
        if ((usersToChange == null || usersToChange.length == 0) && (usergroupsToChange == null || usergroupsToChange.length == 0)) {
            return null;
        }
        boolean change = false;
        RAMDataRoot root = getAssetForId(assetId);
        Asset_sdo asset = (Asset_sdo) root.getAssets().get(0);
        User[] users = (User[]) null;
        UserGroup[] usergroups = (UserGroup[]) null;
        
        if(usersToChange != null && usersToChange.length != 0) {
            users = setupForAssetUserRelationshipChange(root, usersToChange);
        }
        if(usergroupsToChange != null && usergroupsToChange.length != 0) {
            usergroups = setupForAssetUserGroupRelationshipChange(root, usergroupsToChange);
        }
        if(users != null) {
            if(updatePermissionsRelationships(root, asset, users, userKindsToChange)) {
                change = true;
            }
        }
        if(usergroups != null) {
            if(updatePermissionsRelationships(root, asset, usergroups, usergroupKindsToChange)) {
                change = true;
            }
        }
        // Changes are applied only if at least one relationship changed; otherwise null is
        // returned.
        if(change) {
            applyAssetRelationshipChanges(root);
            return asset;
        } else {
            return null;
        }
    }

}
