package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.websphere.sdo.mediator.JDBCMediator;

import commonj.sdo.DataObject;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Holds the permission relationship updates, row version migration and the SQL text used by this
 * schema access layer.
 */
public final class RAMSchemaAccess extends BaseRAMSchemaAccess {

	/**
	 * Updates permission relationships on the specified assetSDO based on the list of users and
	 * kinds passed in.
	 * 
	 * @param assetSDO (Asset_sdo) The asset to update.
	 * @param users (User[]) the list of users.
	 * @param kinds (AssetRelationshipKind[]) the associated permission kind for the users, null if
	 * user should not have permission.
	 * @return true if any changes were made.
	 */
	protected boolean updatePermissionsRelationships(RAMDataRoot root, Asset_sdo assetSDO, User[] users, AssetRelationshipKind[] kinds) {
		// users and kinds are parallel arrays indexed together, so kinds must be at least as long
		// as users; a null user entry is ignored.
		boolean changed = false;
		// First handle changing existing relationships or removing them.
		for (int i = 0; i < users.length; i++) {
			User user = users[i];
			if (user != null) {
				if (kinds[i] != null) {
					// Kinds are validated one entry at a time inside the loop, so an invalid kind
					// throws after earlier entries have already been removed or changed.
					switch (kinds[i].getValue()) {
					default:
						throw new IllegalArgumentException(new StringBuilder("Invalid relationship kind sent to change asset permissions. \"") //$NON-NLS-1$
								.append(kinds[i].getName()).append('"').toString());
					case 4:
					case 5:
					case 6:
					}
				}
				Iterator<UserRelationship> itr = assetSDO.getUserRelationships().iterator();
				while (itr.hasNext()) {
					UserRelationship ur = itr.next();
					if (ur.getUserId() == user.getId()) {
						// The continue applies to the enclosing while loop, so relationships whose
						// kind is not 4, 5 or 6 are passed over and the search goes on.
						switch (ur.getKind()) {
						default:
							continue; // not a permission, skip this relationship
						case 4:
						case 5:
						case 6:
						}
						if (kinds[i] == null) {
							// remove permission
							itr.remove();
							((DataObject) ur).delete();

							// Nulling the entry marks this user as settled, so the add pass below
							// skips it; the caller's array is changed in place.
							users[i] = null;
							changed = true;
						} else if (kinds[i] != ur.getRelationship()) {
							// change permission to new type
							itr.remove();
							((DataObject) ur).delete();

							// The entry stays non-null here, so the add pass recreates the
							// relationship with the new kind; a change is a delete plus an insert.
							changed = true;
						} else {
							// already have permission, nothing to do.
							users[i] = null;
						}
						// Only the first permission relationship found for this user is acted on;
						// any further one for the same user is left as it is.
						break; // Found the permission for this user, skip to next
					}
				}
			}
		}

		// Next add any new non-duplicated user relationships.
		Set<Integer> added = new HashSet<Integer>(users.length);
		// The set keeps one new relationship per user id, so if a user appears twice with non-null
		// kinds, the first index's kind wins.
		for (int i = 0; i < users.length; i++) {
			User user = users[i];
			if (user != null && kinds[i] != null) {
				if (added.add(user.getId())) {
					// Both the object references and the id columns are set, and the new row is
					// registered with root rather than only with the asset.
					UserRelationship ur = SDOFactory.eINSTANCE.createUserRelationship();
					ur.setAsset_UserRelationship(assetSDO);
					ur.setAssetId(assetSDO.getId());
					ur.setUser(user);
					ur.setUserId(user.getId());
					ur.setRelationship(kinds[i]);
					root.getUserRelationships().add(ur);
					changed = true;
				}
			}
		}
		// True if any relationship was removed, replaced or added; an already matching permission
		// counts as no change.
		return changed;
	}

