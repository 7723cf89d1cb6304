/*
 * Lets callers name zip entries by solution paths, with entryName dropping one leading '/'. The
 * reader looks entries up in a ZipFile that stays open until its close. The writer streams entries
 * into one ZipOutputStream and returns a log of each entry, and its close finishes the file.
 */
package com.ibm.ram.internal.rich.core.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Readers and writers of packaged assets (.ras zips), whose entries are named by the artifacts'
 * paths in the solution without the leading separator ("/folder/file" is "folder/file", folders
 * ending with "/").
 */
public class ZipFactory {

	public static IZipReader createZipReader(File file) throws IOException {
		final ZipFile zip = new ZipFile(file);
		return new IZipReader() {
			public InputStream unzipFile(String path) throws IOException {
				ZipEntry entry = zip.getEntry(entryName(path));
				if (entry == null) {
					throw new FileNotFoundException(path);
				}
				return zip.getInputStream(entry);
			}

			public boolean isDirectory(String path) {
				// Directory entries end with '/', so 'docs' is looked up as 'docs/'. A plain file
				// entry named 'docs' gives false.
				ZipEntry entry = zip.getEntry(entryName(path.endsWith("/") ? path : path + '/')); //$NON-NLS-1$
				return entry != null && entry.isDirectory();
			}

			public void close() throws IOException {
				zip.close();
			}
		};
	}

	public static IZipWriter createZipWriter(File file) throws IOException {
		// Entries go out one at a time. Each is opened by putNextEntry and closed before the next.
		final ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		return new IZipWriter() {
			public ZipEntryLog putFile(String path, InputStream contents, long timestamp) throws IOException {
				ZipEntry entry = new ZipEntry(entryName(path));
				entry.setTime(timestamp);
				out.putNextEntry(entry);
				long size = 0;
				byte[] buffer = new byte[8192];
				// Copies until the end of the caller's stream, which is left open, counting the
				// bytes copied as the logged size.
				for (int n; (n = contents.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					size += n;
				}
				out.closeEntry();
				return log(entry.getName(), entry.getTime(), size);
			}

			public ZipEntryLog putFolder(String path, long timestamp) throws IOException {
				// Gives folder names the trailing '/' that isDirectory looks for: 'docs' and
				// '/docs/' both become 'docs/'.
				String name = entryName(path.endsWith("/") ? path : path + '/'); //$NON-NLS-1$
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(timestamp);
				out.putNextEntry(entry);
				out.closeEntry();
				return log(name, entry.getTime(), 0);
			}

			public void close() throws IOException {
				out.close();
			}
		};
	}

	private static String entryName(String path) {
		// Only one leading separator is dropped: '/a/b' gives 'a/b', while '//a' gives '/a'.
		return path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
	}

	private static IZipWriter.ZipEntryLog log(String name, long timestamp, long size) {
		IZipWriter.ZipEntryLog log = new IZipWriter.ZipEntryLog();
		log.entryName = name;
		log.entryTimestamp = timestamp;
		log.entrySize = size;
		return log;
	}
}
