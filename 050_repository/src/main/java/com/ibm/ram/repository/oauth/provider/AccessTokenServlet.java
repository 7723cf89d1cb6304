package com.ibm.ram.repository.oauth.provider;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;
import net.oauth.server.OAuthServlet;

import com.ibm.ram.repository.oauth.OAuthProvider;

/**
 * The access token URL of the root services (oauth/access_token): the consumer, by a request that
 * it signs with a request token that a user authorized, exchanges that token (once) for an access
 * token that acts for the user.
 */
public class AccessTokenServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			OAuthMessage requestMessage = OAuthServlet.getMessage(req, null);
			OAuthAccessor requester = OAuthProvider.getInstance().getRequester(requestMessage);
			OAuthServletUtil.VALIDATOR.validateMessage(requestMessage, requester);
			Object userDBId = requester.getProperty(AuthorizationServlet.REQUESTER_PARM_AUTHORIZED_USER_DBID);
			if (userDBId == null)
				throw new OAuthProblemException(OAuth.Problems.PERMISSION_UNKNOWN);
			OAuthAccessor accessor = OAuthProvider.getInstance().createAccessor(requester, ((Number) userDBId).intValue());
			resp.setContentType("text/plain"); //$NON-NLS-1$
			OutputStream out = resp.getOutputStream();
			OAuth.formEncode(OAuth.newList(OAuth.OAUTH_TOKEN, accessor.accessToken, OAuth.OAUTH_TOKEN_SECRET, accessor.tokenSecret), out);
			out.close();
		} catch (Exception e) {
			OAuthServletUtil.handleException(e, req, resp, true);
		}
	}
}
