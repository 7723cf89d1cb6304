<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Database connection test</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<%@ include file="/wizard/database/connection.jspf" %>
<%= show(databaseBean.getConnectionStatus()) %>
<% if (!databaseBean.getConnectionStatus().isError()) { %><%= show(databaseBean.getDatabaseStatus()) %><% } %>
<% if (setupBean.isInstallRTC()) { %>
<%= show(databaseBean.getConnectionStatusRTC()) %>
<%= show(databaseBean.getConnectionStatusJTS()) %>
<% } %>
<%= button("DatabaseSetupTestConnectionButtonRAM") %>
<%= button("DatabaseSetupStage2Previous") %>
<%= button("DatabaseSetupStage2Next") %>
</form>
</body></html>
