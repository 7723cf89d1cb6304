/*
 * Opens the server-side copy of the node picked in the synchronize tree. Manifest and asset nodes
 * find a WorkspaceAsset and preview it with PreviewAssetActionDelegate. The right
 * ManifestSynchronizeComparator is preferred, with the left WorkspaceAssetStructureComparator as
 * the fallback. File and URL nodes open URL artifacts as links. Any other non-folder artifact goes
 * to a DownloadAndPreviewArtifactAction, whose provider describes that single artifact and the
 * identity of its asset. Folder nodes and refresh requests do nothing.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadAndPreviewArtifactAction;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadArtifactAction;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;

import java.io.IOException;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Downloads the asset and opens it.
 */
public class OpenRemoteActionDelegate extends AbstractAssetSynchronizeActionDelegate {
	/**
	 * Default constructor
	 */
	public OpenRemoteActionDelegate() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processManifestNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processManifestNode(DiffNode node) {
		WorkspaceAsset asset = null;
		// The right side is checked first; the left structure comparator is used only when the
		// right element is not a manifest comparator.
		if (node.getRight() instanceof ManifestSynchronizeComparator) {
			ManifestSynchronizeComparator rightAssetComp = (ManifestSynchronizeComparator)node.getRight();
			asset = rightAssetComp.getAssetComparator().getWsAsset();
		}
		else if (node.getLeft() instanceof WorkspaceAssetStructureComparator) {
			WorkspaceAssetStructureComparator leftAsset = (WorkspaceAssetStructureComparator)node.getLeft();
			asset = leftAsset.getWsAsset();
		}
		if (asset != null) {
			PreviewAssetActionDelegate preview = new PreviewAssetActionDelegate();
			// selectionChanged is called before run so the delegate receives the asset first; the
			// empty anonymous Action objects only fill the action parameter.
			preview.selectionChanged(new Action(){}, new StructuredSelection(asset));
			preview.run(new Action(){});
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFileNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processFileNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		// Nodes without a server-side ArtifactComparator are ignored.
		if (node.getRight() instanceof ArtifactComparator) {
			final ArtifactComparator rightArtifactComparator = (ArtifactComparator)node.getRight();
			// The manifest is read now and captured, so getAssetInformation can use it later.
			final Asset rightManifest = rightArtifactComparator.getAsset().getManifest();
			
			final Artifact rightArtifact = rightArtifactComparator == null ? null : rightArtifactComparator.getArtifact();
			// Folders are skipped, because there is no single file to download or open.
			if (!ManifestAccessor.isFolder(rightArtifact)) {
				if (ManifestAccessor.isURLArtifact(rightArtifact) || ManifestAccessor.isURLCacheArtifact(rightArtifact)) {
					// URL and URL-cache artifacts are not downloaded; their reference value is
					// opened through the link handler on the inherited shell's display.
					LinkHandler.openArtifactLink(shell.getDisplay(), rightArtifact.getReference().getValue());
				} else {
					/* Create the action to download and open the artifact. */
					DownloadAndPreviewArtifactAction previewArtifactAction = 
						new DownloadAndPreviewArtifactAction(
							new DownloadArtifactAction.IProvider() {
								// Supplies exactly one ArtifactInformation, naming the artifact by
								// label and name and locating it by folder path.
								public ArtifactInformation[] getResourceArtifacts() {
									ArtifactInformation ai = WsmodelFactory.eINSTANCE.createArtifactInformation();
									ai.setLabel(ManifestAccessor.getArtifactLabel(rightArtifact));
									ai.setName(rightArtifact.getName());
									String pathInSolution = ArtifactUtilities.calculateArtifactPathInSolution(rightArtifact);	
									if (!StringUtils.isBlank(pathInSolution)) {
										// Cuts the last path segment so only the containing folder
										// is kept: "docs/guide/readme.txt" gives "docs/guide". A
										// path without '/' is kept whole, and a blank path is
										// passed on unchanged.
										int index = pathInSolution.lastIndexOf('/');
										if (index > -1) {
											pathInSolution = pathInSolution.substring(0, index);
										}
									}
									ai.setPath(pathInSolution);
									return new ArtifactInformation[]{ai};
								}
								public AssetInformation getAssetInformation() {
									// The asset identity combines the repository and pending flag
									// from the comparator's asset with the id, version, name and
									// state of the right manifest.
									return AssetFileUtilities.createAssetIdentification(
											rightArtifactComparator.getAsset().getRepository(),
											rightManifest.getId(),
											rightManifest.getVersion(),
											rightArtifactComparator.getAsset().getWsAsset().isPending(),
											rightManifest.getName(),
											rightManifest.getState());
								}
							}, false);
					// Starts the download and then the preview of the artifact described by the
					// provider above.
					previewArtifactAction.run();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFolderNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processFolderNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		//no processing happens for folder nodes
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processURLArtifact(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processURLArtifact(DiffNode node) throws RAMServiceException, IOException, CoreException {
		// URL artifacts reuse the file path, which already sends URL and URL-cache artifacts to
		// the link handler.
		processFileNode(node);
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
