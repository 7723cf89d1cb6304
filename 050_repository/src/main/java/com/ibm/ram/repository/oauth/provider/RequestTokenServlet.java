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
import net.oauth.server.OAuthServlet;

import com.ibm.ram.repository.oauth.OAuthProvider;

/**
 * The request token URL of the root services (oauth/request_token): an approved consumer, by a
 * request that it signs, gets a new request token and its secret for a user to authorize.
 */
public class RequestTokenServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			OAuthMessage requestMessage = OAuthServlet.getMessage(req, null);
			OAuthAccessor requester = new OAuthAccessor(OAuthProvider.getInstance().getConsumer(requestMessage));
			OAuthServletUtil.VALIDATOR.validateMessage(requestMessage, requester);
			OAuthProvider.getInstance().createRequester(requester);
			resp.setContentType("text/plain"); //$NON-NLS-1$
			OutputStream out = resp.getOutputStream();
			OAuth.formEncode(OAuth.newList(OAuth.OAUTH_TOKEN, requester.requestToken, OAuth.OAUTH_TOKEN_SECRET, requester.tokenSecret), out);
			out.close();
		} catch (Exception e) {
			OAuthServletUtil.handleException(e, req, resp, true);
		}
	}
}
