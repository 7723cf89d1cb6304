/*
 * Push action that starts the new-asset flow seeded with an existing asset and its repository. The
 * seed is either given to the constructor or tracked from selection events. Each event first
 * resets both values, then resolves a selected WorkspaceAsset to its asset file object through
 * AssetManager and its repository through RepositoriesManager. run hands whatever is current,
 * possibly null, to NewAssetAction.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.createasset.NewAssetAction;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * An action to create a new asset using a selected one as a duplicate seed.
 * 
 */
public class DuplicateAssetAction extends Action implements
		ISelectionChangedListener {
	
	private AssetFileObject afo;
	private RepositoryConnection repository;
	private Shell shell;

	public DuplicateAssetAction(AssetFileObject afo, RepositoryConnection repository, Shell shell) {
		// Chains to the shell-only constructor so the label, tooltip and icon are set before the
		// seed values.
		this(shell);
		this.afo = afo;
		this.repository = repository;
	}
	
	public DuplicateAssetAction(Shell shell) {
		super(Messages.ASSET_CONTENT_PAGE_DUPLICATE_ASSET_TOOL_BTN, Action.AS_PUSH_BUTTON);
		setToolTipText(Messages.ASSET_CONTENT_PAGE_DUPLICATE_ASSET_TOOL_BTN);
		setImageDescriptor(ImageUtil.DUPLICATE_ASSET_IMGDESC);
		this.shell = shell;
	}

	public void run() {
		NewAssetAction action = new NewAssetAction(shell, repository, afo);
		
		action.run();
	}

	public void selectionChanged(SelectionChangedEvent event) {
		
		// Reset first so a previous asset is not reused when the new selection is empty or not a
		// workspace asset.
		afo = null;
		repository = null;
		
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection
				&& !selection.isEmpty()) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			
			// Only the first selected element is considered; any others are ignored.
			if (strSel.getFirstElement() instanceof WorkspaceAsset) {
				WorkspaceAsset wsAsset = (WorkspaceAsset) strSel.getFirstElement();
				afo = AssetManager.getInstance().getAsset(wsAsset);
				// The repository is looked up only when the asset resolved; otherwise both stay
				// null.
				repository = afo == null ? null : RepositoriesManager.getInstance().findRepository(afo);
			}
		}		
	}
}
