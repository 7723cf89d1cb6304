package com.ibm.ram.internal.scm.clearcase;

/**
 * A ClearCase versioned object base, known by its tag (e.g. "\vobs\project" or "/vobs/project").
 */
public class VOB {

	private final String tag;

	public VOB(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String toString() {
		return tag;
	}
}
