package com.ibm.ram.io.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * A zip archive read from a file, whose entries are {@link ZipEntry} objects.
 */
public class ZipFile extends java.util.zip.ZipFile {

	public ZipFile(File file) throws IOException {
		super(file);
	}

	public ZipFile(String name) throws IOException {
		super(name);
	}

	public Enumeration<ZipEntry> entries() {
		final Enumeration<? extends java.util.zip.ZipEntry> entries = super.entries();
		return new Enumeration<ZipEntry>() {
			public boolean hasMoreElements() {
				return entries.hasMoreElements();
			}

			public ZipEntry nextElement() {
				return new ZipEntry(entries.nextElement());
			}
		};
	}

	/**
	 * @return the entry of that name, or null
	 */
	public ZipEntry getEntry(String name) {
		java.util.zip.ZipEntry entry = super.getEntry(name);
		return entry == null ? null : new ZipEntry(entry);
	}

	/**
	 * @return the content of the entry of that name, or null when there is none
	 */
	public InputStream getInputStream(String name) throws IOException {
		java.util.zip.ZipEntry entry = super.getEntry(name);
		return entry == null ? null : getInputStream(entry);
	}

}
