/*
 * Adds to AssetType its community relationships, a configuration string and two flags, as plain
 * properties.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetTypeSO extends AssetType {
    /**
     * The array setter stores the caller's array itself, so later changes to its elements show
     * here.
     */
    private AssetTypeCommunityRelationshipSO[] communityRelationships;
    private java.lang.String configuration;
    private boolean restricted;
    /**
     * The field is named _private, with the accessors is_private and set_private, because private
     * is a Java keyword and cannot be a field name.
     */
    private boolean _private;

    public AssetTypeSO() {
    }

    public AssetTypeCommunityRelationshipSO[] getCommunityRelationships() {
        return communityRelationships;
    }

    public void setCommunityRelationships(AssetTypeCommunityRelationshipSO[] communityRelationships) {
        this.communityRelationships = communityRelationships;
    }

    public java.lang.String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(java.lang.String configuration) {
        this.configuration = configuration;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean is_private() {
        return _private;
    }

    public void set_private(boolean _private) {
        this._private = _private;
    }
}
