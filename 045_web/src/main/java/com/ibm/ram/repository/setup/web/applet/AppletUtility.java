package com.ibm.ram.repository.setup.web.applet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the database applet: unpacking the database scripts and removing them again.
 */
public class AppletUtility {

	/**
	 * Extracts a zip stream into a folder (made when missing) and closes the stream.
	 * 
	 * @param log receives the path of each extracted file; may be null
	 */
	public static void extractFile(InputStream zipStream, String destinationFolder, PrintStream log) throws IOException {
		File destination = new File(destinationFolder);
		ZipInputStream zip = new ZipInputStream(zipStream);
		try {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File file = new File(destination, entry.getName());
				if (!file.getCanonicalPath().startsWith(destination.getCanonicalPath())) {
					throw new IOException("Entry outside the destination folder: " + entry.getName()); //$NON-NLS-1$
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					for (int n; (n = zip.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				if (log != null) {
					log.println(file.getAbsolutePath());
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * Deletes a folder with everything in it.
	 * 
	 * @return true if the folder is gone
	 */
	public static boolean deleteDirectory(File directory) {
		File[] files = directory.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteDirectory(files[i]);
			} else {
				files[i].delete();
			}
		}
		return directory.delete();
	}
}
