/*
 * Handles the performance-tuning settings form of the setup wizard. processRequest chooses a
 * wizard page, and perform forwards to it, printing any dispatch exception. The
 * PerformanceTuningSettingsBean is held by the session's RAMConfigurationBean.
 * getPerformanceTuningSettingsBean binds the current request to both beans, and
 * removePerformanceTuningSettingsBean clears the reference once an action finishes. Defaults stay
 * on stage 2, a successful submit moves to stage 2b, and cancel returns to stage 1b or 1c.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.settings;

import com.ibm.ram.repository.setup.web.IWASServer;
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

public class NewPerformanceTuningRAMSettingsServlet extends HttpServlet implements
		Servlet {

	
	private final static String SETTINGS_STAGE1B="/wizard/settings/SettingsStage1b";
	private final static String SETTINGS_STAGE1C="/wizard/settings/SettingsStage1c";
	private final static String FINAL_SUMMARY="/wizard/summary/index.jsp";
	private final static String SETTINGS_STAGE2B="/wizard/settings/SettingsStage2b";
	private final static String SETTINGS_STAGE2="/wizard/settings/SettingsStage2";
	
	
	
	
	private static final long serialVersionUID = 1L;
	
	public NewPerformanceTuningRAMSettingsServlet() {
		super();
	}
	
	protected void doGet( final HttpServletRequest req, final HttpServletResponse resp ) throws ServletException, IOException {
		perform (req, resp);		
	}

	protected void doPost( final HttpServletRequest req, final HttpServletResponse resp ) throws ServletException, IOException {		
		perform( req, resp );
	}
	
	
	private void perform (final HttpServletRequest request, final HttpServletResponse response) {
		
		
		try	{ 
			String forwardingURL=processRequest(request,response);
			
			
			
			javax.servlet.RequestDispatcher rd =getServletContext()
			.getRequestDispatcher(forwardingURL);
			rd.forward(request, response);
		} catch ( ServletException e ) {
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Buttons are tested in a fixed order, so a request carrying setupDefaultPerformanceSettings
	 * together with a submit or cancel key only applies defaults. A request with none of the three
	 * keys returns stage 2 and keeps the bean on the session.
	 */
	private String processRequest ( final HttpServletRequest request, final HttpServletResponse response ) {
		
		
		String forwardingURL=SETTINGS_STAGE2;
		
		Map parameterMap = request.getParameterMap();
		
		PerformanceTuningSettingsBean performanceTuningSettingsBean = getPerformanceTuningSettingsBean(
				request, request.getParameterMap());
		
		// Defaults are applied and the session copy is dropped, while the target stays at stage 2.
		if (parameterMap.containsKey("setupDefaultPerformanceSettings")) {
			performanceTuningSettingsBean.setupDefaultPerformanceSettings();
			removePerformanceTuningSettingsBean(request, parameterMap);
		} else if ( parameterMap.containsKey("PerformanceTuningRAMSettingsSubmitButton")) {
			
			
			performanceTuningSettingsBean.initializePropertiesFromRequest();

			performanceTuningSettingsBean.setSettingsStatus(null);
			
			
			if (performanceTuningSettingsBean.getSettingsStatus().isError()) {
				
			} else {			

				// The servlet context is attached only on this path, right before
				// setupPerformanceSettings runs, and not at lookup time.
				performanceTuningSettingsBean.setServletContext(this.getServletContext());
				
				performanceTuningSettingsBean.setupPerformanceSettings();
				
				removePerformanceTuningSettingsBean(request, parameterMap);
				
				forwardingURL=SETTINGS_STAGE2B;
				return forwardingURL;
			}
		
		}  else if (parameterMap.containsKey("PerformanceTuningRAMSettingsCancelButton")) {
	
			forwardingURL=SETTINGS_STAGE1B;		
			// Cancel starts from stage 1b and switches to 1c only when the server reports it is
			// network deployed. The bean is removed only after the server has been read from it.
			IWASServer server = (IWASServer) performanceTuningSettingsBean.getServer();
			
			if (server.isNetworkDeployed()) forwardingURL=SETTINGS_STAGE1C;
			removePerformanceTuningSettingsBean(request, parameterMap);		
		
		}
		

		
		return forwardingURL;
	}
	
	
	/**
	 * The configuration bean always gets the current request. The null check guards only the
	 * bean's own setRequest call, and a null bean is returned to the caller as is.
	 */
	private PerformanceTuningSettingsBean getPerformanceTuningSettingsBean(final HttpServletRequest request, 
																final Map parameterMap){
		RAMConfigurationBean ramConfigurationBean=(RAMConfigurationBean) RAMSessionAccessor.getAttribute(
				request.getSession(), "ramConfigurationBean");				
		
		
		ramConfigurationBean.setRequest(request);
		
		PerformanceTuningSettingsBean performanceTuningSettingBean = ramConfigurationBean.getPerformanceTuningSettingsBean();
		
		
		if (performanceTuningSettingBean != null)
			performanceTuningSettingBean.setRequest(request); 
		
		return performanceTuningSettingBean;
	}
	
	/**
	 * Nulls the bean reference on the session's configuration bean. A local reference held in
	 * processRequest stays valid for the rest of the request.
	 */
	private void removePerformanceTuningSettingsBean(HttpServletRequest request, Map parameterMap) {
		
		
		RAMConfigurationBean ramConfigurationBean=(RAMConfigurationBean) RAMSessionAccessor.getAttribute(
				request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setPerformanceTuningSettingsBean(null);	

	}
	

}
