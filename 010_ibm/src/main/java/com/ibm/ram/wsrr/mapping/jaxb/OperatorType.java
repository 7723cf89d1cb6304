package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * How a rule combines its child rules.
 */
public enum OperatorType {

	OR, AND
}
