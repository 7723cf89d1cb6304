package com.ibm.ram.repository.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Which lifecycle an asset enters (job B6): a community lifecycle's selection rules together with
 * those of its master, as the best match for an asset merges them and checks them, and as a saved
 * community lifecycle keeps only its own rules. The workflow of the lifecycles has no states: the
 * team server that holds workflows is not run here.
 */
public class LifecycleStateChangeTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	private static Rule rule(RuleType type, String value) {
		Rule rule = new Rule();
		rule.setType(type);
		rule.setStringValue(value);
		return rule;
	}

	private static Lifecycle lifecycle(String name, Rule selection) {
		Lifecycle lifecycle = new Lifecycle();
		lifecycle.setName(name);
		Workflow workflow = new Workflow();
		workflow.setIdentifier("wf");
		lifecycle.setWorkflow(JAXBLinksUtil.getLink("wf", "internal/workflows/wf", workflow));
		lifecycle.setSelectionCondition(selection);
		return lifecycle;
	}

	private static Asset asset(String type, String... categories) {
		Asset asset = new Asset();
		asset.setType(JAXBLinksUtil.getLink(type, "internal/types/" + type));
		for (String category : categories) {
			asset.getCategories().add(JAXBLinksUtil.getLink(category, "internal/categories/" + category));
		}
		return asset;
	}

	@Test
	public void aCommunityLifecycleSelectsTheAssetsThatMeetItsMastersRulesAndItsOwn() throws Exception {
		LifecycleManager manager = new LifecycleManager();
		Lifecycle master = lifecycle("Master", rule(RuleType.ASSET_TYPE, "service"));
		Rule selection = manager.merge(master, lifecycle("Community", rule(RuleType.CATEGORIZATION, "finance"))).getSelectionCondition();
		assertTrue(LifecycleUtilities.checkRule(asset("service", "finance"), selection));
		assertFalse("the master's rule holds too", LifecycleUtilities.checkRule(asset("document", "finance"), selection));
		assertFalse(LifecycleUtilities.checkRule(asset("service", "sales"), selection));
	}

	@Test
	public void aSavedCommunityLifecycleKeepsTheRulesAddedBesideItsMasters() throws Exception {
		LifecycleManager manager = new LifecycleManager();
		Lifecycle master = lifecycle("Master", rule(RuleType.ASSET_TYPE, "service"));
		Lifecycle edited = manager.merge(master, lifecycle("Community", rule(RuleType.CATEGORIZATION, "finance")));
		edited.getSelectionCondition().getChildRules().add(rule(RuleType.CATEGORIZATION, "audited"));
		// saved as its own part only, then read back merged with its master, twice
		Lifecycle saved = manager.split(manager.merge(master, manager.split(edited)));
		Rule selection = manager.merge(master, saved).getSelectionCondition();
		assertTrue(LifecycleUtilities.checkRule(asset("service", "finance", "audited"), selection));
		assertFalse("both own rules hold", LifecycleUtilities.checkRule(asset("service", "finance"), selection));
	}
}
