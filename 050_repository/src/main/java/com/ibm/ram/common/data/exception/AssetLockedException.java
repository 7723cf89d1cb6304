package com.ibm.ram.common.data.exception;

/**
 * The asset (id and version) is locked by another user's change.
 */
public class AssetLockedException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String assetId;

	private String assetVersion;

	public AssetLockedException(String assetId, String assetVersion, String message) {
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
