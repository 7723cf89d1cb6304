package com.ibm.ram.repository.security;

import com.ibm.ram.repository.sdo.Entitlement;

/**
 * The entitlements that a user has in one community.
 */
public interface IEntitlmentCheckList {

	public boolean isEntitled(Entitlement entitlement);

	/**
	 * True when the user may create assets only through a role that tests assets.
	 */
	public boolean isNonstandardCreateAsset();

	public int getEntitlmentCounter();
}
