/*
 * Extends the library information holder with five arrays of entries, one for each kind of thing a
 * library brings. Each setter stores the array reference and each getter returns it, with no copy.
 * Callers therefore share the array, and changes to its elements show through.
 */
package com.ibm.ram.internal.common.data;

/**
 * A library with its entries: the category schemas, asset attributes, assets, asset relationships
 * and asset types that it brings.
 */
public class LibrarySO extends LibraryInformationSO {

	/**
	 * The class has its own stream id, separate from the superclass's, because each serializable
	 * class in the hierarchy is versioned on its own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each entry array is null until it is set, so code that indexes it must check for null as
	 * well as for an empty array.
	 */
	private LibraryCategorySchemaEntrySO[] categorySchemaEntries;

	private LibraryAssetAttributeEntrySO[] assetAttributeEntries;

	private LibraryAssetEntrySO[] assetEntries;

	private LibraryAssetRelationshipEntrySO[] assetRelationshipEntries;

	private LibraryAssetTypeEntrySO[] assetTypeEntries;

	public LibraryCategorySchemaEntrySO[] getCategorySchemaEntries() {
		return categorySchemaEntries;
	}

	public void setCategorySchemaEntries(LibraryCategorySchemaEntrySO[] categorySchemaEntries) {
		this.categorySchemaEntries = categorySchemaEntries;
	}

	public LibraryAssetAttributeEntrySO[] getAssetAttributeEntries() {
		return assetAttributeEntries;
	}

	public void setAssetAttributeEntries(LibraryAssetAttributeEntrySO[] assetAttributeEntries) {
		this.assetAttributeEntries = assetAttributeEntries;
	}

	public LibraryAssetEntrySO[] getAssetEntries() {
		return assetEntries;
	}

	public void setAssetEntries(LibraryAssetEntrySO[] assetEntries) {
		this.assetEntries = assetEntries;
	}

	public LibraryAssetRelationshipEntrySO[] getAssetRelationshipEntries() {
		return assetRelationshipEntries;
	}

	public void setAssetRelationshipEntries(LibraryAssetRelationshipEntrySO[] assetRelationshipEntries) {
		this.assetRelationshipEntries = assetRelationshipEntries;
	}

	public LibraryAssetTypeEntrySO[] getAssetTypeEntries() {
		return assetTypeEntries;
	}

	public void setAssetTypeEntries(LibraryAssetTypeEntrySO[] assetTypeEntries) {
		this.assetTypeEntries = assetTypeEntries;
	}
}
