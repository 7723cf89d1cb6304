/*
 * Keeps per-thread repository session state: a session id, its temp-folder path, a war id, the
 * current user and a repository access object. The static getters install or adapt the thread's
 * SessionHandler, and cloneRepositorySessionHandler copies a handler with a fresh session number.
 * startSessionRequest and endSessionRequest bracket a nested request: the first saves the prior
 * id, locale, time zone and repository in a SessionState and switches the id, and the second
 * restores them and releases any repository access opened in between. Every change of session id
 * recomputes the temp path.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.RAMLicenseException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class RepositorySessionHandler extends SessionHandler {
	
	/**
	 * Shared source of session numbers; this class only increments it while holding the class
	 * lock.
	 */
	public static int SESSION_COUNTER = 1;
	private String sessionId;
	private String warId;
	
	/**
	 * Derived from the session id by setSessionId; id "7" gives "/session/7/", and a null id gives
	 * null.
	 */
	private String tempPath; // computed by session.

	/**
	 * Not serialized, and cleared by clone, so a copied handler does not carry the repository
	 * access of the original.
	 */
	private transient IRepositoryAccess repo;
	private IUser currentUser;
	
	public static RepositorySessionHandler getRepositorySessionHandler() {
		return (RepositorySessionHandler)primGetSessionHandler();
	}
	
	public static RepositorySessionHandler getRepositorySessionHandler(String warId) {
		SessionHandler s = primGetSessionHandler();
		if (s == null) {
			// With no handler on the thread a new one is installed, a plain SessionHandler is
			// replaced by a repository handler built from it, and an existing repository handler
			// just takes the new war id.
			setSessionHandler(s = new RepositorySessionHandler(warId));
		} else if (!(s instanceof RepositorySessionHandler)) {
			setSessionHandler(s = new RepositorySessionHandler(s, warId));
		} else {
			((RepositorySessionHandler)s).setWarId(warId);
		}
		
		return (RepositorySessionHandler)s;
	}
	
	public static RepositorySessionHandler cloneRepositorySessionHandler(RepositorySessionHandler handler) {
		try {
			RepositorySessionHandler s;
			s = (RepositorySessionHandler)handler.clone();
			setSessionHandler(s);
			int sessionNumber;
			synchronized(RepositorySessionHandler.class) {
				sessionNumber = SESSION_COUNTER++;
			}
			String sessionid = String.valueOf(sessionNumber);
			// Numbers whose temp directory already exists are skipped; if "/session/5/" exists,
			// the counter moves on to 6, so a clone does not share another session's files.
			while (StorageAccess.doesTempDirectoryExist(getSessionPath(sessionid))) {
				synchronized(RepositorySessionHandler.class) {
					sessionNumber = SESSION_COUNTER++;
				}
				sessionid = String.valueOf(sessionNumber);
			}
			// The SessionState returned here is discarded; switching to the new id also gives the
			// clone its own temp path.
			s.startSessionRequest(sessionid);
			s.startForThread();
			
			return s;
		} catch (CloneNotSupportedException e) {
		}
		
		// A failed clone gives null, so callers must check the result.
		return null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		RepositorySessionHandler s = (RepositorySessionHandler)super.clone();
		s.repo = null;
		return s;
	}

	protected RepositorySessionHandler(String warId) {
		super();
		setWarId(warId);
	}

	protected RepositorySessionHandler(SessionHandler s, String warId) {
		super(s);
		setWarId(warId);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getWarId() {
		return warId;
	}

	/**
	 * @return the user that the session or job works for
	 */
	public IUser getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(IUser currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Allocates to the current user the license that the policy gives; a user who gets none is
	 * refused the request.
	 */
	public void allocateLicense(SecurityManager.LicensePolicy policy) {
		try {
			currentUser.allocateLicense(policy);
		} catch (RAMLicenseException e) {
			// The license failure is rethrown as an entitlement failure for the current user,
			// keeping the license exception as its cause.
			throw new RAMEntitlementException(currentUser.getUid(), -1, e);
		}
	}
	
	void setWarId(String warId) {
		this.warId = warId;		
	}
	
	public static class SessionState {
		String sessionId;
		Locale locale;
		TimeZone timezone;
		IRepositoryAccess repo;
	}

	IRepositoryAccess getRepo() {
		return repo;
	}

	void setRepo(IRepositoryAccess repo) {
		this.repo = repo;
	}

	public SessionState startSessionRequest(String sessionId) {
		try {
			// With no current session there is nothing to save, so null is returned and a later
			// endSessionRequest(null) resets everything; the finally block switches to the new id
			// in both cases.
			if(this.sessionId == null) {
				return null;
			}
			
			SessionState state = new SessionState();
			state.sessionId = this.sessionId;
			state.locale = locale;
			state.timezone = timezone;
			state.repo = repo;
			return state;
		}
		finally {
			setSessionId(sessionId);
		}
	}
	
	public void endSessionRequest(SessionState state) {
		// A null state means a full reset: the repository access is released and the id, locale,
		// time zone and repository are cleared.
		if (state == null) {
			if (repo != null) {
				((RAMSchemaAccess)repo).releaseSchemaAccess();
			}
			setSessionId(null);
			resetLocale();
			resetTimeZone();
			repo = null;
		} else {
			// The current repository is released only when it differs from the saved one, because
			// the saved one is restored and still serves the outer request.
			if (repo != null && repo != state.repo) {
				((RAMSchemaAccess)repo).releaseSchemaAccess();
			}
			setSessionId(state.sessionId);
			setLocale(state.locale);
			setTimeZone(state.timezone);
			repo = state.repo;
		}
	}


	public boolean removeSession() {
		// Clears this handler's session state and releases its repository before the base class
		// removes the session.
		endSessionRequest(null);
		return super.removeSession();
	}

	private String setSessionId(String sessionId) {
		String oldId = this.sessionId;
		this.sessionId = sessionId;
		tempPath = getSessionPath(sessionId);
		return oldId;
	}

	protected static String getSessionPath(String sessionId) {
		return sessionId != null ? "/session/" + sessionId + "/" : null;
	}

	public void deleteSessionData() {
		if (Utilities.isEmptyString(sessionId) || Utilities.isEmptyString(warId)) {
			// Requiring both ids means the delete never runs with a null temp path.
			throw new IllegalArgumentException("Cannot have session id or war id be null or empty."); //$NON-NLS-1$
		}
		StorageAccess.deleteTempDirectory(tempPath, true);
	}
	
	/**
	 * This will reset the session id (but not the warId).
	 */
	public void resetSessionId() {
		setSessionId(null);
	}
	
	public File getSessionTempFolder() {
		// The folder sits under the war temp folder; session id "7" gives that folder plus
		// "/session/7/".
		return new File(StorageAccess.getWarTempFolder(), getSessionPath(getSessionId()));
	}
	
	public Cache getCache() {
		return Cache.getCache(getWarId());
	}

}
