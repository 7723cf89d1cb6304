/*
 * Runs the node URL settings step of a setup wizard. Each GET or POST goes through perform, which
 * asks processRequest for a target path and forwards the request there. The settings live on the
 * configuration bean stored in the HTTP session under "ramConfigurationBean", so every helper
 * reads and clears that shared session state. A submit validates the posted values and, if they
 * changed, writes them through the database connection while the application is stopped. A cancel
 * discards the pending settings, and a request with neither button goes to the summary page.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;

import java.io.IOException;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewNodeURLSettingsServlet extends HttpServlet implements Servlet {
	private static final String SETTINGS_STAGE1 = "/wizard/settings/SettingsStage1";

	private static final String SETTINGS_STAGE1B = "/wizard/settings/SettingsStage1b";

	private static final String SETTINGS_STAGE1C = "/wizard/settings/SettingsStage1c";

	private static final String SETTINGS_STAGE2 = "/wizard/settings/SettingsStage2";

	private static final String FINAL_SUMMARY = "/wizard/summary/index.jsp";

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
	{
		perform(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
	{
		perform(req, resp);
	}

	private void perform(HttpServletRequest request, HttpServletResponse response) 
	{
		try 
		{
			String forwardingURL = processRequest(request, response);
			RequestDispatcher dispatch = getServletContext()
					.getRequestDispatcher(forwardingURL);
			dispatch.forward(request, response);
		} 
		catch (ServletException e) 
		{
			// Forwarding failures are printed to standard error and reported as status 500; no
			// error page is chosen.
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {
		// The summary page stays the target for requests with neither button, for unchanged
		// settings, and for a successful save on a server that is not network deployed.
		String forwardingURL = FINAL_SUMMARY;
		Map parameterMap = request.getParameterMap();
		NodeURLSettings nodeURLSettings = getNodeURLSettings(request, request
				.getParameterMap());

		if (parameterMap.containsKey("NodeURLSettingsSubmitButton")) {
			nodeURLSettings.initializePropertiesFromRequest(parameterMap);

			if (!nodeURLSettings.getStatus().isError()) {
				RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
						.getAttribute(request.getSession(),
								"ramConfigurationBean");

				try {
					// Unchanged settings skip the write and the application restart entirely.
					if (nodeURLSettings.isChanged()) {
						WASServer server = (WASServer) ramConfigurationBean
								.getServer();

						// A network-deployed server goes to stage 1c after a save; a later
						// exception still overrides this with stage 1b.
						if (server.isNetworkDeployed()) {
							forwardingURL = SETTINGS_STAGE1C;
						}

						boolean wasRunning = false;
						// The assignment inside the condition records whether the application was
						// running, so the finally block restarts it only in that case.
						if (wasRunning = server.isApplicationRunning("RAM1WebApplication")) {
							server.stopApplication("RAM1WebApplication");
						}

						try {
							nodeURLSettings.writeValue(ramConfigurationBean.getDatabaseSetupBean().getConnection());
							removeNodeURLSettings(request);
						} finally {
							if (wasRunning) {
								server.startApplication("RAM1WebApplication");
							}
						}

						// The flag is reset on the local object even though the session bean no
						// longer holds it after removeNodeURLSettings.
						nodeURLSettings.setChanged(false);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					forwardingURL = SETTINGS_STAGE1B;
				}
			} else {
				forwardingURL = SETTINGS_STAGE1B;
			}
		} else if (parameterMap.containsKey("NodeURLSettingsCancelButton")) {
			// Cancel drops the pending edits before returning to the first settings stage.
			removeNodeURLSettings(request);
			forwardingURL = SETTINGS_STAGE1;
		}

		return forwardingURL;
	}

	private NodeURLSettings getNodeURLSettings(HttpServletRequest request,
			Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(),
						"ramConfigurationBean");

		return ramConfigurationBean.getNodeURLSettings();
	}

	private void removeNodeURLSettings(HttpServletRequest request) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(),
						"ramConfigurationBean");

		ramConfigurationBean.setNodeURLSettings(null);
	}
}
