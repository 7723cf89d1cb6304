package com.ibm.ram.repository.setup.web.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes folders and streams into a zip. A file that cannot be read is printed and skipped, so
 * that one bad file does not lose the rest of the archive.
 */
public class ZipHelper {

	/**
	 * Adds the folder, under its own name, with everything in it.
	 * 
	 * @param path the folder in the zip to put it in, "" for the top
	 * @param srcFolder the folder on disk
	 */
	public void addFolderToZip(String path, String srcFolder, ZipOutputStream zip) {
		File folder = new File(srcFolder);
		String folderPath = path.length() == 0 ? folder.getName() : path + "/" + folder.getName(); //$NON-NLS-1$
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				addFolderToZip(folderPath, files[i].getPath(), zip);
			} else {
				try {
					InputStream in = new FileInputStream(files[i]);
					addInputStreamToZip(zip, in, folderPath + "/" + files[i].getName()); //$NON-NLS-1$
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds the stream as the entry of the given name and closes the stream.
	 */
	public void addInputStreamToZip(ZipOutputStream zip, InputStream in, String entryName) {
		try {
			try {
				zip.putNextEntry(new ZipEntry(entryName));
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					zip.write(buffer, 0, n);
				}
				zip.closeEntry();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