	/**
	 * Updates permission relationships on the specified assetSDO based on the list of user groups and
	 * kinds passed in.
	 * 
	 * @param assetSDO (Asset_sdo) The asset to update.
	 * @param usergroups (UserGroup[]) the list of users groups.
	 * @param kinds (AssetRelationshipKind[]) the associated permission kind for the user groups, null if
	 * user group should not have permission.
	 * @return true if any changes were made.
	 */
	protected boolean updatePermissionsRelationships(RAMDataRoot root, Asset_sdo assetSDO, UserGroup[] usergroups, AssetRelationshipKind[] kinds) {
		// Same rules as the user version: the array is nulled in place for settled groups, kinds 4
		// to 6 only, and the first permission relationship per group is the only one handled.
		boolean changed = false;

		// First handle changing existing relationships or removing them.
		for (int i = 0; i < usergroups.length; i++) {
			UserGroup usergroup = usergroups[i];
			if (usergroup != null) {
				if (kinds[i] != null) {
					switch (kinds[i].getValue()) {
					default:
						throw new IllegalArgumentException(new StringBuilder("Invalid relationship kind sent to change asset permissions. \"") //$NON-NLS-1$
								.append(kinds[i].getName()).append('"').toString());
					case 4:
					case 5:
					case 6:
					}
				}
				Iterator<UserGroupRelationship> itr = assetSDO.getUserGroupRelationships().iterator();
				while (itr.hasNext()) {
					UserGroupRelationship ugr = itr.next();
					if (ugr.getUserGroupId() == usergroup.getId()) {
						switch (ugr.getKind()) {
						default:
							continue; // not a permission, skip this relationship
						case 4:
						case 5:
						case 6:
						}
						if (kinds[i] == null) {
							// remove permission
							itr.remove();
							ugr.delete();
							usergroups[i] = null;
							changed = true;
						} else if (kinds[i] != ugr.getRelationship()) {
							// change permission to new type
							itr.remove();
							ugr.delete();
							changed = true;
						} else {
							// already have permission, nothing to do.
							usergroups[i] = null;
						}
						break; // Found the permission for this user group, skip to next
					}
				}
			}
		}

		// Next add any new non-duplicated user group relationships.
		Set<Integer> added = new HashSet<Integer>(usergroups.length);
		// As with users, duplicate group ids add only one relationship, using the first index's
		// kind.
		for (int i = 0; i < usergroups.length; i++) {
			UserGroup usergroup = usergroups[i];
			if (usergroup != null && kinds[i] != null) { // new permission info
				if (added.add(usergroup.getId())) {
					UserGroupRelationship ugr = SDOFactory.eINSTANCE.createUserGroupRelationship();
					ugr.setAsset(assetSDO);
					ugr.setAssetId(assetSDO.getId());
					ugr.setUsergroup(usergroup);
					ugr.setUserGroupId(usergroup.getId());
					ugr.setRelationship(kinds[i]);
					root.getUserGroupRelationships().add(ugr);
					changed = true;
				}
			}
		}
		return changed;
	}

