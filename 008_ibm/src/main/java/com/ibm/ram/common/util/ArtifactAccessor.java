package com.ibm.ram.common.util;

import com.ibm.ram.defaultprofile.Artifact;

import java.io.InputStream;

/**
 * Gives a policy the contents of an asset's artifacts.
 */
public interface ArtifactAccessor {

	/**
	 * The contents of the artifact, or null when they cannot be had.
	 */
	public InputStream getArtifactContent(Artifact artifact);
}
