<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.rtc.migration.MigrateRTC2ToCLM4Operation" %>
<h1>Migrating the team server's data</h1>
<%-- Runs the migration that the migrate button asked for and writes its progress as it goes. --%>
<% MigrateRTC2ToCLM4Operation migration = setupBean.getRtcConfigurationBean().getMigrateRTCDatabaseBean();
   out.flush();
   migration.setResponse(response);
   migration.migrate(); %>
<%= show(migration.getMigrationStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<%= button("DatabaseSetupStage2bPrevious") %>
<%= button("DatabaseSetupStage3Next") %>
</form>
</body></html>
