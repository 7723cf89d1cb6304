/*
 * Holds immutable flags that tell a loader which governor properties to fill, plus the options
 * passed on for loading each of its policies. The constructor is private, so FULL is the only
 * instance callers can get: it loads all five properties and the policies with
 * PolicyPropOptions.FULL.
 */
package com.ibm.ram.internal.jaxb.util;

/**
 * Which properties of a policy governor a REST answer loads, and how its policies are loaded.
 */
public class GovernorPropOptions {

	public static final GovernorPropOptions FULL = new GovernorPropOptions(true, true, true, true, true,
			PolicyPropOptions.FULL);

	private final boolean fName;
	private final boolean fDescription;
	private final boolean fModified;
	private final boolean fClassName;
	private final boolean fPolicies;
	private final PolicyPropOptions fPolicyPropOptions;

	private GovernorPropOptions(boolean name, boolean description, boolean modified, boolean className,
			boolean policies, PolicyPropOptions policyPropOptions) {
		fName = name;
		fDescription = description;
		fModified = modified;
		fClassName = className;
		fPolicies = policies;
		fPolicyPropOptions = policyPropOptions;
	}

	public boolean shouldLoadName() {
		return fName;
	}

	public boolean shouldLoadDescription() {
		return fDescription;
	}

	public boolean shouldLoadModified() {
		return fModified;
	}

	public boolean shouldLoadClassName() {
		return fClassName;
	}

	public boolean shouldLoadPolicies() {
		return fPolicies;
	}

	/**
	 * The options each policy is loaded with; in FULL these are PolicyPropOptions.FULL.
	 */
	public PolicyPropOptions getPolicyPropOptions() {
		return fPolicyPropOptions;
	}
}
