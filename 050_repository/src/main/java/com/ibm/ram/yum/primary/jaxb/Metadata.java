package com.ibm.ram.yum.primary.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * The root of the yum metadata file primary.xml: its packages, and their count in the attribute
 * "packages". A package keeps its attributes and child elements as they were read, so that the
 * packages of several RPM assets can be put together into one file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "metadata")
public class Metadata {

	@XmlElement(name = "package")
	protected List<Package> _package;

	@XmlAttribute
	protected String packages;

	public List<Package> getPackage() {
		if (_package == null) {
			_package = new ArrayList<Package>();
		}
		return _package;
	}

	public void setPackages(String value) {
		this.packages = value;
	}

	/**
	 * One package of the file, with its attributes and content as read.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Package {

		@XmlAnyElement
		protected List<Element> any = new ArrayList<Element>();

		@XmlAnyAttribute
		protected Map<QName, String> otherAttributes = new HashMap<QName, String>();
	}
}
