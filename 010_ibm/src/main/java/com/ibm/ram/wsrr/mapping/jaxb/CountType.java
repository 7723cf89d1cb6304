package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * How a rule compares a count: exactly, at least or at most.
 */
public enum CountType {

	EXACTLY, ATLEAST, ATMOST
}
