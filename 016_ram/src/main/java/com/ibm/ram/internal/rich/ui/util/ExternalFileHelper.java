package com.ibm.ram.internal.rich.ui.util;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Opens files outside the workspace (downloaded artifacts, attachments) in the editor that the
 * workbench chooses for them.
 */
public class ExternalFileHelper {

	public IEditorPart openInEditor(File file) throws PartInitException {
		return IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				EFS.getLocalFileSystem().getStore(file.toURI()));
	}
}
