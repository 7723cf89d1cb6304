/*
 * Supplies this governor's policies on demand. A map from policy ID to policy is built on first
 * use and holds one ServiceValidationPolicy; both the array listing and the lookup by ID read that
 * map. Name and description are localized strings from the message bundle.
 */
package com.ibm.ram.service.validation.policy;

import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.service.validation.policy.bundles.Messages;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServiceValidationPolicyGovernor extends PolicyGovernor {

    private volatile Map<String, Policy> policies;

    public AssetPolicy[] getAssetPolicies() {
        Collection<Policy> policiesCollection = getPolicies().values();
        return policiesCollection.toArray(new AssetPolicy[policiesCollection.size()]);
    }

    public String getName(Locale locale) {
        return Messages.getString("name_ServiceValidationGovernor", locale); //$NON-NLS-1$
    }

    public String getDescription(Locale locale) {
        return Messages.getString("desc_ServiceValidationGovernor", locale); //$NON-NLS-1$
    }

    public Policy getPolicy(String id) {
        return getPolicies().get(id);
    }

    private Map<String, Policy> getPolicies() {
    	// Unlocked fast path. initPolicies checks again under its lock, so concurrent first calls
    	// still build the map only once.
    	if (policies == null) {
    		initPolicies();
    	}
        return policies;
    }

    private synchronized void initPolicies() {
        if (policies != null) {
            return;
        }
        Map<String, Policy> map = new HashMap<String, Policy>();
        Policy policy = new ServiceValidationPolicy(this);
        map.put(policy.getID(), policy);
        // Assigned only after the entry is added, so a reader of the volatile field never sees a
        // half-filled map.
        policies = map;
    }

}
