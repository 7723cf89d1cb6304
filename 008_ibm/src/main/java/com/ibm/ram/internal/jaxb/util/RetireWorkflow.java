/*
 * Builds the workflow's single shared instance once: its identifier and name, two states and two
 * actions, each added to the inherited lists in the order of the calls.
 */
package com.ibm.ram.internal.jaxb.util;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.Workflow;

/**
 * The repository's own workflow for retiring assets: an asset is phased out, and from there it is
 * retired or restored to its lifecycle.
 */
public class RetireWorkflow extends Workflow {

	public static final RetireWorkflow INSTANCE = new RetireWorkflow();

	private RetireWorkflow() {
		setIdentifier("com.ibm.ram.internal.type.retirement");
		setName("Retirement");
		State phasedOut = state("com.ibm.ram.internal.retire.state.phasedOut", "Phased out");
		state("com.ibm.ram.internal.retire.state.retired", "Retired");
		Action phaseOut = action("com.ibm.ram.internal.retire.action.phaseOut", "Phase out");
		// Phase out leads to Phased out; restore gets no target state here.
		phaseOut.setTargetState(JAXBLinksUtil.getLink(phasedOut));
		action("com.ibm.ram.internal.retire.action.restore", "Restore");
		setInitialAction(JAXBLinksUtil.getLink(phaseOut));
		// The initial state is the very link just set as phase out's target, so the initial action
		// and the initial state agree.
		setInitialState(phaseOut.getTargetState());
		JAXBLinksUtil.getLink(this);
	}

	/**
	 * Adding to getStates() makes the state part of this workflow; the returned object lets the
	 * constructor link to it.
	 */
	private State state(String identifier, String name) {
		State state = new State();
		state.setIdentifier(identifier);
		state.setName(name);
		getStates().add(state);
		return state;
	}

	private Action action(String identifier, String name) {
		Action action = new Action();
		action.setIdentifier(identifier);
		action.setName(name);
		getActions().add(action);
		return action;
	}
}
