package com.ibm.ram.internal.common.data;

/**
 * An asset type that a library brings, with the URI that it has in the repository once loaded.
 */
public class LibraryAssetTypeEntrySO extends LibraryEntrySO {

	private static final long serialVersionUID = 1L;

	private String loadedURI;

	public String getLoadedURI() {
		return loadedURI;
	}

	public void setLoadedURI(String loadedURI) {
		this.loadedURI = loadedURI;
	}
}
