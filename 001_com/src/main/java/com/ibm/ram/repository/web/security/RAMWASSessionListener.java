/*
 * Extends the web session listener for WebSphere's session cache: when the container removes a
 * session from its cache, it runs the same cleanup as session destruction, inside a "web" handler
 * scope bound to the given session id.
 */
package com.ibm.ram.repository.web.security;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.websphere.servlet.session.IBMSessionListener;

import org.apache.log4j.Logger;

public class RAMWASSessionListener extends RAMSessionListener implements
		IBMSessionListener {

    private static class LoggerInstance {
        /**
         * Named after the parent listener with a ".was" suffix, so its debug output can be turned
         * on separately from the parent's.
         */
        private static final Logger _instance = Logger.getLogger("com.ibm.ram.repository.web.security.RAMSessionListener.was"); //$NON-NLS-1$
    }
    private static Logger getLogger() {
        return LoggerInstance._instance;
    }
	/**
    * This method is called when the session is removed from the cache.  It emulates the methods found in RAMSessionListener.
	 */
	public void sessionRemovedFromCache(String sessionId) {
        // Same setup order as sessionDestroyed, using the id passed by the container in place of
        // an HttpSession.
        int push = UtilitiesCommon.pushNDC(
                "web"); //$NON-NLS-1$
        final RepositorySessionHandler s = 
            RepositorySessionHandler.getRepositorySessionHandler(
                    "web"); //$NON-NLS-1$
        s.startForThread();
        RepositorySessionHandler.SessionState sessionState = s.startSessionRequest(sessionId);
        
        if (getLogger().isDebugEnabled()) {
            getLogger().debug(
                    "Session removed from cache with ID "   //$NON-NLS-1$
                            + sessionId);
        }
        try {
            // The inherited cleanup reads the session ids from the handler, so it must run while
            // sessionState is open; the finally block closes it in reverse order.
            sessionDestroyedRemoved();
        } finally {
            s.endSessionRequest(sessionState);
            s.endForThread();
            UtilitiesCommon.popNDC(push);
        }
	}

}
