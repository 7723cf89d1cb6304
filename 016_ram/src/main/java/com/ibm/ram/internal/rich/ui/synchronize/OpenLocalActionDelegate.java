/*
 * Opens the local, workspace-side copy of the node picked in the synchronize tree. Asset and
 * manifest nodes take a WorkspaceAsset from the left element, which may be a
 * ManifestSynchronizeComparator or a WorkspaceAssetStructureComparator, and open it in its default
 * editor. File, folder and URL nodes all go through processArtifactNode. That method reveals
 * folders in the resource navigator, opens URL references as links, and opens any other artifact
 * in its default editor. Refresh bookkeeping is deliberately empty, and the logger is the only
 * shared state.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.assetexplorer.OpenDefaultEditorAction;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Opens the selected local file in it's default editor when possible.
 */
public class OpenLocalActionDelegate extends AbstractAssetSynchronizeActionDelegate {
	
	/**
	 * Used only to record a failure to show the resource navigator view; no dialog is raised for
	 * it.
	 */
	private static final Logger logger = Logger.getLogger(OpenLocalActionDelegate.class.getName());
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processManifestNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processManifestNode(DiffNode node) {
		// Stays null when the left element is neither comparator type, for example a node that
		// exists only on the server; nothing is opened then.
		WorkspaceAsset asset = null;
		if (node.getLeft() instanceof ManifestSynchronizeComparator) {
			ManifestSynchronizeComparator leftAsset = (ManifestSynchronizeComparator)node.getLeft();
			asset = leftAsset.getAssetComparator().getWsAsset();
		}
		else if (node.getLeft() instanceof WorkspaceAssetStructureComparator) {
			WorkspaceAssetStructureComparator leftAsset = (WorkspaceAssetStructureComparator)node.getLeft();
			asset = leftAsset.getWsAsset();
		}
		
		// Copied into a final local so the anonymous action subclass below can capture it.
		final WorkspaceAsset wsAsset = asset;
		if (wsAsset != null) {
			// Overriding getStructuredSelection makes the action work on this one asset instead of
			// on the workbench's current selection.
			OpenDefaultEditorAction openInEditorAction = new OpenDefaultEditorAction() {
				@Override
				protected IStructuredSelection getStructuredSelection() {
					return new StructuredSelection(wsAsset);
				}
			};
			openInEditorAction.run();
		}
	}
	
	/**
	 * Opens the local side of an artifact node: folders are revealed in the
	 * resource navigator, URL artifacts are opened as links, and other
	 * artifacts in their default editor.
	 * @param node
	 */
	private void processArtifactNode (DiffNode node) {
		// Only nodes whose left side is an ArtifactComparator are handled; a node with only a
		// server side falls through silently.
		if (node.getLeft() instanceof ArtifactComparator) {
			ArtifactComparator leftArtifactComparator = (ArtifactComparator)node.getLeft();
			Artifact leftArtifact = leftArtifactComparator == null ? null : leftArtifactComparator.getArtifact();
			// The folder test comes first, so a folder never reaches the link or editor branches.
			if (ManifestAccessor.isFolder(leftArtifact)) {
				/* If the artifact is a folder, reveal it in the resource navigator */
				IResource leftResource = ArtifactUtilities.getIResource(leftArtifact);
				try {
				// showView opens or activates the navigator by its view id. The resource is
				// selected only if the view implements ISetSelectionTarget; otherwise the view is
				// just shown.
				IViewPart navView = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(
						"org.eclipse.ui.views.ResourceNavigator"); //$NON-NLS-1$
				if (navView instanceof ISetSelectionTarget) {
					((ISetSelectionTarget)navView).selectReveal(new StructuredSelection(leftResource));
				}
				} catch (PartInitException e) {
					// The failure is logged and swallowed, so the action ends quietly.
					logger.warn("Unable to show resource navigator view", e); //$NON-NLS-1$
				}
			}
			else if (leftArtifact.getReference() != null && (ManifestAccessor.isURLArtifact(leftArtifact) ||
					ManifestAccessor.isURLCacheArtifact(leftArtifact))) {
				// Reached only when the artifact has a reference and is flagged as a URL or
				// URL-cache artifact; the reference value is handed to the link handler on the
				// inherited shell's display.
				LinkHandler.openArtifactLink(shell.getDisplay(), leftArtifact.getReference().getValue());
			} else {
				// Any other artifact opens in its default editor, with the selection overridden to
				// the artifact itself in the same way as for assets.
				OpenDefaultEditorAction openInEditorAction = new OpenDefaultEditorAction() {
					@Override
					protected IStructuredSelection getStructuredSelection() {
						return new StructuredSelection(leftArtifact);
					}
				};
				openInEditorAction.run();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFileNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processFileNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		// File, folder and URL hooks all share one method, so the kind of artifact is decided
		// inside it from manifest flags, not from which hook called it.
		processArtifactNode(node);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFolderNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processFolderNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		processArtifactNode(node);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processURLArtifact(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processURLArtifact(DiffNode node) throws RAMServiceException, IOException, CoreException {
		processArtifactNode(node);
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#addToRefreshAssets(com.ibm.ram.internal.rich.ui.synchronize.WorkspaceAssetStructureComparator)
	 */
	@Override
	protected void addToRefreshAssets(WorkspaceAssetStructureComparator asset) {
		//do nothing
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processAssetNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processAssetNode(DiffNode node) {
		// Asset nodes are handled exactly like manifest nodes.
		processManifestNode(node);
	}

}
