/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.servlet.util;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;

/**
 * Turns the request that a servlet received into a request to send on to another server.
 */
public class HttpTransformUtil {

	/**
	 * A request with the servlet request's method and headers, to the given URI or, when it is
	 * null, the one that was requested; a request with a body takes the given entity or, when it
	 * is null, the servlet request's body.
	 */
	public static HttpRequest createHttpRequest(HttpServlet servlet, HttpServletRequest request, String uri,
			HttpEntity entity) throws IOException, HttpException {
		String target = uri;
		if (target == null) {
			target = request.getRequestURL().toString();
			if (request.getQueryString() != null)
				target += '?' + request.getQueryString();
		}
		String method = request.getMethod();
		HttpRequest result;
		if ("POST".equals(method) || "PUT".equals(method)) {
			BasicHttpEntityEnclosingRequest withBody = new BasicHttpEntityEnclosingRequest(method, target);
			withBody.setEntity(entity != null ? entity
					: new InputStreamEntity(request.getInputStream(), request.getContentLength()));
			result = withBody;
		} else {
			result = new BasicHttpRequest(method, target);
		}
		for (Enumeration<?> names = request.getHeaderNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			if ("Content-Length".equalsIgnoreCase(name) || "Host".equalsIgnoreCase(name))
				continue;
			for (Enumeration<?> values = request.getHeaders(name); values.hasMoreElements();)
				result.addHeader(name, (String) values.nextElement());
		}
		return result;
	}
}
