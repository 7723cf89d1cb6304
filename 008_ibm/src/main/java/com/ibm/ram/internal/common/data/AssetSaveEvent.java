package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.EventType;

/**
 * An asset was saved; the first save of an asset in a lifecycle also enters its first state.
 */
public class AssetSaveEvent extends Event {

	private boolean fInitialSave;

	public EventType getType() {
		return EventType.ASSET_SAVE;
	}

	public boolean isInitialSave() {
		return fInitialSave;
	}

	public void setInitialSave(boolean initialSave) {
		fInitialSave = initialSave;
	}
}
