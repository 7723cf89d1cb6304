package com.ibm.ram.yum.other.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the JAXB objects of the yum metadata file other.xml.
 */
@XmlRegistry
public class ObjectFactory {

	public Otherdata createOtherdata() {
		return new Otherdata();
	}
}
