package com.ibm.websphere.asynchbeans;

/**
 * Stand-in for the WebSphere asynchronous beans API: the application server's thread pool, looked up
 * in JNDI. Only WebSphere hands one in; the embedded Tomcat start uses the program's Tomcat path.
 */
public interface WorkManager {

	void startWork(Work work) throws WorkException;

	/**
	 * @param isDaemon true for a work that runs as long as the server does
	 */
	void startWork(Work work, boolean isDaemon) throws WorkException;

	/**
	 * @param startTimeout milliseconds within which the work must start
	 * @param listener told of the work's progress, or null
	 */
	void startWork(Work work, long startTimeout, WorkListener listener) throws WorkException;

	EventSource createEventSource();

}
