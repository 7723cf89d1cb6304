package com.ibm.fsearch.index;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Wraps the Lucene directory for one index plus the matching "<dir>.xml" document list file.
 */
public class IndexImpl implements Index {

	private static final Logger logger = Logger.getLogger( IndexImpl.class);

	private FSDirectory dir;
	private File listFile;
	private boolean open;
	private boolean create;	
	private final String INDEX_FILE = "segments.gen";
	private final String LIST_FILE_EXTENSION = ".xml";
	
	/**
	 * Constructor.
	 * 
	 * @param indexDir directory where the index is located.
	 * @param create create the index if the directory does not exist or the index is blank.  If create is
	 * false, and the index does not exists, the index will not be created.
	 * @throws IOException
	 */
	public IndexImpl(File indexDir, boolean create) throws IOException{
		if (indexDir.exists() && indexDir.isDirectory() == false) {
			throw new IOException("Specified index directory is not a directory: " + indexDir);
		}
		
		// This must match the name DocListImpl builds from the same directory path.
		listFile = new File(indexDir.getAbsolutePath()+LIST_FILE_EXTENSION);
		dir = FSDirectory.getDirectory(indexDir);
		open = true;
		// The caller's flag can only force creation, never suppress it. isEmpty() needs dir, so
		// dir is assigned first.
		this.create = !indexDir.exists() || isEmpty() || create ;
	}

	/**
	 * 
	 * @return true if the index does not exist or if the list of documents and its backup do not exist.
	 * @throws IOException
	 */
	public boolean isEmpty() throws IOException {
		// && binds tighter than ||. The index is empty when segments.gen is missing, or when both
		// the list file and its ".bak" are missing.
		return (dir.fileExists(INDEX_FILE) == false || listFile.exists() == false && new File(listFile.getAbsolutePath()+DocListImpl.BACKUP_DOC_LIST_EXTENSION).exists() == false);
	}
	
	/**
	 * Close the index directory and release the associated file resources.
	 * @throws IOException
	 */
	public void close()  throws IOException{
		if (dir != null) {
			dir.close();
			dir = null;
			open = false;
		}
	}

	/**
	 * Determines if the index is open or not.  
	 * @return true if the index is open otherwise false
	 */
	public boolean isOpen() throws IOException{
		return open;
	}

	/**
	 *  Get the Lucene Directory for the index.  If the index is closed, this method
	 *  will return null.
	 *  @return Lucene Directory 
	 */
	public Directory getDirectory() {
		return dir;
	}

	/**
	 * Check to see if the create flag was set.  This will be set to 
	 * true when the index does not exist or is empty and it is therefore likely
	 * the index will need to be created.
	 */
	public boolean isCreateNew() {
		return create;
	}

	/**
	 * Set the create flag to true.  This will cause an index to be created if one is not already.
	 */
	public void createNew() {
		create = true;
	}
	
	/**
	 * Get the last modified time of the index.  This will be based on the segments.gen file.
	 * @return last modified time of the index.
	 */
	public long getIndexVersion() throws IOException {
		return dir.fileModified(INDEX_FILE);
	}

	/**
	 * Empty the index directory and close the index.
	 * @throws IOException
	 */
	public void emptyAndClose() throws IOException {
		
		// File.delete removes a directory only when it is already empty. The final close() is a
		// no-op once dir is null.
		if (dir != null) {
			File file = dir.getFile();
			close();
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			boolean ok = file.delete();
			if (!ok)
				logger.error("Error deleting index directory");
			if (file.exists() && file.isDirectory() &&
			(file.list().length>0))
				logger.error("Error deleting index, index directory is not empty");
		}
		close();
		
	}
}
