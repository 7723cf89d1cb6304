package com.ibm.ram.repository.storage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

/**
 * Stores content in a com.ibm.ram.persist folder and addresses it only by URIs relative to that
 * folder.
 */
public class FileSystemPersistenceAdapter extends BaseFileSystemPersistenceAdapter {

	/**
	 * On a plain file system there is nothing to lock or check in. Only a folder checkout does
	 * work, by creating the folder and any missing parents.
	 */
	private static class FileSystemCheckoutController extends CheckoutController{

		/**
		 * @throws IOException  
		 * @see com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter.CheckoutController#checkin()
		 */
		public void checkin() throws IOException {
		}

		/**
		 * @throws IOException  
		 * @see com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter.CheckoutController#checkout(File, boolean)
		 */
		public void checkout(File file, boolean isFolder) throws IOException {
			if(isFolder)
			{
				if (!file.exists()) {
					// If the folder is still missing and mkdirs fails, the checkout stops with an
					// IOException naming the absolute path.
					if(!file.mkdirs()){
						throw new IOException("Folder could not be created. Name=\"" + file.getAbsolutePath() + "\"");  //$NON-NLS-1$//$NON-NLS-2$
					}
				}
			}
		}

		/**
		 * @throws IOException  
		 * @see com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter.CheckoutController#checkout(File)
		 */
		public void checkout(File file) throws IOException {
		}

		/**
		 * @throws IOException  
		 * @see com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter.CheckoutController#dispose()
		 */
		public void dispose() throws IOException {
			
		}

		/**
		 * @throws IOException  
		 * @see com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter.CheckoutController#releaseCheckout()
		 */
		public void releaseCheckout() throws IOException {
			
		}

	}
	/**
	 * One controller is shared by every instance, since none of its methods keep state.
	 */
	private static CheckoutController checkoutController = new FileSystemCheckoutController();
	
	
	public FileSystemPersistenceAdapter(){ 
	}
	

	protected CheckoutController createCheckoutController() {
		return checkoutController;	
	}

	/**
	 * Intialize the ram.persist folder.
	 * This method looks for the com.ibm.ram.persist folder in the <code>ramPersistFolder</code> and
	 * tries to create it if it does not exist. If it still does not exist, the com.ibm.ram.persist folder
	 * in RAM_PERSIST_FOLDER_DEFAULT is used instead, and created if it does not exist.
	 * 
	 * @param ramPersistFolder
	 * @return File
	 *            Folder representing the root of ram.persist
	 */
	protected File initializeRAMPersistenceFolder(String ramPersistFolder) {
		// If mkdirs fails here, RAM_PERSIST_FOLDER_DEFAULT is used instead. If that also cannot be
		// created, the returned folder does not exist.
		File ramfolder = new File(ramPersistFolder, "com.ibm.ram.persist"); //$NON-NLS-1$
		if (!ramfolder.exists()) {
			ramfolder.mkdirs();
			if (!ramfolder.exists()) {
				ramfolder = new File(RAM_PERSIST_FOLDER_DEFAULT,
						"com.ibm.ram.persist"); //$NON-NLS-1$
				if (!ramfolder.exists())
					ramfolder.mkdirs();
			}
		}
		return ramfolder;
	}
	

	protected File getFileForURI(URI uri) throws IOException{
		// Only relative URIs resolve here. For example "bucket-1/a.txt" maps to <persist
		// folder>/bucket-1/a.txt.
		if (uri.isAbsolute()) {
			throw new IOException(
					"Absolute URI's not valid for FileSystem persistence."); //$NON-NLS-1$
		}
		File ramPersistFolder = getCachedRamPersistenceFolder();
		return new File(ramPersistFolder, uri.getPath());		
	}

	public boolean canInstanceHandle(URI uri) {
		boolean value = false;
		String path = uri.getRawPath();
		if (!uri.isAbsolute()) {
			// Absolute URIs such as "cvs:..." never match, so this adapter and the cvs one do not
			// overlap. A relative URI always has a non-null path.
			if (path.startsWith("bucket-") || path.startsWith("RAM-Asset-ID-")) { //$NON-NLS-1$ //$NON-NLS-2$
				value = true;
			}
		}
		return value;
	}
	
	

	public String getFileName(URI uri) {
		String name = null;
		try {
			if (canInstanceHandle(uri)) {
				// The segment is decoded twice, once by getPath and once here. A raw segment
				// "a%2520b.txt" therefore gives "a b.txt".
				name = URLDecoder.decode(new File(uri.getPath()).getName(), "UTF-8"); //$NON-NLS-1$
			}
		} catch (UnsupportedEncodingException e) {
			name = null;
		}
		return name;
	}


	protected URI createURI(File file) throws IOException {
		// This is the inverse of getFileForURI. For a file outside the persist folder, relativize
		// returns the file's absolute URI, which getFileForURI then rejects.
		URI relativeURI = getCachedRamPersistenceFolder().toURI().relativize(file.toURI());
		return relativeURI;
	}


	protected void deleteDirectory(File directory, CheckoutController coctrl) throws IOException{
		// The controller argument is not used here.
		StorageAccess.deldir(directory, true);
	}


	protected String[] list(File dir, FilenameFilter filter) {
		// File.list returns null if dir is not a directory or cannot be read.
		return dir.list(filter);
	}
	
}
