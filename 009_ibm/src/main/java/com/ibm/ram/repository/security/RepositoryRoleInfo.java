package com.ibm.ram.repository.security;

/**
 * Defines information related to a role, specifying
 * whether or not entitlement or asset restrictions
 * are placed on the role.
 */
public class RepositoryRoleInfo {
	
	/**
	 * Values are fixed at construction; there are no setters.
	 */
	private int id;
	private boolean entitlementTest;
	private boolean assetTest;
	private boolean assetRelationshipTest;
	
	/**
	 * Arguments are stored as given. Nothing here forces the asset flags to false for roles
	 * outside a teamspace; that depends on the caller.
	 */
	public RepositoryRoleInfo(int id, boolean entitlementTest, boolean assetTest, boolean assetRelationshipTest){
		this.id = id;
		this.entitlementTest = entitlementTest;
		this.assetTest = assetTest;
		this.assetRelationshipTest = assetRelationshipTest;
	}

	/**
	 * Indicates whether or not the role has a restriction
	 * on an asset relationship.  This will always be false
	 * for RAM roles not associated to a teamspace.
	 */
    public boolean isAssetRelationshipTest() {
		return assetRelationshipTest;
	}

	/**
	 * Indicates whether or not the role has a restriction
	 * on an asset.  This will always be false
	 * for RAM roles not associated to a teamspace.
	 */
	public boolean isAssetTest() {
		return assetTest;
	}

	/**
	 * Indicates whether or not the role has a restriction
	 * on an entitlement operation.
	 */
	public boolean isEntitlementTest() {
		return entitlementTest;
	}

	/**
	 * Returns the unique identifier for the role.
	 */
	public int getId(){
		return id;
	}
	
}
