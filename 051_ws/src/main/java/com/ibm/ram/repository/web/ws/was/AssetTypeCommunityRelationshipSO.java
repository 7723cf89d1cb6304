package com.ibm.ram.repository.web.ws.was;

/**
 * The ids of an asset type and a community that uses it (the wire type of the internal data's AssetTypeCommunityRelationshipSO).
 */
public class AssetTypeCommunityRelationshipSO extends CommunityAssetType {
    private int assetTypeID;
    private int communityID;
    private int collisionCount;

    public AssetTypeCommunityRelationshipSO() {
    }

    public int getAssetTypeID() {
        return assetTypeID;
    }

    public void setAssetTypeID(int assetTypeID) {
        this.assetTypeID = assetTypeID;
    }

    public int getCommunityID() {
        return communityID;
    }

    public void setCommunityID(int communityID) {
        this.communityID = communityID;
    }

    public int getCollisionCount() {
        return collisionCount;
    }

    public void setCollisionCount(int collisionCount) {
        this.collisionCount = collisionCount;
    }
}
