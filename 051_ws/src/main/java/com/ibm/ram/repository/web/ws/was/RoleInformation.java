/*
 * Holds a role's name, numeric id, description and community as plain get/set pairs; a fresh
 * instance has id 0 and the other three fields null.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class RoleInformation {
    private java.lang.String name;
    private int id;
    private java.lang.String description;
    /**
     * Kept by reference: setCommunity stores the caller's object, so later changes to that object
     * show through here.
     */
    private CommunityInformation community;

    public RoleInformation() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public CommunityInformation getCommunity() {
        return community;
    }

    public void setCommunity(CommunityInformation community) {
        this.community = community;
    }
}
