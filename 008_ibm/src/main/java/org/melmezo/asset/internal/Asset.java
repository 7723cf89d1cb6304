/*
 * Binds through JAXB, field by field, an asset. Its identity (GUID and version, through AssetID),
 * its texts, the references to its type, community and state, its modification time and its
 * artifacts are XML elements, and about, etag and base are attributes. ObjectFactory wraps one as
 * the asset root element.
 */
package org.melmezo.asset.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An asset in the OSLC asset services. Its type, community and state are references to the
 * repository's resources, which a client may give by name (the reference's text) alone.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Asset")
public class Asset {

	protected AssetID id;
	protected String title;
	protected String subject;
	protected String description;
	protected ResourceRef type;
	protected ResourceRef RAMCommunity;
	protected ResourceRef state;
	/**
	 * A Date has no time zone, so any zone in the XML is lost here, unlike in Artifact's
	 * XMLGregorianCalendar.
	 */
	protected Date modified;
	protected List<Artifact> artifacts;
	@XmlAttribute
	protected String about;
	/**
	 * The entity tag as the XML carried it; this class keeps it as opaque text and never parses
	 * it.
	 */
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String base;

	public AssetID getId() {
		return id;
	}

	public void setId(AssetID value) {
		this.id = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String value) {
		this.subject = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public ResourceRef getType() {
		return type;
	}

	public void setType(ResourceRef value) {
		this.type = value;
	}

	public ResourceRef getRAMCommunity() {
		return RAMCommunity;
	}

	public void setRAMCommunity(ResourceRef value) {
		this.RAMCommunity = value;
	}

	public ResourceRef getState() {
		return state;
	}

	public void setState(ResourceRef value) {
		this.state = value;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date value) {
		this.modified = value;
	}

	/**
	 * Returns the live list, creating it on first call, so a missing artifacts element and an
	 * empty one look the same to callers; the class has no setter for it.
	 */
	public List<Artifact> getArtifacts() {
		if (artifacts == null)
			artifacts = new ArrayList<Artifact>();
		return artifacts;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
