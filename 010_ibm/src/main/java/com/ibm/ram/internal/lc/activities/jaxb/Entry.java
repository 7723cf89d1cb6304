package com.ibm.ram.internal.lc.activities.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An entry of an activity: its title, content and categories (the kind of entry, e.g. a to-do), the
 * activity's fields, the user a to-do is assigned to, and the entry's links.
 */
@XmlRootElement(name = "entry")
@XmlAccessorType(XmlAccessType.FIELD)
public class Entry {

	private Title title;

	private Content content;

	private List<Category> category = new ArrayList<Category>();

	@XmlElement(namespace = "http://www.ibm.com/xmlns/prod/sn")
	private List<Field> field = new ArrayList<Field>();

	@XmlElement(namespace = "http://www.ibm.com/xmlns/prod/sn")
	private Assignedto assignedto;

	@XmlElements({ @XmlElement(name = "link", type = Link.class) })
	private List<Object> linkOrActivityOrCollection = new ArrayList<Object>();

	public void setTitle(Title title) {
		this.title = title;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public List<Category> getCategory() {
		return category;
	}

	public List<Field> getField() {
		return field;
	}

	public void setAssignedto(Assignedto assignedto) {
		this.assignedto = assignedto;
	}

	public List<Object> getLinkOrActivityOrCollection() {
		return linkOrActivityOrCollection;
	}
}
