package com.ibm.ram.repository.security;

import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.sdo.Entitlement;

/**
 * An entitlement that a user was not granted for an artifact (its path and name) of an asset;
 * it reads as the asset's.
 */
public class RAMAssetArtifactEntitlementException extends RAMAssetEntitlementException {
	private static final long serialVersionUID = 1L;

	public RAMAssetArtifactEntitlementException(IUserInformation user, IAsset asset, String artifactPath, String artifactName,
			Entitlement entitlement) {
		super(user, asset, entitlement);
	}
}
