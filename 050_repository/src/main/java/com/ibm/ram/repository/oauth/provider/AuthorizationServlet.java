/*
 * Carries out the user-authorization step of an OAuth 1.0 exchange. GET and POST both go to
 * handleRequest, which finds the pending requester from the incoming OAuth message and requires a
 * logged-in, non-anonymous user in the session. It registers that user if needed, records the
 * user's database id on the requester and marks the requester authorized. It then redirects to a
 * callback carrying oauth_token, or writes a plain-text confirmation. An OAuthProblemException is
 * passed to OAuthServletUtil.handleException.
 */
package com.ibm.ram.repository.oauth.provider;

import com.ibm.ram.repository.oauth.OAuthProvider;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;
import net.oauth.server.OAuthServlet;

public class AuthorizationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String LOGIN_LOCATION = "/secure/loginProxy.faces?origin=/oauth/login";


	public static final boolean DEBUG = true;

	public static int requestCount = 1;

	/**
	 * Requester property key holding the authorizing user's database id; handleRequest sets it
	 * before marking the requester authorized.
	 */
	public static final String REQUESTER_PARM_AUTHORIZED_USER_DBID = "ram.userdbid"; //$NON-NLS-1$

	

	public AuthorizationServlet() {
	}

	
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
			IOException {
		handleRequest(req, resp);
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
	IOException {
			handleRequest(req, resp);
	}
	
	
	
	private void handleRequest(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		OAuthProvider oAuthProvider = OAuthProvider.getInstance();
		
		try {
			OAuthMessage requestMessage = OAuthServlet.getMessage(req, null);
			OAuthAccessor requester = oAuthProvider.getRequester(requestMessage);
			
			IUser user = (IUser)req.getSession().getAttribute("RAM.USER"); //$NON-NLS-1$
			// With no session user, or only an anonymous one, the pending requester is deleted
			// before permission is denied.
			if ((user == null) || user.isAnonymous()) {
				oAuthProvider.deleteRequester(requester.requestToken);
				throw new OAuthProblemException(OAuth.Problems.PERMISSION_DENIED);
			}
			
			// An unregistered user is registered first, and the session attribute is replaced, so
			// the id read next comes from the registered user.
			if (!user.isRegistered())
				req.getSession().setAttribute("RAM.USER", //$NON-NLS-1$
						user = SecurityManager.getManager().registerUser(user, user));
			
			requester.setProperty(REQUESTER_PARM_AUTHORIZED_USER_DBID, ((IInternalUserInformation)user).getDBUserId());
			oAuthProvider.markAsAuthorized(requester);
			returnToConsumer(req, resp, requester);
			
		} catch (OAuthProblemException e) {
			OAuthServletUtil.handleException(e, req, resp, true);
		}
	}

	private void returnToConsumer(HttpServletRequest request,
			HttpServletResponse response, OAuthAccessor accessor)
			throws IOException {
		// send the user back to site's callBackUrl
		String callback = request.getParameter(OAuth.OAUTH_CALLBACK);
		if ((callback == null) || (callback.length() == 0) || ("none".equals(callback)) //$NON-NLS-1$
				|| (accessor.consumer.callbackURL != null && !isSameSite(callback, accessor.consumer.callbackURL))) {
			// use the default callback URL
			callback = accessor.consumer.callbackURL;
		}
		// With no usable callback, the user gets a plain-text success message that names the
		// consumer when it has a "name" property.
		if ((callback == null) || (callback.length() == 0) || ("none".equals(callback))) { //$NON-NLS-1$
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			if (accessor.consumer.getProperty("name") != null) {
				out.println("You have successfully authorized '"
					+ accessor.consumer.getProperty("name") + "'." );
			} else {
				out.println("You have successfully authorized the consumer."); //$NON-NLS-1$
			}
			out.close();
		} else {
			String token = accessor.requestToken;
			// The request token is appended as oauth_token, then a 302 redirect is sent.
			if (token != null) {
				callback = OAuth.addParameters(callback,
						OAuth.OAUTH_TOKEN, token);
			}
			response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
			response.setHeader("Location", callback); //$NON-NLS-1$
		}
	}

	private static boolean isSameSite(String url, String registered) {
		try {
			URI a = new URI(url);
			URI b = new URI(registered);
			return a.getScheme() != null && a.getHost() != null
					&& a.getScheme().equalsIgnoreCase(b.getScheme())
					&& a.getHost().equalsIgnoreCase(b.getHost())
					&& a.getPort() == b.getPort();
		} catch (URISyntaxException e) {
			return false;
		}
	}

}
