/*
 * Holds an asset type's definition in the internal REST schema: identity, text fields, the private
 * and restricted flags and references to community asset types. The members are plain getters and
 * setters. Only the two flags and the list add handling of their own.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the AssetType complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetType")
public class AssetType {

	/**
	 * This is an int, so it reads 0 when unset.
	 */
	protected int dbid;
	protected String identifier;
	protected String name;
	protected String description;
	protected String configuration;
	/**
	 * The flags are Boolean so that an absent element stays null. isPrivate and isRestricted read
	 * null as false, and the setters autobox, so a flag is never null once set.
	 */
	protected Boolean _private;
	protected Boolean restricted;
	/**
	 * getCommunityAssetTypes creates this on first call and returns the live list.
	 */
	protected List<org.melmezo.asset.internal.ResourceRef> communityAssetTypes;
	/**
	 * href and base are XML attributes; the other fields are elements.
	 */
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int value) {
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

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String value) {
		this.configuration = value;
	}

	public boolean isPrivate() {
		return _private != null && _private.booleanValue();
	}

	public void setPrivate(boolean value) {
		this._private = value;
	}

	public boolean isRestricted() {
		return restricted != null && restricted.booleanValue();
	}

	public void setRestricted(boolean value) {
		this.restricted = value;
	}

	public List<org.melmezo.asset.internal.ResourceRef> getCommunityAssetTypes() {
		if (communityAssetTypes == null)
			communityAssetTypes = new ArrayList<org.melmezo.asset.internal.ResourceRef>();
		return communityAssetTypes;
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
