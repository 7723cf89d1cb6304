<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>Database connection</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
<%@ include file="/wizard/database/connection.jspf" %>
<%= button("DatabaseSetupTestConnectionButtonRAM") %>
<%= button("DatabaseSetupCreateRAMButton") %>
</form>
</body></html>
