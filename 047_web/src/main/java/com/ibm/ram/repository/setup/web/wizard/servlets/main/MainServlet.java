package com.ibm.ram.repository.setup.web.wizard.servlets.main;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is the wizard's entry page. Submitting a database or security type moves the user on to
 * database setup. Any other request shows the main page.
 */
public class MainServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public MainServlet() {
	}

	/**
	 * This method attempts to fill the requests with the appropriate index.jsp
	 * file based on the outcome of the general processRequest function.
	 * 
	 * @param req
	 *            the http request
	 * @param resp
	 *            the http response
	 * @throws ServletException
	 *             if a servlet runtime error occurs
	 * @throws IOException
	 *             when the servlet is unable to handle the request either as a
	 *             GET or POST
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		perform(req, resp);
	}

	/**
	 * This method attempts to fill the requests with the appropriate index.jsp
	 * file based on the outcome of the general processRequest function. It is
	 * identical in function to a GET request.
	 * 
	 * @param req
	 *            the http request
	 * @param resp
	 *            the http response
	 * @throws ServletException
	 *             if a servlet runtime error occurs
	 * @throws IOException
	 *             when the servlet is unable to handle the request either as a
	 *             GET or POST
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		perform(req, resp);
	}

	/*
	 * Attempt to process the request and use getServletContext() to forward the
	 * request to the appropriate index.jsp file.
	 */
	/**
	 * The perform method uses a general processRequest method to handle the bulk
	 * of the processing of the incoming request. It then forwards the request
	 * to the appropriate index.jsp page based on the result of the processing.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 */
	private void perform(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			String forwardingURL = processRequest(request, response);

			// ServletException and IOException are printed and answered with a server error; they are not rethrown.
			getServletContext().getRequestDispatcher(forwardingURL).forward(
					request, response);
		} catch (ServletException e) {
			e.printStackTrace();
			sendServerError(response);
		} catch (IOException e) {
			e.printStackTrace();
			sendServerError(response);
		}
	}

	private void sendServerError(HttpServletResponse response) {
		if (!response.isCommitted()) {
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * This method performs execution of the wizard logic. It sets all
	 * relationships between the beans and the request and make sure attributes
	 * are set appropriately. In traditional Struts based development this is
	 * very similar to the execute method of the action.
	 */
	/**
	 * This method performs execution of the main wizard page logic. It sets all
	 * relationships between the beans and the request and make sure attributes
	 * are set appropriately. In traditional Struts based development this is
	 * very similar to the execute method of the action.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @return the name of the resource that should be rendered next
	 */
	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {

		// This target is used only when a database or security type was submitted.
		String forwardingURL = "/wizard/database/NewDatabaseSetupServlet";

		Map parameterMap = request.getParameterMap();

		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(
				request, parameterMap);

		// Only the presence of a parameter is checked. A parameter sent with an empty value still
		// counts.
		if (parameterMap
				.containsKey("databaseType")
				|| parameterMap
						.containsKey("securityType")) {

			// The forwarding URL was already set above.

			ramConfigurationBean.initializePropertiesFromRequest();

		} else {

			// A plain visit shows the main page without reading any properties into the bean.
			forwardingURL = "/wizard/main/index.jsp";

		}

		return forwardingURL;
	}

	/**
	 * This method returns the RAMConfigurationBean from http session scope and
	 * associates it with the current request, servlet context and parameter
	 * map.
	 * 
	 * @param request
	 *            the http request
	 * @param parameterMap
	 *            the parameter map of the request
	 * @return the RAMConfigurationBean maintained in the session scope
	 */
	private RAMConfigurationBean getRAMConfigurationBean(
			HttpServletRequest request, Map parameterMap) {
		// The session must already hold ramConfigurationBean.
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean"); // $NON-NLS-1$

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());

		// The request's parameter map is set on the bean on every call, before processRequest
		// reads properties from the request.
		ramConfigurationBean.setParameterMap(parameterMap);

		return ramConfigurationBean;
	}

}
