package com.ibm.ram.extension;

import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Policy;

import java.util.Locale;

/**
 * The base of a policy governor: an extension that offers a set of asset policies, which lifecycles
 * and reviews run on assets. The repository loads a governor by its class name and asks it for its
 * policies.
 */
public abstract class PolicyGovernor {

	/**
	 * @return every asset policy of this governor
	 */
	public abstract AssetPolicy[] getAssetPolicies();

	/**
	 * @return the policy of that id, or null
	 */
	public abstract Policy getPolicy(String id);

	public abstract String getName(Locale locale);

	public abstract String getDescription(Locale locale);

}
