package com.ibm.ram.internal.lc.activities.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Makes the elements of activity entries; it also names this package's classes to JAXB.
 */
@XmlRegistry
public class ObjectFactory {

	public Entry createEntry() {
		return new Entry();
	}

	public Title createTitle() {
		return new Title();
	}

	public Content createContent() {
		return new Content();
	}

	public Category createCategory() {
		return new Category();
	}

	public Field createField() {
		return new Field();
	}

	public Link createLink() {
		return new Link();
	}

	public Summary createSummary() {
		return new Summary();
	}

	public Assignedto createAssignedto() {
		return new Assignedto();
	}
}
