package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * What the rich client reads of assets from their repository's web services.
 */
public class RichClientDataHandler {

	/** The user's permissions on the asset, or null when the server cannot tell. */
	public static AssetPermissionSO loadAssetPermissionsFromServer(RepositoryConnection connection,
			AssetIdentification asset, IProgressMonitor monitor) {
		return RepositoryUtilities.getPermission(connection, asset.getGUID(), asset.getVersion());
	}

	/** The user's permissions on the manifest's related assets, or null when the server cannot tell. */
	public static AssetPermissionSO[] loadRelatedAssetPermissionsFromServer(RepositoryConnection connection,
			ManifestAccessor manifest, IProgressMonitor monitor) throws HandlerException {
		List<RelatedAsset> related = manifest.getRelatedAssets();
		String[] ids = new String[related.size()];
		String[] versions = new String[related.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = related.get(i).getAssetId();
			versions[i] = related.get(i).getAssetVersion();
		}
		if (ids.length == 0) {
			return new AssetPermissionSO[0];
		}
		try {
			return RAMServiceUtilities.getRAM1(connection).getAssetPermissions(ids, versions);
		} catch (Exception e) {
			throw new HandlerException(e.getMessage(), e);
		}
	}
}
