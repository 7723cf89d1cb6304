package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.compare.AssetCompareEditorInput;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.compare.CompareUI;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.core.variants.CachedResourceVariant;
import org.eclipse.team.core.variants.IResourceVariant;
import org.eclipse.team.core.variants.IResourceVariantComparator;
import org.eclipse.team.ui.synchronize.SyncInfoCompareInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a compare editor for the selected node in Synchronize View.
 *
 */
public class OpenCompareActionDelegate extends AbstractAssetSynchronizeActionDelegate {
	/**
	 * Default constructor
	 */
	public OpenCompareActionDelegate() {
		super();
	}

	/**
	 * Return a path that should be used to uniquely identify the specified artifact.
	 * The path is the linear combination of the artifact asset id, version, relative path of the artifact within the solution,
	 * and the timestamp of the artifact.
	 * @param artifact The artifact to identify
	 * @param rightArtifactComparator The comparator holding the server side of the artifact
	 * @return The string path to be used as an identifier
	 */
	final String getArtifactIdentifierPath(Artifact artifact, final ArtifactComparator rightArtifactComparator) {
		// Builds a cache key from asset id, version, path in solution and server timestamp. For
		// example id "A1", version "1.0", path "docs/readme.txt" and timestamp 1200 give
		// "A1__1.0--docs/readme.txt--1200". Because the timestamp is part of the key, a newer
		// server copy never reuses contents cached for an older one.
		WorkspaceAsset asset = rightArtifactComparator.getAsset().getWsAsset();
		return asset.getId()
			+ "__" //$NON-NLS-1$
			+ asset.getVersion()
			+ "--" //$NON-NLS-1$
			+ ArtifactUtilities.calculateArtifactPathInSolution(artifact)
			+ "--" //$NON-NLS-1$
			+ rightArtifactComparator.getServerTimestamp();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFileNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processFileNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
		ITypedElement left = node.getLeft();
		ITypedElement right = node.getRight();
		// Returns only when neither side is an artifact comparator. A node with one side absent
		// (null) still goes on.
		if (!(left instanceof ArtifactComparator) && !(right instanceof ArtifactComparator)) {
			return;
		}
		ArtifactComparator leftArtifactComparator = (ArtifactComparator)left;
		final ArtifactComparator rightArtifactComparator = (ArtifactComparator)right;
		// Either side may be null when the artifact exists on one side only.
		Artifact leftArtifact = leftArtifactComparator == null ? null : leftArtifactComparator.getArtifact();
		final Artifact rightArtifact = rightArtifactComparator == null ? null : rightArtifactComparator.getArtifact();
		
		
		/* Determine if the left side of the comparison exists or not in the workspace. */
		IResource leftResource = ArtifactUtilities.getIResource(leftArtifact);
		/* If it does not, that means that there is no left side to compare with */
		if (leftResource == null) {
			/* If the new artifact is a folder, than there is nothing to display */
			if (ManifestAccessor.isFolder(rightArtifact)) {
				return;
			} 
			/* If the new artifact is a file, the closest ancestor that exists in the workspace is needed to identify the left resource. */
			IDiffContainer commonParent = null;
			// Walks up from the node's parent until it finds an ancestor of kind DELETION or
			// CHANGE, which is taken to exist in the workspace. The names of the ancestors skipped
			// on the way are prepended. For example, parents "b" (added) then "a" (changed) give
			// commonParent "a" and the relative path "b/".
			IDiffContainer parent = node.getParent();
			String commonParentRelativePath = ""; //$NON-NLS-1$
			while (parent != null && commonParent == null) {
				// The mask drops the direction bits so that only the change type is tested.
				int change = parent.getKind() & Differencer.CHANGE_TYPE_MASK;
				switch(change)
				{
					case Differencer.DELETION : commonParent = parent; break;
					case Differencer.CHANGE : commonParent = parent; break;
				}
				if (commonParent == null) {
					commonParentRelativePath = parent.getName() + "/" + commonParentRelativePath; //$NON-NLS-1$
				}
				parent = parent.getParent();
			}
			if (commonParent == null) {
				return;
			}
			ITypedElement commonParentLeft = ((DiffNode)commonParent).getLeft();
			if (commonParentLeft instanceof ArtifactComparator) {
				ArtifactComparator leftParentArtifactComparator = (ArtifactComparator)commonParentLeft;
				Artifact leftParent = leftParentArtifactComparator.getArtifact();
				IFolder leftParentResource = (IFolder)ArtifactUtilities.getIResource(leftParent);
				// This is only a handle for a file that need not exist yet. It gives the compare
				// editor a local location named after the server artifact, beneath the skipped
				// folders.
				leftResource = leftParentResource.getFolder(commonParentRelativePath).getFile(rightArtifact.getName());
				
			} else if (commonParentLeft instanceof WorkspaceAssetStructureComparator) {
				WorkspaceAssetStructureComparator asset = (WorkspaceAssetStructureComparator)commonParentLeft;
				IResource assetFile = asset.getWsAsset().getAdapter(IResource.class);
				if (assetFile != null) {
					// When the nearest existing ancestor is the asset itself, the file is placed
					// at the project root. The relative path is not applied here. Without an
					// IResource adapter, leftResource stays null.
					leftResource = assetFile.getProject().getFile(rightArtifact.getName());
				}
			} 
			//There is no valid left artifact. Do nothing.
		} else {
			//Any artifact that has a left artifact in the workspace AND is a folder is not something the Compare Editor can display
			if (leftResource.getType() == IResource.FOLDER || leftResource.getType() == IResource.PROJECT) {
				return;
			}
		}
		
		/* Load the right artifact, if present */
		CachedResourceVariant o = null;
		if (rightArtifact != null) {
			// Server contents are fetched lazily by the variant. When there is no right artifact,
			// o stays null and SyncInfo sees no remote side.
			o = new CachedResourceVariant() {
				protected void fetchContents(final IProgressMonitor monitor) throws TeamException {
					WorkspaceAsset wsAsset = rightArtifactComparator.getAsset().getWsAsset();
					RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(
							RepositoriesManager.getInstance().findRepository(AssetManager.getInstance()
									.getAsset(wsAsset)));
					// The download callback may throw only IOException, so a TeamException from
					// setContents is kept here and rethrown after the download returns.
					final TeamException[] te = new TeamException[1];
					try {
						IStatus status = client.downloadArtifact(
								ArtifactUtilities.calculateArtifactPathInSolution(rightArtifact),
								wsAsset.getId(),
								wsAsset.getVersion(),
								wsAsset.isPending(),
								new RAM1AccessHTTPClient.IDownloadCallback() {
									public void download(InputStream downloadStream, long totalSize) throws IOException {
										try {
											setContents(downloadStream, monitor);
										} catch (TeamException e) {
											te[0] = e;
										}
									}
								}, monitor);
						if (status.getException() instanceof RAMServiceException) {
							throw (RAMServiceException) status.getException();
						}
						if (status.getException() instanceof IOException) {
							throw (IOException) status.getException();
						}
					} catch (RAMServiceException e) {
						// A 404 is reported with a fixed message. Other service errors keep their
						// own message.
						if (e.getStatusCode() == 404) {
							throw new TeamException("Server artifact not found", e); //$NON-NLS-1$
						}
						throw new TeamException(e.getMessage(), e);
					} catch (IOException e) {
						throw new TeamException(e.getMessage(), e);
					}
					if (te[0] != null) {
						throw te[0];
					}
				}
				// Cache id and cache path are the same key, so variants of one artifact at one
				// server timestamp share cached contents.
				protected String getCacheId() {
					return getArtifactIdentifierPath(rightArtifact, rightArtifactComparator);
				}
				protected String getCachePath() {
					return getArtifactIdentifierPath(rightArtifact, rightArtifactComparator);
				}
				public byte[] asBytes() {
					// The server timestamp alone is used as the variant's identifying bytes,
					// encoded with the platform default charset.
					return Long.toString(rightArtifactComparator.getServerTimestamp()).getBytes();
				}
				public String getContentIdentifier() {
					// Shown as the label of the remote side, in medium date and time format, with
					// the timestamp read as milliseconds since the epoch.
					return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(rightArtifactComparator.getServerTimestamp()));
				}
				public String getName() {
					return rightArtifact.getName();
				}
				public boolean isContainer() {
					return false;
				}
			};
		}
		
