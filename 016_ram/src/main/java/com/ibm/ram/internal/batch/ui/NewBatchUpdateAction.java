/*
 * Opens the batch update editor, aimed at the repository found in the current selection when there
 * is one. It works either as a standalone Action built from a shell and selection, or as a
 * workbench window delegate, where init stores the shell, selectionChanged updates the repository
 * field and run(IAction) opens the editor. The repository field is the state these paths share;
 * when it is null the editor opens with no batch target.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class NewBatchUpdateAction extends Action implements
		IWorkbenchWindowActionDelegate {

	private static final Logger logger = Logger.getLogger(NewBatchUpdateAction.class.getName());
	private IRepositoryIdentifier repository = null;
	private Shell shell = null;

	public NewBatchUpdateAction() {
	}

	
	public NewBatchUpdateAction(Shell active, IStructuredSelection selection){
		initialize(active, getRepositoryFromSelection(selection));
	}
	
	/**
	 * Extract the Repository from the selected object
	 * 
	 * @param selection
	 * @return repository identifier
	 */
	private IRepositoryIdentifier getRepositoryFromSelection(IStructuredSelection selection){
		// Only the first selected element is examined; a null or empty selection returns null.
		IRepositoryIdentifier repository = null;
		if (null != selection && !selection.isEmpty()) {
			Object selected = selection.getFirstElement();
			IRepositoryIdentifier identifier = WorkspaceUtil.getAdapted(
					selected, IRepositoryIdentifier.class);
			// If the element does not adapt to a repository, this falls back to the repository of
			// an asset the element adapts to.
			if (identifier == null) {
				IAssetIdentifier assetIdentifier = WorkspaceUtil.getAdapted(
						selected, IAssetIdentifier.class);
				if (assetIdentifier != null) {
					identifier = assetIdentifier.getRepository();
				}
			}
			if (null != identifier) {
				repository = identifier;
			}
		}
		
		return repository;
		
	}

	protected void initialize(Shell shell, IRepositoryIdentifier repoconnection){
		this.shell = shell;
		this.repository = repoconnection;
	}
	
	public void run() {

		performFinish();
	}

	protected boolean performFinish() {

			createNewBatchUpdateTask(repository);
			return true;

	}

	/**
	 * Create new BatchUpdate task 
	 *  
	 * @return true if batch update task is being created and false if failed.
	 */
	public boolean createNewBatchUpdateTask(IRepositoryIdentifier repositoryConnection) {

		boolean ret = false;
		try {
			NewBatchUpdateEditorInput input = new NewBatchUpdateEditorInput();
			if(repositoryConnection != null){
				
				WorkspaceBatchTarget target = new WorkspaceBatchTarget(repositoryConnection);
				
			input.setBatchTarget(target);
			}
			
			// Opens the editor by its id in the active page; a PartInitException is logged and
			// false is returned instead.
			IDE.openEditor(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage(), input,
					"com.ibm.ram.batch.ui.BatchUpdateEditor"); //$NON-NLS-1$
			ret = true;
		} catch (PartInitException e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return ret;

	}


	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		if(window != null)
			this.shell = window.getShell();
		
	}
	
	
	public void run(IAction action) {

		// Re-applies the stored shell and repository, so the editor targets whatever repository
		// the latest selectionChanged set.
		initialize(this.shell, this.repository);
		run();
		
	}


	public void selectionChanged(IAction action, ISelection selection) {

		// Other selection kinds leave the previously stored repository unchanged.
		if(selection instanceof IStructuredSelection)
			this.repository = getRepositoryFromSelection((IStructuredSelection)selection);
	}
	
	

}
