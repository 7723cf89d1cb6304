package com.ibm.ram.repository.core;

/**
 * What a read of asset relations loads beside the relations themselves.
 */
public enum RelationPropOptions {
	/**
	 * The relations and their targets only.
	 */
	DEFAULT(false),
	/**
	 * Also the version, name and state of the asset at the relation's other end, that the
	 * manifest shows.
	 */
	MANIFEST_INFO(true);

	private final boolean manifestInfo;

	private RelationPropOptions(boolean manifestInfo) {
		this.manifestInfo = manifestInfo;
	}

	public boolean loadToAssetManifestInfo() {
		return manifestInfo;
	}
}
