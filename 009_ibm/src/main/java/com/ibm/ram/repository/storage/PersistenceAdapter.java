package com.ibm.ram.repository.storage;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.repository.core.sdo.MergeRASController;
import com.ibm.ram.repository.core.sdo.PersistAssetController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Base class for storage back ends. canInstanceHandle decides which adapter owns a given URI. An
 * asset is written by persistAsset and made final by commitAsset. After a failed persist,
 * backoutAsset undoes the work, and cleanup removes work that was never committed. The methods
 * that return URIs, streams or files may return null: the cvs adapter returns null from all of
 * them. URIs handed out by one adapter should only be passed back to an adapter whose
 * canInstanceHandle accepts them. The file system adapter, for instance, throws IOException for
 * any absolute URI.
 */
public abstract class PersistenceAdapter {

	/**
	 * This constructor is protected, so only subclasses can be instantiated. Each concrete adapter
	 * supplies a public no-argument constructor.
	 */
	protected PersistenceAdapter(){
		
	}
	
	/**
	 * Persist the asset contents
	 * @param assetDBId The database id of the asset
	 * @param manifest The manifest of the asset, this is necessary to get the main artifact and folder structure
	 * @param oldAssetURI This is the old asset uri, for example, if you are updating the asset, it is easiest to overwrite the existing location
	 * @param ctrl The persist asset controller.  This would be used to validate artifacts, change logs, etc.
	 * @param inputStream This is the stream containing the content that will be persisted
	 * @param delta If true the input stream expects delta asset, otherwise it expects a complete asset.
	 * @param context The access context that is doing the persist
	 * @return A PersistAssetDescriptor of what it has persisted.
	 * @throws IOException If there is a problem with persist the asset.
	 */
	public abstract PersistAssetDescriptor persistAsset(int assetDBId, Asset manifest, URI oldAssetURI, PersistAssetController ctrl, InputStream inputStream, boolean delta, IAccessContext context) throws IOException;

	
	/**
	 * Commit the contents of the asset to the new location.
	 * @param descr The descriptor of the asset
	 * @return The URI location of the newly persisted asset
	 * @throws IOException If there is a problem with persist the asset.
	 */
	public abstract URI commitAsset(PersistAssetDescriptor descr) throws IOException;

	
	/**
	 * This method is invoked when the persist of an asset has failed.  The persistence implementation can undo any work performed when persisting the asset.
	 * @param descr The descriptor of the asset
	 */
	public abstract void backoutAsset(PersistAssetDescriptor descr);
	
	
	/**
	 * This method is used to cleanup any persist work that has not be committed.
	 * @param tempURI  The location where persistence work was performed.
	 * @param busyType  The type of the busy resource
	 */
	public abstract void cleanup(URI tempURI, String busyType);
	
	
	/**
	 * Persist the user file
	 * @param srcAssetURI  This will be used when the user file is being persisted within a asset.  If this value is null, it is a standalone user file
	 * @param userFileStream The user file contents, if this is null, it is a URI user file
	 * @param name The name of the user file
	 * @param context The persistence context
	 * @return the uri of the persisted file
	 * @throws IOException If there is a problem with persist the user file.
	 */
	public abstract URI persistUserFile(URI srcAssetURI, InputStream userFileStream, String name, IAccessContext context) throws IOException;
	
	
	/**
	 * Persist an attachment file
	 * @param id This represents the persistence unique id
	 * @param oldAttachmentFile The old uri location, if this is an update, you can overwrite a location
	 * @param attachmentFileStream The attachment contents.
	 * @return The persisted attachment uri
	 * @throws IOException If there is a problem with persist the attachment file.
	 */
	public abstract URI persistAttachmentFile(long id, URI oldAttachmentFile,
			InputStream attachmentFileStream) throws IOException;
	

	/**
	 * Delete a user file.
	 * @param userFileUri The user file uri to delete
	 * @throws IOException If there is a problem with delete the user file.
	 */
	public abstract void deleteUserFile(URI userFileUri) throws IOException ;
	
	
	/**
	 * Delete an attachment file
	 * @param uri The uri of the attachment file
	 * @throws IOException  If there is a problem with delete the attachment file.
	 */
	public abstract void deleteAttachmentFile(URI uri) throws IOException;

	
	/**
	 * Delete an asset using an uri 
	 * @param uri The location of the asset to delete
	 * @throws IOException  If there is a problem with delete the asset.
	 */
	public abstract void deleteAsset(URI uri) throws IOException;
	
	
	/**
	 * Download from an uri 
	 * @param uri The location of where the download will be streamed from
	 * @return A streamable object
	 * @throws IOException If there is a problem with downloading an uri
	 */
	public abstract InputStreamInformation download(URI uri) throws IOException;

	
	/**
	 * Download an asset. This method will download the full or delta asset.
	 * @param uri  The location of where the download will be streamed from
	 * @param mergeController The controller for how merging is performed.  This can be null.
	 * @return A streamable object of the contents
	 * @throws IOException If there is a problem with the download
	 */
	public abstract InputStreamInformation downloadAsset(URI uri, MergeRASController mergeController) throws IOException;
	
	
	/**
	 * Download an artifact from the asset.
	 * @param assetUri The uri of the asset to download
	 * @param artifactPath The path of the artifact to download
	 * @param artifactName The name of the artifact to download
	 * @return A streamable object of the contents
	 * @throws IOException If there is a problem with the download.
	 */
	public abstract InputStreamInformation downloadArtifact(URI assetUri, String artifactPath, String artifactName)  throws IOException;
	

	/**
	 * An adapter implementation can indicate if it can handle the given Asset URI
	 * @param uri
	 * @return boolean
	 */
	public abstract boolean canInstanceHandle(URI uri);


	/**
	 * Get the file defined by the given URI. This is typically an user file.
	 * @param fileURI  The uri of the user file
	 * @return The file object 
	 * @throws IOException If there is a problem with getting the file.
	 * @throws FileNotFoundException If the uri does not exist on the file system
	 */
	public abstract File getFile(URI fileURI) throws IOException, FileNotFoundException;


	/**
	 * Obtains the root directory of an asset that is defined by the given URI
	 * @param assetURI The uri of the root of the asset contents
	 * @return The file object representing the root of the asset contents
	 * @throws IOException If there is a problem with getting the file.
	 * @throws FileNotFoundException If the uri does not exist on the file system
	 */	
	public abstract File getAssetContents(URI assetURI) throws IOException, FileNotFoundException;


	/**
	 * Get the file name of an URI that this adapter can handle.
	 * @param uri The uri of a file.
	 * @return The actual name of the user file
	 * @throws IOException If there is a problem with getting the file.
	 */
	public abstract String getFileName(URI uri) throws IOException;


	/**
	 * Migrate attachment file from old to current.
	 * @param id The persistence unique id
	 * @param oldAttachmentFile The old uri of the attachment
	 * @return The new persisted uri
	 * @throws IOException If there is a problem with getting the file.
	 */
	public abstract URI migrateAttachmentFile7100v20080226(long id, URI oldAttachmentFile) throws IOException ;

}
