package com.ibm.ram.io.zip;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a zip archive from a stream, entry by entry, with entry names in UTF-8.
 */
public class ZipInputStream extends java.util.zip.ZipInputStream {

	public ZipInputStream(InputStream in) {
		super(in, StandardCharsets.UTF_8);
	}

	public ZipEntry getNextEntry() throws IOException {
		return (ZipEntry) super.getNextEntry();
	}

	protected java.util.zip.ZipEntry createZipEntry(String name) {
		return new ZipEntry(name);
	}

}
