package com.ibm.ram.rtc.access;

/**
 * A reference to an item of the Jazz server (a project area, lifecycle, state history...), kept
 * in its serialized form so that it can be stored in the repository's configuration and turned
 * into a handle again in a later session.
 */
public class Handle<T> {

	private final String serializedItemHandle;

	Handle(String serializedItemHandle) {
		this.serializedItemHandle = serializedItemHandle;
	}

	public String getSerializedItemHandle() {
		return serializedItemHandle;
	}
}
