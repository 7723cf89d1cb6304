package com.ibm.ram.rtc.access;

import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.sql.Timestamp;

/**
 * A lifecycle work item of the Jazz server, held by the repository while it changes it: the
 * action to run on the next update, the state it is in, and the state history that its last
 * state change opened.
 */
public class JzLifecycle {

	private final Handle<Lifecycle> handle;

	private String stateIdentifier;

	String actionIdentifier;

	Timestamp actionTime;

	private JzStateHistory newStateHistory;

	/** The work item as it was read: an update of another state of it collides. */
	final IWorkItem workItem;

	JzLifecycle(IWorkItem workItem, JzStateHistory newStateHistory) {
		this.workItem = workItem;
		this.handle = new Handle<Lifecycle>(workItem.getItemId().getUuidValue());
		this.stateIdentifier = workItem.getState();
		this.newStateHistory = newStateHistory;
	}

	public Handle<Lifecycle> getHandle() {
		return handle;
	}

	public String getStateIdentifier() {
		return stateIdentifier;
	}

	/**
	 * The action that the next JazzClient.update runs on the work item, at the time.
	 */
	public void setAction(String actionIdentifier, Timestamp time) {
		this.actionIdentifier = actionIdentifier;
		this.actionTime = time;
	}

	/**
	 * The state history that the last state change opened, or null when it opened none.
	 */
	public JzStateHistory getNewStateHistory() {
		return newStateHistory;
	}

	/**
	 * Lets go of the work item: the action set on it and not updated is dropped.
	 */
	public void release() {
		actionIdentifier = null;
		actionTime = null;
	}
}
