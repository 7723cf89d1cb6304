/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.cmdframework;

public interface CommandResult {

	boolean isSuccessful();

	Object getResult();

	Throwable getException();

	String[] getMessages();
}
