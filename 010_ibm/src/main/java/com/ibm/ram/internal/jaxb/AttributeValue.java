package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the AttributeValue complex type of the repository's internal REST schema: an asset's
 * values of one attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeValue")
public class AttributeValue {

	protected Link<AssetAttribute> attribute;
	protected List<String> values;

	public Link<AssetAttribute> getAttribute() {
		return attribute;
	}

	public void setAttribute(Link<AssetAttribute> value) {
		this.attribute = value;
	}

	public List<String> getValues() {
		if (values == null)
			values = new ArrayList<String>();
		return values;
	}
}
