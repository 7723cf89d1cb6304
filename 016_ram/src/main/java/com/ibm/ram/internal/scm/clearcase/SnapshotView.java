package com.ibm.ram.internal.scm.clearcase;

import java.io.File;

/**
 * A snapshot ClearCase view: a copy of the files on the local disk.
 */
public class SnapshotView extends AbstractView {

	private File copyAreaFolder;

	public SnapshotView(String tag) {
		super(tag);
	}

	/** The folder on the local disk that holds the view's copy of the files. */
	public File getCopyAreaFolder() {
		return copyAreaFolder;
	}

	public void setCopyAreaFolder(File copyAreaFolder) {
		this.copyAreaFolder = copyAreaFolder;
	}
}
