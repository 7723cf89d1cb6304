/*
 * Reverts outgoing workspace changes in the asset synchronize view by mapping each compare node's
 * change kind to a restoring helper inherited from the base delegate. For file, folder and URL
 * nodes it reads the left (workspace) and right (repository) comparators and picks a repository
 * connection. It then masks the node kind to its change type and either deletes local additions,
 * restores remote copies of local deletions, or overwrites local edits. Manifest nodes can be
 * reset only on a plain change, and asset nodes are left alone.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.IOException;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.runtime.CoreException;

public class UndoOutgoingActionDelegate extends AbstractAssetSynchronizeActionDelegate {

	/**
	 * Adds no behaviour of its own; node dispatch stays with the base delegate.
	 */
	@Override
	protected void processNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		super.processNode(node);
	}

	protected void processFileNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		if (node != null) {
			ArtifactComparator leftArtifact = (ArtifactComparator) node.getLeft();
			ArtifactComparator rightArtifact = (ArtifactComparator) node.getRight();
			RepositoryConnection repository = null;
			// The connection comes from the left artifact's asset and falls back to the right one,
			// so a node present on only one side still gets a repository; it stays null when both
			// sides are null.
			repository = leftArtifact == null ? null : leftArtifact.getAsset().getRepository();
			if(repository == null){
				repository = rightArtifact == null ? null : rightArtifact.getAsset().getRepository();
			}	
			// Masking drops the direction bits of the Eclipse compare kind, e.g. LEFT|ADDITION =
			// 4|1 = 5 becomes 1 (ADDITION); NO_CHANGE (0) matches no case and does nothing.
			int change = node.getKind() & Differencer.CHANGE_TYPE_MASK;
			switch (change) {
				case Differencer.ADDITION :
					// delete artifact from workspace
					doDeleteLocalArtifact(leftArtifact, node);
					break;
				case Differencer.DELETION :
					// Add deleted file back into workspace
					doAddRemoteFileArtifact(leftArtifact, rightArtifact, repository, node);
					break;
				case Differencer.CHANGE :
					// Undo checkout and reset earlier version
					doOverwriteLocalChange(leftArtifact, rightArtifact, repository);
					break;
			}
		}
	}

	protected void processFolderNode(DiffNode node) throws CoreException, IOException, RAMServiceException {
		if (node != null) {
			ArtifactComparator leftArtifact = (ArtifactComparator) node.getLeft();
			ArtifactComparator rightArtifact = (ArtifactComparator) node.getRight();
			RepositoryConnection repository = null;
			repository = leftArtifact == null ? null : leftArtifact.getAsset().getRepository();
			if(repository == null){
				repository = rightArtifact == null ? null : rightArtifact.getAsset().getRepository();
			}
			int change = node.getKind() & Differencer.CHANGE_TYPE_MASK;
			switch (change) {
				case Differencer.ADDITION :
					// Delete added folders and files
					doDeleteLocalArtifact(leftArtifact, node);
					break;
				case Differencer.DELETION :
					// Add deleted folders and files back into Workspace
					doAddRemoteFolderArtifact(leftArtifact, rightArtifact, repository, true, node);

					break;
				// A changed folder throws instead of being reset, so folder nodes of kind CHANGE
				// must not reach this method.
				case Differencer.CHANGE :
					// nothing to do for a folder.
					throw new RuntimeException("Unsupported");
			}
		}
	}

	@Override
	protected void processAssetNode(DiffNode node) {
		// no-op
	}

	@Override
	protected void processManifestNode(DiffNode node) {
		// Only nodes whose left side is a manifest comparator are handled; added or deleted
		// manifests throw rather than being reverted.
		if (node != null && node.getLeft() instanceof ManifestSynchronizeComparator) {
			int change = node.getKind() & Differencer.CHANGE_TYPE_MASK;
			switch (change) {
				case Differencer.ADDITION :
					throw new RuntimeException("Should use delete asset");
				case Differencer.DELETION :
					throw new RuntimeException("Should never be the case.");
				case Differencer.CHANGE :
					// Reset earlier version of asset metadata
					doOverwriteLocalManifest(node);
					break;
			}
		}
		
	}

	/**
	 * URL artifacts follow the same three-way mapping as files but use the URL-specific add and
	 * overwrite helpers, which also receive the node.
	 */
	protected void processURLArtifact(DiffNode node) throws RAMServiceException, IOException, CoreException {
		if (node != null) {
			ArtifactComparator leftArtifact = (ArtifactComparator) node.getLeft();
			ArtifactComparator rightArtifact = (ArtifactComparator) node.getRight();
			RepositoryConnection repository = null;
			repository = leftArtifact == null ? null : leftArtifact.getAsset().getRepository();
			if(repository == null){
				repository = rightArtifact == null ? null : rightArtifact.getAsset().getRepository();
			}
			int change = node.getKind() & Differencer.CHANGE_TYPE_MASK;
			switch (change) {
				case Differencer.ADDITION :
					// delete added urls from workspace
					doDeleteLocalArtifact(leftArtifact, node);
					break;
				case Differencer.DELETION :
					// Add deleted url back into Workspace
					doAddRemoteURLArtifact(leftArtifact, rightArtifact, repository, node);
					break;
				case Differencer.CHANGE :
					// Reset earlier version of URL.
					doOverwriteLocalURLChange(leftArtifact, rightArtifact, repository, node);
					break;
			}
		}
	}
}
