package com.ibm.ram.internal.rich.core;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Path;

/**
 * Adapts the rich client core's model objects: an asset (server, recent download or workspace asset)
 * to its asset identifier and its identification, a connection or an asset to its repository, and a
 * saved query to the query that the search runs, a workspace asset to its file. The UI's factory
 * extends it.
 */
public class RAMAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == IAssetIdentifier.class) {
			return getAssetIdentifier(adaptableObject);
		} else if (adapterType == AssetInformation.class) {
			return getAssetInformation(adaptableObject);
		} else if (adapterType == IRepositoryIdentifier.class) {
			return getRepositoryIdentifier(adaptableObject);
		} else if (adapterType == SearchQuery.class && adaptableObject instanceof com.ibm.ram.internal.rich.core.wsmodel.SearchQuery) {
			SearchQuery query = new SearchQuery();
			query.setQueryString(((com.ibm.ram.internal.rich.core.wsmodel.SearchQuery) adaptableObject).getQuery());
			return query;
		} else if ((adapterType == IResource.class || adapterType == IFile.class) && adaptableObject instanceof WorkspaceAsset) {
			return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(((WorkspaceAsset) adaptableObject).getAssetFilePath()));
		}
		return null;
	}

	protected IAssetIdentifier getAssetIdentifier(Object adaptableObject) {
		if (adaptableObject instanceof IAssetIdentifier) {
			return (IAssetIdentifier) adaptableObject;
		} else if (adaptableObject instanceof RecentDownload) {
			return ((RecentDownload) adaptableObject).getAssetInformation();
		} else if (adaptableObject instanceof WorkspaceAsset) {
			return AssetFileUtilities.createAssetIdentifier(AssetFileUtilities.createAssetIdentification((WorkspaceAsset) adaptableObject));
		}
		return null;
	}

	/**
	 * The identification of the asset that the object adapts to (see getAssetIdentifier).
	 */
	protected AssetInformation getAssetInformation(Object adaptableObject) {
		if (adaptableObject instanceof RepositorySearchAsset) { // a search's row keeps the server's identification: a draft is the pending copy
			RepositorySearchAsset asset = (RepositorySearchAsset) adaptableObject;
			return AssetFileUtilities.createAssetIdentification(asset.getRepository(), asset.getGUID(), asset.getVersion(),
					asset.getAsset().getIdentification().isPendingAsset(), asset.getName(), asset.getStateName());
		}
		IAssetIdentifier identifier = getAssetIdentifier(adaptableObject);
		return identifier == null ? null : AssetFileUtilities.createAssetIdentification(identifier);
	}

	protected IRepositoryIdentifier getRepositoryIdentifier(Object adaptableObject) {
		if (adaptableObject instanceof RepositoryConnection) {
			return (RepositoryConnection) adaptableObject;
		}
		IAssetIdentifier identifier = getAssetIdentifier(adaptableObject);
		return identifier == null ? null : identifier.getRepository();
	}

	public Class[] getAdapterList() {
		return new Class[] { IAssetIdentifier.class, AssetInformation.class, IRepositoryIdentifier.class, SearchQuery.class, IResource.class,
				IFile.class };
	}
}
