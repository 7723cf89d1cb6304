package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

/**
 * An asset's artifacts and the workspace resources that they refer to.
 */
public class ArtifactUtilities {

	/**
	 * The workspace resource at this workspace path, or null when there is none.
	 */
	public static IResource getIResource(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().findMember(path);
	}

	/**
	 * The workspace resource that the artifact refers to, or null: an artifact without a
	 * reference, or one to a URL, has none.
	 */
	public static IResource getIResource(Artifact artifact) {
		if (artifact == null || artifact.getReference() == null || ManifestAccessor.isURLArtifact(artifact)) {
			return null;
		}
		return getIResource(artifact.getReference().getValue());
	}

	/**
	 * The artifact's path in the asset's solution: the names of its folders and its own, joined
	 * by "/".
	 */
	public static String calculateArtifactPathInSolution(Artifact artifact) {
		return artifact.computePathInSolution("/"); //$NON-NLS-1$
	}

	/** The name of the folder that the repository keeps for itself in an asset's solution. */
	public static final String RAM_HIDDEN_FOLDER_NAME = ".ram"; //$NON-NLS-1$

	public static boolean isFolderArtifact(Artifact artifact) {
		return ManifestAccessor.isFolder(artifact);
	}

	/** Whether the artifact is the repository's own folder of the solution. */
	public static boolean isRAMHiddenFolder(Artifact artifact) {
		return artifact != null && isFolderArtifact(artifact) && RAM_HIDDEN_FOLDER_NAME.equals(artifact.getName());
	}

	/** Whether the artifact is the repository's own folder or lies within it. */
	public static boolean isRAMHiddenFolderOrChild(Artifact artifact) {
		for (EObject each = artifact; each instanceof Artifact; each = each.eContainer()) {
			if (isRAMHiddenFolder((Artifact) each)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the artifact's path in the solution starts with the repository's own folder. */
	public static boolean isRAMHiddenFolderOrChild(ArtifactInformation artifact) {
		String path = artifact.getPath() == null || artifact.getPath().length() == 0 ? artifact.getName()
				: artifact.getPath() + "/" + artifact.getName(); //$NON-NLS-1$
		if (path == null) {
			return false;
		}
		path = path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
		return path.equals(RAM_HIDDEN_FOLDER_NAME) || path.startsWith(RAM_HIDDEN_FOLDER_NAME + "/"); //$NON-NLS-1$
	}

	/** All artifacts of the asset file's manifest, folders and their contents, depth first. */
	public static Artifact[] getAllArtifacts(AssetFileObject assetFile) {
		return getAllArtifacts(assetFile.getAssetManifest());
	}

	/** The artifacts at the top of the asset file's manifest (their contents not included). */
	public static Artifact[] getArtifacts(AssetFileObject assetFile) {
		Asset manifest = assetFile.getAssetManifest();
		if (manifest == null || manifest.getSolution() == null) {
			return new Artifact[0];
		}
		List<?> artifacts = manifest.getSolution().getArtifact();
		return artifacts.toArray(new Artifact[artifacts.size()]);
	}

	/** All artifacts of the manifest, folders and their contents, depth first. */
	public static Artifact[] getAllArtifacts(Asset manifest) {
		List<Artifact> artifacts = new ArrayList<Artifact>();
		if (manifest != null && manifest.getSolution() != null) {
			addArtifacts(manifest.getSolution().getArtifact(), artifacts);
		}
		return artifacts.toArray(new Artifact[artifacts.size()]);
	}

	private static void addArtifacts(List<?> children, List<Artifact> artifacts) {
		for (Object child : children) {
			artifacts.add((Artifact) child);
			addArtifacts(((Artifact) child).getArtifact(), artifacts);
		}
	}

	/** The details that the asset file keeps of the artifact, or null. */
	public static ArtifactDetail getArtifactDetail(Artifact artifact, AssetFileObject assetFile) {
		try {
			return assetFile.getArtifactDetail(calculateArtifactPathInSolution(artifact));
		} catch (RepositoryException e) {
			return null;
		}
	}

	/**
	 * The CRC-32 checksum of the content of the file that the artifact refers to; -1 for an
	 * artifact without a file (a folder, a URL, a missing file).
	 */
	public static long calculateLocalChecksum(Artifact artifact) {
		IResource resource = getIResource(artifact);
		if (!(resource instanceof IFile) || !resource.exists()) {
			return -1L;
		}
		CRC32 crc = new CRC32();
		try {
			InputStream in = ((IFile) resource).getContents(true);
			try {
				byte[] buffer = new byte[8192];
				for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
					crc.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
		} catch (CoreException e) {
			return -1L;
		} catch (IOException e) {
			return -1L;
		}
		return crc.getValue();
	}

	/**
	 * The artifact's local checksum: the one the details keep while the file is unchanged since
	 * (same local time stamp), otherwise calculated anew and kept in the details with the time stamp.
	 */
	public static long getLocalChecksum(Artifact artifact, ArtifactDetail detail) {
		IResource resource = getIResource(artifact);
		long timestamp = resource != null ? resource.getLocalTimeStamp() : -1L;
		if (detail.getLocalChecksum() > -1L && timestamp > -1L && detail.getLocalTimestamp() == timestamp) {
			return detail.getLocalChecksum();
		}
		long checksum = calculateLocalChecksum(artifact);
		detail.setLocalChecksum(checksum);
		detail.setLocalTimestamp(timestamp);
		return checksum;
	}
}
