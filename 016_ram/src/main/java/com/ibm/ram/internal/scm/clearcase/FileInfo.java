package com.ibm.ram.internal.scm.clearcase;

import java.io.File;

/**
 * What ClearCase knows of a file in a view: a version of an element, or a view-private file.
 */
public abstract class FileInfo {

	private final File file;

	protected FileInfo(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
