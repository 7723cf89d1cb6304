/*
 * Checks LifecycleUtilities.checkRule and checkDelete on JAXB assets whose only state history is
 * linked with its object attached, which makes it the active one. checkRule is tried on manual
 * action, vote count, individual vote and compound rules. checkDelete is tried on a delete
 * policy's result, first as WARNING and then as ERROR.
 */
package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.EventConfiguration;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleOperator;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import org.junit.Test;

/**
 * The rules that move an asset on in its lifecycle: an exit condition's rule over the manual
 * action taken and the votes of the active state history, and whether policies run on a delete
 * let the asset go.
 */
public class LifecycleUtilitiesTest {

	/**
	 * Builds a rule from its type, operator, target, string value and integer count; each kind of
	 * rule below reads only some of these.
	 */
	private static Rule rule(RuleType type, RuleOperator operator, String target, String value, int count) {
		Rule rule = new Rule();
		rule.setType(type);
		rule.setOperator(operator);
		rule.setTarget(target);
		rule.setStringValue(value);
		rule.setIntegerValue(count);
		return rule;
	}

	private static Vote vote(String uid, String choice, boolean withdrawn) {
		Vote vote = new Vote();
		VoteChoice voteChoice = new VoteChoice();
		voteChoice.setValue(choice);
		vote.setChoice(voteChoice);
		// The voter is given only as a user link whose path ends in the user id, which individual
		// vote rules compare with their string value.
		vote.setUser(JAXBLinksUtil.<User> getLink(null, "internal/users/" + uid));
		vote.setWithdrawn(withdrawn);
		return vote;
	}

	@Test
	public void exitConditionRulesReadTheActionAndTheActiveVotes() {
		Asset asset = new Asset();
		StateHistory active = new StateHistory();
		// Of the three votes, ann's approval and cy's rejection are active and bob's approval is
		// withdrawn.
		active.getVotes().add(vote("ann", VoteChoice.APPROVE, false));
		active.getVotes().add(vote("bob", VoteChoice.APPROVE, true));
		active.getVotes().add(vote("cy", VoteChoice.REJECT, false));
		asset.getStateHistories().add(JAXBLinksUtil.getLink(null, "internal/assets/a/1/stateHistories/h", active));

		Rule manualApprove = rule(RuleType.MANUAL_ACTION, RuleOperator.EQUALS, "", "approve", 0);
		// The asset has no action link yet, so the manual action rule cannot hold.
		assertFalse("no action taken", LifecycleUtilities.checkRule(asset, manualApprove));
		// The action link's path ends in "approve", the value that the manual rule asks for.
		asset.setAction(JAXBLinksUtil.<Action> getLink(null, "internal/actions/approve"));
		assertTrue(LifecycleUtilities.checkRule(asset, manualApprove));

		// a withdrawn vote does not count
		assertTrue(LifecycleUtilities.checkRule(asset, rule(RuleType.VOTE_RESULT, RuleOperator.GREATER_THAN_OR_EQUALS, "APPROVE", null, 1)));
		// Only ann's approval counts, since bob's is withdrawn, so one approval passes the count
		// of 1 and fails the count of 2.
		assertFalse(LifecycleUtilities.checkRule(asset, rule(RuleType.VOTE_RESULT, RuleOperator.GREATER_THAN_OR_EQUALS, "APPROVE", null, 2)));
		assertTrue(LifecycleUtilities.checkRule(asset, rule(RuleType.INDIVIDUAL_VOTES, RuleOperator.EQUALS, VoteChoice.APPROVE, "ann", 0)));
		// bob's vote is withdrawn, so it does not count as his approval.
		assertFalse(LifecycleUtilities.checkRule(asset, rule(RuleType.INDIVIDUAL_VOTES, RuleOperator.EQUALS, VoteChoice.APPROVE, "bob", 0)));

		// a compound rule needs all of its child rules
		Rule both = rule(RuleType.COMPOUND, RuleOperator.AND, null, null, 0);
		both.getChildRules().add(manualApprove);
		both.getChildRules().add(rule(RuleType.INDIVIDUAL_VOTES, RuleOperator.EQUALS, VoteChoice.APPROVE, "cy", 0));
		// The manual rule holds, but cy rejected, so the AND fails.
		assertFalse(LifecycleUtilities.checkRule(asset, both));
	}

	@Test
	public void anErrorOfAPolicyRunOnDeleteKeepsTheAsset() {
		PolicyConfiguration onDelete = new PolicyConfiguration();
		onDelete.setIdentifier("p1");
		// The delete event configuration makes this a policy that runs on delete.
		onDelete.setDeleteEventConfig(new EventConfiguration());
		StateConfiguration state = new StateConfiguration();
		state.getPolicyConfigurations().add(onDelete);
		PolicyResult result = new PolicyResult();
		result.setPolicyConfiguration(onDelete);
		result.setReturnCode(PolicyReturnCode.WARNING);
		StateHistory active = new StateHistory();
		active.getPolicyResults().add(result);
		Asset asset = new Asset();
		asset.getStateHistories().add(JAXBLinksUtil.getLink(null, "internal/assets/a/1/stateHistories/h", active));

		// A WARNING from the delete policy still lets the asset be deleted.
		assertTrue(LifecycleUtilities.checkDelete(asset, state));
		// The same result object is changed to ERROR, which now keeps the asset.
		result.setReturnCode(PolicyReturnCode.ERROR);
		assertFalse(LifecycleUtilities.checkDelete(asset, state));
	}
}
