/*
 * Mutable holder behind IAccessContext: setters store the user, asset group and asset owners, and
 * the matching getters return them, null until set.
 */
package com.ibm.ram.repository.storage;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUserInformation;

public class AccessContext implements IAccessContext {
	
	private IUserInformation user;
	
    private ResourceGroup assetGroup;
    private IUserInformation[] assetOwners;

public ResourceGroup getAssetGroup() {
    return assetGroup;
}

public void setAssetGroup(ResourceGroup assetGroup) {
    this.assetGroup = assetGroup;
}

/**
 * Returns the stored array itself, so changes made by a caller show through here.
 */
public IUserInformation[] getAssetOwners() {
    return assetOwners;
}

public void setAssetOwners(IUserInformation[] assetOwners) {
    this.assetOwners = assetOwners;
}

/**
 * Sets a single owner, or clears the owners when <code>assetOwner</code> is null.
 */
public void setAssetOwner(IUserInformation assetOwner) {
    // A non-null owner becomes a one-element array; null leaves owners null, not an empty array.
    this.assetOwners = assetOwner != null ? new IUserInformation[] {assetOwner} : null ;
}

public IUserInformation getUser() {
	return user;
}

public void setUser(IUserInformation user) {
	this.user = user;
}
}
