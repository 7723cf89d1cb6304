package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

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
}
