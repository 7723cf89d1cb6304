/*
 * Describes a subscription: identifier, title, about, creation time, a notification frequency and
 * a reference to the subscribing user, with base as an XML attribute.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Subscription complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Subscription")
public class Subscription {

	protected String identifier;
	protected String title;
	protected String about;
	/**
	 * A java.util.Date, unlike the XMLGregorianCalendar fields of other types here. JAXB maps it
	 * to an xs:dateTime value by default.
	 */
	protected java.util.Date created;
	protected Frequency frequency;
	/**
	 * Held as a ResourceRef from another package rather than as a User or a Link to one.
	 */
	protected org.melmezo.asset.internal.ResourceRef user;
	@XmlAttribute
	protected String base;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public java.util.Date getCreated() {
		return created;
	}

	public void setCreated(java.util.Date value) {
		this.created = value;
	}

	public Frequency getFrequency() {
		return frequency;
	}

	public void setFrequency(Frequency value) {
		this.frequency = value;
	}

	public org.melmezo.asset.internal.ResourceRef getUser() {
		return user;
	}

	public void setUser(org.melmezo.asset.internal.ResourceRef value) {
		this.user = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}

	/**
	 * How often the subscriber hears of changes.
	 */
	public enum Frequency {
		/**
		 * Without XmlEnumValue annotations, JAXB writes each constant as its name, so renaming a
		 * constant changes the XML.
		 */
		DEFAULT, IMMEDIATE, DAILY, WEEKLY, MONTHLY
	}
}
