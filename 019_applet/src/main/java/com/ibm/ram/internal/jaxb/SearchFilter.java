/*
 * Binds one facet: its item elements, followed by name and displayName as attributes.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SearchFilter complex type: a facet of a search result with its values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchFilter", propOrder = { "item" })
public class SearchFilter {

	protected List<SearchFilterItem> item;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String displayName;

	// Creates the list on first call, so this never returns null. There is no setter: callers add
	// items to this live list, and JAXB fills the same list when reading.
	public List<SearchFilterItem> getItem() {
		if (item == null) {
			item = new ArrayList<SearchFilterItem>();
		}
		return this.item;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String value) {
		this.displayName = value;
	}
}
