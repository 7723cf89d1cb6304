/*
 * Holds a user group's id, name, description and community as getter and setter pairs over private
 * fields. Utilities copies it from the internal data UserGroupSO by matching property names.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A user group of a community (the wire type of the internal data's UserGroupSO).
 */
public class UserGroupSO {
    private int id;
    private java.lang.String name;
    private java.lang.String description;
    /**
     * Nested bean held by reference; null until set.
     */
    private CommunityInformation community;

    public UserGroupSO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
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
