/*
 * Holds one action of a workflow, bound by JAXB through its fields, with links to the state it
 * names and to its workflow. LifecycleUtilities reads the identifier to match actions in a
 * workflow and in exit conditions.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Action complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Action")
public class Action {

	/**
	 * LifecycleUtilities.getAction compares this with equals, and a Link<Action> whose value is
	 * set yields this identifier instead of one taken from its href.
	 */
	protected String identifier;
	protected String iconUrl;
	protected String name;
	protected String description;
	protected Link<State> targetState;
	protected Link<Workflow> workflow;
	/**
	 * Only href and base are written as XML attributes; with field access every other field is a
	 * child element.
	 */
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String value) {
		this.iconUrl = value;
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

	public Link<State> getTargetState() {
		return targetState;
	}

	public void setTargetState(Link<State> value) {
		this.targetState = value;
	}

	public Link<Workflow> getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Link<Workflow> value) {
		this.workflow = value;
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
