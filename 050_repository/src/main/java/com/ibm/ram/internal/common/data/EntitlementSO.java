package com.ibm.ram.internal.common.data;

/**
 * An entitlement (a right in a community) with its display name, as the entitlement report writes it.
 */
public class EntitlementSO {

	private int id;

	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
