/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** The caller's side of a connection to a licence server. */
public interface ConnectionData {
	String getHostname();
}
