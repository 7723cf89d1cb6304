/*
 * Describes one field of an activity entry for JAXB. Name, type and position become attributes of
 * the field element. Its value is a mixed list of child elements, and Entry places each field in
 * the sn namespace.
 */
package com.ibm.ram.internal.lc.activities.jaxb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

/**
 * A field of an activity entry: its name, type and position, and its value as a link or a summary.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Field {

	@XmlAttribute
	private String name;

	@XmlAttribute
	private String type;

	@XmlAttribute
	private BigInteger position;

	/**
	 * Each item's class picks its element: a Link item is written as Atom link, a Summary item as
	 * Atom summary; the list keeps their order.
	 */
	@XmlElements({ @XmlElement(name = "link", type = Link.class, namespace = "http://www.w3.org/2005/Atom"),
			@XmlElement(name = "summary", type = Summary.class, namespace = "http://www.w3.org/2005/Atom") })
	private List<Object> content = new ArrayList<Object>();

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPosition(BigInteger position) {
		this.position = position;
	}

	public List<Object> getContent() {
		return content;
	}
}
