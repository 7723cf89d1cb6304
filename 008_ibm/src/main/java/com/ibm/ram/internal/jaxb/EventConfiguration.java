/*
 * Pairs an EventType, such as ACTION or TIMER, with the configuration details for that event. The
 * detail list is created on first call to getConfigurationDetails and returned live.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the EventConfiguration complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventConfiguration")
public class EventConfiguration {

	protected EventType type;
	protected List<ConfigurationDetail> configurationDetails;

	public EventType getType() {
		return type;
	}

	public void setType(EventType value) {
		this.type = value;
	}

	public List<ConfigurationDetail> getConfigurationDetails() {
		if (configurationDetails == null)
			configurationDetails = new ArrayList<ConfigurationDetail>();
		return configurationDetails;
	}
}
