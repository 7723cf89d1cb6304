/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** Told when the heartbeat loses the server. */
public class HeartbeatAdapter {
	public void reconnectFailed(HeartbeatEvent e) {
	}
}
