package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.EventType;

/**
 * An asset is to be deleted.
 */
public class AssetDeleteEvent extends Event {

	public EventType getType() {
		return EventType.DELETE;
	}
}
