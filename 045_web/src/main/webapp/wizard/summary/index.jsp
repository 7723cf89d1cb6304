<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.RestartServerBean" %>
<%-- The final summary: each step's result, and the restart that the changes need (the server is restarted under the
     administrator it runs as; the security step names the one it runs as afterwards). --%>
<% if (request.getParameter("RestartServerButton") != null) {
	RestartServerBean restartBean = ((com.ibm.ram.repository.setup.web.access.RAMConfigurationBean) session.getAttribute("ramConfigurationBean")).getRestartServerBean();
	restartBean.setRequest(request);
	restartBean.setOldAdminUser(request.getParameter("oldAdminUser"));
	restartBean.setOldAdminPassword(request.getParameter("oldAdminPassword"));
	restartBean.restartServer();
   } %>
<%@ include file="/wizard/status.jspf" %>
<h1>Summary</h1>
<p>Deployment</p><%= show(setupBean.getInstallRAMSetupBean().getInstallRAMStatus()) %>
<p>Database</p><%= show(setupBean.getDatabaseConfigurationStatus()) %>
<p>Security</p><%= show(setupBean.getSecurityConfigurationStatus()) %>
<p>Settings</p><%= show(setupBean.getInitialRAMSettingsStatus()) %>
<p>Performance</p><%= show(setupBean.getPerformanceTuningSettingsStatus()) %>
<p>Cache notifications</p><%= show(setupBean.getJmsOverSIBConfigurationStatus()) %>
<% if (request.getParameter("RestartServerButton") != null) { %>
<p>The restart was run; its output is in the <a href="<%= request.getContextPath() %>/wizard/logging/LoggingServlet">setup log</a>.</p>
<% } %>
<% if (setupBean.isRestartNeeded()) { %>
<form method="post" action="<%= request.getContextPath() %>/wizard/summary/index.jsp">
<%= field("oldAdminUser", setupBean.getRestartServerBean().getOldAdminUser()) %>
<%= secret("oldAdminPassword", null) %>
<%= button("RestartServerButton") %>
</form>
<% } %>
</body></html>
