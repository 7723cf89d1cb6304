<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="java.util.Iterator, java.util.Map, com.ibm.ram.repository.setup.web.settings.DatabaseSettings" %>
<h1>Database performance settings</h1>
<% DatabaseSettings databaseSettings = setupBean.getDatabaseSetupBean().getDatabaseSettings();
   Map values = databaseSettings.getValues(); %>
<%= show(databaseSettings.getStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<% for (Iterator keys = databaseSettings.getDefaultValues().keySet().iterator(); keys.hasNext();) {
	String key = (String) keys.next(); %>
<%= field(key, values.containsKey(key) ? values.get(key) : databaseSettings.getDefaultValues().get(key)) %>
<% } %>
<%= button("DatabaseSetupStage4Previous") %>
<%= button("DatabaseSetupStage4Next") %>
</form>
</body></html>
