package com.ibm.ram.internal.jaxb;

/**
 * The lifecycle events that run a state's policies or reset its votes.
 */
public enum EventType {
	ACTION, ASSET_SAVE, DELETE, STATE_ENTRANCE, TIMER, VOTE;

	public String value() {
		return name();
	}

	public static EventType fromValue(String value) {
		return valueOf(value);
	}
}
