package com.ibm.ram.repository.assets;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.util.ManifestAccessor;

import java.sql.Timestamp;

/**
 * Artifact view backed by an ArtifactDetail. Name, path, size and creation date come from the
 * detail. Format and label are read through the owning asset's manifest accessor on every call.
 */
public class RAMArtifact implements IArtifact {
	private IAsset asset;
	protected ArtifactDetail details;
	
	public RAMArtifact( IAsset asset, ArtifactDetail detail) {
		this.asset = asset;
		this.details = detail;
	}
	
	protected ManifestAccessor getAccessor() {
		return asset.getManifestAccessor();
	}

	public IAsset getAsset() {
		return asset;
	}

	/**
	 * @return Returns the creationDate.
	 */
	public Timestamp getCreationDate() {
		return details.getCreationDate();
	}

	public String getName() {
		return details.getName();
	}

	public String getPath() {
		return details.getPath();
	}

	/**
	 * @return the format of the artifact from the manifest
	 */
	public String getPrimaryType() {
		return getAccessor().getFormat(details);
	}

	/**
	 * @return the label of the artifact from the manifest
	 */
	public String getGenre() {
		return getAccessor().getLabel(details);
	}

	public long getSize() {
		return details.getSize();
	}

	
	public ArtifactDetail getDetails() {
		return this.details;
	}

	
}
