package com.ibm.websphere.servlet.session;

import javax.servlet.http.HttpSessionListener;

/**
 * Stand-in for the WebSphere servlet session API: a session listener that WebSphere also tells when a
 * session leaves its in-memory cache.
 */
public interface IBMSessionListener extends HttpSessionListener {

	void sessionRemovedFromCache(String sessionId);

}
