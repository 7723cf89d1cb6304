package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SearchFilterItem complex type: one value of a facet, or a tag, with its count.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchFilterItem")
public class SearchFilterItem {

	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String displayName;
	@XmlAttribute
	protected int count;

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

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}
}
