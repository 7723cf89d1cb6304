package com.ibm.ram.repository.storage.scm.cc;

import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Persistence adapter that stores repository files in a ClearCase dynamic view and addresses them
 * with "cc" URIs.
 */
public class ClearCasePersistenceAdapter extends BaseFileSystemPersistenceAdapter {
	/**
	 * Records every element checked out during one operation so that checkin() can check them all
	 * in as one batch.
	 */
	private class ClearCaseCheckoutController extends CheckoutController {
		private Set<File> checkedOutFiles = new HashSet<File>();
		
		@Override
		public void checkin() throws IOException {
			if (checkedOutFiles.isEmpty()) {
				return;
			}
			
			// Files may have been deleted since being checked out, so make sure
			// they still exist.
			for (Iterator<File> itr = checkedOutFiles.iterator(); itr.hasNext(); ) {
				File file = itr.next();
				
				if (!file.exists()) {
					itr.remove();
				}
			}
			
			// The set is copied only after vanished entries are dropped, so the checkin call
			// receives only existing paths.
			File[] files = checkedOutFiles.toArray(new File[checkedOutFiles.size()]);
			
			// sort the array so that folders come before files and a parent folder
			// comes before its subfolders
			Arrays.sort(files, fileComparator);
			
			try {
				ccManager.checkin(files);
			} catch (ClearCaseException e) {
				LOGGER.error("Checkin error", e);
				throw new IOException("Checkin error");
			} finally {
				// The set is cleared even when checkin fails, so a failed batch is not retried by
				// a later checkin or dispose.
				checkedOutFiles.clear();
			}
		}
		
		@Override
		public void checkout(File file) throws IOException {
			checkout(file, file.isDirectory());
		}
		
		@Override
		public void checkout(File file, boolean isFolder) throws IOException {
			// An already tracked file is not checked out a second time.
			if (checkedOutFiles.contains(file)) {
				return;
			}
			
			try {
				// For a path that does not exist yet, the caller's isFolder flag decides the
				// element type; an existing path uses its real type.
				ccManager.makeEditableInDynamicView(file, (file.exists() ? file.isDirectory() : isFolder));
				
				// Track the file, plus any parent folders that are now checked out
				// and not yet tracked.
				do {
					checkedOutFiles.add(file);
				} while ((file = file.getParentFile()) != null &&
						!checkedOutFiles.contains(file) &&
						ccManager.isCheckedOut(file));
			}
			catch (ClearCaseException e) {
				LOGGER.log(Level.WARN, "Unable to persist", e);
				throw new IOException("Unable to persist");
			}
		}

		@Override
		public void dispose() throws IOException {
			releaseCheckout();
		}

		@Override
		public void releaseCheckout() throws IOException {
			checkin();
		}
	}
	
	private static Logger LOGGER = Logger.getLogger(ClearCasePersistenceAdapter.class);
	
	public static final String CC_SCHEME = "cc";
		
	private ClearcaseManager ccManager = null;
	
	/**
	 * Sorts directories before files, and a directory whose path starts with another's after it,
	 * e.g. "/v/a/b" after "/v/a".
	 */
	private static Comparator<File> fileComparator = new Comparator<File>() {
		public int compare(File f1, File f2) {
			if (f1.equals(f2)) {
				return 0;
			}

			// Directories come first
			if (f1.isDirectory()) {
				if (f2.isDirectory()) {					
					String f1Path = f1.getAbsolutePath();
					String f2Path = f2.getAbsolutePath();
					
					if (f1Path.startsWith(f2Path)) {
						// f1 is a child of f2
						return 1;
					} else if (f2Path.startsWith(f1Path)) {
						// f2 is a child of f1
						return -1;
					}
					
					return f1.compareTo(f2);
				} else {
					return -1;
				}
			} else {
				if (f2.isDirectory()) {
					return 1;
				} 				

				return f1.compareTo(f2);
			}
		};
	};
	
	public ClearCasePersistenceAdapter() {
		ccManager = ClearcaseManager.getInstance();
	}
	
