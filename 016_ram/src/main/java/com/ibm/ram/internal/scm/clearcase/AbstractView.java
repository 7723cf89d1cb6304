package com.ibm.ram.internal.scm.clearcase;

/**
 * A ClearCase view, known by its tag.
 */
public abstract class AbstractView {

	private final String tag;

	protected AbstractView(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String toString() {
		return tag;
	}
}
