package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The registry's base object: its identity and the properties, relationships and classifications that every registry object carries.
 */
public class BaseObject {
    private String bsrURI;

    private String name;

    private String namespace;

    private String version;

    private String description;

    private String owner;

    private String lastModified;

    private String creationTimestamp;

    private String lastModifiedBy;

    private String[] classificationURIs;

    private UserDefinedRelationship[] userDefinedRelationships;

    private UserDefinedProperty[] userDefinedProperties;

    /**
     * Default constructor
     */
    public BaseObject() {
        super();
    }

    /**
     * Gets the value of bsrURI.
     * @return bsrURI
     */
    public String getBsrURI() {
        return bsrURI;
    }

    /**
     * Sets the bsrURI property for this object.
     * @param _bsrURI The new bsrURI
     */
    public void setBsrURI(String _bsrURI) {
        this.bsrURI = _bsrURI;
    }

    /**
     * Gets the value of name.
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name property for this object.
     * @param _name The new name
     */
    public void setName(String _name) {
        this.name = _name;
    }

    /**
     * Gets the value of namespace.
     * @return namespace
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the namespace property for this object.
     * @param _namespace The new namespace
     */
    public void setNamespace(String _namespace) {
        this.namespace = _namespace;
    }

    /**
     * Gets the value of version.
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version property for this object.
     * @param _version The new version
     */
    public void setVersion(String _version) {
        this.version = _version;
    }

    /**
     * Gets the value of description.
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description property for this object.
     * @param _description The new description
     */
    public void setDescription(String _description) {
        this.description = _description;
    }

    /**
     * Gets the value of owner.
     * @return owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the owner property for this object.
     * @param _owner The new owner
     */
    public void setOwner(String _owner) {
        this.owner = _owner;
    }

    /**
     * Gets the value of lastModified.
     * @return lastModified
     */
    public String getLastModified() {
        return lastModified;
    }

    /**
     * Sets the lastModified property for this object.
     * @param _lastModified The new lastModified
     */
    public void setLastModified(String _lastModified) {
        this.lastModified = _lastModified;
    }

    /**
     * Gets the value of creationTimestamp.
     * @return creationTimestamp
     */
    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    /**
     * Sets the creationTimestamp property for this object.
     * @param _creationTimestamp The new creationTimestamp
     */
    public void setCreationTimestamp(String _creationTimestamp) {
        this.creationTimestamp = _creationTimestamp;
    }

    /**
     * Gets the value of lastModifiedBy.
     * @return lastModifiedBy
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the lastModifiedBy property for this object.
     * @param _lastModifiedBy The new lastModifiedBy
     */
    public void setLastModifiedBy(String _lastModifiedBy) {
        this.lastModifiedBy = _lastModifiedBy;
    }

    /**
     * Gets the value of classificationURIs.
     * @return classificationURIs
     */
    public String[] getClassificationURIs() {
        return classificationURIs;
    }

    /**
     * Sets the classificationURIs property for this object.
     * @param _classificationURIs The new classificationURIs
     */
    public void setClassificationURIs(String[] _classificationURIs) {
        this.classificationURIs = _classificationURIs;
    }

    /**
     * Gets the value of userDefinedRelationships.
     * @return userDefinedRelationships
     */
    public UserDefinedRelationship[] getUserDefinedRelationships() {
        return userDefinedRelationships;
    }

    /**
     * Sets the userDefinedRelationships property for this object.
     * @param _userDefinedRelationships The new userDefinedRelationships
     */
    public void setUserDefinedRelationships(UserDefinedRelationship[] _userDefinedRelationships) {
        this.userDefinedRelationships = _userDefinedRelationships;
    }

    /**
     * Gets the value of userDefinedProperties.
     * @return userDefinedProperties
     */
    public UserDefinedProperty[] getUserDefinedProperties() {
        return userDefinedProperties;
    }

    /**
     * Sets the userDefinedProperties property for this object.
     * @param _userDefinedProperties The new userDefinedProperties
     */
    public void setUserDefinedProperties(UserDefinedProperty[] _userDefinedProperties) {
        this.userDefinedProperties = _userDefinedProperties;
    }

}
