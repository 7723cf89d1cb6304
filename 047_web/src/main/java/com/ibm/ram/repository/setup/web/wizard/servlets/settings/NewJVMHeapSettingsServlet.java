/*
 * Processes the JVM heap settings page. On Next, the heap values from the request are loaded into
 * the session's performance-tuning bean; if their status is not an error, the values are written
 * and the user goes to the final summary, otherwise the heap page is shown again. Prev returns to
 * the earlier settings stage. GET and POST both go through perform, which prints forwarding
 * failures without rethrowing them.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.PerformanceTuningSettingsBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that processes the JVM heap settings page.
 */
public class NewJVMHeapSettingsServlet extends HttpServlet implements Servlet {

	private static final String SETTINGS_STAGE2 = "/wizard/settings/SettingsStage2";
	private static final String SETTINGS_STAGE2b = "/wizard/settings/SettingsStage2b";
	private static final String SETTINGS_SUMMARY = "/wizard/settings/SettingsSummary";
	private static final String FINAL_SUMMARY = "/wizard/summary/index.jsp";

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public NewJVMHeapSettingsServlet() {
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
			String forwardingURL = processRequest(request, response);

			getServletContext().getRequestDispatcher(forwardingURL).forward(
					request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {

		// By default the heap page is shown again: for a request with neither button, or for a
		// Next whose values have an error.
		String forwardingURL = SETTINGS_STAGE2b;

		Map parameterMap = request.getParameterMap();

		// The bean is fetched and bound before any button is checked, so every request needs the
		// configuration bean in the session.
		PerformanceTuningSettingsBean performanceTuningSettingsBean = 
			getPerformanceTuningSettingsBean(
				request, request.getParameterMap());

		if (parameterMap
				.containsKey("JVMHeapSettingsNextButton")) {

			performanceTuningSettingsBean.getJvmHeapSettings()
					.initializePropertiesFromRequest(parameterMap);

			// Only an error status blocks the write; a status that is not an error, even if it is
			// not OK, lets the values through.
			if (!performanceTuningSettingsBean.getJvmHeapSettings()
					.getStatus().isError()) {

				// The context is set here just before writing, because
				// getPerformanceTuningSettingsBean binds only the request.
				performanceTuningSettingsBean.setServletContext(getServletContext());

				performanceTuningSettingsBean.getJvmHeapSettings()
						.writeValue();

				forwardingURL = FINAL_SUMMARY;
			}
		} else if (parameterMap
				.containsKey("JVMHeapSettingsPrevButton")) {

			forwardingURL = SETTINGS_STAGE2;
		}

		return forwardingURL;
	}

	/**
	 * Binds the current request to both the configuration bean and its performance-tuning bean;
	 * unlike the other getters in this wizard, it sets no servlet context.
	 */
	private PerformanceTuningSettingsBean getPerformanceTuningSettingsBean(
			HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean"); // $NON-NLS-1$

		ramConfigurationBean.setRequest(request);

		ramConfigurationBean.getPerformanceTuningSettingsBean().setRequest(
				request);

		return ramConfigurationBean.getPerformanceTuningSettingsBean();
	}

	/*
	 * This method removes the PerformanceTuningSettingsBean from session scope.
	 * This is useful when the user returns to a previous page before finishing,
	 * signing out, or timing out.
	 */
	private void removePerformanceTuningSettingsBean(HttpServletRequest request, Map parameterMap) {

		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean"); // $NON-NLS-1$

		// Only the reference held by the configuration bean is cleared; the configuration bean
		// itself stays in the session.
		ramConfigurationBean.setPerformanceTuningSettingsBean(null);
	}

}
