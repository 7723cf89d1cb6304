/*
 * Pulls the server side of an asset synchronize tree into the workspace, one diff node at a time.
 * Each process method masks the node's kind down to its change type and picks an action: a change
 * overwrites the local copy from the server, a deletion removes the local artifact and an addition
 * fetches the remote one. Changed folder nodes and asset nodes recurse through processNode on
 * their children, while manifest nodes register their asset for refresh and overwrite the local
 * manifest.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.IOException;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.runtime.CoreException;

public class GetServerContentsActionDelegate
extends AbstractAssetSynchronizeActionDelegate {


	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFileNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processFileNode(DiffNode currentNode)
			throws RAMServiceException, IOException, CoreException {
		// Null nodes and folder-typed nodes get no action here.
		if (currentNode == null || currentNode.getType() == "FOLDER") //$NON-NLS-1$
			return;
		ArtifactComparator leftSmallIcon = (ArtifactComparator)currentNode.getLeft();
		ArtifactComparator rightSmallIcon = (ArtifactComparator)currentNode.getRight();
		
		// The repository comes from the local artifact's asset, falling back to the remote
		// artifact's asset when the left side is absent or yields no repository.
		RepositoryConnection repository = leftSmallIcon == null ? null :
			leftSmallIcon.getAsset().getRepository();
		if (repository == null)
			repository = rightSmallIcon == null ? null :
				rightSmallIcon.getAsset().getRepository();

		ArtifactComparator localArtifact = (ArtifactComparator)currentNode.getLeft();
		// The mask drops the direction bits, so for example a conflicting change of kind 15
		// (CHANGE 3 plus CONFLICTING 12) masks to 3 and is treated as a plain change.
		int change = currentNode.getKind() & Differencer.CHANGE_TYPE_MASK;

		if (change == Differencer.CHANGE) {	// pull the remote artifact
			doOverwriteLocalChange(leftSmallIcon, rightSmallIcon, repository);			
			
		}
		else if (change == Differencer.DELETION) {	// remove the local artifact
			doDeleteLocalArtifact(localArtifact, currentNode);

		}
		else if (change == Differencer.ADDITION) {	// pull the remote asset
			doAddRemoteFileArtifact(localArtifact, (ArtifactComparator)currentNode.getRight(), repository, currentNode);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFolderNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processFolderNode(DiffNode currentNode)
			throws RAMServiceException, IOException, CoreException {
		if (currentNode == null || currentNode.getType() != "FOLDER") //$NON-NLS-1$
			return;

		int change = currentNode.getKind() & Differencer.CHANGE_TYPE_MASK;
		// A folder with no change is skipped entirely, so its children are never visited.
		if (change == Differencer.NO_CHANGE) // do nothing
			return;

		else if(change == Differencer.CHANGE) {
			// drill into the children of the node
			IDiffElement children[] = currentNode.getChildren();
			// A changed folder with no children array falls through without any action.
			if (children != null) {
				for (int cc = 0; cc < children.length; cc++) {
					processNode((DiffNode)children[cc]);
				}
				return;
			}
		}
		else {
			ArtifactComparator localFolder = (ArtifactComparator)currentNode.getLeft();

			if (change == Differencer.DELETION) {	// delete file resources
				doDeleteLocalArtifact(localFolder, currentNode);
			}
			else if (change == Differencer.ADDITION) {	// pull the remote asset
				ArtifactComparator remoteFolder = (ArtifactComparator)currentNode.getRight();
				// For an added folder the repository is taken from the remote folder's asset, so
				// the right side must be present here.
				doAddRemoteFolderArtifact(localFolder, remoteFolder, remoteFolder.getAsset().getRepository(), true, currentNode);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processManifestNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processManifestNode(DiffNode currentNode) {
		// Only nodes whose left side is a manifest comparator are handled; anything else is
		// ignored.
		if (currentNode == null || !(currentNode.getLeft() instanceof ManifestSynchronizeComparator)) {
			return;
		}

		ManifestSynchronizeComparator lHandler = (ManifestSynchronizeComparator)currentNode.getLeft();
		// The asset is queued for refresh before the change test, so it is refreshed even when its
		// manifest shows no change.
		addToRefreshAssets(lHandler.getAssetComparator());

		int change = currentNode.getKind() & Differencer.CHANGE_TYPE_MASK;
		if (change == Differencer.NO_CHANGE) {
			return;
		}

		doOverwriteLocalManifest(currentNode);
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processURLArtifact(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processURLArtifact(DiffNode currentNode)
			throws RAMServiceException, IOException, CoreException {
		// Same flow as processFileNode, except that a change also passes the node to the URL
		// overwrite.
		if (currentNode == null || currentNode.getType() == "FOLDER") //$NON-NLS-1$
			return;
		ArtifactComparator leftSmallIcon = (ArtifactComparator)currentNode.getLeft();
		ArtifactComparator rightSmallIcon = (ArtifactComparator)currentNode.getRight();
		
		RepositoryConnection repository = leftSmallIcon == null ? null :
			leftSmallIcon.getAsset().getRepository();
		if (repository == null)
			repository = rightSmallIcon == null ? null :
				rightSmallIcon.getAsset().getRepository();

		ArtifactComparator localArtifact = (ArtifactComparator)currentNode.getLeft();
		int change = currentNode.getKind() & Differencer.CHANGE_TYPE_MASK;

		if (change == Differencer.CHANGE) {	// pull the remote artifact
			doOverwriteLocalURLChange(leftSmallIcon, rightSmallIcon, repository, currentNode);			
		}
		else if (change == Differencer.DELETION) {	// remove the local artifact
			doDeleteLocalArtifact(localArtifact, currentNode);

		}
		else if (change == Differencer.ADDITION) {	// pull the remote asset
			doAddRemoteURLArtifact(localArtifact, (ArtifactComparator)currentNode.getRight(), repository, currentNode);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processAssetNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processAssetNode(DiffNode diffNode) throws RAMServiceException, IOException, CoreException {
		// Asset nodes are expected to be folder-typed; their children are visited whatever the
		// node's own change kind.
		if (diffNode == null || diffNode.getType() != "FOLDER") //$NON-NLS-1$
			return;

		// always drill into the children of the asset node
		IDiffElement children[] = diffNode.getChildren();
		if (children != null) {
			for (int cc = 0; cc < children.length; cc++) {
				processNode((DiffNode)children[cc]);
			}
			return;
		}
	}
}
