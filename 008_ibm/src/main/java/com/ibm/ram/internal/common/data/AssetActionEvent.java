package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.State;

/**
 * A user took an action on an asset in a state.
 */
public class AssetActionEvent extends Event {

	private Action fAction;

	private State fState;

	public EventType getType() {
		return EventType.ACTION;
	}

	public Action getAction() {
		return fAction;
	}

	public void setAction(Action action) {
		fAction = action;
	}

	public void setState(State state) {
		fState = state;
	}
}
