package com.ibm.ram.common.data.exception;

/**
 * The asset type (its URI) that a call names does not exist.
 */
public class AssetTypeNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String assetTypeURI;

	public AssetTypeNotFoundException(String assetTypeURI, String message) {
		super(message, true);
		this.assetTypeURI = assetTypeURI;
	}

	public String getAssetTypeURI() {
		return assetTypeURI;
	}
}
