<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.LDAPSetupBean" %>
<h1>LDAP server</h1>
<% LDAPSetupBean ldapBean = setupBean.getSecuritySetupBean().getLdapSetupBean(); %>
<% if (request.getParameter("LDAPIndexTestConnectionButton") != null || request.getParameter("LDAPIndexVerifyUserButton") != null
		|| request.getParameter("LDAPIndexNextButton") != null) { %>
<%= show(ldapBean.getConnectionStatus()) %>
<% if (ldapBean.getConnectionStatus().isOK()) { %><%= show(ldapBean.getAuthenticateLDAPStatus()) %><% } %>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/ldapsecurity/NewEditLDAPServlet">
<%= choice("ldapType", ldapBean.getLdapTypes(), ldapBean.getLdapType()) %>
<%= field("ldapHost", ldapBean.getLdapHost()) %>
<%= field("ldapPort", ldapBean.getLdapPort()) %>
<%= choice("securityEnabled", new String[] { "true", "false" }, Boolean.valueOf(ldapBean.isSecurityEnabled())) %>
<%= choice("anonymousAllowed", new String[] { "true", "false" }, Boolean.valueOf(ldapBean.isAnonymousAllowed())) %>
<%= field("bindUserDN", ldapBean.getBindUserDN()) %>
<%= secret("bindUserPassword", ldapBean.getBindUserPassword()) %>
<%= field("userSearchBase", ldapBean.getUserSearchBase()) %>
<%= field("userSearchFilter", ldapBean.getUserSearchFilter()) %>
<%= field("ldapUserID", ldapBean.getLdapUserID()) %>
<%= button("LDAPIndexTestConnectionButton") %>
<%= button("LDAPIndexVerifyUserButton") %>
<%= button("LDAPIndexPrevButton") %>
<%= button("LDAPIndexNextButton") %>
</form>
</body></html>
