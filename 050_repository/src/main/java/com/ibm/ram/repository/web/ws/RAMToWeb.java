/*
 * Redirects every request this servlet receives, whatever its HTTP method, to the server path read
 * from the "ram.serverPath" configuration, keeping the request's path info and query string. init
 * looks the configuration object up once. Each of doGet, doPost, doPut, doDelete, doHead and
 * doOptions hands off to doRedirect, which builds the target URL and sends the redirect through
 * the servlet response.
 */
package com.ibm.ram.repository.web.ws;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.AbstractConfiguration;
import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class RAMToWeb
 */
public class RAMToWeb extends HttpServlet {
	public static final String RAM_WEB = "/ram.web"; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
       
	/**
	 * Configuration entry that holds the redirect base. Its value is read with getProperty on
	 * every request rather than kept as a string.
	 */
	private AbstractConfiguration<String> server_path;
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		// Set here so that doRedirect, which reads it on every request, has it before the
		// container routes requests to this servlet.
		this.server_path = (AbstractConfiguration<String>) ConfigurationManager.getInstance().getConfiguration("ram.serverPath");
		super.init(config);
	}

    /**
     * Redirects the request to the configured server path, keeping the path
     * info and the query string.
     */
    private void doRedirect(HttpServletRequest request, HttpServletResponse response) throws IOException {
    	String currentPath = request.getPathInfo();
    	String queryString = request.getQueryString();
    	StringBuilder redirect = new StringBuilder(this.server_path.getProperty());
    	if ((currentPath != null) && (currentPath.length() > 0)) {
    		if(currentPath.charAt(0) == '/') {
    			redirect.setLength(redirect.length() - 1);
    		}
    		redirect.append(currentPath);
    	}
    	if (!UtilitiesCommon.isEmptyString(queryString)) {
    		redirect.append('?').append(queryString);
    	}
        response.sendRedirect(redirect.toString());
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doRedirect(request,response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doRedirect(request,response);
	}

	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doRedirect(req,resp);
	}

	@Override
	protected void doHead(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doRedirect(req,resp);
	}

	@Override
	protected void doOptions(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doRedirect(req,resp);
	}

	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doRedirect(req,resp);
	}
}
