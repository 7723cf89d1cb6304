/*
 * Describes a policy governor: a numeric dbid, identity and text fields, a class name, links to
 * its policies, and href and base as XML attributes.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the PolicyGovernor complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyGovernor")
public class PolicyGovernor {

	/**
	 * A primitive int, so an unset dbid reads as 0 and is still written as an element.
	 */
	protected int dbid;
	protected String identifier;
	protected String name;
	protected String description;
	protected String className;
	protected List<Link<Policy>> policies;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int value) {
		this.dbid = value;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String value) {
		this.className = value;
	}

	/**
	 * Created on first call and returned live; editing the returned list changes what is
	 * marshalled.
	 */
	public List<Link<Policy>> getPolicies() {
		if (policies == null)
			policies = new ArrayList<Link<Policy>>();
		return policies;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
