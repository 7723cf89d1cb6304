/*
 * Links an asset's selected artifacts into a workspace folder the user picks in
 * RAMBuilderSelectionWizard. selectionChanged must run before run, because it fills artifactInfos
 * from the tree selection. run then links those artifacts, and the artifacts chosen for each
 * related asset, into the same folder. The wizard's related-assets page is shown only when the
 * asset has dependencies.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.rambuild.RAMBuilderSelectionWizard;
import com.ibm.ram.internal.rich.ui.rambuild.RelatedAssetsSelectionPage;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

/**
 * Adds an link to the asset artifact from Project Explorer root or the
 * selected folder
 *
 */
public class RAMArtifactLinkAction extends Action {

	/**
	 * Replaced on every selectionChanged call and handed to the linking step for the main asset.
	 */
	private ArtifactInformation[] artifactInfos = null;
	private IAssetIdentifier assetInfo = null;
	private IWorkbenchPartSite site = null;

	public RAMArtifactLinkAction(IAssetIdentifier assetInfo) {
		this.assetInfo = assetInfo;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		site = targetPart.getSite();
	}

	public String getText() {
		return Messages.RAMArtifactLinkAction_LinkToProject;
	}

	public void run() {
		RAMBuilderSelectionWizard wizard = new RAMBuilderSelectionWizard(null);
		wizard.setAssetInfos(AssetUtilities.createAssetIdentification(assetInfo));
		wizard.setShowWorkspaceLocationPage(true);
		// The dependency check runs before the wizard opens, using a NullProgressMonitor, so its
		// progress is not shown.
		boolean hasDependencies = RelatedAssetsSelectionPage.hasAssetDependencies(AssetUtilities.createAssetIdentification(assetInfo).getIdentification(), null, new NullProgressMonitor());
		wizard.setShowRelatedAssetsPage(hasDependencies);
		int wizardStatus = RAMBuilderSelectionWizard.runWizard(PlatformUI
				.getWorkbench().getDisplay().getActiveShell(), wizard, null);
		if (wizardStatus == Window.OK) {
			RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] relatedContents = wizard.getSelectedRelatedContent();
			// Link the files to the selected RAM project
			IContainer chosenContainer = wizard.getSelectedFolder();
			// The main asset's artifacts are linked first. Each related asset then goes into the
			// same folder under the same preserve-paths choice.
			RAMBuilderUtilities.processArtifactsToLink(chosenContainer,
					wizard.getPreserveArtifactPaths(), this.assetInfo, artifactInfos);
			for(int i=0; i< relatedContents.length; i++){
				RelatedAssetsSelectionPage.IRelatedAssetContentSelection currentSelection = relatedContents[i];
				RAMBuilderUtilities.processArtifactsToLink(chosenContainer,
						wizard.getPreserveArtifactPaths(), AssetFileUtilities.createAssetIdentifier(currentSelection.getAssetIdentification()), currentSelection.getSelectedArtifacts());
			}
		}
	}

	/**
	 * Collects the selected artifacts whose mode is not 2 and enables the
	 * action if any were found.
	 *
	 * @param selection
	 *            the new selection
	 */
	public void selectionChanged(ISelection selection) {
		List artifactList = new ArrayList();
		// Only a TreeSelection changes the enabled state. Any other selection leaves it as it was
		// but still clears artifactInfos to an empty array.
		if (selection instanceof TreeSelection) {
			TreeSelection treeSelection = (TreeSelection) selection;
			Iterator selIter = treeSelection.iterator();
			int count = 0;
			while (selIter.hasNext()) {
				Object iterObj = selIter.next();
				if (iterObj instanceof ArtifactInformation) {
					ArtifactInformation artifactInfo = (ArtifactInformation) iterObj;
					// Artifacts whose mode is 2 are skipped, so a selection made only of them
					// disables the action.
					if (2 != artifactInfo
							.getMode()) {
						artifactList.add(artifactInfo);
						count++;
					}
				}
			}
			this.setEnabled((count > 0) ? true : false);
		}
		artifactInfos = (ArtifactInformation[]) artifactList
				.toArray(new ArtifactInformation[artifactList.size()]);
	}

}
