package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The asset type (its URI) does not exist.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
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
