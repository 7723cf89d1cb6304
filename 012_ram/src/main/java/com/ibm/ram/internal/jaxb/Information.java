package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the information element of a launch file: the title and home page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Information", propOrder = { "title", "homepage" })
public class Information {

	@XmlElement(namespace = "")
	protected String title;
	@XmlElement(namespace = "")
	protected Homepage homepage;

	public void setTitle(String value) {
		this.title = value;
	}

	public Homepage getHomepage() {
		return homepage;
	}
}
