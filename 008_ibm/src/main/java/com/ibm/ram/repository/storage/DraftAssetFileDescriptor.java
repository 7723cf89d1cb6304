package com.ibm.ram.repository.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of a draft area: its path in the area (folders separated by "/", "" at the top) and name.
 */
public class DraftAssetFileDescriptor {

	private final String path;

	private final File file;

	public DraftAssetFileDescriptor(String path, File file) {
		this.path = path;
		this.file = file;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return file.getName();
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}
}
