package com.ibm.ram.wsrr.mapping.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A trigger of a mapping: the rule an asset must pass when its event happens, the actions then
 * taken, and the transition it names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Trigger {

	private Rule rule;

	private List<Action> action = new ArrayList<Action>();

	private String transition;

	public Rule getRule() {
		return rule;
	}

	public List<Action> getAction() {
		return action;
	}

	public String getTransition() {
		return transition;
	}
}
