/*
 * Recognises archives by file extension, opens them and unpacks their entries into a folder named
 * after the archive. extractZip opens the archive through getZipFile and checks each entry with
 * isInside. isSupportedZipFile gates both opening and the delegate's filter.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.eclipse.core.runtime.IProgressMonitor;

public class ZipUtil {

	/**
	 * Matching uses endsWith and is case-sensitive, so "APP.JAR" is not recognised.
	 */
	private static final String[] SUPPORTED_EXTENSIONS = new String[]{".zip",".ras",".war",".ear",".jar"}; //$NON-NLS-1$

	public static boolean isSupportedZipFile(File file) {
		String filename = file.getName();
		for (int i = 0; i < SUPPORTED_EXTENSIONS.length; i++) {
			if (filename.endsWith(SUPPORTED_EXTENSIONS[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null for an unsupported name or when opening fails; both exceptions are swallowed.
	 */
	public static ZipFile getZipFile(File file) {
		if (!isSupportedZipFile(file)) {
			return null;
		}
		try {
			return new ZipFile(file);
		} catch (ZipException e) {
		} catch (IOException e) {
		}
		return null;
	}
	
	public static File extractZip(File destination, File file, IProgressMonitor monitor) {
		ZipFile zip = getZipFile(file);
		if (destination == null) {
			// The archive's own name becomes the folder name, e.g. "lib.jar" extracts to a
			// "lib.jar" folder under java.io.tmpdir.
			destination = new File(System.getProperty("java.io.tmpdir"), file.getName());
		}
		else {
			destination = new File(destination, file.getName());
		}
		Enumeration entries = zip.entries();
		// Cancellation stops before the next entry; entries already written stay on disk.
		while (entries.hasMoreElements() && !monitor.isCanceled()) {
			ZipEntry entry = (ZipEntry)entries.nextElement();
			File entryFile = new File(destination, entry.getName());
			// skip entries that would be written outside the destination folder
			if (!isInside(destination, entryFile)) {
				continue;
			}
			// Names ending with "/" are directory entries and only create the folder.
			if (entry.getName().endsWith("/")) { //$NON-NLS-1$
				entryFile.mkdirs();
				continue;
			}
			// Parent folders are created first because a file entry can come before its directory
			// entry.
			entryFile.getParentFile().mkdirs();
			InputStream in = null;
			FileOutputStream out = null;
			// An IOException on one entry is ignored and extraction moves on to the next entry.
			try {
				in = zip.getInputStream(entry);
				out = new FileOutputStream(entryFile);
				byte[] data = new byte[8192];
				int read;
				// Cancelling here stops mid-copy and leaves a partly written file.
				while((read = in.read(data)) > -1 && !monitor.isCanceled()) {
					out.write(data, 0, read);
				}
			} catch (IOException e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		try {
			zip.close();
		} catch (IOException e) {
		}
		return destination;
	}

	/**
	 * Compares canonical paths with a trailing separator added, so "/tmp/a.zip/x" is inside
	 * "/tmp/a.zip" but "/tmp/a.zipx/y" is not. A path that cannot be resolved counts as outside.
	 */
	private static boolean isInside(File folder, File candidate) {
		try {
			String folderPath = folder.getCanonicalPath() + File.separator;
			return candidate.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}
}
