/*
 * Redirects web-service clients, for both GET and POST, to the RAM1 service endpoint under this
 * application's context path, choosing the secured endpoint when the request carries an
 * Authorization header.
 */
package com.ibm.ram.repository.web.ws;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RAMServices extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.authenticationBasedFoward(request,response);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.authenticationBasedFoward(request,response);
	}

	/**
	 * Only the presence of the header is checked, never its value. A short text naming the target
	 * is written to the body before the redirect is sent.
	 */
	private void authenticationBasedFoward (HttpServletRequest request, HttpServletResponse response) throws IOException {

		String path = null;
		if (request.getHeader("authorization")!=null) {
			path = request.getContextPath() + "/RAMSecure/services/RAM1";
		} else {
			path = request.getContextPath() + "/services/RAM1";
		}

		PrintWriter writer = response.getWriter();
		writer.print("Redirect WebService URL to ");
		writer.println(path);

		// Redirect the client to the service endpoint
		response.sendRedirect(path);
	}
}
