/*
 * Holds one configuration detail in the internal REST schema. This is a keyed, labelled entry with
 * an input type, entered and default values, and options. Plain getters and setters, plus lazily
 * created lists.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the ConfigurationDetail complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationDetail")
public class ConfigurationDetail {

	protected String key;
	protected String label;
	protected String description;
	/**
	 * This is a Boolean so that absent is null; isPassword reads null as false.
	 */
	protected Boolean password;
	/**
	 * One of the ConfigurationDetailType values, from TEXT to RELATIONSHIP.
	 */
	protected ConfigurationDetailType type;
	/**
	 * values, defaultValues and options stay null until their getters run. The getters return the
	 * live lists and never null.
	 */
	protected List<String> values;
	protected List<String> defaultValues;
	protected List<Option> options;

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		this.key = value;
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

	public boolean isPassword() {
		return password != null && password.booleanValue();
	}

	public void setPassword(boolean value) {
		this.password = value;
	}

	public ConfigurationDetailType getType() {
		return type;
	}

	public void setType(ConfigurationDetailType value) {
		this.type = value;
	}

	public List<String> getValues() {
		if (values == null)
			values = new ArrayList<String>();
		return values;
	}

	public List<String> getDefaultValues() {
		if (defaultValues == null)
			defaultValues = new ArrayList<String>();
		return defaultValues;
	}

	public List<Option> getOptions() {
		if (options == null)
			options = new ArrayList<Option>();
		return options;
	}
}
