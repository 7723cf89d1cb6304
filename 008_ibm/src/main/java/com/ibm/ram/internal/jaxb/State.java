/*
 * Describes one state of a workflow: a dbid, identity and display fields, a group, two Jazz
 * identifiers, a link to its workflow and links to its actions, with href and base as XML
 * attributes. A Workflow holds full State objects in its states list, while each State points to
 * its workflow only through a Link.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the State complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "State")
public class State {

	/** -1 while the state has no row of the repository. */
	protected int dbid = -1;
	protected String identifier;
	protected String iconUrl;
	protected String name;
	protected String description;
	protected String group;
	protected String jazzStateId;
	protected String jazzWorkflowId;
	protected Link<Workflow> workflow;
	protected List<Link<Action>> actions;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	/**
	 * The dbid of PolicyGovernor and UserGroup defaults to 0, but this one starts at -1. A check
	 * for a state without a row must therefore compare against -1, not 0.
	 */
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

	public String getGroup() {
		return group;
	}

	public void setGroup(String value) {
		this.group = value;
	}

	public String getJazzStateId() {
		return jazzStateId;
	}

	public void setJazzStateId(String value) {
		this.jazzStateId = value;
	}

	public String getJazzWorkflowId() {
		return jazzWorkflowId;
	}

	public void setJazzWorkflowId(String value) {
		this.jazzWorkflowId = value;
	}

	public Link<Workflow> getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Link<Workflow> value) {
		this.workflow = value;
	}

	/**
	 * Created on first call and returned live. The state stores Links to actions, not Action
	 * objects, unlike Workflow, which holds Action objects.
	 */
	public List<Link<Action>> getActions() {
		if (actions == null)
			actions = new ArrayList<Link<Action>>();
		return actions;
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
