package com.ibm.ram.repository.security;

import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.ResourceGroup;

import java.text.MessageFormat;

/**
 * A special {@link RAMEntitlementException} that holds community specific information 
 *
 */
public class RAMCommunityEntitlementException extends RAMEntitlementException {
	private static final long serialVersionUID = 1L;

	private ResourceGroup community;
	
	/**
	 * @param user the user that didn't have the entitlement
	 * @param asset the asset whose community holds the entitlement the user is trying to perform
	 * @param message the message to use
	 */
	public RAMCommunityEntitlementException(IUserInformation user, IAsset asset, String message){
		// The community is the asset's group, and its ID is also passed as the teamspace ID.
		super(user.getUid(), asset.getGroup().getId(), message);
		community = asset.getGroup();
	}
	
	/**
	 * @param user the user that didn't have the entitlement
	 * @param asset the asset whose community holds the entitlement the user is trying to perform
	 */
	public RAMCommunityEntitlementException(IUserInformation user, IAsset asset){
		this(user, asset,
				MessageFormat.format(
						CoreMessages.getString("entitlement.not.SearchCommunityAsset"), //$NON-NLS-1$
						new Object[] {asset.getGroup().getName()}));
		community = asset.getGroup();
	}
	
	/**
	 * @return the community
	 */
	public ResourceGroup getCommunity() {
		return community;
	}

	/**
	 * @see com.ibm.ram.repository.security.RAMEntitlementException#getOrigin()
	 */
	@Override
	public String getOrigin(){
		// Relies on a non-null community. Both constructors set it from asset.getGroup(), whose ID
		// has already been read.
		return "community/overview.jsp&gid=" + getCommunity().getId();  //$NON-NLS-1$
	}
	
}
