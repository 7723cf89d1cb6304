package com.ibm.ram.repository.assets;

import com.ibm.ram.repository.sdo.Asset_sdo;

/**
 * What the server's own code reads of an asset beyond IAsset: its database record.
 */
public interface IInternalAsset {

	/**
	 * @return the asset's id in the database
	 */
	int getDbId();

	/**
	 * @return the asset's database record, loaded on first use; null when it cannot be found
	 */
	Asset_sdo getAssetSDO();

}
