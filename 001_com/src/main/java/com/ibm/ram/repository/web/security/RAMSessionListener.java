/*
 * Sets up the "web" context when it starts: logging, cluster notifications and the "web" cache. It
 * then publishes an already released CountDownLatch that RAMServletFilter checks before serving
 * requests, and releases these resources when the context is destroyed. Session creation and
 * destruction each run inside a "web" handler scope bound to the session id. Destruction clears
 * the session's license user, logs that user out, removes the session from SessionStatusManager
 * and deletes the session data.
 */
package com.ibm.ram.repository.web.security;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.logging.Log4JController;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.SessionStatusManager;

import java.util.concurrent.CountDownLatch;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class RAMSessionListener implements HttpSessionListener, ServletContextListener {

    /**
     * Holder class, so the logger is created on the first getLogger call rather than when the
     * listener class loads.
     */
    private static class LoggerInstance {
        private static final Logger _instance = Logger.getLogger(RAMSessionListener.class);
    }
    private static Logger getLogger() {
        return LoggerInstance._instance;
    }

    public RAMSessionListener() {
    }

    /**
     * Sets up the "web" context as RAMWSServletContextListener does the "ws" one (logging, cluster
     * notifications, cache), then releases the latch that RAMServletFilter waits for.
     */
    public void contextInitialized(ServletContextEvent e) {
        Log4JController.INSTANCE.initializeForContext("web"); //$NON-NLS-1$
        NotificationManager.getManager().initializeForContext("web"); //$NON-NLS-1$
        try {
            Cache.setCache("web", new Cache()); //$NON-NLS-1$
        } catch (Cache.CacheAlreadyExistsException ex) {
            getLogger().error("", ex); //$NON-NLS-1$
        }
        // The latch is stored before countDown, so the filter's getCount check passes once this
        // method has finished.
        CountDownLatch initialized = new CountDownLatch(1);
        e.getServletContext().setAttribute("com.ibm.ram.context.initialized", initialized); //$NON-NLS-1$
        initialized.countDown();
    }

    public void contextDestroyed(ServletContextEvent e) {
        NotificationManager.getManager().releaseForContext();
        Cache.removeCache("web"); //$NON-NLS-1$
        Log4JController.INSTANCE.releaseForContext("web"); //$NON-NLS-1$
    }

    public void sessionCreated(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        int push = UtilitiesCommon.pushNDC(
                "web"); //$NON-NLS-1$
        final RepositorySessionHandler s = 
            RepositorySessionHandler.getRepositorySessionHandler(
                    "web"); //$NON-NLS-1$
        // Opens the handler scope only around a debug log line; the finally block closes the scope
        // in the reverse order it was opened.
        s.startForThread();
        RepositorySessionHandler.SessionState sessionState = s.startSessionRequest(session.getId());
        try {
            if (getLogger().isDebugEnabled()) {
                getLogger().debug(
                        "Session created with ID "   //$NON-NLS-1$
                                + se.getSession().getId());
            }
        } finally {
            s.endSessionRequest(sessionState);
            s.endForThread();
            UtilitiesCommon.popNDC(push);
        }
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        int push = UtilitiesCommon.pushNDC(
                "web"); //$NON-NLS-1$
        final RepositorySessionHandler s = 
            RepositorySessionHandler.getRepositorySessionHandler(
                    "web"); //$NON-NLS-1$
        s.startForThread();
        // sessionDestroyedRemoved reads the session ids back from the handler, so it has to run
        // between startSessionRequest and endSessionRequest, as it does here.
        RepositorySessionHandler.SessionState sessionState = s.startSessionRequest(session.getId());
        
        if (getLogger().isDebugEnabled()) {
            getLogger().debug(
                    "Destroying session with ID "   //$NON-NLS-1$
                            + se.getSession().getId());
        }
        try {
            sessionDestroyedRemoved();
        } finally {
            s.endSessionRequest(sessionState);
            s.endForThread();
            UtilitiesCommon.popNDC(push);
        }
    }
    
    /**
     * Logout and session-status removal each catch Throwable, so a failure in either still lets
     * deleteSessionData run.
     */
    protected void sessionDestroyedRemoved() {
        RepositorySessionHandler s = RepositorySessionHandler.getRepositorySessionHandler();
        // Clearing the session's license user returns the previous user id; only a non-empty
        // result leads to a logout.
        String userid = LicenseManager.getManager().setUseridForSession(
                s.getSessionWARId(), null);
        if (!UtilitiesCommon.isEmptyString(userid)) {
            try {
                com.ibm.ram.repository.security.SecurityManager.getManager().logoutUser(userid);
            } catch (Throwable e) {
                getLogger().error(
                        "Error deregistering user from license manager", e); //$NON-NLS-1$
            }
        }
        try {
            SessionStatusManager.getInstance().removeSession(
                    s.getSessionId());
        } catch (Throwable t) {
            getLogger().error(
                    "Error removing user session from session status manager in the web", t); //$NON-NLS-1$
        }
        s.deleteSessionData();
    }

}
