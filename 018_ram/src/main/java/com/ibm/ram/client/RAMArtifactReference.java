package com.ibm.ram.client;

import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.client.IRAMArtifact;

/**
 * The reference of an artifact of a client asset, read from the artifact in the asset's manifest
 * each time, so it follows changes made to the manifest.
 */
public class RAMArtifactReference extends ArtifactReference {

	private static final long serialVersionUID = 1L;

	private final IRAMArtifact fArtifact;

	RAMArtifactReference(IRAMArtifact artifact) {
		fArtifact = artifact;
	}

	private Reference getInternalReference() {
		Artifact artifact = RAMFolderArtifact.getInternalArtifact(fArtifact);
		return artifact != null ? artifact.getReference() : null;
	}

	public String getKind() {
		Reference reference = getInternalReference();
		return reference != null && reference.getReferenceKind() != null ? reference.getReferenceKind().getName() : null;
	}

	public String getValue() {
		Reference reference = getInternalReference();
		return reference != null ? reference.getValue() : null;
	}

	public String getDescription() {
		Reference reference = getInternalReference();
		return reference != null && reference.getDescription() != null ? reference.getDescription().getValue() : null;
	}
}
