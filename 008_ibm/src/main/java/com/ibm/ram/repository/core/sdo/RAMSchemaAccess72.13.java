package com.ibm.ram.repository.core.sdo;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;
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
import java.text.MessageFormat;

public abstract class RAMSchemaAccess72 extends RAMSchemaAccess71 {
    /**
     * Cached mediators, one per query shape in getRole. Each is built once and then rebound to a
     * new connection wrapper on every call.
     */
    private JDBCMediator getRoleEntitlementsMediator;
    private JDBCMediator getFullRoleMediator;
    private JDBCMediator getRoleMediator;

    /**
     * Resets the access timestamp of the OAuth accessor with the given token.
     */
	public void markOAuthAccessorUsed(String accessorToken) throws IRepositoryAccess.OAuthNotFoundException {
		
        ConnectionWrapper cw = getConnectionWrapper();
        Connection connection = cw.getConnection();

        PreparedStatement stmt = null;
        boolean commit = true;
        try {
            // update the usage timestamp
    		stmt = connection.prepareStatement("UPDATE RAMSCHEMA.OAUTH_ACCESSOR SET ACCESSED = DEFAULT WHERE ACCESS_TOKEN = ?"); //$NON-NLS-1$
            stmt.setString(1, accessorToken);
            // An update count of zero means no accessor has this token. It is reported as not
            // found rather than as success.
            if (stmt.executeUpdate() <= 0) {
				throw new IRepositoryAccess.OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthaccess_not_found"), accessorToken)); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            // Only SQL failures are wrapped here. The not found exception thrown above is not a
            // SQLException and reaches the caller unchanged.
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // commit is always true. When no row matched there is nothing to commit, and the not
            // found exception still passes through here so the statement is closed.
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    /**
     * Clears the pending flag of the OAuth consumer with the given key.
     */
	public void approveOAuthConsumer(String consumerKey) throws IRepositoryAccess.OAuthNotFoundException {

        ConnectionWrapper cw = getConnectionWrapper();
        Connection connection = cw.getConnection();

        PreparedStatement stmt = null;
        boolean commit = true;
        try {
            // mark the consumer as approved
    		stmt = connection.prepareStatement("UPDATE RAMSCHEMA.OAUTH_CONSUMER SET PENDING = DEFAULT WHERE CONSUMER_KEY = ?"); //$NON-NLS-1$
            stmt.setString(1, consumerKey);
            // An update count of zero means no consumer has this key. A key that is already
            // approved still matches, so it counts as found.
            if (stmt.executeUpdate() <= 0) {
				throw new IRepositoryAccess.OAuthNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.oauthconsumer_not_found"), consumerKey)); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            // Closes the statement and commits on both success and not found.
            closeConnectionWrapper(null, stmt, commit);
        }
    }

    /**
     * Loads a role, optionally with its users or with its user groups, users and resource group.
     */
	public RAMDataRoot getRole(int roleId, boolean includeUsers, boolean includeUsergroups) throws IRepositoryAccess.RoleNotFoundException {
        JDBCMediator mediator = null;
        try {
            ConnectionWrapper cw = getConnectionWrapper();

            DataObject paramDO;
            // includeUsergroups takes precedence, and that query also returns the users, so
            // includeUsers is ignored when both are true.
            if (includeUsergroups) {
                // Each mediator is created on first use and then reused. A later call only rebinds
                // it to the current connection wrapper.
                if (getFullRoleMediator == null) {
                    // Each UNION ALL branch selects the same role and returns 32 columns: 8 role
                    // columns, 9 user group columns, 11 user columns and 4 resource group columns.
                    // The slots a branch does not fill are typed NULL casts so the branches line
                    // up by position and type. Keep all three branches and the column list in step
                    // when adding a column. Example: a role with 2 user groups and 3 users yields
                    // 2 + 3 + 1 = 6 rows. A role with none of them still yields 3 rows through the
                    // outer joins.
                    getFullRoleMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getFullRoleQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(),
                        (DB_TYPE != BaseRAMSchemaAccess.DbType.oracle ?
            "SELECT * FROM (" + //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID, " + //$NON-NLS-1$
            "ROLE.NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
            "UGR.USERGROUPID, " + //$NON-NLS-1$
            "UGR.ROLEID, " + //$NON-NLS-1$
            "UG.ID, " + //$NON-NLS-1$
            "UG.NAME, " + //$NON-NLS-1$
            "UG.DESCRIPTION, " + //$NON-NLS-1$
            "UG.TYPE, " + //$NON-NLS-1$
            "UG.BINDINGID, " + //$NON-NLS-1$
            "UG.RESOURCEGROUPID, " + //$NON-NLS-1$
            "UG.UG_COLLISION, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS SMALLINT), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER) " + //$NON-NLS-1$
            "FROM (RAMSCHEMA.REPOSITORYROLE AS ROLE " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.USERGROUP_ROLE AS UGR " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "ROLE.ID = UGR.ROLEID) " + //$NON-NLS-1$
            " LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.USERGROUP AS UG ON " + //$NON-NLS-1$
            "UGR.USERGROUPID = UG.ID " + //$NON-NLS-1$
        	"WHERE ROLE.ID = ? " + //$NON-NLS-1$
            "UNION ALL " + //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID, " + //$NON-NLS-1$
            "ROLE.NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "USR.ID, " + //$NON-NLS-1$
            "USR.NAME, " + //$NON-NLS-1$
            "USR.EMAIL, " + //$NON-NLS-1$
            "USR.PHONE, " + //$NON-NLS-1$
            "USR.USERID, " + //$NON-NLS-1$
            "USR.EMAIL_FORMAT, " + //$NON-NLS-1$
            "USR.SUBSCRIPTION_FREQUENCY, " + //$NON-NLS-1$
            "USR.UID_STATUS, " + //$NON-NLS-1$
            "USR.U_LOGINID, " + //$NON-NLS-1$
            "GUR.USERID, " + //$NON-NLS-1$
            "GUR.REPOSITORYROLEID, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER) " + //$NON-NLS-1$
            "FROM (RAMSCHEMA.REPOSITORYROLE AS ROLE " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.GROUPUSERROLE AS GUR " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "ROLE.ID = GUR.REPOSITORYROLEID) " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.USERID AS USR " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "USR.ID = GUR.USERID " + //$NON-NLS-1$
    		"WHERE ROLE.ID = ? " + //$NON-NLS-1$
            "UNION ALL " + //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID, " + //$NON-NLS-1$
            "ROLE.NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS SMALLINT), " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR(1)), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "CAST(NULL AS INTEGER), " + //$NON-NLS-1$
            "RSGRP.ID, " + //$NON-NLS-1$
            "RSGRP.NAME, " + //$NON-NLS-1$
            "RSGRP.DESCRIPTION, " + //$NON-NLS-1$
            "RSGRP.COMMUNITY_ASSETID " + //$NON-NLS-1$
            "FROM RAMSCHEMA.REPOSITORYROLE AS ROLE " + //$NON-NLS-1$
            "LEFT OUTER JOIN " + //$NON-NLS-1$
            "RAMSCHEMA.RESOURCEGROUP AS RSGRP " + //$NON-NLS-1$
            "ON " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID = RSGRP.ID " + //$NON-NLS-1$
            "WHERE ROLE.ID = ?) AS RES(ROLE_ID, ROLE_NAME, ROLE_RESOURCEGROUPID, TEST_DATA, ROLE_TYPE, ROLE_DESCRIPTION, RR_RELATE_KIND, RR_ENTITLEMENT, UGR_USERGROUPID, UGR_ROLEID, UG_ID, UG_NAME, UG_DESCRIPTION, TYPE, BINDINGID, UG_RESOURCEGROUPID, UG_COLLISION, USERID_ID, USERID_NAME, EMAIL, PHONE, USERID_USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID, GUR_USERID, REPOSITORYROLEID, RESGRP_ID, RESGRP_NAME, RESGRP_DESCRIPTION, RESGRP_COMMUNITY_ASSETID )" : //$NON-NLS-1$
            "SELECT " + //$NON-NLS-1$
            "ROLE.ID AS ROLE_ID, " + //$NON-NLS-1$
            "ROLE.NAME AS ROLE_NAME, " + //$NON-NLS-1$
            "ROLE.RESOURCEGROUPID AS ROLE_RESOURCEGROUPID, " + //$NON-NLS-1$
            "ROLE.TEST_DATA AS TEST_DATA, " + //$NON-NLS-1$
            "ROLE.ROLE_TYPE AS ROLE_TYPE, " + //$NON-NLS-1$
            "ROLE.DESCRIPTION AS ROLE_DESCRIPTION, " + //$NON-NLS-1$
            "ROLE.RR_RELATE_KIND AS RR_RELATE_KIND, " + //$NON-NLS-1$
            "ROLE.RR_ENTITLEMENT AS RR_ENTITLEMENT, " + //$NON-NLS-1$
            "UGR.USERGROUPID AS UGR_USERGROUPID, " + //$NON-NLS-1$
            "UGR.ROLEID AS UGR_ROLEID, " + //$NON-NLS-1$
            "UG.ID AS UG_ID, " + //$NON-NLS-1$
            "UG.NAME AS UG_NAME, " + //$NON-NLS-1$
            "UG.DESCRIPTION AS UG_DESCRIPTION, " + //$NON-NLS-1$
            "UG.TYPE AS TYPE, " + //$NON-NLS-1$
            "UG.BINDINGID AS BINDINGID, " + //$NON-NLS-1$
            "UG.RESOURCEGROUPID AS UG_RESOURCEGROUPID, " + //$NON-NLS-1$
            "UG.UG_COLLISION AS UG_COLLISION, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS USERID_ID, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS USERID_NAME, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS EMAIL, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS PHONE, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS USERID_USERID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS EMAIL_FORMAT, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS SUBSCRIPTION_FREQUENCY, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(5,0)) AS UID_STATUS, " + //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS U_LOGINID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS GUR_USERID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS REPOSITORYROLEID, " + //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS RESGRP_ID, "+ //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS RESGRP_NAME, "+ //$NON-NLS-1$
            "CAST(NULL AS VARCHAR2(1)) AS RESGRP_DESCRIPTION, "+ //$NON-NLS-1$
            "CAST(NULL AS NUMBER(10,0)) AS RESGRP_COMMUNITY_ASSETID "+ //$NON-NLS-1$
        	"FROM (RAMSCHEMA.REPOSITORYROLE ROLE " + //$NON-NLS-1$
        	"LEFT OUTER JOIN RAMSCHEMA.USERGROUP_ROLE UGR ON " + //$NON-NLS-1$
            "ROLE.ID = UGR.ROLEID) " + //$NON-NLS-1$
            " LEFT OUTER JOIN RAMSCHEMA.USERGROUP UG ON " + //$NON-NLS-1$
            "UGR.USERGROUPID = UG.ID " + //$NON-NLS-1$
    		"WHERE ROLE.ID = ? " + // 1
        	"UNION ALL " + //$NON-NLS-1$
        	"SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, " + //$NON-NLS-1$
        	"ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"USR.ID, USR.NAME, USR.EMAIL, USR.PHONE, USR.USERID, USR.EMAIL_FORMAT, " + //$NON-NLS-1$
        	"USR.SUBSCRIPTION_FREQUENCY, USR.UID_STATUS, USR.U_LOGINID, " + //$NON-NLS-1$
        	"GUR.USERID, GUR.REPOSITORYROLEID, CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)) " + //$NON-NLS-1$
        	"FROM (RAMSCHEMA.REPOSITORYROLE ROLE " + //$NON-NLS-1$
        	" LEFT OUTER JOIN " + //$NON-NLS-1$
        	"RAMSCHEMA.GROUPUSERROLE GUR ON " + //$NON-NLS-1$
        	"ROLE.ID = GUR.REPOSITORYROLEID) " + //$NON-NLS-1$
        	"LEFT OUTER JOIN " + //$NON-NLS-1$
        	"RAMSCHEMA.USERID USR ON " + //$NON-NLS-1$
        	"USR.ID = GUR.USERID " + //$NON-NLS-1$
        	"WHERE ROLE.ID = ? " + //$NON-NLS-1$ 2
        	"UNION ALL " + //$NON-NLS-1$
        	"SELECT ROLE.ID, ROLE.NAME, ROLE.RESOURCEGROUPID, ROLE.TEST_DATA, ROLE.ROLE_TYPE, " + //$NON-NLS-1$
        	"ROLE.DESCRIPTION, ROLE.RR_RELATE_KIND, ROLE.RR_ENTITLEMENT, " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS VARCHAR2(1)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(5,0)), CAST(NULL AS VARCHAR2(1)), " + //$NON-NLS-1$
        	"CAST(NULL AS NUMBER(10,0)), CAST(NULL AS NUMBER(10,0)), RGRP.ID, RGRP.NAME, RGRP.DESCRIPTION, " + //$NON-NLS-1$
        	"RGRP.COMMUNITY_ASSETID " + //$NON-NLS-1$
        	"FROM " + //$NON-NLS-1$
        	"RAMSCHEMA.REPOSITORYROLE ROLE " + //$NON-NLS-1$
        	"LEFT OUTER JOIN " + //$NON-NLS-1$
        	"RAMSCHEMA.RESOURCEGROUP RGRP ON " + //$NON-NLS-1$
        	"ROLE.RESOURCEGROUPID = RGRP.ID " + //$NON-NLS-1$
        	"WHERE ROLE.ID = ?"), cw);
                } else {
                    getFullRoleMediator.setConnectionWrapper(cw);
                }
                mediator = getFullRoleMediator;
                paramDO = mediator.getParameterDataObject();
                // The full role query has one placeholder per branch, three in all, and they are
                // filled by position. Each one must get the same roleId.
                paramDO.setInt(0, roleId);
                paramDO.setInt(1, roleId);
                paramDO.setInt(2, roleId);
            }
            else if (includeUsers) {
                if (getRoleEntitlementsMediator == null) {
                    getRoleEntitlementsMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getEntitlementsForRoleQuery(), SDOPackage.eINSTANCE
                            .getRAMDataRoot(), cw);

                } else {
                    getRoleEntitlementsMediator.setConnectionWrapper(cw);
                }
                mediator = getRoleEntitlementsMediator;
                paramDO = mediator.getParameterDataObject();
                // The entitlements and plain role queries bind their single parameter by the name
                // ROLE_ID, while the full role query binds by index.
                paramDO.setInt("ROLE_ID", roleId); //$NON-NLS-1$
            } else {
                if (getRoleMediator == null) {
                    getRoleMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getRoleQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
                } else {
                    getRoleMediator.setConnectionWrapper(cw);
                }
                mediator = getRoleMediator;
                paramDO = mediator.getParameterDataObject();
                paramDO.setInt("ROLE_ID", roleId); //$NON-NLS-1$
            }
            RAMDataRoot root = (RAMDataRoot) mediator.getGraph(paramDO);
            // An unknown roleId matches no rows in any branch. That leaves the graph without
            // roles, and it is reported as not found instead of being returned.
            if (root.getRepositoryRoles().isEmpty()) {
                // The role id is boxed so MessageFormat can substitute it into the message.
                throw new IRepositoryAccess.RoleNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.role_not_found"), new Integer(roleId))); //$NON-NLS-1$
            }
            return root;
        } catch (InvalidMetadataException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } catch (MediatorException e) {
            throwRepositoryException(e);
            // Java requires a return on this path because the signature of
            // throwRepositoryException does not show that it always throws.
            return null;
        } finally {
            // Runs on every path, including not found. mediator is still null if the failure came
            // before one was chosen.
            closeMediator(mediator, true, true);
        }
    }

    /**
     * Returns an iterator over all assets, ordered by their artifacts dirty timestamp.
     */
	public ClosableIterator<IRepositoryAccess.AssetQueryResult> getArtifactIndexingQueryIterator() {

        ConnectionWrapper cw = getConnectionWrapper();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Starts true so that any exception thrown while preparing or executing releases the
        // statement and result set in the finally block.
        boolean failed = true;
        try {

            stmt = cw.getConnection().prepareStatement("SELECT ASSET.ID, ASSET.STATEID, ASSET.LAST_MODIFIED, ASSET.LAST_DIRTY, ASSET.LAST_ARTIFACTS_DIRTY" + //$NON-NLS-1$
                    ", ASSET.EXTERNALID, ASSET.VERSION, ASSET.PENDING_STATUS, ASSET.ROW_VERSION FROM " + //$NON-NLS-1$
                    "RAMSCHEMA.ASSET ASSET ORDER BY ASSET.LAST_ARTIFACTS_DIRTY" + //$NON-NLS-1$
                    (DB_TYPE == BaseRAMSchemaAccess.DbType.db2 || DB_TYPE == BaseRAMSchemaAccess.DbType.derby ? // DB2 and Derby get an isolation clause
                     			" WITH CS" // cursor stability //$NON-NLS-1$
                                				: ""), //$NON-NLS-1$
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);

            rset = stmt.executeQuery();
            // Past this point the result set and statement belong to the returned iterator, so the
            // finally block must leave them open.
            failed = false;
            // Rows come in LAST_ARTIFACTS_DIRTY order, and every asset is included because there
            // is no filter.
            return new BaseRAMSchemaAccess.AssetIterator(rset, stmt);
        } catch (SQLException e) {
            throw new IRepositoryAccess.RepositoryException(e);
        } finally {
            if (failed)
                closeConnectionWrapper(rset, stmt, true);
        }
    }
}
