package com.ibm.ram.common.data.exception;

/**
 * The asset (id and version) that a call names does not exist or cannot be seen.
 */
public class AssetNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String assetId;

	private String assetVersion;

	public AssetNotFoundException(String assetId, String assetVersion, String message) {
		super(message, true);
		this.assetId = assetId;
		this.assetVersion = assetVersion;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getAssetVersion() {
		return assetVersion;
	}
}
