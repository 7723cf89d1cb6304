package com.ibm.websphere.asynchbeans;

/**
 * Stand-in for the WebSphere asynchronous beans API (not served by any registry): a piece of work
 * that a WorkManager of the application server runs on its own thread.
 */
public interface Work extends Runnable {

	/** Asks the work to stop soon. */
	void release();

}
