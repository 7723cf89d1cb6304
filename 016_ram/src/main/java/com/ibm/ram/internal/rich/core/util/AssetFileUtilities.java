package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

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

	/**
	 * The extension of the workspace files that hold an asset (its asset file object, with the
	 * manifest).
	 */
	public static final String ASSET_FILE_EXTENSION = "rmd"; //$NON-NLS-1$

	public static boolean isAssetFile(IResource resource) {
		return resource instanceof IFile && isAssetFile((IFile) resource);
	}

	public static boolean isAssetFile(IFile file) {
		return file != null && ASSET_FILE_EXTENSION.equals(file.getFileExtension());
	}

	/**
	 * Reads the asset of an asset file in the workspace, in a resource set of its own.
	 */
	public static AssetFileObject loadAsset(IFile file) throws AssetFileException {
		// the packages register themselves when first used
		WsmodelFactory.eINSTANCE.getClass();
		DefaultprofilePackage.eINSTANCE.getClass();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(ASSET_FILE_EXTENSION,
				new XMIResourceFactoryImpl());
		try {
			Resource resource = resourceSet.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true),
					true);
			for (Iterator it = resource.getContents().iterator(); it.hasNext();) {
				Object content = it.next();
				if (content instanceof AssetFileObject) {
					return (AssetFileObject) content;
				}
			}
		} catch (RuntimeException e) {
			throw new AssetFileException(file.getFullPath().toString(), e);
		}
		throw new AssetFileException(file.getFullPath().toString());
	}
}
