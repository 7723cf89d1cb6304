<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.DatabaseSetupBean" %>
<h1>Database tables</h1>
<% DatabaseSetupBean databaseBean = setupBean.getDatabaseSetupBean(); %>
<%= show(databaseBean.getRAMDBSchemaStatus()) %>
<% if (setupBean.isInstallRTC()) { %>
<%= show(databaseBean.getRTCDBSchemaStatus()) %>
<%= show(databaseBean.getJTSDBSchemaStatus()) %>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<%= button("PopulateDatabasePopulateDatabaseButtonRAM") %>
<% if (setupBean.isInstallRTC()) { %>
<%= button("PopulateDatabasePopulateDatabaseButtonRTC") %>
<%= button("PopulateDatabasePopulateDatabaseButtonJTS") %>
<% } %>
<%= button("DatabaseSetupStage3Previous") %>
<%= button("DatabaseSetupStage3Next") %>
</form>
</body></html>
