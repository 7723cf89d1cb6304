package com.ibm.ram.repository.web.security;

import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserSearchUtilities;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * The user of a web UI session, kept in the session attribute "loginUser". The user is the one
 * that the container authenticated (the pages under /secure ask for it), else the anonymous user.
 */
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The login page, which sends the user on to its parameter "origin". */
	public static final String LOGIN_PAGE = "/secure/loginProxy.faces"; //$NON-NLS-1$

	private transient IUser user;

	public IUser getUser() {
		return user;
	}

	public String getUid() {
		return user == null ? null : user.getUid();
	}

	public boolean isAnonymous() {
		return user == null || user.isAnonymous();
	}

	/**
	 * The user of the request: logged in again when the container authenticated another user than
	 * the one held, or when forced.
	 * 
	 * @param force
	 *            whether to log the user in again even if it is unchanged
	 */
	public IUser refreshUser(HttpServletRequest request, boolean force) {
		String remoteUser = request.getRemoteUser();
		boolean changed = remoteUser != null ? user == null || !remoteUser.equals(user.getUid()) : user == null || !user.isAnonymous();
		if (force || changed) {
			user = SecurityManager.getManager().loginUser(remoteUser);
			// a user who signs in for the first time is registered (stored) as one
			IUser registered = UserSearchUtilities.registerUser(user);
			if (registered != null) {
				user = registered;
			}
			LicenseManager.getManager().setUseridForSession(RepositorySessionHandler.getRepositorySessionHandler().getSessionWARId(),
					user.isAnonymous() ? null : user.getUid());
		}
		return user;
	}

	/**
	 * The login page's path (below the context root) that sends the user on to origin.
	 */
	public static String getLoginAction(IUser user, HttpServletRequest request, String origin) {
		return getRedirectAction(LOGIN_PAGE, origin, null);
	}

	/**
	 * The path of page with the parameter origin and the origin's own parameters.
	 * 
	 * @param originParams
	 *            the origin's query ("name=value&..."), or null
	 */
	public static String getRedirectAction(String page, String origin, String originParams) {
		StringBuilder action = new StringBuilder(page);
		try {
			action.append(page.indexOf('?') < 0 ? '?' : '&').append("origin=").append(URLEncoder.encode(origin, "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		if (originParams != null && originParams.length() > 0) {
			action.append('&').append(originParams);
		}
		return action.toString();
	}
}
