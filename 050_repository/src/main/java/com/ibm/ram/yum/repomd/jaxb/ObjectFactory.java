package com.ibm.ram.yum.repomd.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the JAXB objects of the yum metadata file repomd.xml.
 */
@XmlRegistry
public class ObjectFactory {

	public Repomd createRepomd() {
		return new Repomd();
	}

	public Data createData() {
		return new Data();
	}

	public Checksum createChecksum() {
		return new Checksum();
	}

	public OpenChecksum createOpenChecksum() {
		return new OpenChecksum();
	}

	public Location createLocation() {
		return new Location();
	}
}
