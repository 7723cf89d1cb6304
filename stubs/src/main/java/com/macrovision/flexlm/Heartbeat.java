/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** Keeps a connection to the server alive. */
public interface Heartbeat {
	void setHeartbeatBlocked(boolean blocked);
	void addHeartbeatListener(HeartbeatAdapter listener);
}
