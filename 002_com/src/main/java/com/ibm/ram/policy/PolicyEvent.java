package com.ibm.ram.policy;

import com.ibm.ram.internal.jaxb.Asset;

/**
 * A change that a policy asks the server to make after it ran (see PolicyContext): event type 0
 * submits the asset as a new asset, event type 1 updates the policy's asset with its content.
 */
public class PolicyEvent {

	private final int eventType;

	private final Asset asset;

	public PolicyEvent(int eventType, Asset asset) {
		this.eventType = eventType;
		this.asset = asset;
	}

	public int getEventType() {
		return eventType;
	}

	public Asset getAsset() {
		return asset;
	}
}
