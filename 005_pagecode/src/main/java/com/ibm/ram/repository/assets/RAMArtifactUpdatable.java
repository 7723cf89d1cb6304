package com.ibm.ram.repository.assets;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;

/**
 * An artifact of a manifest that is being changed: its format and label are read through the
 * manifest's builder, so an artifact of an asset not yet stored (no asset) has them too.
 */
public class RAMArtifactUpdatable extends RAMArtifact implements IArtifactUpdatable {

	private final ManifestBuilder builder;

	public RAMArtifactUpdatable(IAsset asset, ArtifactDetail detail, ManifestBuilder builder) {
		super(asset, detail);
		this.builder = builder;
	}

	protected ManifestAccessor getAccessor() {
		return builder;
	}
}
