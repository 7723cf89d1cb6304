package com.ibm.ram.internal.rich.core.export;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the entries of a packaged asset (a .ras zip), and logs what it wrote of each.
 */
public interface IZipWriter {

	/**
	 * What was written for one entry: its name in the zip, its time stamp and its size.
	 */
	public static class ZipEntryLog {
		public String entryName;

		public long entryTimestamp;

		public long entrySize;
	}

	ZipEntryLog putFile(String path, InputStream contents, long timestamp) throws IOException;

	ZipEntryLog putFolder(String path, long timestamp) throws IOException;

	void close() throws IOException;
}
