package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the AssetAttribute complex type of the repository's internal REST schema: the definition
 * of an asset attribute, with the values it may take when it is restricted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetAttribute")
public class AssetAttribute {

	protected String identifier;
	protected String name;
	protected String description;
	protected AttributeType type;
	protected List<String> validValues;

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

	public AttributeType getType() {
		return type;
	}

	public void setType(AttributeType value) {
		this.type = value;
	}

	public List<String> getValidValues() {
		if (validValues == null)
			validValues = new ArrayList<String>();
		return validValues;
	}
}