	/**
	 * Returns the "com.ibm.ram.persist" folder under ramPersistFolder, creating it and checking it
	 * in with its parent when missing.
	 */
	protected File initializeRAMPersistenceFolder(String ramPersistFolder) throws IOException {
		// Create the persist folder in the dynamic view if it does not exist yet.
		File ramPersistFolderFile = new File(ramPersistFolder, "com.ibm.ram.persist");
		
		try {
			try {
				if (!ramPersistFolderFile.exists()) {
					ccManager.makeEditableInDynamicView(ramPersistFolderFile, true);
					
					// Check in the parent of the persist folder as well as the
					// new persist folder.
					ccManager.checkin(new File[] { new File(ramPersistFolder), ramPersistFolderFile });
				}
			} catch (ClearCaseException e) {
				LOGGER.error("Unable to determine ClearCase dynamic view at: " + ramPersistFolderFile, e);
				throw new IOException("Unable to determine ClearCase dynamic view at: " + ramPersistFolderFile);
			}
		} catch (Throwable e) {
			try {
				ccManager.getViewAtLocation(ramPersistFolderFile);
			} catch (ClearCaseException e1) {
				throw new IOException("Unable to find ClearCase dynamic view at: " + ramPersistFolderFile);
			}
			
			throw e;
		}
		
		// Runs even when the folder already existed, so a folder outside a view is always
		// rejected.
		try {
			File file = ramPersistFolderFile;
			ccManager.getViewAtLocation(ramPersistFolderFile);
			return file;
		} catch (ClearCaseException e) {
			throw new IOException("Unable to find ClearCase dynamic view at: " + ramPersistFolderFile);
		}
	}
	
	protected Properties getInitialPersistProperties() {
		final Properties props = super.getInitialPersistProperties();

		// Limit the number of artifacts per folder.
		props.put("bucketSize", "500");

		return props;
	}

	/**
	 * Can handle (returns true) if the scheme is "cc".
	 * @see com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter#canInstanceHandle(java.net.URI)
	 */
	public boolean canInstanceHandle(URI uri) {
		// this instance can handle the URI if ClearCase stuff is not null and 
		// the scheme is what we expect.
		if (ccManager != null && CC_SCHEME.equals(uri.getScheme())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The raw path must hold "oid" with a '/' after it; otherwise substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getCCFilename(URI uri) throws IOException {
		String filename = uri.getRawPath();

		int beginIndex = filename.indexOf("oid");
		int endIndex = filename.indexOf('/', beginIndex);
		
		filename = filename.substring(beginIndex, endIndex);
		
		try {
			filename = ccManager.resolveUniversalSelectorToPath(filename, getCachedRamPersistenceFolder());
			
			// Strip any version extension from the path.
			int versionSeparator = filename.indexOf("@@");
			
			if (versionSeparator > -1) {
				return filename.substring(0, versionSeparator);
			} else {
				return filename;
			}
		} catch (ClearCaseException e) {
			LOGGER.log(Level.WARN, "Unable to determine file path", e);
			throw new IOException("Unable to determine file path");
		}
	}

	/**
	 * Converts the file into a RAM URI.
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	protected URI createURI(final File file) throws IOException {
		try {
			String version = ccManager.getVersion(file);

			// convert the version to a path suitable for a URI.
			// convert back slash chars so they are legal in URI
			version = version.replace('\\', '/');

			ClearCaseReference ccRef = ccManager.getReference(file, null);
			return URI.create(CC_SCHEME + "://" 
					+ ccRef.getElementUniversalSelector() + "/" 
					+ ccRef.getVersionUniversalSelector() + "/" + version);
		} catch (ClearCaseException e) {
			LOGGER.error("Error creating URI.", e);
			throw new IOException("Error creating URI.");
		}
	}

	/**
	 * Checks out the parent and the directory before deleting, and recurses depth-first so
	 * children go before their folder.
	 */
	protected void deleteDirectory(final File directory, final CheckoutController coctrl) throws IOException {
		// Check out the parent and the folder before deleting the folder's contents.
		File parent = directory.getParentFile();
		
		coctrl.checkout(parent);
		coctrl.checkout(directory);

		File[] children = directory.listFiles();

		for (int i = 0; i < children.length; i++) {
			File child = children[i];
			
			if (child.isDirectory()) {
				deleteDirectory(child, coctrl);
			} else {
				coctrl.checkout(child);
				child.delete();
			}
		}

		directory.delete();
	}

	protected File getFileForURI(final URI uri) throws IOException {
		return new File(getCCFilename(uri));
	}
	
	public String getFileName (final URI uri) throws IOException {
		// Both separators are accepted, e.g. "C:\v\a.txt" yields "a.txt".
		String fn = getCCFilename(uri).replace('\\', '/');
		int ndx = fn.lastIndexOf('/');
		if (ndx == -1) {
			return fn;
		}
		return fn.substring(ndx+1);
	}

	protected String[] list(File dir, FilenameFilter filter) {
		return dir.list(filter);
	}
	
	protected CheckoutController createCheckoutController() {
		return new ClearCaseCheckoutController();
	}
}
