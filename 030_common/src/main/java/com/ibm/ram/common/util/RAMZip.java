package com.ibm.ram.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * RAMZip
 * 
 * Command line tool for compressing / decompressing files and listing the contents of zip files
 */
public class RAMZip {

	// create file(s) as a zip
	private final static int MODE_CREATE = 1;
	// list the contents of a zip file
	private final static int MODE_LIST = 2;
	// extract files from a zip file
	private final static int MODE_EXTRACT = 3;
	
	private final static String ARG_EXTRACT = "-x";
	private final static String ARG_LIST = "-t";
	private final static String ARG_CREATE = "-c";
	private final static String ARG_VERBOSE = "-v";
	private final static String ARG_PARENT_FOLDER = "-C";
	
	private static int VERSION = 1;

	/**
	 * FilePath
	 *
	 */
	private static class FilePath {

		private String parentPath = null;
		private String childPath = null;

		/**
		 * Constructor
		 * 
		 * @param parentPath
		 * @param childPath
		 */
		public FilePath(String parentPath, String childPath) {

			super();

			this.parentPath = parentPath;
			this.childPath = childPath;
		}

		/**
		 * @return the childPath
		 */
		public String getChildPath() {

			return childPath;
		}

		/**
		 * @param childPath
		 *            the childPath to set
		 */
		public void setChildPath(String childPath) {

			this.childPath = childPath;
		}

		/**
		 * @return the parentPath
		 */
		public String getParentPath() {

			return parentPath;
		}

		/**
		 * @param parentPath
		 *            the parentPath to set
		 */
		public void setParentPath(String parentPath) {

			this.parentPath = parentPath;
		}
	}

	private int mode = -1;

	private boolean verbose = false;

	private File fileZip = null;

	private FilePath [] filePaths = null;

	/**
	 * Application entrypoint, expects valid arguments and will display usage if none are supplied 
	 * or does not validate.
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws IOException {

		// Parse the arguments and execute the mode selected, or display usage 
		// and exit if not completely valid
		
		RAMZip ramZip = parseArguments(args);
		// parseArguments returns null only when there are no arguments; every other invalid
		// command line exits inside displayUsage.
		if (ramZip == null) {
			displayUsage();
		} else {
			ramZip.processZip();
		}
	}

	/**
	 * Parse the program arguments from the command line
	 *
	 * @param args
	 */
	private static RAMZip parseArguments(String[] args) {

		// Command line must be fully qualified to correctly process arguments

		RAMZip ramZip = null;
		
		if (args != null && args.length > 0) {

			int mode = -1;
			boolean verbose = false;
			String zipPath = null;
			FilePath[] paths = (FilePath[]) null;
			List filePaths = new ArrayList();

			// Determine the mode of operation
			
			if (ARG_CREATE.equals(args[0])) {
				// The mode flag must be the first argument, and -v is recognised only as the
				// second.
				mode = MODE_CREATE;
			} else if (ARG_LIST.equals(args[0])) {
				mode = MODE_LIST;
			} else if (ARG_EXTRACT.equals(args[0])) {
				mode = MODE_EXTRACT;
			} else {
				displayUsage();
			}

			if (args.length < 2) {
				displayUsage();
			}

			int zipFileIndex = 1;
			
			// Determine whether to run in verbose mode
			
			if (ARG_VERBOSE.equals(args[1])) {
				verbose = true;
				zipFileIndex++;
			}
			
			if (args.length < zipFileIndex + 1) {
				displayUsage();
			}
			
			// Attempt to get the zip file path from the next argument in the list
			
			zipPath = args[zipFileIndex];

			for (int argc = zipFileIndex + 1; argc < args.length; argc++) {
				
				// -C takes two values in create mode (folder, then file) and one in extract mode
				// (target folder). Example: "-c out.zip -C src a.txt b.txt" gives (src, a.txt) and
				// (null, b.txt).
				if (ARG_PARENT_FOLDER.equals(args[argc])) {
					if (mode == MODE_CREATE) {
						if (argc + 2 >= args.length) {
							displayUsage();
						}
						filePaths.add(new FilePath(args[++argc], args[++argc]));
					} else if (mode == MODE_EXTRACT) {
						if (argc + 1 >= args.length) {
							displayUsage();
						}
						filePaths.add(new FilePath(args[++argc], null));
					} else if (mode == MODE_LIST) {
						displayUsage();
					}

				} else if (mode == MODE_CREATE) {
					// Without -C, a create-mode path is resolved against the current folder. In
					// list or extract mode any extra argument is rejected.
					filePaths.add(new FilePath(null, args[argc]));
				} else {
					displayUsage();
				}
			}
			
			// paths stays null when no files were given. Create then writes an empty archive, and
			// extract uses the current folder.
			if (filePaths != null && filePaths.size() > 0) {
				paths = (FilePath[]) filePaths.toArray(new FilePath[filePaths.size()]);
			}
			
			ramZip = new RAMZip(mode, verbose, new File(zipPath), paths);
		}
		
		return ramZip;
	}

