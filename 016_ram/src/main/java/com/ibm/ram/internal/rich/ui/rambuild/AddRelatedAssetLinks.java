/*
 * Lets the user attach related asset artifacts next to a resource that is already linked to an
 * asset. selectionChanged keeps the first selected tree resource only when it has builder
 * properties. run finds that resource's entry in the project control file and opens the builder
 * selection wizard on that asset and the resource's parent folder. On OK, it links each chosen
 * artifact set into the folder picked in the wizard.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.actions.RAMArtifactLinkAction;
import com.ibm.ram.rich.core.IAssetIdentifier;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Adds asset links to the selected resource
 */
public class AddRelatedAssetLinks implements IActionDelegate {

	/**
	 * Set by selectionChanged; it is null whenever the first selected element is not a linked
	 * resource, and then run does nothing.
	 */
	private IResource resource;

	public void run(IAction action) {

		if (resource == null) {
			return;
		}
		//Find the asset information for the selected resource
		RAMCopyArtifactEntry entry = RAMBuilderUtilities.findEntryForResourceInProjectControlFile(resource, null);
		// Without a control-file entry there is no owning asset to seed the wizard with, so no
		// wizard opens.
		if (entry == null) {
			return;
		}
		
		IAssetIdentifier assetIdentifier = entry.getAssetInfo();
		AssetInformation assetInformation = AssetFileUtilities.createAssetIdentification(assetIdentifier);
		
		//Run the asset selection wizard
		
		RAMBuilderSelectionWizard wizard = new RAMBuilderSelectionWizard(resource.getProject());
		wizard.setAssetInfos(assetInformation);
		// Only the related-asset choice and the target folder are asked for, so the remote
		// artifact and workspace location pages are hidden.
		wizard.setShowRemoteArtifactPage(false);
		wizard.setShowWorkspaceLocationPage(false);
		wizard.setSelectedFolder(resource.getParent());
		
		final int wizardStatus = BuilderConfigurationPage.runWizard(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard, null);
		if (wizardStatus == Window.OK) {
		
			NewRelatedAssetsSelectionPage.IRelatedAssetContentSelection[] relatedContents = wizard.getSelectedRelatedContent();
			IContainer chosenContainer = wizard.getSelectedFolder();
			
			// Each selection carries its own asset, so links are made per related asset, all into
			// the same container and with the same path-preservation choice.
			for (int i=0; i<relatedContents.length; i++) {
				NewRelatedAssetsSelectionPage.IRelatedAssetContentSelection currentSelection = relatedContents[i];
				
				RAMArtifactLinkAction.processArtifactsToLink(chosenContainer, wizard.getPreserveArtifactPaths(), AssetFileUtilities.createAssetIdentifier(currentSelection.getAssetIdentification()), currentSelection.getSelectedArtifacts());
			}
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {

		if (!selection.isEmpty() && selection instanceof TreeSelection) {
			TreeSelection treeSel = (TreeSelection) selection;
			Object first = treeSel.getFirstElement();
			if (first instanceof IResource) {
				IResource resource = (IResource) first;
				boolean isLinked = RAMBuilderUtilities.hasBuilderProperties(resource);
				if (isLinked) {
					this.resource = resource;
					return;
				}
			}
		}
		// Reached for empty, non-tree or unlinked selections, and clears any resource kept from an
		// earlier selection.
		this.resource = null;
	}

}
