<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>index</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/main/MainServlet">
  <p>Database type <input name="databaseType" value="DB2"> Security type <input name="securityType" value="customFile">
  Install the team server <input type="checkbox" name="installRTC" value="true">
  Application files <input name="ramFilesInstallLocation"></p>
  <input type="submit" name="MainIndexNextButton" value="MainIndexNextButton">
</form>
</body></html>
