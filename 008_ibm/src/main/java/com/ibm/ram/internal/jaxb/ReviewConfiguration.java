/*
 * Holds one review setting, the event on which votes reset, with an inherited flag as an XML
 * attribute.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the ReviewConfiguration complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReviewConfiguration")
public class ReviewConfiguration {

	protected EventType voteResetOn;
	@XmlAttribute
	protected Boolean inherited;

	public EventType getVoteResetOn() {
		return voteResetOn;
	}

	public void setVoteResetOn(EventType value) {
		this.voteResetOn = value;
	}

	/**
	 * Returns false when the attribute is absent; isSetInherited separates absent from an explicit
	 * false.
	 */
	public boolean isInherited() {
		return inherited != null && inherited.booleanValue();
	}

	public void setInherited(boolean value) {
		this.inherited = value;
	}

	public boolean isSetInherited() {
		return inherited != null;
	}
}
