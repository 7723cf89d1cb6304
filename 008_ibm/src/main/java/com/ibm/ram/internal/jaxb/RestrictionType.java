package com.ibm.ram.internal.jaxb;

/**
 * How a scoping limits the communities that it names.
 */
public enum RestrictionType {
	NOT_RESTRICTED, RESTRICTED_TO, RESTRICTED_FROM
}
