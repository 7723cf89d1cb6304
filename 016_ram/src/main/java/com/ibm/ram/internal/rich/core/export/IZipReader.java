package com.ibm.ram.internal.rich.core.export;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the entries of a packaged asset (a .ras zip) by their paths in the asset's solution.
 */
public interface IZipReader {

	/**
	 * The contents of the entry at this path; the caller closes the stream.
	 */
	InputStream unzipFile(String path) throws IOException;

	boolean isDirectory(String path);

	void close() throws IOException;
}
