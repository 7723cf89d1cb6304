package com.ibm.ram.client;

import java.io.File;

/**
 * A folder artifact backed by a folder of the local file system: its files become
 * LocalFileArtifacts and its subfolders LocalFolderArtifacts, added when it is created.
 */
public class LocalFolderArtifact extends RAMFolderArtifact {

	private final File fFolder;

	public LocalFolderArtifact(File folder) {
		super("", folder.getName()); //$NON-NLS-1$
		fFolder = folder;
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				addArtifact(file.isDirectory() ? new LocalFolderArtifact(file) : new LocalFileArtifact(file));
			}
		}
	}

	/**
	 * @return the local folder that this artifact stands for
	 */
	public File getFolder() {
		return fFolder;
	}
}
