/*
 * Routes every button of a two-stage LDAP security setup in the wizard: an index page for
 * connection and user verification, and a second stage for user and group mapping. perform
 * forwards to the path processRequest returns. processRequest works on the LDAPSetupBean nested in
 * the session's RAMConfigurationBean. Test buttons reload the submitted fields, clear the matching
 * status objects and redisplay the same stage. The Next buttons advance only when the required
 * statuses check out. The final Next applies the LDAP configuration, detaches the bean and moves
 * to the security summary.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.othersecurity;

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

public class NewEditOtherSecurityServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * Requires ramConfigurationBean in the session, or the first call on the cast result throws
	 * NullPointerException. The nested LDAP bean receives this request and context before
	 * processRequest calls any of its methods.
	 */
	private LDAPSetupBean getLdapSetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		
		ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean().setServletContext(getServletContext());
		
		return ramConfigurationBean.getSecuritySetupBean().getLdapSetupBean(); 
	}
   
	/**
	 * Clears only the security setup bean's LDAP reference; the configuration bean remains in the
	 * session.
	 */
	private void removeLdapSetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.getSecuritySetupBean().setLdapSetupBean(null);
	}

	/**
	 * Here forwarding errors are only printed and not rethrown, so the request ends normally even
	 * when the forward fails.
	 */
	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
            String forwardingURL = processRequest(request, response);
            getServletContext().getRequestDispatcher(forwardingURL).forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
   
	/**
	 * Buttons are tested in this fixed order and the first match wins. With no known button, the
	 * default keeps the user on LDAPIndex.
	 */
	private String processRequest(HttpServletRequest request, HttpServletResponse response) {
         String forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
         Map parameterMap = request.getParameterMap();

         LDAPSetupBean ldapSetupBean = getLdapSetupBean(request, request.getParameterMap());
         
         // Only the connection status is cleared, so the authentication and mapping statuses from
         // earlier requests are left as they were.
         if (parameterMap.containsKey("LDAPIndexTestConnectionButton")) {
        	 ldapSetupBean.initializePropertiesFromRequest();
	   		 // force a refresh to ensure no earlier status is used
       	  	 ldapSetupBean.setConnectionStatus(null);
        	 forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
         } else if (parameterMap.containsKey("LDAPIndexVerifyUserButton")) {
        	 ldapSetupBean.initializePropertiesFromRequest();
	   		 // force a refresh to ensure no earlier status is used
       	  	 ldapSetupBean.setAuthenticateLDAPStatus(null);
        	 forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
         } else if (parameterMap.containsKey("LDAPIndexPrevButton")) {
        	 removeLdapSetupBean(request, parameterMap);
        	 forwardingURL = "/wizard/database/DatabaseSetupSummary";
         } else if(parameterMap.containsKey("LDAPIndexNextButton")) {
        	 ldapSetupBean.initializePropertiesFromRequest();
	   		 // force a refresh to ensure no earlier status is used
       	  	 ldapSetupBean.setAuthenticateLDAPStatus(null);

        	 // The connection status is not cleared on this path, so the check uses whatever
        	 // status the bean holds from an earlier connection test. Example: connection OK but
        	 // authentication not OK keeps the default LDAPIndex; both OK forwards to LDAPStage2.
        	 if (ldapSetupBean.getConnectionStatus().isOK() && ldapSetupBean.getAuthenticateLDAPStatus().isOK ()) {
        		forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
        	 }
         } else if (parameterMap.containsKey("LDAPStage2TestMappingButton")) {
        	 // The user mapping test clears the field validation status, the test result and the
        	 // user information before redisplaying stage two.
        	 ldapSetupBean.initializePropertiesFromRequest();
	   		 // force a refresh to ensure no earlier status is used
       	  	 ldapSetupBean.setValidateUserMappingFieldsStatus(null);
       	  	 ldapSetupBean.setTestUserMappingStatus(null);
       	  	 ldapSetupBean.setUserInformation(null);
         	 forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
         } else if (parameterMap.containsKey("LDAPStage2TestGroupMappingButton")) {
        	 // Clears the same three values as the user mapping test and also the group mapping
        	 // validation status.
        	 ldapSetupBean.initializePropertiesFromRequest();
	   		 // force a refresh to ensure no earlier status is used
       	  	 ldapSetupBean.setValidateUserMappingFieldsStatus(null);
       	  	 ldapSetupBean.setTestUserMappingStatus(null);
       	  	 ldapSetupBean.setUserInformation(null);
       	  	 ldapSetupBean.setValidateGroupMappingFieldsStatus(null);
        	 forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
         }else if (parameterMap.containsKey("LDAPStage2PrevButton")) {
        	 // Returns to the index without calling initializePropertiesFromRequest, so fields
        	 // submitted from stage two are not read on this path.
        	 forwardingURL = "/wizard/ldapsecurity/LDAPIndex";
         } else if (parameterMap.containsKey("LDAPStage2NextButton")) {
        	 // The mapping statuses and user information are reset after the fields are loaded;
        	 // the connection and authentication statuses are kept from the index stage.
        	 ldapSetupBean.initializePropertiesFromRequest();
	   		 // force a refresh to ensure no earlier status is used
       	  	 ldapSetupBean.setTestUserMappingStatus(null);
       	  	 ldapSetupBean.setUserInformation(null);
       	  	 ldapSetupBean.setValidateUserMappingFieldsStatus(null);
       	  	 ldapSetupBean.setValidateGroupMappingFieldsStatus(null);
       	  	 
       	  	 // If the connection status is not OK, no branch below assigns a path, so the default
       	  	 // LDAPIndex is used. Every other failed check sends the user back to LDAPStage2.
       	  	 // Example: connection OK, authentication OK, user mapping not an error but group
       	  	 // validation not OK leads to LDAPStage2.
       	  	 if (ldapSetupBean.getConnectionStatus().isOK()) {
       	  		 if (ldapSetupBean.getAuthenticateLDAPStatus().isOK()) {
	        		 // This check accepts any status that is not an error, while the connection,
	        		 // authentication and group checks call isOK.
	        		 if (!ldapSetupBean.getTestUserMappingStatus().isError()) {
	        			 if (ldapSetupBean.getValidateGroupMappingFieldsStatus().isOK()) {
	        				 ldapSetupBean.setServletContext(this.getServletContext());
		        			 // The configuration is written from the local reference before
		        			 // removeLdapSetupBean detaches the bean from the security setup bean.
		        			 ldapSetupBean.setupLDAPConfiguration();
		        			 removeLdapSetupBean(request, parameterMap);
		        			 forwardingURL = "/wizard/security/SecuritySetupSummary";
	        			 } else {
	        				 forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
	        			 }
	        		 } else {
	        			 forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
	        		 }
       	  		 } else {
       	  			 forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
       	  		 }
        	 }
         } else if (parameterMap.containsKey("NewSecuritySetupSummaryPreviousButton")) {
        	 // Leaving the security summary lands on stage two without reading fields or touching
        	 // any status.
        	 forwardingURL = "/wizard/ldapsecurity/LDAPStage2";
         }
          
         return forwardingURL;
	}

}
