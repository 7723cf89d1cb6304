<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Database summary</h1>
<% com.ibm.ram.repository.setup.web.servlets.IStatus databaseStatus = setupBean.getDatabaseConfigurationStatus(); %>
<p>Database configuration: <%= databaseStatus.isError() ? "not complete" : "complete" %></p>
<%= show(databaseStatus) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<%= button("DatabaseConfirmationPrevButton") %>
<%= button("DatabaseConfirmationFinishButton") %>
</form>
</body></html>
