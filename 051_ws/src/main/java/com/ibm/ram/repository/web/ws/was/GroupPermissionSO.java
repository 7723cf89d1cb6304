/*
 * Carries one group's permission data for a user: the group id, the user id, the typesForCreate
 * array and two boolean flags. Setters store values as given, and the flags read false until set.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class GroupPermissionSO {
    private int groupID;
    private java.lang.String userID;
    /**
     * Unlike the arrays in CategorySchema and Post, this one has only whole-array accessors, so
     * callers read and replace it as a unit; it stays null until set.
     */
    private String[] typesForCreate;
    private boolean createAssetAllowed;
    private boolean groupAdmin;

    public GroupPermissionSO() {
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public java.lang.String getUserID() {
        return userID;
    }

    public void setUserID(java.lang.String userID) {
        this.userID = userID;
    }

    public String[] getTypesForCreate() {
        return typesForCreate;
    }

    public void setTypesForCreate(String[] typesForCreate) {
        this.typesForCreate = typesForCreate;
    }

    public boolean isCreateAssetAllowed() {
        return createAssetAllowed;
    }

    public void setCreateAssetAllowed(boolean createAssetAllowed) {
        this.createAssetAllowed = createAssetAllowed;
    }

    public boolean isGroupAdmin() {
        return groupAdmin;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        this.groupAdmin = groupAdmin;
    }
}
