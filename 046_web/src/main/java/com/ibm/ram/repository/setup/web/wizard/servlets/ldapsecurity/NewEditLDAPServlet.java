/*
 * Drives a two-stage LDAP setup. processRequest reads which button was submitted, loads the
 * session's LDAP bean with the request, resets chosen statuses to null and picks the next page.
 * perform then forwards there. The index page covers the connection and user-verification checks,
 * the second stage covers user and group mapping tests, and the final next button writes the
 * configuration and goes to the security summary. The bean is held by the session's security setup
 * bean and is cleared on going back from the index page or on finishing.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.ldapsecurity;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.LDAPSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the LDAP-related form requests.
 */
public class NewEditLDAPServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;    

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}
  
    /**
     * Gives the current request and context to the configuration bean and the LDAP bean, then
     * returns the LDAP bean held by the security setup bean. The parameter map is not used.
     */
    private LDAPSetupBean getLdapSetupBean(HttpServletRequest request,
	Map requestParameters)
  {
    RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");	
   ramConfigurationBean.setRequest(request);
   ramConfigurationBean.setServletContext(getServletContext());
   ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean().setRequest(request);
   ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean().setServletContext(getServletContext());
    return ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean();
  }
  
  /**
   * Drops the LDAP bean by setting it to null on the session's security setup bean.
   */
  private void removeLdapSetupBean(HttpServletRequest request, Map requestParameters)
  {
    RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");	
   ramConfigurationBean.getSecuritySetupBean().setLdapSetupBean(null);
  }

	
	/**
	 * Unlike the file-security setup servlet, forward failures here are printed and then rethrown
	 * unchecked.
	 */
	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
			String forwardingURL = processRequest(request, response);
			getServletContext().getRequestDispatcher(forwardingURL).forward(request, response);
		}
		catch (ServletException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
  
  private String processRequest(HttpServletRequest request, HttpServletResponse response)
  {
    // A request carrying none of the buttons below is sent to the index page.
    String forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
    Map requestParameters = request.getParameterMap();
    // The bean is fetched and given the request once, before branching, so even navigation-only
    // buttons pass through it.
    LDAPSetupBean ldapSetupBean = getLdapSetupBean(request, request.getParameterMap());
    // Testing the connection resets both the connection and authentication statuses. Verifying the
    // user below resets only authentication, keeping the connection result.
    if (requestParameters.containsKey("LDAPIndexTestConnectionButton"))
    {
      ldapSetupBean.initializePropertiesFromRequest();
      ldapSetupBean.setConnectionStatus(null);
      ldapSetupBean.setAuthenticateLDAPStatus(null);
      forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
    }
    else if (requestParameters.containsKey("LDAPIndexVerifyUserButton"))
    {
      ldapSetupBean.initializePropertiesFromRequest();
      ldapSetupBean.setAuthenticateLDAPStatus(null);
      forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
    }
    else if (requestParameters.containsKey("LDAPIndexPrevButton"))
    {
     // Going back from the index page abandons the LDAP setup, drops the bean and returns to the
     // database summary.
     removeLdapSetupBean(request, requestParameters);
     forwardingURL = "/wizard/database/DatabaseSetupSummary";
    }
    else if (requestParameters.containsKey("LDAPIndexNextButton"))
    {
      // Only the authentication status is reset, and the connection status from earlier is kept.
      // The wizard advances only if both are OK; otherwise the target stays the index page. The
      // mapping results and user information are cleared so the second stage starts without
      // earlier results.
      ldapSetupBean.initializePropertiesFromRequest();
      ldapSetupBean.setAuthenticateLDAPStatus(null);
      if ((ldapSetupBean.getConnectionStatus().isOK()) && (ldapSetupBean.getAuthenticateLDAPStatus().isOK()))
      {
        ldapSetupBean.setValidateUserMappingFieldsStatus(null);
        ldapSetupBean.setTestUserMappingStatus(null);
        ldapSetupBean.setUserInformation(null);
        ldapSetupBean.setValidateGroupMappingFieldsStatus(null);
        forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
      }
    }
    else if ((requestParameters.containsKey("LDAPStage2TestMappingButton")) || (requestParameters.containsKey("LDAPStage2TestSampleUserMappingButton")))
    {
      // User-mapping tests reset the user-mapping statuses and user information but keep the
      // group-mapping status.
      ldapSetupBean.initializePropertiesFromRequest();
      ldapSetupBean.setValidateUserMappingFieldsStatus(null);
      ldapSetupBean.setTestUserMappingStatus(null);
      ldapSetupBean.setUserInformation(null);
      forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
    }
    else if ((requestParameters.containsKey("LDAPStage2TestGroupMappingButton")) || (requestParameters.containsKey("LDAPStage2TestSampleGroupMappingButton")))
    {
      // Group-mapping tests reset the user-mapping results as well as the group-mapping status.
      ldapSetupBean.initializePropertiesFromRequest();
      ldapSetupBean.setValidateUserMappingFieldsStatus(null);
      ldapSetupBean.setTestUserMappingStatus(null);
      ldapSetupBean.setUserInformation(null);
      ldapSetupBean.setValidateGroupMappingFieldsStatus(null);
      forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
    }
    else if (requestParameters.containsKey("LDAPStage2PrevButton"))
    {
      // Going back from the second stage does not call initializePropertiesFromRequest, so that
      // page's fields are not read into the bean.
      forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
    }
    else if (requestParameters.containsKey("LDAPStage2NextButton"))
    {
      // After resetting, four checks run in order: connection OK, authentication OK, user mapping
      // not an error, and group mapping fields not an error. A failed connection check has no else
      // branch and leaves the index page as the target. Any later failure returns to the second
      // stage.
      ldapSetupBean.initializePropertiesFromRequest();
      ldapSetupBean.setTestUserMappingStatus(null);
      ldapSetupBean.setUserInformation(null);
      ldapSetupBean.setValidateUserMappingFieldsStatus(null);
      ldapSetupBean.setValidateGroupMappingFieldsStatus(null);
      if (ldapSetupBean.getConnectionStatus().isOK())
      {
        if (ldapSetupBean.getAuthenticateLDAPStatus().isOK())
        {
          if (!ldapSetupBean.getTestUserMappingStatus().isError())
          {
            if (!ldapSetupBean.getValidateGroupMappingFieldsStatus().isError())
            {
              // The context is set again just before the configuration is written, and the bean is
              // then dropped from the session.
              ldapSetupBean.setServletContext(getServletContext());
              ldapSetupBean.setupLDAPConfiguration();
              removeLdapSetupBean(request, requestParameters);
              forwardingURL = "/wizard/security/SecuritySetupSummary";
            }
            else
            {
              forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
            }
          }
          else
          {
            forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
          }
        }
        else
        {
          forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
        }
      }
    }
    else if (requestParameters.containsKey("NewSecuritySetupSummaryPreviousButton"))
    {
      // The previous button on the security summary returns to the second LDAP stage.
      forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
    }
    return forwardingURL;
  }

}
