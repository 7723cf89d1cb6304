package com.ibm.ram.internal.scm.clearcase;

/**
 * A ClearCase view, known by its tag.
 */
public abstract class AbstractView {

	private final String tag;

	private boolean ucm;

	protected AbstractView(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/** Whether the view is attached to a UCM stream. */
	public boolean isUCM() {
		return ucm;
	}

	public void setUCM(boolean ucm) {
		this.ucm = ucm;
	}

	public String toString() {
		return tag;
	}
}
