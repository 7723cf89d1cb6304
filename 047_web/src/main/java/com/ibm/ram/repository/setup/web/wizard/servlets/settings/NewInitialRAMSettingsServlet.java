package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.RAMSessionException;
import com.ibm.ram.repository.setup.web.access.InitialRAMSettingsBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet used to perform processing related to the initial RAM settings
 * page (SettingsStage1).
 */
public class NewInitialRAMSettingsServlet extends HttpServlet implements Servlet {
	
	/**
	 * Both the cancel button and the previous button lead here.
	 */
	private static final String DEPLOYMENT_SUMMARY = "/wizard/deployment/DeploymentSummary";
	private static final String SETTINGS_STAGE1 = "/wizard/settings/SettingsStage1";
	private static final String SETTINGS_STAGE1B = "/wizard/settings/SettingsStage1b";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public NewInitialRAMSettingsServlet() {
	}

	/**
	 * This method handles the GET request by forwarding it to perform.
	 * Performed forwarded to a general processRequest routine, which itself handles
	 * the bulk of the request processing. 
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
	 * This method handles the POST request by forwarding it to perform.
	 * Performed forwarded to a general processRequest routine, which itself handles
	 * the bulk of the request processing. 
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
	 * This method takes a request and an empty response and attempts to determine
	 * the appropriate resource to provide the valued used by calling the 
	 * processRequest method and then forwarding that determination to the request
	 * dispatcher.
	 */
	/**
	 * This method takes a request and an empty response and attempts to determine
	 * the appropriate resource to provide the valued used by calling the 
	 * processRequest method and then forwarding that determination to the request
	 * dispatcher.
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

			getServletContext().getRequestDispatcher(forwardingURL).forward(
					request, response);
		} catch (RuntimeException e) {
			// Runtime exceptions from processRequest are printed and passed on to the container,
			// so the user sees an error page.
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * This method performs execution of the initial RAM settings wizard logic.
	 * It sets all relationships between the beans and the request and make
	 * sure attributes are set appropriately. Additionally, it handles
	 * validation of page inputs. In traditional Struts based development this is
	 * very similar to the execute method of the action.
	 */
	/**
	 * This method performs execution of the initial RAM settings wizard logic.
	 * It sets all relationships between the beans and the request 
	 * and make sure attributes are set appropriately. Additionally, it handles
	 * validation of page inputs. In traditional Struts based development this is
	 * very similar to the execute method of the action.
	 * 
	 * @param request
	 *            the http request
	 * @param response
	 *            the http response
	 * @return the name of the resource that the calling method (perform) should
	 * 			forward control to
	 */
	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {

		// With no button, or with a validation error, the user stays on SettingsStage1 and the
		// errors can be shown.
		String forwardingURL = SETTINGS_STAGE1;

		Map parameterMap = request.getParameterMap();

		
		InitialRAMSettingsBean initialRAMSettingsBean = null;
		try {
			initialRAMSettingsBean = getInitialRAMSettingsBean(
					request, request.getParameterMap());
		} catch (RAMSessionException e) { // a session without the wizard's configuration starts over
			return "/index.jsp";
		}
		if (initialRAMSettingsBean == null) {
			return forwardingURL;
		}
		if (parameterMap
				.containsKey("InitialRAMSettingsSubmitButton")) {

			initialRAMSettingsBean.initializePropertiesFromRequest();

			// The stored validation status is cleared only after the form has been read into the
			// bean.
			initialRAMSettingsBean.setValidateFieldsStatus(null);

			// Any status that is not an error lets the wizard continue.
			if (!initialRAMSettingsBean.getValidateFieldsStatus().isError()) {

				// Since no error took place, forward to the next page.
				initialRAMSettingsBean.setServletContext(getServletContext());
				
				// The settings are written before the bean is removed, because removing it drops
				// the entered values.
				initialRAMSettingsBean.setupRAMConfiguration();
				
				// After a successful write the bean is dropped, so a later return to Stage1 starts
				// from a new bean.
				removeInitialRAMSettingsBean(request);

				forwardingURL = SETTINGS_STAGE1B;
			}

		} else if (parameterMap.containsKey("InitialRAMSettingsCancelButton") || 
					parameterMap.containsKey("InitialRAMSettingsPrevButton")	) {
			
			
			// Cancel and Previous both discard the entered values without writing them.
			removeInitialRAMSettingsBean( request );

			forwardingURL = DEPLOYMENT_SUMMARY;
		}

		return forwardingURL;
	}
	
	/*
	 * This method returns the InitialRAMSettingsBean held by the
	 * RAMConfigurationBean in session scope.
	 */
	/**
	 * This method returns the InitialRAMSettingsBean held by the
	 * RAMConfigurationBean in session scope.
	 * 
	 * @param request
	 *            the http request
	 * @param parameterMap
	 *            the parameter map of the request
	 */
	private InitialRAMSettingsBean getInitialRAMSettingsBean(
			HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		// Before the application is installed there is no bean; the page says why.
		if (ramConfigurationBean.getInitialRAMSettingsBean() == null) {
			return null;
		}
		ramConfigurationBean.getInitialRAMSettingsBean().setParameterMap(parameterMap);
		ramConfigurationBean.getInitialRAMSettingsBean().setRequest(
				request);
		ramConfigurationBean.getInitialRAMSettingsBean()
				.setServletContext(getServletContext());
		// Unlike the other beans in these servlets, this bean is also given the HTTP session.
		ramConfigurationBean.getInitialRAMSettingsBean().setSession(
				request.getSession());

		return ramConfigurationBean.getInitialRAMSettingsBean();
	}

	/*
	 * This method removes the InitialRAMSettingsBean from session scope. This is
	 * useful when the user returns to a previous page before finishing,
	 * signing out, or timing out.
	 */
	/**
	 * This method removes the InitialRAMSettingsBean from session scope. This is
	 * useful when the user returns to a previous page before finishing,
	 * signing out, or timing out.
	 * 
	 * @param request
	 *            the http request
	 */
	private void removeInitialRAMSettingsBean(HttpServletRequest request) {

		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");

		ramConfigurationBean.setInitialRAMSettingsBean(null);
	}
	
}
