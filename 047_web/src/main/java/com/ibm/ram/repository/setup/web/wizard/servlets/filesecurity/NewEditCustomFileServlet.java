/*
 * Dispatches the edit page of the custom file security wizard. perform gets a target from
 * processRequest and forwards there. processRequest reads the chosen security type from the
 * session configuration bean. An "ldap" selection is sent to the LDAP edit servlet before any
 * button is looked at. Search and display buttons show the edit page again. Cancel discards the
 * edit bean and goes to the database summary. Save applies the file security setup, discards the
 * bean and goes to the security summary.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.filesecurity;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.EditCustomFileBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewEditCustomFileServlet extends HttpServlet implements Servlet {
	
	static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}  
	
	private String processRequest(HttpServletRequest request, HttpServletResponse response)
	{
		String forwardingURL = "/wizard/filesecurity/NewEditCustomFileSetup";		
		Map parameterMap = request.getParameterMap();		
		// These reads sit outside the try. A missing session attribute or security setup bean
		// therefore throws out of processRequest, and perform does not catch it.
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
		String selectedSecurityType = ramConfigurationBean.getSecuritySetupBean().getSecurityType();
		try
		{
			// The security type is checked first, so with "ldap" selected every button, including
			// Save and Cancel, leads to the LDAP servlet.
			if ("ldap".equals(selectedSecurityType))
			{
				forwardingURL = "/wizard/ldapsecurity/NewEditLDAPServlet";			
			}        
			
			else if ((parameterMap.containsKey("NewEditCustomFileSetupUserSearchButton")) ||
		            (parameterMap.containsKey("groupSearchButton")) ||
		            (parameterMap.containsKey("NewEditCustomFileSetupDisplayUsersButton")) ||
				    (parameterMap.containsKey("displayGroupsButton")))
			{
				forwardingURL = "/wizard/filesecurity/NewEditCustomFileSetup";
			}  
			else if (parameterMap.containsKey("NewEditCustomFileSetupCancelButton"))
			{
				removeEditCustomFileBean(request, parameterMap);
				forwardingURL = "/wizard/database/summary";
			} 
			else if (parameterMap.containsKey("NewEditCustomFileSetupSaveButton"))
			{
	            EditCustomFileBean editCustomFileBean = getEditCustomFileBean(request, parameterMap);
			      
				// The setup is run before the bean is removed, because removal nulls the reference
				// this bean is reached through.
				editCustomFileBean.setupCustomFileSecurity();	        	

				removeEditCustomFileBean(request, parameterMap);
				forwardingURL = "/wizard/security/SecuritySetupSummary";
			}		
		    }
		catch(Exception ex)
		{
			// Any exception, for example from setupCustomFileSecurity, is printed and the URL
			// chosen so far is returned. If Save fails, the bean is not removed and the default
			// edit page is shown.
			ex.printStackTrace();
		}
      	return forwardingURL;
	}	
	
	/**
	 * Forward failures are only printed, and no error status is sent to the client.
	 */
	private void perform(HttpServletRequest request, HttpServletResponse response)
	{
        try
        {        	
            String forwardingURL = processRequest(request,response); 
            getServletContext().getRequestDispatcher(forwardingURL).forward(request,response);
        }
        catch (ServletException sx) {
            sx.printStackTrace();
        } catch (IOException iox) {
            iox.printStackTrace();
        }		
	}
	/**
	 * Binds the configuration bean and its edit bean to this request and context before returning
	 * the edit bean. Unlike the user beans, no session is set on it here.
	 */
	private EditCustomFileBean getEditCustomFileBean(HttpServletRequest request, Map parameterMap)
	{
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
        ramConfigurationBean.setServletContext(this.getServletContext());      	
        ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean().setRequest(request);
        ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean().setServletContext(this.getServletContext());

		return ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean();			
	}
	private void removeEditCustomFileBean(HttpServletRequest request, Map parameterMap)
	{
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
		ramConfigurationBean.getSecuritySetupBean().setEditCustomFileBean(null);
	}
	
}
