package com.ibm.ram.internal.rich.core.model;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;

/**
 * Gives the details (checksums, time stamps, dynamic flag) of an asset's artifacts, by the
 * artifact's path in the asset's solution.
 */
public interface ArtifactDetailProvider {

	/**
	 * The artifact's detail, created where it has none yet.
	 */
	ArtifactDetail getArtifactDetail(String key);

	/**
	 * Keeps the details that were changed.
	 */
	void persist();

	/**
	 * Forgets the details that were not kept.
	 */
	void dispose();
}
