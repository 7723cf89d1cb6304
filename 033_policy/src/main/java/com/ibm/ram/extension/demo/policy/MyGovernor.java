/*
 * Holds this extension's policies in a map keyed by each policy's ID, and builds the map lazily on
 * first access. getAssetPolicies returns all of them as an array, and getPolicy looks one up by
 * ID. Both go through getPolicies, which fills the map once. Each policy is constructed with this
 * governor and hands it back from getPolicyGovernor.
 */
package com.ibm.ram.extension.demo.policy;

import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Policy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyGovernor extends PolicyGovernor {

	/**
	 * Raw map from policy ID string to Policy; it is null until initPolicies first runs.
	 */
	private Map policies;

	public AssetPolicy[] getAssetPolicies() {

		// get all the policies, put them in an array, and return it
		Collection policiesCollection = getPolicies().values();
		// toArray into an AssetPolicy array works because each of the five stored policies extends
		// AssetPolicy; an entry of another type would throw ArrayStoreException.
		AssetPolicy[] policies = (AssetPolicy[]) policiesCollection.toArray(new AssetPolicy[policiesCollection.size()]);

		return policies;
	}

	public String getName(Locale locale) {
		return "Company X Policy Enforcement";
	}

	public String getDescription (Locale locale) {
		return "A sample governor with a few policies.";
	}

	public Policy getPolicy(String id) {

		// An unknown ID yields null from the map lookup.
		return (Policy) getPolicies().get(id);

	}

	private synchronized Map getPolicies() {

		// The method is synchronized, so the null check and the initialization run once even when
		// callers arrive concurrently.
		if (policies == null) {
			initPolicies();
		}

		return policies;
	}

	private synchronized void initPolicies() {
		policies = new HashMap();

		Policy policy = new MyPolicy(this);
		// Entries are keyed by getID(), so two policies with the same ID would leave only the one
		// put later.
		policies.put(policy.getID(), policy);

		policy = new OddMinutePolicy(this);
		policies.put(policy.getID(), policy);

		policy = new AssetMessagesPolicy(this);
		policies.put(policy.getID(), policy);

		policy = new ArtifactMessagesPolicy(this);
		policies.put(policy.getID(), policy);
		
		policy = new WSIPolicy(this);
		policies.put(policy.getID(), policy);
		
	}

}
