/*
 * Plain serializable data for one relationship, with a getter and setter per field and no checks,
 * so any field may stay null until set.
 */
package com.ibm.ram.common.data;

/**
 * A relationship from a parent asset to a child asset, by the name of its relationship type.
 */
public class Relationship implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent is held as a whole Asset object, while the child below is named only by its GUID
	 * and version strings.
	 */
	private Asset parentAsset;
	private String childAssetGUID;
	private String childAssetVersion;
	private String relationshipTypeName;

	public Asset getParentAsset() {
		return parentAsset;
	}

	public void setParentAsset(Asset parentAsset) {
		this.parentAsset = parentAsset;
	}

	public String getChildAssetGUID() {
		return childAssetGUID;
	}

	public void setChildAssetGUID(String childAssetGUID) {
		this.childAssetGUID = childAssetGUID;
	}

	public String getChildAssetVersion() {
		return childAssetVersion;
	}

	public void setChildAssetVersion(String childAssetVersion) {
		this.childAssetVersion = childAssetVersion;
	}

	public String getRelationshipTypeName() {
		return relationshipTypeName;
	}

	public void setRelationshipTypeName(String relationshipTypeName) {
		this.relationshipTypeName = relationshipTypeName;
	}

}
