package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Permissions complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Permissions")
public class Permissions {

	protected List<String> actions;

	public List<String> getActions() {
		if (actions == null)
			actions = new ArrayList<String>();
		return actions;
	}
}
