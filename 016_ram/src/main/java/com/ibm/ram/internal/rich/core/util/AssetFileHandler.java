package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Asset files made in the workspace from manifests, and the permissions kept in assets' caches.
 */
public class AssetFileHandler {

	protected static final Logger logger = Logger.getLogger(AssetFileHandler.class.getName());

	/**
	 * A new asset file in the project over the manifest, of the community and connection.
	 * 
	 * @param localOnly whether the asset is only here; one of the server keeps its version as the
	 *            last one known there
	 * @param save whether the file is written now
	 */
	public static AssetFileObject createAssetInWorkspaceFromManifest(Asset manifest, RepositoryConnection connection,
			int communityId, IProject project, boolean pending, boolean localOnly, boolean save,
			ManagementStyle managementStyle, IProgressMonitor monitor) throws AssetFileException {
		Resource resource = AssetFileUtilities.getCacheableResourceSet(connection).createResource(
				AssetFileUtilities.createAssetURI(manifest.getId(), project));
		AssetFileObject assetFile = AssetFileUtilities.createDummyAssetFileObject(manifest, communityId, connection,
				null);
		assetFile.setMainAsset(!pending);
		assetFile.setManagementStyle(managementStyle);
		if (!localOnly) {
			assetFile.setLastKnownServerVersion(manifest.getVersion());
		}
		resource.getContents().add(assetFile);
		if (save) {
			assetFile.save();
		}
		return assetFile;
	}

	/** Keeps the user's permissions on the asset version in the cache, in place of those kept before. */
	public static void saveAssetPermissionToCache(String id, String version, AssetPermissionSO permission,
			AssetCache cache) {
		if (permission == null || cache == null) {
			return;
		}
		for (Iterator it = cache.getCachedPermissions().iterator(); it.hasNext();) {
			AssetPermissionItem item = (AssetPermissionItem) it.next();
			if (id != null && id.equals(item.getID()) && (version == null || version.equals(item.getVersion()))) {
				it.remove();
			}
		}
		AssetPermissionItem item = WsmodelFactory.eINSTANCE.createAssetPermissionItem();
		item.setID(id);
		item.setVersion(version);
		AssetPermissionValue value = WsmodelFactory.eINSTANCE.createAssetPermissionValue();
		value.setAddArtifactAllowed(permission.isAddArtifactAllowed());
		value.setBrowseArtifactsAllowed(permission.isBrowseArtifactsAllowed());
		value.setDeleteAssetAllowed(permission.isDeleteAssetAllowed());
		value.setDownloadAssetAllowed(permission.isDownloadAssetAllowed());
		value.setReadAssetDetailAllowed(permission.isReadAssetDetailAllowed());
		value.setReviewAssetAllowed(permission.isReviewAssetAllowed());
		value.setSubscribeAssetAllowed(permission.isSubscribeAssetAllowed());
		value.setUpdateAllowed(permission.isAddArtifactAllowed());
		value.setCreateNewVersionAllowed(permission.isCreateNewVersionAllowed());
		value.setForumsAdministrationAllowed(permission.isForumAdministrationAllowed());
		item.setPermissionvalue(value);
		cache.getCachedPermissions().add(item);
	}

	/** Keeps the user's permissions on the related assets in the cache. */
	public static void saveRelatedAssetPermissionsToCache(List relatedAssets, AssetPermissionSO[] permissions,
			AssetCache cache) {
		for (int i = 0; permissions != null && i < permissions.length; i++) {
			if (permissions[i] != null) {
				saveAssetPermissionToCache(permissions[i].getAssetID(), permissions[i].getAssetVersion(),
						permissions[i], cache);
			}
		}
	}
}
