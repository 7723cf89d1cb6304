package com.ibm.ram.internal.scm.clearcase;

/**
 * A dynamic ClearCase view: its files are served by the view server, so the repository can store
 * files in it directly.
 */
public class DynamicView extends AbstractView {

	public DynamicView(String tag) {
		super(tag);
	}
}
