package com.ibm.ram.io.zip;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a zip archive to a stream, with entry names in UTF-8.
 */
public class ZipOutputStream extends java.util.zip.ZipOutputStream {

	public ZipOutputStream(OutputStream out) {
		super(out, StandardCharsets.UTF_8);
	}

}
