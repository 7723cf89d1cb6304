package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the launch file (JNLP) of an applet that the repository hands out. Only the root
 * element is in the repository's namespace; its content has none, as a launch file's has.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "jnlp")
@XmlType(name = "Jnlp", propOrder = { "information", "security", "resources", "appletDesc" })
public class Jnlp {

	@XmlElement(namespace = "")
	protected Information information;
	@XmlElement(namespace = "")
	protected Security security;
	@XmlElement(namespace = "")
	protected Resources resources;
	@XmlElement(name = "applet-desc", namespace = "")
	protected AppletDesc appletDesc;
	@XmlAttribute
	protected String spec;
	@XmlAttribute
	protected String codebase;

	public Information getInformation() {
		return information;
	}

	public Security getSecurity() {
		return security;
	}

	public Resources getResources() {
		return resources;
	}

	public AppletDesc getAppletDesc() {
		return appletDesc;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String value) {
		this.spec = value;
	}

	public String getCodebase() {
		return codebase;
	}

	public void setCodebase(String value) {
		this.codebase = value;
	}
}
