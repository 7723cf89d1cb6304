package com.ibm.ram.repository.security;

import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.Entitlement;

import java.text.MessageFormat;

/**
 * This is a special exception that can be used to provide more information
 * on an entitlement that was not granted to a user for a specific asset.
 *
 */
public class RAMAssetEntitlementException extends RAMEntitlementException {
	private static final long serialVersionUID = -428942455300710066L;
	private IAsset asset;
	private String entitlementLabel;

	/**
	 * 
	 * @param user the user that was performing the action
	 * @param asset the asset the user was trying to perform the action
	 * @param message The message that describes the exception
	 * @param entitlementLabel the type of entitlement the user did not have
	 */
	public RAMAssetEntitlementException(IUserInformation user, IAsset asset, String message, String entitlementLabel){
		// The asset's group must be non-null. Its ID becomes the teamspace ID of the base
		// exception.
		super(user.getUid(), asset.getGroup().getId(),message);
		this.asset = asset;
		this.entitlementLabel = entitlementLabel;
	}
	
	/**
	 * Creates an {@link RAMAssetEntitlementException} for the specified arguments 
	 * @param user the user that was performing the action
	 * @param entitlementLabel the entitlement label
	 * @param asset the asset exception occurred for
	 */
	public RAMAssetEntitlementException(IUserInformation user, String entitlementLabel, IAsset asset){
		// The message key is "entitlement.not." plus the label. It is formatted with the asset's
		// name, version and state string as arguments 0, 1 and 2.
		this(user, asset, MessageFormat.format(
								CoreMessages.getString("entitlement.not." + entitlementLabel), //$NON-NLS-1$
		                   		new Object[] {asset.getName(), asset.getVersion(), asset.getStateStr()}),
		                   	 entitlementLabel);
	}
	
	/**
	 * Creates an {@link RAMAssetEntitlementException} for the specified arguments 
	 * @param user the user that was performing the action
	 * @param asset asset the user was trying to access
	 * @param entitlement the entitlement exception occurred for
	 */
	public RAMAssetEntitlementException(IUserInformation user, IAsset asset, Entitlement entitlement) {
		this(user, getAssetEntitlementLabel(entitlement), asset);
	}
	
	/**
	 * Utility method to deduce entitlement label associated with an existing SDO Entitlement object 
	 * @param entitlement entitlement to derive entitlement label from
	 * @return entitlement label
	 */
	protected static String getAssetEntitlementLabel(Entitlement entitlement) {
		String returnValue;
		
		// The forum and publish admin entitlements get asset-specific labels, so their key becomes e.g.
		// "entitlement.not.ForumAdminAsset". Every other entitlement uses its name.
		switch (entitlement.getValue()) {
			case Entitlement.FORUM_ADMIN:
				returnValue = "ForumAdminAsset"; //$NON-NLS-1$
				break;
			case Entitlement.PUBLISH_ADMIN:
				returnValue = "PublishAdminAsset"; //$NON-NLS-1$
				break;
			default:
				returnValue = entitlement.getName();
				break;
		}
		
		return returnValue;
	}
	
	/**
	 * @return the asset
	 */
	public IAsset getAsset() {
		return asset;
	}
	
	/**
	 * @return the entitlementLabel
	 */
	public String getEntitlementLabel() {
		return entitlementLabel;
	}
}
