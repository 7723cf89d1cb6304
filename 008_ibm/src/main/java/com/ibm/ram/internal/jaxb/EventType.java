package com.ibm.ram.internal.jaxb;

/**
 * The lifecycle events that run policies or reset votes.
 */
public enum EventType {
	ASSET_SAVE, STATE_ENTRANCE, TIMER;

	public String value() {
		return name();
	}

	public static EventType fromValue(String value) {
		return valueOf(value);
	}
}
