/*
 * Read-only view of an access request: the user, the asset group and the asset's owners, with no
 * setters.
 */
package com.ibm.ram.repository.storage;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUserInformation;

public interface IAccessContext {
	
	 IUserInformation getUser();
	
	ResourceGroup getAssetGroup();
	
	/**
	 * Owners of the given asset.
	 */
	IUserInformation[] getAssetOwners();

}
