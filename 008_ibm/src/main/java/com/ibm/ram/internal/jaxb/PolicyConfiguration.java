/*
 * Holds one configuration of a policy: a link to the policy, its configuration details, five
 * optional event configurations, an inherited flag, a last-modified time, and etag and href
 * attributes. The inherited flag is a Boolean so that absent and false stay apart. isInherited
 * reads absent as false, and isSetInherited tells whether a value was given. clone makes a shallow
 * copy.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the PolicyConfiguration complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyConfiguration")
public class PolicyConfiguration implements Cloneable {

	protected String identifier;
	protected String name;
	protected Link<Policy> policy;
	protected List<ConfigurationDetail> configurationDetails;
	/**
	 * Each event configuration is set on its own and may stay null; no getter here creates a
	 * default.
	 */
	protected EventConfiguration actionEventConfig;
	protected EventConfiguration assetSaveEventConfig;
	protected EventConfiguration deleteEventConfig;
	protected EventConfiguration stateEntranceEventConfig;
	protected EventConfiguration timerEventConfig;
	@XmlAttribute
	protected Boolean inherited;
	protected XMLGregorianCalendar lastModified;
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String href;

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

	public Link<Policy> getPolicy() {
		return policy;
	}

	public void setPolicy(Link<Policy> value) {
		this.policy = value;
	}

	public List<ConfigurationDetail> getConfigurationDetails() {
		if (configurationDetails == null)
			configurationDetails = new ArrayList<ConfigurationDetail>();
		return configurationDetails;
	}

	public EventConfiguration getActionEventConfig() {
		return actionEventConfig;
	}

	public void setActionEventConfig(EventConfiguration value) {
		this.actionEventConfig = value;
	}

	public EventConfiguration getAssetSaveEventConfig() {
		return assetSaveEventConfig;
	}

	public void setAssetSaveEventConfig(EventConfiguration value) {
		this.assetSaveEventConfig = value;
	}

	public EventConfiguration getDeleteEventConfig() {
		return deleteEventConfig;
	}

	public void setDeleteEventConfig(EventConfiguration value) {
		this.deleteEventConfig = value;
	}

	public EventConfiguration getStateEntranceEventConfig() {
		return stateEntranceEventConfig;
	}

	public void setStateEntranceEventConfig(EventConfiguration value) {
		this.stateEntranceEventConfig = value;
	}

	public EventConfiguration getTimerEventConfig() {
		return timerEventConfig;
	}

	public void setTimerEventConfig(EventConfiguration value) {
		this.timerEventConfig = value;
	}

	/**
	 * Returns false both when the attribute is absent and when it is false; use isSetInherited to
	 * tell the two apart.
	 */
	public boolean isInherited() {
		return inherited != null && inherited.booleanValue();
	}

	/**
	 * Takes a primitive, so once set, the field cannot go back to null through this class.
	 */
	public void setInherited(boolean value) {
		this.inherited = value;
	}

	public boolean isSetInherited() {
		return inherited != null;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	/**
	 * Object.clone copies fields shallowly. The copy shares the configurationDetails list, the
	 * policy Link, the event configurations and the lastModified calendar with the original, so
	 * editing any of them through either object shows in both.
	 */
	@Override
	public PolicyConfiguration clone() throws CloneNotSupportedException {
		return (PolicyConfiguration) super.clone();
	}
}
