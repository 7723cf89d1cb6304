package com.ibm.ram.internal.jaxb;

/**
 * How a lifecycle rule compares, or joins its child rules.
 */
public enum RuleOperator {
	AND, EQUALS, GREATER_THAN_OR_EQUALS;

	public String value() {
		return name();
	}

	public static RuleOperator fromValue(String value) {
		return valueOf(value);
	}
}
