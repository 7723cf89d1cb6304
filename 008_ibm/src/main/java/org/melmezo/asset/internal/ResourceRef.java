/*
 * Binds through JAXB, field by field, a reference: the URI goes to a resource attribute in the RDF
 * syntax namespace, and the name becomes the element's text content.
 */
package org.melmezo.asset.internal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A reference to a resource by its URI, with a text that names it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceRef")
public class ResourceRef {

	@XmlAttribute(namespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#")
	protected String resource;
	@XmlValue
	protected String value;

	/**
	 * JAXB calls this no-argument constructor to create instances while it reads XML.
	 */
	public ResourceRef() {
	}

	/**
	 * Sets only the URI; the name text stays null until setValue is called.
	 */
	public ResourceRef(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String value) {
		this.resource = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
