/*
 * Binds one transition as JAXB fields: links to the target state and to the action, written in
 * that order, then a rule. clone makes a copy that shares both links with the original but holds
 * its own clone of the rule.
 */
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ExitCondition complex type: a transition out of a state, taken by an action when
 * its rule holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExitCondition", propOrder = { "state", "action", "rule" })
public class ExitCondition implements Cloneable {

	@XmlElement(type = Link.class)
	protected Link<State> state;
	// required only marks the element in the schema. The setter still accepts null.
	@XmlElement(required = true, type = Link.class)
	protected Link<Action> action;
	protected Rule rule;

	public Link<State> getState() {
		return state;
	}

	public void setState(Link<State> value) {
		this.state = value;
	}

	public Link<Action> getAction() {
		return action;
	}

	public void setAction(Link<Action> value) {
		this.action = value;
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule value) {
		this.rule = value;
	}

	// A null rule stays null in the copy.
	public ExitCondition clone() throws CloneNotSupportedException {
		ExitCondition ret = (ExitCondition) super.clone();
		if (rule != null) {
			ret.rule = rule.clone();
		}
		return ret;
	}
}
