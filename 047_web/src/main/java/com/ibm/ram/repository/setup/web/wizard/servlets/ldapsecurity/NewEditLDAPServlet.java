package com.ibm.ram.repository.setup.web.wizard.servlets.ldapsecurity;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.LDAPSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Drives the two LDAP wizard pages, LDAPIndex and LDAPStage2. The page to show next depends on
 * which submit button name appears in the request parameters.
 */
public class NewEditLDAPServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public NewEditLDAPServlet() {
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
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
	 * Retrieves the LDAPSetupBean from the RAMConfigurationBean held in the
	 * http session. Makes sure that the bean is associated with the current
	 * http request and servlet context. Returns the result to the caller.
	 * 
	 * @param request
	 *            the http request
	 * @param parameterMap
	 *            the parameter map of the request
	 * @return an LDAPSetupBean associated with the given request
	 */
	private LDAPSetupBean getLdapSetupBean(HttpServletRequest request,
			Map parameterMap) {
		// The session must already hold ramConfigurationBean, because every call below goes
		// through it.
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());

		// The LDAP bean is kept in the session across requests, so it is bound to the current
		// request and context on every call before it reads form values.
		ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean().setServletContext(getServletContext());
		
		return ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean();
	}

	/**
	 * This method removes the LDAPSetupBean from http session scope. This is
	 * useful when the user returns to a previous page before finishing, signing
	 * out, or timing out.
	 * 
	 * @param request
	 *            the http request
	 * @param parameterMap
	 *            the parameter map of the request
	 */
	private void removeLdapSetupBean(HttpServletRequest request,
			Map parameterMap) {

		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
			.getAttribute(request.getSession(), "ramConfigurationBean");

		ramConfigurationBean.getSecuritySetupBean().setLdapSetupBean(null);
	}

	/*
	 * See JavaDoc for doGet
	 */
	private void perform(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			String forwardingURL = processRequest(request, response);

			// processRequest supplies the target path. ServletException and IOException are
			// printed here and rethrown unchecked.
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

	/*
	 * This method determines which page the user is currently on (based on the
	 * buttons pressed) and which page the caller should be forwarded to and
	 * returns the corresponding resource name.
	 */
	/**
	 * This method determines which page the user is currently on (based on the
	 * buttons pressed) and which page the caller should be forwarded to and
	 * returns the corresponding resource name. It also updates the
	 * LDAPSetupBean.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @return a resource name corresponding to the next page that should be
	 *         displayed
	 */
	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {
		// When no known button is present, the user stays on LDAPIndex.
		String forwardingURL = "/wizard/ldapsecurity/LDAPIndex";

		Map parameterMap = request.getParameterMap();

		LDAPSetupBean ldapSetupBean = getLdapSetupBean(request, request
				.getParameterMap());

		// Buttons are checked in this order. If a request names several buttons, the first match
		// wins.
		if (parameterMap
				.containsKey("LDAPIndexTestConnectionButton")) {

			ldapSetupBean.initializePropertiesFromRequest();

			// The stored connection status is cleared only after the form has been read into the
			// bean.
			ldapSetupBean.setConnectionStatus(null);

			forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
		} else if (parameterMap
				.containsKey("LDAPIndexVerifyUserButton")) {

			ldapSetupBean.initializePropertiesFromRequest();

			ldapSetupBean.setAuthenticateLDAPStatus(null);

			forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
		} else if (parameterMap
				.containsKey("LDAPIndexPrevButton")) {

			// Going back discards everything entered on the LDAP pages.
			removeLdapSetupBean(request, parameterMap);

			forwardingURL = "/wizard/database/DatabaseSetupSummary";
		} else if (parameterMap
				.containsKey("LDAPIndexNextButton")) {

			ldapSetupBean.initializePropertiesFromRequest();

			// The connection status is not reset here, so it still holds the result of the last
			// connection test.
			ldapSetupBean.setAuthenticateLDAPStatus(null);

			// Check for known validation errors
			if (ldapSetupBean.getConnectionStatus().isOK()
					&& ldapSetupBean.getAuthenticateLDAPStatus().isOK()) {
				// Stage2 is reached only when both the connection and the user verification
				// statuses are OK. Otherwise the user stays on LDAPIndex.
				forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
			}
		} else if (parameterMap
				.containsKey("LDAPStage2TestMappingButton")) {

			ldapSetupBean.initializePropertiesFromRequest();

			ldapSetupBean.setValidateUserMappingFieldsStatus(null);

			ldapSetupBean.setTestUserMappingStatus(null);

			ldapSetupBean.setUserInformation(null);

			forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
		} else if (parameterMap
				.containsKey("LDAPStage2PrevButton")) {

			// The form is not read here, so Stage2 edits are not copied into the bean when going
			// back.
			forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
		} else if (parameterMap
				.containsKey("LDAPStage2NextButton")) {
			
			ldapSetupBean.initializePropertiesFromRequest();

			ldapSetupBean.setTestUserMappingStatus(null);
			ldapSetupBean.setUserInformation(null);
			ldapSetupBean.setValidateUserMappingFieldsStatus(null);
			ldapSetupBean.setValidateGroupMappingFieldsStatus(null);

		
			// If the connection failed, forwardingURL keeps its LDAPIndex default, so the user
			// goes back to the first page. The other failures below keep the user on Stage2.
			if (!ldapSetupBean.getConnectionStatus().isOK()) {

				// This stage presently cannot be completed without a
				// successful connection

			} else if (!ldapSetupBean.getAuthenticateLDAPStatus().isOK()) {

				// This stage presently cannot be completed without a
				// successful verification
				forwardingURL = "/wizard/ldapsecurity/LDAPStage2";

			} else if (ldapSetupBean.getTestUserMappingStatus().isError()) {
				// This stage presently cannot be completed unless the test
				// result is error free
				forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
			}
			else if (ldapSetupBean.getValidateGroupMappingFieldsStatus().isOK()) {
				
				ldapSetupBean.setServletContext(getServletContext());	

				// The configuration is written before the bean is removed, because removing the
				// bean drops the entered values.
				ldapSetupBean.setupLDAPConfiguration();
			
				removeLdapSetupBean(request, parameterMap);
				
				forwardingURL = "/wizard/security/SecuritySetupSummary";
			} else {
				forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
			}

		} else if (parameterMap
				.containsKey("NewSecuritySetupSummaryPreviousButton")) {

			// Returning from the security summary goes to LDAPStage2.
			forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
		}

		return forwardingURL;
	}

}
