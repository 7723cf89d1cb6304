/*
 * Builds new asset file objects inside EMF resources placed in an "Assets" folder under the UI
 * plugin's state location. getAFOStoreLocation only returns that folder's path, while
 * getAFOFromStore makes sure the folder exists, creates a resource named after the given file in
 * the connection's cacheable resource set, and fills a fresh object with a model version, an empty
 * manifest and the connection's URL and id. A CoreException raised along the way is logged and
 * rethrown as a HandlerException.
 */
package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.util.AssetFileHandler;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.UIMessages;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.io.File;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class AssetFileUIHandler extends AssetFileHandler {
	
	/**
	 * Computes the same folder path that getAFOFromStore uses, but does not create the folder.
	 */
	public static File getAFOStoreLocation() {
		IPath stateLocation= UIExtensionPlugin.getDefault().getStateLocation();
		IPath mainAssetFilesPath= stateLocation.append("Assets"); //$NON-NLS-1$

		return new File(mainAssetFilesPath.toPortableString());
	}
	
	
	/**
	 * Creates a new, empty Asset File Object in a resource in the local store,
	 * using the cacheable resource set of the repository connection.
	 * 
	 * @param file
	 * @param repositoryConnection
	 * @param thisProgressMonitor
	 */
	public static AssetFileObject getAFOFromStore(File file, RepositoryConnection repositoryConnection, IProgressMonitor thisProgressMonitor) throws HandlerException, AssetFileException {
		try {
			IPath stateLocation = UIExtensionPlugin.getDefault().getStateLocation();
			IPath mainAssetFilesPath = stateLocation.append("Assets"); //$NON-NLS-1$
		
			File mainAssetFilesFolder = new File(mainAssetFilesPath.toPortableString());
		
			// check the Assets folder exists, if not create it.
			if(!mainAssetFilesFolder.exists()) {
				// mkdir creates only the final Assets segment, so the state location above it must
				// already exist.
				mainAssetFilesFolder.mkdir();
			}
		
			// create the asset file object in local store.
		
			String fileName = file.getName();
		
			// Only the file's name is kept, so /tmp/x/foo.ras and /home/foo.ras both map to
			// Assets/foo.ras and to the same resource URI.
			mainAssetFilesPath = mainAssetFilesPath.append(fileName);
			String uriString = mainAssetFilesPath.toPortableString();
			String serverPath = RichClientHandler.getServerPath(repositoryConnection, ProgressMonitorHelperUtil.getSubMonitor(thisProgressMonitor, -1));
			ResourceSet rset = AssetFileUtilities.getCacheableResourceSet(repositoryConnection.getName(), serverPath);
			URI fileURI = URI.createFileURI(uriString);
			
			// The resource is only registered in the resource set here, and nothing is written to
			// disk until it is saved.
			Resource assetFileResource = rset.createResource(fileURI);
		
			AssetFileObject assetFileObject = WsmodelFactory.eINSTANCE.createAssetFileObject();
			assetFileObject.setModelVersion("1.0.1.0"); //$NON-NLS-1$
			Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
			assetFileObject.setAssetManifest(manifest);
			assetFileObject.setRepositoryConnectionURI(repositoryConnection.getUrl());
			assetFileObject.setRepositoryConnectionID(repositoryConnection.getId());
		
			// Adding the object to the resource's contents makes a later save of that resource
			// write this object to the file.
			assetFileResource.getContents().add(assetFileObject);
		
			return assetFileObject;
		} catch (CoreException coreException) {
			logger.log(Level.SEVERE, UIMessages.RichClientDataHandler_FailedToCreateTempAssetFile, coreException);
			throw new HandlerException(UIMessages.RichClientDataHandler_FailedToCreateTempAssetFile);
		}
	}

}
