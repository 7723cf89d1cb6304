/*
 * Built-in policy governor that lazily creates one instance of each bundled policy, each bound to
 * this governor, and serves them by ID or as an array. Both lookups go through the synchronized
 * getPolicies, which fills the map on first use, so every later call sees the same instances.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.repository.core.CoreMessages;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RAMPolicyGovernor extends PolicyGovernor {

	/**
	 * Map from policy ID to policy; null until the first lookup.
	 */
	private Map policies;
	
	@Override
	public AssetPolicy[] getAssetPolicies()
	{
		Collection policiesCollection = getPolicies().values();
		// Array order follows HashMap iteration, not the order in which initPolicies adds the
		// policies.
		return (AssetPolicy[]) policiesCollection.toArray(new AssetPolicy[policiesCollection.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.extension.PolicyGovernor#getName(java.util.Locale)
	 */
	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_RAMPolicyGovernor", locale); //$NON-NLS-1$
	}
	/* (non-Javadoc)
	 * @see com.ibm.ram.extension.PolicyGovernor#getDescription(java.util.Locale)
	 */
	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_RAMPolicyGovernor", locale); //$NON-NLS-1$
	}
	/* (non-Javadoc)
	 * @see com.ibm.ram.extension.PolicyGovernor#getPolicy(java.lang.String)
	 */
	@Override
	public Policy getPolicy(String id) {
		// Returns null for an unknown ID.
		return (Policy)getPolicies().get(id);
	}
	
	/**
	 * Synchronized so that concurrent first calls build the map only once.
	 */
	private synchronized Map getPolicies() {
		if (policies == null) initPolicies();
		return policies;
	}
	
	private synchronized void initPolicies() {
		// Keyed by getID, so a policy reporting an ID already present replaces the earlier entry.
		policies = new HashMap();
		Policy policy;
		
		policy = new ScanArtifactPolicy(this);
		policies.put(policy.getID(), policy);
		
		policy = new UniqueNamedAssetPolicy(this);
		policies.put(policy.getID(), policy);
		
		policy = new ValidLinkPolicy(this);
		policies.put(policy.getID(), policy);
		
		policy = new VersioningPolicy(this);
		policies.put(policy.getID(), policy);
		
		RelationshipConstraintPolicy constraintPolicy = new RelationshipConstraintPolicy(this);
		policies.put(constraintPolicy.getID(), constraintPolicy);

		// The policies that lifecycle states run on their events
		Policy[] lifecyclePolicies = new Policy[] { new ExpirationPolicy(this), new DLAGenerationPolicy(this),
				new ModifyOwnerPolicy(this), new ModifyReviewerPolicy(this), new RelationshipValidationPolicy(this),
				new ArtifactValidationPolicy(this), new CategorizeAssetPolicy(this), new CategoryValidationPolicy(this),
				new AppendArtifactsPolicy(this), new CopyAttributePolicy(this), new ReviewersFromGroupPolicy(this) };
		// The lifecycle policies go into the same map as the ones above, so getPolicy and
		// getAssetPolicies return them alike.
		for (int i = 0; i < lifecyclePolicies.length; i++) {
			policies.put(lifecyclePolicies[i].getID(), lifecyclePolicies[i]);
		}
		
	}	

}
