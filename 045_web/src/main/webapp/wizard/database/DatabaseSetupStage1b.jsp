<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Create the databases</h1>
<%-- The applet runs on the DB2 machine, creates the databases there and hands their connection back to this step. --%>
<applet code="com.ibm.ram.repository.setup.web.applet.DatabaseInitializerApplet" codebase="<%= request.getContextPath() %>/applets/" width="400" height="350">
  <param name="locale" value="<%= request.getLocale() %>">
  <param name="installRTC" value="<%= setupBean.isInstallRTC() %>">
<% if (setupBean.getDatabaseSetupBean().getDatabaseUserID() != null) { %>
  <param name="databaseUserID" value="<%= text(setupBean.getDatabaseSetupBean().getDatabaseUserID()) %>">
<% } %>
</applet>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<%= button("DatabaseSetupStage1bPrevious") %>
<%= button("DatabaseSetupStage1bNext") %>
</form>
</body></html>
