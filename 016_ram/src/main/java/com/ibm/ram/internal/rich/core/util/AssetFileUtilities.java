package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

/**
 * Asset files in the workspace and what their connection's cache knows of them.
 */
public class AssetFileUtilities {

	/**
	 * The key of the asset's cache in its connection: the asset's id and version.
	 */
	public static String getKey(WorkspaceAsset asset) {
		return asset.getId() + "_" + asset.getVersion(); //$NON-NLS-1$
	}

	/**
	 * Marks the asset as changed here since it was last in step with the repository, or as in step
	 * again. An asset that was never submitted stays new; one without a connection has no cache.
	 */
	public static void setDirty(AssetFileObject assetFile, boolean dirty) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		if (cache != null && cache.getSyncStatus() != SyncStatus.NEW_LITERAL) {
			cache.setSyncStatus(dirty ? SyncStatus.LOCALLY_MODIFIED_LITERAL : SyncStatus.IN_SYNCH_LITERAL);
		}
	}

	/**
	 * Whether the asset was changed here since it was last in step with the repository.
	 */
	public static boolean isDirty(AssetFileObject assetFile) {
		AssetCache cache = RepositoriesManager.getInstance().findAssetCache(assetFile);
		return cache != null && cache.getSyncStatus() == SyncStatus.LOCALLY_MODIFIED_LITERAL;
	}
}
