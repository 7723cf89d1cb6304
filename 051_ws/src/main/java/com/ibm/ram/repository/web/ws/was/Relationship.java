package com.ibm.ram.repository.web.ws.was;

/**
 * communicates the components of a relationship
 *
 */
public class Relationship {

	/**
	 * This is a plain holder with no checks. Every setter accepts null, and each getter returns
	 * whatever was last set, or null. Property names are repeated as strings in
	 * Relationship_Helper, so renaming one here needs the string there changed too; the compiler
	 * won't catch it.
	 */
	private Asset parentAsset;
	private String childAssetGUID;
	private String childAssetVersion;
	private String relationshipTypeName;

	/**
	 * The parent asset of this relationship
	 * @return The parent asset of this relationship
	 */
	public Asset getParentAsset() {
		return parentAsset;
	}

	/**
	 * The parent asset of this relationship
	 * @param parentAsset The parent asset of this relationship
	 */
	public void setParentAsset(Asset parentAsset) {
		// The Asset is kept by reference, so later changes made through the caller's reference
		// show here.
		this.parentAsset = parentAsset;
	}

	/**
	 * The GUID of the child asset of this relationship
	 * @return The GUID of the child asset of this relationship
	 */
	public String getChildAssetGUID() {
		return childAssetGUID;
	}

	/**
	 * The GUID of the child asset of this relationship
	 * @param childAssetGUID The GUID of the child asset of this relationship
	 */
	public void setChildAssetGUID(String childAssetGUID) {
		this.childAssetGUID = childAssetGUID;
	}

	/**
	 * The version of the child asset of this relationship
	 * @return The version of the child asset of this relationship
	 */
	public String getChildAssetVersion() {
		return childAssetVersion;
	}

	/**
	 * The version of the child asset of this relationship
	 * @param childAssetVersion The version of the child asset of this relationship
	 */
	public void setChildAssetVersion(String childAssetVersion) {
		this.childAssetVersion = childAssetVersion;
	}

	/**
	 * The relationship type of this relationship
	 * @return The relationship type of this relationship
	 */
	public String getRelationshipTypeName() {
		return relationshipTypeName;
	}

	/**
	 * The relationship type of this relationship
	 * @param relationshipTypeName The relationship type of this relationship
	 */
	public void setRelationshipTypeName(String relationshipTypeName) {
		this.relationshipTypeName = relationshipTypeName;
	}
	
	
}
