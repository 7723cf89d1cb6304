<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Setup options</h1>
<% if (setupBean != null) { %>
<% if ("POST".equals(request.getMethod())) { %><%= show(setupBean.getSettingsSelectionStatus()) %><% } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/main/MainServlet">
<%= choice("databaseType", setupBean.getDatabaseSetupBean().getDatabaseTypes(), setupBean.getDatabaseSetupBean().getDatabaseType()) %>
<%= choice("securityType", new String[] { "customFile", "ldap", "localOS", "customUser" }, setupBean.getSecuritySetupBean().getSecurityType()) %>
<p>For the local operating system or another custom registry, its administrator:</p>
<%= field("userID", null) %>
<%= secret("password", null) %>
<%= choice("installRTC", new String[] { "true", "false" }, Boolean.valueOf(setupBean.isInstallRTC())) %>
<%= field("ramFilesInstallLocation", setupBean.getInstallRAMSetupBean().getRamFilesInstallLocation()) %>
<%@ include file="/wizard/targets.jspf" %>
<%= button("MainIndexNextButton") %>
</form>
<% } %>
</body></html>
