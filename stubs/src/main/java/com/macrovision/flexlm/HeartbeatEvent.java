/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** A heartbeat happening. */
public class HeartbeatEvent extends java.util.EventObject {
	public HeartbeatEvent(Object source) {
		super(source);
	}
}
