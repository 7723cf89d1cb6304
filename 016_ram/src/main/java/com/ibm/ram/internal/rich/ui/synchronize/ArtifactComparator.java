package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * An artifact of an asset in the synchronize and compare views: one side of the comparison (the
 * workspace's, the one last imported, or the server's), matched with the other sides by its path
 * in the solution. Its checksums and time stamps are those that the asset's cache keeps for that
 * path (-1 where none is known).
 */
public class ArtifactComparator implements IStructureComparator, ITypedElement {

	private final Artifact artifact;

	private final IStructureComparator parent;

	private final WorkspaceAssetStructureComparator asset;

	private final String pathInSolution;

	public ArtifactComparator(Artifact artifact, IStructureComparator parent, WorkspaceAssetStructureComparator asset) {
		this.artifact = artifact;
		this.parent = parent;
		this.asset = asset;
		this.pathInSolution = ArtifactUtilities.calculateArtifactPathInSolution(artifact);
	}

	public Artifact getArtifact() {
		return artifact;
	}

	/**
	 * The asset's comparator, or the folder artifact's, that holds this artifact.
	 */
	public IStructureComparator getParent() {
		return parent;
	}

	public WorkspaceAssetStructureComparator getAsset() {
		return asset;
	}

	public Object[] getChildren() {
		List<ArtifactComparator> children = new ArrayList<ArtifactComparator>();
		for (Iterator it = artifact.getArtifact().iterator(); it.hasNext();) {
			children.add(new ArtifactComparator((Artifact) it.next(), this, asset));
		}
		return children.toArray();
	}

	public String getName() {
		return artifact.getName();
	}

	public String getType() {
		if (ManifestAccessor.isFolder(artifact)) {
			return ITypedElement.FOLDER_TYPE;
		}
		String name = artifact.getName();
		int dot = name != null ? name.lastIndexOf('.') : -1;
		return dot >= 0 ? name.substring(dot + 1) : ITypedElement.UNKNOWN_TYPE;
	}

	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(
				ManifestAccessor.isFolder(artifact) ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
	}

	private ArtifactDetail getDetail() {
		return asset != null && asset.getAssetCache() != null ? asset.getAssetCache().getArtifactDetail(pathInSolution)
				: null;
	}

	public long getLocalChecksum() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getLocalChecksum() : -1L;
	}

	public long getLocalTimestamp() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getLocalTimestamp() : -1L;
	}

	public long getLocalImportedTimestamp() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getImportedLocalTimestamp() : -1L;
	}

	public long getServerChecksum() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getServerChecksum() : -1L;
	}

	public long getServerTimestamp() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getServerTimestamp() : -1L;
	}

	public long getServerImportedChecksum() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getImportedServerChecksum() : -1L;
	}

	public long getServerImportedTimestamp() {
		ArtifactDetail detail = getDetail();
		return detail != null ? detail.getImportedServerTimestamp() : -1L;
	}

	/**
	 * The sides of one artifact are equal: the same path in the solution.
	 */
	public boolean equals(Object obj) {
		return obj instanceof ArtifactComparator && pathInSolution.equals(((ArtifactComparator) obj).pathInSolution);
	}

	public int hashCode() {
		return pathInSolution.hashCode();
	}
}
