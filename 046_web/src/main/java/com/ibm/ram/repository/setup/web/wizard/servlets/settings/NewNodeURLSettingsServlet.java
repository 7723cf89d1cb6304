/*
 * Handles the node URL settings form of the setup wizard. On GET or POST, processRequest picks a
 * wizard page and perform forwards the request there. The NodeURLSettings object lives on the
 * session's ramConfigurationBean. getNodeURLSettings binds the current request and servlet context
 * to that bean before fetching it, and removeNodeURLSettings drops the bean's reference. A submit
 * without errors writes changed values through a database connection, and a cancel discards the
 * settings and returns to stage 1.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;

import java.io.IOException;
import java.sql.Connection;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewNodeURLSettingsServlet extends HttpServlet implements
		Servlet {

	
	
	private final static String SETTINGS_STAGE1="/wizard/settings/SettingsStage1";
	private final static String SETTINGS_STAGE1B="/wizard/settings/SettingsStage1b";
	private final static String SETTINGS_STAGE1C="/wizard/settings/SettingsStage1c";
	private final static String SETTINGS_STAGE2="/wizard/settings/SettingsStage2";
	private final static String FINAL_SUMMARY="/wizard/summary/index.jsp";
	
	
	private static final long serialVersionUID = 1L;
	
	public NewNodeURLSettingsServlet() {
		super();
	}
	
	protected void doGet( final HttpServletRequest req, final HttpServletResponse resp ) throws ServletException, IOException {
		perform (req, resp);		
	}

	protected void doPost( final HttpServletRequest req, final HttpServletResponse resp ) throws ServletException, IOException {		
		perform( req, resp );
	}
	
	
	/**
	 * Dispatch failures are printed and answered with status 500. Runtime exceptions from
	 * processRequest are not caught here.
	 */
	private void perform (final HttpServletRequest request, final HttpServletResponse response) {
		
		
		try	{ 
			String forwardingURL=processRequest(request,response);
			javax.servlet.RequestDispatcher rd =getServletContext()
			.getRequestDispatcher(forwardingURL);
			rd.forward(request, response);
		} catch ( ServletException e ) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch ( IOException e ) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}	
	}
	
	/**
	 * Picks the forward target. A submit whose status is an error goes to stage 1b, and so does
	 * any failure while writing. A successful submit goes to stage 1c on a network-deployed server
	 * and to stage 2 otherwise. Cancel goes to stage 1, and a request with neither button stays at
	 * stage 2.
	 */
	private String processRequest ( final HttpServletRequest request, final HttpServletResponse response ) {
		
		
		String forwardingURL=SETTINGS_STAGE2;
		
		Map parameterMap = request.getParameterMap();
		
		// The settings are fetched before any button check, so every request, including cancel and
		// plain views, rebinds the request and servlet context on the configuration bean.
		NodeURLSettings nodeURLSettings = getNodeURLSettings(request, request.getParameterMap());
		if ( parameterMap.containsKey("NodeURLSettingsSubmitButton")) {
			
			nodeURLSettings.initializePropertiesFromRequest(parameterMap);	

			
			if (nodeURLSettings.getStatus().isError()) {
				
				forwardingURL=SETTINGS_STAGE1B;
				
				return forwardingURL;
				
			} else {			

				RAMConfigurationBean ramConfigurationBean=(RAMConfigurationBean) RAMSessionAccessor.getAttribute(
						request.getSession(), "ramConfigurationBean");
				try {
					WASServer server = (WASServer) ramConfigurationBean.getServer();
					
					// Unchanged settings skip the database write but still get the
					// network-deployed routing below.
					if (nodeURLSettings.isChanged()) {
						
						
						boolean wasRunning=false;
						
				
						wasRunning=server.isApplicationRunning("RAM1WebApplication");
						
						// The finally block closes the connection even when writeValue throws. The
						// null check covers a setup bean that hands back no connection.
						Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
						try {
							boolean isModified =nodeURLSettings.writeValue(connection);
							// A restart is flagged only when writeValue reports a modification and
							// the server is network deployed.
							if (isModified && server.isNetworkDeployed()) 
								ramConfigurationBean.setRestartNeeded(true);
						} finally {
							if ( connection != null)
								connection.close();
						}
						
						
						// After a write, the session reference is cleared and the changed flag is
						// reset on the local object, which stays usable for the rest of this
						// request.
						removeNodeURLSettings(request);
						nodeURLSettings.setChanged(false);	

					}
					if (server.isNetworkDeployed()) forwardingURL=SETTINGS_STAGE1C;						
					
					
				} catch (Throwable e) {
					e.printStackTrace();
					forwardingURL=SETTINGS_STAGE1B;
				}
				return forwardingURL;
				
			}
		
		}  else if (parameterMap.containsKey("NodeURLSettingsCancelButton")) {
	
				removeNodeURLSettings(request);	
				forwardingURL=SETTINGS_STAGE1;		
			
		}
		

		
		return forwardingURL;
	}
	
	
	private NodeURLSettings getNodeURLSettings(final HttpServletRequest request, 
											   final Map parameterMap){
		// getSession() creates a session if none exists, and the result is cast without a check,
		// so the attribute must already hold a RAMConfigurationBean.
		RAMConfigurationBean ramConfigurationBean=(RAMConfigurationBean) RAMSessionAccessor.getAttribute(
				request.getSession(), "ramConfigurationBean");		
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		return ramConfigurationBean.getNodeURLSettings();
	}
	
	private void removeNodeURLSettings(HttpServletRequest request) {
		
		
		RAMConfigurationBean ramConfigurationBean=(RAMConfigurationBean) RAMSessionAccessor.getAttribute(
				request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setNodeURLSettings(null);

	}
	

}
