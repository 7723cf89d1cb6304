/*
 * Holds a service-registry object's shared fields as a plain bean that the subclasses extend.
 * There are two ways to fill it: the no-argument constructor followed by the setters, or the full
 * constructor. Every value is stored and returned exactly as given, with no checks and no copies.
 * Timestamps stay strings and are never parsed.
 */
package com.ibm.ram.repository.wsrr;

/**
 * An object of the service registry (WSRR) as the repository reads it: its identity (bsrURI), names, classifications and user-defined relationships and properties.
 */
public class BaseObject {

	private String bsrURI;

	private String name;

	private String namespace;

	private String version;

	private String description;

	private String owner;

	/**
	 * Like creationTimestamp, this is kept as the text the caller passes in.
	 */
	private String lastModified;

	private String[] classificationURIs;

	private UserDefinedRelationship[] userDefinedRelationships;

	private UserDefinedProperty[] userDefinedProperties;

	/**
	 * This field and lastModifiedBy have getters but no setters, so only the full constructor
	 * fills them; after the no-argument constructor they stay null.
	 */
	private String creationTimestamp;

	private String lastModifiedBy;

	public BaseObject() {
	}

	/**
	 * The parameter order differs from the field order: lastModified, creationTimestamp and
	 * lastModifiedBy come before the arrays. These are all Strings, so swapping any of them still
	 * compiles and silently misfiles the value.
	 */
	public BaseObject(String bsrURI, String name, String namespace, String version, String description, String owner,
			String lastModified, String creationTimestamp, String lastModifiedBy, String[] classificationURIs,
			UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties) {
		this.bsrURI = bsrURI;
		this.name = name;
		this.namespace = namespace;
		this.version = version;
		this.description = description;
		this.owner = owner;
		this.lastModified = lastModified;
		this.creationTimestamp = creationTimestamp;
		this.lastModifiedBy = lastModifiedBy;
		// The caller's arrays are kept as they are, not copied, so later changes the caller makes
		// to them show through the getters.
		this.classificationURIs = classificationURIs;
		this.userDefinedRelationships = userDefinedRelationships;
		this.userDefinedProperties = userDefinedProperties;
	}

	public String getCreationTimestamp() {
		return creationTimestamp;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public String getBsrURI() {
		return bsrURI;
	}

	public void setBsrURI(String bsrURI) {
		this.bsrURI = bsrURI;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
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

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String[] getClassificationURIs() {
		return classificationURIs;
	}

	public void setClassificationURIs(String[] classificationURIs) {
		this.classificationURIs = classificationURIs;
	}

	public UserDefinedRelationship[] getUserDefinedRelationships() {
		return userDefinedRelationships;
	}

	public void setUserDefinedRelationships(UserDefinedRelationship[] userDefinedRelationships) {
		this.userDefinedRelationships = userDefinedRelationships;
	}

	public UserDefinedProperty[] getUserDefinedProperties() {
		return userDefinedProperties;
	}

	public void setUserDefinedProperties(UserDefinedProperty[] userDefinedProperties) {
		this.userDefinedProperties = userDefinedProperties;
	}
}
