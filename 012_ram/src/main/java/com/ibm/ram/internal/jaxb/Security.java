/*
 * JAXB binding for the security element, whose only content is the all-permissions request.
 */
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the security element of a launch file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Security")
public class Security {

	/**
	 * If this is left null, the all-permissions element is omitted when marshalling.
	 */
	@XmlElement(name = "all-permissions", namespace = "")
	protected AllPermission allPermission;

	public void setAllPermission(AllPermission value) {
		this.allPermission = value;
	}
}
