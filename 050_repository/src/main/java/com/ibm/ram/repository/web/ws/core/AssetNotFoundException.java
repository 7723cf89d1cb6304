package com.ibm.ram.repository.web.ws.core;

/**
 * The asset (id and version) does not exist or cannot be seen.
 * An exception of the web services' core.
 */
public class AssetNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String assetID;
	private String assetVersion;

	public AssetNotFoundException() {
	}

	public AssetNotFoundException(String assetID, String assetVersion, String message) {
		super(true, message);
		this.assetID = assetID;
		this.assetVersion = assetVersion;
	}

	public String getAssetID() {
		return assetID;
	}

	public String getAssetVersion() {
		return assetVersion;
	}
}
