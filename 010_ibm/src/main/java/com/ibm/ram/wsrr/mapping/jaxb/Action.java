package com.ibm.ram.wsrr.mapping.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An action of a trigger: what it does (e.g. create an asset of a type related to this one, or
 * publish to the service registry), where, the transition or state it moves to, and how a failure
 * is reported.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Action {

	private ActionType action;

	private TargetType target;

	private String type;

	private String relationshipName;

	private String transition;

	private String state;

	private FailType fail;

	public ActionType getAction() {
		return action;
	}

	public TargetType getTarget() {
		return target;
	}

	public String getType() {
		return type;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public String getTransition() {
		return transition;
	}

	public String getState() {
		return state;
	}

	public FailType getFail() {
		return fail;
	}
}
