package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * The review configuration for a policy-driven review system.  Most of the work is done in the
 * ReviewConfiguration base class.
 */
public class PolicyReviewConfiguration extends ReviewConfiguration {

	public PolicyReviewConfiguration() {

	}

	public PolicyReviewConfiguration(Map serializedReviewConfiguration) throws IRepositoryAccess.UserNotFoundException {
		super(serializedReviewConfiguration);
	}

	/**
	 * This adds nothing beyond the base class, so the serialized map is exactly what
	 * ReviewConfiguration produces.
	 */
	@Override
	protected void contributeToSerializeMap(HashMap toReturn) {
		super.contributeToSerializeMap(toReturn);
	}

	/**
	 * This gives the same XML-encoded form that PolicyDrivenReviewProcess.getConfiguration
	 * returns.
	 */
	public String toString() {
		return Utilities.encodeToXML(serialize());
	}
}
