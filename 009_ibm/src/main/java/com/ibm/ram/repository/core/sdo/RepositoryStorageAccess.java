/*
 * Routes asset and attachment storage calls to a PersistenceAdapter obtained from the inherited
 * getPersistenceAdapter, chosen by URI. persistAsset returns a descriptor that carries the adapter
 * it was staged with. commitAsset and backoutAsset use that carried adapter instead of looking one
 * up again, so a persist is followed by one of them. downloadAsset and the attachment migration
 * guard against a null URI or a missing adapter.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.repository.storage.IAccessContext;
import com.ibm.ram.repository.storage.PersistAssetDescriptor;
import com.ibm.ram.repository.storage.PersistenceAdapter;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

class RepositoryStorageAccess extends StorageAccess {
	
	public PersistAssetDescriptor persistAsset(
			int assetDBId, 
			Asset asset,
			URI oldAssetURI,
			PersistAssetController controller, 
			InputStream inputStream, boolean delta, IAccessContext ctx) throws IOException {
		
		// The adapter is chosen by oldAssetURI, and every argument is passed through unchanged.
		PersistenceAdapter persistenceAdapter = getPersistenceAdapter(oldAssetURI);
		return persistenceAdapter.persistAsset(assetDBId, 
				                               asset,      
				                               oldAssetURI,       
				                               controller, 
				                               inputStream,    
				                               delta, ctx);
	}
	
	/**
	 * Commits through the descriptor's own adapter, so it matches the adapter that staged the
	 * content.
	 */
	public URI commitAsset(PersistAssetDescriptor descr) throws IOException {
		return descr.getAdapter().commitAsset(descr);
	}

	public void backoutAsset(PersistAssetDescriptor descr) {
		descr.getAdapter().backoutAsset(descr);
	}
	
	public void cleanUp(URI tempURI, String icap) throws IOException {
		PersistenceAdapter persistenceAdapter = getPersistenceAdapter(tempURI);
		persistenceAdapter.cleanup(tempURI, icap);
	}

	public URI persistAttachmentFile(long id, URI oldAttachmentURI, InputStream ins) throws IOException {
		// Attachments are stored through the adapter returned for a null URI, not one looked up
		// from oldAttachmentURI.
		PersistenceAdapter persistenceAdapter = getPersistenceAdapter(null);
		return persistenceAdapter.persistAttachmentFile(id, oldAttachmentURI, ins);
	}

	public void deleteAttachementFile(URI uri, IAccessContext ctx) throws IOException {
		getPersistenceAdapter(uri).deleteAttachmentFile(uri);
	}

	public void deleteAsset(URI uri, IAccessContext ctx) throws IOException {
		getPersistenceAdapter(uri).deleteAsset(uri);
	}
	
	/**
	 * Returns null when uri is null or no adapter serves it.
	 */
	public InputStreamInformation downloadAsset(URI uri, MergeRASController controller, IAccessContext ctx) throws IOException {
		if (uri != null) {
			PersistenceAdapter pa = getPersistenceAdapter(uri);
			if (pa != null) {
				return pa.downloadAsset(uri, controller);
			}
		}
		return null;
	}
	
	/**
	 * When the URI is null or no adapter is found, the old URI comes back unchanged, so the caller
	 * keeps its existing reference.
	 */
	URI migrateAttachmentFile7100v20080226(long id, URI oldAttachmentFileURI) throws IOException {
		if (oldAttachmentFileURI != null) {
			PersistenceAdapter pa = getPersistenceAdapter(oldAttachmentFileURI);
			if (pa != null) {
				return pa.migrateAttachmentFile7100v20080226(id, oldAttachmentFileURI);
			}
		}
		return oldAttachmentFileURI;
	}

}
