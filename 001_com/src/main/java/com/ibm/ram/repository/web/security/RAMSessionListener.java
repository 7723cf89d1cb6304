package com.ibm.ram.repository.web.security;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.SessionStatusManager;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class RAMSessionListener implements HttpSessionListener {

    /**
     * The holder class creates the logger on first use of getLogger.
     */
    private static class LoggerInstance {
        private static final Logger _instance = Logger.getLogger(RAMSessionListener.class);
    }
    private static Logger getLogger() {
        return LoggerInstance._instance;
    }

    public RAMSessionListener() {
    }

    public void sessionCreated(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        int push = UtilitiesCommon.pushNDC(
                "web"); //$NON-NLS-1$
        final RepositorySessionHandler s = 
            RepositorySessionHandler.getRepositorySessionHandler(
                    "web"); //$NON-NLS-1$
        // The handler is set up only around the debug logging, so every start is matched in the
        // finally block.
        s.startForThread();
        RepositorySessionHandler.SessionState sessionState = s.startSessionRequest(session.getId());
        try {
            if (getLogger().isDebugEnabled()) {
                getLogger().debug(
                        new StringBuilder("Session created with ID ")   //$NON-NLS-1$
                                .append(se.getSession().getId())
                                .toString());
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
        // Started before cleanup because sessionDestroyedRemoved reads the session ids back from
        // the handler.
        RepositorySessionHandler.SessionState sessionState = s.startSessionRequest(session.getId());
        
        if (getLogger().isDebugEnabled()) {
            getLogger().debug(
                    new StringBuilder("Destroying session with ID ")   //$NON-NLS-1$
                            .append(se.getSession().getId())
                            .toString());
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
     * Each step is guarded on its own, so a failed logout does not skip removing the session from
     * SessionStatusManager. deleteSessionData runs last and is not guarded.
     */
    protected void sessionDestroyedRemoved() {
        RepositorySessionHandler s = RepositorySessionHandler.getRepositorySessionHandler();
        String userid = LicenseManager.getManager().setUseridForSession(
                s.getSessionWARId(), null);
        // Logout runs only when a non-empty user id comes back for this session.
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
