package com.ibm.ram.internal.common.data;

/**
 * An asset that a library brings: its id and version.
 */
public class LibraryAssetEntrySO extends LibraryEntrySO {

	private static final long serialVersionUID = 1L;

	private String assetID;

	private String assetVersion;

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}
}
