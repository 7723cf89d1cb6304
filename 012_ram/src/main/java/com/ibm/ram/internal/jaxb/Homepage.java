package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the home page of a launch file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Homepage")
public class Homepage {

	@XmlAttribute
	protected String href;

	public void setHref(String value) {
		this.href = value;
	}
}
