package com.ibm.ram.internal.lc.activities.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * A text value of an activity's field, with its type (e.g. "text/plain").
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Summary {

	@XmlAttribute
	private String type;

	@XmlValue
	private String content;

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
