/*
 * Describes a policy: identity and text fields, a link to its governor, and lists of configuration
 * details and custom return codes, with href and base written as XML attributes. JAXB reads and
 * writes the fields directly, so the getters and setters serve Java callers.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Policy complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Policy")
public class Policy {

	protected String identifier;
	protected String name;
	protected String description;
	protected Link<PolicyGovernor> governor;
	protected List<ConfigurationDetail> configurationDetails;
	protected List<CustomReturnCode> customReturnCodes;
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

	public Link<PolicyGovernor> getGovernor() {
		return governor;
	}

	public void setGovernor(Link<PolicyGovernor> value) {
		this.governor = value;
	}

	/**
	 * Both list getters create an empty list on first use and return the live list, so they never
	 * return null. Additions made through the returned list are what gets marshalled.
	 */
	public List<ConfigurationDetail> getConfigurationDetails() {
		if (configurationDetails == null)
			configurationDetails = new ArrayList<ConfigurationDetail>();
		return configurationDetails;
	}

	public List<CustomReturnCode> getCustomReturnCodes() {
		if (customReturnCodes == null)
			customReturnCodes = new ArrayList<CustomReturnCode>();
		return customReturnCodes;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
