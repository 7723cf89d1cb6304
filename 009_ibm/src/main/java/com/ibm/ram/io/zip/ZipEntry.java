package com.ibm.ram.io.zip;

/**
 * An entry of a zip archive that the repository reads or writes. Names are kept in UTF-8, so that
 * archives with artifact names in any language read the same on every platform.
 */
public class ZipEntry extends java.util.zip.ZipEntry {

	public ZipEntry(String name) {
		super(name);
	}

	public ZipEntry(java.util.zip.ZipEntry entry) {
		super(entry);
	}

	/**
	 * @return a new entry of the same name, time, comment and extra data, to write the entry's content
	 *         to another archive (the sizes are those that the new archive gives it)
	 */
	public static ZipEntry createZipEntry(java.util.zip.ZipEntry entry) {
		return createZipEntry(entry.getName(), entry);
	}

	/**
	 * @return a new entry of the name given and the time, comment and extra data of the entry
	 */
	public static ZipEntry createZipEntry(String name, java.util.zip.ZipEntry entry) {
		ZipEntry result = new ZipEntry(name);
		result.setTime(entry.getTime());
		result.setComment(entry.getComment());
		result.setExtra(entry.getExtra());
		return result;
	}

}
