/*
 * HTTP endpoint that starts an immediate WSRR index job for the numeric id in the wid query
 * parameter and replies with a plain success message. POST is refused.
 */
package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.repository.web.ws.tomcat.quartz.TimerServlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WSRRRAMSynchronization extends HttpServlet implements Servlet {
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {	
		String wsid = request.getParameter("wid");
		
		int id;
		// A missing or non-numeric wid makes parseInt throw NumberFormatException, so the request
		// ends with 400 Bad Request and no job is created.
		try {
			id = Integer.parseInt(wsid);
		} catch (NumberFormatException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		
		TimerServlet.createImmediateWSRRIndexJob(id);
		
		response.getWriter().write("Synchronization started successfully");
	}

	/** 
	 * doPost is not supported and always responds with 403 Forbidden;
	 * only the GET method is used.  
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		response.sendError(HttpServletResponse.SC_FORBIDDEN);
	}
}
