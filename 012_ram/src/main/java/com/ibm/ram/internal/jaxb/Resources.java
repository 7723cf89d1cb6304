package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the resources element of a launch file: the application's archive.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Resources")
public class Resources {

	@XmlElement(namespace = "")
	protected Jar jar;

	public Jar getJar() {
		return jar;
	}
}
