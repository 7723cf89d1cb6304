/*
 * Opens the Team Synchronize view, makes sure it shows an asset synchronize participant, hands
 * that participant the workspace assets from the latest selection, and runs it. selectionChanged
 * gathers WorkspaceAsset elements into wsAssets without duplicates. It disables the action as soon
 * as any selected asset has no repository connection or a logged-off one. run only reads that
 * list, so what reaches the participant is whatever the last selectionChanged call left there,
 * possibly null.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.ISynchronizeManager;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipant;
import org.eclipse.team.ui.synchronize.ISynchronizeView;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class SynchronizeAssetsActionDelegate extends Action implements IViewActionDelegate {
	private static final Logger logger = Logger.getLogger(SynchronizeAssetsActionDelegate.class.getName());

	/**
	 * Reset to null on every selection change. If the scan stops at a disconnected asset, this
	 * keeps only the assets found before it.
	 */
	private List<WorkspaceAsset> wsAssets = null;

	public void init(IViewPart view) {
	}

	public void run(IAction action) {
		ISynchronizeView view = null;
		// There may be no active window or page; then showView is skipped and the synchronize
		// manager supplies the view below.
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWorkbenchWindow != null && activeWorkbenchWindow.getActivePage() != null) {
			try {
				// TODO move to a constant
				view = (ISynchronizeView)activeWorkbenchWindow.getActivePage().showView("org.eclipse.team.sync.views.SynchronizeView");
			} catch (PartInitException e) {
				logger.warn("Unable to show synchronize view", e);
			}
		}

		ISynchronizeManager manager = TeamUI.getSynchronizeManager();

		// Reached when showView threw PartInitException or no active page was available.
		if (view == null) {
			view = manager.showSynchronizeViewInActivePage();
		}

		manager.getParticipantDescriptor("com.ibm.ram.rich.ui.synchronize.asset.participant");

		ISynchronizeParticipant viewParticipant = view.getParticipant();
		// An empty view gets a new asset participant, which is registered with the manager before
		// being displayed.
		if (viewParticipant == null) {
			// create the asset participant and add it to the view
			viewParticipant = new AssetSynchronizeParticipant();
			manager.addSynchronizeParticipants(new ISynchronizeParticipant[] {viewParticipant});
			view.display(viewParticipant);
		}
		
		// pass the selected assets to the viewParticipant
		if (viewParticipant instanceof AssetSynchronizeParticipant){
			// An existing asset participant is reused, and only its asset list is replaced.
			AssetSynchronizeParticipant assetSyncP = (AssetSynchronizeParticipant)viewParticipant;
			assetSyncP.setSelection(wsAssets);
		}else{
			// A participant of any other type stays registered; a new asset participant is added
			// and displayed in its place.
			viewParticipant = new AssetSynchronizeParticipant();
			manager.addSynchronizeParticipants(new ISynchronizeParticipant[] {viewParticipant});
			view.display(viewParticipant);
			
			AssetSynchronizeParticipant assetSyncP = (AssetSynchronizeParticipant)viewParticipant;
			assetSyncP.setSelection(wsAssets);
		}

		// Runs on whichever participant the branches above settled on, with the view's own part.
		viewParticipant.run(view.getSite().getPart());
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Each selection change starts enabled, so an earlier disconnected asset does not keep the
		// action disabled.
		setEnabled(true);
		if (action != null) {
			action.setEnabled(true);
		}
		// Cleared first so assets from an earlier selection never reach run.
		wsAssets = null;
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IStructuredSelection strSel = (IStructuredSelection)selection;

			for (Iterator itr = strSel.iterator(); itr.hasNext();) {
				Object o = itr.next();

				// Elements that are not WorkspaceAsset are skipped without affecting the enabled
				// state.
				if (o instanceof WorkspaceAsset) {
					WorkspaceAsset asset = (WorkspaceAsset)o;
					AssetFileObject afo = AssetManager.getInstance().getAsset(asset);
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);

					// One asset without a usable connection disables the whole action and ends the
					// scan.
					if (connection == null || connection.isLoggedOff()) {
						setEnabled(false);
						if (action != null) {
							action.setEnabled(false);
						}
						return;
					} else {
						if(wsAssets == null) {
							wsAssets = new ArrayList<WorkspaceAsset>();
						}
						// contains relies on equals, so an asset selected twice is added once.
						if(!wsAssets.contains(asset)) {
							wsAssets.add(asset);
						}
					}
				}
			}
		}
	}

	/**
	 * Plain Action entry point; it passes a null IAction, which run does not read.
	 */
	public void run() {
		run(null);
	}
}
