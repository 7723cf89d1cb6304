package com.ibm.ram.repository.assets;

/**
 * What the server's own code reads of an asset found by a search, beyond IAssetInformation.
 */
public interface IInternalAssetInformation {

	/**
	 * @return the asset's id in the database
	 */
	int getDbId();

}
