package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the SimpleLiteral complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleLiteral")
public class SimpleLiteral {

	protected List<String> content;

	public List<String> getContent() {
		if (content == null)
			content = new ArrayList<String>();
		return content;
	}

	/**
	 * The text of the literal.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (String part : getContent())
			text.append(part);
		return text.toString();
	}
}
