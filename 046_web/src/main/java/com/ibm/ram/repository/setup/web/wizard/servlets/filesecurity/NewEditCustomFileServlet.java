/*
 * Routes the file-security setup form. processRequest picks a target path from the session's
 * configuration bean and the submitted button, and perform forwards the request there. If LDAP is
 * the selected security type, every request passes to the LDAP servlet. Otherwise search and
 * display buttons redisplay the setup page. Cancel drops the edit bean and goes to the database
 * summary, and save applies the file security, drops the bean and goes to the security summary.
 * The edit bean is held by the session's security setup bean, so clearing it affects later
 * requests in the same session.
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

/**
 * Processes the file-based security setup form requests.
 */
public class NewEditCustomFileServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * The default target is the setup page, so a request with no recognised button lands there.
	 * Each branch assigns its target only after its calls, so an exception caught below also
	 * leaves the default.
	 */
	private String processRequest(HttpServletRequest request, HttpServletResponse response) {
		String forwardingURL = "/wizard/filesecurity/NewEditCustomFileSetup";
		Map requestParameters = request.getParameterMap();
		// The session lookup and the type check run outside the try, so a failure here is not
		// caught by the catch below.
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		String selectedSecurityType = ramConfigurationBean.getSecuritySetupBean().getSecurityType();
		try {
			// An LDAP choice takes precedence over any button submitted on this form.
			if ("ldap".equals(selectedSecurityType))
			{
				forwardingURL = "/wizard/ldapsecurity/NewEditLDAPServlet";
			}
			else
			{
				// The four search and display buttons keep the setup page as the target and change
				// no state here.
				if (requestParameters.containsKey("NewEditCustomFileSetupUserSearchButton")
						|| requestParameters.containsKey("groupSearchButton")
						|| requestParameters.containsKey("NewEditCustomFileSetupDisplayUsersButton")
						|| requestParameters.containsKey("displayGroupsButton"))
					forwardingURL = "/wizard/filesecurity/NewEditCustomFileSetup";
				else if (requestParameters.containsKey("NewEditCustomFileSetupCancelButton"))
				{
					// Cancel discards the edit bean without applying it.
					removeEditCustomFileBean(request, requestParameters);
					forwardingURL = "/wizard/database/DatabaseSetupSummary";
				}else if (requestParameters.containsKey("NewEditCustomFileSetupSaveButton")) {
					// Settings are applied before the bean is cleared. If setupCustomFileSecurity
					// throws, the bean stays in the session and the target remains the setup page.
					EditCustomFileBean editCustomFileBean = getEditCustomFileBean(request, requestParameters);
					editCustomFileBean.setupCustomFileSecurity();
					removeEditCustomFileBean(request, requestParameters);
					forwardingURL = "/wizard/security/SecuritySetupSummary";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return forwardingURL;

	}
	
	/**
	 * Forward failures are only printed and perform returns normally, unlike the add-user servlet,
	 * which rethrows them.
	 */
	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
			String forwardingURL = processRequest(request, response);
			getServletContext()
					.getRequestDispatcher(forwardingURL)
					.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * Gives the current request and servlet context to both the configuration bean and its edit
	 * bean, then returns the edit bean held by the security setup bean. The parameter map is not
	 * used.
	 */
	private EditCustomFileBean getEditCustomFileBean(HttpServletRequest request,
			Map requestParameters) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");	
		ramConfigurationBean.setRequest(request);
        ramConfigurationBean.setServletContext(getServletContext());
        ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean().setRequest(request);
        ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean().setServletContext(getServletContext());
		return ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean();
	}
   
	/**
	 * Clears the edit bean by setting it to null on the session's security setup bean. The
	 * parameter map is not used.
	 */
	private void removeEditCustomFileBean(HttpServletRequest request,
			Map requestParameters) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");	
		ramConfigurationBean.getSecuritySetupBean().setEditCustomFileBean(null);
	}
}
