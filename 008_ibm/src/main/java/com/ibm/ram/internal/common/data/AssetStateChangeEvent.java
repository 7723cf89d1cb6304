package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.EventType;

import java.util.HashSet;
import java.util.Set;

/**
 * An action moves an asset into a state. One event follows a chain of state changes and keeps the
 * states that the chain has entered, so that no state is entered twice.
 */
public class AssetStateChangeEvent extends Event {

	private Action fAction;

	private final Set<String> fStatesVisited = new HashSet<String>();

	public EventType getType() {
		return EventType.STATE_ENTRANCE;
	}

	public void setAction(Action action) {
		fAction = action;
	}

	/**
	 * The identifiers of the states entered so far.
	 */
	public Set<String> getStatesVisited() {
		return fStatesVisited;
	}
}
