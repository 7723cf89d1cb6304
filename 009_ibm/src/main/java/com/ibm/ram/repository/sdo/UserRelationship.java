package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;

import java.util.Set;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * Links a user to an asset, both by ID and by object, and holds the relationship kind as an int
 * and as an enum literal.
 */
public interface UserRelationship extends EDataObject
{
    int getUserId();
    
    void setUserId(int the_UserId);
    
    int getAssetId();
    
    void setAssetId(int the_AssetId);

    Asset_sdo getAsset_UserRelationship();
    
    void setAsset_UserRelationship(Asset_sdo the_AssetUserRelationship);

    User getUser();
    
    void setUser(User the_User);

    int getKind();
    
    void setKind(int the_Kind);
    
    AssetRelationshipKind getRelationship();

    void setRelationship(AssetRelationshipKind the_Relationship);


	/**
	 * @return The entitlements on the asset that this relationship does not give the user, a bitmap
	 *         of their values
	 */
    long getRestrict();

    void setRestrict(long restrict);

	/**
	 * @return The entitlements on the asset that this relationship does not give the user
	 */
    Set<Entitlement> getRestrictedEntitlements();

    void setRestrictedEntitlements(Set<Entitlement> restricted);
}
