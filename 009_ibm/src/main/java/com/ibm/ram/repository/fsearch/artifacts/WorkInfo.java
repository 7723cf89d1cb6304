package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.IndexDoc;

/**
 * The work that the SearchML parser hands to its indexing thread: the document to index, whether
 * there is work waiting, whether parsing is done, and whether the indexing thread failed for good.
 * Read and written under its own monitor.
 */
class WorkInfo {

	private IndexDoc doc;

	private boolean haveWork;

	private boolean done;

	private boolean unrecoverableError;

	public IndexDoc getDoc() {
		return doc;
	}

	public void setDoc(IndexDoc doc) {
		this.doc = doc;
	}

	public boolean isHaveWork() {
		return haveWork;
	}

	public void setHaveWork(boolean haveWork) {
		this.haveWork = haveWork;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isUnrecoverableError() {
		return unrecoverableError;
	}

	public void setUnrecoverableError(boolean unrecoverableError) {
		this.unrecoverableError = unrecoverableError;
	}
}