	/**
	 * Checks the assets rowVersion, based on the version of this server, and migrates as necessary.
	 * 
	 * @param asset the asset to migrate.
	 * @return true if the asset required migration.
	 * @throws CollisionDetectedException
	 * @throws DeadlockException
	 * @throws AssetLockedException
	 */
	@Override
	protected boolean migrateAssetIfNecessary(Asset_sdo asset) throws IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.DeadlockException,
			IRepositoryAccess.AssetLockedException {
		boolean migrated = false;
		// These two flags stay false on every path, so the migration save never bumps revision or
		// last dirty data.
		boolean changeLastDirty = false;
		boolean changeRevision = false;
		int rowVersion = asset.getRowVersion();
		ManifestBuilder manifestBuilderFromAsset = null;
		// Row version 0 is migrated, 1 needs nothing, and any other value throws.
		switch (rowVersion) {
		case 0:
			// Check for and handle migration from a server path used before 7.0.1
			String prePath = ConfigurationManager.getInstance().getProperty("ram.serverPathPre7.0.1"); //$NON-NLS-1$
			// Returning here leaves rowVersion at 0, so the same check runs again the next time
			// this asset is seen.
			if (Utilities.isEmptyString(prePath)) {
				// Default not set, nothing to do.
				return false;
			}
			String storageURIString = asset.getStorageURI();
			// An asset with an empty storage URI skips the readability check and is still
			// migrated.
			if (!Utilities.isEmptyString(storageURIString)) {
				// Make sure the asset contents can be read before migrating.
				try {
					java.net.URI storageURI = new java.net.URI(storageURIString);
					final RepositoryStorageAccess storage = new RepositoryStorageAccess();
					storage.getAssetContents(storageURI, new AccessContext());
				} catch (URISyntaxException e) {
					// Invalid storage URI, nothing to migrate.
					return false;
				} catch (final FileNotFoundException e) {
					// Asset contents not found, nothing to migrate.
					return false;
				} catch (final IOException e) {
					// Other read failures are logged and the asset is left unmigrated instead of
					// aborting the caller.
					LOGGER.error("Migration error", e); //$NON-NLS-1$
					return false;
				}
			}

			URI prePathPrefix = URI.createURI(prePath);
			URI newPathPrefix = URI.createURI(getServer()); // Get this servers root path

			// The builder is needed even when the prefixes match, because the save below still
			// runs and takes it as input.
			manifestBuilderFromAsset = getManifestBuilderFromAsset(asset, false);
			if (!prePathPrefix.equals(newPathPrefix)) {
				Asset manifest = manifestBuilderFromAsset.getManifest();
				// The map's keys are the proxy objects referenced from the manifest; only ones
				// still unresolved are rewritten.
				Map map = EcoreUtil.ProxyCrossReferencer.find(manifest);
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					InternalEObject proxy = (InternalEObject) iter.next();
					URI proxyURI = EcoreUtil.getURI(proxy);
					if (proxy.eIsProxy()) {
						// replacePrefix returns null when the proxy URI does not start with the
						// old prefix, so such proxies keep their URI. For example, with old prefix
						// a/b and new prefix c, a/b/x becomes c/x while d/x is unchanged.
						proxyURI = proxyURI.replacePrefix(prePathPrefix, newPathPrefix);
						if (proxyURI != null) {
							proxy.eSetProxyURI(proxyURI);
						}
					}
				}
			}
			// Set even when the two prefixes are equal, so the asset is still saved with a new row
			// version.
			migrated = true;
			break;
		case 1:
			break;
		default:
			throw new IRepositoryAccess.RepositoryException(new StringBuilder("Cannot migrate asset. Unknown rowVersion (") //$NON-NLS-1$
					.append(rowVersion).append(") for asset ").append(asset.getId()).append("/") //$NON-NLS-1$ //$NON-NLS-2$
					.append(asset.getName()).toString());
		}

