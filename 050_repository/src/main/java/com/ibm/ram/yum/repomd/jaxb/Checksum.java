package com.ibm.ram.yum.repomd.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * The checksum of the compressed metadata file, with its algorithm in the attribute "type".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Checksum {

	@XmlValue
	protected String content;

	@XmlAttribute
	protected String type;

	public void setContent(String value) {
		this.content = value;
	}

	public void setType(String value) {
		this.type = value;
	}
}
