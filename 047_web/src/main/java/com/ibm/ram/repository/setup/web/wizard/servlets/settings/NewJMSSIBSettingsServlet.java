/*
 * Handles the submit and cancel buttons of the settings page for JMS over a service integration
 * bus. On submit, and only on a network-deployed server, it loads and checks the bus settings from
 * the request. If the session's JMS configuration status is not OK, it then stops the named web
 * application if it is running, applies the configuration and starts the application again. GET
 * and POST both go through perform, which forwards to the path that processRequest returns.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.JMSOverSIBConfigurationSettingsBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.servlets.IStatus;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewJMSSIBSettingsServlet extends HttpServlet implements Servlet {

	private static final String SETTINGS_STAGE1B = "/wizard/settings/SettingsStage1b";
	private static final String SETTINGS_STAGE1C = "/wizard/settings/SettingsStage1c";
	private static final String SETTINGS_STAGE2 = "/wizard/settings/SettingsStage2";
	private static final String FINAL_SUMMARY = "/wizard/summary/index.jsp";

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public NewJMSSIBSettingsServlet() {
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		perform(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		perform(req, resp);
	}

	private void perform(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			// processRequest does all setup work before the forward, and its result is a
			// context-relative path that starts with "/", as the servlet context's
			// getRequestDispatcher requires.
			String forwardingURL = processRequest(request, response);

			getServletContext().getRequestDispatcher(forwardingURL).forward(
					request, response);
		} catch (ServletException e) {
			// Forwarding failures are printed and not rethrown, so the container sees a normal
			// return.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {

		// A request with neither button, and any submit that gets past the checks, ends on the
		// final summary.
		String forwardingURL = FINAL_SUMMARY;

		Map parameterMap = request.getParameterMap();
		

		if (parameterMap
				.containsKey("JMSOverSIBSettingsSubmitButton")) {
			
			RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
					.getAttribute(request.getSession(), "ramConfigurationBean");
			// The request and context are bound to the shared session bean before the server and
			// settings bean are read from it.
			ramConfigurationBean.setRequest(request);
			ramConfigurationBean.setServletContext(getServletContext());

			WASServer server = (WASServer) ramConfigurationBean.getServer();
		
			// On a server that is not network deployed, submit skips all setup and goes straight
			// to the final summary.
			if (server.isNetworkDeployed()) {

				// The bus's user ID and password are checked as the silent setup checks them; the
				// page is shown again with the bean's message until they pass.
				JMSOverSIBConfigurationSettingsBean settingsBean = ramConfigurationBean.getJMSOverSIBConfigurationSettingsBean();
				settingsBean.setParameterMap(parameterMap);
				settingsBean.initializePropertiesFromRequest();
				// The status is cleared before it is read back, so the check below does not reuse
				// a status from an earlier request.
				settingsBean.setSettingsStatus(null);
				if (!settingsBean.getSettingsStatus().isOK()) {
					return SETTINGS_STAGE1C;
				}

				IStatus jmsOverSIBConfigurationStatus = ramConfigurationBean
						.getJmsOverSIBConfigurationStatus();
				
				// An OK configuration status means nothing more is done and the user goes on to
				// the final summary.
				if (!jmsOverSIBConfigurationStatus.isOK()) {
					// Set only by the assignment inside the if below, so it stays false if
					// isApplicationRunning throws, and then no restart is tried.
					boolean serverWasRunning = false;
			
					try {

						// Attempt to setup the JMS over SIBus configuration
						// Is the RAM application running? If so, then we
						// need to stop it
						if (serverWasRunning = server
								.isApplicationRunning("RAM1WebApplication")) {

							// Stop the RAM application
							server.stopApplication("RAM1WebApplication", null);
						}

						// The bean logs a failure itself; the user goes to the final summary.
						settingsBean.setupJMSOverSIBusConfiguration();
						// Reached only if setup returned without throwing.
						ramConfigurationBean.setJMSOverSIBConfigurationSettingsBean(null);
					}
					catch (Throwable t) {
						// Any throwable from the stop or the setup is printed and the request
						// still goes on to the final summary.
						t.printStackTrace();
					}
					// The restart runs after the catch, so a failed setup does not leave an
					// application that had been running stopped.
					if (serverWasRunning) {
						try {
							server.startApplication("RAM1WebApplication", null);
						}
						catch (Throwable t) {
							t.printStackTrace();
						}
					}

				}
			}
		} else if (parameterMap
				.containsKey("JMSOverSIBSettingsCancelButton")) {

			// Cancel goes back to the previous settings page and leaves the session beans as they
			// are.
			forwardingURL = SETTINGS_STAGE1B;
		}

		return forwardingURL;
	}

}
