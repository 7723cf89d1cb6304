package com.ibm.ram.repository.setup.web.wizard.servlets.security;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.access.SecuritySetupBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Chooses the servlet for the security step from the security type stored in the session bean. No
 * button parameters are involved.
 */
public class NewSecuritySetupServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public NewSecuritySetupServlet() {
	}

	/**
	 * This method attempts to fill the requests with the appropriate index.jsp
	 * file based on the outcome of the general processRequest function.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @throws ServletException
	 *             if a servlet runtime error occurs
	 * @throws IOException
	 *             when the servlet is unable to handle the request either as a
	 *             GET or POST
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * This method attempts to fill the requests with the appropriate index.jsp
	 * file based on the outcome of the general processRequest function. It is
	 * identical in function to a GET request.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @throws ServletException
	 *             if a servlet runtime error occurs
	 * @throws IOException
	 *             when the servlet is unable to handle the request either as a
	 *             GET or POST
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * This method returns the SecuritySetupBean held by the RAMConfigurationBean
	 * in session scope. Additionally, it makes sure that the bean is associated
	 * with the current request and servlet context.
	 * 
	 * @param request
	 *            the http request
	 * @param parameterMap
	 *            the parameter map associated with the given request
	 * @return the SecuritySetupBean associated with the request.
	 */
	private SecuritySetupBean getSecuritySetupBean(HttpServletRequest request,
			Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());

		// The security bean outlives a single request, so it is bound to the current request and
		// context on every call.
		ramConfigurationBean.getSecuritySetupBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().setServletContext(
				getServletContext());

		return ramConfigurationBean.getSecuritySetupBean();
	}

	/*
	 * See the javadoc for doGet
	 */
	/**
	 * Helper method to process the request and forward to the proper index.jsp
	 * page based on the result of the processing. Uses getServletContext() to
	 * do the forwarding.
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

			// ServletException and IOException are printed and rethrown unchecked.
			getServletContext().getRequestDispatcher(forwardingURL).forward(
					request, response);
		} catch (ServletException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Used to direct the servlet to the correct servlet depending on the
	 * selected security type.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @return the name of the servlet that will handle the next part of the
	 *         task
	 */
	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {
		// LDAP is the default: a type that no branch below names, including a null type, goes to
		// the LDAP servlet.
		String forwardingURL = "/wizard/ldapsecurity/NewEditLDAPServlet";
		String kind = getSecuritySetupBean(request,
			request.getParameterMap()).getSecurityType();
        // The constant is on the left of equals, so a null type does not throw here.
        if ("customFile".equals(kind)) {
            forwardingURL = "/wizard/filesecurity/NewEditCustomFileServlet";
        }
        else if ("ldap".equals(kind)) {
            // This branch gives the same target as the default.
            forwardingURL = "/wizard/ldapsecurity/NewEditLDAPServlet";
        }
        else if ("localOS".equals(kind)) {
            forwardingURL = "/wizard/localossecurity/NewEditLocalOSServlet";
        }
        else if ("customUser".equals(kind)) {
            forwardingURL = "/wizard/othercustomsecurity/NewEditOtherCustomServlet";
        }
		return forwardingURL;
	}

}
