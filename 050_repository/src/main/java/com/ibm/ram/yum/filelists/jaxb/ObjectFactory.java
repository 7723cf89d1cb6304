package com.ibm.ram.yum.filelists.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the JAXB objects of the yum metadata file filelists.xml.
 */
@XmlRegistry
public class ObjectFactory {

	public Filelists createFilelists() {
		return new Filelists();
	}
}
