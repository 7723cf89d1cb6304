/*
 * Drives the local operating system security page of the setup wizard: each GET or POST goes
 * through perform, which asks processRequest for a target path and then forwards the request
 * there. processRequest takes the LocalOSSetupBean nested in the session's RAMConfigurationBean
 * and hands it the current request and context. It then acts on which button parameter was
 * submitted. Prev detaches that bean and returns to the database summary. Next reads the submitted
 * fields and re-checks user mapping; when the check has no error, it applies the registry
 * configuration and moves on to the security summary.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.localossecurity;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.LocalOSSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewEditLocalOSServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * Requires the session to already hold a RAMConfigurationBean under ramConfigurationBean;
	 * without one the cast yields null and the next call throws NullPointerException. Both the
	 * configuration bean and its nested local OS bean receive this request and context before
	 * processRequest uses them.
	 */
	private LocalOSSetupBean getLocalOSSetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		
		ramConfigurationBean.getSecuritySetupBean().getLocalOSSetupBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().getLocalOSSetupBean().setServletContext(getServletContext());
		
		return ramConfigurationBean.getSecuritySetupBean().getLocalOSSetupBean(); 
	}
   
	/**
	 * Only the security setup bean's reference to the local OS bean is cleared; the configuration
	 * bean stays in the session.
	 */
	private void removeLocalOSSetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.getSecuritySetupBean().setLocalOSSetupBean(null);
	}

	/**
	 * Forwarding failures are printed and rethrown as RuntimeException, so they reach the
	 * container instead of being dropped.
	 */
	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
            String forwardingURL = processRequest(request, response);
            getServletContext().getRequestDispatcher(forwardingURL).forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
   
	/**
	 * With neither button present, as on a plain first GET, the default keeps the user on
	 * LocalOSIndex. Prev is tested before Next, so a request carrying both button names goes back
	 * to DatabaseSetupSummary.
	 */
	private String processRequest(HttpServletRequest request, HttpServletResponse response) {
         String forwardingURL = "/wizard/localossecurity/LocalOSIndex";
         Map parameterMap = request.getParameterMap();

         LocalOSSetupBean localOSSetupBean = getLocalOSSetupBean(request, request.getParameterMap());
         
         if (parameterMap.containsKey("LocalOSIndexPrevButton")) {
        	 removeLocalOSSetupBean(request, parameterMap);
        	 forwardingURL = "/wizard/database/DatabaseSetupSummary";
         } else if(parameterMap.containsKey("LocalOSIndexNextButton")) {
        	 localOSSetupBean.initializePropertiesFromRequest();

        	 // force a refresh to ensure no earlier status is used
        	 localOSSetupBean.setTestUserMappingStatus(null);
        	 // The status is read right after being set to null, so its getter must supply a
        	 // non-null one or isError throws. Example: Next with a non-error status applies the
        	 // configuration, detaches the bean and forwards to SecuritySetupSummary; an error
        	 // status redisplays LocalOSIndex.
        	 if (!localOSSetupBean.getTestUserMappingStatus().isError()) {
        		 localOSSetupBean.setServletContext(this.getServletContext());
        		 // The configuration is applied through the local reference before the bean is
        		 // detached, so detaching afterwards does not affect this call.
        		 localOSSetupBean.setupRegistryConfiguration();
        		 removeLocalOSSetupBean(request, parameterMap);
        		 forwardingURL = "/wizard/security/SecuritySetupSummary";
        	 } else {
        		 forwardingURL = "/wizard/localossecurity/LocalOSIndex";
        	 }
         }
          
         return forwardingURL;
	}

}
