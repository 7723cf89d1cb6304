package com.ibm.ram.internal.common.util;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

/**
 * Finds the parts of a lifecycle and its workflow: states, actions, the configuration of a state
 * and the exit condition of an action. A state or an action is known by its identifier, which a
 * link gives by its value or, when it has none, by its href. Each lookup answers null when the
 * lifecycle or workflow has no such part.
 */
public class LifecycleUtilities {

	public static State getState(Workflow workflow, Link<State> stateRef) {
		return getState(workflow, getStateIdentifier(stateRef));
	}

	public static State getState(Workflow workflow, String stateIdentifier) {
		for (State state : workflow.getStates()) {
			if (state.getIdentifier().equals(stateIdentifier))
				return state;
		}
		return null;
	}

	public static Action getAction(Workflow workflow, Link<Action> actionRef) {
		return getAction(workflow, getActionIdentifier(actionRef));
	}

	public static Action getAction(Workflow workflow, String actionIdentifier) {
		for (Action action : workflow.getActions()) {
			if (action.getIdentifier().equals(actionIdentifier))
				return action;
		}
		return null;
	}

	public static StateConfiguration getStateConfiguration(Lifecycle lifecycle, Link<State> stateRef) {
		return stateRef == null ? null : getStateConfiguration(lifecycle, getStateIdentifier(stateRef));
	}

	public static StateConfiguration getStateConfiguration(Lifecycle lifecycle, String stateIdentifier) {
		for (StateConfiguration config : lifecycle.getStateConfigurations()) {
			if (stateIdentifier.equals(getStateIdentifier(config.getState())))
				return config;
		}
		return null;
	}

	/**
	 * The configuration of the state with the given display name.
	 */
	public static StateConfiguration getStateConfigurationByName(Lifecycle lifecycle, String stateName) {
		for (StateConfiguration config : lifecycle.getStateConfigurations()) {
			Link<State> stateRef = config.getState();
			String name = stateRef.isValueSet() ? stateRef.getValue().getName()
					: stateRef.getTitle() == null ? null : stateRef.getTitle().toString();
			if (stateName.equals(name))
				return config;
		}
		return null;
	}

	public static ExitCondition getExitCondition(StateConfiguration config, Link<Action> actionRef) {
		String actionIdentifier = getActionIdentifier(actionRef);
		for (ExitCondition condition : config.getExitConditions()) {
			if (actionIdentifier.equals(getActionIdentifier(condition.getAction())))
				return condition;
		}
		return null;
	}

	/**
	 * Splits the workflow and state identifiers that the database keeps for a state as
	 * "workflow/state". Without a workflow the whole text is the state's identifier.
	 * 
	 * @return the workflow identifier at index 0 and the state identifier at index 1
	 */
	public static String[] getWorkflowAndStateId(String workflowAndStateId) {
		if (workflowAndStateId == null)
			return new String[2];
		int slash = workflowAndStateId.indexOf('/');
		if (slash < 0)
			return new String[] { null, workflowAndStateId };
		return new String[] { workflowAndStateId.substring(0, slash), workflowAndStateId.substring(slash + 1) };
	}

	private static String getStateIdentifier(Link<State> stateRef) {
		if (stateRef == null)
			return null;
		return stateRef.isValueSet() ? stateRef.getValue().getIdentifier() : JAXBLinksUtil.getStateIdentifier(stateRef);
	}

	private static String getActionIdentifier(Link<Action> actionRef) {
		if (actionRef == null)
			return null;
		return actionRef.isValueSet() ? actionRef.getValue().getIdentifier() : JAXBLinksUtil.getActionIdentifier(actionRef);
	}
}
