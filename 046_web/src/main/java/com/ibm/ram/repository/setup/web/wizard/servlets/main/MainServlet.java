/*
 * Handles the first wizard page, where the database and security types are chosen. perform obtains
 * a path from processRequest and forwards to it, turning forwarding errors into RuntimeException.
 * processRequest prepares the session's RAMConfigurationBean with this request, context and
 * parameter map. Only when the Next button or one of the two type fields is submitted does it
 * reload the bean's properties and re-evaluate the settings selection status.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.main;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MainServlet extends HttpServlet implements Servlet {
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
            getServletContext().getRequestDispatcher(forwardingURL).forward(request, response);
		} catch (ServletException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
 	
 	/**
 	 * Example: a request with only securityType reloads the properties and resets the status but
 	 * still returns index.jsp. Only MainIndexNextButton combined with a non-error status advances
 	 * to NewDeployRAMServlet. A request with none of the three keys leaves the bean untouched.
 	 */
 	private String processRequest(HttpServletRequest request, HttpServletResponse response) {
 		String forwardingURL = "/wizard/main/index.jsp";
 		Map parameterMap = request.getParameterMap();
 		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap);
 		
 		if (parameterMap.containsKey("MainIndexNextButton") || parameterMap.containsKey("databaseType") || parameterMap.containsKey("securityType")) {
 			ramConfigurationBean.initializePropertiesFromRequest();

 			// initialize status so that it is created again and used in the current request
 			ramConfigurationBean.setSettingsSelectionStatus(null);
 			
  	        // The status is fetched right after being cleared, so its getter has to build a
  	        // non-null one or isError throws.
  	        if ((!ramConfigurationBean.getSettingsSelectionStatus().isError()) && parameterMap.containsKey("MainIndexNextButton")) {
 	        	forwardingURL = "/wizard/deployment/NewDeployRAMServlet";
 	        }
 		} else {
 			
    		forwardingURL = "/wizard/main/index.jsp";
 		}
         
         return forwardingURL;
 	}
 	
 	/**
 	 * Assumes a RAMConfigurationBean is already stored in the session under ramConfigurationBean.
 	 * Unlike the security pages, this method also hands the bean the request's parameter map.
 	 */
 	private RAMConfigurationBean getRAMConfigurationBean(HttpServletRequest request, Map parameterMap) {
 		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
 		ramConfigurationBean.setRequest(request);
 		ramConfigurationBean.setServletContext(getServletContext());
 		ramConfigurationBean.setParameterMap(parameterMap);
 		
 		return ramConfigurationBean;
 	}
 	
 	

}
