package com.ibm.websphere.asynchbeans;

/**
 * Stand-in for the WebSphere asynchronous beans API: told what happens on an EventSource.
 */
public interface EventSourceEvents {

	void listenerCountChanged(EventSource source, int oldCount, int newCount);

	void listenerExceptionThrown(EventSource source, Object listener, String methodName, Throwable exception);

	void unexpectedException(EventSource source, Object listener, Throwable exception);

}
