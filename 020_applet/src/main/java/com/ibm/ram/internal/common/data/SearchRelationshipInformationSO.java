/*
 * Holds one relationship of a search hit as seven independent strings: the relationship type and
 * its reverse, each with a display form, plus the id, version and name of the asset at the other
 * end. No field is checked against or derived from another. The display forms and the reverse type
 * are exactly what the producer set, and each stays null until set.
 */
package com.ibm.ram.internal.common.data;

/**
 * A relationship of a found asset to another asset, in both directions.
 */
public class SearchRelationshipInformationSO {

	private String relationshipType;
	private String displayRelationshipType;
	private String reverseRelationshipType;
	private String displayReverseRelationshipType;
	/**
	 * The other asset is identified by id and version together, held as separate strings; neither
	 * is validated or required here, so either may be null.
	 */
	private String relatedAssetId;
	private String relatedAssetVersion;
	private String relatedAssetName;


	public String getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	public String getDisplayRelationshipType() {
		return displayRelationshipType;
	}

	public void setDisplayRelationshipType(String displayRelationshipType) {
		this.displayRelationshipType = displayRelationshipType;
	}

	public String getReverseRelationshipType() {
		return reverseRelationshipType;
	}

	public void setReverseRelationshipType(String reverseRelationshipType) {
		this.reverseRelationshipType = reverseRelationshipType;
	}

	public String getDisplayReverseRelationshipType() {
		return displayReverseRelationshipType;
	}

	public void setDisplayReverseRelationshipType(String displayReverseRelationshipType) {
		this.displayReverseRelationshipType = displayReverseRelationshipType;
	}

	public String getRelatedAssetId() {
		return relatedAssetId;
	}

	public void setRelatedAssetId(String relatedAssetId) {
		this.relatedAssetId = relatedAssetId;
	}

	public String getRelatedAssetVersion() {
		return relatedAssetVersion;
	}

	public void setRelatedAssetVersion(String relatedAssetVersion) {
		this.relatedAssetVersion = relatedAssetVersion;
	}

	public String getRelatedAssetName() {
		return relatedAssetName;
	}

	public void setRelatedAssetName(String relatedAssetName) {
		this.relatedAssetName = relatedAssetName;
	}

}
