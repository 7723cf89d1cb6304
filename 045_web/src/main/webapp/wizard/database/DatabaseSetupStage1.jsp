<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>DatabaseSetupStage1</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/database/NewDatabaseSetupServlet">
  <p>DataBaseConfigurationFromApplet <input name="DataBaseConfigurationFromApplet"></p>
  <input type="submit" value="Submit">
</form>
</body></html>
