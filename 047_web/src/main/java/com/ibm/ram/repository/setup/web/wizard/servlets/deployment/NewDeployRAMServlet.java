/*
 * Routes the buttons of the deployment wizard page to the next wizard page. Both GET and POST run
 * perform. perform asks processRequest for a target path and forwards there. processRequest takes
 * the install-setup bean held in the session configuration and binds it to the current request.
 * For install, uninstall or update it loads and validates the form, then records the deploy action
 * and picks the progress page. The session attribute "ramConfigurationBean" must already exist,
 * because every helper casts and dereferences it directly.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.deployment;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewDeployRAMServlet extends HttpServlet implements Servlet {
	
	static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}  	
	/**
	 * Rebinds both the configuration bean and its install-setup bean to this request, servlet
	 * context and session before returning the install-setup bean. This matters because that bean
	 * lives in the session across requests and would otherwise still point at an earlier request's
	 * data.
	 */
	private InstallRAMSetupBean getInstallRAMSetupBean(HttpServletRequest request, Map parameterMap)
	{
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		ramConfigurationBean.getInstallRAMSetupBean().setRequest(request);
        ramConfigurationBean.getInstallRAMSetupBean().setServletContext(this.getServletContext());
        ramConfigurationBean.getInstallRAMSetupBean().setSession(request.getSession());

		return ramConfigurationBean.getInstallRAMSetupBean();
	}
	private void removeInstallRAMSetupBean(HttpServletRequest request)
	{
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
		ramConfigurationBean.setInstallRAMSetupBean(null);
	}
	/**
	 * A ServletException or IOException from routing or forwarding is printed and becomes a 500
	 * response instead of propagating. Runtime exceptions, such as a missing session bean, are not
	 * caught here.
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
            sendServerError(response);
        } catch (IOException iox) {
            iox.printStackTrace();
            sendServerError(response);
        }		
	}
	private void sendServerError(HttpServletResponse response)
	{
		// sendError on a committed response throws IllegalStateException, so the 500 status is
		// sent only if nothing has been flushed yet.
		if (response.isCommitted()) return;
		try {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private String processRequest(HttpServletRequest request, HttpServletResponse response)
	{
		// This default stays when no known button is present. It also stays when install or
		// uninstall validation fails, so the setup page is shown again.
		String forwardingURL = "/wizard/deployment/NewInstallRAMSetup";
		
		Map parameterMap = request.getParameterMap();
        // The bean is fetched before any branch, so every path rebinds it to this request,
        // including the navigation-only buttons.
        InstallRAMSetupBean installRAMSetupBean = getInstallRAMSetupBean(request,request.getParameterMap());	
        
        // Buttons are recognised only by the presence of a parameter and tested in this order. If
        // a request carried both the update and install parameters, update would win.
        if(parameterMap.containsKey("NewUpdateRAMSetupButton"))
        {
	        	// an update is only possible once RAM is installed and not yet updated
	        	if (installRAMSetupBean.getInstallRAMStatus().isOK() && !(installRAMSetupBean.getUpdateRAMStatus().isOK()))
	        	{
			        // The form is loaded first so validateBean checks this submission rather than
			        // values left on the shared session bean by an earlier request.
			        installRAMSetupBean.initializePropertiesFromRequest();	        		
			        if(installRAMSetupBean.validateBean())
			        	{
			        	// One progress page serves install, uninstall and update. The action
			        	// stored on the shared bean here is the only thing that tells them apart.
			        	installRAMSetupBean.setDeployAction("update");
			        	forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgress";
			        	}
			        else forwardingURL = "/wizard/deployment/NewUpdateRAMSetup";		
		        }
	        	else 
	        		{
	        			forwardingURL = "/wizard/deployment/NewUpdateRAMSetup";
	        		}
        }
        else if(parameterMap.containsKey("NewInstallRAMSetupInstallButton"))
        	{
	        	installRAMSetupBean.initializePropertiesFromRequest();
	        	if(installRAMSetupBean.validateBean())
	        		{
	        		installRAMSetupBean.setDeployAction("install");
	        		forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgress";
	        		}
        	}
        else if(parameterMap.containsKey("NewInstallRAMSetupUninstallButton"))
    	{
        	installRAMSetupBean.initializePropertiesFromRequest();
	    	if(installRAMSetupBean.validateBean())
	    		{
	    		installRAMSetupBean.setDeployAction("uninstall");
	    		forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgress";
	    		}
    	}   
        else if (parameterMap.containsKey("NewInstallRAMSetupPrevButton"))
		{
			// Previous and Next skip loading and validation entirely and only change the target.
			forwardingURL = "/wizard/security/summary.jsp";
		} 
		else if (parameterMap.containsKey("NewInstallRAMSetupNextButton"))
		{
			forwardingURL = "/wizard/deployment/DeploymentSummary";
		}               	
      	return forwardingURL;
	}
	private void removeNodeURLSettings(HttpServletRequest request)
	{
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
		ramConfigurationBean.setNodeURLSettings(null);
	}
	/**
	 * Unlike getInstallRAMSetupBean, this returns the settings without binding them to the request
	 * or context.
	 */
	private NodeURLSettings getNodeURLSettings(HttpServletRequest request, Map parameterMap)
	{
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(),"ramConfigurationBean");
        
		return ramConfigurationBean.getNodeURLSettings();
	}
}
