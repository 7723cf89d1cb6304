package com.ibm.ram.internal.scm.clearcase;

/**
 * A snapshot ClearCase view: a copy of the files on the local disk.
 */
public class SnapshotView extends AbstractView {

	public SnapshotView(String tag) {
		super(tag);
	}
}
