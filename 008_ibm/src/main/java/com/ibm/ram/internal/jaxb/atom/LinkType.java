/*
 * Binds an Atom link element whose four values are all XML attributes, not child elements. An
 * attribute that is absent leaves its field null.
 */
package com.ibm.ram.internal.jaxb.atom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An Atom link.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "linkType")
public class LinkType {

	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String rel;
	/**
	 * The media type of the linked resource, as the Atom type attribute.
	 */
	@XmlAttribute
	protected String type;
	@XmlAttribute
	protected String title;

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String value) {
		this.rel = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}
}
