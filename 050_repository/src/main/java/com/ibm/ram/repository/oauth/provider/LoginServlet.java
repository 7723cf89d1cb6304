package com.ibm.ram.repository.oauth.provider;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.RAMWSServletFilter;
import com.ibm.ram.repository.web.ws.RAMToWeb;

/**
 * The user authorization URL of the root services (oauth/login), to which a consumer sends the user
 * with its request token: a signed-in user goes on to authorize the token (oauth/authorize); another
 * one signs in to the web UI first (AuthorizationServlet.LOGIN_LOCATION), whose oauth/login hands
 * the request back here with the user.
 */
public class LoginServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		IUser user = (IUser) req.getSession().getAttribute(RAMWSServletFilter.RAM_USER_KEY);
		if (user != null && !user.isAnonymous()) {
			req.getRequestDispatcher("/oauth/authorize").forward(req, resp); //$NON-NLS-1$
		} else {
			String query = req.getQueryString();
			resp.sendRedirect(req.getContextPath() + RAMToWeb.RAM_WEB + AuthorizationServlet.LOGIN_LOCATION + (query == null ? "" : '&' + query)); //$NON-NLS-1$
		}
	}
}
