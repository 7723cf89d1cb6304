package com.ibm.ram.yum.primary.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the JAXB objects of the yum metadata file primary.xml.
 */
@XmlRegistry
public class ObjectFactory {

	public Metadata createMetadata() {
		return new Metadata();
	}
}
