package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for an archive of a launch file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Jar")
public class Jar {

	@XmlAttribute
	protected String href;

	public void setHref(String value) {
		this.href = value;
	}
}
