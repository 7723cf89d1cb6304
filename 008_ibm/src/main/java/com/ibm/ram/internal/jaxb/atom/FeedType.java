/*
 * Binds an Atom feed through JAXB: id, title, updated, its links and its entries as child elements
 * in that order. xml:base and every other attribute go to fields. Each EntryType carries its own
 * content, and ObjectFactory.createFeed wraps a FeedType as the root feed element.
 */
package com.ibm.ram.internal.jaxb.atom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import com.ibm.ram.jaxb.atom.DateTimeType;

/**
 * An Atom feed. Its other attributes carry the paging values of a search (see ObjectFactory).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "feedType", propOrder = { "id", "title", "updated", "link", "entry" })
public class FeedType {

	protected String id;
	protected String title;
	// Typed DateTimeType, while EntryType keeps its timestamp as XMLGregorianCalendar.
	protected DateTimeType updated;
	protected List<LinkType> link;
	protected List<EntryType> entry;
	@XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
	protected String base;
	// Any attribute of the feed element that no field binds lands here, keyed by its qualified
	// name. The map exists from construction and getOtherAttributes returns it live, so callers
	// read it and put new attributes into it directly.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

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

	public DateTimeType getUpdated() {
		return updated;
	}

	public void setUpdated(DateTimeType value) {
		this.updated = value;
	}

	public List<LinkType> getLink() {
		if (link == null)
			link = new ArrayList<LinkType>();
		return link;
	}

	// Lazily created like getLink. There is no setter, so entries are added to the returned list.
	public List<EntryType> getEntry() {
		if (entry == null)
			entry = new ArrayList<EntryType>();
		return entry;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}

	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}
}
