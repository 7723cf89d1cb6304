package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.core.filesystem.IFileStore;

/**
 * The editor input of a file outside the workspace, as the workbench's own file store input.
 */
public class FileStoreEditorInput extends org.eclipse.ui.ide.FileStoreEditorInput {

	public FileStoreEditorInput(IFileStore fileStore) {
		super(fileStore);
	}
}
