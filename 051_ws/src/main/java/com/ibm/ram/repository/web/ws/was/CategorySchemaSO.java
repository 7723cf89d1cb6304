package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CategorySchemaSO extends CategorySchema {
    private int sharingType;
    private int[] communityIDs;

    public CategorySchemaSO() {
    }

    public int getSharingType() {
        return sharingType;
    }

    public void setSharingType(int sharingType) {
        this.sharingType = sharingType;
    }

    public int[] getCommunityIDs() {
        return communityIDs;
    }

    public void setCommunityIDs(int[] communityIDs) {
        this.communityIDs = communityIDs;
    }

    public int getCommunityIDs(int i) {
        return this.communityIDs[i];
    }

    public void setCommunityIDs(int i, int _value) {
        this.communityIDs[i] = _value;
    }
}
