/*
 * Holds a comment in the internal REST schema: its identifier, body, HTML flag, submitter link and
 * last-modified time, with href and base as attributes. Plain getters and setters.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the Comment complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Comment")
public class Comment {

	protected String identifier;
	protected String body;
	/**
	 * Unlike the Boolean flags of the other types here, getHTML returns the raw Boolean. Callers
	 * get null when the element was absent and must check for it before unboxing.
	 */
	protected Boolean HTML;
	/**
	 * After unmarshalling, this link's value stays null. Only href, rel, image and title come from
	 * the XML.
	 */
	protected Link<User> submitter;
	protected XMLGregorianCalendar lastModified;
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

	public String getBody() {
		return body;
	}

	public void setBody(String value) {
		this.body = value;
	}

	public Boolean getHTML() {
		return HTML;
	}

	public void setHTML(Boolean value) {
		this.HTML = value;
	}

	public Link<User> getSubmitter() {
		return submitter;
	}

	public void setSubmitter(Link<User> value) {
		this.submitter = value;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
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
