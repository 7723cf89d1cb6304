package com.ibm.ram.yum.repomd.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Where a metadata file is, relative to the repository (the attribute "href").
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Location {

	@XmlAttribute
	protected String href;

	public void setHref(String value) {
		this.href = value;
	}
}