		if (migrated) {
			// Save the migrated asset without changing its revision or last dirty information.
			try {
				// The row version is written before saving so the saved asset no longer reads as
				// version 0.
				asset.setRowVersion(-1000);
				saveAsset(SaveAssetType.updateAsset, getRAMDataRoot(asset), manifestBuilderFromAsset, asset.getManagementStyle(), false, null,
						new AccessContext(), changeRevision, false, changeLastDirty);
			} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
				// An update save should not report a duplicate asset, so it is wrapped as a
				// general repository failure.
				throw new IRepositoryAccess.RepositoryException("Shouldn't of happened.", e); //$NON-NLS-1$
			}
		}

		return migrated;
	}

	/*
	 * Asset related statics
	 */
	private static String COMMIT_MERGE_SQL = "SELECT STORAGE_URI, PERSIST_COUNT, LAST_DIRTY FROM RAMSCHEMA.ASSET WHERE ID = ? AND PERSIST_COUNT = ?"; //$NON-NLS-1$

	@SuppressWarnings("unused")
	private JDBCMediator getAllAssetTypesForCommunityQuery;
	private static final String GET_ASSETTYPE_COMMUNITY_SQL;
	private static final String GET_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_SQL;
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.ASSETTYPE ATYPE"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID"); //$NON-NLS-1$
		// The single parameter is the community id; this keeps unrestricted asset types plus
		// restricted ones linked to that community.
		buf.append(" WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL"); //$NON-NLS-1$
		GET_ASSETTYPE_COMMUNITY_SQL = buf.toString();

		buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" ATYPE.ID, ATYPE.NAME, ATYPE.VERSION, ATYPE.URI, ATYPE.DESCRIPTION, ATYPE.RESTRICTED, ATYPE.AT_COLLISION, ATYPE.AT_ATTR_CONTAINER,"); //$NON-NLS-1$
		buf.append(" ATCOM.ATCM_ASSETTYPEID, ATCOM.ATCM_COMMUNID, ATCOM.ATCM_DESCRIPTION, ATCOM.ATCM_LOCAL, ATCOM.ATCM_COLLISION, ATCOM.ATCM_ATTR_CONTAINER,"); //$NON-NLS-1$
		// Identical to the query above except the resource group columns are aliased, so they do
		// not clash with ATYPE.ID, NAME and DESCRIPTION in a unique-name result.
		buf.append(" RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.ASSETTYPE ATYPE"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.ASSETTYPE_COMMUN ATCOM ON ATYPE.ID = ATCOM.ATCM_ASSETTYPEID AND ATCOM.ATCM_COMMUNID = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON ATCOM.ATCM_COMMUNID = RSGRP.ID"); //$NON-NLS-1$
		buf.append(" WHERE ATYPE.RESTRICTED IS NULL OR ATCOM.ATCM_ASSETTYPEID IS NOT NULL"); //$NON-NLS-1$
		GET_ASSETTYPE_COMMUNITY_UNIQUE_NAMES_SQL = buf.toString();
	}

	private JDBCMediator getStateByNameMediator;
	private JDBCMediator getAssetTypeByIDMediator;
	private JDBCMediator getAssetTypeByNameMediator;
	private JDBCMediator getResourceGroupOnlyMediator;
	private JDBCMediator getResourceGroupOnlyByNameMediator;

	private JDBCMediator getAllClassificationSchemasForCommunityQuery;
	private static final String GET_SCHEMA_COMMUNITY_DB2_SQL;
	private static final String GET_SCHEMA_COMMUNITY_UNIQUE_NAMES_SQL; // Must match above but use different column aliases to work for unique name table.
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" SCHEME.URI, SCHEME.NAME, SCHEME.LAST_MODIFIED, SCHEME.FRAGMENT, SCHEME.CL_COLLISION, SCHEME.CL_SHARED,"); //$NON-NLS-1$
		buf.append(" SCCOM.CC_SCHEMA, SCCOM.CC_COMMUNITY, SCCOM.CC_COLLISION, SCCOM.CC_ACCESSKIND,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID, RSGRP.NAME, RSGRP.DESCRIPTION, RSGRP.COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.CLASSIFSCHEMA SCHEME"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.CLASSIFSCH_COMM SCCOM ON SCHEME.URI = SCCOM.CC_SCHEMA AND SCCOM.CC_COMMUNITY = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON SCCOM.CC_COMMUNITY = RSGRP.ID"); //$NON-NLS-1$
		// The parameter is the community id; schemas with CL_SHARED of 0 are always returned,
		// others only when linked to that community.
		buf.append(" WHERE SCHEME.CL_SHARED = 0 OR SCCOM.CC_SCHEMA IS NOT NULL"); //$NON-NLS-1$
		GET_SCHEMA_COMMUNITY_DB2_SQL = buf.toString();

		buf = new StringBuffer();
		buf.append("SELECT"); //$NON-NLS-1$
		buf.append(" SCHEME.URI, SCHEME.NAME, SCHEME.LAST_MODIFIED, SCHEME.FRAGMENT, SCHEME.CL_COLLISION, SCHEME.CL_SHARED,"); //$NON-NLS-1$
		buf.append(" SCCOM.CC_SCHEMA, SCCOM.CC_COMMUNITY, SCCOM.CC_COLLISION, SCCOM.CC_ACCESSKIND,"); //$NON-NLS-1$
		buf.append(" RSGRP.ID AS RESGRP_ID, RSGRP.NAME AS RESGRP_NAME, RSGRP.DESCRIPTION AS RESGRP_DESCRIPTION, RSGRP.COMMUNITY_ASSETID AS RESGRP_COMMUNITY_ASSETID"); //$NON-NLS-1$
		buf.append(" FROM (RAMSCHEMA.CLASSIFSCHEMA SCHEME"); //$NON-NLS-1$
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.CLASSIFSCH_COMM SCCOM ON SCHEME.URI = SCCOM.CC_SCHEMA AND SCCOM.CC_COMMUNITY = ?)"); //$NON-NLS-1$                                                    
		buf.append(" LEFT OUTER JOIN RAMSCHEMA.RESOURCEGROUP RSGRP ON SCCOM.CC_COMMUNITY = RSGRP.ID"); //$NON-NLS-1$
		buf.append(" WHERE SCHEME.CL_SHARED = 0 OR SCCOM.CC_SCHEMA IS NOT NULL"); //$NON-NLS-1$
		GET_SCHEMA_COMMUNITY_UNIQUE_NAMES_SQL = buf.toString();
	}

	private JDBCMediator getExtensionPointById;
	private JDBCMediator getExtensionPointsByType;
	private UniqueKeyMediator getExtensionPointUniqueKeyMediator;
	private static final String GET_EXTENSIONPOINT_CONFIGURATION_SQL;
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT EXTP.CONFIGURATION"); //$NON-NLS-1$
		buf.append(" FROM"); //$NON-NLS-1$
		buf.append(" RAMSCHEMA.EXTENSION_POINT EXTP"); //$NON-NLS-1$
		buf.append(" WHERE EXTP.ID = ?"); //$NON-NLS-1$
		GET_EXTENSIONPOINT_CONFIGURATION_SQL = buf.toString();
	}

	private static final String GET_FAVORITE_IMAGE_SQL = "SELECT FAV.FV_IMAGE FROM RAMSCHEMA.FAVORITE FAV WHERE FAV.FV_ID = ?"; //$NON-NLS-1$
	private static final String GET_FAVORITE_DATA_SQL = "SELECT FAV.FV_DATA FROM RAMSCHEMA.FAVORITE FAV WHERE FAV.FV_ID = ?"; //$NON-NLS-1$

	private JDBCMediator getSubscriptionMediator;

	/**
	 * Both parameters take the asset id; UNION drops a version that appears both on the asset row
	 * and in its history.
	 */
	private static final String GET_ASSET_VERSION_HISTORY_SQL = "SELECT VERSION FROM RAMSCHEMA.ASSET" +
			" WHERE ID = ? UNION SELECT VERSION FROM RAMSCHEMA.ASSETVERSIONHISTORY" +
			" WHERE ASSETID = ?"; //$NON-NLS-1$

	private JDBCMediator getReviewProcessByIDMediator;
	private JDBCMediator getUserGroupForCommunityMediator;
	private static final String GET_ASSET_DETAILS_FROM_MANIFEST_SQL;
	static {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ASSET.ARTIFACT_DETAILS"); //$NON-NLS-1$
		buf.append(" FROM"); //$NON-NLS-1$
		buf.append(" RAMSCHEMA.ASSET ASSET"); //$NON-NLS-1$
		buf.append(" WHERE ASSET.ID = ?"); //$NON-NLS-1$
		GET_ASSET_DETAILS_FROM_MANIFEST_SQL = buf.toString();
	}

	@SuppressWarnings("unused")
	private JDBCMediator getClassificationByNameMediator;

	/*
	 * Library related statics
	 */

	private static final String QUERY_LIBRARY_INT_TYPE_SQL = "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM " +
			"RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBID = ? AND L_LIBASSETID = ID"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Same query with DB2's cursor stability isolation clause appended; both must keep the same
	 * columns.
	 */
	private static final String QUERY_LIBRARY_INT_TYPE_DB2_SQL = QUERY_LIBRARY_INT_TYPE_SQL + " WITH CS";

	private static final String QUERY_LIBRARY_STRING_TYPE_SQL = "SELECT L_MODIFIED, L_MODTIMESTAMP, ID, EXTERNALID, VERSION, NAME FROM " +
			"RAMSCHEMA.LIBRARY, RAMSCHEMA.ASSET WHERE L_ITEMTYPE = ? AND L_DBVCID = ? AND L_LIBASSETID = ID"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Same query with DB2's cursor stability isolation clause appended; both must keep the same
	 * columns.
	 */
	private static final String QUERY_LIBRARY_STRING_TYPE_DB2_SQL = QUERY_LIBRARY_STRING_TYPE_SQL + " WITH CS";

	private static final String ADD_LIBRARY_INT = "INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)";
	private static final String ADD_LIBRARY_STRING = "INSERT INTO RAMSCHEMA.LIBRARY (L_LIBASSETID, L_ITEMTYPE, L_DBVCID, L_MODEL_OFFSET, L_MODTIMESTAMP) VALUES(?, ?, ?, ?, ?)";
	/**
	 * Only rows with L_ITEMTYPE 0 are touched, matched by the integer id column.
	 */
	private static final String UPDATE_MAIN_LIBRARY_FOR_ADD_SQL = "UPDATE RAMSCHEMA.LIBRARY SET L_MODTIMESTAMP = ?  WHERE L_DBID = ? AND L_ITEMTYPE = 0"; //$NON-NLS-1$
	private static final String CLEAR_LIBRARY_SQL = "DELETE FROM RAMSCHEMA.LIBRARY WHERE L_LIBASSETID = ?"; //$NON-NLS-1$
	/**
	 * The fixed ordering gives callers a stable sequence of library rows for one asset.
	 */
	private static final String GET_LIBRARY_SQL = "SELECT L_ITEMTYPE, L_DBID, L_DBVCID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_LIBASSETID = ? ORDER BY L_ITEMTYPE, L_DBID, L_DBVCID"; //$NON-NLS-1$

	@SuppressWarnings("unused")
	private JDBCMediator getAssetsByCommunityAndAssetTypeMediator;

	private static final String GET_LIBRARY_ENTRY_INT_SQL = "SELECT L_LIBASSETID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_ITEMTYPE = ? AND L_DBID = ?"; //$NON-NLS-1$
	private static final String GET_LIBRARY_ENTRY_STRING_SQL = "SELECT L_LIBASSETID, L_MODEL_OFFSET, L_MODIFIED, L_MODTIMESTAMP FROM RAMSCHEMA.LIBRARY WHERE L_ITEMTYPE = ? AND L_DBVCID = ?"; //$NON-NLS-1$

	private static final String USER_COUNT_FOR_USERGROUP_SQL = " SELECT COUNT(*) FROM RAMSCHEMA.USERGROUP_USER WHERE USERGROUPID = ?"; //$NON-NLS-1$
	/**
	 * Pages by key: passing the last user id seen resumes after it, and the ORDER BY keeps pages
	 * in id order without gaps or repeats.
	 */
	private static final String GET_USERS_FOR_USERGROUP_ITERATOR_SQL = "SELECT US.ID, US.NAME, US.EMAIL, US.PHONE, US.USERID, US.EMAIL_FORMAT, US.SUBSCRIPTION_FREQUENCY, US.UID_STATUS FROM RAMSCHEMA.USERGROUP_USER UGU, RAMSCHEMA.USERID US WHERE US.ID = UGU.USERID AND UGU.USERGROUPID = ? AND UGU.USERID > ? ORDER BY ID"; //$NON-NLS-1$
}
