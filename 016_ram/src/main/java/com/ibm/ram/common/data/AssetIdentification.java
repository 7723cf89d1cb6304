/*
 * Identifies one asset version by GUID and version, along with whether it is a pending asset and
 * which repository it belongs to. Its constructors chain down to the four-argument form. Equality
 * and hash code use only the GUID and the version.
 */
package com.ibm.ram.common.data;

/**
 * Names one asset version in one repository.
 */
public class AssetIdentification implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String GUID;
	private String version;
	private boolean pendingAsset;
	private RepositoryIdentification repositoryIdentification;

	public AssetIdentification() {
	}

	public AssetIdentification(String GUID, String version) {
		// The shorter constructors default pendingAsset to false and repositoryIdentification to
		// null.
		this(GUID, version, false);
	}

	public AssetIdentification(String GUID, String version, boolean pendingAsset) {
		this(GUID, version, pendingAsset, null);
	}

	public AssetIdentification(String GUID, String version, boolean pendingAsset, RepositoryIdentification repositoryIdentification) {
		this.GUID = GUID;
		this.version = version;
		this.pendingAsset = pendingAsset;
		this.repositoryIdentification = repositoryIdentification;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isPendingAsset() {
		return pendingAsset;
	}

	public void setPendingAsset(boolean pendingAsset) {
		this.pendingAsset = pendingAsset;
	}

	public RepositoryIdentification getRepositoryIdentification() {
		return repositoryIdentification;
	}

	public void setRepositoryIdentification(RepositoryIdentification repositoryIdentification) {
		this.repositoryIdentification = repositoryIdentification;
	}

	/** The same asset version: the same GUID and version. */
	public boolean equals(Object o) {
		if (!(o instanceof AssetIdentification)) {
			return false;
		}
		AssetIdentification other = (AssetIdentification) o;
		// pendingAsset and the repository are ignored. So ("g1", "1.0", true, repoA) equals ("g1",
		// "1.0") and matches it as a map key. Objects.equals lets two null GUIDs or two null
		// versions count as equal.
		return java.util.Objects.equals(GUID, other.GUID) && java.util.Objects.equals(version, other.version);
	}

	public int hashCode() {
		// Hashes the same two fields that equals compares, which keeps hashing consistent with
		// equality.
		return java.util.Objects.hash(GUID, version);
	}
}