		// Create a comparator that treats the local resource as matching the remote variant.
		IResourceVariantComparator comparator = new IResourceVariantComparator() {
			// These answers are fixed regardless of contents. Since isThreeWay is false, no base
			// is consulted, which matches the null base passed to SyncInfo below.
			public boolean compare(IResource local, IResourceVariant remote) {
				return true;
			}
			public boolean compare(IResourceVariant base, IResourceVariant remote) {
				return false;
			}
			public boolean isThreeWay() {
				return false;
			}
		};
		
		// The base is null because the comparison is two-way.
		SyncInfo syncInfo = new SyncInfo(
				leftResource,
				null,
				o,
				comparator);
		
		SyncInfoCompareInput compareInput = new SyncInfoCompareInput(Messages.OpenCompareActionDelegate_CompareArtifacts, syncInfo);
		
		// getActiveWorkbenchWindow returns null outside the UI thread, so this must run on it.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		CompareUI.openCompareEditorOnPage(compareInput, page);
	}
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processAssetNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processAssetNode(DiffNode node) { }
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processFolderNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processFolderNode(DiffNode node) throws RAMServiceException, IOException, CoreException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processURLArtifact(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	@Override
	protected void processURLArtifact(DiffNode node) throws RAMServiceException, IOException, CoreException {
		MessageDialog.openInformation(super.shell, 
				Messages.OpenCompareActionDelegate_OpenCompareEditor, 
				"Functionality to be written"); //$NON-NLS-1$
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#addToRefreshAssets(com.ibm.ram.internal.rich.ui.synchronize.WorkspaceAssetStructureComparator)
	 */
	@Override
	protected void addToRefreshAssets(WorkspaceAssetStructureComparator asset) {
		//do nothing
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.synchronize.AbstractAssetSynchronizeActionDelegate#processManifestNode(org.eclipse.compare.structuremergeviewer.DiffNode)
	 */
	protected void processManifestNode(DiffNode node) {
		ITypedElement left = node.getLeft();
		ITypedElement right = node.getRight();
		// As with file nodes, this returns only when neither side is a manifest comparator.
		if (!(left instanceof ManifestSynchronizeComparator) && !(right instanceof ManifestSynchronizeComparator)) {
			return;
		}
		ManifestSynchronizeComparator leftAsset = (ManifestSynchronizeComparator)left;
		if (leftAsset == null) {
			return;
		}
		ManifestSynchronizeComparator rightAsset = (ManifestSynchronizeComparator)right;
		Asset rightManifest = rightAsset == null ? null : rightAsset.getManifest();
		// rightAssetID is null when the server side is absent. The pending flag is always false
		// here.
		AssetIdentification rightAssetID = 
			rightAsset == null ? null : AssetUtilities.createAssetIdentification(
											rightAsset.getRepository(), 
											rightManifest.getId(), 
											rightManifest.getVersion(), 
											false, 
											rightManifest.getName(), 
											rightManifest.getState()).getIdentification();
		CompareUI.openCompareEditor(
				new AssetCompareEditorInput(
						leftAsset.getAssetComparator().getWsAsset(), 
						rightAssetID));
	}
}
