package com.ibm.ram.repository.assets;

/**
 * A relationship of an asset to another, as the asset index keeps it: the relationship type and its
 * reverse, each with its display name, and the related asset's id, version and name.
 */
public class SearchRelationshipInformation {

	private final String relationshipType;
	private final String displayRelationshipType;
	private final String reverseRelationshipType;
	private final String displayReverseRelationshipType;
	private final String relatedAssetId;
	private final String relatedAssetVersion;
	private final String relatedAssetName;

	public SearchRelationshipInformation(String relationshipType, String displayRelationshipType,
			String reverseRelationshipType, String displayReverseRelationshipType, String relatedAssetId,
			String relatedAssetVersion, String relatedAssetName) {
		this.relationshipType = relationshipType;
		this.displayRelationshipType = displayRelationshipType;
		this.reverseRelationshipType = reverseRelationshipType;
		this.displayReverseRelationshipType = displayReverseRelationshipType;
		this.relatedAssetId = relatedAssetId;
		this.relatedAssetVersion = relatedAssetVersion;
		this.relatedAssetName = relatedAssetName;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public String getDisplayRelationshipType() {
		return displayRelationshipType;
	}

	public String getReverseRelationshipType() {
		return reverseRelationshipType;
	}

	public String getDisplayReverseRelationshipType() {
		return displayReverseRelationshipType;
	}

	public String getRelatedAssetId() {
		return relatedAssetId;
	}

	public String getRelatedAssetVersion() {
		return relatedAssetVersion;
	}

	public String getRelatedAssetName() {
		return relatedAssetName;
	}

}
