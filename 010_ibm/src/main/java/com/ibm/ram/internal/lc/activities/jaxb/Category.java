package com.ibm.ram.internal.lc.activities.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A category of an entry: a term of a scheme, with its label.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Category {

	@XmlAttribute
	private String scheme;

	@XmlAttribute
	private String term;

	@XmlAttribute
	private String label;

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
