/*
 * Deletes the workspace files of the selected assets after the user confirms. updateSelection
 * collects the selected WorkspaceAsset elements into assetsList and enables the action only when
 * every selected element is an asset. run then reads that list, resolves each asset to its IFile
 * through AssetManager, and asks for confirmation naming the asset or giving the count. It deletes
 * all the files in one workspace operation and shows an error dialog for a non-OK delete status or
 * a CoreException.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.SelectionListenerAction;

public class DeleteAssetAction extends SelectionListenerAction
{
	/**
	 * Rebuilt by updateSelection on each selection change and read by run; holds only
	 * WorkspaceAsset elements and stays null until the first selection update.
	 */
	private List assetsList;

	
	private static Logger logger = Logger.getLogger(DeleteAssetAction.class.getName());	
	
	public static final String ID = "com.ibm.ram.rich.ui.DeleteAssetAction"; //$NON-NLS-1$
	private Shell shell;
	
	protected boolean fTestingMode = false; 
	
	public DeleteAssetAction(Shell shell, ILabelProvider labelProvider)
	{
		super(Messages.DeleteResourceAction_text);    	
		setToolTipText(Messages.DeleteResourceAction_toolTip);   
		setId(ID);
		// The shell is required because the confirmation and error dialogs are all parented to it.
		if(shell == null){
			throw new IllegalArgumentException();
		}
		this.shell = shell;
	}
	
	 /**
	  * With one label the message names that asset; with, say, 3 labels it gets the count 3
	  * instead. Returns true only when the user answers yes.
	  */
	 private boolean confirmDelete(List labels) {
        String title, msg;
        if (labels.size() == 1) {
            title= Messages.DeleteResourceAction_confimDelete;
            msg = NLS.bind(Messages.DeleteResourceAction_confirm0,labels.get(0));
        } else {
            title = Messages.DeleteResourceAction_confirmAssetDelete;
            msg= NLS.bind(Messages.DeleteResourceAction_confirmN,new Integer(labels.size()));
        }
        return MessageDialog.openQuestion(shell, title, msg);
    }

	public void run() { 	
		
		// Covers both a selection never reported and an empty one.
		if (assetsList == null || assetsList.size() <= 0)
			return;
		final List filesList = new ArrayList();
		List afoList = new ArrayList();
		List assetLabels = new ArrayList();
		
		for(int ac = 0; ac < assetsList.size(); ac++){
			WorkspaceAsset workspaceAsset = (WorkspaceAsset)assetsList.get(ac);
			AssetManager assetManager = AssetManager.getInstance();
			AssetFileObject asset = assetManager.getAsset(workspaceAsset);
			IFile assetFile = assetManager.getAssetFile(workspaceAsset);
			afoList.add(asset);
			filesList.add(assetFile);
			assetLabels.add(workspaceAsset.getName());
		}
		
		// Declining leaves every file untouched.
		if(!confirmDelete(assetLabels)){
			return;
		}
		try {
			// One-element array so the anonymous runnable can hand the delete status back out,
			// since captured locals must be final.
			final IStatus[] statuses= {Status.OK_STATUS};
			// Running inside IWorkspace.run batches the deletion as one workspace operation; the
			// force flag true also deletes resources out of sync with the file system.
			ResourcesPlugin.getWorkspace().run(
					new IWorkspaceRunnable() {
						public void run(IProgressMonitor monitor) throws CoreException {
							IResource[] resources = (IResource[])filesList.toArray(new IResource[filesList.size()]);
							statuses[0]= ResourcesPlugin.getWorkspace().delete(resources, true, monitor);
						}
					},
					new NullProgressMonitor());
			// A failed delete can report through the returned status without throwing, so it is
			// checked separately from the catch.
			if (!statuses[0].isOK())
				ErrorReporter.openErrorDialog(
						shell.getDisplay(), 
						Messages.DeleteResourceAction_toolTip, 
						statuses[0]);
		} catch(CoreException e){
			ErrorReporter.openErrorDialog(shell.getDisplay(), Messages.UNABLE_TO_DELETE, e);
			logger.warn(Messages.UNABLE_TO_DELETE,e);
		}
		return;		
	}
	
	protected boolean updateSelection(IStructuredSelection selection) {
		// Elements are read from getStructuredSelection() rather than the parameter. Non-asset
		// elements are not added but make the result false, which disables the action.
		assetsList = new ArrayList(1);
		boolean hasOnlyAssetNodes = true;
		for (Iterator e = getStructuredSelection().iterator(); e.hasNext();){
			Object next = e.next();
			if (next instanceof WorkspaceAsset){
				assetsList.add(next);
			} else	{
				hasOnlyAssetNodes = false;
			} 
		}
		// An empty selection leaves this true; run then returns at its empty-list check.
		return hasOnlyAssetNodes; 
	}
}
