/*
 * Binds through JAXB, field by field, an artifact of an asset. Its descriptive texts, size,
 * modification time and a reference to its contents are XML elements, and about and base are
 * attributes. Asset holds artifacts in its artifacts list, and ObjectFactory wraps a single one as
 * the artifact root element.
 */
package org.melmezo.asset.internal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An artifact of an asset in the OSLC asset services: its name (title) and folder (path) in the
 * asset, and the resource that holds its contents.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Artifact")
public class Artifact {

	protected String title;
	protected String path;
	protected String label;
	protected String description;
	/**
	 * A Long rather than a long, so a size missing from the XML stays null instead of reading as
	 * zero.
	 */
	protected Long size;
	/**
	 * An XMLGregorianCalendar keeps the time zone the XML gave, which Asset.modified, a Date,
	 * cannot hold.
	 */
	protected XMLGregorianCalendar modified;
	/**
	 * Points at the resource that holds the contents; the bytes themselves are not in this object.
	 */
	protected ResourceRef content;
	@XmlAttribute
	protected String about;
	@XmlAttribute
	protected String base;

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long value) {
		this.size = value;
	}

	public XMLGregorianCalendar getModified() {
		return modified;
	}

	public void setModified(XMLGregorianCalendar value) {
		this.modified = value;
	}

	public ResourceRef getContent() {
		return content;
	}

	public void setContent(ResourceRef value) {
		this.content = value;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
