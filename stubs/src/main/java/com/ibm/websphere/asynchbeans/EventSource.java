package com.ibm.websphere.asynchbeans;

/**
 * Stand-in for the WebSphere asynchronous beans API: fires an interface's methods on every listener
 * added to it that implements that interface.
 */
public interface EventSource {

	void addListener(Object listener);

	void removeListener(Object listener);

	/**
	 * @return an object of the interface whose calls go to every listener that implements it
	 */
	Object getEventTrigger(Class listenerInterface);

}
