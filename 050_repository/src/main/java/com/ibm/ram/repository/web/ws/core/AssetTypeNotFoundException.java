package com.ibm.ram.repository.web.ws.core;

/**
 * The asset type (its URI) does not exist.
 * An exception of the web services' core.
 */
public class AssetTypeNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String uri;

	public AssetTypeNotFoundException() {
	}

	public AssetTypeNotFoundException(String message, String uri) {
		super(true, message);
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
