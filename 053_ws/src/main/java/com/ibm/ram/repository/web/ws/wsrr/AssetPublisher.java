/*
 * Serves GET requests by URL-decoding the publishinfo parameter, handing the text to a new
 * WSRRPublisher, and writing the returned status encoded as XML to the response. POST requests do
 * nothing and return an empty response.
 */
package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.repository.wsrr.publish.PublishStatus;
import com.ibm.ram.repository.wsrr.publish.WSRRPublisher;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class can be used to publish assets to the WSRR
 * repository.
 */
public class AssetPublisher extends HttpServlet implements Servlet {

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String xml = req.getParameter("publishinfo");
		// URLDecoder.decode throws NullPointerException on a null string, so a request without
		// publishinfo fails before anything is published; a '+' in the value is decoded to a
		// space.
		String decodedString = URLDecoder.decode(xml, "UTF-8");

		WSRRPublisher manager = new WSRRPublisher();
		PublishStatus ps = manager.publishAssets(decodedString);

		resp.getWriter().write(ps.encodeToXML());
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	}
}
