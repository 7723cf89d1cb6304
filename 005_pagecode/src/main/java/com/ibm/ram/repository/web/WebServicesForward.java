package com.ibm.ram.repository.web;

import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.io.IOException;
import java.net.URI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves in the web UI the web services' paths that the applets of its pages call beside their code
 * base (findAssets, rest/search), and oauth/login, where the sign-in page sends a user who signed in
 * to authorize an OAuth request token: the request goes on to the same path of the web services
 * application, whose filter checks its configuration and license and signs in the page's user.
 */
public class WebServicesForward extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String ws = URI.create(ConfigurationManager.getInstance().getProperty(ConfigurationManager.WEB_SERVICES_PATH_KEY)).getPath();
		String path = request.getServletPath() + (request.getPathInfo() != null ? request.getPathInfo() : ""); //$NON-NLS-1$
		getServletContext().getContext(ws).getRequestDispatcher(path).forward(request, response);
	}
}
