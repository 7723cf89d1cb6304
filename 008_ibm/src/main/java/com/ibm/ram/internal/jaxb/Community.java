/*
 * Holds a community in the internal REST schema: database id, identifier, name, description and
 * single references to its asset types and category schemas, with href and base as attributes.
 * Plain getters and setters.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Community complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Community")
public class Community {

	/**
	 * This is an Integer rather than an int, so null means no database id. Asset's int dbid, by
	 * contrast, defaults to 0.
	 */
	protected Integer dbid;
	protected String identifier;
	protected String name;
	protected String description;
	/**
	 * The asset types and category schemas are each one ResourceRef, not a list of references.
	 */
	protected org.melmezo.asset.internal.ResourceRef assetTypes;
	protected org.melmezo.asset.internal.ResourceRef categorySchemas;
	/**
	 * href and base are XML attributes; the other fields are elements.
	 */
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public Integer getDbid() {
		return dbid;
	}

	public void setDbid(Integer value) {
		this.dbid = value;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public org.melmezo.asset.internal.ResourceRef getAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(org.melmezo.asset.internal.ResourceRef value) {
		this.assetTypes = value;
	}

	public org.melmezo.asset.internal.ResourceRef getCategorySchemas() {
		return categorySchemas;
	}

	public void setCategorySchemas(org.melmezo.asset.internal.ResourceRef value) {
		this.categorySchemas = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
