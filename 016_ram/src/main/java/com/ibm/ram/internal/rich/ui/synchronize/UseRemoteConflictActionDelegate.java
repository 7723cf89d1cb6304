/*
 * Resolves synchronize conflicts in favour of the repository copy by replacing workspace content
 * through helpers inherited from the base delegate. File and URL nodes read both comparators and
 * choose a repository connection from the left side, or else the right. They then mask the node
 * kind to its change type and add the remote item, delete the local one, or overwrite the local
 * edit. Manifest nodes can only be overwritten on a change, while folder and asset nodes are
 * ignored.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.IOException;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.runtime.CoreException;

public class UseRemoteConflictActionDelegate extends AbstractAssetSynchronizeActionDelegate {

	protected void processFileNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		// Nodes whose type is reported as the FOLDER string are skipped, so folder-typed nodes
		// never reach the switch below.
		if (node != null && node.getType() != "FOLDER") {
			ArtifactComparator leftArtifact = (ArtifactComparator) node.getLeft();
			ArtifactComparator rightArtifact = (ArtifactComparator) node.getRight();
			RepositoryConnection repository = null;
			repository = leftArtifact == null ? null : leftArtifact.getAsset().getRepository();
			if(repository == null){
				repository = rightArtifact == null ? null : rightArtifact.getAsset().getRepository();
			}	
			// The same masked kinds map to the opposite actions from the undo delegate: an
			// addition pulls the remote file in and a deletion removes the local one.
			int change = node.getKind() & Differencer.CHANGE_TYPE_MASK;
			switch (change) {
				case Differencer.ADDITION :
					// add remote file to local workspace
					doAddRemoteFileArtifact(leftArtifact, rightArtifact, repository, node);
					break;
				case Differencer.DELETION :
					// delete asset file from local workspace
					doDeleteLocalArtifact(leftArtifact, node);
		
					break;
				case Differencer.CHANGE :
					// overwrite the local change with the remote version
					doOverwriteLocalChange(leftArtifact, rightArtifact, repository);
					break;
			}
		}
	}

	protected void processFolderNode(DiffNode node) {
		// no-op
	}

	protected void processAssetNode(DiffNode node) {
		// no-op
	}

	protected void processManifestNode(DiffNode node) {
		// Added or deleted manifests throw; only a changed manifest is overwritten from the remote
		// side.
		if (node != null && node.getLeft() instanceof ManifestSynchronizeComparator) {
			int change = node.getKind() & Differencer.CHANGE_TYPE_MASK;
			switch (change) {
				case Differencer.ADDITION :
					throw new RuntimeException("Should never be the case");
				case Differencer.DELETION :
					throw new RuntimeException("Should never be the case.");
				case Differencer.CHANGE :
					// overwrite the local manifest change with the remote version
					doOverwriteLocalManifest(node);
					break;
			}
		}
	}

	protected void processURLArtifact(DiffNode node) throws RAMServiceException, IOException, CoreException {
		// Uses the same FOLDER filter and repository fallback as file nodes, but calls the
		// URL-specific add and overwrite helpers.
		if (node != null && node.getType() != "FOLDER") {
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
					// add remote url to local workspace
					doAddRemoteURLArtifact(leftArtifact, rightArtifact, repository, node);
					break;
				case Differencer.DELETION :
					// delete asset url from local workspace
					doDeleteLocalArtifact(leftArtifact, node);
		
					break;
				case Differencer.CHANGE :
					// overwrite the local change with the remote version
					doOverwriteLocalURLChange(leftArtifact, rightArtifact, repository, node);
					break;
			}
		}
	}

}
