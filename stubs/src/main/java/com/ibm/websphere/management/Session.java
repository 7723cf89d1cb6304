/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management;

/** A configuration session: an id that groups the changes of one client. */
public class Session implements java.io.Serializable {

	private static long last;

	private final String id;

	public Session() {
		synchronized (Session.class) {
			id = String.valueOf(++last);
		}
	}

	public String toString() {
		return id;
	}
}
