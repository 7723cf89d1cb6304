<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.rtc.migration.MigrateRTC2ToCLM4Operation" %>
<h1>Migrate the team server's data</h1>
<% MigrateRTC2ToCLM4Operation migration = setupBean.getRtcConfigurationBean() == null ? null : setupBean.getRtcConfigurationBean().getMigrateRTCDatabaseBean(); %>
<%= show(setupBean.getDatabaseSetupBean().getRTCDBMigrationStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<% if (migration != null) { %>
<%= show(migration.getConfigurationStatus()) %>
<%= field("rtc2Location", migration.getRtc2Location()) %>
<%= field("rtc3Location", migration.getRtc3Location()) %>
<%= field("rtc4Location", migration.getRtc4Location()) %>
<%= field("rtcServerPathURL", migration.getRtcServerPathURL()) %>
<%= field("jtsServerPathURL", migration.getJtsServerPathURL()) %>
<%= field("oracle14JarLocation", migration.getOracle14JarLocation()) %>
<%= field("oracle6JarLocation", migration.getOracle6JarLocation()) %>
<%= field("sqljdbcJarLocation", migration.getSqljdbcJarLocation()) %>
<%= field("sqljdbc4JarLocation", migration.getSqljdbc4JarLocation()) %>
<% } else if (setupBean.getRtcConfigurationBean() != null) { %>
<%= show(setupBean.getRtcConfigurationBean().getDeploymentStatus()) %>
<% } %>
<%= button("DatabaseSetupStage2bPrevious") %>
<%= button("NewDatabaseMigrateRTCButton") %>
</form>
</body></html>
