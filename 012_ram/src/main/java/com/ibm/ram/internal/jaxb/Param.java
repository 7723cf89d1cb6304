package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for a parameter of an applet in a launch file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Param")
public class Param {

	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String value;

	public Param() {
	}

	public Param(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
