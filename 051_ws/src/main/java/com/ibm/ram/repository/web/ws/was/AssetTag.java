/*
 * Holds one tag on an asset, with the tagged asset, the tag text and label, its id, its owner and
 * a canDelete flag, as plain properties.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A tag on an asset, with its owner (the same wire type as the core binding's AssetTag).
 */
public class AssetTag {
    /**
     * asset and owner keep the caller's objects themselves and stay null until set.
     */
    private AssetInformation asset;
    /**
     * canDelete starts false and id starts at 0; nothing here derives canDelete from owner.
     */
    private boolean canDelete;
    private int id;
    private java.lang.String label;
    private UserInformation owner;
    private java.lang.String tag;

    public AssetTag() {
    }

    public AssetInformation getAsset() {
        return asset;
    }

    public void setAsset(AssetInformation asset) {
        this.asset = asset;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getLabel() {
        return label;
    }

    public void setLabel(java.lang.String label) {
        this.label = label;
    }

    public UserInformation getOwner() {
        return owner;
    }

    public void setOwner(UserInformation owner) {
        this.owner = owner;
    }

    public java.lang.String getTag() {
        return tag;
    }

    public void setTag(java.lang.String tag) {
        this.tag = tag;
    }
}
