/*
 * Runs the custom security registry page of the setup wizard with the same flow as the local OS
 * page. GET and POST both go to perform, which forwards to the path chosen by processRequest. That
 * method works on the OtherCustomSetupBean nested in the session's RAMConfigurationBean. Prev
 * drops the bean and returns to the database summary. Next loads the submitted fields and re-tests
 * user mapping; only a non-error result applies the registry configuration, detaches the bean and
 * goes to the security summary.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.othercustomsecurity;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.OtherCustomSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewEditOtherCustomServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * The session must already contain ramConfigurationBean, since the result is dereferenced
	 * without a null check. The request and context are pushed into both the configuration bean
	 * and its nested custom bean before any of their work runs.
	 */
	private OtherCustomSetupBean getOtherCustomSetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		ramConfigurationBean.getSecuritySetupBean().getOtherCustomSetupBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().getOtherCustomSetupBean().setServletContext(getServletContext());
		
		return ramConfigurationBean.getSecuritySetupBean().getOtherCustomSetupBean(); 
	}
   
	/**
	 * Sets the nested custom bean reference to null; the session attribute itself is left in
	 * place.
	 */
	private void removeOtherCustomSetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.getSecuritySetupBean().setOtherCustomSetupBean(null);
	}

	/**
	 * Errors from the dispatcher are printed and then rethrown unchecked, so the container reports
	 * them.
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
	 * The default path means a request without either button, or one whose Next check fails,
	 * redisplays OtherCustomIndex. Because Prev is checked first, it wins when both button names
	 * are submitted.
	 */
	private String processRequest(HttpServletRequest request, HttpServletResponse response) {
         String forwardingURL = "/wizard/othercustomsecurity/OtherCustomIndex";
         Map parameterMap = request.getParameterMap();

 		// Holds the OtherCustomSetupBean returned above, despite the variable name.
 		OtherCustomSetupBean localOSSetupBean = getOtherCustomSetupBean(request, request.getParameterMap());
         
         if (parameterMap.containsKey("OtherCustomIndexPrevButton")) {
        	 removeOtherCustomSetupBean(request, parameterMap);
        	 forwardingURL = "/wizard/database/DatabaseSetupSummary";
         } else if(parameterMap.containsKey("OtherCustomIndexNextButton")) {
        	 localOSSetupBean.initializePropertiesFromRequest();

        	 // force a refresh to ensure no earlier status is used
        	 localOSSetupBean.setTestUserMappingStatus(null);
        	 // The getter runs immediately after the status was nulled and must therefore return a
        	 // fresh non-null status. Example: Next with a status that is not an error forwards to
        	 // SecuritySetupSummary; an error keeps the user on OtherCustomIndex.
        	 if (!localOSSetupBean.getTestUserMappingStatus().isError()) {
        		 localOSSetupBean.setServletContext(this.getServletContext());
        		 // The configuration is applied before removeOtherCustomSetupBean clears the
        		 // reference, so this call still has the bean and its values.
        		 localOSSetupBean.setupRegistryConfiguration();
        		 removeOtherCustomSetupBean(request, parameterMap);
        		 forwardingURL = "/wizard/security/SecuritySetupSummary";
        	 } else {
        		 forwardingURL = "/wizard/othercustomsecurity/OtherCustomIndex";
        	 }
         }
          
         return forwardingURL;
	}

}
