/*
 * Links a master AssetType to a CommunityInformation, together with description and configuration
 * text and a local flag. Values are stored and returned as given, with no copying or checks.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * An asset type as a community configures it (the wire type of the common data's CommunityAssetType).
 */
public class CommunityAssetType {
    private AssetType masterAssetType;
    private CommunityInformation community;
    private java.lang.String description;
    private java.lang.String configuration;
    /**
     * local is a primitive, so it reads false until setLocal is called; its getter is isLocal, not
     * getLocal.
     */
    private boolean local;

    public CommunityAssetType() {
    }

    public AssetType getMasterAssetType() {
        return masterAssetType;
    }

    public void setMasterAssetType(AssetType masterAssetType) {
        this.masterAssetType = masterAssetType;
    }

    public CommunityInformation getCommunity() {
        return community;
    }

    public void setCommunity(CommunityInformation community) {
        this.community = community;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(java.lang.String configuration) {
        this.configuration = configuration;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
