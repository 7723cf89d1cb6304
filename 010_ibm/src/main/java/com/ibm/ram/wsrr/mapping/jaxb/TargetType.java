package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * Where a rule looks or an action acts: the repository or the service registry.
 */
public enum TargetType {

	RAM, WSRR
}
