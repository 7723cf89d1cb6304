package com.ibm.ram.common.emf.util;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;

/**
 * The adapter on an asset's manifest that finds its artifacts by folder path and file name, and
 * ties each file artifact to its ArtifactDetail (size and date). Folder paths use "/" between
 * folder names; null, "" and "/" name the solution itself.
 */
public class ArtifactAdapter extends AdapterImpl {

	private final Asset manifest;

	private ArtifactDetails artifactDetails;

	private ArtifactAdapter(Asset manifest) {
		this.manifest = manifest;
	}

	/**
	 * @return the adapter of this manifest, added to it on first use; null for a null manifest
	 */
	public static ArtifactAdapter getAdapter(Asset manifest) {
		if (manifest == null) {
			return null;
		}
		for (Iterator iter = manifest.eAdapters().iterator(); iter.hasNext();) {
			Adapter adapter = (Adapter) iter.next();
			if (adapter instanceof ArtifactAdapter) {
				return (ArtifactAdapter) adapter;
			}
		}
		ArtifactAdapter adapter = new ArtifactAdapter(manifest);
		manifest.eAdapters().add(adapter);
		return adapter;
	}

	/**
	 * Ties the details to the manifest, so that the manifest's adapter finds each artifact's
	 * detail.
	 */
	public static void setupArtifactDetails(ArtifactDetails artifactDetails, Asset manifest) {
		artifactDetails.setManifest(manifest);
		getAdapter(manifest).artifactDetails = artifactDetails;
	}

	public static boolean isFolder(Artifact artifact) {
		return "folder".equals(artifact.getType()); //$NON-NLS-1$
	}

	public Asset getManifest() {
		return manifest;
	}

	/**
	 * The name of the artifact's file: the last segment of its reference, else its name.
	 */
	public String getFileName(Artifact artifact) {
		if (!isFolder(artifact) && artifact.getReference() != null && artifact.getReference().getValue() != null) {
			String value = artifact.getReference().getValue().replace('\\', '/');
			return value.substring(value.lastIndexOf('/') + 1);
		}
		return artifact.getName();
	}

	/**
	 * @return the folder at this path, or null where the path names the solution or no folder
	 */
	public Artifact getFolder(String path) {
		path = normalize(path);
		if (path.length() == 0 || manifest.getSolution() == null) {
			return null;
		}
		List level = manifest.getSolution().getArtifact();
		Artifact folder = null;
		String[] names = path.split("/"); //$NON-NLS-1$
		for (int i = 0; i < names.length; i++) {
			folder = find(level, names[i], true);
			if (folder == null) {
				return null;
			}
			level = folder.getArtifact();
		}
		return folder;
	}

	/**
	 * @return the artifact whose file name is name in the folder at path, or null
	 */
	public Artifact getArtifact(String path, String name) {
		List level;
		if (normalize(path).length() == 0) {
			if (manifest.getSolution() == null) {
				return null;
			}
			level = manifest.getSolution().getArtifact();
		} else {
			Artifact folder = getFolder(path);
			if (folder == null) {
				return null;
			}
			level = folder.getArtifact();
		}
		return find(level, name, false);
	}

	/**
	 * @return the detail of this artifact: the one tied to it, else the one with its folder path
	 *         and file name (which is then tied to it); null without details
	 */
	public ArtifactDetail getArtifactDetail(Artifact artifact) {
		if (artifactDetails == null) {
			return null;
		}
		String path = artifact.eContainer() instanceof Artifact
				? ((Artifact) artifact.eContainer()).computePathInSolution("/") : null; //$NON-NLS-1$
		path = normalize(path);
		String name = getFileName(artifact);
		ArtifactDetail match = null;
		for (Iterator iter = artifactDetails.getArtifactDetails().iterator(); iter.hasNext();) {
			ArtifactDetail detail = (ArtifactDetail) iter.next();
			if (detail.getArtifact() == artifact) {
				return detail;
			}
			if (match == null && detail.getArtifact() == null && name != null && name.equals(detail.getName())
					&& path.equals(normalize(detail.getPath()))) {
				match = detail;
			}
		}
		if (match != null) {
			match.setArtifact(artifact);
		}
		return match;
	}

	private Artifact find(List artifacts, String name, boolean folder) {
		for (Iterator iter = artifacts.iterator(); iter.hasNext();) {
			Artifact artifact = (Artifact) iter.next();
			if ((!folder || isFolder(artifact)) && name.equals(folder ? artifact.getName() : getFileName(artifact))) {
				return artifact;
			}
		}
		return null;
	}

	private static String normalize(String path) {
		if (path == null) {
			return ""; //$NON-NLS-1$
		}
		path = path.replace('\\', '/');
		while (path.startsWith("/")) { //$NON-NLS-1$
			path = path.substring(1);
		}
		while (path.endsWith("/")) { //$NON-NLS-1$
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}
}
