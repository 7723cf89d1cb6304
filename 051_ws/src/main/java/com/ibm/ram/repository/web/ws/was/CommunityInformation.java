package com.ibm.ram.repository.web.ws.was;

/**
 * A community as the service sends it (the wire type of the common data's CommunityInformation).
 */
public class CommunityInformation {
    private int id;
    private java.lang.String name;
    private java.lang.String description;

    public CommunityInformation() {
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
}
