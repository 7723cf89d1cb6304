package com.ibm.ram.yum.repomd.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A metadata file of the repository (its type, such as primary): where it is, the checksums of its compressed and open form, and its time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "location", "checksum", "timestamp", "openChecksum" })
public class Data {

	protected Location location;

	protected Checksum checksum;

	protected String timestamp;

	@XmlElement(name = "open-checksum")
	protected OpenChecksum openChecksum;

	@XmlAttribute
	protected String type;

	public void setLocation(Location value) {
		this.location = value;
	}

	public void setChecksum(Checksum value) {
		this.checksum = value;
	}

	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	public void setOpenChecksum(OpenChecksum value) {
		this.openChecksum = value;
	}

	public void setType(String value) {
		this.type = value;
	}
}
