/*
 * Stores persisted files on the local file system under a "com.ibm.ram.persist" folder and refers
 * to them by URIs relative to that folder. The checkout controller does no locking or versioning;
 * checkout only makes sure a folder, or a file's parent folder, exists. getFileForURI turns a
 * relative URI into a File under the cached persistence folder, and createURI does the reverse by
 * relativizing the file's URI against that folder.
 */
package com.ibm.ram.repository.storage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

public class FileSystemPersistenceAdapter extends BaseFileSystemPersistenceAdapter
{
	private static class FileSystemCheckoutController extends BaseFileSystemPersistenceAdapter.CheckoutController
	{
		@Override
		public void dispose() {}
		
		@Override
		public void checkin() {}
		
		@Override
		public void releaseCheckout() {}
		
		@Override
		public void checkout(File folder) {}
		
		@Override
		public void checkout(File file, boolean isFolder) throws IOException {
			if (!file.exists()) {
	    		if (isFolder) {
                    // mkdirs also returns false when another thread created the folder in the
                    // meantime, so the folder's existence is checked again before failing.
                    if (!file.mkdirs()) {                                             
                        if (! file.exists())
                        	throw new IOException("Folder could not be created. Name=\"" + file.getAbsolutePath()+"\"");
                    } 
                } else {
                	// For a file, only its parent folders are created, through a recursive call
                	// with isFolder true; the file itself is left for the caller to write.
                	checkout(file.getParentFile(), true);
                }
			}
		}
	}

	/**
	 * A single stateless controller is shared by every adapter instance.
	 */
	private static CheckoutController checkoutController = new FileSystemCheckoutController();

	@Override
	protected CheckoutController createCheckoutController() {
		return checkoutController;
	}

	
	@Override
	protected File initializeRAMPersistenceFolder(String ramPersistFolder) throws StorageAccess.FolderNotAccessibleException {
		File ramfolder = new File(ramPersistFolder, "com.ibm.ram.persist");
        if(!ramfolder.exists()){
            ramfolder.mkdirs();
            if(!ramfolder.exists()){
                throw new StorageAccess.FolderNotAccessibleException(
                		StorageAccess.createCompoundStorageMessage(
                				"com.ibm.ram.persist.folder", 
                				"storage_persist_appconfig", 
                				"storage_persist_notaccessible", 
                				ramfolder));
            }
        }
        return ramfolder;
	}
	


	public boolean canInstanceHandle(URI uri) {
		String rawPath = uri.getRawPath();
		// A relative URI such as "bucket-3/x.txt" is accepted, while an absolute one such as
		// "file:/x" is rejected.
		if (!uri.isAbsolute() && (rawPath.startsWith("bucket-")||rawPath.startsWith("RAM-Asset-ID-"))) {
			return true;
		}
		return false;
	}
	
	public String getFileName(URI uri) {
		try {
			if (canInstanceHandle(uri)) {
				// The name is decoded twice, once by getPath and again by URLDecoder, so a "+" in
				// the path also becomes a space.
				return URLDecoder.decode(new File(uri.getPath()).getName(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return null;
	}
	
	protected URI createURI(File file) throws IOException {
		// If the file is not under the persistence folder, relativize returns the file's absolute
		// URI unchanged, and getFileForURI then rejects it.
		return getCachedRamPersistenceFolder().toURI().relativize(file.toURI());
	}
	
	@Override
	protected void deleteDirectory(File file, CheckoutController checkoutController) {
		StorageAccess.deldir(file, true);
	}
	
	@Override
	protected File getFileForURI(URI link) throws IOException {
		if (link.isAbsolute()) {
			throw new IOException("Absolute URI's not valid for FileSystem persistence.");
		}
		
		return new File(getCachedRamPersistenceFolder(), link.getPath());
	}

	@Override
	protected String[] list(File dir, FilenameFilter filter) {
		// File.list returns null when dir is not a directory or cannot be read.
		return dir.list(filter);
	}
}
