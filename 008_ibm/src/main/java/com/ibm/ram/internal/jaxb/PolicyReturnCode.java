package com.ibm.ram.internal.jaxb;

/**
 * The outcome of a policy run.
 */
public enum PolicyReturnCode {
	SUCCESS, INFO, WARNING, ERROR, PENDING;

	public String value() {
		return name();
	}

	public static PolicyReturnCode fromValue(String value) {
		return valueOf(value);
	}
}
