/*
 * Holds a permissions resource: about and title, a list of actions, and etag and base carried as
 * XML attributes through @XmlAttribute. The other fields map to child elements because access is
 * by field.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Permissions complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Permissions")
public class Permissions {

	protected String about;
	protected String title;
	protected List<Action> actions;
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String base;

	public String getAbout() {
		return about;
	}

	public void setAbout(String value) {
		this.about = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Creates the list on first call, so it never returns null. There is no setter, so callers
	 * change the actions by editing this live list.
	 */
	public List<Action> getActions() {
		if (actions == null)
			actions = new ArrayList<Action>();
		return actions;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
