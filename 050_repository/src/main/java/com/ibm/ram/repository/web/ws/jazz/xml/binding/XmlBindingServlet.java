/*
 * Answers HTTP GET requests by turning the servlet request into a REST context and request, asking
 * an XmlBindingService for a response, and copying that response back to the client. getService
 * builds the context (base URI, locale, session user) and a Request that carries the request URL
 * as its link plus single-valued copies of the parameters and headers. doGet then writes the
 * response headers, the status and a body serialized according to the response's format. Any
 * failure to obtain a response ends in status 500.
 */
package com.ibm.ram.repository.web.ws.jazz.xml.binding;

import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.internal.xml.binding.JSONFactory;
import com.ibm.ram.repository.internal.xml.binding.XmlBindingService;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.EscapedHTTPRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet to serve out resources.
 * 
 */
public class XmlBindingServlet extends HttpServlet {
	
	private static Logger logger = Logger.getLogger(XmlBindingServlet.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Builds a fresh service for each request, so nothing is shared between calls. The user comes
	 * from the session attribute "RAM.USER" and is passed with the base URI to RestUtils.getUser,
	 * which is why the base URI is set first. If the base URI string cannot be parsed, the error
	 * is logged with the request URL and construction carries on.
	 */
	private XmlBindingService getService(HttpServletRequest request)
	{
		RestContext context = new RestContext();
		String requestURL = request.getRequestURL().toString();
		try {
			context.setBaseURI(new URI(RestUtils.getRequestBase()));
		} catch (URISyntaxException e) {
			logger.error("Error setting base URI for request: " + requestURL, e);
		}
		context.setLocale(SessionHandler.getSessionHandler().getLocale());
		
		context.setIsWebWAR(Boolean.FALSE);
		
		IUser user = (IUser) request.getSession(
				).getAttribute(
						"RAM.USER");
		
		context.setUser(RestUtils.getUser(user,	context.getBaseURI().toString()));
		Request req = new Request(context);
		
		// add in link info
		Link link = new Link();
		// getRequestURL excludes the query string, so the link holds scheme, host and path only.
		link.setHref(request.getRequestURL().toString());
		req.setLink(link);
		
		req.setParameterMap(new HashMap<String,String>(copyParameterMap(request)));
		req.setHeadersMap(new HashMap<String,String>(copyHeaderMap(request)));
		
		return new XmlBindingService(context,req);
	}
	
	/**
	 * Keeps only the first value of each parameter and drops names whose value array is empty; for
	 * a=1&a=2 the map holds a -> 1.
	 */
	private Map<String,String> copyParameterMap(HttpServletRequest request)
	{
		Map<String,String[]> pmap = request.getParameterMap();
		Map<String,String> map = new HashMap<String,String>(pmap.size());
		for (Map.Entry<String,String[]> entry : pmap.entrySet()) {
			String[] v = entry.getValue();
		    if (v.length > 0) {
		    	  map.put(entry.getKey(),v[0]);
		    }
		}
		
		return map;
	}
	
	/**
	 * Header names are lower-cased for the map keys; getHeader looks names up case-insensitively
	 * and returns only the first value when a header repeats.
	 */
	private Map<String,String> copyHeaderMap(HttpServletRequest request)
	{
		Enumeration e = request.getHeaderNames();
		Map<String,String> map = new HashMap<String,String>();
		
		while (e.hasMoreElements()) {
		    Object nameObj = e.nextElement();
		    if (nameObj != null)
		    {
		    	String name = nameObj.toString().toLowerCase();
		    	map.put(name,request.getHeader(name));
		    }
		}
		
		return map;
	}

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param httpRequest
	 *            the request send by the client to the server
	 * @param httpResponse
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException,
			IOException {
	
		
		
		// The service sees the request through EscapedHTTPRequest, so the parameter and header
		// copies are taken from that wrapper.
		AbstractRestService service = getService(new EscapedHTTPRequest(httpRequest));
		
		if (service != null)
		{
			try {
				Response response = service.doGet();
				
				if (response != null)
				{
					// Response headers are copied before the fixed headers below, so any
					// Cache-Control set by the service is replaced by no-cache.
					Iterator headers = response.getHeaders().keySet().iterator();
					while (headers.hasNext())
					{
						String headerName = (String) headers.next();
						httpResponse.setHeader(headerName,(String) response.getHeaders().get(headerName));
					}
					
					httpResponse.setStatus(response.getStatus());
					
					 // RAM pages are pretty dynamic ... we cannot allow browsers
					 // to cache them.
					 httpResponse.setHeader("Cache-Control", "no-cache");
					 // The encoding is set before getWriter is called, which is what makes the
					 // writer encode in UTF-8.
					 httpResponse.setCharacterEncoding("UTF-8");
					
					Object value = response.getValue();
					
					if (value != null)
					{
						PrintWriter writer = httpResponse.getWriter();
						// JSON values are converted through JSONFactory; every other format casts
						// the value to String, so the service must return a String for XHTML, XML
						// and any unlisted format.
						if (response.getSerializationFormat() == RestContext.SerializationFormat.JSON)
						{
							httpResponse.setContentType("application/json;charset=UTF-8");
							writer.write(JSONFactory.createJSON(value).toString());
						}
						else if (response.getSerializationFormat() == RestContext.SerializationFormat.XHTML)
						{
							httpResponse.setContentType("text/html;charset=UTF-8"); //$NON-NLS-1$
							writer.write((String)value);
						}
						else if (response.getSerializationFormat() == RestContext.SerializationFormat.XML)
						{
							httpResponse.setContentType("application/xml;charset=UTF-8"); //$NON-NLS-1$
							writer.write((String)value);
						}
						else
						{
							httpResponse.setContentType("text/plain;charset=UTF-8"); //$NON-NLS-1$
							writer.write((String)value);		
						}
					}
				}
				else
					httpResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				
			} catch (RAMRestException e) {
				// A service failure only sets status 500; nothing is written to the body.
				logger.error("Error getting response", e);
				httpResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		else
			httpResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

}
