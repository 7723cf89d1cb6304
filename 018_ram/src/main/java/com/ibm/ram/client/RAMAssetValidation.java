package com.ibm.ram.client;

/**
 * A problem that the validation of an asset against its asset type found (see RAMAsset.validate).
 */
public class RAMAssetValidation {

	private final String message;

	public RAMAssetValidation(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
