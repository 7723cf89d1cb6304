/*
 * Links artifacts from an asset's related assets into the workspace. selectionChanged keeps the
 * first selected resource, but only when it has builder properties. run then finds that resource's
 * entry in the project control file and checks whether its asset has dependencies. If it does, a
 * wizard lets the user pick related artifacts and a target folder, and each pick is linked there.
 * The resource field is the only state carried from selectionChanged to run.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.rich.core.IAssetIdentifier;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.PlatformUI;

public class AddRelatedAssetLinksActionDelegate implements
		IActionDelegate {
	
	/**
	 * Used only to record RAMRuntimeException failures raised during run.
	 */
	private static final Logger logger = Logger.getLogger(AddRelatedAssetLinksActionDelegate.class);
	
	/**
	 * Set by selectionChanged, and null whenever the selection is unusable; while it is null, run
	 * does nothing.
	 */
	private IResource resource;

	/**
	 * The constructor.
	 */
	public AddRelatedAssetLinksActionDelegate() {
	}

	/**
	 * The action has been activated. The argument of the method represents the
	 * 'real' action sitting in the workbench UI. @see IActionDelegate#run
	 */
	public void run(IAction action) {
		if (resource != null) {
			RAMCopyArtifactEntry entry = RAMBuilderUtilities.findEntryForResourceInProjectControlFile(resource, null);
			
			// No entry means the resource is not listed in the control file, and run ends without
			// any message.
			if (entry != null) {
				try {
					IAssetIdentifier assetIdentifier = entry.getAssetInfo();
					AssetInformation assetInformation = AssetFileUtilities.createAssetIdentification(assetIdentifier);
	        		
					// Checked before building the wizard, so an asset with no related assets shows
					// a message instead of an empty wizard.
					boolean hasDependencies = RelatedAssetsSelectionPage.hasAssetDependencies(assetInformation.getIdentification(), null, new NullProgressMonitor());
					
					if (hasDependencies) {
						RAMBuilderSelectionWizard wizard = new RAMBuilderSelectionWizard(resource.getProject());
		        		wizard.setAssetInfos(assetInformation);
		        		// The location page is skipped and the destination defaults to the
		        		// resource's parent folder.
		        		wizard.setShowWorkspaceLocationPage(false);
		        		wizard.setShowRelatedAssetsPage(hasDependencies);
		        		wizard.setSelectedFolder(resource.getParent());
		        		
		        		int wizardStatus = RAMBuilderSelectionWizard.runWizard(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard, null);
		        		
		        		// Only an OK result links anything; on cancel, nothing in the workspace
		        		// changes.
		        		if (wizardStatus == Window.OK) {
		        			RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] relatedContents = wizard.getSelectedRelatedContent();
			        		IContainer chosenContainer = wizard.getSelectedFolder();
			        		
			        		// Each selected related asset is linked into the chosen folder,
			        		// honouring the wizard's preserve-paths choice.
			        		for (int i=0; i<relatedContents.length; i++) {
								RelatedAssetsSelectionPage.IRelatedAssetContentSelection currentSelection = relatedContents[i];
								
								RAMBuilderUtilities.processArtifactsToLink(chosenContainer, wizard.getPreserveArtifactPaths(), 
			        							AssetFileUtilities.createAssetIdentifier(currentSelection.getAssetIdentification()),
			        							currentSelection.getSelectedArtifacts());
							}
		        		}
					} else {
						MessageDialog.openInformation(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
		        				"Link Related Artifacts",
		        				"There are no related artifacts defined");
					}
				} catch (RAMRuntimeException e) {
					logger.warn("Unable to add related asset links", e);
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
							"Link Artifact", 
							"Error adding related artifacts: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Selection in the workbench has been changed. The selected resource is kept
	 * only if it has builder properties; otherwise the resource is set to null.
	 * @see IActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Only the first element of a structured selection is considered; the other selected
		// elements are ignored.
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection treeSel = (IStructuredSelection)selection;
			
			Object first = treeSel.getFirstElement();
			
			if (first instanceof IResource) {
				IResource resource = (IResource) first;
				
				// Resources without builder properties are not linked artifacts, so the action has
				// nothing to work on.
				boolean isLinked = RAMBuilderUtilities.hasBuilderProperties(resource);
				
				if (isLinked) {
					this.resource = resource;
					return;
				}
			}
		}
		
		// Reached for every unsuitable selection, so an earlier resource is never kept by mistake.
		this.resource = null;
	}
}
