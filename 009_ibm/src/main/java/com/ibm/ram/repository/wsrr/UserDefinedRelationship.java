package com.ibm.ram.repository.wsrr;

/**
 * A named user-defined relationship of a service-registry object to other objects (their bsrURIs).
 */
public class UserDefinedRelationship {

	private String name;

	private String[] targets;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getTargets() {
		return targets;
	}

	public void setTargets(String[] targets) {
		this.targets = targets;
	}
}