	/**
	 * Constructor
	 * 
	 * @param mode
	 * @param verbose
	 * @param fileZip
	 * @param filePaths
	 */
	public RAMZip(int mode, boolean verbose, File fileZip, FilePath[] filePaths) {

		setMode(mode);
		setVerbose(verbose);

		setFileZip(fileZip);
		setFilePaths(filePaths);
	}

	/**
	 * 
	 * @throws IOException 
	 */
	private void processZip() throws IOException {

		// Execute operation required
		
		switch (getMode()) {

		case MODE_CREATE :
			createZip();
			break;
		case MODE_LIST :
			listZip();
			break;
		case MODE_EXTRACT :
			extractZip();
			break;
		default :
			displayUsage();
			break;
		}
	}

	/**
	 * 
	 * @throws ZipException
	 * @throws IOException
	 */
	private void extractZip() throws ZipException, IOException {
		
		ZipFile zipFile = new ZipFile(fileZip);
		try {
		Enumeration entries = zipFile.entries();
		
		if (entries != null) {
			
			// Determine target folder for extraction
			
			String targetFolderPath = ".";
			if (getFilePaths() != null && getFilePaths().length > 0) {
				// Only the first -C folder is used as the extraction target.
				targetFolderPath = getFilePaths()[0].getParentPath();
			}
			
			File targetFolder = new File(targetFolderPath);
			
			if ((! targetFolder.exists()) && (! targetFolder.mkdirs())) {
				throw new IllegalStateException("Unable to create target folder: " + targetFolder.getAbsolutePath());
			}

			// Taken after the folder exists, so the canonical form reflects the real location.
			String targetCanonicalPath = targetFolder.getCanonicalPath();

			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				
				if (isVerbose()) {
					System.out.println(getEntryDisplayLine(entry));
				}
				
				File child = new File(targetFolder, entry.getName());

				// Reject entries that would be written outside the target folder
				String childCanonicalPath = child.getCanonicalPath();
				// The separator is appended so that a sibling such as "out2" does not pass as
				// lying under "out".
				if (!childCanonicalPath.equals(targetCanonicalPath)
						&& !childCanonicalPath.startsWith(targetCanonicalPath + File.separator)) {
					throw new IllegalStateException("Entry is outside of the target folder: " + entry.getName());
				}

				if (! entry.isDirectory()) {
					// Extract as a new file, with the folders above it (an entry may come without them)
					child.getParentFile().mkdirs();
					if (child.createNewFile()) {
						InputStream is = zipFile.getInputStream(entry);
						FileOutputStream fos = new FileOutputStream(child);
						try {
							byte[] data = new byte[8192];
							int read;
							// A read of 0 keeps looping; only -1 (end of stream) ends the copy.
							while ((read = is.read(data)) > -1) {
								fos.write(data, 0, read);
							}
						} finally {
							is.close();
							fos.close();
						}
					} else {
						throw new IllegalStateException("Unable to create new file: " + child.getAbsolutePath());
					}
				} else {
					// Create folder in tree
					child.mkdirs();
				}
			}
		}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Display a line giving output of current entry from zip file 
	 * 
	 * @param entry
	 * @return
	 */
	private String getEntryDisplayLine(ZipEntry entry) {
		// Example output: "/a/b.txt [ 120 > 64 ] CRC=...". ZipEntry reports -1 for a size or CRC
		// that is not yet known.
		return new StringBuffer(entry.getName()).append(" [ ").append(entry.getSize())
			.append(" > ").append(entry.getCompressedSize()).append(" ] CRC=").append(entry.getCrc()).toString();
	}

	/**
	 * 
	 * @throws ZipException
	 * @throws IOException
	 */
	private void listZip() throws ZipException, IOException {
		
		ZipFile zipFile = new ZipFile(fileZip);
		try {
		Enumeration entries = zipFile.entries();
		
		if (entries != null) {
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				System.out.println(getEntryDisplayLine(entry));
			}
		}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 
	 * @throws IOException
	 */
	private void createZip() throws IOException {

		// false truncates any existing archive rather than appending to it.
		FileOutputStream fileOS = new FileOutputStream(getFileZip(), false);
		ZipOutputStream zos = new ZipOutputStream(fileOS);

		try {
			FilePath[] paths = getFilePaths();
			if (paths != null) {
				for (int pathCount = 0; pathCount < paths.length; pathCount++) {
					String parentPath = paths[pathCount].getParentPath();
					String childPath = paths[pathCount].getChildPath();
					File parentFolder = (parentPath != null) ? new File(parentPath) : new File(".");
					File childlFile = new File(parentFolder, childPath);
					addZipFile(zos, parentFolder, childlFile, true);
				}
			}
		} finally {
			// close still runs if finish throws, so the file handle is always released.
			try {
				zos.finish();
			} finally {
				zos.close();
			}
		}
	}

	/**
	 * 
	 * @param zos
	 * @param parentFolder
	 * @param childlFile
	 * @throws IOException
	 */
	private void addZipFile(ZipOutputStream zos, File parentFolder, File childlFile, boolean includeChildren) throws IOException {

		// The walk up through getParentFile stops only on reaching parentFolder, so childlFile
		// must lie beneath it.
		if (! childlFile.equals(parentFolder)) {

			// Add entries for parent hierarchy before current level
			
			addZipFile(zos, parentFolder, childlFile.getParentFile(), false);

			String path = determineRelativePath(parentFolder, childlFile);

			// A trailing "/" is what makes ZipEntry.isDirectory() true when the archive is read
			// back.
			if ((!path.endsWith("/")) && (childlFile.isDirectory())) {
				path += "/";
			}

			if (childlFile.isFile()) {
				
				ZipEntry entry = new ZipEntry(path);
				zos.putNextEntry(entry);
				
				try {
					
					// Copy contents of current file to zip stream
					
					FileInputStream childFileIs = new FileInputStream(childlFile);
					try {
						byte[] data = new byte[8192];
						int read;
						while ((read = childFileIs.read(data)) > -1) {
							zos.write(data, 0, read);
						}
					} finally {
						childFileIs.close();
					}
				} finally {
					zos.closeEntry();
					zos.flush();
					// Printed after closeEntry, because ZipOutputStream fills in size, compressed
					// size and CRC only then.
					if (isVerbose()) {
						System.out.println(getEntryDisplayLine(entry));
					}
				}
			} else if (includeChildren && childlFile.isDirectory()) {
				
				ZipEntry entry = new ZipEntry(path);
				zos.putNextEntry(entry);
				zos.closeEntry();
				zos.flush();
				if (isVerbose()) {
					System.out.println(getEntryDisplayLine(entry));
				}

				// Process each child of this level
				
				File[] grandChildren = childlFile.listFiles();
				if (grandChildren != null) {
					for (int gcc = 0; gcc < grandChildren.length; gcc++) {
						addZipFile(zos, parentFolder, grandChildren[gcc], true);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param parentFolder
	 * @param childlFile
	 * @return
	 */
	private String determineRelativePath(File parentFolder, File childlFile) {

		String path = null;

		// Example: parent "." and child "./a/b.txt" give "/a/b.txt". Every entry name therefore
		// starts with "/".
		if (parentFolder.equals(childlFile)) {
			// Root
			path = "";
		} else {
			// Traverse backwards up hierarchy to build up the relative path
			path = determineRelativePath(parentFolder, childlFile.getParentFile()) + "/" + childlFile.getName();
		}

		return path;
	}

	/**
	 * Display information about how this utility works if valid command line options were not specified,
	 * this guarantees that this class will always exit the VM if it is called, so any code after
	 * the displayUsage call will not be executed
	 */
	private static void displayUsage() {

		String NL = System.getProperty("line.separator");
		if (NL == null) {
			NL = "\r\n";
		}

		StringBuffer usage = new StringBuffer();

		usage.append("RAMZip [version " + VERSION + "]" + NL);
		usage.append("Usage: RAMZip {-c -t -x} [-v] [filename].zip [-C dir] files ..." + NL);
		usage.append("Options:" + NL);
		usage.append("\t-c\tCreate a new ZIP file" + NL);
		usage.append("\t-t\tList table of contents for entire archive" + NL);
		usage.append("\t-x \tExtract all files from archive" + NL);
		usage.append("\t-v\tGenerate verbose output on standard output" + NL);
		usage.append("\t-C\tChange to the specified directory and include the following file or folder" + NL);
		
		System.err.println(usage.toString());

		// Any caller can rely on this never returning; the process ends with status -1.
		System.exit(-1);
	}

	/**
	 * @return the filePath
	 */
	private FilePath[] getFilePaths() {

		return filePaths;
	}

	/**
	 * @param filePaths
	 *            the filePaths to set
	 */
	private void setFilePaths(FilePath[] filePaths) {

		this.filePaths = filePaths;
	}

	/**
	 * @return the fileZip
	 */
	private File getFileZip() {

		return fileZip;
	}

	/**
	 * @param fileZip
	 *            the fileZip to set
	 */
	private void setFileZip(File fileZip) {

		this.fileZip = fileZip;
	}

	/**
	 * @return the mode
	 */
	private int getMode() {

		return mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	private void setMode(int mode) {

		this.mode = mode;
	}

	/**
	 * @return the verbose
	 */
	private boolean isVerbose() {

		return verbose;
	}

	/**
	 * @param verbose
	 *            the verbose to set
	 */
	private void setVerbose(boolean verbose) {

		this.verbose = verbose;
	}
}
