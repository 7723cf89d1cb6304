package com.ibm.ram.yum.repomd.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root of repomd.xml: one entry a metadata file of the repository.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "repomd")
public class Repomd {

	protected List<Data> data;

	public List<Data> getData() {
		if (data == null) {
			data = new ArrayList<Data>();
		}
		return data;
	}
}
