package com.ibm.ram.internal.client.util;

import com.ibm.ram.internal.client.RAMMappings;

/**
 * What the session manager keeps for one session: the mappings that copying assets between
 * repositories builds up.
 */
public class SessionStore {

	private final RAMMappings mappings = new RAMMappings();

	public RAMMappings getMappings() {
		return mappings;
	}
}
