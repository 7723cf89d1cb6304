package com.ibm.ram.internal.common.data.lifecycle.events;

import com.ibm.ram.internal.jaxb.Lifecycle;

/**
 * What handling a lifecycle event did: whether the asset changed state, and the lifecycle that
 * it ended in.
 */
public class EventResult {

	private boolean fStateChanged;

	private Lifecycle fLifecycle;

	public boolean isStateChanged() {
		return fStateChanged;
	}

	public void setStateChanged(boolean stateChanged) {
		fStateChanged = stateChanged;
	}

	public Lifecycle getLifecycle() {
		return fLifecycle;
	}

	public void setLifecycle(Lifecycle lifecycle) {
		fLifecycle = lifecycle;
	}
}
