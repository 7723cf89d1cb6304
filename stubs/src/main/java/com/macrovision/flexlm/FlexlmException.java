/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** A library failure with its major and minor error codes. */
public class FlexlmException extends Exception {
	private final int major;
	private final int minor;
	public FlexlmException(int major, int minor, String message) {
		super(message);
		this.major = major;
		this.minor = minor;
	}
	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
	public String getBasicMessage() {
		return getMessage();
	}
}
