/*
 * JAXB maps the CategorySchema XML type onto this class through its fields, so they are read and
 * written directly. The href and base fields become XML attributes, and the other fields become
 * elements. There is no setter for the category list: callers add categories to the list that the
 * getter returns.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.melmezo.asset.internal.ResourceRef;

/**
 * Java class for the CategorySchema complex type of the repository's internal REST schema: a
 * category schema (its URI as identifier, its XMI source) with its tree of categories.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CategorySchema")
public class CategorySchema {

	protected String identifier;
	protected String name;
	protected String description;
	protected ResourceRef source;
	protected XMLGregorianCalendar lastModified;
	protected String etag;
	protected List<Category> categories;
	/**
	 * Stored as an XML attribute rather than a child element, as is base below.
	 */
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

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

	public void setSource(ResourceRef value) {
		this.source = value;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public List<Category> getCategories() {
		// The list is created on the first call, so the getter never returns null; changes to the
		// returned list change this schema.
		if (categories == null) {
			categories = new ArrayList<Category>();
		}
		return categories;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
