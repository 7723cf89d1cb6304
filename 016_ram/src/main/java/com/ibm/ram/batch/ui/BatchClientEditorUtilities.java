package com.ibm.ram.batch.ui;

import com.ibm.ram.internal.batch.ui.NewBatchUpdateEditorInput;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class BatchClientEditorUtilities {

	/**
	 * Opens a new batch update editor in the active workbench page.
	 * 
	 * @return reference to the editor created
	 * @throws PartInitException
	 */
	public static IBatchClientEditor openBatchClientEditor() throws PartInitException {
		// This needs an active workbench window, which exists only on the UI thread while a window
		// is open; otherwise this line throws a NullPointerException.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		NewBatchUpdateEditorInput input = new NewBatchUpdateEditorInput();
		// The cast assumes the editor registered under this id implements IBatchClientEditor.
		return (IBatchClientEditor) IDE.openEditor(page, input,
				"com.ibm.ram.batch.ui.BatchUpdateEditor");
	}
}
