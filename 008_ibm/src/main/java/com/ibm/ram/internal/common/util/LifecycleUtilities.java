package com.ibm.ram.internal.common.util;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleOperator;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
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
		// an asset that has no lifecycle yet (its state is the repository's review state) has no configuration
		return stateRef == null || lifecycle == null ? null : getStateConfiguration(lifecycle, getStateIdentifier(stateRef));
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
	 * Whether the asset meets the rule of an exit condition or of a lifecycle's selection; no rule
	 * is always met. The votes and policy results are those of the asset's active state history,
	 * the first of its state histories. A compound rule needs all its child rules; a vote rule
	 * counts the votes not withdrawn whose choice is the rule's target.
	 */
	public static boolean checkRule(Asset asset, Rule rule) {
		if (rule == null || rule.getType() == null)
			return true;
		switch (rule.getType()) {
		case COMPOUND:
			for (Rule child : rule.getChildRules()) {
				if (!checkRule(asset, child))
					return false;
			}
			return true;
		case ASSET_TYPE:
			return asset.getType() != null && matches(rule, JAXBLinksUtil.getAssetTypeIdentifier(asset.getType().getHref()));
		case CATEGORIZATION:
			for (Link<Category> category : asset.getCategories()) {
				if (matches(rule, JAXBLinksUtil.getCategoryIdentifier(category.getHref())))
					return true;
			}
			return false;
		case MANUAL_ACTION:
			return matches(rule, getActionIdentifier(asset.getAction()));
		case POLICY_RESULT:
			StateHistory history = getActiveStateHistory(asset);
			if (history != null) {
				for (PolicyResult result : history.getPolicyResults()) {
					if (result.getPolicyConfiguration() != null && rule.getTarget() != null
							&& rule.getTarget().equals(result.getPolicyConfiguration().getIdentifier()))
						return result.getReturnCode() != null && matches(rule, result.getReturnCode().name());
				}
			}
			return false;
		default:
			int count = 0;
			for (Vote vote : getActiveVotes(asset)) {
				if (vote.getChoice() == null || !vote.getChoice().getValue().equalsIgnoreCase(rule.getTarget()))
					continue;
				if (rule.getType() == RuleType.INDIVIDUAL_VOTES) {
					if (vote.getUser() != null && rule.getStringValue() != null
							&& rule.getStringValue().equals(JAXBLinksUtil.getUserIdentifier(vote.getUser().getHref())))
						return true;
				} else if (rule.getType() != RuleType.GROUP_VOTES || (vote.getUserGroup() != null
						&& String.valueOf(rule.getStringValue()).equals(JAXBLinksUtil.getUserGroupIdentifier(vote.getUserGroup().getHref())))) {
					count++;
				}
			}
			return rule.getType() != RuleType.INDIVIDUAL_VOTES
					&& (rule.getOperator() == RuleOperator.EQUALS ? count == rule.getIntegerValue() : count >= rule.getIntegerValue());
		}
	}

	/**
	 * Whether the asset may be deleted in the state: no policy that runs on a delete has given an
	 * error in the active state history.
	 */
	public static boolean checkDelete(Asset asset, StateConfiguration config) {
		StateHistory history = getActiveStateHistory(asset);
		if (history == null)
			return true;
		for (PolicyConfiguration policyConfig : config.getPolicyConfigurations()) {
			if (policyConfig.getDeleteEventConfig() == null)
				continue;
			for (PolicyResult result : history.getPolicyResults()) {
				if (result.getPolicyConfiguration() != null && policyConfig.getIdentifier() != null
						&& policyConfig.getIdentifier().equals(result.getPolicyConfiguration().getIdentifier())
						&& result.getReturnCode() == PolicyReturnCode.ERROR)
					return false;
			}
		}
		return true;
	}

	private static boolean matches(Rule rule, String value) {
		return value != null && value.equals(rule.getStringValue());
	}

	private static StateHistory getActiveStateHistory(Asset asset) {
		if (asset.getStateHistories().isEmpty() || !asset.getStateHistories().get(0).isValueSet())
			return null;
		return asset.getStateHistories().get(0).getValue();
	}

	private static java.util.List<Vote> getActiveVotes(Asset asset) {
		java.util.List<Vote> votes = new java.util.ArrayList<Vote>();
		StateHistory history = getActiveStateHistory(asset);
		if (history != null) {
			for (Vote vote : history.getVotes()) {
				if (!vote.isWithdrawn())
					votes.add(vote);
			}
		}
		return votes;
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
