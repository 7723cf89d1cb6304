package com.ibm.ram.repository.assets;

import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.util.Tag;
import com.ibm.ram.repository.security.IUserInformation;

/**
 * Manage what Asset to which a tag applies.
 */
public class AssetTag {
    private int id;
    private String tag;
    private String label;
    private IAssetInformation asset;
    private IUserInformation owner;
    private boolean canDelete;

    private String searchNode;

    /**
     * Create a list of tags from a comma separated list.
     * 
     * @param label the comma separated list of tag parts
     * @return the list of normalized parts that have been converted to a tag.
     */
    public static AssetTag[] createTagsFromLabel(String label) {
        // Tags built from a label carry only tag and label. Their id stays 0, asset and owner are
        // null, and canDelete is false.
        Tag[] tags = Tag.createTagsFromLabel(label);

        AssetTag[] assetTags = new AssetTag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            assetTags[i] = new AssetTag(tags[i]);
        }

        return assetTags;
    }

    private AssetTag(Tag tag) {
        this.label = tag.getLabel();
        this.tag = tag.getTag();
    }

    protected AssetTag(int id, IAssetInformation asset, IUserInformation owner, String tag, String label,
            boolean canDelete) {
        this.id = id;
        this.tag = tag;
        this.label = label;
        this.asset = asset;
        this.owner = owner;
        this.canDelete = canDelete;
    }

    public IAssetInformation getAsset() {
        return asset;
    }

    public String getLabel() {
        return label;
    }

    public IUserInformation getOwner() {
        return owner;
    }

    public String getTag() {
        return tag;
    }

    /**
     * @return the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return true if the tag can be removed.
     */
    public boolean canDelete() {
        return canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public String getSearchNode() {
        // Computed once from the tag and cached. No method of this class changes the tag after
        // construction, so the cached node matches the tag.
        if (searchNode == null) {
            searchNode = SearchNode.getTagNode(getTag());
        }
        return searchNode;
    }
}
