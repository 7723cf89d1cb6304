package com.ibm.ram.ccmdb.im.imram;

/**
 * A release package of the repository as the integration module adds it to a software library: id (GUID,version), name, version and description.
 */
public class SoftwarePackageProxy {
    private String id;
    private String name;
    private String version;
    private String description;

    public SoftwarePackageProxy() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
