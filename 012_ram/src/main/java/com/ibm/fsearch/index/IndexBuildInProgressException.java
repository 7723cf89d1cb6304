package com.ibm.fsearch.index;

/**
 * Thrown when another index builder holds the index lock, so this build stops at once.
 */
public class IndexBuildInProgressException extends IndexBuilderException {

	private static final long serialVersionUID = 1L;

	public IndexBuildInProgressException() {
		super("Another instance of index builder is already running"); //$NON-NLS-1$
	}
}
