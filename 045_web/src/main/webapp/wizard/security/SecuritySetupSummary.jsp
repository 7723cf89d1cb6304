<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Security summary</h1>
<% com.ibm.ram.repository.setup.web.servlets.IStatus securityStatus = setupBean.getSecurityConfigurationStatus(); %>
<p>Security configuration: <%= securityStatus.isError() ? "not complete" : "complete" %></p>
<%= show(securityStatus) %>
<% if ("ldap".equals(setupBean.getSecuritySetupBean().getSecurityType())) { %>
<form method="post" action="<%= request.getContextPath() %>/wizard/ldapsecurity/NewEditLDAPServlet">
<%= button("NewSecuritySetupSummaryPreviousButton") %>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/wizard/security/NewSecuritySetupServlet">Security again</a> |
<a href="<%= request.getContextPath() %>/wizard/settings/NewInitialRAMSettingsServlet">Next: the settings</a></p>
</body></html>
