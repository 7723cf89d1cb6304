/*
 * Runs the performance tuning step of a setup wizard by picking a forward target from which button
 * appears in the request parameters. The tuning bean comes from the configuration bean held in the
 * session, and the current request is attached to both beans before the bean is used. Applying
 * defaults, a valid submit and a cancel each clear the tuning bean from the configuration bean.
 * Each branch then forwards to stage 2, stage 2b or the summary page.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.PerformanceTuningSettingsBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewPerformanceTuningRAMSettingsServlet extends HttpServlet implements Servlet {
	private static final String SETTINGS_STAGE1B = "/wizard/settings/SettingsStage1b";
	private static final String FINAL_SUMMARY = "/wizard/summary/index.jsp";
	private static final String SETTINGS_STAGE2B = "/wizard/settings/SettingsStage2b";
	private static final String SETTINGS_STAGE2 = "/wizard/settings/SettingsStage2";
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		perform(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		perform(req, resp);
	}

	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
			String forwardingURL = processRequest(request, response);
			RequestDispatcher dispatch = getServletContext().getRequestDispatcher(forwardingURL);
			dispatch.forward(request, response);
		} catch (ServletException e) {
			// Forwarding failures are only printed to standard error; the response status is left
			// unchanged.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String processRequest(HttpServletRequest request, HttpServletResponse response) {
		// Stage 2 stays the target for requests with no known button, after defaults are applied,
		// and for a submit whose status reports an error.
		String forwardingURL = SETTINGS_STAGE2;
		Map parameterMap = request.getParameterMap();
		PerformanceTuningSettingsBean performanceTuningSettingsBean = getPerformanceTuningSettingsBean(request, request.getParameterMap());
		// Defaults are checked first, so a request carrying both the defaults and the submit keys
		// only applies defaults.
		if (parameterMap.containsKey("setupDefaultPerformanceSettings")) {
			performanceTuningSettingsBean.setupDefaultPerformanceSettings();
			removePerformanceTuningSettingsBean(request, parameterMap);
		} else if (parameterMap.containsKey("PerformanceTuningRAMSettingsSubmitButton")) {
			// This call takes no parameters; it relies on the request attached in
			// getPerformanceTuningSettingsBean.
			performanceTuningSettingsBean.initializePropertiesFromRequest();
			performanceTuningSettingsBean.setSettingsStatus(null);

			if (!performanceTuningSettingsBean.getSettingsStatus().isError()) {
				// The servlet context is set on the bean before setupPerformanceSettings runs.
				performanceTuningSettingsBean.setServletContext(getServletContext());
				performanceTuningSettingsBean.setupPerformanceSettings();

				removePerformanceTuningSettingsBean(request, parameterMap);
				forwardingURL = SETTINGS_STAGE2B;
			}
		} else if (parameterMap.containsKey("PerformanceTuningRAMSettingsCancelButton")) {
			removePerformanceTuningSettingsBean(request, parameterMap);
			forwardingURL = FINAL_SUMMARY;
		}

		return forwardingURL;
	}

	private PerformanceTuningSettingsBean getPerformanceTuningSettingsBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		// Both beans get this request, so their later calls that take no request read the values
		// from this submission.
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.getPerformanceTuningSettingsBean().setRequest(request);

		return ramConfigurationBean.getPerformanceTuningSettingsBean();
	}

	private void removePerformanceTuningSettingsBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		// Clearing the reference drops the tuning bean and its state from the session's
		// configuration bean.
		ramConfigurationBean.setPerformanceTuningSettingsBean(null);
	}
}
