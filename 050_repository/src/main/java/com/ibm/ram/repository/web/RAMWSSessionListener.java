/*
 * Releases per-session resources when the container destroys an HTTP session. A valid license
 * stored in the session is checked back in and its attribute removed. Repository session cleanup
 * then runs in finally blocks, so it happens even if license check-in throws.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.security.RAMLicense;
import com.ibm.ram.repository.security.SessionStatusManager;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Session listener
 */

public class RAMWSSessionListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent arg0) {
	}

	public void sessionDestroyed(HttpSessionEvent arg0) {
		HttpSession session = arg0.getSession();
		
		try {
			// free the license token if any
			Object value = session.getAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY);
			// A missing attribute is null, which fails instanceof, so sessions without a license
			// skip check-in.
			if (value instanceof RAMLicense) {
				RAMLicense lic = (RAMLicense) value;
				if (lic.isValid()) {
					LicenseHandler licHandler = LicenseHandler.getInstance();
					licHandler.checkinLicense(lic);
					session.removeAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY);
				}
			}
		} finally {
			RepositorySessionHandler sessionHandler = RepositorySessionHandler.getRepositorySessionHandler(RAMWSServletContextListener.WAR_ID);
			// The thread must be started before the session request can begin, and the end calls
			// below undo both.
			sessionHandler.startForThread();
			RepositorySessionHandler.SessionState sessionState = sessionHandler.startSessionRequest(arg0.getSession().getId());
			try {
				SessionStatusManager.getInstance().removeSession(arg0.getSession().getId());
			} finally {
				try {
					sessionHandler.deleteSessionData();
				} finally {
					// Runs even if deleting session data fails, so the thread and request state
					// are always closed.
					sessionHandler.endSessionRequest(sessionState);
					sessionHandler.endForThread();
				}
			}
		}
	}

}
