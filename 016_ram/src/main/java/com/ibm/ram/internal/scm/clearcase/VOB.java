package com.ibm.ram.internal.scm.clearcase;

/**
 * A ClearCase versioned object base, known by its tag (e.g. "\vobs\project" or "/vobs/project").
 */
public class VOB {

	private final String tag;

	private String serverHost;

	private String description;

	public VOB(String tag) {
		this.tag = tag;
	}

	/**
	 * A VOB with what ClearCase lists of it: the host that serves it and its comment.
	 */
	public VOB(String tag, String serverHost, String description) {
		this.tag = tag;
		this.serverHost = serverHost;
		this.description = description;
	}

	public String getTag() {
		return tag;
	}

	/** The host that serves the VOB; null where the VOB was known by its tag only. */
	public String getServerHost() {
		return serverHost;
	}

	/** The VOB's comment; null where the VOB was known by its tag only. */
	public String getDescription() {
		return description;
	}

	public String toString() {
		return tag;
	}
}
