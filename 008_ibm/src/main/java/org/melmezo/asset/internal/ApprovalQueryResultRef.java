/*
 * Binds through JAXB, field by field, a reference to an approval result: the result's URI goes to
 * the about attribute, and the result itself may be embedded as the value element.
 */
package org.melmezo.asset.internal;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the ApprovalQueryResultRef resource of the repository's OSLC asset services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApprovalQueryResultRef")
public class ApprovalQueryResultRef {

	/**
	 * Stays null unless the XML embeds the result; the reference then holds only its URI in about.
	 */
	protected ApprovalQueryResult value;
	@XmlAttribute
	protected String about;

	public ApprovalQueryResult getValue() {
		return value;
	}

	public void setValue(ApprovalQueryResult value) {
		this.value = value;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}
}
