/*
 * Holds a community asset type in the internal REST schema. It joins an asset type and a community
 * through references and adds its own title, description and configuration. Plain getters and
 * setters.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the CommunityAssetType complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityAssetType")
public class CommunityAssetType {

	/**
	 * about is a child element, while etag, href and base below are attributes.
	 */
	protected String about;
	/**
	 * The asset type and community are held as ResourceRef rather than as Link.
	 */
	protected org.melmezo.asset.internal.ResourceRef assetType;
	protected org.melmezo.asset.internal.ResourceRef community;
	protected String title;
	protected String description;
	protected String configuration;
	/**
	 * This type exposes etag as an attribute next to href and base, as Asset does.
	 */
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public org.melmezo.asset.internal.ResourceRef getAssetType() {
		return assetType;
	}

	public void setAssetType(org.melmezo.asset.internal.ResourceRef value) {
		this.assetType = value;
	}

	public org.melmezo.asset.internal.ResourceRef getCommunity() {
		return community;
	}

	public void setCommunity(org.melmezo.asset.internal.ResourceRef value) {
		this.community = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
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

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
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
