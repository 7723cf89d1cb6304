package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;

import java.util.Set;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * This class represents a relationship between a user group and an asset.
 *
 */
public interface UserGroupRelationship extends EDataObject
{
	/**
	 * @return The ID of the asset this relationship pertains to.
	 */
    int getAssetId();
    
	/**
	 * @param assetId The ID of the asset this relationship pertains to.
	 */
    void setAssetId(int assetId);
    
	/**
	 * @return The type of relationship
	 */
    int getKind();
    
	/**
	 * @param the_Kind The type of relationship
	 */
    void setKind(int the_Kind);
    
	/**
	 * @return The user group ID referenced
	 */
    int getUserGroupId();
    
	/**
	 * @param the_UserGroupId The user group ID referenced
	 */
    void setUserGroupId(int the_UserGroupId);
    
	/**
	 * @return The asset object referenced by this relationship
	 */
    Asset_sdo getAsset();
    
	/**
	 * @param the_Asset The asset object referenced by this relationship
	 */
    void setAsset(Asset_sdo the_Asset);
    
	/**
	 * @return The user group referenced
	 */
    UserGroup getUsergroup();
    
	/**
	 * @param the_UserGroup The user group referenced
	 */
    void setUsergroup(UserGroup the_UserGroup);
    
	/**
	 * @return The relationship enum literal
	 */
    AssetRelationshipKind getRelationship();

	/**
	 * @param the_Relationship The relationship enum literal
	 */
    void setRelationship(AssetRelationshipKind the_Relationship);


	/**
	 * @return The entitlements on the asset that this relationship does not give the user group, a bitmap
	 *         of their values
	 */
    long getRestrict();

    void setRestrict(long restrict);

	/**
	 * @return The entitlements on the asset that this relationship does not give the user group
	 */
    Set<Entitlement> getRestrictedEntitlements();

    void setRestrictedEntitlements(Set<Entitlement> restricted);
}
