package com.ibm.ram.common.util;

/**
 * A related asset that a policy configured with relationships is given: the type of the
 * relationship, the asset's manifest and the contents of its artifacts.
 */
public class RelatedAssetAccessor {

	private final String relationshipType;

	private final ManifestAccessor manifestAccessor;

	private final ArtifactAccessor artifactAccessor;

	public RelatedAssetAccessor(String relationshipType, ManifestAccessor manifestAccessor,
			ArtifactAccessor artifactAccessor) {
		this.relationshipType = relationshipType;
		this.manifestAccessor = manifestAccessor;
		this.artifactAccessor = artifactAccessor;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public ManifestAccessor getManifestAccessor() {
		return manifestAccessor;
	}

	public ArtifactAccessor getArtifactAccessor() {
		return artifactAccessor;
	}
}
