package com.ibm.faces.fileupload.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the IBM JSF widget library's uploaded content: the file that an upload was
 * stored in.
 */
public class ContentElement {

	private final File file;

	public ContentElement(File file) {
		this.file = file;
	}

	/** The full path of the file that holds the uploaded content. */
	public String getContentValueAsString() {
		return file.getAbsolutePath();
	}

	public byte[] getContentValue() throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
