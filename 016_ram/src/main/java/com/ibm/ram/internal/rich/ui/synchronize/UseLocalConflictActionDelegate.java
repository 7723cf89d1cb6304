/*
 * Resolves synchronize conflicts in favour of the workspace copy by leaving local content
 * untouched and recording the repository's current revision and timestamps as already imported.
 * Manifest nodes adopt the remote revision count and queue the asset plus a deferred timestamp
 * update on the base delegate. File and URL nodes mark their artifact detail; folder and asset
 * nodes do nothing.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;

import java.io.IOException;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.CoreException;

public class UseLocalConflictActionDelegate extends AbstractAssetSynchronizeActionDelegate {

	@Override
	protected void processManifestNode(DiffNode node) {
		if(node.getLeft() instanceof ManifestSynchronizeComparator) {
			final ManifestSynchronizeComparator localAssetComp = (ManifestSynchronizeComparator)node.getLeft();
			final ManifestSynchronizeComparator remoteAssetComp = (ManifestSynchronizeComparator)node.getRight();
			
			// Copying the remote revision count into the local builder makes the local manifest
			// carry the server's revision; the setter is skipped when the two already match.
			int newRevisionCount = ManifestAccessor.getRevisionCount(remoteAssetComp.getManifest());
			if(localAssetComp.getManifestBuilder().getRevisionCount() != newRevisionCount) {
				localAssetComp.getManifestBuilder().setRevisionCount(newRevisionCount);
			}
			addToSaveAssets(localAssetComp.getAssetComparator());
			// The timestamp update is wrapped in a runnable handed to the base delegate rather
			// than applied here, so it happens whenever those queued runnables are run.
			addToSaveAssetRunnables(new Runnable() {
				public void run() {
					AssetCache assetCache = localAssetComp.getAssetCache();
					assetCache.setImportedServerTimestamp(assetCache.getRemoteTimestamp());
				}
				
			});
		}
	}

	@Override
	protected void processFileNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		if(node.getLeft() instanceof ArtifactComparator) {
			ArtifactComparator artifactComparator = (ArtifactComparator)node.getLeft();
			Artifact artifact = artifactComparator.getArtifact();
			String fullArtifactFileName = ArtifactUtilities.calculateArtifactPathInSolution(artifact);
			// The artifact detail is found by the artifact's path within the solution, and its
			// imported timestamp is then set to the server timestamp.
			ArtifactDetail ad = artifactComparator.getAsset().getAssetCache().getArtifactDetail(fullArtifactFileName);
			ad.setImportedServerTimestamp(ad.getServerTimestamp());
		}
	}

	@Override
	protected void processFolderNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		//currently has no action to take
	}

	@Override
	protected void processURLArtifact(DiffNode node) throws RAMServiceException, IOException, CoreException {
		// URL artifacts share the file handling.
		processFileNode(node);
	}

	@Override
	protected void processAssetNode(DiffNode node) {
		// no-op
	}
}
