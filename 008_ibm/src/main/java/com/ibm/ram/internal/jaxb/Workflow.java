/*
 * Describes a workflow: identity and text fields, links to its initial action and initial state,
 * full lists of its states and actions, a last-modified time, and etag, href and base as XML
 * attributes. The initial state and action are kept as Links apart from the lists, and nothing
 * here checks that they name entries of those lists.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the Workflow complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Workflow")
public class Workflow {

	protected String identifier;
	protected String name;
	protected String description;
	protected Link<Action> initialAction;
	protected Link<State> initialState;
	/**
	 * Holds State objects, not links; each State refers back to a workflow only through a Link.
	 */
	protected List<State> states;
	protected List<Action> actions;
	protected XMLGregorianCalendar lastModified;
	@XmlAttribute
	protected String etag;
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

	public Link<Action> getInitialAction() {
		return initialAction;
	}

	public void setInitialAction(Link<Action> value) {
		this.initialAction = value;
	}

	public Link<State> getInitialState() {
		return initialState;
	}

	public void setInitialState(Link<State> value) {
		this.initialState = value;
	}

	/**
	 * Both list getters create the list on first call and return it live, so callers add states
	 * and actions through them.
	 */
	public List<State> getStates() {
		if (states == null)
			states = new ArrayList<State>();
		return states;
	}

	public List<Action> getActions() {
		if (actions == null)
			actions = new ArrayList<Action>();
		return actions;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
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
