/*
 * Lists the kinds of lifecycle rule, converted to and from text by their exact constant names.
 */
package com.ibm.ram.internal.jaxb;

/**
 * What a lifecycle rule tests.
 */
public enum RuleType {
	COMPOUND, ASSET_TYPE, CATEGORIZATION, MANUAL_ACTION, POLICY_RESULT, VOTE_RESULT, INDIVIDUAL_VOTES, GROUP_VOTES;

	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for an unknown or miscased name.
	 */
	public static RuleType fromValue(String value) {
		return valueOf(value);
	}
}
