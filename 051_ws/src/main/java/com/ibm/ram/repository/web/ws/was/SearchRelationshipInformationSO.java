package com.ibm.ram.repository.web.ws.was;

/**
 * This object represents an object to house information to be presented in the
 * search page for the relationship column.
 * 
 */
public class SearchRelationshipInformationSO {
    /**
     * Every field starts null and keeps that value until its setter runs. The deserializers only
     * call a setter for an element they actually receive, so an absent element leaves the field
     * null.
     */
    private String relationshipType;
    /**
     * This value and relationshipType are stored independently. Setting one never updates the
     * other.
     */
    private String displayRelationshipType;
    /**
     * This is kept separately from relationshipType. Nothing here keeps the two consistent with
     * each other.
     */
    private String reverseRelationshipType;
    private String displayReverseRelationshipType;
    /**
     * The three relatedAsset fields are plain strings with no cross-checks. The version is text,
     * not a number.
     */
    private String relatedAssetId;
    private String relatedAssetVersion;
    private String relatedAssetName;

    /**
     * @return the relationshipType
     */
    public String getRelationshipType() {
        return relationshipType;
    }

    /**
     * @param relationshipType
     *            the relationshipType to set
     */
    public void setRelationshipType(String relationshipType) {
        // Stores the reference as given, with no null or format checks. The same applies to every
        // setter in this class.
        this.relationshipType = relationshipType;
    }

    /**
     * 
     * @return the displayRelationshipType
     */
    public String getDisplayRelationshipType() {
        return this.displayRelationshipType;
    }

    /**
     * 
     * @param displayRelationshipType
     *            the displayRelationshipType to set
     */
    public void setDisplayRelationshipType(String displayRelationshipType) {
        this.displayRelationshipType = displayRelationshipType;
    }

    /**
     * @return the reverseRelationshipType
     */
    public String getReverseRelationshipType() {
        return reverseRelationshipType;
    }

    /**
     * @param reverseRelationshipType
     *            the reverseRelationshipType to set
     */
    public void setReverseRelationshipType(String reverseRelationshipType) {
        this.reverseRelationshipType = reverseRelationshipType;
    }

    /**
     * 
     * @return the displayReverseRelationshipType
     */
    public String getDisplayReverseRelationshipType() {
        return this.displayReverseRelationshipType;
    }

    /**
     * 
     * @param displayReverseRelationshipType
     *            the displayReverseRelationshipType to set
     */
    public void setDisplayReverseRelationshipType(
            String displayReverseRelationshipType) {
        this.displayReverseRelationshipType = displayReverseRelationshipType;
    }

    /**
     * @return the relatedAssetId
     */
    public String getRelatedAssetId() {
        return relatedAssetId;
    }

    /**
     * @param relatedAssetId
     *            the relatedAssetId to set
     */
    public void setRelatedAssetId(String relatedAssetId) {
        this.relatedAssetId = relatedAssetId;
    }

    /**
     * @return the relatedAssetVersion
     */
    public String getRelatedAssetVersion() {
        return relatedAssetVersion;
    }

    /**
     * @param relatedAssetVersion
     *            the relatedAssetVersion to set
     */
    public void setRelatedAssetVersion(String relatedAssetVersion) {
        this.relatedAssetVersion = relatedAssetVersion;
    }

    /**
     * @return the relatedAssetName
     */
    public String getRelatedAssetName() {
        return relatedAssetName;
    }

    /**
     * @param relatedAssetName
     *            the relatedAssetName to set
     */
    public void setRelatedAssetName(String relatedAssetName) {
        this.relatedAssetName = relatedAssetName;
    }
}
