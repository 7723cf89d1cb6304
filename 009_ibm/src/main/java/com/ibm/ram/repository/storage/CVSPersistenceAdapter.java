/*
 * Persistence adapter that claims URIs with the cvs scheme; its storage operations do nothing, and
 * its lookup and persist calls return null, so callers receive no URI, stream, file or descriptor
 * from it.
 */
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

public class CVSPersistenceAdapter extends PersistenceAdapter {

	public CVSPersistenceAdapter() {

	}

	public void cleanup(URI tempURI, String busyType) {

	}

	public boolean canInstanceHandle(URI uri) {
		boolean value = false;
		// The comparison is case-sensitive, so CVS is not matched; a relative URI has a null
		// scheme and also gives false.
		String scheme = uri.getScheme();
		if ("cvs".equals(scheme)) {//$NON-NLS-1$
			value = true;
		}
		return value;
	}

	/**
	 * Returns null, so callers get no committed location from this adapter.
	 */
	public URI commitAsset(PersistAssetDescriptor descr) {
		return null;
	}

	/**
	 * Returns no descriptor, so commitAsset and backoutAsset have nothing from this call to act
	 * on.
	 */
	public PersistAssetDescriptor persistAsset(int assetDBId, Asset manifest,
			URI oldAssetURI, PersistAssetController ctrl,
			InputStream inputStream, boolean delta, IAccessContext context)
			throws IOException {

		return null;
	}

	public void backoutAsset(PersistAssetDescriptor descr) {

	}

	public URI persistUserFile(URI assetURI, InputStream userFileStream,
			String fileName, IAccessContext context) throws IOException {
		return null;
	}

	public void deleteUserFile(URI userFileURI) throws IOException {

	}

	public void deleteAttachmentFile(URI uri) throws IOException {

	}

	public void deleteAsset(URI uri) throws IOException {

	}

	public InputStreamInformation download(URI uri) throws IOException {
		return null;
	}

	public InputStreamInformation downloadAsset(URI uri,
			MergeRASController mergeController) throws IOException {
		return null;
	}

	public InputStreamInformation downloadArtifact(URI assetUri,
			String artifactPath, String artifactName) throws IOException {
		return null;
	}

	public File getAssetContents(URI assetURI) throws IOException,
			FileNotFoundException {
		return null;
	}

	public File getFile(URI fileURI) throws IOException, FileNotFoundException {
		return null;
	}

	/**
	 * Returns null for every URI, including the cvs ones that canInstanceHandle accepts.
	 */
	public String getFileName(URI uri) {
		return null;
	}

	public URI persistAttachmentFile(long id, URI oldAttachmentFile,
			InputStream attachmentFileURI) throws IOException {
		return null;
	}

	public URI migrateAttachmentFile7100v20080226(long id,
			URI oldAttachmentFile) throws IOException {
		return null;
	}

	/**
	 * Overload taking a checkout controller from BaseFileSystemPersistenceAdapter; it ignores the
	 * controller and returns null like the two-argument form.
	 */
	public URI migrateAttachmentFile7100v20080226(long id, URI oldAttachmentFile,
			BaseFileSystemPersistenceAdapter.CheckoutController coctrl) throws IOException {
		return null;
	}

	/**
	 * Overload without a persist controller that returns a URI instead of a descriptor; it also
	 * returns null.
	 */
	public URI persistAsset(int assetDBId, Asset manifest, URI oldAssetURI,
			InputStream inputStream, boolean delta, IAccessContext context)
			throws IOException {
		return null;
	}

}
