package com.ibm.websphere.security.auth;

import com.ibm.websphere.security.WSSecurityException;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

/**
 * Stand-in for the WebSphere security API: the subject that the current thread runs as. Outside
 * WebSphere there is none: asking for it fails, saying so (ServerAccess then keeps the
 * application's non-WebSphere path).
 */
public class WSSubject {

	private WSSubject() {
	}

	public static Subject getRunAsSubject() throws WSSecurityException {
		throw new WSSecurityException("Not running in WebSphere: no run-as subject"); //$NON-NLS-1$
	}

	/**
	 * Runs the action as the subject.
	 */
	public static Object doAs(Subject subject, PrivilegedAction<?> action) {
		return Subject.doAs(subject, action);
	}

}
