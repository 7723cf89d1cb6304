/*
 * Binds one Atom entry to XML through JAXB field access: JAXB reads and writes the fields
 * directly, so the accessors serve only other code. The elements go out in the order id, title,
 * summary, updated, link, content.
 */
package com.ibm.ram.internal.jaxb.atom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An Atom entry: one resource of a feed, with the resource itself as its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entryType", propOrder = { "id", "title", "summary", "updated", "link", "content" })
public class EntryType {

	protected String id;
	protected String title;
	protected String summary;
	protected XMLGregorianCalendar updated;
	// There is no setter. getLink creates the list on its first call, and callers add to the
	// returned list itself, which is the one marshalled.
	protected List<LinkType> link;
	// With lax = true, a content element whose class the JAXB context knows is unmarshalled into
	// that class. Any other element is kept as a DOM element.
	@XmlAnyElement(lax = true)
	protected Object content;
	// Bound to xml:base, in the XML namespace rather than the Atom one.
	@XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
	protected String base;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String value) {
		this.summary = value;
	}

	public XMLGregorianCalendar getUpdated() {
		return updated;
	}

	public void setUpdated(XMLGregorianCalendar value) {
		this.updated = value;
	}

	public List<LinkType> getLink() {
		if (link == null)
			link = new ArrayList<LinkType>();
		return link;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object value) {
		this.content = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
