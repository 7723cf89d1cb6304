package com.ibm.ram.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An artifact whose contents are a file of the local file system, named after the file. Like the
 * other artifacts of the client API, it is put into an asset's artifacts and uploaded with it.
 */
public class LocalFileArtifact extends RAMArtifact {

	private static final long serialVersionUID = 1L;

	private final File file;

	public LocalFileArtifact(File file) {
		this.file = file;
		setName(file.getName());
	}

	public File getFile() {
		return file;
	}

	public long getSize() {
		return file.length();
	}

	public long getCreationDate() {
		return file.lastModified();
	}

	/**
	 * @return a new stream on the file; the caller closes it
	 */
	public InputStream getContents() throws IOException {
		return new FileInputStream(file);
	}
}
