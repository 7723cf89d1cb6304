package com.ibm.ram.internal.common.util;

import com.ibm.ram.defaultprofile.Artifact;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a manifest's artifact tree.
 */
public class ArtifactUtilities {

	/**
	 * @return every artifact below the given one (its children, their children and so on), each
	 *         parent before its children; the artifact itself is not in the list.
	 */
	public static List<Artifact> getChildArtifacts(Artifact artifact) {
		List<Artifact> children = new ArrayList<Artifact>();
		for (Object child : artifact.getArtifact()) {
			children.add((Artifact) child);
			children.addAll(getChildArtifacts((Artifact) child));
		}
		return children;
	}
}
