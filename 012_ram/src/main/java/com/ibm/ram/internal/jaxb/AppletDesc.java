/*
 * JAXB binding for an applet description: the applet's attributes plus its list of parameters, all
 * of them unqualified.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the applet-desc element of a launch file: the applet's class, its place on the
 * page and its parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppletDesc")
public class AppletDesc {

	/**
	 * An empty namespace keeps each param element unqualified, like the rest of the launch file's
	 * content.
	 */
	@XmlElement(namespace = "")
	protected List<Param> param;
	@XmlAttribute
	protected String name;
	/**
	 * The XML attribute name contains a hyphen, so it is mapped explicitly onto mainClass.
	 */
	@XmlAttribute(name = "main-class")
	protected String mainClass;
	@XmlAttribute
	protected String width;
	@XmlAttribute
	protected String height;
	@XmlAttribute
	protected String alt;
	@XmlAttribute
	protected String align;
	@XmlAttribute
	protected String vspace;
	@XmlAttribute
	protected String hspace;

	/**
	 * The list is created on first access and returned live, so callers add parameters to it
	 * directly.
	 */
	public List<Param> getParam() {
		if (param == null) {
			param = new ArrayList<Param>();
		}
		return this.param;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setMainClass(String value) {
		this.mainClass = value;
	}

	public void setAlt(String value) {
		this.alt = value;
	}

	public void setAlign(String value) {
		this.align = value;
	}

	public void setVspace(String value) {
		this.vspace = value;
	}

	public void setHspace(String value) {
		this.hspace = value;
	}
}
